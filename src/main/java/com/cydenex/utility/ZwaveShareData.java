package com.cydenex.utility;

import com.cydenex.mCamView2.CameraData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State the pages share while the app runs: the homes in memory, what the LAN search found, the
 * opened gateway's counts and the saved push settings.
 */
public class ZwaveShareData {
    private static final ZwaveShareData instance = new ZwaveShareData();

    public int totalNodeCount = -1;
    public int totalRoomCount = -1;
    public int totalSceneCount = -1;
    public ArrayList<CameraData> camDataArrayList = new ArrayList<>();
    /** homeId -> the home's own entry. */
    public Map<String, CameraData> home_info_map = new HashMap<>();
    /** Cameras the LAN search found, camId -> camId. */
    public Map<String, String> firstLocoalCamList = new HashMap<>();
    /** Cameras set up over Wi-Fi in this run. */
    public List<String> wifiEasySetupCamIdList = new ArrayList<>();
    /** The saved push settings; the pages store differently typed maps in it. */
    public Map nodeID_map = new HashMap();
    public Map home_info_image_path_map = new HashMap();

    public static ZwaveShareData instance() {
        return instance;
    }

    /** Sets the typeface of every text view in {@code view} and below it. */
    public void setFont(android.view.View view, android.graphics.Typeface typeface) {
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setTypeface(typeface);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i), typeface);
            }
        }
    }

    /** The last all-nodes reply read: one ZwaveAllInfoData per node. */
    public ZwaveParseData deviceData = new ZwaveParseData();
    /** House mode of the opened gateway. */
    public int houseMode;
    /** Homes whose house-mode pushes are not registered yet. */
    public ArrayList<String> needToRegisterCamIdList = new ArrayList<>();
    /** The camera the camera list pages opened last. */
    public CameraData cd_for_camList_item;

    /** The cameras of a home: the list's entries with that home id, the home itself left out. */
    public ArrayList<CameraData> getCameraListForHome(String homeId) {
        ArrayList<CameraData> list = new ArrayList<>();
        for (CameraData cd : camDataArrayList)
            if (homeId.equals(cd.homeId) && !homeId.equals(cd.camId))
                list.add(cd);
        return list;
    }

    /** Deletes the camera's stored row (CameraInfo), if there is one. */
    public void deleteCameraFromDB(String camId) {
        try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
            com.cydenex.viewmodel.models.CameraInfo row = realm.where(com.cydenex.viewmodel.models.CameraInfo.class)
                    .equalTo("camId", camId).findFirst();
            if (row != null)
                realm.executeTransaction(r -> row.deleteFromRealm());
        }
    }

    /** The last scene list read. */
    public ZwaveSceneParseData sceneData = new ZwaveSceneParseData();
    /** The opened gateway's rooms. */
    public ZwaveRoomParseData roomData = new ZwaveRoomParseData();

    /** Sets the opened gateway's count of kind 1 devices, 2 rooms or 3 scenes. */
    public void updateNumberForDeviceRoomScene(int kind, int n) {
        if (kind == 1) totalNodeCount = n;
        else if (kind == 2) totalRoomCount = n;
        else if (kind == 3) totalSceneCount = n;
    }
}
