/*
 * Answers which playback features the UI can offer for the one camera recorded as selected. All
 * reads go through a single Realm instance opened in the constructor and closed in onCleared.
 * Every public method except getSubCameraListByHomeId first loads all SelectCameraInfo rows and
 * throws unless exactly one exists. Most checks then test the selected camera's model id or
 * function bits and repeat the test over its sub-cameras: CameraInfo rows whose homeId equals the
 * selected camId, with the selected row excluded. getSubCameraListByHomeId returns those
 * sub-cameras as CameraData.
 */
package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

public class SeleteForePlaybackFunctionViewModel extends ViewModel {
    /**
     * Realm instances are bound to the thread that opened them, so these methods must run on the
     * thread that created this ViewModel and must not be called after onCleared.
     */
    private Realm mRealm;

    public SeleteForePlaybackFunctionViewModel() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    protected void onCleared() {
        // Closes the instance opened in the constructor; any results or managed objects obtained
        // from it can no longer be used after this.
        mRealm.close();
        super.onCleared();
    }


    /**
     * True when the selected camera is not a gateway model, or when it is a gateway with at least
     * one sub-camera that is neither a doorbell nor a gateway. For example, a gateway whose only
     * sub-cameras are doorbells gives false.
     */
    public boolean checkLocalPlaybackModelId() {
        boolean isLocalPlaybackModelId = false;
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        // The selected-camera table must hold exactly one row; an empty table also throws, not
        // only a table with several rows.
        if (results.size() > 1 || results.isEmpty()) {
            //應該要是只有一個 否則就是出大包 要看一下是否自動初始化有問題
            throw new RuntimeException("checkLocalPlaybackModelId SelectedCameraInfo size > 1");
        }

        SelectCameraInfo selectCameraInfo = results.first();

        // A selected camera that is not a gateway qualifies on its own, so sub-cameras are
        // searched only for gateways.
        isLocalPlaybackModelId = !CameraUtils.isSupportGateway(selectCameraInfo.getCameraInfo().getModel_id());

        if (!isLocalPlaybackModelId) {
            // Sub-cameras are rows filed under the selected camId; the camId inequality keeps the
            // selected row out even if its homeId equals its own camId.
            RealmResults<CameraInfo> resultsByHomeID =
                    mRealm.where(CameraInfo.class).equalTo("homeId", selectCameraInfo.getCameraInfo().getCamId())
                            .notEqualTo("camId", selectCameraInfo.getCameraInfo().getCamId()).findAll();
            Iterator iter = resultsByHomeID.iterator();

            // The flag is part of the loop condition, so the search stops at the first qualifying
            // sub-camera.
            while (iter.hasNext() && !isLocalPlaybackModelId) {
                CameraInfo cameraInfo = (CameraInfo) iter.next();
                if (!CameraUtils.isSupportDoorBell(cameraInfo.getModel_id()) &&
                        !CameraUtils.isSupportGateway(cameraInfo.getModel_id())) {
                    isLocalPlaybackModelId = true;
                }
            }
        }
        return isLocalPlaybackModelId;
    }

    /**
     * A selected camera with null function bits returns false before any sub-camera is examined.
     * Otherwise any sub-camera that reports NAS support in its function bits makes the result
     * true.
     */
    public boolean checkNASPlaybackFunctionBit() {
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        if (results.size() > 1 || results.isEmpty()) {
            //應該要是只有一個 否則就是出大包 要看一下是否自動初始化有問題
            throw new RuntimeException("checkNASPlaybackFunctionBit SelectedCameraInfo size > 1");
        }

        SelectCameraInfo selectCameraInfo = results.first();
        if (selectCameraInfo.getCameraInfo().getFunction_bits() == null)
            return false;

        RealmResults<CameraInfo> nasPlaybackFormHomeId_list =
                mRealm.where(CameraInfo.class).equalTo("homeId", selectCameraInfo.getCameraInfo().getCamId())
                        .notEqualTo("camId", selectCameraInfo.getCameraInfo().getCamId()).findAll();
        Iterator iter = nasPlaybackFormHomeId_list.iterator();
        while (iter.hasNext()) {
            CameraInfo discovery = (CameraInfo) iter.next();

            if (CameraUtils.isSupportNASFunction(discovery.getFunction_bits()))
                return true;
        }

        // Reached only when no sub-camera reports NAS support; here the selected camera must both
        // report NAS support and not be a gateway.
        boolean NasPlaybackFunction = !CameraUtils.isSupportGateway(selectCameraInfo.getCameraInfo().getModel_id())
                && CameraUtils.isSupportNASFunction(selectCameraInfo.getCameraInfo().getFunction_bits());
        return NasPlaybackFunction;
    }

    /**
     * True if the selected camera or any sub-camera has the time-lapse bit set. Null function bits
     * on the selected camera give false without looking at sub-cameras.
     */
    public boolean checkTimeLapseFunctionBit() {
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        if (results.size() > 1 || results.isEmpty()) {
            //應該要是只有一個 否則就是出大包 要看一下是否自動初始化有問題
            throw new RuntimeException("checkTimeLapseFunctionBit SelectedCameraInfo size > 1");
        }

        SelectCameraInfo selectCameraInfo = results.first();
        if (selectCameraInfo.getCameraInfo().getFunction_bits() == null)
            return false;

        // 縮時攝影功能位元: function_bits[2] 的第 5 位
        if (Utility.byteToBit(selectCameraInfo.getCameraInfo().getFunction_bits()[2])
                .get(5))
            return true;

        RealmResults<CameraInfo> nasPlaybackFormHomeId_list =
                mRealm.where(CameraInfo.class).equalTo("homeId", selectCameraInfo.getCameraInfo().getCamId())
                        .notEqualTo("camId", selectCameraInfo.getCameraInfo().getCamId()).findAll();
        Iterator iter = nasPlaybackFormHomeId_list.iterator();
        while (iter.hasNext()) {
            CameraInfo discovery = (CameraInfo) iter.next();

            // A sub-camera with null bits, or with fewer than three bytes so that index 2 is
            // missing, is skipped rather than causing an exception.
            if (discovery.getFunction_bits() != null && discovery.getFunction_bits().length > 2
                    && Utility.byteToBit(discovery.getFunction_bits()[2])
                    .get(5))
                return true;
        }
        return false;
    }

    /**
     * True if the model id of the selected camera, or of any sub-camera, is in the list in
     * checkSupportSdCardPlayback. Function bits are only tested for null here and are not
     * otherwise read.
     */
    public boolean checkSDCardPlaybackFunctionBit() {
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        if (results.size() > 1 || results.isEmpty()) {
            //應該要是只有一個 否則就是出大包 要看一下是否自動初始化有問題
            throw new RuntimeException("checkSDCardPlaybackFunctionBit SelectedCameraInfo size > 1");
        }

        SelectCameraInfo selectCameraInfo = results.first();
        if (selectCameraInfo.getCameraInfo().getFunction_bits() == null)
            return false;

        if (checkSupportSdCardPlayback(selectCameraInfo.getCameraInfo().getModel_id()))
            return true;

        RealmResults<CameraInfo> nasPlaybackFormHomeId_list =
                mRealm.where(CameraInfo.class).equalTo("homeId", selectCameraInfo.getCameraInfo().getCamId())
                        .notEqualTo("camId", selectCameraInfo.getCameraInfo().getCamId()).findAll();
        Iterator iter = nasPlaybackFormHomeId_list.iterator();
        while (iter.hasNext()) {
            CameraInfo discovery = (CameraInfo) iter.next();

            if (checkSupportSdCardPlayback(discovery.getModel_id()))
                return true;
        }
        return false;
    }

    /**
     * Whitelist of model ids that have SD-card playback. Only the first case group returns true;
     * the break and return-false groups give the same false result as any unlisted id. For
     * example, 24 gives true, while 21 and 999 both give false.
     */
    private boolean checkSupportSdCardPlayback(int modelID) {
        switch (modelID) {
            case 5:
            case 6:
            case 110:   //MFC-1100-A1  CR-220-CAM
            case 111:   //MFC-1100-W1  CR-220-CAM-W
            case 112:   //MFC-1100-N1 CR-220-CAM-N

            case 12:    //CJ-DIY
            case 23:    //CR-80
            case 24:    //CR-80S
            case 25:    //CR-90
            case 26:    //CR-90S
            case 62:    //MFC-600
            case 101:   //MFC-1000-A1  CR-210-CAM
            case 102:   //MFC-1000-W1  CR-210-CAM-W
            case 121:   //MFC-1010-A1  CC-210-CAM
            case 122:   //MFC-1010-W1  CC-210-CAM-W
            case 135:   //MFC-1070-A1 CJ-210-CAM
            case 136:   //MFC-1070-N1 CJ-210-CAM-W
            case 141:   //MFC-1060-A1 CO-210-CAM
            case 142:   //MFC-1060-N1 CO-210-CAM-W
            case 151:  //MFC-1080-A1  CP-210-CAM
            case 152:   //MFC-1080-N1
            case 201:   //MFC-1110-A1  CR-230-CAM
            case 202:   //MFC-1110-N1  CR-230-CAM-W

            case 131: //MFC-1050-N1 CJ-210-CAM-W-L(新的240)
            case 132: //MFC-1050-N1 CJ-210-CAM-W-L
            case 133:
                return true;

            case 0:  //CAMERA Generic mCamView
            case 7: //CR-99  沒有法規認證
            case 8: //CR-99  沒有法規認證
            case 9:     //CR-99  沒有法規認證
            case 10: //CR-99  沒有法規認證
            case 11: //CR-99  沒有法規認證
            case 51: //CR-97  沒有法規認證
            case 52: //CR-97S 沒有法規認證
            case 53: //CR-98 沒有法規認證
            case 54: //CR-98S 沒有法規認證
            case 61: //MFC-500 法規沒過，取消生產 不管他
            case 71: //MFC-800 法規沒過，無線Mesh mCamView  不管他
                break;
            case 21:    //CR-70-CAM 之後settings 會載入 , Sub1-CR-70-TV-CAM
            case 22:    //CR-70S-CAM 之後settings 會載入 , Sub1-CR-70S-TV-CAM
                return false;
            case 91: //監控磚 不管他 用mCamViewH5
                return false;
            case 190:   // MFC-1020-A1 mCamViewH5 AE-GW
            case 191:   //Mesh Doorbell WiFi mCamViewH5    不管他
            case 209:   //手機藍芽 WiFi 晶片版 效能沒過 暫時不管他
            case 210: //手機藍芽 WiFi 晶片版 效能沒過 暫時不管他
                break;
        }
        return false;
    }

    /**
     * True if the selected camera or any of its sub-cameras is a doorbell model. A selected model
     * id of 0 returns false at once without checking sub-cameras.
     */
    public boolean checkDoorbellPlaybackModelId() {
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        if (results.size() > 1 || results.isEmpty()) {
            //應該要是只有一個 否則就是出大包 要看一下是否自動初始化有問題
            throw new RuntimeException("checkDoorbellPlaybackModelId SelectedCameraInfo size > 1");
        }

        SelectCameraInfo selectCameraInfo = results.first();
        if (selectCameraInfo.getCameraInfo().getModel_id() == 0)
            return false;

        if (CameraUtils.isSupportDoorBell(selectCameraInfo.getCameraInfo().getModel_id())) {
            return true;
        }

        RealmResults<CameraInfo> resultsByHomeID =
                mRealm.where(CameraInfo.class).equalTo("homeId", selectCameraInfo.getCameraInfo().getCamId())
                        .notEqualTo("camId", selectCameraInfo.getCameraInfo().getCamId()).findAll();

        Iterator iter = resultsByHomeID.iterator();
        while (iter.hasNext()) {
            CameraInfo cameraInfo = (CameraInfo) iter.next();

            if (CameraUtils.isSupportDoorBell(cameraInfo.getModel_id()))
                return true;
        }
        return false;
    }

    /**
     * Reports true only when the query below finds two or more rows. Unlike the other checks, it
     * does not exclude the selected row by camId.
     */
    public boolean hasMultipleDoorbell() {
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        if (results.size() > 1 || results.isEmpty()) {
            //應該要是只有一個 否則就是出大包 要看一下是否自動初始化有問題
            throw new RuntimeException("hasMultipleDoorbell SelectedCameraInfo size > 1");
        }

        SelectCameraInfo selectCameraInfo = results.first();
        RealmQuery<CameraInfo> cameraInfoRealmQuery =
                mRealm.where(CameraInfo.class).equalTo("homeId", selectCameraInfo.getCameraInfo().getCamId())
                        .and().equalTo("model_id", Integer.valueOf(210))
                        .or().equalTo("homeId", selectCameraInfo.getCameraInfo().getCamId())
                        .and().equalTo("model_id", Integer.valueOf(209));
        RealmResults<CameraInfo> resultsByHomeID =
                cameraInfoRealmQuery.findAll();

        return resultsByHomeID.size() > 1;
    }

    /**
     * Returns the authority value stored on the selected camera; an empty selection and a
     * duplicate selection throw with separate messages.
     */
    public int getUserAuthority() {
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        if (results.isEmpty())
            throw new RuntimeException("OtherSettingsViewModel SelectedCameraInfo size = 0");

        if (results.size() > 1)
            throw new RuntimeException("OtherSettingsViewModel SelectedCameraInfo size > 1");

        return results.first().getCameraInfo().getCurrentAuthority();
    }

    /**
     * The returned object is managed by mRealm, so it stays tied to this thread and cannot be read
     * after onCleared.
     */
    public CameraInfo getSelectedCameraInfo() {
        RealmResults<SelectCameraInfo> results = mRealm.where(SelectCameraInfo.class).findAll();
        if (results.size() > 1 || results.isEmpty()) {
            throw new RuntimeException("getSelectedCameraInfo SelectedCameraInfo size > 1");
        }

        return results.first().getCameraInfo();
    }

    /**
     * Collects every stored camera whose homeId equals camId, skipping the camera whose own camId
     * is camId, and converts each one to CameraData. Returns an empty list when nothing matches.
     */
    public ArrayList<CameraData> getSubCameraListByHomeId(String camId) {
        ArrayList<CameraData> subCameraList = new ArrayList<>();
        RealmResults<CameraInfo> results = mRealm.where(CameraInfo.class).equalTo("homeId", camId).findAll();
        for (CameraInfo cameraInfo : results) {
            if (!cameraInfo.getCamId().equals(camId))
                if (cameraInfo.getHomeId().equals(camId)) {
                    subCameraList.add(CameraInfoConverter.convertToCameraData(cameraInfo));
                }
        }
        return subCameraList;
    }

    /**
     * A camera qualifies only if it is neither a doorbell nor a gateway model and no other stored
     * camera has a homeId equal to its camId.
     */
    public boolean checkFastPassQualified() {
        RealmResults<SelectCameraInfo> Selectedresults = mRealm.where(SelectCameraInfo.class).findAll();
        if (Selectedresults.size() > 1 || Selectedresults.isEmpty()) {
            throw new RuntimeException("checkFastPassQualified SelectedCameraInfo size > 1");
        }

        CameraInfo cameraInfo = Selectedresults.first().getCameraInfo();
        if (CameraUtils.isSupportDoorBell(cameraInfo.getModel_id()))
            return false;

        if (CameraUtils.isSupportGateway(cameraInfo.getModel_id()))
            return false;

        return getSubCameraListByHomeId(cameraInfo.getCamId()).size() == 0;
    }

}
