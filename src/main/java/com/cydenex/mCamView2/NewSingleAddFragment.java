/*
 * Lets the user add a camera, Z-Wave device, room or scene from one screen, using the page type
 * read from NewHomeMainPage when the view is built. Cameras and devices are added through other
 * activities whose results come back in onActivityResult. Rooms and scenes are named in dialogs
 * that pack the name into an int command array. send_zwave_cmd picks the command array and request
 * type, records the command number in send_zwave_type, and starts an AsyncTask that sends one UDP
 * request to a local port and waits for one reply. onPostExecute parses the reply and, based on
 * send_zwave_type, stores results, chains a follow-up command, opens the next screen or shows an
 * error through selete_show_dialog_type and onCreateDialog. Command arrays, names, node id and
 * dialog widgets are fields shared by these steps, so a dialog must fill send_cmd_data or
 * send_room_cmd_data before its command is sent.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeMainPageViewModel;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most state lives in plain fields that the click handlers, the background task and its
 * main-thread callback all read and write. Only one request should be in flight at a time: a
 * second send_zwave_cmd call replaces send_cmd_data, req_type and send_zwave_type before the first
 * reply is handled.
 */
public class NewSingleAddFragment extends Fragment {
    private static final String _TAG = "NewSingleAddFragment";

    private static final String UTF8 = "UTF-8";

    /**
     * Obtained from the hosting activity in onCreateView, so it is shared with the activity's
     * other users. It adds camera records (addSubCameraInfoInRealm), stores and selects scenes
     * after a scene fetch, and checks a scene name against hotkey names.
     */
    private NewHomeMainPageViewModel viewModel;
    /**
     * Dialog ids accepted by onCreateDialog. They are a separate numbering from the command
     * numbers of send_zwave_cmd, although SET_PUSH_NODE_DIALOG is also passed to send_zwave_cmd as
     * command 2 once a node has been named.
     */
    private static final int MODIFY_NODE_NAME_DIALOG = 5;
    private static final int Change_NODE_NAME = 0;
    private static final int Change_SCENE_NAME = 15;

    private static final int SET_PUSH_NODE_DIALOG = 2;

    private static final int ADD_FAILED_DIALOG = 6;
    private static final int REMOVE_FAILED_DIALOG = 7;
    private static final int GETTING_FAILED_DIALOG = 8;
    private static final int Time_Out = 1;
    private static final int SETTING_FAILED_DIALOG = 3;
    private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 9;
    private static final int ADD_NODE_MAX_ERROR = 10;
    private static final int NODE_NOT_EXIST_ERROR = 11;
    private static final int CONFILICTED_PROCESSING = 12;
    private static final int OPERATION_FAILED = 13;
    private static final int ADD_ROOM_NAME = 14;


    /**
     * Command array sent in the C_TO_GWR field of the next request. send_zwave_cmd points it at
     * one of the fixed arrays below. For commands 2 and 20 it instead keeps the array built by the
     * node or scene naming dialog, and command 20 writes its header into that array in place.
     */
    int[] send_cmd_data;
    /**
     * Built by the room naming dialog and copied into send_cmd_data by command 13.
     */
    int[] send_room_cmd_data;
    int send_cmd_status;

    /**
     * Filled by Parse_zwave_single_data from an add-node reply. The node id is later written into
     * element 7 of the rename command. The have-data value decides whether the naming dialog opens
     * at all.
     */
    String single_data_node_name;
    /**
     * Name typed in the node or scene dialog, with a NUL appended, and its UTF-8 byte length
     * including that NUL. The length drives the empty and too-long checks and the size of the
     * command array.
     */
    String get_node_name;
    int get_node_name_len;
    /**
     * Same pairing for the room dialog; only send_room_cmd_data is built from these.
     */
    String get_room_name;
    int get_room_name_len;
    int single_data_node_id;
    int single_data_node_name_have_data;
    String single_support_device_name;
    int single_data_generic;
    int single_data_specific;

    /**
     * Sent as the value of the tag-1 field in every request packet.
     */
    int[] channel_number = {0, 0};

    /**
     * Each fixed command array follows the layout the naming dialogs also build: elements 0 and 1
     * form a 16-bit command word, elements 2 and 3 a 16-bit length that counts the elements after
     * the first four, then the payload. For example, ADD_NODE_DATA has 8 elements and length 4,
     * and BASIC_SET_ON_DATA has 9 elements and length 5. Parse_zwave_single_data looks for the
     * same command word (0xc8) in an add-node reply.
     */
    int[] ADD_NODE_DATA = {0x00, 0xc8, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
    int[] REMOVE_NODE_DATA = {0x00, 0xc9, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
    int[] GET_TOTAL_NODES_DATA = {0x00, 0xcd, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int[] GET_NODES_INFO_DATA = {0x00, 0xce, 0x00, 0x04, 0x00, 0x00, 0x00, 0x01};
    int[] GET_ALL_NODES_INFO_DATA = {0x00, 0xcf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int[] REMOVE_ALL_NODES_DATA = {0x00, 0xd0, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int[] GET_BATTERY_STATUS_DATA = {0x00, 0xca, 0x00, 0x04, 0x11, 0x02, 0x80, 0x02};
    int[] GET_SUPPORTED_BINARY_SENSORS_DATA = {0x00, 0xca, 0x00, 0x04, 0x06, 0x02, 0x30, 0x01};
    int[] GET_METER_DATA = {0x00, 0xca, 0x00, 0x04, 0x13, 0x02, 0x32, 0x01};
    int[] BASIC_GET_DATA = {0x00, 0xca, 0x00, 0x04, 0x13, 0x02, 0x20, 0x02};
    int[] BASIC_SET_ON_DATA = {0x00, 0xca, 0x00, 0x05, 0x06, 0x03, 0x26, 0x01, 0x63};
    int[] BASIC_SET_OFF_DATA = {0x00, 0xca, 0x00, 0x05, 0x06, 0x03, 0x26, 0x01, 0x00};

    int[] REMOVE_NODE_BY_NODE_ID = {0x00, 0xd2, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};

    int[] ROOM_GET_ALL_INFO_DATA = {0x00, 0xda, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int[] SCENE_ADD_DATA = {0x00, 0xde, 0x00, 0x04, 0x45, 0x45, 0x45, 0x45};
    int[] SCENE_REMOVE_DATA = {0x00, 0xdf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x03};
    int[] SCENE_SET_NAME_DATA = {0x00, 0xe0, 0x00, 0x08, 0x00, 0x00, 0x00, 0x04, 0x45, 0x46, 0x47, 0x48};

    int[] SCENE_SET_PARAMETERS_DATA = {0, 225, 0, 128, 0, 0, 0, 2, 6, 6, 0, 0, 1, 0, 0, 85, 111, 235, 0, 85, 112, 154,
            68, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 3, 37, 3, 255, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0,
            3, 37, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 114, 3, 1, 1, 0, 0, 0,
            5, 0, 0, 0, 0, 3, 37, 3, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1,
            1, 0, 3, 38, 3, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3,
            38, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 32,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 48, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 64, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 77, 1, 1, 0, 3, 38, 3, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    int[] SCENE_GET_INFO_DATA = {0x00, 0xe2, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int[] SCENE_GET_ALL_INFO_DATA = {0x00, 0xe3, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int[] SCENE_TOTAL_SCENES = {0x00, 0xe4, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};

    /**
     * Points at req_set_type for the commands marked as add, remove, name or remove-all in
     * send_zwave_cmd, and at req_get_type for the read commands. The two arrays differ only in
     * their first element. The chosen array travels in the J_TO_GWR field of the packet.
     */
    int[] req_type;
    int[] req_set_type = {0x01, 0x00, 0x00, 0x00, 0x00};
    int[] req_get_type = {0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Account and password copied from NewHomeMainPage.cd in onCreateView. Each command writes
     * them back into that shared object, and the task sends them as the auth and password fields.
     */
    String[] Admin_data = new String[2];

    /**
     * Page type copied from NewHomeMainPage.click_button_type. The labels set in onCreateView show
     * 0 for camera, 1 for device, 2 for room and 3 for scene. It stays -1 until the view is
     * created.
     */
    int now_use_page = -1;
    boolean is_setting = false;
    /**
     * Last failure code passed to selete_show_dialog_type. The set, get, remove and add failure
     * dialogs read it while they are built and add the conflicting-processing note when it equals
     * 5.
     */
    int fail_number = 0;
    /**
     * Widgets of the most recently built naming dialog, reassigned each time one is created.
     * Parse_zwave_single_data updates device_type_name and clears node_name only when they are
     * non-null. The TextWatchers restore text through room_name and node_name.
     */
    TextView device_type_name = null;
    EditText node_name = null;
    EditText room_name = null;
    /**
     * Command number of the request in flight. It is set just before the task starts and read by
     * onPostExecute to decide what the reply means and which error dialog fits.
     */
    int send_zwave_type;

    /**
     * Singleton holding the shared device, room and scene lists and their counts. The
     * duplicate-name checks read from it, and successful fetches replace its lists.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    private Activity mainPage;
    View view;
    Intent intent;
    /**
     * Progress dialog shown while a naming or room command runs and dismissed on every reply,
     * failure or timeout. It is created once per view in onCreateView.
     */
    com.cydenex.utility.CustomProgressDialog custom_dialog;
    /**
     * Created anew by the node and scene dialogs to delay their command by 500 ms. onPostExecute
     * removes all pending runs on it whenever a request succeeds.
     */
    Handler handler;
    /**
     * Static copy of the scene map built after the last scene fetch, keyed by camera id, scene id
     * and scene name joined as strings. Being static, it outlives this fragment.
     */
    static Map<String, ZwaveSceneAllInfoData> scene_now_map;

    Button add_button;
    Button device_remove_bt;

    /**
     * State shared by the room and scene name TextWatchers. beforeTextChanged saves the caret and
     * the old text. resetText makes the callbacks triggered by restoring that text skip once.
     */
    int cursorPos = 0;
    String tmp_str;
    boolean resetText;
    Map<String, Integer[]> powerAlarmState_map = null;
    /**
     * Text pasted into the room or scene name field is kept only if Matcher.matches succeeds on
     * the whole inserted piece. The first alternative accepts three or more ASCII letters, digits
     * or characters from U+2E80 to U+9FFF. Every alternative needs at least three characters, so
     * any two-character paste is undone.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    Pattern pattern_for_nodeName = Pattern.compile(reg);
    /**
     * Chooses between creating and renaming in the scene dialog. It changes the prompt text, and a
     * rename places the name bytes at offset 8 instead of 4.
     */
    boolean change_name = false;
    /**
     * Public no-argument constructor so the framework can recreate the fragment. mainPage stays
     * null in that case.
     */
    public NewSingleAddFragment() {
    }
    /**
     * Keeps the activity passed in. The code shown here uses getActivity() rather than this field.
     */
    public NewSingleAddFragment(Activity mainPage) {
        this.mainPage = mainPage;
    }
    /**
     * Builds the view and reads the page type and credentials from NewHomeMainPage. It then wires
     * the add button to one of four flows and, on the device page, the remove button. Every flow
     * later ends in onActivityResult or in a naming dialog from onCreateDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.new_home_fragment_camera, container, false);
        // The view model is scoped to the activity, so it is shared with other fragments of that
        // activity rather than owned by this one.
        viewModel =
                ViewModelProviders.of((FragmentActivity) getActivity()).get(NewHomeMainPageViewModel.class);
        Typeface mTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup rootGroup = (ViewGroup) view.findViewById(R.id.relayout);
        shareData.setFont(rootGroup,AppUtils.getTypefaceByCustom(getActivity().getAssets()));
        // Created with the view's context. The try blocks elsewhere catch what showing or
        // dismissing it throws once that window is gone.
        custom_dialog = CustomProgressDialog.createDialog(view.getContext());
        // Page type and credentials are copied only here, so the page stays fixed for the life of
        // this view. The copy of the credentials is written back before every command.
        now_use_page = NewHomeMainPage.click_button_type;
        Admin_data[0] = NewHomeMainPage.cd.save_account;
        Admin_data[1] = NewHomeMainPage.cd.save_password;
        TextView tv=(TextView)(view.findViewById(R.id.add_info_txt));
        device_remove_bt = view.findViewById(R.id.device_remove_bt);
        // The remove flow opens the same brand and model screen with isRemoveDevice set to 1 and
        // the same request code as adding. After either flow returns RESULT_OK, onActivityResult
        // reloads all nodes.
        device_remove_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("isRemoveDevice",1);
                intent.putExtras(bundle);
                intent.setClass(view.getContext(), AllNewAddDeviceBrandandModel.class);
                startActivityForResult(intent, R.string.add_a_device);
            }
        });
        device_remove_bt.setText(R.string.remove_other_device);
        // Only the device page shows the remove button. A page value outside 0 to 3 leaves the
        // info text as the layout has it.
        switch (now_use_page){
            case 0:
                tv.setText(getResources().getString(R.string.add_a_camera));
                break;
            case 1:
                tv.setText(getResources().getString(R.string.add_a_device));
                device_remove_bt.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv.setText(getResources().getString(R.string.add_a_room));
                break;
            case 3:
                tv.setText(getResources().getString(R.string.add_a_scene));
                break;
        }
        add_button = view.findViewById(R.id.add_bt);
        // Each page starts a different flow. Camera and device open an activity for a result. Room
        // and scene open a naming dialog directly, and that dialog sends its own command.
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = getActivity();
                switch (now_use_page){
                    case 0:
                        // This static flag on NewHomeNamePage is cleared before the camera add
                        // screen opens.
                        NewHomeNamePage.addControll = false;
                        intent = new Intent(act, NewUseForItemlAddCamera.class);
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                    intent.setClass(view.getContext(), AllNewAddDeviceBrandandModel.class);
                    // The request code is a string resource id, which onActivityResult compares
                    // against to recognise a finished device add or remove.
                    startActivityForResult(intent, R.string.add_a_device);
                        break;
                    case 2:
                        onCreateDialog(ADD_ROOM_NAME).show();
                        break;
                    case 3:
                        onCreateDialog(Change_SCENE_NAME).show();
                        break;
                }
            }
        });
        return view;
    }
    /**
     * Handles only RESULT_OK. Request code 0 carries a new camera in the extras. The add_a_device
     * code means the device screen finished adding or removing. Other codes, including 11 from the
     * scene screen, are not acted on here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity act = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 0) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Expects a "CameraData" Serializable in the extras. Its absence would make cd
                    // null and the next line throw.
                    CameraData cd = (CameraData) bundle.getSerializable("CameraData");
                    // The new camera is tied to the current home and marked with support_zwave -1
                    // before it is stored.
                    cd.homeId = NewHomeMainPage.cd.homeId;
                    cd.support_zwave = -1;
                    // A false result leads to the already-exists message. Only on true is the
                    // camera added to the shared list and checked for online status.
                    boolean result = viewModel.addSubCameraInfoInRealm(cd);
                    if(result) {
                        shareData.camDataArrayList.add(cd);
                        NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
                        // Either branch leaves this screen. The error dialog does so when OK is
                        // pressed.
                        getActivity().onBackPressed();
                    }else{
                        new MsgDialog(getActivity(), getActivity().getString(R.string.addcam_camid_already_exists), false, R.string.ok,(dialogInterface, i) -> {
                            getActivity().onBackPressed();
                        }).Show();
                    }
                }
            }
            if (requestCode == R.string.add_a_device) {
                    // Command 5 fetches all nodes so the shared device list and device count
                    // reflect the add or remove. On success onPostExecute also closes this screen.
                    send_zwave_cmd(5);
            }
        }
    }

    /**
     * Sets up the request for command number x and starts one background send; the reply is
     * handled in onPostExecute. Commands 2 and 20 depend on send_cmd_data having been built by a
     * naming dialog first. Command 13 depends on send_room_cmd_data in the same way.
     */
    public void send_zwave_cmd(int x) {
        // Restores the account and password on the shared CameraData from the copy taken in
        // onCreateView, in case other code changed them in the meantime.
        NewHomeMainPage.cd.save_account = Admin_data[0];
        NewHomeMainPage.cd.save_password = Admin_data[1];
        switch (x) {
            case 0: //ADD NODE
                send_cmd_data = ADD_NODE_DATA;
                req_type = req_set_type;
                break;
            case 1: //REMOVE NODE
                send_cmd_data = REMOVE_NODE_DATA;
                req_type = req_set_type;
                break;
            case 2: //+SET_PUSH_NODE_NAME
                // Only the request type is set, so the rename array built by the node naming
                // dialog is what gets sent.
                req_type = req_set_type;
                break;
            case 3: //GET TOTAL NODES
                send_cmd_data = GET_TOTAL_NODES_DATA;
                req_type = req_get_type;
                break;
            case 4: //GET NODES INFO
                send_cmd_data = GET_NODES_INFO_DATA;
                req_type = req_get_type;
                break;
            case 5: //GET ALL NODES INFO
                send_cmd_data = GET_ALL_NODES_INFO_DATA;
                req_type = req_get_type;
                break;
            case 6: //REMOVE ALL NODES INFO
                send_cmd_data = REMOVE_ALL_NODES_DATA;
                req_type = req_set_type;
                break;

            // Shows the room progress message, then sends the array the room dialog built. The
            // catches cover showing a dialog whose window is gone. The command is still sent.
            case 13:
                try {
                    if (custom_dialog != null) {
                        custom_dialog.setMessage(getString(R.string.setting_the_room_name));
                        if (!custom_dialog.isShowing()){
                            custom_dialog.show();
                        }
                    }
                } catch (NullPointerException e) {
                    Log.i(_TAG,e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i(_TAG,e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i(_TAG,e.toString());
                }
                // The room array is shared by reference, so a later room dialog that rebuilds
                // send_room_cmd_data does not affect a request already started.
                send_cmd_data = send_room_cmd_data;
                req_type = req_set_type;
                break;
            case 19://room get all info
                send_cmd_data = ROOM_GET_ALL_INFO_DATA;
                req_type = req_get_type;
                break;
            case 20://scene name
                // The scene dialog built send_cmd_data with zeros in its first four elements. This
                // fills the command word and the length of everything after element 3. Example:
                // creating scene "Eve" gives "Eve\0", 4 bytes, an 8-element array, name_len 4, so
                // elements 2 and 3 become 0 and 4. A rename of the same name uses a 12-element
                // array, giving 0 and 8.
                int name_len = send_cmd_data.length - 4;
                Log.i("Qoo", "name size = " + name_len);
                send_cmd_data[1] = 0xde;
                // High and low byte of the length. Names are capped at 23 bytes, so element 2
                // stays 0.
                send_cmd_data[2] = (byte) (name_len >> 8);
                send_cmd_data[3] = (byte) (name_len >> 0);
                req_type = req_set_type;
                break;
            case 21:
                send_cmd_data = SCENE_REMOVE_DATA;
                req_type = req_set_type;
                break;
            case 22:
                send_cmd_data = SCENE_SET_NAME_DATA;
                req_type = req_set_type;
                break;
            case 24: //scene get data
                send_cmd_data = SCENE_GET_INFO_DATA;
                req_type = req_get_type;
                break;
            case 25: //scene get all info
                send_cmd_data = SCENE_GET_ALL_INFO_DATA;
                req_type = req_get_type;
                break;
            case 26: //scene get total
                send_cmd_data = SCENE_TOTAL_SCENES;
                req_type = req_get_type;
                break;
        }
        // Recorded after the switch so onPostExecute knows which command this reply answers.
        send_zwave_type = x;
        zwave_binery_on_off play = new zwave_binery_on_off();
        // Each call starts a new task. The camera id becomes the account-id field of the packet.
        play.execute(new String[]{NewHomeMainPage.cd.camId});
    }

    /**
     * Sends one request over UDP on a background thread and handles the reply on the main thread
     * in onPostExecute. The reply parsers are also here because they update the fragment's node
     * fields and widgets.
     */
    private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
        @Override
        protected byte[] doInBackground(String... param) {
            // Receive timeout in milliseconds. A reply arriving after 43 s is never read, and
            // onPostExecute treats the null result as a timeout.
            final int CONN_TIMEOUT = 43000;

            int datagramPort = 6037;

            final int WEB_ACCOUNTID = 2;
            final int WEB_SS_AUTH = 14;
            final int WEB_PASSWORDID = 15;
            final int J_TO_GWR = 248;
            final int C_TO_GWR = 249;

            DatagramSocket udpSocket = null;
            // Requests go to the loopback address, so the receiving side must listen on this
            // device at the given port.
            String dstIp = "127.0.0.1";
            String msgForSend = param[0];

            try {
                is_setting = true;
                udpSocket = new DatagramSocket();
                udpSocket.setSoTimeout(CONN_TIMEOUT);

                int dstPort = datagramPort;
                // ByteArrayList.list is static state. It is replaced at the start of every build,
                // so the fields below are appended in order to a fresh list.
                ByteArrayList.list = new ArrayList<Byte>();
                ByteArrayList.list.add((byte)0xAB);
                ByteArrayList.list.add((byte)0xCD);
                // The two size bytes are placeholders until the final length is known.
                ByteArrayList.list.add((byte)0x00);//size
                ByteArrayList.list.add((byte) 0x00);//size
                ByteArrayList.list.add((byte) 0x02);
                // Field order: a 0xFD marker, the channel field, account id, auth, password,
                // request type and command array. The command array is last before the 0xFE end
                // byte.
                ByteArrayList.add2(0xFD);
                ByteArrayList.add2(1, channel_number, 1);
                ByteArrayList.add2(WEB_ACCOUNTID, msgForSend);
                ByteArrayList.add2(WEB_SS_AUTH, Admin_data[0]);
                ByteArrayList.add2(WEB_PASSWORDID, Admin_data[1]);
                ByteArrayList.add2(J_TO_GWR, req_type, req_type.length);
                ByteArrayList.add2(C_TO_GWR, send_cmd_data, send_cmd_data.length);
                ByteArrayList.list.add((byte) 0xFE); //end
                int data_len = ByteArrayList.list.size();
                // length field excludes the 4-byte prefix (magic + size)
                int index_len = data_len - 4;
                // The size field stores the packet length minus the 4 prefix bytes, big-endian.
                // Example: a 300-byte packet gives 296 = 0x0128, so element 2 becomes 0x01 and
                // element 3 becomes 0x28.
                ByteArrayList.list.set(2, (byte) (index_len >> 8));
                ByteArrayList.list.set(3, (byte) (index_len >> 0));
                byte[] pkt_data = ByteArrayList.getByteArray();

                try {
                    InetAddress dstIpAddr = InetAddress.getByName(dstIp);
                    // The list is converted to bytes once, and exactly data_len bytes are sent.
                    DatagramPacket pkt0 = new DatagramPacket(pkt_data, data_len, dstIpAddr, dstPort);
                    try {

                        udpSocket.send(pkt0);

                        // 4096 × 256 = 1,048,576 bytes. The whole buffer is returned, not just the
                        // received length, so the parsers rely on the size field inside the reply
                        // to know where data ends.
                        int buffer_size_1 = 4096 * 256;
                        byte buffer_1[] = new byte[buffer_size_1];
                        DatagramPacket returnPkt00 =
                                new DatagramPacket(buffer_1, buffer_1.length);
                        udpSocket.setReceiveBufferSize(buffer_size_1);
                        // Blocks until one datagram arrives or the timeout passes. Only the first
                        // reply is read.
                        udpSocket.receive(returnPkt00);
                        udpSocket.close();
                        return buffer_1;
                    } catch (InterruptedIOException iioe) {
                        Log.i(_TAG,"b sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(_TAG,"IOException, ie = "+ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG,"UnknownHostException, uhe = "+uhe.toString());
                }
            } catch (SocketException se) {
                Log.e(_TAG,"SocketException = "+se.toString());
            } finally {
                // Runs on every path. Closing a DatagramSocket that is already closed has no
                // effect, so the earlier close on the success path does no harm.
                if (udpSocket != null)
                {
                    udpSocket.close();
                }

            }
            // Reached on timeout or any caught error. onPostExecute treats null as a timeout.
            return null;
        }

        /**
         * Reads the node data from an add-node reply into the single_data_* fields and picks the
         * device label. It repeats parseReply's header checks, returning -1, -2 or -3 on a
         * failure, and otherwise returns 0. Items are walked as tag, one-byte length, value. Only
         * a tag-249 item whose command word is 0xc8 is decoded.
         */
        int Parse_zwave_single_data(byte[] dat)
        {
            final int TAG_zipce = 249;
            final int TAG_tbuffer_chksum = 102;

            // The first two bytes must be the same 0xAB 0xCD prefix the request starts with.
            if (!((dat[0] == (byte)0xAB) && (dat[1] == (byte)0xCD)))
            {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", dat[0], dat[1]));
                return -1;
            }

            //check message format version
            if (1 != dat[6])
            {
                Log.e(_TAG, String.format("message format version %d incorrect", dat[6]));
                return -2;
            }

            //check gateway return
            if (254 != Utility.toUnsigned(dat[5]))
            {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", dat[5], 254));
                return -3;
            }

            // Big-endian value of the size field. It bounds the item walk below, which ends at the
            // first offset not below this value.
            int dlen = (Utility.toUnsigned(dat[2]) << 8) + Utility.toUnsigned(dat[3]);
            int sub_len;

            // The walk starts at offset 6, the byte already checked as the version. Each item is
            // treated as tag, length byte, then value, and sub_len adds the two header bytes.
            // Example: a tag-102 item with length byte 2 spans 4 bytes, so i moves from 40 to 44.
            int i = 6;

            int single_data_tbuffer_chksum = 0;

            while (i < dlen)
            {
                sub_len = Utility.toUnsigned(dat[i+1]) + 2;
                switch (dat[i])
                {
                    // 249 is the same tag value as C_TO_GWR in the request. The 16-bit word at i+2
                    // and i+3 names the command being answered.
                    case (byte) TAG_zipce:
                        switch ((Utility.toUnsigned(dat[i+2]) << 8) + Utility.toUnsigned(dat[i+3]))
                        {
                            case 0xc8: // reply to ADD_NODE_DATA
                                if (NewHomeListPage.Debug_only) {
                                    // This debug dump uses the checksum value, so it prints
                                    // nothing unless a tag-102 item came earlier in the walk.
                                    for (int ii = 0; ii < single_data_tbuffer_chksum; ii++) {
                                        Log.i("Qoo", String.format("ii[%d] = 0x%x", ii, dat[(ii)]));
                                    }
                                }
                                // Fixed offsets from the item start. If the item begins at i = 40,
                                // the generic class is read from 62, the specific class from 63,
                                // the node id from 64 and the have-data byte from 65.
                                single_data_generic  = Utility.toUnsigned(dat[i + 1 + 3 + 17 + 1]);
                                single_data_specific = Utility.toUnsigned(dat[i + 1 + 3 + 18 + 1]);
                                single_data_node_id  = Utility.toUnsigned(dat[i + 1 + 3 + 19 + 1]);
                                single_data_node_name_have_data  = Utility.toUnsigned(dat[i + 1 + 3 + 20 + 1]);
                                // The name copy covers i+25 up to i+45, 20 bytes that start at the
                                // same byte as have-data. That flag is therefore nonzero exactly
                                // when the name's first byte is. The bytes are decoded with the
                                // platform default charset, and trailing zero bytes stay in the
                                // string.
                                single_data_node_name = new String(Arrays.copyOfRange(dat, i + 1 + 3 + 20 + 1, i + 1 + 3 + 40 + 1));
                                parseSingleGenericType(single_data_generic,single_data_specific);
                                // On an add reply the naming dialog is built after this parse
                                // returns, so the widgets may still be null here. In that case the
                                // new dialog reads single_support_device_name itself.
                                if (device_type_name != null) {
                                    device_type_name.setText(getResources().getString(R.string.zwave_device_type) + " " + single_support_device_name);
                                    node_name.setText("");
                                }
                                break;
                        }
                        break;
                    case TAG_tbuffer_chksum:
                        // Any nonzero value here is just recorded. This parser's return value does
                        // not depend on it.
                        single_data_tbuffer_chksum = (Utility.toUnsigned(dat[i+2]) << 8) + Utility.toUnsigned(dat[i+3]);
                        break;
                }
                i += sub_len;
            }

            Log.d(_TAG, "Parse zwave single data done!");
            // Reached whenever the header checks pass, whether or not a 0xc8 item was found.
            // Fields from an earlier reply stay in place if none was.
            return 0;
        }

        /**
         * Maps the generic class m and specific class n of a new node to the label shown in the
         * naming dialog. Where an outer case sets a label before its inner switch, every n ends
         * with a label. For generic 0x06 with n other than 1 to 3, and for any generic value
         * without a case, single_support_device_name keeps whatever it held before.
         */
        void parseSingleGenericType(int m,int n) {
            switch (m) {
                case 0x01:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
                    switch (n) {
                        case 0x01:
                        case 0x02:
                        case 0x03:
                        case 0x04:
                        case 0x06:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
                            break;
                    }
                    break;
                case 0x02:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
                            break;
                        case 0x02:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_scene_controller);
                            break;
                        case 0x03:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_installer_tool);
                            break;
                        case 0x04:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_set_top_box_device);
                            break;
                        case 0x05:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sub_system_controller_device);
                            break;
                        case 0x06:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_tv_device);
                            break;
                        case 0x07:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_gatewary_device);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
                            break;
                    }
                    break;
                case 0x03:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
                    switch (n) {
                        case 0x04:
                        case 0x11:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
                            break;
                        case 0x12:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_door_bell);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
                            break;
                    }
                    break;
                case 0x04:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
                            break;
                    }
                    break;
                case 0x05:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_secure_extender);
                    break;
                // No label is set before this inner switch. Only specifics 1, 2 and 3 change the
                // label.
                case 0x06:
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_general_appliance);
                            break;
                        case 0x02:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_kitchen_appliance);
                            break;
                        case 0x03:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_laundry_appliance);
                            break;
                        default:
                            break;
                    }
                    break;
                case 0x07:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_notification_sensor);
                    break;
                case 0x08:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
                    switch (n) {
                        case 0x01:
                        case 0x02:
                        case 0x03:
                        case 0x04:
                        case 0x05:
                        case 0x06:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
                            break;
                    }
                    break;
                case 0x09:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_window_covering);
                    break;
                case 0x0F:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
                            break;
                    }
                    break;
                case 0x10:
                    // Specifics 1 to 6 each have their own label. Any other value falls back to
                    // the on/off power switch label.
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
                            break;
                        case 0x02:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_binary);
                            break;
                        case 0x03:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_binary_scene_switch);
                            break;
                        case 0x04:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_power_strip_device);
                            break;
                        case 0x05:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_siren_device);
                            break;
                        case 0x06:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_open_close_device);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
                            break;
                    }
                    break;
                case 0x11:
                    // The default for generic 0x11 is the motor-control label, the same as
                    // specifics 3, 5, 6 and 7.
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_light_dimmer);
                            break;
                        case 0x03:
                        case 0x05:
                        case 0x06:
                        case 0x07:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
                            break;
                        case 0x04: //multilevel scene switch percent dimmed
                            single_support_device_name = getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
                            break;
                        case 0x08:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_fan_switch);
                            break;
                        case 0x02:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
                            break;
                    }
                    break;
                case 0x12:
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
                            break;
                        case 0x02:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
                            break;
                        case 0x03:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
                            break;
                        case 0x04:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
                            break;
                    }
                    break;
                case 0x13:
                    switch (n) {
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
                            break;
                        case 0x02:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
                            break;
                    }
                    break;
                case 0x15:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_zip);
                    break;
                case 0x16:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_residential_HRV);
                    break;
                case 0x17:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_security_panel);
                    break;
                case 0x18:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_wall_controller);
                    break;
                case 0x20: //generic binary sensor
                    switch (n) {
                        case 0x20:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
                            break;
                        case 0x01:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_routing_sensor_binary);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
                            break;
                    }
                    break;
                case 0x21:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_multilevel);
                    break;
                case 0x30:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_meter_pulse);
                    break;
                case 0x31:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
                    switch (n) {
                        case 0x01:
                        case 0x02:
                        case 0x03:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
                            break;
                    }
                    break;
                case 0x40:
                    switch (n) {
                        case 0x01:
                        case 0x02:
                        case 0x03:
                        case 0x04:
                        case 0x05:
                        case 0x06:
                        case 0x07:
                        case 0x08:
                        case 0x09:
                        case 0x0A:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
                            break;
                    }
                    break;
                case 0x50:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_energy_production);
                    break;
                case 0xA1:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
                    // Specifics 6 to 0x0A choose the smoke-sensor label. All other values, listed
                    // or not, keep the alarm-sensor label.
                    switch (n) {
                        case 0x01:
                        case 0x02:
                        case 0x03:
                        case 0x04:
                        case 0x05:
                        case 0x0b:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
                            break;
                        case 0x06:
                        case 0x07:
                        case 0x08:
                        case 0x09:
                        case 0x0A:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_smoke_sensor);
                            break;
                        default:
                            single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
                            break;
                    }
                    break;
                case 0xFF:
                    single_support_device_name = getResources().getString(R.string.zwave_specific_non_interoperable);
                    break;

            }

        }

        /**
         * Checks the reply header the same way as Parse_zwave_single_data, returning -1, -2 or -3
         * on failure. It then walks the items for a response code, a failure reason and a
         * checksum. It returns 0 for success and otherwise the failure reason, which onPostExecute
         * passes on to pick an error dialog.
         */
        int parseReply(byte[] dat)
        {
            final int TAG_responseCode = 9;
            final int TAG_failedReason = 10;
            final int TAG_tbuffer_chksum = 102;
            // Both start at 1, so a reply with no response-code item fails with reason 1. Example:
            // a reply carrying only a tag-9 item with value 1 returns 1, which
            // selete_show_dialog_type shows as the maximum-nodes error.
            int responseCode = 1;
            int failedReason = 1;
            int dlen;
            int sub_len;
            int i;


            /*
             * receive data from s to dat[], and parse the prefix, if prefix(2bytes) isn't 0xABCD, return an error.
             */
            if (!((dat[0] == (byte)0xAB) && (dat[1] == (byte)0xCD)))
            {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", dat[0], dat[1]));
                return -1;
            }

            //check message format version
            if (1 != dat[6])
            {
                Log.e(_TAG, String.format("message format version %d incorrect", dat[6]));
                return -2;
            }

            //check gateway return
            if (254 != Utility.toUnsigned(dat[5]))
            {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", dat[5], 254));
                return -3;
            }


            dlen = (Utility.toUnsigned(dat[2]) << 8) + Utility.toUnsigned(dat[3]);

            i = 6;

            int single_data_tbuffer_chksum = 0;

            // Debug builds dump every byte up to the size field.
            if (NewHomeListPage.Debug_only) {
                for (int ii = 0; ii < dlen; ii++) {
                    Log.i(_TAG, String.format("data [%d] = 0x%x", ii, dat[(ii)]));
                }
            }
            while (i < dlen)
            {
                sub_len = Utility.toUnsigned(dat[i+1]) + 2;
                switch (dat[i])
                {
                    case TAG_responseCode:
                        // Read as a signed byte, so values above 0x7F become negative. Only zero
                        // counts as success.
                        responseCode = dat[i+2];
                        break;
                    case TAG_failedReason:
                        failedReason = dat[i+2];
                        break;
                    case TAG_tbuffer_chksum:
                        single_data_tbuffer_chksum = (Utility.toUnsigned(dat[i+2]) << 8) + Utility.toUnsigned(dat[i+3]);
                        break;
                }
                i += sub_len;
            }
            // A nonzero checksum item makes the reply a success whatever the response code and
            // reason said.
            if (single_data_tbuffer_chksum != 0) {
                responseCode = 0;
                failedReason = 0;
            }
            Log.d(_TAG, "Parse done!");


            if (responseCode == 0)
            {
                Log.i(_TAG,String.format("Play success! modelID = %d",(byte)0) );
                return 0;
            }
            Log.e(_TAG,String.format("responseCode = %d, failedReason = %d",responseCode, failedReason));
            // A failed reply without a reason item returns the default 1.
            return failedReason;
        }

        /**
         * Runs on the main thread with the task's result. A null result is treated as a timeout.
         * Otherwise parseReply decides between success and failure, and send_zwave_type selects
         * what to do. Every branch dismisses the progress dialog or moves on to a follow-up
         * command, which dismisses it when its own reply is handled.
         */
        protected void onPostExecute(byte[] dat) {
            if (dat != null) {
                int i = parseReply(dat);
                if (i == 0) { //setting success
                    // Removes every pending run on the handler, including a delayed rename or
                    // scene command that has not started yet.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    switch (send_zwave_type) {
                        case 0: //add node to camera
                            // Add-node success: the progress dialog is closed, the node data is
                            // parsed, and then either the existing name is reported or the user is
                            // asked to name the node.
                            try {
                                if (custom_dialog != null) {
                                    if (custom_dialog.isShowing()){
                                        custom_dialog.dismiss();
                                    }
                                }
                            } catch (NullPointerException e) {
                                Log.i(_TAG,e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i(_TAG,e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i(_TAG,e.toString());
                            }
                            Parse_zwave_single_data(dat);
                                // A node that already carries a name gets an info alert showing
                                // that name, and the naming dialog is skipped. Otherwise the
                                // naming dialog opens, unless the activity is finishing.
                                boolean i_dialog = true;
                                if (single_data_node_name_have_data != 0) {
                                    i_dialog = false;
                                    String msg = getResources().getString(R.string.setting_node_name_alarm) + " " + single_data_node_name;
                                    new AlertDialogiOSLike(view.getContext())
                                            .setTitle(msg)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();
                                }
                                if (!getActivity().isFinishing()) {
                                    if (i_dialog) {
                                        onCreateDialog(Change_NODE_NAME).show();
                                    }
                                }
                            break;
                        case 1: //remove node from camera
                        // After a remove or a rename, all nodes are fetched again with command 5.
                        // That reply ends with the same dismiss-and-go-back path.
                        case 2:
                            send_zwave_cmd(5);
                            break;
                        case 5:
                                // Replaces the shared device list with the parsed reply. The first
                                // argument to updateNumberForDeviceRoomScene is 1 here for devices
                                // and 3 for scenes below.
                                ZwaveParseData zwave_data = new ZwaveParseData();
                                zwave_data.Parse(dat);
                                shareData.deviceData = zwave_data;
                                shareData.updateNumberForDeviceRoomScene(1,zwave_data.ZwaveAllInfoDataArray.size());
                                try {
                                    if (custom_dialog != null) {
                                        if (custom_dialog.isShowing()){
                                            custom_dialog.dismiss();
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    Log.i(_TAG,e.toString());
                                } catch (IllegalArgumentException e) {
                                    Log.i(_TAG,e.toString());
                                } catch (WindowManager.BadTokenException e) {
                                    Log.i(_TAG,e.toString());
                                }
                                // Going back only happens while the fragment is still attached.
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            break;
                        case 13:
                            // After a room is added the screen closes. The room list is not
                            // fetched again here.
                            try {
                                if (custom_dialog != null && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (IllegalArgumentException e) {
                                Log.i(_TAG,e.toString());
                            }
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            break;
                        // A successful scene name change is followed by a full scene fetch
                        // (command 25).
                        case 20: //scene name
                            send_zwave_cmd(25);
                            break;
                        case 25: //scene get all info
                            // Stores the fetched scenes both through the view model and in the
                            // shared data. It then opens the scene editor on the last scene in the
                            // list, taken as the one just created or renamed.
                            ZwaveSceneParseData scene_data = new ZwaveSceneParseData();
                            scene_data.Parse(dat);
                            viewModel.initSceneInfoForRealm(scene_data.ZwaveSceneAllInfoData);
                            shareData.sceneData = scene_data;
                            shareData.updateNumberForDeviceRoomScene(3, scene_data.ZwaveSceneAllInfoData.size());
                            try {
                                if (custom_dialog != null) {
                                    if (custom_dialog.isShowing()){
                                        custom_dialog.dismiss();
                                    }
                                }
                            } catch (NullPointerException e) {
                                Log.i(_TAG,e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i(_TAG,e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i(_TAG,e.toString());
                            }
                            // Expects at least one scene in the reply, because the index used is
                            // the size minus one.
                            int scene_position = scene_data.ZwaveSceneAllInfoData.size() - 1;
                            CameraData cd = NewHomeMainPage.cd;
                            Map<String, ZwaveSceneAllInfoData> scene_map = new HashMap<>();
                            int scene_len = shareData.sceneData.ZwaveSceneAllInfoData.size();
                            for (int k = 0; k < scene_len; k++)
                            {
                                ZwaveSceneAllInfoData scene_data_info = shareData.sceneData.ZwaveSceneAllInfoData.get(k);
                                // Keys join camera id, scene id and scene name as strings. For
                                // example, camera "C1", scene id 3 and name "Eve" give "C13Eve".
                                // Two scenes that produce the same joined key keep only the later
                                // one.
                                String key = cd.camId + scene_data_info.sceneID + scene_data_info.sceneName;
                                scene_map.put(key, scene_data_info);
                            }
                            scene_now_map = new HashMap<>(scene_map);
                            // The key of the selected scene is built the same way, so the next
                            // screen can find it in scene_now_map.
                            String key = cd.camId + shareData.sceneData.ZwaveSceneAllInfoData.get(scene_position).sceneID + shareData.sceneData.ZwaveSceneAllInfoData.get(scene_position).sceneName;
                            viewModel.selectSceneInfo(scene_data.ZwaveSceneAllInfoData.get(scene_position).sceneID);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", scene_position);
                            bundle.putString("sData_key", key);
                            bundle.putSerializable("CameraData", cd);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), ZwaveSceneIfThenWhen.class);
                            // Request code 11 has no branch in onActivityResult, so the scene
                            // screen's result is not acted on here.
                            startActivityForResult(intent, 11);
                            break;
                    }
                } else {
                    // Failure path: the progress dialog is closed and the reason picks the
                    // message. Reason 26 gets the username error. All other reasons are mapped by
                    // selete_show_dialog_type together with the command number.
                    try {
                        if (custom_dialog != null) {
                            if (custom_dialog.isShowing()){
                                custom_dialog.dismiss();
                            }
                        }
                    } catch (NullPointerException e) {
                        Log.i(_TAG,e.toString());
                    } catch (IllegalArgumentException e) {
                        Log.i(_TAG,e.toString());
                    } catch (WindowManager.BadTokenException e) {
                        Log.i(_TAG,e.toString());
                    }
                    if (i == 26) {
                        new MsgDialog(view.getContext(), R.string.error, R.string.usernameerror, false, R.string.ok,(dialogInterface, i1) -> {
                        }).Show();
                    } else {
                        selete_show_dialog_type(send_zwave_type, i);
                    }
                }
            }
            else { //time out
                // A missing reply shows the time-out dialog (code 3) only for the add-node
                // command. Other commands pass code 0, which has no case in
                // selete_show_dialog_type, so only the progress dialog is closed.
                try {
                    if (custom_dialog != null) {
                        if (custom_dialog.isShowing()){
                            custom_dialog.dismiss();
                        }
                    }
                } catch (NullPointerException e) {
                    Log.i(_TAG,e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i(_TAG,e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i(_TAG,e.toString());
                }
                if (send_zwave_type == 0) {
                    selete_show_dialog_type(send_zwave_type, 3);
                }
                else {
                    selete_show_dialog_type(send_zwave_type, 0);
                }
            }
        }
    }

    /**
     * Picks and shows the error dialog for a failure code. Codes 1 to 4 and 29 have fixed dialogs.
     * Code 5 depends on the command: add, remove, set, or get for commands 5 and 19. Any other
     * pairing, such as code 5 for command 13, 20 or 25, shows nothing.
     */
    public void selete_show_dialog_type(int type, int code_type) {
        String msg = String.format("show error msg -> cmd = %d, fail code = %d", type, code_type);
        Log.i(_TAG, msg);
        // Stored before any dialog is built, because the failure dialogs read it to decide whether
        // to add the conflicting-processing note.
        fail_number = code_type;
        switch (fail_number) {
            case 1:
                onCreateDialog(ADD_NODE_MAX_ERROR).show();
                break;
            case 2:
                onCreateDialog(OPERATION_FAILED).show();
                break;
            case 3:
                onCreateDialog(Time_Out).show();
                break;
            case 4:
                onCreateDialog(NODE_NOT_EXIST_ERROR).show();
                break;
            case 5:
                switch (type) {
                    case 0: //setting fail
                        onCreateDialog(ADD_FAILED_DIALOG).show();
                        break;
                    case 1: //setting fail
                        onCreateDialog(REMOVE_FAILED_DIALOG).show();
                        break;
                    case 2: //setting fail
                        onCreateDialog(SETTING_FAILED_DIALOG).show();
                        break;
                    case 5: //getting fail
                    case 19: //getting fail
                        onCreateDialog(GETTING_FAILED_DIALOG).show();
                        break;
                }
                break;
            // Shows the same dialog as a failed setting, but without the note, since fail_number
            // is 29 rather than 5.
            case 29:
                onCreateDialog(SETTING_FAILED_DIALOG).show();
                break;
        }
    }

    /**
     * Builds the dialog for one id without showing it; callers call show(). It returns null for an
     * id without a case, so callers must pass one of the ids handled below. The naming dialogs
     * also reassign the shared widget fields and fill the command arrays their commands send.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case Time_Out:
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(R.string.zwave_time_out)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;
            case SETTING_FAILED_DIALOG:
                String msg = getResources().getString(R.string.set_zwave_failed);
                // Code 5 adds the conflicting-processing note in parentheses. The get, remove and
                // add failure dialogs below do the same.
                if (5 == fail_number) {
                    msg = getResources().getString(R.string.set_zwave_failed) + " ( " + getResources().getString(R.string.zwave_comfilicted_processing) + " ) ";
                }
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            case GETTING_FAILED_DIALOG:
                String msg_2 = getResources().getString(R.string.get_zwave_info_failed);
                if (5 == fail_number) {
                    msg_2 = getResources().getString(R.string.get_zwave_info_failed) + " ( " + getResources().getString(R.string.zwave_comfilicted_processing) + " ) ";
                }
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(msg_2)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            case REMOVE_FAILED_DIALOG:
                String msg_3 = getResources().getString(R.string.zwave_remove_failed);
                if (5 == fail_number) {
                    msg_3 = getResources().getString(R.string.zwave_remove_failed) + " ( " + getResources().getString(R.string.zwave_comfilicted_processing) + " ) ";
                }
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(msg_3)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            case ADD_FAILED_DIALOG:
                String msg_4 = getResources().getString(R.string.zwave_add_failed);
                if (5 == fail_number) {
                    msg_4 = getResources().getString(R.string.zwave_add_failed) + " ( " + getResources().getString(R.string.zwave_comfilicted_processing) + " ) ";
                }
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(msg_4)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            // Asks for confirmation. OK shows a waiting message and sends command 12. Cancel only
            // closes the dialog.
            case FORCE_TO_REMOVE_DEVICE_DIALOG:
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(R.string.zwave_force_to_remove_this_zwave_device)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    if (custom_dialog != null) {
                                        custom_dialog.setMessage(getString(R.string.zwave_force_to_Waiting));
                                        if (!custom_dialog.isShowing()){
                                            custom_dialog.show();
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    Log.i(_TAG,e.toString());
                                } catch (IllegalArgumentException e) {
                                    Log.i(_TAG,e.toString());
                                } catch (WindowManager.BadTokenException e) {
                                    Log.i(_TAG,e.toString());
                                }
                                send_zwave_cmd(12);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            case ADD_NODE_MAX_ERROR:
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(R.string.zwave_exceeded_the_maximum_number_of_node)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            case NODE_NOT_EXIST_ERROR:
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(R.string.zwave_not_exist)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            case CONFILICTED_PROCESSING:
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(R.string.zwave_comfilicted_processing)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            case OPERATION_FAILED:
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(R.string.zwave_operation_failed)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            // Node naming dialog shown after a successful add. It cannot be cancelled. OK checks
            // the name and builds the rename array, then sends command 2 after 500 ms. An empty
            // name brings the dialog back after an alert, and a long name is routed to the
            // too-long dialog.
            case Change_NODE_NAME:
                LayoutInflater factory = LayoutInflater.from(view.getContext());
                final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
                // Stored in fields so a later add-node reply parse can update the type label and
                // clear the name.
                node_name = (EditText) textEntryView.findViewById(R.id.node_name);
                node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                device_type_name = (TextView) textEntryView.findViewById(R.id.support_type_name_txt);
                device_type_name.setText(getResources().getString(R.string.zwave_device_type) + " " + single_support_device_name);
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(getResources().getString(R.string.the_device_is_included_please_name_the_device))
                        .setView(textEntryView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                get_node_name = node_name.getText().toString();

                                // The NUL is part of what is sent and counted. An empty field
                                // therefore has length 1, which is what the check below treats as
                                // empty.
                                get_node_name += "\0";

                                try {
                                    get_node_name_len = get_node_name.getBytes(UTF8).length;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if ((1 != get_node_name_len) && !get_node_name.equalsIgnoreCase("")) {
                                    // The limit counts the NUL. For example, an 18-character ASCII
                                    // name is 19 bytes and is accepted, while 19 characters make
                                    // 20 and go to the too-long dialog.
                                    if (20 <= get_node_name_len) {
                                        onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
                                    } else {
                                        // The array is the name bytes plus 8 header elements.
                                        // Example: "Lamp" becomes "Lamp\0", 5 bytes, so there are
                                        // 13 elements, element 3 is 9 and the name sits in
                                        // elements 8 to 12.
                                        int amounts = get_node_name_len + 8;
                                        send_cmd_data = new int[amounts];
                                        //Header
                                        send_cmd_data[0] = 0x00;
                                        send_cmd_data[1] = 0xd1;
                                        send_cmd_data[2] = 0x00;
                                        // The length covers the four elements before the name plus
                                        // the name itself.
                                        send_cmd_data[3] = get_node_name_len + 4;
                                        //System
                                        send_cmd_data[4] = 0x00;
                                        send_cmd_data[5] = 0x00;
                                        send_cmd_data[6] = 0x00;
                                        // The node id parsed from the add-node reply identifies
                                        // which node is renamed.
                                        send_cmd_data[7] = single_data_node_id;

                                        byte[] x = null;

                                        try {
                                            x = get_node_name.getBytes(UTF8);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        int cont = 0;
                                        int y = 8;
                                        // Copies one byte per element, with the count taken from
                                        // the same UTF-8 length, so the loop ends exactly at the
                                        // last byte.
                                        for (; y < amounts; y++) {
                                            send_cmd_data[y] = x[cont];
                                            cont++;
                                        }

                                        try {
                                            if (custom_dialog != null) {
                                                custom_dialog.setMessage(getString(R.string.setting_node_name));
                                                if (!custom_dialog.isShowing()){
                                                    custom_dialog.show();
                                                }
                                            }
                                        } catch (NullPointerException e) {
                                            Log.i(_TAG,e.toString());
                                        } catch (IllegalArgumentException e) {
                                            Log.i(_TAG,e.toString());
                                        } catch (WindowManager.BadTokenException e) {
                                            Log.i(_TAG,e.toString());
                                        }
                                        // The rename is sent 500 ms later as command 2, which
                                        // keeps the array built above. A success reply to any
                                        // request in the meantime removes this pending send.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                send_zwave_cmd(SET_PUSH_NODE_DIALOG);
                                            }
                                        }, 500);

                                    }
                                } else {
                                    // After the alert, OK reopens a fresh naming dialog,
                                    // rebuilding the widget fields.
                                    new AlertDialogiOSLike(view.getContext())
                                            .setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    onCreateDialog(Change_NODE_NAME).show();
                                                }
                                            })
                                            .show();
                                }
                            }
                        })
                        .create();
                return dialog;
            // Title depends on the page type. OK reopens the naming dialog for devices, rooms or
            // scenes. The camera page has no dialog to reopen, and its OK only closes this one.
            case MODIFY_NODE_NAME_DIALOG:
                int modify_tittle = 0;
                switch (now_use_page) {
                    case 0:
                        modify_tittle = R.string.cameraNameExceedsMaxLength;
                        break;
                    case 1:
                        modify_tittle = R.string.nodeNameExceedsMaxLength;
                        break;
                    case 2:
                        modify_tittle = R.string.room_name_exceeds_max_length;
                        break;
                    case 3:
                        modify_tittle = R.string.scene_name_exceeds_max_length;
                        break;
                }
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(modify_tittle)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                switch (now_use_page) {
                                    case 1:
                                        onCreateDialog(Change_NODE_NAME).show();
                                        break;
                                    case 2:
                                        onCreateDialog(ADD_ROOM_NAME).show();
                                        break;
                                    case 3:
                                        onCreateDialog(Change_SCENE_NAME).show();
                                        break;
                                }
                            }
                        })
                        .create();
                return dialog;

            // Shows a number field and a spinner filled from zwave_big_small_than. The spinner and
            // both buttons have empty handlers, so nothing is read from them or sent.
            case SET_PUSH_NODE_DIALOG:

                LayoutInflater factory_2 = LayoutInflater.from(view.getContext());
                final View textEntryView_2 = factory_2.inflate(R.layout.zwave_push_temperature_dialog, null);
                EditText tmp_edit = (EditText) textEntryView_2.findViewById(R.id.temp_edit);
                Spinner temp_spinner = (Spinner) textEntryView_2.findViewById(R.id.zwave_spinner);
                ArrayAdapter<CharSequence> iol = ArrayAdapter.createFromResource(view.getContext(), R.array.zwave_big_small_than, android.R.layout.simple_spinner_item);
                iol.setDropDownViewResource(R.layout.spinner_layout);
                temp_spinner.setAdapter(iol);
                temp_spinner.setSelection(0);
                temp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(R.string.the_device_is_included_please_name_the_device)
                        .setView(textEntryView_2)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

            // Room naming dialog. A TextWatcher undoes pasted text that fails the name pattern. OK
            // rejects duplicate, empty or blank, and too-long names, then builds
            // send_room_cmd_data and sends command 13 at once.
            case ADD_ROOM_NAME:
                LayoutInflater factory_3 = LayoutInflater.from(view.getContext());
                final View textEntryView_3 = factory_3.inflate(R.layout.zwave_change_node_name, null);
                room_name = (EditText) textEntryView_3.findViewById(R.id.node_name);
                room_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                device_type_name = (TextView) textEntryView_3.findViewById(R.id.support_type_name_txt);
                device_type_name.setText(getResources().getString(R.string.zwave_please_name_the_room));
                // The label is reused here as a prompt, in larger text, instead of a device type.
                device_type_name.setTextSize(24);
                // Only insertions of two or more characters at once are checked, so ordinary
                // typing of single characters is never undone. Deletions give a negative change
                // and are skipped.
                TextWatcher filter = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!resetText) {
                            int cursorEnd = s.toString().length();
                            int cursorChange = cursorEnd - tmp_str.length();
                            if (cursorChange >= 2) {
                                // The checked text runs from the saved caret to the end of the new
                                // text. Example: "ab" with the caret at 2 and a paste of "xyz"
                                // gives "abxyz" and checks "xyz". A paste in the middle also pulls
                                // in the text after it.
                                String tempSting = s.toString().substring(cursorPos, cursorEnd);
                                Matcher m = pattern_for_nodeName.matcher(tempSting);
                                if (!m.matches()) {
                                    // Setting the flag first makes the callbacks fired by setText
                                    // skip their checks. The next onTextChanged clears it.
                                    resetText = true;
                                    room_name.setText(tmp_str);
                                    room_name.invalidate();
                                }
                            }
                        } else {
                            resetText = false;
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Skipped during a restore, so the saved caret and text stay those from
                        // before the rejected paste.
                        if (!resetText) {
                            cursorPos = room_name.getSelectionEnd();
                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable edit){
                    }
                };
                room_name.addTextChangedListener(filter);
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setTitle(getResources().getString(R.string.add_room_name))
                        .setView(textEntryView_3)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // A NUL is appended as in the node dialog, and the length counts
                                // it.
                                get_room_name = room_name.getText().toString();

                                get_room_name += "\0";

                                try {
                                    get_room_name_len = get_room_name.getBytes(UTF8).length;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                boolean addAllow = true;
                                int zwaveRoomInfoSize = shareData.roomData.ZwaveRoomAllInfoDataArray.size();

                                for (int i = 0; i < zwaveRoomInfoSize; i++) {
                                    // Comparison ignores case and adds a NUL to the stored name to
                                    // match the entered one. For example, "Kitchen" is rejected
                                    // when "kitchen" already exists.
                                    if (get_room_name.equalsIgnoreCase(shareData.roomData.ZwaveRoomAllInfoDataArray.get(i).room_name+"\0")) {
                                        addAllow = false;
                                        break;
                                    }
                                }

                                if (!addAllow) {
                                    new AlertDialogiOSLike(view.getContext())
                                            .setTitle(R.string.room_name_can_not_be_the_same)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    onCreateDialog(ADD_ROOM_NAME).show();
                                                }
                                            })
                                            .show();
                                }
                                else {
                                    // String.trim also drops the NUL, since it removes characters
                                    // up to U+0020. A name of only spaces therefore trims to empty
                                    // and is rejected.
                                    if ((1 != get_room_name_len) && !get_room_name.equalsIgnoreCase("") && !get_room_name.trim().equalsIgnoreCase("")) {
                                        // The limit counts the NUL. A 22-character ASCII name is
                                        // 23 bytes and passes, while 23 characters make 24 and are
                                        // rejected. Multibyte characters count by their UTF-8
                                        // bytes.
                                        if (24 <= get_room_name_len) {
                                            onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
                                        } else {

                                            // Four header elements plus the name bytes. Example:
                                            // "Den" becomes "Den\0", 4 bytes, so there are 8
                                            // elements, element 3 is 4 and the name sits in
                                            // elements 4 to 7.
                                            int amounts = get_room_name_len + 4;
                                            int cont = 0;
                                            int y;
                                            byte[] x = null;
                                            send_room_cmd_data = new int[amounts];
                                            //Header
                                            send_room_cmd_data[0] = 0x00;
                                            send_room_cmd_data[1] = 0xd4;
                                            send_room_cmd_data[2] = 0x00;
                                            // Here the length counts only the name bytes, unlike
                                            // the node array, which adds 4.
                                            send_room_cmd_data[3] = get_room_name_len + 0;


                                            try {
                                                x = get_room_name.getBytes(UTF8);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }

                                            y = 4;
                                            cont = 0;
                                            for (; y < amounts; y++) {
                                                send_room_cmd_data[y] = x[cont];
                                                cont++;
                                            }
                                            // Sent immediately, with no delay or handler, and
                                            // command 13 shows the room progress message itself.
                                            send_zwave_cmd(13);

                                        }
                                    } else {
                                        new AlertDialogiOSLike(view.getContext())
                                                .setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        onCreateDialog(ADD_ROOM_NAME).show();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel only hides the soft keyboard for the name field. No
                                // request is sent.
                                final InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                                imm.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
                            }
                        })
                        .create();
                return dialog;

            // Scene naming dialog for creating or, when change_name is set, renaming a scene. It
            // cannot be cancelled by tapping outside. It shares the paste filter of the room
            // dialog. OK rejects duplicate, empty, hotkey-clashing and too-long names, then builds
            // send_cmd_data and sends command 20 after 500 ms.
            case Change_SCENE_NAME:
                LayoutInflater factory_4 = LayoutInflater.from(view.getContext());
                final View textEntryView_4 = factory_4.inflate(R.layout.zwave_change_node_name, null);
                node_name = (EditText) textEntryView_4.findViewById(R.id.node_name);
                node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                device_type_name = (TextView) textEntryView_4.findViewById(R.id.support_type_name_txt);
                device_type_name.setTextSize(18);
                // Only the prompt differs between creating and renaming. The size of the array
                // built on OK differs too.
                if (!change_name) {
                    device_type_name.setText(getResources().getString(R.string.scene_create) + "\n    " + getResources().getString(R.string.please_name_the_scene));
                }
                else {
                    device_type_name.setText(getResources().getString(R.string.rename_scene));
                }
                // Same paste filter as the room dialog, working on node_name and the shared
                // cursorPos, tmp_str and resetText fields.
                TextWatcher filter_scene_name = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!resetText) {
                            int cursorEnd = s.toString().length();
                            int cursorChange = cursorEnd - tmp_str.length();
                            if (cursorChange >= 2) {
                                String tempSting = s.toString().substring(cursorPos, cursorEnd);
                                Matcher m = pattern_for_nodeName.matcher(tempSting);
                                if (!m.matches()) {
                                    resetText = true;
                                    node_name.setText(tmp_str);
                                    node_name.invalidate();
                                }
                            }
                        } else {
                            resetText = false;
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if (!resetText) {
                            cursorPos = node_name.getSelectionEnd();
                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable edit){
                    }
                };
                node_name.addTextChangedListener(filter_scene_name);
                dialog = new AlertDialogiOSLike(view.getContext())
                        .setView(textEntryView_4)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                get_node_name = node_name.getText().toString();

                                get_node_name += "\0";

                                try {
                                    get_node_name_len = get_node_name.getBytes(UTF8).length;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                boolean addAllow = true;
                                // Duplicates are checked against the shared scene list, ignoring
                                // case, in the same NUL-padded form as rooms.
                                int zwaveRoomInfoSize = shareData.sceneData.ZwaveSceneAllInfoData.size();

                                for (int i = 0; i < zwaveRoomInfoSize; i++) {
                                    if (get_node_name.equalsIgnoreCase(shareData.sceneData.ZwaveSceneAllInfoData.get(i).sceneName + "\0")) {
                                        addAllow = false;
                                        break;
                                    }
                                }
                                if (!addAllow) {
                                    new AlertDialogiOSLike(view.getContext())
                                            .setTitle(R.string.scene_name_can_not_be_the_same)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    onCreateDialog(Change_SCENE_NAME).show();
                                                }
                                            })
                                            .show();
                                }
                                else {
                                    // The same emptiness rule as rooms, so a length of 1 or a
                                    // blank name after trim leads to the empty-name alert.
                                    if ((1 != get_node_name_len) && !get_node_name.equalsIgnoreCase("") && !get_node_name.trim().equalsIgnoreCase("")) {
                                        // The NUL is stripped before comparing against hotkey
                                        // names. A clash reopens this dialog after the same
                                        // duplicate-name alert.
                                        if (viewModel.checkScneNameWithHotkeyNameSame(get_node_name.replaceAll("\0", ""))) {
                                            new AlertDialogiOSLike(view.getContext())
                                                    .setTitle(R.string.scene_name_can_not_be_the_same)
                                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            onCreateDialog(Change_SCENE_NAME).show();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            // The same 24-byte limit as rooms, NUL included.
                                            if (24 <= get_node_name_len) {
                                                onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
                                            } else {
                                                // Creating leaves four zero elements before the
                                                // name, renaming leaves eight. Command 20 fills
                                                // elements 1 to 3 in both cases and leaves the other
                                                // leading elements at zero.
                                                int amounts;
                                                if (!change_name) {
                                                    amounts = get_node_name_len + 4;
                                                    send_cmd_data = new int[amounts];
                                                }
                                                else {
                                                    amounts = get_node_name_len + 8;
                                                    send_cmd_data = new int[amounts];
                                                }

                                                byte[] x = null;

                                                try {
                                                    x = get_node_name.getBytes(UTF8);
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                int cont = 0;
                                                int y;
                                                // Copies the name bytes after the zero elements, one
                                                // byte per element, ending at the array's last
                                                // element.
                                                if (!change_name) {
                                                    y = 4;
                                                    for (; y < amounts; y++) {
                                                        send_cmd_data[y] = x[cont];
                                                        cont++;
                                                    }
                                                }
                                                else {
                                                    y = 8;
                                                    for (; y < amounts; y++) {
                                                        send_cmd_data[y] = x[cont];
                                                        cont++;
                                                    }
                                                }

                                                try {
                                                    if (custom_dialog != null) {
                                                        custom_dialog.setMessage(getString(R.string.setting_the_scene_name));
                                                        if (!custom_dialog.isShowing()){
                                                            custom_dialog.show();
                                                        }
                                                    }
                                                } catch (NullPointerException e) {
                                                    Log.i(_TAG,e.toString());
                                                } catch (IllegalArgumentException e) {
                                                    Log.i(_TAG,e.toString());
                                                } catch (WindowManager.BadTokenException e) {
                                                    Log.i(_TAG,e.toString());
                                                }
                                                // Command 20 runs after 500 ms on a fresh handler.
                                                // On success its reply chains to command 25, which
                                                // fetches all scenes and opens the scene editor.
                                                handler = new Handler();
                                                handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        send_zwave_cmd(20);
                                                    }
                                                }, 500);

                                            }
                                        }
                                    } else {
                                        new AlertDialogiOSLike(view.getContext())
                                                .setTitle(R.string.scene_name_can_not_empty)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        onCreateDialog(Change_SCENE_NAME).show();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                return dialog;

        }
        // Ids without a case fall through to null.
        return null;
    }

}
