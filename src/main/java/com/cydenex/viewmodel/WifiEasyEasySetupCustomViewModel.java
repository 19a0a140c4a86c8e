/*
 * Adds and removes CameraInfo records in the default Realm during camera setup, using one Realm
 * instance opened in the constructor and closed in onCleared. addCameraInfo copies the fields of a
 * CameraData into a new record inside a transaction and refuses a camId that is already stored.
 * The delete methods look up a record by camId and delete it inside a transaction, doing nothing
 * if no record is found.
 */
package com.cydenex.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

public class WifiEasyEasySetupCustomViewModel extends ViewModel {
    private final String _TAG = "WifiEasySetupViewModel";
    private Realm mRealm;

    public WifiEasyEasySetupCustomViewModel() {
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * Returns true only when a new record was created; if the camId already exists, the stored
     * record stays unchanged and the result is false.
     */
    public boolean addCameraInfo(final CameraData cd) {
        Log.d(_TAG, "addCameraInfo ");
        /*
         * 使用布林陣列，讓 Transaction 內部可以回寫結果
         */
        final boolean isAddSuccess[] = {false};

        // executeTransaction runs execute synchronously on this thread and commits, so
        // isAddSuccess is already set when the return below reads it.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CameraInfo resultCamera = mRealm.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
                if (resultCamera != null) {
                    isAddSuccess[0] = false;
                    return; // existing camera, do not update
                }

                // createObject uses camId as the primary key and would fail on a duplicate; the
                // existence check above prevents that.
                CameraInfo cameraInfo = realm.createObject(CameraInfo.class, cd.camId);
                cameraInfo.setHomeId(cd.homeId);
                cameraInfo.setName(cd.name);
                cameraInfo.setPassword(cd.password);
                cameraInfo.setStreamingType(cd.streamingType);
                cameraInfo.setUpdateIcon(cd.updateIcon);
                cameraInfo.setSave_admin(cd.save_admin);
                cameraInfo.setSave_account(cd.save_account);
                cameraInfo.setSave_password(cd.save_password);
                cameraInfo.setPath(cd.path);
                cameraInfo.setRegisterId(cd.registerId);
                cameraInfo.setPush_event(cd.push_event);
                cameraInfo.setSupport_sdCard(cd.support_sdCard);
                cameraInfo.setSupport_speaker(cd.support_speaker);
                cameraInfo.setSpeaker_volume(cd.speaker_volume);
                cameraInfo.setFunction_bits(cd.function_bits);
                cameraInfo.setTemperature_scale_is_Celsius(cd.temperature_scale_is_Celsius);
                cameraInfo.setMute_status(cd.mute_status);
                cameraInfo.setLive_on_off_status(cd.live_on_off_status);
                cameraInfo.setModel_id(cd.model_id);
                cameraInfo.setIs_use_gallery(cd.is_use_gallery);
                cameraInfo.setHome_alarm_status(cd.home_alarm_status);
                try {
                    cameraInfo.setHouseModeType(cd.houseModeType);
                } catch (RuntimeException e) {
                    cameraInfo.setHouseModeType(0);  //如果是舊相機本來沒有房屋模式 要設0
                }
                isAddSuccess[0] = true;
            }
        });

        return isAddSuccess[0];
    }

    /**
     * Looks up the record by camId and deletes it inside a transaction; an unknown camId does
     * nothing.
     */
    public void deleteSubCameraInfo(String camId) {
        CameraInfo result = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (result != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteFromRealm();
                }
            });
        }
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        mRealm.close();
    }

    /**
     * Performs the same lookup and deletion as deleteSubCameraInfo.
     */
    public void deleteCameraInfo(String camId) {
        CameraInfo result = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (result != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteFromRealm();
                }
            });
        }
    }


    /**
     * The camId must already be stored, because findFirst returns null for an unknown camId and
     * calling getName on that null throws a NullPointerException.
     */
    public String getExistedCameraName(String camId) {
        return mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst().getName();
    }
}
