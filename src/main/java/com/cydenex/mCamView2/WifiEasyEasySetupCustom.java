/*
 * Runs a paged Wi-Fi setup wizard that puts a device on the phone's current network. It reads the
 * SSID and the last octet of the phone's IPv4 address, then builds a string from a random
 * character, that octet in hex, the SSID and the typed password, and shows that string as a QR
 * code. While the QR page is up, a TCPThread reports back through mHandler. A reply whose ID
 * equals the random character ends the wait; otherwise a 100-second timeout moves to the failure
 * page. After a reply, the scanned ID is checked for duplicates, named in a dialog, added to the
 * shared camera list and polled once a second, up to 20 times, with the outcome returned through
 * setResult. The fields add_cam_show, alwayCheckCameraStatus and checkCameraCount coordinate the
 * timeout, the poll thread and the dialogs.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.QRCodePackage;
import com.cydenex.utility.TCPThread;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.WifiEasyEasySetupCustomViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own ViewPager page-change listener. The seven pages are, by index, 0
 * password entry, 1 WPS, 2 scan prompt, 3 QR code, 4 connecting, 5 could-not-connect and 6 help.
 * Every page move in this class is a setCurrentItem call with one of these indices.
 */
public class WifiEasyEasySetupCustom extends FragmentActivity implements ViewPager.OnPageChangeListener{
    /**
     * SSID of the connected network with its surrounding quotes removed. It stays null when the
     * phone has no address, and onCreate then shows an error and finishes.
     */
    String SSID_wifi;
    /**
     * Last octet of the phone's IPv4 address as exactly two upper-case hex digits, so 5 becomes
     * "05" and 200 becomes "C8". Its two characters are the second and third characters of the QR
     * string.
     */
    String wifi_addr;
    TextView SSID;
    /**
     * The listener reply whose ID matched. createDialog reads the camera ID, the camera password
     * and the function bits from it, so it must be set before the naming dialog is built.
     */
    QRCodePackage qrCodePackage;
    ViewPagerListen mViewPager;
    List<View> viewList;//數据
    /**
     * Aliases of the page views in pager order, view1 being page 0 through view7 being page 6.
     * They are the same objects as keyinView through helpView.
     */
    View view1;
    View view2;
    View view3;
    View view4;
    View view5;
    View view6;
    View view7;
    TextView keyin_title;
    Button back_btn;
    /**
     * Read from the "Home" extra and 0 when that extra is absent. With 0, the name check compares
     * against the current home's cameras and that home's own name. Any nonzero value compares
     * against the whole shared camera list.
     */
    int from_home = 0;
    /**
     * Static reference to the running instance, set in onCreate so that other classes can reach
     * this activity.
     */
    public static Activity WifiEasyEasySetupCustom_2;
    WifiEasyEasySetupCustomViewModel viewModel;
    Intent intent;
    Bundle bundle;
    /**
     * Starts as the record from the extras. got_camera_password replaces it with a record holding
     * only the scanned ID, and the naming dialog then replaces it with the full record that is
     * finally returned.
     */
    CameraData cd;
    ZwaveShareData shareData = ZwaveShareData.instance();

    TCPThread tcpThread;
    /**
     * Loop flag for the status-polling thread. It is volatile because the UI thread clears it from
     * the handler cases, the progress-dialog cancel and onDestroy while the worker thread reads
     * it.
     */
    volatile boolean alwayCheckCameraStatus = true;
    /**
     * Remaining poll attempts. Each pass sleeps one second, so 20 gives roughly 20 seconds before
     * the failure branch runs. It is reset to 20 wherever a run is abandoned.
     */
    volatile int checkCameraCount = 20;
    /**
     * mHandler first receives listener replies and later receives poll results. handler only
     * carries the 100-second QR timeout and is created by showQrCode.
     */
    Handler mHandler, handler;
    Message msg;
    /**
     * Last octet of the IPv4 address. It is -1 until get_wifi_ssid runs and 0 when the phone has
     * no address, which the permission checks treat as not being on Wi-Fi.
     */
    int ip_addr = -1;
    /**
     * True once the QR wait is over, whether through a matching reply, a back step from the QR
     * page, the "no" button or the timeout itself. The timeout runnable acts only while this is
     * false, so the wait ends at most once.
     */
    boolean add_cam_show = false;
    CustomProgressDialog custom_dialog;
    /**
     * Device model from the "Model" extra. 209 selects alternative layouts, texts and animations,
     * and 201, 151 and 209 each pick their own pictures.
     */
    int selectModel;
    static final String _TAG = "WifiEasyEasySetupCustom";
    /**
     * Dialog IDs for createDialog. Only the naming ID builds a dialog; the other ID returns null.
     */
    private static final int wifi_set_dialog = 0;
    private static final int wifi_set_camera_name_dialog = 1;
    /**
     * One printable character chosen for each QR code. Its first char leads the QR string, and a
     * listener reply is accepted only if its ID equals that character.
     */
    char[] random_char;
    /**
     * The same character as a one-character string, handed to TCPThread.
     */
    String first_char;

    /**
     * Builds the seven pages, fills in model-specific texts and images, reads the network (after
     * the location permission where needed) and wires every button. All later flow starts from the
     * listeners set up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_easy_setup_custom);

        // The crash handler becomes the default uncaught-exception handler unless the splash
        // screen's flag turns it off.
        if (SplashScreen.disable_chash_handle == false) {
            CrashHandler crashHandler = new CrashHandler(WifiEasyEasySetupCustom.this);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }

        WifiEasyEasySetupCustom_2 = WifiEasyEasySetupCustom.this;
        viewModel = ViewModelProviders.of(WifiEasyEasySetupCustom.this).get(WifiEasyEasySetupCustomViewModel.class);
        // The extras supply the record, the Home flag and the Model. With no extras, from_home and
        // selectModel both keep 0.
        intent =  getIntent();
        bundle = intent.getExtras();
        if (bundle != null) {
            cd = (CameraData)bundle.getSerializable("CameraData");
            from_home = bundle.getInt("Home");
            selectModel = bundle.getInt("Model");
        }
        NewHomeListPage.skip_check_network = true;

        // Created once here and shown while the status poll runs. Its cancel listener is attached
        // in the naming dialog.
        custom_dialog = CustomProgressDialog.createDialog(this);

        View View1, View2, View3, View4, View5, View6, View7;
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View1= inflater.inflate(R.layout.wifi_set_keyin, null);
        View2= inflater.inflate(R.layout.wifi_set_wps, null);
        View3= inflater.inflate(R.layout.wifi_set_scan, null);
        View4= inflater.inflate(R.layout.wifi_set_qrcode, null);
        View5= inflater.inflate(R.layout.wifi_set_connecting, null);
        View6= inflater.inflate(R.layout.wifi_set_unconnect, null);
        // Model 209 gets its own help layout, which holds four help images instead of two. The
        // image IDs looked up later depend on this choice.
        if (selectModel == 209)
            View7= inflater.inflate(R.layout.wifi_set_help_d1w, null);
        else
            View7= inflater.inflate(R.layout.wifi_set_help, null);

        keyinView = View1;
        wpsView = View2;
        scanView = View3;
        qrcodeView = View4;
        connectingView = View5;
        unconnectView = View6;
        helpView = View7;

        TextView keyin1 = keyinView.findViewById(R.id.textView2);
        keyin1.setText(R.string.add_gateway_wifi_keyin_msg);
        TextView wps1 = wpsView.findViewById(R.id.press_wps_btn_text);
        wps1.setText(R.string.new_add_gateway_wps_msg);
        TextView scan1 = scanView.findViewById(R.id.scan_text);
        scan1.setText(R.string.new_add_gateway_scan_msg);
        TextView qrcode1 = qrcodeView.findViewById(R.id.scan_qrcode_text);
        qrcode1.setText(R.string.new_add_gateway_wifi_qrcode_msg);
        TextView qrcode2 = qrcodeView.findViewById(R.id.camera_beep_text);
        qrcode2.setText(R.string.gateway_beep_sound);
        TextView connecting1 = connectingView.findViewById(R.id.connect_camera_text);
        connecting1.setText(R.string.new_add_gateway_wifi_connecting_msg);
        TextView connectFail1 = unconnectView.findViewById(R.id.unable_connect_text);
        connectFail1.setText(R.string.new_add_gateway_wifi_connecting_msg1);
        TextView connectFail2 = unconnectView.findViewById(R.id.reset_gateway_text);
        connectFail2.setText(R.string.new_add_gateway_wifi_connecting_msg2);
        TextView help1 = helpView.findViewById(R.id.guide_text);
        help1.setText(R.string.new_add_gateway_wifi_help_msg1);
        // For model 209, every page text is swapped for its variant. On the failure page, the
        // first line and the try-again title are hidden, leaving only the reset text.
        if (selectModel == 209) {
            keyin1.setText(R.string.add_gateway_wifi_keyin_d1w_msg);
            wps1.setText(R.string.new_add_gateway_wps_d1w_msg);
            scan1.setText(R.string.new_add_gateway_scan_d1w_msg);
            qrcode1.setText(R.string.new_add_gateway_wifi_qrcode_d1w_msg);
            qrcode2.setText(R.string.gateway_beep_sound_d1w);
            connecting1.setText(R.string.new_add_gateway_wifi_connecting_d1w_msg);
            connectFail1.setVisibility(View.GONE);
            connectFail2.setText(R.string.new_add_gateway_wifi_connecting_d1w_msg2);
            TextView connectFail3 = unconnectView.findViewById(R.id.try_again_title);
            connectFail3.setVisibility(View.INVISIBLE);
            help1.setText(R.string.new_add_gateway_wifi_help_d1w_msg1);
        }

        //数据集合
        viewList = new ArrayList<>();
        //add view数据
        viewList.add(keyinView);
        viewList.add(wpsView);
        viewList.add(scanView);
        viewList.add(qrcodeView);
        viewList.add(connectingView);
        viewList.add(unconnectView);
        viewList.add(helpView);
        // The order of the add calls is the page order, so view1 to view7 map to pages 0 to 6.
        view1 = viewList.get(0);
        view2 = viewList.get(1);
        view3 = viewList.get(2);
        view4 = viewList.get(3);
        view5 = viewList.get(4);
        view6 = viewList.get(5);
        view7 = viewList.get(6);

        // 從 id 綁定 ViewPager
        mViewPager = findViewById(R.id.viewpager);
        // Page changes arrive in onPageSelected, which sets the title, the back-button visibility
        // and the keyboard state.
        mViewPager.setOnPageChangeListener(this);

        // 設定 ViewPager Adapter, 以及跳到第一頁
        mViewPager.setAdapter(new ScreenPagerAdapter(viewList));
        mViewPager.setCurrentItem(0);
        mViewPager.setScrollble(false);

        RxPermissions rxPermissions = new RxPermissions(  WifiEasyEasySetupCustom.this);
        // On API 27 and later, the SSID is read only after coarse location is granted at runtime.
        // Below that, it is read at once.
        if (Build.VERSION.SDK_INT > 26) {
            rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            get_wifi_ssid();
                            // A null SSID or a zero address octet means the phone is not on Wi-Fi.
                            // The QR string cannot be built without them, so the wizard closes
                            // after the error.
                            if( (SSID_wifi == null) || (ip_addr== 0)){
                                new MsgDialog(WifiEasyEasySetupCustom.this, R.string.error, R.string.device_need_to_connect_wifi, false, R.string.ok, (actionId, event) ->{
                                    finish();
                                }).Show();
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // A denial that may still be asked again only explains the need and
                            // closes the wizard, whether the user confirms or cancels.
                            new AlertCustomDialog(WifiEasyEasySetupCustom.this)
                                    .setTitle(R.string.warning)
                                    .setMessage(R.string.permission_msg)
                                    .setPositiveButton(R.string.ok, (dialog, which) ->{
                                        finish();
                                    })
                                    .overrideCustomCancelListener(dialog1 ->{
                                        finish();
                                    })
                                    .create()
                                    .show();

                        } else {
                            // A permanent denial offers a second dialog that opens this app's
                            // system settings page. Every choice on this path ends the activity.
                            new AlertCustomDialog(WifiEasyEasySetupCustom.this)
                                    .setTitle(R.string.warning)
                                    .setMessage(R.string.permission_msg)
                                    .setPositiveButton(R.string.ok, (dialog, which) ->{
                                        new AlertCustomDialog(WifiEasyEasySetupCustom.this)
                                                .setTitle(R.string.warning)
                                                .setMessage(R.string.permission_intent_msg_location)
                                                .setPositiveButton(R.string.ok, (dialog1, which1) ->{
                                                    // Denied permission with ask never again
                                                    // Need to go to the settings
                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                            Uri.fromParts("package", getPackageName(), null));
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                })
                                                .setCancelButtonGone()
                                                .create()
                                                .show();
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) ->{
                                        finish();
                                    })
                                    .overrideCustomCancelListener(dialog1 ->{
                                        finish();
                                    })
                                    .create()
                                    .show();
                        }
                    });
        } else {
            get_wifi_ssid();
            if( (SSID_wifi == null) || (ip_addr== 0)){
                new MsgDialog(WifiEasyEasySetupCustom.this, R.string.error, R.string.device_need_to_connect_wifi, false, R.string.ok, (actionId, event) ->{
                    finish();
                }).Show();
            }

        }

        keyin_title = (TextView)findViewById(R.id.keyin_title);

        back_btn = (Button)findViewById(R.id.Btn_back);
        back_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackEvent();
            }
        });
        // Label for the SSID on page 0. get_wifi_ssid skips it while it is still null, so the text
        // is set again just below.
        SSID = (TextView)view1.findViewById(R.id.SSID);


        //EditText
        EditText wifi_pw = (EditText) view1.findViewById(R.id.password_edit);
        CheckBox show_pw = (CheckBox) view1.findViewById(R.id.show_pw_checkBox);
        Button keyin_cancel = (Button) view1.findViewById(R.id.keyin_cancel);
        Button keyin_submit = (Button) view1.findViewById(R.id.keyin_submit);
        Button wps_continue = (Button) view2.findViewById(R.id.wps_continue);
        Button scan_continue = (Button) view3.findViewById(R.id.scan_continue);
        // Covers the pre-API-27 path, where get_wifi_ssid ran before this label was looked up. The
        // permission callback may run before or after this line, so both places set the text.
        SSID.setText(SSID_wifi);


        // First handler. It takes what 155 from the listener, carrying a QRCodePackage under the
        // key qrCodeRead. The naming dialog later replaces mHandler with the status handler.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // QR code read by the TCP listener
                    case 155:
                        qrCodePackage = (QRCodePackage) msg.getData().getSerializable("qrCodeRead");
                        String qr_random_str = qrCodePackage.getQrCodeID();
                        Log.e("alex", "qrCodeID = "+ qr_random_str);
                        // Only a reply whose ID is the character placed at the front of this QR
                        // code is accepted, so replies to an earlier code are ignored. The
                        // listener is closed before naming starts, so it stops delivering further
                        // replies.
                        if(qr_random_str.equals(String.format("%c",random_char[0]))) {
                            Log.e("WifiEasyEasySetupCustom", "get qr code string = " + qrCodePackage.getCamID());
                            Log.e("alex", "get qr code string = " + qrCodePackage.getCamID());
                            closeListenTCPThread();
                            got_camera_password(qrCodePackage);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        //CheckBox
        show_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked shows the password in plain text by removing the transformation.
                // Unchecked masks it again with a password transformation.
                if (show_pw.isChecked()) {
                    if(wifi_pw.getText().toString() != null)
                        wifi_pw.setTransformationMethod(null);
                } else {
                    if (wifi_pw.getText().toString() != null)
                        wifi_pw.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });

        keyin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        keyin_submit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is dropped before leaving page 0. Together with onPageSelected hiding the
                // keyboard on every other page, this keeps the keyboard off the WPS page.
                wifi_pw.clearFocus();
                mViewPager.setCurrentItem(1);
            }
        });

        wps_continue.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });

        scan_continue.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add_cam_show is reset so that the new 100-second timeout can fire; it is still
                // true after any earlier QR attempt.
                add_cam_show = false;
                mViewPager.setCurrentItem(3);
                // nextInt(93) yields 0 to 92, and adding '!' (33) gives 33 to 125. The character
                // is therefore always printable ASCII between '!' and '}'. For example, 0 gives
                // '!' and 92 gives '}'.
                int middle_char = (new SecureRandom().nextInt(93) + '!') % 127;
                if (middle_char < '!')
                    middle_char += (int) '!';
                random_char = Character.toChars(middle_char);

                // wifi_addr always has two characters once get_wifi_ssid has run, so dest[0] and
                // dest[1] both exist.
                char[] dest = wifi_addr.toCharArray();
                Log.i(_TAG, String.format("random_char[0] = %c", random_char[0]));
                String keyword_String = wifi_pw.getText().toString();
                // The layout is: random character, two hex digits of the address octet, SSID, the
                // literal separator &!^~, then the password. For example, '!', octet 5, SSID Home
                // and password abc give !05Home&!^~abc. An empty password simply leaves the string
                // ending at the separator.
                String final_str = String.format("%c%c%c%s&!^~%s", random_char[0], dest[0], dest[1], SSID_wifi, keyword_String);
                showQrCode(final_str);
            }
        });

        Button qrcode_no = (Button) view4.findViewById(R.id.qrcode_no);
        qrcode_no.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering no abandons this code: the listener and timeout stop and the wizard
                // returns to the WPS page. add_cam_show is set first so that a pending timeout
                // cannot also switch pages.
                add_cam_show = true;
                closeListenTCPThread();
                handler.removeCallbacksAndMessages(null);
                mViewPager.setCurrentItem(1);
            }
        });

        Button qrcode_yes = (Button) view4.findViewById(R.id.qrcode_yes);
        qrcode_yes.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering yes shows the connecting page while the listener and timeout keep
                // running. A matching reply or the timeout ends the wait from there.
                mViewPager.setCurrentItem(4);
            }
        });

        TextView qrcode_help = (TextView) view4.findViewById(R.id.qrcode_help);
        qrcode_help.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help can be reached from the QR and connecting pages. goBackEvent always sends
                // help back to the QR page.
                mViewPager.setCurrentItem(6);
            }
        });

        TextView connecting_help = (TextView) view5.findViewById(R.id.connecting_help);
        connecting_help.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(6);
            }
        });

        TextView try_again = (TextView) view6.findViewById(R.id.try_again);
        try_again.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try again closes the wizard with result code 666 and the intent it was started
                // with.
                setResult(666, intent);
                finish();
            }
        });

        // The help images and the connecting spinner run frame animations. Each resource must be
        // an animation-list for the cast in animStart to succeed.
        if (selectModel == 209) {
            ImageView help_d1_image1 = (ImageView) view7.findViewById(R.id.help_d1_image1);
            ImageView help_d1_image2 = (ImageView) view7.findViewById(R.id.help_d1_image2);
            ImageView help_d1_image3 = (ImageView) view7.findViewById(R.id.help_d1_image3);
            ImageView help_d1_image4 = (ImageView) view7.findViewById(R.id.help_d1_image4);
            animStart(help_d1_image1, (R.drawable.anim_help_duringstartup));
            animStart(help_d1_image2, (R.drawable.anim_help_nointernet));
            animStart(help_d1_image3, (R.drawable.anim_help_scanningqrcode));
            animStart(help_d1_image4, (R.drawable.anim_help_connectingwifi));
        }
        else {
            ImageView help_scanning = (ImageView) view7.findViewById(R.id.help_scanning);
            ImageView help_connecting = (ImageView) view7.findViewById(R.id.help_connecting);
            animStart(help_scanning, (R.drawable.anim_help_scanning));
            animStart(help_connecting, (R.drawable.anim_help_connecting));
        }
        ImageView connecting_waiting = (ImageView) view5.findViewById(R.id.connecting_waiting);
        animStart(connecting_waiting, (R.drawable.anim_connecting_waiting));

        ImageView wps_img = (ImageView) view2.findViewById(R.id.wps_img);
        ImageView scan_img = (ImageView) view3.findViewById(R.id.scan_img);
        ImageView connecting_img = (ImageView) view5.findViewById(R.id.connecting_img);
        ImageView unconnect_img = (ImageView) view6.findViewById(R.id.unconnect_img);

        // Per-model pictures; any other model keeps the layout defaults. Model 209 sets a still
        // image on the connecting page and then replaces it with an animation.
        switch (selectModel) {
            case 201:
                animStart(wps_img, (R.drawable.anim_wps_722));
                scan_img.setImageResource(R.drawable.new_add_scan_722);
                connecting_img.setImageResource(R.drawable.new_add_connecting_722);
                unconnect_img.setImageResource(R.drawable.new_add_unconnect_722);
                break;
            case 151:
                animStart(wps_img, (R.drawable.anim_wps_731));
                scan_img.setImageResource(R.drawable.new_add_scan_731);
                connecting_img.setImageResource(R.drawable.new_add_connecting_731);
                unconnect_img.setImageResource(R.drawable.new_add_unconnect_731);
                break;
            case 209:
                animStart(wps_img, (R.drawable.anim_wps_d1w));
                animStart(scan_img, (R.drawable.anim_howtoscan_d1w));
                connecting_img.setImageResource(R.drawable.new_add_connecting_d1w);
                animStart(connecting_img, (R.drawable.anim_add_connecting_d1w));
                unconnect_img.setImageResource(R.drawable.new_add_unconnect_d1w);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the set-up string as the QR code, arms the 100 s timeout and starts the call-back
     * listener. random_char must hold the string's first character.
     */
    void showQrCode(String final_str) {
        // first_char equals random_char[0] as a string, because the scan button builds the string
        // with that character first.
        first_char = final_str.substring(0, 1);
        encode(final_str);

        // A new Handler bound to the main thread is created on each call. The
        // removeCallbacksAndMessages calls elsewhere act on whichever handler this field holds at
        // that time.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 100000 ms is 100 s. If no reply has ended the wait by then, listening stops and
                // page 5 is shown. The flag is then set so no other path acts on the same wait.
                if (!add_cam_show) {
                    closeListenTCPThread();
                    mViewPager.setCurrentItem(5);
                    add_cam_show = true;
                }
            }
        }, 100000);

        // The listener receives mHandler and the random character; matched replies come back to
        // mHandler as what 155.
        tcpThread = new TCPThread(mHandler, first_char);
        tcpThread.start();
    }

    /**
     * Shared by the on-screen and system back buttons. Page 0 closes the wizard, help returns to
     * the QR page and every other page steps back one. Leaving the QR page stops the listener and
     * timeout first.
     */
    private void goBackEvent() {
        if (mViewPager.getCurrentItem() != 0){
            if (mViewPager.getCurrentItem() == 3){
                Log.e("alex","關閉qrocde...");
                closeListenTCPThread();
                // handler exists here because page 3 is first reached only through the scan
                // button, which calls showQrCode.
                handler.removeCallbacksAndMessages(null);
                add_cam_show = true;
            }
            if (mViewPager.getCurrentItem() == 6){
                mViewPager.setCurrentItem(3);
            } else {
                // From page 4 this lands on page 3 without calling showQrCode, so the earlier code
                // stays on screen. From page 5 it lands on page 4.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
            }
        } else {
            finish();
        }
    }

    protected void closeListenTCPThread() {

        // Does nothing before the first QR code has been shown. Otherwise it asks the listener to
        // stop and logs an IOException instead of passing it on.
        if (tcpThread != null) {
            try {
                tcpThread.closeListening();
                Log.e("alex","tcpThread closeListening");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page views in pager order, assigned in onCreate.
     */
    View keyinView, wpsView, scanView, qrcodeView, connectingView, unconnectView, helpView;

    /**
     * Builds, but does not show, the dialog for the given ID. The naming dialog validates the
     * name, creates and stores the record, and then starts status polling. It reads qrCodePackage,
     * so it is used only after a matching reply. Error paths build and show a fresh copy by
     * calling this method again.
     */
    private AlertCustomDialog createDialog(int id) {
        AlertCustomDialog myDialog = null;

        switch(id) {
            case wifi_set_dialog:
                break;
            case wifi_set_camera_name_dialog:
                LayoutInflater inflater = LayoutInflater.from(this);
                final View view = inflater.inflate(R.layout.wifi_info_add_camera_dialog, null);

                TextView id_txt = (TextView) view.findViewById(R.id.id_txt);
                TextView pw_txt = (TextView) view.findViewById(R.id.pw_txt);
                final EditText camera_name_edit = (EditText) view.findViewById(R.id.camera_name_edit);
                // camPW is displayed in pw_txt, and the saved password is later read back from
                // that view.
                final String camID = qrCodePackage.getCamID();
                final String camPW = qrCodePackage.getCamPassword();
                id_txt.setText(camID);
                pw_txt.setText(camPW);

                if (NewHomeListPage.Debug_only) Log.i(_TAG, String.format("camID = %s, camPW = %s , camlen = %d", camID, camPW, camPW.length()));
                camera_name_edit.setHint(R.string.gatewaynamecannotbenull);

                String camera_addsuccess = getString(R.string.gatewayfound);
                myDialog = new AlertCustomDialog(WifiEasyEasySetupCustom.this)
                        .setTitle(camera_addsuccess)
                        .setView(view)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                            String camera_name = camera_name_edit.getText().toString();
                            ArrayList<CameraData> camera_id_arrayList;
                            // Empty names and whitespace-only names are both rejected; for
                            // example, "   " trims to length 0.
                            if (camera_name_edit.getText().length() <= 0 || camera_name_edit.getText().toString().trim().length() == 0) {
                                AlertCustomDialog mDialog1 = new AlertCustomDialog(WifiEasyEasySetupCustom.this);
                                mDialog1.setTitle(R.string.gatewaynamecannotbenull);
                                mDialog1.setCancelable(false);
                                mDialog1.setPositiveButton(R.string.ok, ((dialog1, which) -> {
                                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                    // A fresh naming dialog is built so the user can enter the
                                    // name again; the keyboard is forced open first.
                                    AlertCustomDialog myDialog2 = createDialog(wifi_set_camera_name_dialog);
                                    myDialog2.show();
                                })).create().show();
                                return;
                            } else if (camera_name_edit.getText().length() > 20) {
                                AlertCustomDialog mDialog2 = new AlertCustomDialog(WifiEasyEasySetupCustom.this);
                                mDialog2.setTitle(R.string.gatewaynameexceedsmaxlength);
                                mDialog2.setCancelable(false);
                                mDialog2.setPositiveButton(R.string.ok, ((dialog12, which1) -> {
                                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                    AlertCustomDialog myDialog3 = createDialog(wifi_set_camera_name_dialog);
                                    myDialog3.show();
                                })).create().show();
                                return;
                            } else {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(camera_name_edit.getWindowToken(), 0);
                                int camera_count;
                                // A nonzero from_home compares against the whole shared list. 0
                                // compares against the cameras of the home held by
                                // NewHomeMainPage.cd.
                                if (0 != from_home)
                                    camera_id_arrayList = shareData.camDataArrayList;
                                else
                                    camera_id_arrayList = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);

                                // With from_home 1, both the count and the entries come from the
                                // shared list, which is the same list chosen above, so the loop
                                // covers all of it.
                                if (1 == from_home)
                                    camera_count = shareData.camDataArrayList.size();
                                else
                                    camera_count = camera_id_arrayList.size();
                                for (int i = 0; i < camera_count; i++) {
                                    CameraData cd;
                                    if (1 == from_home)
                                        cd = shareData.camDataArrayList.get(i);
                                    else
                                        cd = camera_id_arrayList.get(i);

                                    // For from_home 0, a clash with a camera name or with the
                                    // home's own name shows a message and stops without reopening
                                    // the naming dialog.
                                    if (from_home == 0 && camera_name_edit.getText().toString().equalsIgnoreCase(cd.name)) {
                                        new MsgDialog(WifiEasyEasySetupCustom.this, R.string.gateway_name_can_not_be_the_same).Show();
                                        return;
                                    }

                                    if (from_home == 0 && camera_name_edit.getText().toString().equalsIgnoreCase(NewHomeMainPage.cd.name)) {
                                        new MsgDialog(WifiEasyEasySetupCustom.this, R.string.gateway_name_can_not_be_the_same).Show();
                                        return;
                                    }

                                    // A matching name reaches this check only when from_home is
                                    // nonzero, because from_home 0 already returned above. It
                                    // reports the clash and reopens the naming dialog.
                                    if (camera_name_edit.getText().toString().equalsIgnoreCase(cd.name)) {
                                        AlertCustomDialog myDialog4 = new AlertCustomDialog(WifiEasyEasySetupCustom.this);
                                        myDialog4.setTitle(R.string.home_name_can_not_be_the_same);
                                        myDialog4.setCancelable(false);
                                        myDialog4.setPositiveButton(R.string.ok, ((dialog13, which12) -> {
                                            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                            AlertCustomDialog myDialog5 = createDialog(wifi_set_camera_name_dialog);
                                            myDialog5.show();
                                        })).create().show();
                                        return;
                                    }
                                }

                                // cd here is the activity field, not the loop variable. The new
                                // record therefore replaces the one got_camera_password stored,
                                // and it is what the success handler later returns.
                                cd = new CameraData();
                                String pw = pw_txt.getText().toString();
                                cd.name = camera_name;
                                cd.camId = camID;
                                // The password text is passed through
                                // AESUtils.encryptDecryptString before it is stored in the record.
                                String str = AESUtils.encryptDecryptString(pw);
                                cd.password = str;
                                cd.save_admin = 1;
                                cd.streamingType = 0;
                                cd.updateIcon = 1;
                                // The poll thread later tests element 1 of these bits.
                                cd.function_bits = qrCodePackage.getFunctionBit();

                                // The record's path is a directory named after the camera ID in
                                // the app's private files area. mkdir only returns false if that
                                // directory already exists.
                                File dir = getFileStreamPath(cd.camId);
                                cd.path = dir.toString();
                                dir.mkdir();

                                if (cd != null) {
                                    // homeId is set to the record's own camId.
                                    cd.homeId = cd.camId;
                                    cd.streamingType = 0;
                                    cd.updateIcon = 1;
                                    cd.is_use_gallery = 0;
                                    // The record joins the shared list before polling starts,
                                    // because the poll loop searches that list for the same ID.
                                    shareData.camDataArrayList.add(cd);
                                    try {
                                        // Cancelling the progress dialog abandons the add. Polling
                                        // stops, the count is reset, the stored sub-camera info is
                                        // deleted, the record leaves the shared list and the
                                        // wizard closes.
                                        if (custom_dialog != null && !custom_dialog.isShowing()) {
                                            custom_dialog.show();
                                            custom_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    if (custom_dialog.isShowing())
                                                        custom_dialog.dismiss();
                                                    alwayCheckCameraStatus = false;
                                                    checkCameraCount = 20;
                                                    viewModel.deleteSubCameraInfo(cd.camId);
                                                    shareData.camDataArrayList.remove(cd);
                                                    Log.i(_TAG, "dialog is showing and control add failed!");
                                                    finish();
                                                }
                                            });
                                        }
                                    }catch (NullPointerException ne){
                                        Log.i(_TAG, ne.toString());
                                    }catch (IllegalArgumentException ne){
                                        Log.i(_TAG, ne.toString());
                                    }catch (WindowManager.BadTokenException ne){
                                        Log.i(_TAG, ne.toString());
                                    }

                                    msg = new Message();
                                    // From here on, mHandler handles poll results: what 0 is
                                    // success, 1 is not a gateway and 2 is offline.
                                    mHandler = new Handler() {
                                        public void handleMessage(Message msg) {
                                            switch (msg.what) {
                                                case 0:
                                                    try {
                                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                                            custom_dialog.dismiss();
                                                        }
                                                    }catch (NullPointerException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }catch (IllegalArgumentException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }catch (WindowManager.BadTokenException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }
                                                    // Success: polling stops, and the final record (the
                                                    // shared-list entry copied in by the thread) is
                                                    // returned with RESULT_OK. Its ID is also added to
                                                    // wifiEasySetupCamIdList.
                                                    alwayCheckCameraStatus = false;
                                                    bundle.putSerializable("CameraData", cd);
                                                    intent.putExtras(bundle);
                                                    setResult(RESULT_OK, intent);
                                                    shareData.wifiEasySetupCamIdList.add(cd.camId);
                                                    finish();
                                                    break;
                                                case 1:
                                                    try {
                                                        // The failure cases act only while the progress
                                                        // dialog is up, so cleanup already done by a cancel
                                                        // is not repeated. Case 1 ends the wizard when its
                                                        // dialog is confirmed.
                                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                                            custom_dialog.dismiss();
                                                            alwayCheckCameraStatus = false;
                                                            checkCameraCount = 20;
                                                            viewModel.deleteSubCameraInfo(cd.camId);
                                                            shareData.camDataArrayList.remove(cd);
                                                            AlertCustomDialog mDialog = new AlertCustomDialog(WifiEasyEasySetupCustom.this);
                                                            mDialog.setTitle(R.string.notgateway);
                                                            mDialog.setCancelable(false);
                                                            mDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                                                                finish();
                                                            }).create().show();
                                                        }
                                                    }catch (NullPointerException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }catch (IllegalArgumentException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }catch (WindowManager.BadTokenException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }
                                                    break;
                                                case 2:
                                                    try {
                                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                                            custom_dialog.dismiss();
                                                            alwayCheckCameraStatus = false;
                                                            checkCameraCount = 20;
                                                            viewModel.deleteSubCameraInfo(cd.camId);
                                                            shareData.camDataArrayList.remove(cd);
                                                            // Offline only shows a message and leaves the wizard
                                                            // open, unlike case 1.
                                                            new MsgDialog(WifiEasyEasySetupCustom.this, R.string.gatewayoffline).Show();
                                                        }
                                                    }catch (NullPointerException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }catch (IllegalArgumentException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }catch (WindowManager.BadTokenException ne){
                                                        Log.i(_TAG, ne.toString());
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            super.handleMessage(msg);
                                        }
                                    };
                                    // Runs on a worker thread that the UI thread stops through the
                                    // volatile flag. Each pass looks up the record's ID in the
                                    // shared list, sleeps one second, sends an online-status
                                    // request for the ID and uses up one attempt.
                                    Thread thread = new Thread(() -> {
                                        while (alwayCheckCameraStatus) {
                                            try {
                                                if (checkCameraCount > 0) {
                                                    Log.i(_TAG, "always check camera status");
                                                    for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
                                                        CameraData cameraData = shareData.camDataArrayList.get(i);
                                                        if (cameraData.camId.equals(cd.camId)) {
                                                            Log.i(_TAG, String.format("model id = %d, cd.function_bits[1]= %d", cd.model_id, cd.function_bits[1]));
                                                            // Success means bit value 8 is set in element 1 of
                                                            // cd's function bits. For example, 12 & 8 = 8
                                                            // passes, while 4 & 8 = 0 does not. cd is then
                                                            // replaced by the list entry and what 0 is sent.
                                                            if (8 == (cd.function_bits[1] & 8)) {
                                                                cd = new CameraData();
                                                                cd = cameraData;
                                                                Log.i(_TAG, String.format("cd model id = %d", cd.model_id));
                                                                msg = mHandler.obtainMessage();
                                                                msg.what = 0;
                                                                msg.sendToTarget();
                                                            }
                                                            // The search stops at the first entry with the same
                                                            // ID, whether or not the bit was set.
                                                            break;
                                                        }
                                                    }
                                                    Thread.sleep(1000);
                                                    NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
                                                    checkCameraCount--;
                                                } else {
                                                    // Once the attempts run out, a positive element 1
                                                    // means the bit test kept failing and is reported as
                                                    // what 1, not a gateway. Zero or a negative value is
                                                    // what 2, offline. For example, 4 gives what 1 and 0
                                                    // gives what 2. The flag is cleared so this branch
                                                    // runs once.
                                                    if (cd.function_bits[1] > 0) {
                                                        msg = mHandler.obtainMessage();
                                                        msg.what = 1;
                                                        msg.sendToTarget();
                                                    } else {
                                                        msg = mHandler.obtainMessage();
                                                        msg.what = 2;
                                                        msg.sendToTarget();
                                                    }
                                                    alwayCheckCameraStatus = false;

                                                }

                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    thread.start();
                                }

                            }
                            // Cancels the 100-second timeout. The early returns above skip this
                            // line, but got_camera_password has already set add_cam_show, so a
                            // later timeout changes nothing.
                            handler.removeCallbacksAndMessages(null);
                        }).setNegativeButton(R.string.cancel, (dialog14, which) -> {
                            // Cancel discards the scanned device. At this point cd is still the
                            // ID-only record from got_camera_password. It is removed from the
                            // database, the shared list and the view model, and the wizard closes.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(camera_name_edit.getWindowToken(), 0);
                            handler.removeCallbacksAndMessages(null);
                            Log.i("WifiEasyEasySetupCustom", "Thread listen on 6038 ended!");
                            checkCameraCount = 20;
                            shareData.deleteCameraFromDB(cd.camId);
                            shareData.camDataArrayList.remove(cd);
                            viewModel.deleteCameraInfo(cd.camId);
                            finish();
                        }).create();
        }
        return myDialog;
    }

    /**
     * For request code 0 with returned data, the record is marked with camColor 1, an
     * online-status request is sent for its ID, and it is passed on to this wizard's caller with
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (requestCode == 0) {
                if (data != null) {
                    CameraData cd = (CameraData)data.getExtras().getSerializable("CameraData");
                    NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
                    cd.camColor = 1;
                    bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    /**
     * Sets the title for each page; model 209 also shows a second WPS line. The on-screen back
     * button is hidden only on page 5, where try again is offered, though system back still goes
     * through goBackEvent.
     */
    @Override
    public void onPageSelected(int position) {
        Log.e("alex","onPageSelected = "+ position);
        switch(position){
            case 0:
                keyin_title.setText(getResources().getString(R.string.new_add_cam_wifi_title));
                back_btn.setVisibility(View.VISIBLE);
                break;
            case 1:
                keyin_title.setText(getResources().getString(R.string.wps_button));
                if (selectModel == 209) {
                    keyin_title.setText(getResources().getString(R.string.wps_button_d1w));
                    TextView wps_msg2 = wpsView.findViewById(R.id.press_wps_btn_text2);
                    wps_msg2.setVisibility(View.VISIBLE);
                }
                back_btn.setVisibility(View.VISIBLE);
                break;
            case 2:
                keyin_title.setText(getResources().getString(R.string.new_add_wifi_scan_title));
                back_btn.setVisibility(View.VISIBLE);
                break;
            case 3:
                keyin_title.setText(getResources().getString(R.string.new_add_wifi_qrcode_title));
                back_btn.setVisibility(View.VISIBLE);
                break;
            case 4:
                keyin_title.setText(getResources().getString(R.string.new_add_wifi_connecting_title));
                back_btn.setVisibility(View.VISIBLE);
                break;
            case 5:
                keyin_title.setText(getResources().getString(R.string.new_add_wifi_unconnect_title));
                back_btn.setVisibility(View.GONE);
                break;
            case 6:
                keyin_title.setText(getResources().getString(R.string.new_add_wifi_help_title));
                back_btn.setVisibility(View.VISIBLE);
                break;
        }

        // Every page except password entry hides the keyboard from the password field.
        if (position != 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            EditText edit_txt = (EditText) view1.findViewById(R.id.password_edit);
            imm.hideSoftInputFromWindow(edit_txt.getWindowToken(), 0);
        }
    }

    /**
     * Reads the phone's Wi-Fi address and network name into ip_addr, wifi_addr and SSID_wifi, and
     * updates the page-0 label once that label exists.
     */
    public void get_wifi_ssid(){
        WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();

        // The reflective getWifiApConfiguration call only logs the hotspot SSID; its result is not
        // kept. Its exceptions are printed and skipped.
        Method[] mMethods= wm.getClass().getDeclaredMethods();
        for(Method met:mMethods) {
            if(met.getName().equals("getWifiApConfiguration")) {
                try {
                    WifiConfiguration conf = (WifiConfiguration) met.invoke(wm);
                    Log.i(_TAG, "get ssid = " + conf.SSID);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        int ipAddress = wifiInfo.getIpAddress();
        ip_addr = (ipAddress >> 24) & 0xFF;
        // Below 16 the hex form has a single digit, so a zero is prefixed to always give two, for
        // example 11 becomes "0B".
        if(ip_addr >= 16){
            wifi_addr = Integer.toHexString(ip_addr).toUpperCase();
        } else {
            wifi_addr = "0" + Integer.toHexString(ip_addr).toUpperCase();
        }
        // With no address, the SSID lookup is skipped and SSID_wifi keeps its previous value.
        if (ip_addr != 0) {
            int network_id = wifiInfo.getNetworkId();
            List<WifiConfiguration> lstConfigs = wm.getConfiguredNetworks();

            // The configured network whose networkId matches the current connection supplies the
            // SSID. Configured SSIDs are stored in double quotes, which are stripped here.
            for (WifiConfiguration config : lstConfigs) {
                if (config.networkId == network_id) {
                    SSID_wifi = config.SSID.replace("\"", "");
                    break;
                }
            }
        }
        // SSID is still null when this runs before onCreate has looked up the label.
        if (SSID != null)
            SSID.setText(SSID_wifi);
    }

    /**
     * Renders content as a 500 by 500 QR bitmap into the QRImage view on page 3. An encoding
     * failure is printed and the previous image stays.
     */
    private void encode(String content) {
        int width = 500, height = 500;

        BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
        QRCodeWriter writer = new QRCodeWriter();

        try {
            Map<EncodeHintType, String> hst = new EnumMap<>(EncodeHintType.class);

            // 使用 utf-8 編碼
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The UTF-8 hint lets SSIDs and passwords with non-ASCII characters be encoded.
            BitMatrix m = writer.encode(content, barcodeFormat, width, height, hst);

            int w = m.getWidth();
            int h = m.getHeight();
            int[] pixels = new int[w * h];
            int color;
            // Row-major fill: pixel (x, y) goes to index y * w + x, black for set modules and
            // white otherwise, which matches setPixels with stride w.
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    color = m.get(x, y) ? Color.BLACK : Color.WHITE;
                    pixels[offset + x] = color;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            ImageView img= view4.findViewById(R.id.QRImage);
            img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after a matching reply. Setting add_cam_show keeps the timeout from
     * switching pages. Both from_home branches behave the same way, only with the test written the
     * other way round.
     */
    public void got_camera_password(QRCodePackage qrCodePackage){
        add_cam_show = true;
        // A fresh CameraData holding only the QR camera ID is added. A false result from
        // addCameraInfo means the ID already exists, and result code 881 returns it to the caller.
        cd = new CameraData();
        cd.camId = qrCodePackage.getCamID();
        if (1 == from_home) {
            if (viewModel.addCameraInfo(cd)) {
                // For a new ID, the keyboard is forced open so the user can type the name in the
                // dialog that follows.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                createDialog(wifi_set_camera_name_dialog).show();
            }
            else {
                // The message names the camera that already uses this ID, placing its name in
                // brackets on a new line.
                String msg = getString(R.string.thisidhasalreadybeenadded) + "\n ("+ viewModel.getExistedCameraName(cd.camId)+")";
                new MsgDialog(WifiEasyEasySetupCustom.this, R.string.error, msg, false, R.string.ok, (actionId, event) ->{
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    setResult(881, intent);
                    finish();
                }).Show();
            }
        }
        else {
            if (!viewModel.addCameraInfo(cd)) {
                String msg = getString(R.string.thisidhasalreadybeenadded) + "\n (" + viewModel.getExistedCameraName(cd.camId) + ")";
                new MsgDialog(WifiEasyEasySetupCustom.this, R.string.error, msg, false, R.string.ok, (actionId, event) -> {
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    setResult(881, intent);
                    finish();
                }).Show();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                createDialog(wifi_set_camera_name_dialog).show();
            }
        }

    }

    @Override
    protected void onPause() {
        Log.e(_TAG, "onPause");
        super.onPause();
    }

    /**
     * System back follows the same page rules as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        goBackEvent();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the listener, cancels a posted timeout and clears the poll flag, so the
        // worker thread leaves its loop at its next check.
        closeListenTCPThread();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        alwayCheckCameraStatus = false;
        super.onDestroy();
    }

    /**
     * Sets the drawable and starts it. The resource must be an animation-list, otherwise the cast
     * throws ClassCastException.
     */
    public void animStart(ImageView imageView, int resource_id) {
        imageView.setImageResource(resource_id);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }
}
