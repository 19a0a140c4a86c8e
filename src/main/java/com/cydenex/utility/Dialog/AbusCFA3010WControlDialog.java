/*
 * Shows a three-button dialog that switches a Z-Wave door lock between unsecured, unsecured with
 * timeout and secured, and keeps the highlighted button in step with the mode stored in Realm. The
 * constructor looks up the camera and node, and init builds the dialog only when both exist. The
 * current mode is read from parameter 0 of command class 98, both at start and 100 ms after each
 * device update. A button press sends a control request over UDP on an io thread. A zero response
 * code stores the new mode and recolors the buttons; any other code shows a warning.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public class AbusCFA3010WControlDialog implements ZwaveDeviceUpdateListener.UpdateListener {

    private final String TAG = "AbusCFA3010WControlD";

    //客製color selector , 讓使用者按下後會變色 , 還原後又會會變回原色 (實現group選單的效果)
    private LinearLayout doorUnsecuredLayout, doorUnsecuredTimeoutLayout, doorSecuredLayout;
    private TextView doorUnsecuredText, doorUnsecuredTimeoutText, doorSecuredText;

    /**
     * Kept until checkGatewayMode finds a stored value; selectMode uses it to decide which button
     * to highlight.
     */
    private Mode mode = Mode.DOOR_SECURED; // Default secured

    /**
     * Opened in the constructor and shared by checkGatewayMode and changeGatewayModeToRealm. It is
     * closed right away if the camera or node is missing, and otherwise by releaseResources.
     */
    private Realm mRealm;
    private String camId;
    private Context mContext;
    /**
     * A managed Realm object bound to mRealm, so it can only be read while mRealm is open.
     */
    private DeviceInfo deviceInfo;
    /**
     * Holds the pending mode requests; disposing it in releaseResources cancels any request still
     * waiting for a reply.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private AlertCustomDialog dialog;
    private LoadingDialog loadingDialog;

    public interface Callback {
        void onFinish();
    }

    private int nodeId;

    public AbusCFA3010WControlDialog(Context context, String camId, int nodeId) {
        this.mContext = context;
        this.nodeId = nodeId;
        this.camId = camId;
        this.mRealm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (cameraInfo != null) {
            deviceInfo = cameraInfo.realmGet$deviceInfoList().where().equalTo("node_id", nodeId).findFirst();
            // When either lookup fails, no dialog is shown and the Realm is closed immediately.
            if (deviceInfo != null) init();
            else mRealm.close();
        } else mRealm.close();
    }

    private void init() {
        loadingDialog = new LoadingDialog(mContext, -1);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.abus_cfa3010w_control_layout, null);

        doorUnsecuredLayout = contentView.findViewById(R.id.doorUnsecuredLayout);
        doorUnsecuredTimeoutLayout = contentView.findViewById(R.id.doorUnsecuredTimeoutLayout);
        doorSecuredLayout = contentView.findViewById(R.id.doorSecuredLayout);
        doorUnsecuredText = contentView.findViewById(R.id.doorUnsecuredText);
        doorUnsecuredTimeoutText = contentView.findViewById(R.id.doorUnsecuredTimeoutText);
        doorSecuredText = contentView.findViewById(R.id.doorSecuredText);

        doorUnsecuredLayout.setOnClickListener(clickListener);
        doorUnsecuredTimeoutLayout.setOnClickListener(clickListener);
        doorSecuredLayout.setOnClickListener(clickListener);

        // Reads the stored mode before the dialog is shown, so the correct button starts
        // highlighted.
        checkGatewayMode();
        dialog = new AlertCustomDialog(mContext)
                .setTitle("CFA3010")
                .setView(contentView)
                .setPositiveButton(R.string.ok, (dialog, i) -> {
                    // Unregistering before releasing stops new update callbacks from reaching
                    // checkGatewayMode; the isClosed check there covers callbacks that were
                    // already posted.
                    ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(this);
                    releaseResources();
                })
                .overrideCustomCancelListener(dialog -> {
                    ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(this);
                    releaseResources();
                    dialog.dismiss();
                })
                .setCancelable(false)
                .create();
        dialog.show();
        ZwaveDeviceUpdateListener.instance().registerUpdateState(this);
    }

    private void releaseResources() {
        mCompositeDisposable.dispose();
        mRealm.close();
    }

    /**
     * Each layout maps to one target mode; the mode field changes only after the gateway confirms
     * the change.
     */
    private View.OnClickListener clickListener = v -> {
        if (v == doorUnsecuredLayout)
            sendChangeMode(Mode.DOOR_UNSECURED);
        else if (v == doorUnsecuredTimeoutLayout)
            sendChangeMode(Mode.DOOR_UNSECURED_WITH_TIMEOUT);
        else if (v == doorSecuredLayout)
            sendChangeMode(Mode.DOOR_SECURED);
    };

    private void sendChangeMode(Mode targetMode) {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();

        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<CameraFailReasonParseData>) s -> {
            // A separate Realm is opened on the io thread because a Realm instance can only be
            // used on the thread that opened it; it is closed in finally.
            Realm socketRealm = Realm.getDefaultInstance();
            DatagramSocket datagramSocket = null;
            try {
                CameraInfo cameraInfo = socketRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                // If the camera row is gone, cameraInfo is null and this call throws;
                // Observable.create passes such exceptions to the error consumer.
                byte[] request = ZwaveRequestDataFactory.createControlCFA3010(cameraInfo.getCamId() , cameraInfo.getSave_account() , cameraInfo.getSave_password() , nodeId, targetMode.getValue());
                datagramSocket = new DatagramSocket();
                // Closing the socket on dispose, whether the dispose comes from the timeout or
                // from releaseResources, makes the blocking receive throw and frees the io thread.
                s.setCancellable(datagramSocket::close);
                DatagramPacket sendPacket = new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037);
                datagramSocket.send(sendPacket);

                byte[] response = new byte[512];
                DatagramPacket responsePacket = new DatagramPacket(response, response.length);
                // The socket has no receive timeout. The 30-second timeout() below ends the wait
                // for the UI by sending a TimeoutException to the error consumer, and the
                // resulting dispose closes the socket so receive returns.
                datagramSocket.receive(responsePacket);
                CameraFailReasonParseData parseData = new CameraFailReasonParseData(response);
                s.onNext(parseData);
            } catch (SocketException se) {
                // After a dispose, the closed socket throws here; the isDisposed check keeps that
                // expected error from being emitted to a subscriber that is gone.
                if (!s.isDisposed()) s.onError(se);
            } finally {
                if (datagramSocket != null) datagramSocket.close();
                socketRealm.close();
            }

            // Also reached after onError, where it has no effect because the emitter has already
            // terminated.
            s.onComplete();
        }).subscribeOn(Schedulers.io()).timeout(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // Only response code 0 updates the local mode, writes it to Realm and recolors the
            // buttons; otherwise the displayed mode stays as it was.
            if (data.responseCode == 0) {
                mode = targetMode;
                changeGatewayModeToRealm(mode);
                selectMode();
            } else {
                if (data.hasFailCode) {
                    new AlertCustomDialog(mContext)
                            .setTitle(R.string.warning)
                            .setMessage(FailCodeConverter.toString(mContext.getResources(), data.failReason))
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create().show();
                } else {
                    new AlertCustomDialog(mContext)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.fail_code_operation_failed)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create().show();
                }
            }
            Log.w(TAG, "sendChangeMode failReason:" + data.toString());
        }, e -> {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            Log.i(TAG, "sendChangeMode: " + e.toString());
        }, () -> Log.i(TAG, "sendChangeMode: complete")));


    }

    /**
     * The layout for the current mode gets the abus_blue_grey background with white text; the
     * other two get a white background with abus_blue text.
     */
    private void selectMode() {
        switch (mode) {
            case DOOR_UNSECURED:
                doorUnsecuredLayout.setBackgroundColor(mContext.getResources().getColor(R.color.abus_blue_grey));
                doorUnsecuredTimeoutLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                doorSecuredLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                doorUnsecuredTimeoutText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                doorUnsecuredText.setTextColor(mContext.getResources().getColor(R.color.white));
                doorSecuredText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case DOOR_UNSECURED_WITH_TIMEOUT:
                doorUnsecuredLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                doorUnsecuredTimeoutLayout.setBackgroundColor(mContext.getResources().getColor(R.color.abus_blue_grey));
                doorSecuredLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                doorUnsecuredTimeoutText.setTextColor(mContext.getResources().getColor(R.color.white));
                doorUnsecuredText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                doorSecuredText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case DOOR_SECURED:
                doorUnsecuredLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                doorUnsecuredTimeoutLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                doorSecuredLayout.setBackgroundColor(mContext.getResources().getColor(R.color.abus_blue_grey));
                doorUnsecuredTimeoutText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                doorUnsecuredText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                doorSecuredText.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState updateState, byte[] camId, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        // The arguments are ignored, so any device update causes the stored mode to be read again;
        // the work is posted to the main thread after 100 ms because it changes views.
        new Handler(Looper.getMainLooper()).postDelayed(() -> checkGatewayMode(), 100);
    }

    private void checkGatewayMode() {
        // The isClosed check matters because a delayed post can run after releaseResources has
        // closed the Realm.
        if (deviceInfo != null && !mRealm.isClosed()) {
            CmdClassInfo cmdClassInfo = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class", Integer.valueOf(98)).findFirst();
            if (cmdClassInfo != null) {
                // Masking with 0xff reads the signed byte as unsigned: a stored 0xFF reads as -1
                // and becomes 255, which matches DOOR_SECURED. A value that matches no mode leaves
                // mode unchanged, but the buttons are still recolored.
                int STEstatus = cmdClassInfo.getParameters()[0] & 0xff;
                if (STEstatus == Mode.DOOR_UNSECURED.getValue()) {
                    mode = Mode.DOOR_UNSECURED;
                } else if (STEstatus == Mode.DOOR_UNSECURED_WITH_TIMEOUT.getValue()) {
                    mode = Mode.DOOR_UNSECURED_WITH_TIMEOUT;
                } else if (STEstatus == Mode.DOOR_SECURED.getValue()) {
                    mode = Mode.DOOR_SECURED;
                }
                selectMode();
            }
        }
    }

    private void changeGatewayModeToRealm(Mode mode) {
        this.mRealm.executeTransaction(realm -> {
            if (deviceInfo != null) {
                CmdClassInfo cmdClassInfo = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class", Integer.valueOf(98)).findFirst();
                if (cmdClassInfo != null) { //判斷是否有儲存DoorLock Control & Report Command Class
                    byte[] parameters = cmdClassInfo.getParameters();
                    // The cast stores 0xFF as byte -1, which checkGatewayMode masks back to 255;
                    // parameters must have at least one element.
                    parameters[0] = (byte) mode.getValue();
                    cmdClassInfo.setParameters(parameters);
                }
            }
        });
    }

    /**
     * Each value is the byte kept in parameter 0 of command class 98 and is also sent as the
     * target mode in the control request.
     */
    public enum Mode {
        DOOR_UNSECURED(0x00),
        DOOR_UNSECURED_WITH_TIMEOUT(0x01),
        DOOR_SECURED(0xFF);

        private int value;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
