package com.cydenex.mCamView2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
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
 * reads the home's stored row, then opens NewHomeMainPage (OpenHomePage, or OpenHomePageNotStored when the
 * home is not stored), and registers the house-mode pushes of the LAN homes (RegisterHouseMode).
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
        new Thread(new RegisterHouseMode(this, new RegisterHouseModeClass(this))).start();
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
        runOnUiThread(stored != null ? new OpenHomePage(this) : new OpenHomePageNotStored(this));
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

    /**
     * Runs the LAN camera house-mode registration on whichever thread executes this runnable.
     */
    static class RegisterHouseMode implements Runnable
    {
     final NewHomeListPage page;
     final RegisterHouseModeClass registerHouseMode;
     RegisterHouseMode(NewHomeListPage page, RegisterHouseModeClass registerHouseMode)
     {
        this.page = page;
        this.registerHouseMode = registerHouseMode;
     }

     @Override
     public void run()
     {
       registerHouseMode.doLanCameraRegisterHouseMode();
     }
    }

    /**
     * Hides the loading wheel and opens NewHomeMainPage for page.cd with request 17. It first resets
     * the shared node, room and scene totals to -1 and houseMode to 0.
     */
    static class OpenHomePage implements Runnable
    {
       final NewHomeListPage page;

       OpenHomePage(NewHomeListPage page)
       {
          this.page = page;
       }

       @Override
       public void run()
       {
                  page.dissmissLoadingWheel();
                  Intent intent = new Intent();
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("CameraData", page.cd);
                  bundle.putInt("HouseParse", 0);
                  bundle.putInt("Device", -1);
                  bundle.putInt("Room", -1);
                  bundle.putInt("Scene", -1);
                  intent.putExtras(bundle);
                  page.shareData.totalNodeCount = -1;
                  page.shareData.totalRoomCount = -1;
                  page.shareData.totalSceneCount = -1;
                  page.shareData.houseMode = 0;
                  intent.setClass(page, NewHomeMainPage.class);
                  page.startActivityForResult(intent, 17);
                  page.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                  page.circularRotate.cancel();
       }
    }

    /**
     * Same as OpenHomePage, except that circularRotate is cancelled both before the intent is
     * built and after the page starts.
     */
    static class OpenHomePageNotStored implements Runnable
    {
       final NewHomeListPage page;

       OpenHomePageNotStored(NewHomeListPage page)
       {
          this.page = page;
       }

       @Override
       public void run()
       {
                  page.dissmissLoadingWheel();
                  page.circularRotate.cancel();
                  Intent intent = new Intent();
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("CameraData", page.cd);
                  bundle.putInt("HouseParse", 0);
                  bundle.putInt("Device", -1);
                  bundle.putInt("Room", -1);
                  bundle.putInt("Scene", -1);
                  intent.putExtras(bundle);
                  page.shareData.totalNodeCount = -1;
                  page.shareData.totalRoomCount = -1;
                  page.shareData.totalSceneCount = -1;
                  page.shareData.houseMode = 0;
                  intent.setClass(page, NewHomeMainPage.class);
                  page.startActivityForResult(intent, 17);
                  page.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                  page.circularRotate.cancel();
       }
    }
}
