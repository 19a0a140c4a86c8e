package com.cydenex.mCamView2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.RegisterHouseModeClass;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import io.realm.Realm;

/**
 * The older home page for the home in the "CameraData" extra. While a loading wheel turns it
 * reads the home's stored row, then opens NewHomeMainPage (NewHomeListPage$10, or $11 when the
 * home is not stored), and registers the house-mode pushes of the LAN homes (NewHomeListPage$6).
 */
public class NewHomeListPage extends Activity {
    /** Z-Wave support is derived from the function bits only while this is set. */
    public static boolean support_Zwave = true;
    /** Set once the splash has asked the GSS client to update its network interfaces. */
    public static boolean skip_check_network;
    /** Extra logging. */
    public static boolean Debug_only, Debug_remote_logger;
    /** Set when the camera list pages open, so upgrades are checked again. */
    public static boolean upgrade_config_status, upgrade_fm_status;

    CameraData cd;
    ZwaveShareData shareData = ZwaveShareData.instance();
    ObjectAnimator circularRotate;
    private ImageView loadingWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        loadingWheel = new ImageView(this);
        loadingWheel.setImageResource(android.R.drawable.ic_popup_sync);
        setContentView(loadingWheel);
        circularRotate = ObjectAnimator.ofFloat(loadingWheel, "rotation", 0f, 360f);
        circularRotate.setRepeatCount(ObjectAnimator.INFINITE);
        circularRotate.start();
        new Thread(new NewHomeListPage$6(this, new RegisterHouseModeClass(this))).start();
        new Thread(this::loadHome).start();
    }

    private void loadHome() {
        CameraData stored = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo info = realm.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
            if (info != null) {
                stored = CameraInfoConverter.convertToCameraData(info);
            }
        }
        if (stored != null) {
            cd = stored;
        }
        runOnUiThread(stored != null ? new NewHomeListPage$10(this) : new NewHomeListPage$11(this));
    }

    void dissmissLoadingWheel() {
        loadingWheel.setVisibility(View.GONE);
    }

    /** Asks for one camera's status; the answer comes as a push on port 6039. */
    public static void sendCheckOneCamIDsOnlineStatusRequst(String camId) {
        new Thread(() -> {
            try (DatagramSocket sock = new DatagramSocket()) {
                byte[] packet = CameraRequestDataFactory.getSingleCameraOnlineStatus(camId);
                sock.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
            } catch (Exception e) {
                android.util.Log.e("NewHomeListPage", e.toString());
            }
        }).start();
    }
}
