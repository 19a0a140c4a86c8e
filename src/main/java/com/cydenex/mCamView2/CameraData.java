/*
 * Holds one camera's or gateway's id, stored login, settings and capability flags as public
 * fields; being Serializable, it travels between pages as an intent extra, as the QR scanner's
 * "CameraData" result does. camId starts empty and function_bits as seven zero bytes, so a new
 * instance never has null there.
 */
package com.cydenex.mCamView2;

import java.io.Serializable;

/**
 * A camera or gateway as the pages hand it to each other.
 */
public class CameraData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String camId = "";
    /**
     * Seven bytes, the length the online-status parser copies the function bits to.
     */
    public byte[] function_bits = new byte[7];

    public String homeId;
    public String name;
    public String password;
    public String path;
    public String registerId;
    public String save_account;
    public String save_password;
    public String clientModelID;
    public int streamingType;
    public int updateIcon;
    public int save_admin;
    public int push_event;
    public int support_sdCard;
    public int support_speaker;
    public int speaker_volume;
    public int temperature_scale_is_Celsius;
    public int mute_status;
    public int live_on_off_status;
    public int model_id;
    public int is_use_gallery;
    public int home_alarm_status;
    public int houseModeType;
    public int isPrivacy;
    public int support_schedule_v2;
    public int support_zwave;
    public int function_version;
    public int function_usage;
    public int firmware_version;
    public int config_version;
    public byte camColor;
    public int support_sd_card_delete;
    public int support_night_mode;
    public int support_temperature;
    public int push_resend_status;
    public int support_DropBox;
    public int action_auto_upgrade;
}
