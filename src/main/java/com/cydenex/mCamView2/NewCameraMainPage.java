package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cydenex.utility.ZwaveShareData;

/**
 * A camera's page, here with its playback menu (PlaybackList) in frag_container. The menu reads
 * the title flag and hides the page's tip and schedule buttons through the statics. The camera's
 * privacy state comes as the extra "camIsPrivacy" and is given to the camera the menu reads.
 */
public class NewCameraMainPage extends Activity {
    public static boolean show_sd_playback_title;
    public static View tip_button;
    public static View add_schedule_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_camera_main_page);
        Object camIsPrivacy = getIntent().getSerializableExtra("camIsPrivacy");
        CameraData cd = ZwaveShareData.instance().cd_for_camList_item;
        if (camIsPrivacy instanceof Integer && cd != null)
            cd.isPrivacy = (Integer) camIsPrivacy;
        tip_button = findViewById(R.id.tip_button);
        add_schedule_button = findViewById(R.id.add_schedule_button);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.frag_container, new PlaybackList()).commit();
    }
}
