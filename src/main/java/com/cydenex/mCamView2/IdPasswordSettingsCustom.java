/*
 * Collects a camera name, a nine-digit camera ID, an admin name and a password, checks them, and
 * stores a CameraData record through the view model and the shared camera list. It then polls
 * until the camera reports online, verifies the credentials, and returns the record to the caller.
 * onCreate fills the form from an incoming "CameraData" extra, or from a fresh record when there
 * is none. The QR button goes through doQrScan, which starts CameraTestActivity with request code
 * 995 once the camera permission is held; onActivityResult copies the scanned record back into the
 * fields. The OK handler starts a polling thread that shares cd, alwayCheckCameraStatus and the
 * two counters with a main-thread Handler, which either finishes with RESULT_OK or removes the
 * provisional record.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraTask.GetNodeidInfoTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableTransparentEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Directory;
import com.cydenex.utility.EncryptStringInputFilter;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.SVPasswordTransformationMethod;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.IdPasswordSettingsCustomViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Holds the form widgets, the record being edited (cd) and the state shared between the OK
 * handler, its polling thread and its Handler.
 */
public class IdPasswordSettingsCustom extends FragmentActivity {
    private static final String _TAG = "IdPasswordCustom";


    /**
     * The four input fields; the click handlers fetch camName_et and camID_et again by id before
     * using them.
     */
    ClearableTransparentEditText camName_et, camID_et, password_et, admin_et;
    RelativeLayout camNameLayout, camIdLayout, pwLayout, updateIcon_layout, streamLayout, saveAdminLayout,adminLayout;

    View v_name, v_id, v_pw, v_updateIcon, v_stream, v_saveAdmin;
    ToggleButton streamingType_btn, dynamicIconUpdate_btn;
    Intent intent;
    CustomProgressDialog custom_dialog;
    Bundle bundle;
    CameraData cd;
    /**
     * True only when the screen was opened with from_home other than 1 and a non-empty incoming
     * name; it decides whether the old ID's folder is removed after a successful check.
     */
    boolean edit_entry = false;
    /**
     * The camera ID the form was filled with, from the incoming extra or a scan result, compared
     * with the entered ID to detect a changed ID.
     */
    String old_camid = null;

    private IdPasswordSettingsCustomViewModel viewModel;
    String c2dm_registerid;
    /**
     * Copied from the incoming or scanned record into cd.support_sdCard without change; stays -1
     * when no record was supplied.
     */
    int suport_SD = -1;

    /**
     * Set true in onCreate when at least one back-facing camera exists.
     */
    boolean support_qr_code = false;
    String cam_save_account, cam_save_pw;
    /**
     * Only the name watcher uses this pattern, to test text pasted in a single edit; a paste whose
     * text does not fully match is undone.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    Pattern pattern_for_camName = Pattern.compile(reg);

    /**
     * resetText marks the change caused by the watcher's own setText, so that change is skipped
     * once; tmp_str and cursorPos hold the text and cursor position from before the edit.
     */
    boolean resetText;
    String tmp_str;
    int cursorPos = 0;

    ZwaveShareData shareData = ZwaveShareData.instance();

    /**
     * Read from the "Home" extra. A value of 1 selects the manual-input title and the global list
     * for name checks; 0 selects the per-home list.
     */
    int from_home = 0;
    /**
     * Volatile because the click handler and the cancel listener write it on the main thread while
     * the polling thread reads it as its loop condition.
     */
    volatile boolean alwayCheckCameraStatus = true;
    /**
     * Status polls left before timing out. Each pass sleeps one second, so 5 gives about five
     * seconds.
     */
    int checkCameraCount = 5;
    /**
     * Credential-check attempts left. It is reset to 5 when the camera comes online, and failure
     * messages appear only on the last attempt.
     */
    int checkCameraAdminCount = 5;
    /**
     * msg and mHandler are created in the OK handler; the polling thread posts to mHandler, and
     * the handler re-posts to itself to retry.
     */
    Message msg;
    Handler mHandler;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_password_settings_custom);
        // Applies the bundled font to every view under faceLayout.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup parentGroup = (ViewGroup) findViewById(R.id.faceLayout);
        shareData.setFont(parentGroup, font);

        // createDialog is called on the shared instance, and the dialog it returns replaces the
        // reference kept in custom_dialog.
        custom_dialog = CustomProgressDialog.customProgressDialog;
        custom_dialog = custom_dialog.createDialog(IdPasswordSettingsCustom.this);
        viewModel = ViewModelProviders.of(this).get(IdPasswordSettingsCustomViewModel.class);

        // Pans the window instead of resizing it when the keyboard opens, and forces the keyboard
        // open when the screen starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Installs the app crash handler for all threads unless the splash screen disabled it.
        if(!SplashScreen.disable_chash_handle) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(IdPasswordSettingsCustom.this));
        }

        //check for a back-facing camera to scan qr codes
        CameraInfo cameraInfo = new CameraInfo();
        // Any back-facing camera sets support_qr_code; with zero cameras the loop does not run and
        // the flag stays false.
        int numberOfCameras =  Camera.getNumberOfCameras();
        for(int i=0; i <numberOfCameras; i++){
            Camera.getCameraInfo(i, cameraInfo);
            if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) {
                support_qr_code = true;
            }
        }

        camName_et = (ClearableTransparentEditText) findViewById(R.id.cameraName_editText);
        intent = getIntent();
        bundle = intent.getExtras();

        // These locals hide the fields of the same names, and the OK listener below reads the
        // locals.
        ToggleButton save_account_tb = (ToggleButton) findViewById(R.id.sava_admin_account_tb);
        ToggleButton streamingType_btn = (ToggleButton) findViewById(R.id.streamingTypeBtn_idPasswd);
        ToggleButton dynamicIconUpdate_btn = (ToggleButton) findViewById(R.id.dynamicIconUpdateBtn_idPasswd);

        camNameLayout = (RelativeLayout) findViewById(R.id.cameraName_layout);
        camIdLayout = (RelativeLayout) findViewById(R.id.camId_idPasswd_layout);
        pwLayout = (RelativeLayout) findViewById(R.id.password_idPasswd_layout);
        updateIcon_layout = (RelativeLayout) findViewById(R.id.dynamicIconUpdate_idPasswd_layout);
        streamLayout = (RelativeLayout) findViewById(R.id.streamingType_idPasswd_layout);
        saveAdminLayout = (RelativeLayout) findViewById(R.id.sava_admin_account_layout);

        v_name = (View) findViewById(R.id.View00);
        v_id = (View) findViewById(R.id.View01);
        v_pw = (View) findViewById(R.id.View02);
        v_updateIcon = (View) findViewById(R.id.View03);
        v_stream = (View) findViewById(R.id.View04);
        v_saveAdmin = (View) findViewById(R.id.View05);


        TextView tv = (TextView) findViewById(R.id.text_title);
        tv.setText(R.string.new_gateway_idpassword_msg);
        TextView streamingType = (TextView) findViewById(R.id.streamingType_idPasswd);
        streamingType.setSelected(true);

        TextView textview2 = (TextView) findViewById(R.id.sava_admin_account);
        textview2.setSelected(true);

        TextView textview3 = (TextView) findViewById(R.id.dynamicIconUpdate_idPasswd);
        textview3.setSelected(true);

        camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);

        TextView TitleText = (TextView) findViewById(R.id.textView1);

        // The argument 9 matches the nine-character ID length that the OK handler requires.
        camID_et.setFilters(9);
        camID_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        password_et = (ClearableTransparentEditText) findViewById(R.id.password_editText);

        admin_et = (ClearableTransparentEditText) findViewById(R.id.admin_editText);

        saveAdminLayout.setVisibility(View.GONE);
        camName_et.editText.requestFocus();
        // The password field has no suggestions, is masked by SVPasswordTransformationMethod, and
        // is filtered by EncryptStringInputFilter built with 18.
        password_et.editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password_et.editText.setTransformationMethod(new SVPasswordTransformationMethod());
        password_et.editText.setFilters(new InputFilter[]{new EncryptStringInputFilter(18)});


        // With no extras, or with extras but no "CameraData", a fresh CameraData is used so the OK
        // handler always has a record to fill.
        if (bundle != null) {
            cd = (CameraData) bundle.getSerializable("CameraData");
            from_home = bundle.getInt("Home");
            if (cd != null) {
                suport_SD = cd.support_sdCard;
                cam_save_account = cd.save_account;
                cam_save_pw = cd.save_password;

                camName_et.setText(cd.name);
                old_camid = cd.camId;
                camID_et.setText(old_camid);
                password_et.setText(cd.password);

                // For the listed model ids the streaming toggle and its label are hidden; for
                // other models the toggle is checked when streamingType is 0.
                if( (cd.model_id==101) || (cd.model_id==102) || (cd.model_id==26) || (cd.model_id==25) || (cd.model_id==24) || (cd.model_id==23) ||
                        (cd.model_id == 132 || cd.model_id==131) ||(cd.model_id==133) || (cd.model_id==135) || (cd.model_id==136)|| (cd.model_id==151) || (cd.model_id==152) ||
                        (cd.model_id==142) || (cd.model_id==141) || (cd.model_id==111) || (cd.model_id==112) || (cd.model_id==121) || (cd.model_id==110) ) {
                    streamingType_btn.setVisibility(View.GONE);
                    streamingType.setVisibility(View.GONE);

                } else {
                    streamingType_btn.setChecked((cd.streamingType == 0));
                }
                // Only the value 1 checks these toggles; any other value, including 0, leaves them
                // unchecked.
                if (1 == cd.updateIcon) {
                    dynamicIconUpdate_btn.setChecked(true);
                } else {
                    dynamicIconUpdate_btn.setChecked(false);
                }

                if (1 == cd.save_admin) {
                    save_account_tb.setChecked(true);
                } else {
                    save_account_tb.setChecked(false);
                }
                // Opened from home: the manual-input title is shown, the icon-update row is
                // hidden, and edit_entry is false even though the fields were pre-filled.
                if (1 == from_home) {
                    TitleText.setText(R.string.manual_input);
                    updateIcon_layout.setVisibility(View.GONE);
                    v_updateIcon.setVisibility(View.GONE);
                    edit_entry = false;

                } else {
                    // A null or empty incoming name counts as a new entry; otherwise the screen
                    // edits an existing camera.
                    if ((cd.name == null) || (cd.name.equalsIgnoreCase(""))) {
                        edit_entry = false;
                    } else {
                        edit_entry = true;
                    }
                    TitleText.setText(R.string.conmenu_edit_camid_password);
                    TitleText.setTextSize(14);
                }
            } else {
                TitleText.setText(R.string.manual_input);
                cd = new CameraData();
            }
        } else {
            TitleText.setText(R.string.manual_input);
            cd = new CameraData();
        }
        final View qrcode_bt = findViewById(R.id.qrcode_bt);
        // Starts the QR scan flow, which may first ask for the camera permission.
        qrcode_bt.setOnClickListener(v -> doQrScan());

        //ok button
        Button ok = (Button) findViewById(R.id.ok_idPasswd);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection (status 0), the press does nothing and shows no message.
                if( NetworkUtil.getConnectivityStatus(IdPasswordSettingsCustom.this) == 0 )	{
                    // without a network connection the camera status cannot be checked
                    return;
                }
                // Reset on each press so a new polling loop can run after an earlier cancel or
                // timeout cleared the flag.
                alwayCheckCameraStatus = true;

                // The name must contain a non-space character; otherwise the "name cannot be null"
                // message at the end of this handler is shown.
                if ((camName_et.getText().length() > 0) && (camName_et.getText().trim().length() != 0)){
                    // Names longer than 20 characters are rejected before any other check.
                    if(camName_et.getText().length() > 20){
                        new MsgDialog(IdPasswordSettingsCustom.this, R.string.home_name_max).Show();
                        return;
                    }
                    // The watcher is attached only after a press passes the name checks, so it
                    // guards later edits of the name, not the first entry.
                    TextWatcher textWatcher = new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                            // Saves the cursor and the text from before the change, except for the
                            // change caused by the watcher's own reset.
                            if (!resetText) {
                                cursorPos = camName_et.getSelectionEnd();
                                tmp_str = s.toString();
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            if (!resetText) {
                                int countValue=s.toString().length();
                                // Example: "Cam" with the cursor at 3 becomes "CamABC", so
                                // sub_count is 3 and "ABC" is tested against the pattern; typing
                                // one character gives 1 and is not tested.
                                int sub_count=countValue-tmp_str.length();
                                if(sub_count>=2){
                                    //IME paste
                                    String ss=s.toString().substring(cursorPos, countValue);
                                    if(!pattern_for_camName.matcher(ss).matches()){
                                        // The flag is set before setText, so the callbacks caused
                                        // by the restore skip the check and clear the flag again.
                                        resetText = true;
                                        camName_et.setText(tmp_str);
                                        camName_et.invalidate();
                                    }
                                }

                            } else {
                                resetText = false;
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };
                    Log.i(_TAG,"cam name = "+camName_et.getText().toString());
                    camName_et.addTextChangedListener(textWatcher);


                    //check the name can't be same with other gateway's name
                    camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);
                    // The ID field is fetched again and given the numeric input type and the
                    // nine-character filter before it is read.
                    camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    camID_et.setFilters(9);
                    ArrayList<CameraData> mDatas;
                    // Opened outside home (0): the list for the home held in NewHomeMainPage.cd is
                    // used. Otherwise the global camera list is used.
                    if(0 == from_home){
                        mDatas = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);
                    }else{
                        mDatas = shareData.camDataArrayList;
                    }
                    CameraData name_cd;
                    // With from_home 1 both sources are the global list, so the count and the
                    // entries come from the same list.
                    int param = (1 == from_home)?shareData.camDataArrayList.size():mDatas.size();
                    for (int i = 0; i < param; i++) {
                        if(1 == from_home){
                            name_cd = shareData.camDataArrayList.get(i);
                        }else{
                            name_cd = mDatas.get(i);
                        }
                        // The check against the home's own name runs inside the loop, so it
                        // happens only when the list has at least one entry.
                        if(0 == from_home){
                            if(camName_et.getText().toString().equalsIgnoreCase(name_cd.name)){
                                new MsgDialog(IdPasswordSettingsCustom.this, R.string.gateway_name_can_not_be_the_same).Show();
                                return ;
                            }
                            if(camName_et.getText().toString().equalsIgnoreCase(NewHomeMainPage.cd.name)){
                                new MsgDialog(IdPasswordSettingsCustom.this, R.string.gateway_name_can_not_be_the_same).Show();
                                return ;
                            }
                        }
                        // Comparisons ignore case, so "Front" and "front" count as the same name.
                        if (camName_et.getText().toString().equalsIgnoreCase(name_cd.name)) {
                            new MsgDialog(IdPasswordSettingsCustom.this, R.string.home_name_can_not_be_the_same).Show();
                            return;
                        }
                    }
                    // the ids 000000000 and 111111111 are rejected
                    if(camID_et.getText().toString().equals("000000000") || camID_et.getText().toString().equals("111111111")) {
                        new MsgDialog(IdPasswordSettingsCustom.this, R.string.this_gatewayid_does_not_exist).Show();
                        return;
                    }

                    // An ID of exactly nine characters then goes through
                    // CameraUtils.checkCameraIdIsVaild; any other length gets the nine-digit
                    // message.
                    if (9 != camID_et.getText().length()) {
                        new MsgDialog(IdPasswordSettingsCustom.this, R.string.camId_must_be_9_digits_long_numeric_value).Show();
                        return;
                    }else {
                        if(!CameraUtils.checkCameraIdIsVaild(camID_et.getText())){
                            new MsgDialog(IdPasswordSettingsCustom.this, R.string.this_camID_does_not_exist).Show();
                            return;
                        }
                    }
                    // cd is changed only after every name and ID check has passed, so a rejected
                    // press leaves the record as it was.
                    cd.name = camName_et.getText();
                    cd.camId = camID_et.getText();
                    // The condition is true when the admin name is empty, and that case shows the
                    // "auth not null" error.
                    if ((!admin_et.getText().equals("")) == false) {
                        new MsgDialog(IdPasswordSettingsCustom.this, R.string.error, R.string.authnotnull, false, R.string.ok, (dialog, whichButton) -> {

                        }).Show();
                        return;
                    }
                    // The admin name and password are stored through encryptDecryptString. The same
                    // call reads them back after a scan.
                    cd.save_account = AESUtils.encryptDecryptString(admin_et.getText());
                    cd.save_password = AESUtils.encryptDecryptString(password_et.getText());
                    // The push registration id is copied only when it exists; otherwise
                    // cd.registerId keeps its previous value.
                    c2dm_registerid = SplashScreen.registrationId;
                    if (c2dm_registerid != null) {
                        cd.registerId = c2dm_registerid;
                        Log.i(_TAG,"id add_ c2dm_registerid ==" + c2dm_registerid);
                    } else {
                        Log.i(_TAG,"registerid is null");
                    }


                    // The listed models always get streaming type 0, and other models take it from
                    // the toggle. The database step below then sets streamingType to 0 and
                    // updateIcon to 1 whatever these give.
                    if ((cd.model_id == 101) || (cd.model_id==102) || (cd.model_id == 26) || (cd.model_id == 26) ||(cd.model_id == 25) || (cd.model_id == 24) || (cd.model_id==23) ||
                            (cd.model_id == 132 || cd.model_id==131) ||(cd.model_id==133) || (cd.model_id==135) || (cd.model_id==136)|| (cd.model_id==151) || (cd.model_id==152) ||
                            (cd.model_id==142) || (cd.model_id==141)|| (cd.model_id==111) || (cd.model_id==112) || (cd.model_id==121) || (cd.model_id==110) || (cd.model_id ==210) ) {
                        cd.streamingType = 0;
                    } else {
                        cd.streamingType = ((streamingType_btn.isChecked()) ? 0 : 1);
                    }
                    cd.updateIcon = (dynamicIconUpdate_btn.isChecked()) ? 1 : 0;
                    //support the sdcard
                    cd.support_sdCard = suport_SD;
                    cd.save_admin = (save_account_tb.isChecked()) ? 1 : 0;


                    // When the save toggle is off, the encrypted admin name and password are
                    // dropped from the record.
                    if (1 != cd.save_admin) {
                        cd.save_admin = 0;
                        cd.save_account = null;
                        cd.save_password = null;
                    }

                    boolean add_cam_id_file = false;
                    // Editing with a changed id removes the old id's folder once the credential
                    // check passes. Editing with the same id keeps it. New entries always get a folder.
                    if (edit_entry) {
                        if (old_camid.equalsIgnoreCase(cd.camId)) {
                            add_cam_id_file = false;
                        } else {
                            add_cam_id_file = true;
                        }
                    } else {
                        add_cam_id_file = true;
                    }

                    // The folder is created in the app's private files directory, named after the
                    // camera ID, and its path is stored in cd.path.
                    if (add_cam_id_file) {
                        File update_pic = getFileStreamPath(cd.camId);
                        cd.path = update_pic.toString();
                        update_pic.mkdir();
                    }

                    //add data to db
                    if (cd != null) {
                        // The new seven-byte function_bits array is all zero, so the online bit
                        // tested by the polling thread reads 0 until other code updates this same
                        // object, which is also the entry added to the shared list.
                        cd.homeId = cd.camId;
                        cd.streamingType = 0;
                        cd.updateIcon = 1;
                        cd.is_use_gallery = 0;
                        cd.function_bits = new byte[7];
                        // addCameraInfo returning false leads to the "already added" branch below,
                        // which names the camera that already uses this ID.
                        if (viewModel.addCameraInfo(cd)) {
                            shareData.camDataArrayList.add(cd);
                            try {
                                // The progress dialog is cancellable. Cancelling stops polling,
                                // resets the poll count, deletes the record from the database and
                                // the shared list under the list's lock, and finishes without
                                // setting a result.
                                if (custom_dialog != null && !custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                    custom_dialog.setOnCancelListener(new OnCancelListener() {

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            if (custom_dialog.isShowing()) {
                                                custom_dialog.dismiss();
                                            }
                                            alwayCheckCameraStatus = false;
                                            checkCameraCount = 5;
                                            synchronized (shareData.camDataArrayList) {
                                                viewModel.deleteSubCameraInfo(cd.camId);
                                                shareData.camDataArrayList.remove(cd);
                                            }
                                            Log.i(_TAG,"dialog is showing" + " and control add failed!");
                                            finish();
                                        }
                                    });
                                }
                            } catch (NullPointerException e) {
                                Log.i(_TAG,e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i(_TAG,e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i(_TAG,e.toString());
                            }
                            msg = new Message();
                            // Created on the main thread inside the click handler, so
                            // handleMessage runs on the main thread even when the polling thread
                            // posts to it.
                            mHandler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    // what 0 means the camera came online and its credentials are
                                    // checked. 1 and 2 mean polling timed out, with a non-zero or
                                    // a zero function byte.
                                    switch(msg.what) {
                                        case 0:

                                            // When the client model is not valid, an "authority
                                            // not allowed" dialog is shown and no credential check
                                            // runs.
                                            if(CameraUtils.checkCameraIsVaild(cd.clientModelID)) {
                                                //get the camera node info to check the username and password for this camID
                                                new GetNodeidInfoTask(cd, 0, new GetNodeidInfoTask.Callback() {
                                                    @Override
                                                    public void onPreExecute() {

                                                    }

                                                    @Override
                                                    public void onPostExecute(byte[] data) {
                                                        CameraFailReasonParseData parseData = new CameraFailReasonParseData(data);
                                                        // A response code of 0 means the credentials passed.
                                                        // cd goes back to the caller in the result bundle.
                                                        // No reply (null) takes the retry and offline path.
                                                        if (data != null && parseData.responseCode == 0) {
                                                            if (custom_dialog != null && custom_dialog.isShowing()) {
                                                                custom_dialog.dismiss();
                                                            }
                                                            // The old ID's folder is removed only when an
                                                            // existing entry was edited to a different ID.
                                                            if (edit_entry && !old_camid.equalsIgnoreCase(cd.camId)) {
                                                                Directory.remove(getFileStreamPath(old_camid));
                                                            }
                                                            // bundle is null when the screen started without
                                                            // extras. The result carries cd under "CameraData"
                                                            // in the intent field, which doQrScan may have
                                                            // replaced.
                                                            if (bundle == null) bundle = new Bundle();
                                                            bundle.putSerializable("CameraData", cd);
                                                            intent.putExtras(bundle);
                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        } else {
                                                            Log.i("EricTest", "onPostExecute checkCameraAdminCount:" + checkCameraAdminCount);
                                                            // Fail reasons 13 to 17 show the username error at
                                                            // once and set the count to 0. The decrement below
                                                            // then gives -1, so no retry follows and the record
                                                            // is removed.
                                                            if (parseData.hasFailCode) {
                                                                switch (parseData.failReason) {
                                                                    case 13:
                                                                    case 14:
                                                                    case 15:
                                                                    case 16:
                                                                    case 17:

                                                                        checkCameraAdminCount = 0;
                                                                        new MsgDialog(IdPasswordSettingsCustom.this, R.string.usernameerror).Show();
                                                                        break;
                                                                    default:
                                                                        // Other fail reasons show a dialog only on the last
                                                                        // attempt, when the count is 1.
                                                                        if (checkCameraAdminCount == 1) {
                                                                            AlertCustomDialog challengeDialog = new AlertCustomDialog(IdPasswordSettingsCustom.this)
                                                                                    .setTitle(R.string.error)
                                                                                    .setMessage(FailCodeConverter.toString(getResources(), parseData.failReason))
                                                                                    .setPositiveButton(R.string.ok, null)
                                                                                    .setCancelButtonGone();
                                                                            challengeDialog.create().show();
                                                                        }
                                                                        break;
                                                                }
                                                            } else {
                                                                // Without a fail code, the last attempt shows the
                                                                // username error for reason 26 and the offline
                                                                // message for any other reason.
                                                                if (checkCameraAdminCount == 1) {
                                                                    if (parseData.failReason == 26) {
                                                                        new MsgDialog(IdPasswordSettingsCustom.this, R.string.usernameerror).Show();
                                                                    } else {
                                                                        new MsgDialog(IdPasswordSettingsCustom.this, R.string.gatewayoffline).Show();
                                                                    }

                                                                }
                                                            }

                                                            // Example: attempts run at counts 5, 4, 3, 2 and 1.
                                                            // The fifth failure shows its message, the count
                                                            // drops to 0, and the record is deleted instead of
                                                            // posting message 0 again.
                                                            checkCameraAdminCount--;
                                                            if (checkCameraAdminCount > 0) {
                                                                mHandler.sendEmptyMessage(0);
                                                            } else {
                                                                if (custom_dialog != null && custom_dialog.isShowing()) {
                                                                    custom_dialog.dismiss();
                                                                }
                                                                // After the last failure the record leaves the
                                                                // database and the shared list, but the activity
                                                                // stays open so the user can correct the fields.
                                                                checkCameraCount = 5;
                                                                viewModel.deleteSubCameraInfo(cd.camId);
                                                                shareData.camDataArrayList.remove(cd);
                                                            }
                                                        }
                                                    }
                                                }).execute();

                                            }else {
                                                if(custom_dialog != null && custom_dialog.isShowing()) {
                                                    custom_dialog.dismiss();
                                                }
                                                AlertCustomDialog challengeDialog = new AlertCustomDialog(IdPasswordSettingsCustom.this)
                                                        .setTitle(R.string.error)
                                                        .setMessage(R.string.authority_not_allowed)
                                                        .setPositiveButton(R.string.ok, null)
                                                        .setCancelButtonGone();
                                                challengeDialog.create().show();
                                                return;
                                            }
                                            break;
                                        case 1:
                                            // Cases 1 and 2 act only while the progress dialog is
                                            // showing; after a cancel it is already dismissed, so
                                            // the record is not removed twice.
                                            try {
                                                if (custom_dialog!=null && custom_dialog.isShowing()) {
                                                    custom_dialog.dismiss();
                                                    alwayCheckCameraStatus = false;
                                                    checkCameraCount = 5;
                                                    synchronized (shareData.camDataArrayList) {
                                                        viewModel.deleteSubCameraInfo(cd.camId);
                                                        shareData.camDataArrayList.remove(cd);
                                                    }
                                                    new MsgDialog(IdPasswordSettingsCustom.this, R.string.this_control_have_problem).Show();
                                                }
                                            } catch (NullPointerException e) {
                                                Log.i(_TAG,e.toString());
                                            } catch (IllegalArgumentException e) {
                                                Log.i(_TAG,e.toString());
                                            } catch (WindowManager.BadTokenException e) {
                                                Log.i(_TAG,e.toString());
                                            }
                                            break;
                                        case 2:
                                            try {
                                                if (custom_dialog!=null && custom_dialog.isShowing()) {
                                                    custom_dialog.dismiss();
                                                    alwayCheckCameraStatus = false;
                                                    checkCameraCount = 5;
                                                    synchronized (shareData.camDataArrayList) {
                                                        viewModel.deleteSubCameraInfo(cd.camId);
                                                        shareData.camDataArrayList.remove(cd);
                                                    }
                                                    new MsgDialog(IdPasswordSettingsCustom.this, R.string.gatewayoffline).Show();
                                                }
                                            } catch (NullPointerException e) {
                                                Log.i(_TAG,e.toString());
                                            } catch (IllegalArgumentException e) {
                                                Log.i(_TAG,e.toString());
                                            } catch (WindowManager.BadTokenException e) {
                                                Log.i(_TAG,e.toString());
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    super.handleMessage(msg);
                                }
                            };
                            //start thread
                            Thread checkCameraAliveThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // The loop ends only when alwayCheckCameraStatus is cleared.
                                    // That happens when the camera comes online, on cancel, or
                                    // when the timeout branch posts case 1 or 2.
                                    while(alwayCheckCameraStatus){
                                        try {
                                            // Each pass looks for the list entry with this ID
                                            // under the list's lock, then tests the bit with value
                                            // 8 in function_bits[1]. For example, 0x0A & 8 gives 8
                                            // (online), and 0x02 & 8 gives 0.
                                            if(0 < checkCameraCount) {
                                                Log.i(_TAG,"always check camera status");
                                                synchronized (shareData.camDataArrayList) {
                                                for(int i = 0; i < shareData.camDataArrayList.size(); i++){
                                                    if(shareData.camDataArrayList.get(i).camId.equals(cd.camId)){
                                                        Log.i(_TAG,String.format("model id = %d, cd.function_bits[1]= %d", cd.model_id, cd.function_bits[1]));
                                                        if(8 == (cd.function_bits[1] & 8))
                                                        {
                                                            //it comes online
                                                            cd = new CameraData();
                                                            // cd now refers to the list entry, so the credential
                                                            // check and the later cleanup use the same object as
                                                            // the list.
                                                            cd = shareData.camDataArrayList.get(i);
                                                            Log.i(_TAG,String.format("cd model id = %d", cd.model_id));
                                                            // Gives the credential check its full five attempts
                                                            // before message 0 is posted.
                                                            checkCameraAdminCount =5;
                                                            msg = mHandler.obtainMessage();
                                                            msg.what = 0;
                                                            msg.sendToTarget();
                                                            // After a match the rest of the pass still runs: the
                                                            // thread sleeps one second, sends one more status
                                                            // request and decrements the count before the loop
                                                            // condition ends it.
                                                            alwayCheckCameraStatus = false;
                                                        }
                                                        break;
                                                    }
                                                }
                                                }
                                                Thread.sleep(1000);
                                                // Asks for this ID's online status through
                                                // NewHomeListPage before the next pass tests the bit
                                                // again.
                                                NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
                                                checkCameraCount--;
                                            } else {
                                                //it is already times out and no reply
                                                if (cd.function_bits[1] > 0) {
                                                    Log.i("ClementDebug", "run: msg.what = 1");
                                                    msg = mHandler.obtainMessage();
                                                    msg.what = 1;
                                                    msg.sendToTarget();

                                                } else {
                                                        Log.i("ClementDebug", "run: msg.what = 2");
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
                                }
                            });
                            checkCameraAliveThread.start();

                        } //add db end
                        else {
                            try {
                                if (custom_dialog != null && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (NullPointerException e) {
                                Log.i(_TAG,e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i(_TAG,e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i(_TAG,e.toString());
                            }
                            new MsgDialog(IdPasswordSettingsCustom.this, R.string.addcam_camid_already_exists);
                            // The error text adds, in brackets, the name of the camera that
                            // already has this ID.
                            String failStr = IdPasswordSettingsCustom.this.getString(R.string.thisidhasalreadybeenadded) +"\n ("+viewModel.getExistedCameraName(cd.camId)+")";
                            new MsgDialog(IdPasswordSettingsCustom.this, R.string.error, failStr, false, R.string.ok, (dialog, whichButton) -> {

                            }).Show();
                        }
                    }
                } else {
                    new MsgDialog(IdPasswordSettingsCustom.this, R.string.gatewaynamecannotbenull).Show();
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.cancel_idPasswd);
        cancel.setSelected(true);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the three fields and returns RESULT_CANCELED with the
                // intent the screen was started with.
                camName_et = (ClearableTransparentEditText) findViewById(R.id.cameraName_editText);
                imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);
                camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);
                imm.hideSoftInputFromWindow(camID_et.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(password_et.getWindowToken(), 0);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * Without the camera permission, this asks for it with request code 1 and returns;
     * onRequestPermissionsResult repeats the launch when it is granted. With the permission, it
     * sends the current cd and from_home to CameraTestActivity with request code 995. The intent
     * and bundle fields are replaced, so a later RESULT_OK carries this new intent.
     */
    public void doQrScan() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(camName_et.editText.getWindowToken(), 0);
        if (ContextCompat.checkSelfPermission(
                IdPasswordSettingsCustom.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(
                    IdPasswordSettingsCustom.this,
                    Manifest.permission.CAMERA);

            // request the permission; the scan starts in onRequestPermissionsResult
            ActivityCompat.requestPermissions(IdPasswordSettingsCustom.this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
            return;
        }
        intent = new Intent();
        bundle = new Bundle();
        bundle.putSerializable("CameraData", cd);
        bundle.putInt("Home", from_home);
        intent.putExtras(bundle);
        intent.setClass(IdPasswordSettingsCustom.this, CameraTestActivity.class);
        startActivityForResult(intent, 995);
    }


    /**
     * Fields are cleared, the keyboard hidden and the dialog reference dropped only when the
     * activity is finishing, so leaving for the scan screen keeps the entered values.
     */
    @Override
    protected void onStop() {
        if (isFinishing()) {
            camName_et.editText.setText("");
            camID_et.editText.setText("");
            password_et.editText.setText("");
            admin_et.editText.setText("");
            AppUtils.hideSoftKeyboard(IdPasswordSettingsCustom.this);
            custom_dialog = null;
            Runtime.getRuntime().gc();
        }

        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Only request code 1 is handled. When it is granted, the scan is launched the same way as in
     * doQrScan; when it is denied, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(camName_et.editText.getWindowToken(), 0);
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putInt("Home", from_home);
                    intent.putExtras(bundle);
                    intent.setClass(IdPasswordSettingsCustom.this, CameraTestActivity.class);
                    startActivityForResult(intent, 995);
                }
                return;
            }
        }
    }

    @Override
    // define the result
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (NewHomeListPage.Debug_remote_logger) {
            Log2Remote.Send("IdPasswordCustomQR code scan after! requestCode " + requestCode);
        }
        if (requestCode == 995) {
            if (data !=null){
                Bundle dataBundle = data.getExtras();
                if (dataBundle != null) {
                    cd = (CameraData) dataBundle.getSerializable("CameraData");
                    from_home = bundle.getInt("Home");

                    suport_SD = cd.support_sdCard;
                    cam_save_account = cd.save_account;
                    cam_save_pw = cd.save_password;

                    old_camid = cd.camId;
                    camName_et.setText(cd.name);
                    camID_et.setText(old_camid);
                    // The saved password and admin name are passed through encryptDecryptString,
                    // the same call the OK handler uses to store them. The admin field is filled
                    // only when a non-empty value was saved.
                    password_et.setText(AESUtils.encryptDecryptString(cd.save_password));
                    if( (null != cd.save_account) && (!cd.save_account.equals("")) ) {
                        admin_et.setText(AESUtils.encryptDecryptString(cd.save_account));
                    }
                }
            }
            //workaround softkeyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        if (requestCode == 0) {
            if (data != null) {
                Bundle dataBundle = data.getExtras();
                if (dataBundle != null) {
                    String as_camID = dataBundle.getString("camID");
                    int length = as_camID.length();

                    camName_et = (ClearableTransparentEditText) findViewById(R.id.cameraName_editText);
                    camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);
                    camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    camID_et.setFilters(9);
                    // Any other length shows the nine-digit toast and leaves both fields
                    // unchanged.
                    if (length == 9) {
                        if (camName_et.getText().length() <= 0) {
                            camName_et.setText(as_camID);
                        }
                        camID_et.setText(as_camID);
                    } else
                        Toast.makeText(IdPasswordSettingsCustom.this, R.string.camId_must_be_9_digits_long_numeric_value, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Only passes the change to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Copies the whole of src into dst through file channels; dst is opened for writing, so any
     * earlier contents are replaced.
     */
    public void copy(File src, File dst) throws IOException {
        java.io.FileInputStream inStream = new java.io.FileInputStream(src);
        java.io.FileOutputStream outStream = new java.io.FileOutputStream(dst);
        java.nio.channels.FileChannel inChannel = inStream.getChannel();
        java.nio.channels.FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    /**
     * Returns 0 on success, -1, -2 or -3 for a bad magic, version or message type, and otherwise
     * the failed-reason byte. Header layout: bytes 0 and 1 hold the magic, bytes 2 and 3 the
     * big-endian total length, byte 5 the type (254 required) and byte 6 the version (1 required).
     */
    int parseReply(byte[] pkt) {

        if( (pkt[0] != (byte)0xAB) || (pkt[1] != (byte)0xCD) ) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        if(1 != pkt[6]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
            return -2;
        }
        if(254 != Utility.toUnsigned(pkt[5])) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
            return -3;
        }

        // Example: pkt[2] = 0x01 and pkt[3] = 0x80 give 256 + 128 = 384; toUnsigned keeps 0x80
        // from being read as negative.
        int gssMsgLenTotal = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        // Both start at 1, so a reply with no response-code entry fails with reason 1 unless the
        // two-byte value below overrides it.
        byte responseCode = 1;
        byte failedReason = 1;
        int result = 0;
        byte modelID = 0;

        if(NewHomeListPage.Debug_only)
        {
            // Debug builds log every byte up to the declared total length.
            for(int i = 0; i < gssMsgLenTotal; i++){
                Log.i(_TAG,String.format("data [%d] = 0x%x", i, pkt[i]));
            }
        }
        // walk the TLV entries: type byte, length byte, value
        for(int i = 6; i < gssMsgLenTotal;)
        {
            // Each entry takes its value length plus two header bytes; a length byte of 3 moves
            // the index on by 5.
            int tlv_len = Utility.toUnsigned(pkt[i+1]) + 2;

            switch (pkt[i])
            {
                case 9: // response code
                {
                    responseCode = pkt[i+2];
                    break;
                }
                case 10: // failed reason
                {
                    failedReason = pkt[i + 2];
                    break;
                }
                case 102: // two byte value, non-zero overrides the result below
                {
                    // This case falls through to default, which only breaks.
                    result = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
                }
                default: {
                    break;
                }
            }
            i = i + tlv_len;
        }

        // Any non-zero value from the two-byte entry forces success, whatever response code or
        // reason was read.
        if(0 != result) {
            responseCode = 0;
            failedReason = 0;
        }

        Log.d(_TAG, "Parse done!");
        // modelID is never changed from 0 and is only logged on success.
        if(responseCode == 0)
        {
            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
            return 0;
        }
        else
        {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
            return (int)failedReason;
        }
    }

}
