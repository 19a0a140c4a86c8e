/*
 * Walks the user through the first step of a camera's Wi-Fi setup. On Next it reads the phone's
 * connected SSID and the last octet of its IPv4 address; above API 26 it asks for coarse location
 * permission first. If both are found it shows a password dialog built by createDialog, and
 * otherwise an error dialog. get_wifi_ssid fills the SSID_wifi, wifi_addr and ip_addr fields that
 * the Next check and the dialog's OK button read, so it must run before the dialog is built. OK
 * packs a random character, the address digits, the SSID and the password into one string and
 * starts WifiEasyEasySetup3 for a result, and a RESULT_OK reply with CameraData is passed back to
 * this screen's caller.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

public class WifiEasyEasySetup1 extends FragmentActivity {
    /**
     * Id of the only dialog createDialog builds; any other id makes it return null.
     */
    private static final int wifi_set_dialog = 0;
    /**
     * Set to true when the password dialog is shown and back to false when it is cancelled or
     * backed out of.
     */
    boolean dialog_show = false;
    /**
     * SSID of the current connection with its quotes removed, filled by get_wifi_ssid; it stays
     * null until a lookup succeeds and keeps its last value when a later lookup finds nothing.
     */
    String SSID_wifi;
    /**
     * Last octet of the phone's IPv4 address as two upper-case hex digits, such as "05" or "C8";
     * the OK button reads its first two characters.
     */
    String wifi_addr;
    static final String _TAG = "WifiEasyEasySetup1";
    TextView SSID;
    char[] random_char;
    Message msg;
    Handler mHandler;
    Intent intent;
    Bundle bundle;
    CameraData cd;
    /**
     * Public static reference to the most recently created instance, cleared in onDestroy only
     * while it still points to that instance.
     */
    public static Activity wifi_page;
    CustomProgressDialog custom_dialog;

    /**
     * Last address octet, 0..255 once get_wifi_ssid has run and -1 before that; 0 means no address
     * and blocks the password dialog.
     */
    int ip_addr = -1;
    /**
     * Value of the "Home" extra, passed on unchanged to WifiEasyEasySetup3.
     */
    int from_home = 0;
    ZwaveShareData shareData = ZwaveShareData.instance();
    boolean alwayCheckCameraStatus = true;
    int checkCameraCount = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_easy_setup_all);

        Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(viewGroup, AppUtils.getTypefaceByCustom(getAssets()));

        // Installs CrashHandler as the process-wide uncaught exception handler unless
        // SplashScreen.disable_chash_handle is set.
        if (!SplashScreen.disable_chash_handle)
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        intent = getIntent();
        bundle = intent.getExtras();
        // Without extras, cd stays null and from_home stays 0, and both are still forwarded to the
        // next step.
        if (bundle != null) {
            cd = (CameraData) bundle.getSerializable("CameraData");
            from_home = bundle.getInt("Home");
        }
        wifi_page = this;
        // Sets the static NewHomeListPage.skip_check_network flag; nothing on this screen resets
        // it.
        NewHomeListPage.skip_check_network = true;

        final ImageView img1 = (ImageView) findViewById(R.id.img1);
        final ImageView img2 = (ImageView) findViewById(R.id.img2);
        final ImageView img3final = (ImageView) findViewById(R.id.img3);
        final ImageView img4final = (ImageView) findViewById(R.id.img4);
        final ImageView img5 = (ImageView) findViewById(R.id.img5);

        final CustomProgressDialog customProgressDialog = CustomProgressDialog.customProgressDialog;
        custom_dialog = CustomProgressDialog.createDialog(this);

        RxPermissions rxPermissions = new RxPermissions(this);

        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only above API 26 is coarse location requested before the lookup, because
                // reading the connected SSID on those versions needs location permission; API 26
                // and lower go straight to the lookup.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(permission -> {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            get_wifi_ssid();
                            // Needs both a found SSID and a non-zero address octet; otherwise an
                            // error dialog asks the user to connect to Wi-Fi.
                            if (SSID_wifi != null && ip_addr != 0) {
                                dialog_show = true;
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Forces the soft keyboard open before the password dialog
                                // appears; the dialog's buttons hide it again.
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                createDialog(wifi_set_dialog).show();

                            } else {
                                AlertCustomDialog.positiveClick positiveClick = new AlertCustomDialog.positiveClick() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog, int which) {
                                    }
                                };

                                new MsgDialog(WifiEasyEasySetup1.this, R.string.error,
                                        R.string.device_need_to_connect_wifi, false, R.string.ok,
                                        positiveClick).Show();

                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied but still askable: a warning whose buttons do nothing, so
                            // tapping Next again asks for the permission again.
                            new AlertCustomDialog(WifiEasyEasySetup1.this).setTitle(R.string.warning).setMessage(R.string.permission_msg).setPositiveButton(R.string.ok, ((dialog, which) -> {
                            })).setNegativeButton(R.string.cancel, ((dialog, which) -> {
                            })).overrideCustomCancelListener(dialog -> {
                            }).create().show();
                            // Denied permission without ask never again
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            new AlertCustomDialog(WifiEasyEasySetup1.this).setTitle(R.string.warning).setMessage(R.string.permission_msg).setPositiveButton(R.string.ok, (dialog, which) -> new AlertCustomDialog(WifiEasyEasySetup1.this).setTitle(R.string.warning).setMessage(R.string.permission_intent_msg_location).setPositiveButton(R.string.ok, (dialog1, which1) -> {
                                // Open the app's settings page
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                // After sending the user to the app's settings page this screen
                                // finishes; cancelling or backing out of the first warning
                                // finishes it too.
                                finish();
                            }).setCancelButtonGone().create().show()).setNegativeButton(R.string.cancel, (dialog, which) -> WifiEasyEasySetup1.this.finish()).overrideCustomCancelListener(dialog -> WifiEasyEasySetup1.this.finish()).create().show();
                        }
                    });

                } else {
                    // API 26 and lower: the same check and dialog as the granted path above.
                    get_wifi_ssid();
                    if (SSID_wifi != null && ip_addr != 0) {
                        dialog_show = true;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        createDialog(wifi_set_dialog).show();

                    } else {
                        AlertCustomDialog.positiveClick positiveClick = new AlertCustomDialog.positiveClick() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                            }
                        };

                        new MsgDialog(WifiEasyEasySetup1.this, R.string.error,
                                R.string.device_need_to_connect_wifi, false, R.string.ok,
                                positiveClick).Show();

                    }
                }
            }
        });

        Button back = (Button) findViewById(R.id.Btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds the password dialog for wifi_set_dialog and returns it without showing it; any other
     * id falls through and returns null. It needs SSID_wifi and wifi_addr from get_wifi_ssid, and
     * it stores the dialog's SSID view so a later lookup updates that view.
     */
    private AlertCustomDialog createDialog(int itemId) {
        AlertCustomDialog result = null;

        switch (itemId) {
            case wifi_set_dialog:
                final String setup_wifi = getResources().getString(R.string.key_in_wifi_password);
                final View promptsView;
                LayoutInflater li = LayoutInflater.from(this);
                promptsView = li.inflate(R.layout.wifi_info_dialog, null);
                SSID = (TextView) promptsView.findViewById(R.id.SSID);
                final EditText wifi_pw = (EditText) promptsView.findViewById(R.id.password_edit);
                final CheckBox show_pw = (CheckBox) promptsView.findViewById(R.id.show_pw_checkBox);
                SSID.setText(SSID_wifi);
                show_pw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked shows the password as plain text by removing the transformation;
                        // unchecked masks it again.
                        if (show_pw.isChecked()) {
                            if (wifi_pw.getText().toString() != null)
                                wifi_pw.setTransformationMethod(null);
                        } else {
                            if (wifi_pw.getText().toString() != null) {
                                wifi_pw.setTransformationMethod(new PasswordTransformationMethod());
                            }
                        }
                    }
                });
                return new AlertCustomDialog(this)

                        .setCancelable(false)
                        .setTitle(setup_wifi)
                        .setView(promptsView)
                        .setPositiveButton(R.string.ok, (((dialog, which) -> {
                            // nextInt(93) gives 0..92, so randomNum is 33..125, a printable ASCII
                            // character; for example, 32 gives 65, which is 'A'.
                            int randomNum = (new Random().nextInt(93) + 33) % 127;
                            if (randomNum < 33) {
                                randomNum += 33;
                            }
                            random_char = Character
                                    .toChars(randomNum);
                            final char[] random_char1;
                            // After get_wifi_ssid, wifi_addr always has two hex digits, so indexes
                            // 0 and 1 exist.
                            random_char1 = wifi_addr.toCharArray();
                            Log.i(_TAG,
                                    String.format("random_char[0] = %c",
                                            random_char[0]));
                            String pw = wifi_pw.getText().toString();
                            // Packs the random character, the two hex digits, the SSID, the fixed
                            // separator &!^~ and the password; for example, 'A', "05", Home and
                            // abc give A05Home&!^~abc.
                            String SSID_wifi1 = String.format("%c%c%c%s&!^~%s",
                                    random_char[0], random_char1[0], random_char1[1],
                                    SSID_wifi, pw);
                            // The debug log masks the password with ****.
                            if (NewHomeListPage.Debug_only) {
                                Log.i(_TAG, String.format(
                                        "ssid and pw = %c%c%c%s&!^~%s",
                                        random_char[0], random_char1[0], random_char1[1],
                                        SSID_wifi, "****"));
                            }
                            Intent intent1 = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("SSID_wifi", SSID_wifi1);
                            bundle.putSerializable("CameraData", cd);
                            bundle.putInt("Home", from_home);
                            intent1.putExtras(bundle);
                            // NO_USER_ACTION keeps this switch from triggering onUserLeaveHint.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            intent1.setClass(WifiEasyEasySetup1.this, WifiEasyEasySetup3.class);
                            // Request code 0 is the one onActivityResult handles.
                            startActivityForResult(intent1, 0);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(wifi_pw.getWindowToken(), 0);
                        })))

                        .setNegativeButton(R.string.cancel, (((dialog, which) -> {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(wifi_pw.getWindowToken(), 0);
                            // Cancel keeps this screen open, and the next tap on Next builds a new
                            // dialog.
                            dialog_show = false;
                        })))

                        .overrideCustomCancelListener(dialog -> {
                            // Same cleanup as Cancel, plus an explicit dismiss.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(wifi_pw.getWindowToken(), 0);
                            dialog_show = false;
                            dialog.dismiss();
                        })
                        .create();
        }

        return result;
    }

    /**
     * Reads the current connection and sets ip_addr, wifi_addr and SSID_wifi, which the Next check
     * and the password dialog use.
     */
    public void get_wifi_ssid() {

        List<WifiConfiguration> wifiConfiguration;
        String wifi_service = Context.WIFI_SERVICE;
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(wifi_service);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Calls getWifiApConfiguration by reflection only to log the hotspot SSID; the result sets
        // no field, and failures are printed and then ignored.
        for (Method method : wifiManager.getClass().getDeclaredMethods()) {
            if (method.getName().equals("getWifiApConfiguration")) {
                try {
                    WifiConfiguration config = (WifiConfiguration) method
                            .invoke(wifiManager);
                    Log.i(_TAG, "get ssid = " + config.SSID);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        ip_addr = (wifiInfo.getIpAddress() >> 24) & 0XFF;
        // Pads the value to two hex digits: 5 becomes "05", while 200 becomes "C8".
        if (ip_addr >= 16) {
            wifi_addr = Integer.toHexString(ip_addr).toUpperCase();
        } else {
            wifi_addr = '0' + Integer.toHexString(ip_addr).toUpperCase();
        }
        // Zero means no address, so the SSID is not looked up and SSID_wifi keeps any earlier
        // value.
        if (ip_addr != 0) {
            int current_networkId = wifiInfo.getNetworkId();
            wifiConfiguration = wifiManager.getConfiguredNetworks();
            boolean found = false;
            if (wifiConfiguration != null) {
                for (WifiConfiguration wC : wifiConfiguration) {
                    // Matches the saved network by id and strips the quotes around its SSID.
                    if (wC.networkId == current_networkId) {
                        SSID_wifi = wC.SSID.replace("\"", "");
                        found = true;
                        break;
                    }
                }
            }
            // Newer platforms return no configured networks, so the connection's own SSID is used.
            String current_ssid = wifiInfo.getSSID();
            // "<unknown ssid>" is the placeholder the platform returns when the SSID can't be
            // read, so it is never stored.
            if (!found && current_ssid != null && !"<unknown ssid>".equals(current_ssid)) {
                SSID_wifi = current_ssid.replace("\"", "");
            }
        }
        if (NewHomeListPage.Debug_only) {
            Log.i(_TAG, String.format("ssid = %s,wifi addr = %s", SSID_wifi, wifi_addr));
        }
        // SSID is only set once createDialog has run; this updates the dialog that was already
        // built.
        if (SSID != null) {
            SSID.setText(SSID_wifi);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK goes on. Any other result (backing out of the next step, its try again
        // 666 or its already added 881) leaves this screen open.
        if (requestCode == 0) {
            // Continues only when the result carries extras with a CameraData.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle1 = data.getExtras();
                // Uses the camera returned by the next step, not the one this screen received.
                CameraData cd = (CameraData) bundle1.getSerializable("CameraData");
                // Asks NewHomeListPage for this camera's online status, then sets camColor to 1
                // before handing the camera back.
                NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
                cd.camColor = 1;
                bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                // Returns the camera on the intent that started this screen, and replaces the
                // bundle field on the way.
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        Log.e("WifiEasyEasySetup1", "onPause");

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance keeps its
        // own reference.
        if (wifi_page == this) {
            wifi_page = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.e("WifiEasyEasySetup1", "onBackPressed, get BACK key!!!");
        super.onBackPressed();
    }
}
