/*
 * Builds a new CameraData from a stored CameraInfo by copying twenty values through its getters,
 * one assignment per field, and returns it; the source object is left unchanged.
 */
package com.cydenex.utility;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.viewmodel.models.CameraInfo;

/**
 * A stored camera as the pages pass it around.
 */
public class CameraInfoConverter {
    /**
     * info must not be null, or the first getter call throws. The account and password are copied
     * exactly as stored, with no decoding here.
     */
    public static CameraData convertToCameraData(CameraInfo info) {
        CameraData cd = new CameraData();
        cd.camId = info.getCamId();
        cd.homeId = info.getHomeId();
        cd.name = info.getName();
        cd.password = info.getPassword();
        cd.path = info.getPath();
        cd.registerId = info.getRegisterId();
        cd.save_admin = info.getSave_admin();
        cd.save_account = info.getSave_account();
        cd.save_password = info.getSave_password();
        cd.push_event = info.getPush_event();
        cd.function_bits = info.getFunction_bits();
        cd.model_id = info.getModel_id();
        cd.streamingType = info.getStreamingType();
        cd.camColor = info.getCamColor();
        cd.home_alarm_status = info.getHome_alarm_status();
        cd.houseModeType = info.getHouseModeType();
        cd.support_schedule_v2 = info.getSupport_schedule_v2();
        cd.isPrivacy = info.getIsPrivacy();
        cd.support_zwave = info.getSupport_zwave();
        cd.clientModelID = info.getClientModelID();
        return cd;
    }
}
