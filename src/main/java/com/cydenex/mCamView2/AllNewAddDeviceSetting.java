package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.FailCodeConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * The page the brand picker opens (extras selectBrand and modelName) to add a Z-Wave device: it
 * sets the opened home's gateway (NewHomeMainPage.cd) to include a device through the relay and
 * waits for the gateway's answer while the user sets the device to join. An included device
 * returns RESULT_OK; the back button returns R.id.back, which closes the picker too; a failure
 * shows its dialog and returns to the picker with no result.
 */
public class AllNewAddDeviceSetting extends Activity {

    static final String _TAG = "AllNewAddDeviceSetting";
    /** The gateway waits for a device up to this long, as the add page's include does. */
    static final int CONN_TIMEOUT = 43000;
    /** The gateway's failure reason when it had no device to take. */
    static final int FAIL_ZWAVE = 5;
    static final int FAIL_USERNAME = 26;

    private volatile DatagramSocket socket;
    private Disposable waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_new_device_setting);
        Bundle extras = getIntent().getExtras();
        String brand = extras == null ? "" : extras.getString("selectBrand", "");
        String model = extras == null ? "" : extras.getString("modelName", "");
        ((TextView) findViewById(R.id.device_setting_title)).setText(titleText());
        ((TextView) findViewById(R.id.device_setting_model)).setText((brand + " " + model).trim());
        ((TextView) findViewById(R.id.device_setting_msg)).setText(waitingText());
        findViewById(R.id.back).setOnClickListener(v -> {
            setResult(R.id.back);
            finish();
        });
        CameraData home = NewHomeMainPage.cd;
        byte[] request = request(home.camId, home.save_account, home.save_password);
        waiting = Observable.<byte[]>create(s -> {
            s.onNext(send(request));
            s.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::answered);
    }

    protected int titleText() {
        return R.string.add_a_device;
    }

    protected int waitingText() {
        return R.string.zwave_include_waiting;
    }

    protected int failedText() {
        return R.string.zwave_add_failed;
    }

    protected byte[] request(String camId, String account, String password) {
        return ZwaveRequestDataFactory.setAddZwaveNode(camId, account, password);
    }

    /** Sends the request and returns the gateway's answer, or an empty array on timeout. */
    private byte[] send(byte[] request) {
        try (DatagramSocket s = new DatagramSocket()) {
            socket = s;
            s.setSoTimeout(CONN_TIMEOUT);
            s.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[4096];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            s.receive(reply);
            return Arrays.copyOf(buffer, reply.getLength());
        } catch (IOException e) {
            Log.i(_TAG, "no answer: " + e);
            return new byte[0];
        }
    }

    private void answered(byte[] reply) {
        if (reply.length == 0) {
            failed(getString(R.string.zwave_time_out));
            return;
        }
        CameraFailReasonParseData data = new CameraFailReasonParseData(reply);
        if (data.responseCode == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (data.failReason == FAIL_ZWAVE) {
            failed(getString(failedText()));
        } else if (data.failReason == FAIL_USERNAME) {
            failed(getString(R.string.usernameerror));
        } else {
            failed(FailCodeConverter.toString(getResources(), data.failReason));
        }
    }

    private void failed(String message) {
        new AlertDialogiOSLike(this)
                .setTitle(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .show();
    }

    @Override
    protected void onDestroy() {
        if (waiting != null) {
            waiting.dispose();
        }
        if (socket != null) {
            socket.close();
        }
        super.onDestroy();
    }
}
