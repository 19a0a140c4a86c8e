/*
 * Shows the saved homes (gateways) as a horizontal pager and takes the user from a chosen home to
 * its main page or its hotkey page. A tap on a home selects it in the shared
 * NewHomeListPageViewModel and asks the gateway for its info. The results come back as LiveData
 * events observed here, which pick a dialog, a credential prompt or a navigation step. Home data
 * and a nested image-path map are kept in the ZwaveShareData singleton and saved as one serialized
 * map in SharedPreferences. On Wi-Fi, a UDP query to a loopback service fills the list of cameras
 * seen on the LAN, and the login flow reads that list.
 */
package com.cydenex.mCamView2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.ActivityIngelecCameraListBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraTask.UnregisterPushSettingTask;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.RegisterHouseModeClass;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IngelecCameraListActivity extends FragmentActivity implements INetworkAvailableObserver {

    /**
     * Singleton shared with other screens; its maps and lists are read and changed here on the UI
     * thread and, for firstLocoalCamList, on the local-search worker thread.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    ActivityIngelecCameraListBinding binding;
    NewHomeListPageViewModel viewModel;
    LinearLayoutManager manager;
    String _TAG = "IngelecCameraListActivity";
    /**
     * Loading dialog shown before each gateway request; every result observer dismisses it, and it
     * also closes by itself after 60000 ms.
     */
    private LoadingDialog camListDialog;
    /**
     * True while a LocalSearchinfoTask is in doInBackground; getSuccessEvent reads it to decide
     * whether to delay the login step.
     */
    private boolean isCheckLocalSearch = false;
    /**
     * Key under which home_info_image_path_map is stored inside nodeID_map, so one serialized map
     * holds both.
     */
    String home_info_image_key = "home_info_iamge_path";

    @Override
    protected void onResume() {
        // Pages started for a result may change the camera list, so the adapter is redrawn each
        // time this screen comes back.
        if (binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so network callbacks stop once the activity is
        // gone.
        CheckInternet.getInstance().removeNetworkAvailableObserver(this);
    }


    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that creates the
     * activity. Message 0 closes the loading dialog and opens the main page; message 1 runs the
     * default-admin and LAN checks in onLoginSuccess.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(_TAG, "handleMessage: msg.what = " + msg.what);

            switch (msg.what) {
                case 0:
                    camListDialog.dismiss();
                    gotoNewHomeMainPage();
                    break;
                case 1:
                    onLoginSuccess();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so a network change during setup can already restart the local search.
        CheckInternet.getInstance().addNetworkAvailablesObserver(this);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_ingelec_camera_list);

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences NodeInfo = this.getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);

        // The default for the getString call is a serialized empty map, so a missing key yields an
        // empty map; an IOException leaves the current nodeID_map unchanged.
        try {
            shareData.nodeID_map = (Map<String, Map<String, Integer>>) ObjectSerializer.deserialize(NodeInfo.getString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize(new HashMap<String, Map<String, Integer>>())));
        } catch (IOException e) {}

        if(shareData.nodeID_map==null)
            shareData.nodeID_map = new HashMap<String, Map<String, Integer>>();

        // The image-path map lives inside nodeID_map. When it is absent, a new one is inserted and
        // saved at once, so later writes of nodeID_map always carry it.
        shareData.home_info_image_path_map =  (Map<String, Integer>)shareData.nodeID_map.get(home_info_image_key);
        if(shareData.home_info_image_path_map==null){
            shareData.home_info_image_path_map = new HashMap<String, Integer>();
            shareData.nodeID_map.put(home_info_image_key, shareData.home_info_image_path_map);
            writeSettingsToFile();

        }

        viewModel = ViewModelProviders.of(this).get(NewHomeListPageViewModel.class);
        // Sets a fixed 60000 ms self-dismiss, so a request that never answers does not leave the
        // spinner up.
        this.camListDialog = new LoadingDialog(this, 17);
        this.camListDialog.setDismissTime(60 * 1000);

        //load recycler view
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(new IngelecCameraListAdapter(viewModel));
        // The listener returns true for every event, so the list's own touch handling never runs
        // and dragging does not page it; paging goes through the next and previous buttons and
        // through scroll calls.
        binding.recyclerView.setOnTouchListener((v, event) -> true);

        viewModel.getUnSortCameraList();

        // Starts periodic status refresh; changes arrive through refreshCameraListEvent.
        viewModel.startAutoRefreshCameraStatus();
        // With no homes, the list and its controls are hidden and only the first-add button shows;
        // the refresh observer applies the same rule later.
        if (viewModel.getUnSortCameraList().size() == 0) {
            binding.recyclerViewLayout.setVisibility(View.INVISIBLE);
            binding.addCameraBtn.setVisibility(View.INVISIBLE);
            binding.functionLayout.setVisibility(View.INVISIBLE);
            binding.gatewayNameText.setVisibility(View.INVISIBLE);
            binding.camlistFirstAdd.setVisibility(View.VISIBLE);
        }


        // Both LAN lists are cleared before the local search so that stale entries from an earlier
        // network are not read by isOnLanByCamId.
        shareData.wifiEasySetupCamIdList.clear();
        shareData.firstLocoalCamList.clear();

        // The local search runs only on Wi-Fi, 1500 ms after creation, on the thread pool so it
        // can run alongside other AsyncTasks.
        if (CheckInternet.getInstance().isConnectWifi()) {
            //start Local Search

            new Handler().postDelayed(() -> new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR), 1500);
        }


        initClickListeners();

        initObserveListeners();

        // Runs last, after onCreate has already loaded the map once, and re-links the image map
        // into the reloaded nodeID_map.
        initSharedPreferences();
    }

    private void initObserveListeners() {
        // Redraws the list and switches between the full layout and the first-add button by
        // whether the list is empty.
        viewModel.refreshCameraListEvent.observe(this, (v) -> {
            if (binding.recyclerView.getAdapter() != null) {
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (viewModel.getUnSortCameraList().size() == 0) {
                binding.recyclerViewLayout.setVisibility(View.INVISIBLE);
                binding.addCameraBtn.setVisibility(View.INVISIBLE);
                binding.functionLayout.setVisibility(View.INVISIBLE);
                binding.gatewayNameText.setVisibility(View.INVISIBLE);
                binding.camlistFirstAdd.setVisibility(View.VISIBLE);
            } else {
                binding.recyclerViewLayout.setVisibility(View.VISIBLE);
                binding.addCameraBtn.setVisibility(View.VISIBLE);
                binding.functionLayout.setVisibility(View.VISIBLE);
                binding.gatewayNameText.setVisibility(View.VISIBLE);
                binding.camlistFirstAdd.setVisibility(View.GONE);
            }
        });

        // Admin, setting or operation authority opens the main page after 350 ms; any other
        // authority opens the hotkey page.
        viewModel.getGetUserAuthoritySuccessEvent().observe(this, (authority) -> {
            camListDialog.dismiss();
            if (AuthorityUtils.hasAdminAuthority(authority) ||
                    AuthorityUtils.hasSettingAuthority(authority) ||
                    AuthorityUtils.hasOperationAuthority(authority)) {
                new Handler().postDelayed(()-> gotoNewHomeMainPage(), 350);
            } else {
                gotoHotkeyMainPage();
            }
        });

        viewModel.getHotkeyDataSuccessEvent.observe(this, (v) -> {
            camListDialog.dismiss();
            gotoHotkeyMainPage();
        });

        // When a local search is running, the login step is posted 200 ms later as message 1,
        // which gives the LAN list a short chance to fill before isOnLanByCamId reads it.
        // Otherwise the step runs at once.
        viewModel.getSuccessEvent.observe(this, (v) -> {
            if (isCheckLocalSearch) {
                startLocalSearchTimer();
            } else {
                onLoginSuccess();
            }
        });

        viewModel.getTimeOutEvent.observe(this, (v) -> {
            camListDialog.dismiss();
            showGatewayOfflineDialog();
        });

        // With a fail code, the converted text is shown, and codes 12 to 17 reopen the credential
        // prompt when OK is pressed. Without one, the code goes to selete_show_dialog_type.
        viewModel.getFailEvent.observe(this, (data) -> {
            camListDialog.dismiss();
            if (data.hasFailCode) {
                String title = getResources().getText(R.string.warning).toString();
                String message = FailCodeConverter.toString(getResources(), data.failReason);
                new AlertCustomDialog(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            if (data.failReason > 11 && data.failReason < 18)
                                showAuthenticationDialog(viewModel.getSelectCameraInfo().getCameraInfo());
                        })
                        .setCancelButtonGone()
                        .create().show();
            } else {
                selete_show_dialog_type(data.failReason);
            }
        });

        // A successful admin change goes through mainHandler message 0, the same path as a normal
        // login.
        viewModel.setChangeAdminFinish.observe(this, (v) -> {
            mainHandler.sendEmptyMessage(0);
        });

        // Code 5 shows get_settings_failed; code 4 and any other code show
        // settings_updated_failed.
        viewModel.setChangeAdminFail.observe(this, (i) -> {
            camListDialog.dismiss();
            int strId = R.string.settings_updated_failed;

            switch (i) {
                case 4:
                    strId = R.string.settings_updated_failed;
                    break;
                case 5:
                    strId = R.string.get_settings_failed;
                    break;
            }
            String message = getResources().getString(strId);
            new AlertCustomDialog(IngelecCameraListActivity.this)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, (d, w) -> {

                    })
                    .setCancelButtonGone()
                    .create()
                    .show();
        });

        // The adapter raises this event when a home is tapped.
        viewModel.doClickHomeEvent.observe(this, (cameraInfo) -> {
            doClickHomeEvent(cameraInfo);
        });
    }


    private void initClickListeners() {
        // Request code 16 is handled in onActivityResult, which adds the returned camera.
        binding.addCameraBtn.setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.putExtras(new Bundle());
            intent.setClass(this, NewUseForItemlAddCameraCustomSelect.class);
            startActivityForResult(intent, 16);
        });
        binding.informationBtn.setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.setClass(this, Information.class);
            startActivity(intent);
        });


        binding.nextCamBtn.setOnClickListener((v) -> {
            doNextCam();
        });
        binding.previousCamBtn.setOnClickListener((v) -> {
            doPreviousCam();
        });
        // Both branches do the same work, so the shown name follows the first visible item on
        // every scroll callback while the list is non-empty.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offId = binding.recyclerView.computeHorizontalScrollOffset();
                if (binding.recyclerView.getChildCount() > 0 &&
                        binding.recyclerView.getChildAt(0) != null &&
                        binding.recyclerView.getChildAt(0).getMeasuredWidth() != 0 &&
                        offId % binding.recyclerView.getChildAt(0).getMeasuredWidth() == 0) {
                    if (viewModel.getUnSortCameraList().size() > 0) {
                        doReflashCameraName(getCurrentCameraInfo());
                    }
                } else {
                    if (viewModel.getUnSortCameraList().size() > 0) {
                        doReflashCameraName(getCurrentCameraInfo());
                    }
                }
            }
        });
        binding.logoutBt.setOnClickListener((v) -> {
            doLogoutEvent(getCurrentCameraInfo());
        });
        binding.homeTrashBt.setOnClickListener((v) -> {
            doRemoveEvent(getCurrentCameraInfo());
        });
        binding.camlistFirstAdd.setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.setClass(this, NewUseForItemlAddCameraCustomSelect.class);
            startActivityForResult(intent, 16);
        });
    }


    /**
     * Returns the entry at the first visible position, or null when that position is not below the
     * list size.
     */
    @Nullable
    private CameraInfo getCurrentCameraInfo() {
        if (manager.findFirstVisibleItemPosition() < viewModel.getUnSortCameraList().size())
            return viewModel.getUnSortCameraList().get(manager.findFirstVisibleItemPosition());
        return null;
    }

    /**
     * Starting one past the first visible item, scans forward for a home entry, where camId equals
     * homeId case-insensitively, or a null slot. For example, with [H1, c, c, H2] and item 0
     * visible, positions 1 and 2 are skipped and it scrolls to 3. If no such entry exists, the
     * position reaches the size and nothing scrolls.
     */
    private void doNextCam() {
        if (viewModel.getUnSortCameraList().size() <= 1) return;
        int position = manager.findFirstVisibleItemPosition() + 1;
        if (position < viewModel.getUnSortCameraList().size()) {
            // advance to the next home entry
            for (; position < viewModel.getUnSortCameraList().size(); position++) {
                CameraInfo c = viewModel.getUnSortCameraList().get(position);
                if (c == null || c.getCamId().equalsIgnoreCase(c.getHomeId()))
                    break;
            }
        }
        if (position >= viewModel.getUnSortCameraList().size())
            return;
        Log.d("EricTest", "doNextCam position:" + position);
        binding.recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Scans backward from one before the first visible item for a home entry or a null slot. For
     * [H1, c, H2, c] with item 3 visible it stops at 2. When nothing matches, or item 0 is
     * visible, the position ends at -1 and is clamped to 0.
     */
    private void doPreviousCam() {
        if (viewModel.getUnSortCameraList().size() <= 1) return;
        int position = manager.findFirstVisibleItemPosition() - 1;
        if (position >= 0 && position < viewModel.getUnSortCameraList().size()) {
            // go back to the previous home entry
            for (; position >= 0; position--) {
                CameraInfo c = viewModel.getUnSortCameraList().get(position);
                if (c == null || c.getCamId().equalsIgnoreCase(c.getHomeId()))
                    break;
            }
        }

        Log.d("EricTest", "doPreviousCam position:" + position);
        binding.recyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
    }

    /**
     * A null entry leaves the current name on screen.
     */
    private void doReflashCameraName(@Nullable final CameraInfo cameraInfo) {
        if (cameraInfo != null) {
            binding.gatewayNameText.setText(cameraInfo.getName());
        }
    }


    /**
     * A null saved account marks the home as already logged out, so only a toast is shown.
     * Otherwise, after confirmation, the stored credentials are dropped through the view model and
     * the list is refreshed.
     */
    private void doLogoutEvent(@NonNull final CameraInfo cameraInfo) {
        String message = getResources().getString(R.string.do_you_wanna_logout_this_home) + ": " + cameraInfo.getName() + " ?";

        if (cameraInfo.getSave_account() == null) {
            String toast = getResources().getString(R.string.this_gateway_is_logged_out);
            ToastUtil.getInstance().showToast(this, toast);
        } else {
            new AlertCustomDialog(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        viewModel.delectControllorManagement(cameraInfo.getCamId());
                        viewModel.refreshCameraListEvent.call();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {

                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * After confirmation, the home is deleted, the list is refreshed and the shown name is updated
     * to whichever item is now first visible.
     */
    private void doRemoveEvent(final CameraInfo cameraInfo) {
        new AlertCustomDialog(this)
                .setMessage(R.string.do_you_wanna_delete_this_home)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    deleteHome(viewModel, cameraInfo.getCamId());
                    viewModel.refreshCameraListEvent.call();
                    if (viewModel.getUnSortCameraList().size() > 0) {
                        doReflashCameraName(getCurrentCameraInfo());
                    }
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {

                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * A connectivity status of 0 makes the tap a no-op; otherwise the home becomes the view-model
     * selection that later requests and dialogs read.
     */
    private void doClickHomeEvent(CameraInfo cameraInfo) {
        if (NetworkUtil.getConnectivityStatus(this) == 0) {
            return;
        }
        viewModel.selectCameraInfo(cameraInfo);
        checkAdministratorAndStartGetCameraInfoTask(cameraInfo);
    }

    /**
     * Set just before the main page opens and read when it returns with request 17, to scroll back
     * to the same home.
     */
    private String gotoCamId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Runs for any result code, so the list is refreshed even when adding was cancelled;
            // the camera is added only on RESULT_OK with CameraData in the extras.
            case 16: {
                if (resultCode == RESULT_OK) {
                    CameraData item = (CameraData) data.getExtras().getSerializable("CameraData");
                    if (item != null) {
                        // The push registration id is stamped on the item before it is handed to
                        // the view model.
                        item.registerId = SplashScreen.registrationId;
                        viewModel.addCameraInfo(item);
                        item.support_zwave = 1;
                    } else {
                        Log.e(_TAG, "onActivityResult, CameraData is NULL!");
                        Toast.makeText(this, "onActivityResult, CameraData is NULL!", Toast.LENGTH_SHORT).show();
                    }
                }

                viewModel.refreshCameraListEvent.call();
            }
            break;

            // Return from the main or hotkey page: refreshes and, if a home was opened, scrolls to
            // the first entry whose camId matches it case-insensitively.
            case 17:
                viewModel.refreshCameraListEvent.call();
                if (gotoCamId != null && !gotoCamId.equals("")) {
                    for (int i = 0; i < viewModel.getUnSortCameraList().size(); i++) {
                        CameraInfo cam = viewModel.getUnSortCameraList().get(i);
                        if (cam.getCamId().equalsIgnoreCase(gotoCamId)) {
                            binding.recyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
                if (viewModel.getUnSortCameraList().size() > 0) {
                    doReflashCameraName(getCurrentCameraInfo());
                }
                break;
        }
    }

    /**
     * Removes the home from both maps and persists them, removes camera rows whose homeId matches,
     * then deletes the home from the view model and the pending-registration list.
     */
    public void deleteHome(NewHomeListPageViewModel viewModel, String id) {
        shareData.home_info_map.remove(id);
        shareData.home_info_image_path_map.remove(id);

        //取消PUSH訊息的登記
        new UnregisterPushSettingTask().execute(viewModel.getCameraDataByCamId(id));
        writeSettingsToFile();
        deleteCameraAndSubCamera(id);
        viewModel.deleteCameraInfo(id);
        // The saved register list is rewritten only when it was non-empty; removing an absent id
        // changes nothing.
        if(shareData.needToRegisterCamIdList.size()>0) {
            shareData.needToRegisterCamIdList.remove(id);
            RegisterHouseModeClass.saveArrayListToSharedPreferences(this, shareData.needToRegisterCamIdList);
        }
    }


    private void deleteCameraAndSubCamera(String id) {
        //Delete all lines for this camId, Camera and Sub-camera.
        ArrayList<CameraData> data = new ArrayList<>(shareData.camDataArrayList);
        for (CameraData cam : data) {
            if (cam.homeId != null)
                if (cam.homeId.equals(id))
                    shareData.camDataArrayList.remove(cam);
        }
    }

    /**
     * Serializes all of nodeID_map, including the nested image-path map, under one key. commit
     * writes synchronously; if serializing fails, commit runs with no change put.
     */
    public void writeSettingsToFile() {
        SharedPreferences NodeInfo = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
        SharedPreferences.Editor Editor = NodeInfo.edit();

        try {
            Editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((java.io.Serializable) shareData.nodeID_map));
        }catch (IOException ie){
            Log.i("Qoo", ie.getMessage());
        }
        Editor.commit();
    }


    /**
     * A null or empty saved account sends the user to the credential prompt; otherwise the gateway
     * info request starts and its outcome comes back through the observers.
     */
    private void checkAdministratorAndStartGetCameraInfoTask(CameraInfo cameraInfo) {
        if (cameraInfo.getSave_account() == null || cameraInfo.getSave_account().equals("")) {
            showAuthenticationDialog(cameraInfo);
        } else {
            camListDialog.show();
            viewModel.getGatewayDeviceInfo();
        }
    }


    /**
     * Forces the keyboard open before the prompt. An empty account shows an error whose OK reopens
     * the prompt.
     */
    private void showAuthenticationDialog(CameraInfo cameraInfo) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        new AccountDialog(IngelecCameraListActivity.this, new AccountDialog.Callback() {
            @Override
            public void onPositiveButton(String account, String password) {
                if (account == null || account.equals("")) {
                    new MsgDialog(
                            IngelecCameraListActivity.this, R.string.error, R.string.authnotnull,
                            false, R.string.ok, (dialog, which) -> {
                        showAuthenticationDialog(cameraInfo);
                    })
                            .Show();

                } else {
                    // The encrypted credentials are stored only when save_admin is 1; either way
                    // the gateway info request follows.
                    if (1 == cameraInfo.getSave_admin()) {
                        viewModel.updateSelectCameraInfo(cameraInfo.getCamId(), AESUtils.encryptDecryptString(account), AESUtils.encryptDecryptString(password));
                    }
                    camListDialog.show();
                    viewModel.getGatewayDeviceInfo();
                }
            }

            @Override
            public void onNegativeButton() {
                // Cancelling drops the stored credentials for the selected home and clears the
                // selection; an IndexOutOfBoundsException from the lookup is logged and ignored.
                try {
                    String camId = viewModel.getSelectCameraInfo().getCameraInfo().getCamId();
                    if (camId != null) {
                        viewModel.delectControllorManagement(camId);
                        viewModel.deselectCameraInfo();
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e(_TAG, "showAuthenticationDialog - onNegativeButton error:", e);
                    e.printStackTrace();
                }
            }
        }).createDialog().show();
    }

    /**
     * A strId of -1 uses the forced password-change message. Accepted input is encrypted and sent
     * with setOtherSettingsAdminlogTask, and the result comes back through setChangeAdminFinish or
     * setChangeAdminFail.
     */
    private void showChangeAdminDialog(final int strId) {
        new AccountDialog(IngelecCameraListActivity.this, "",
                strId == -1 ? getResources().getString(R.string.admin_forced_to_change_password) : getResources().getString(strId),
                new AccountDialog.Callback() {
                    @Override
                    public void onPositiveButton(String account, String password) {
                        // An empty account, or the default admin with an empty password, gets
                        // the error dialog, which reopens this dialog.
                        if (
                                account.equals("") ||
                                        (account.equals("admin") && password.equals(""))) {
                            new MessageDialog(IngelecCameraListActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.authnotnull))
                                    .setCallback((i) -> showChangeAdminDialog(strId)).show();
                        } else {
                            camListDialog.show();
                            viewModel.setOtherSettingsAdminlogTask(viewModel.getSelectCameraInfo().getCameraInfo().getCamId(),
                                    AESUtils.encryptDecryptString(account), AESUtils.encryptDecryptString(password));
                        }
                    }

                    @Override
                    public void onNegativeButton() {
                        String camId = viewModel.getSelectCameraInfo().getCameraInfo().getCamId();
                        if (camId != null) {
                            viewModel.delectControllorManagement(camId);
                            viewModel.deselectCameraInfo();
                        }
                    }
                }).createDialog().show();
    }

    /**
     * Posts message 1 so onLoginSuccess runs 200 ms later on mainHandler.
     */
    private void startLocalSearchTimer() {
        int delayMs = 200;
        mainHandler.sendEmptyMessageDelayed(1, delayMs);
    }

    /**
     * A default admin on the LAN must change the password before going on. A default admin reached
     * remotely only gets a notice and stays on this screen. Any other login goes on to the main
     * page through message 0.
     */
    private void onLoginSuccess() {

        boolean bsameLanFlag = isOnLanByCamId();
        Log.e(_TAG, bsameLanFlag ? "我是Lan端Cam" : "我不是Lan端Cam");

        if (bsameLanFlag && isDefaultAdmin()) {
            camListDialog.dismiss();
            showChangeAdminDialog(-1);
        } else if (!bsameLanFlag && isDefaultAdmin()) {
            camListDialog.dismiss();

            new AlertCustomDialog(IngelecCameraListActivity.this)
                    .setMessage(R.string.admin_notified_to_change_password)
                    .setPositiveButton(R.string.ok, (d, w) -> {

                    })
                    .setCancelButtonGone()
                    .create()
                    .show();
        } else {
            //Login successful and proceed to the next page
            mainHandler.sendEmptyMessage(0);
        }

    }

    /**
     * The stored account is compared with the encrypted form of "admin" and the stored password
     * with the empty string; no selection gives false.
     */
    private boolean isDefaultAdmin() {
        SelectCameraInfo selectCameraInfo = viewModel.getSelectCameraInfo();
        boolean result = false;

        if (selectCameraInfo == null) {
            return false;
        }

        String account = selectCameraInfo.getCameraInfo().getSave_account();
        String password = selectCameraInfo.getCameraInfo().getSave_password();

        if (account.equals(AESUtils.encryptDecryptString("admin")) && password.equals("")) {
            result = true;

        } else {
            result = false;
        }

        return result;
    }

    /**
     * A camera counts as on the LAN when the local search stored a non-empty value for its camId
     * or when its camId is in wifiEasySetupCamIdList. The first loop only logs.
     */
    private boolean isOnLanByCamId() {
        SelectCameraInfo selectCameraInfo = viewModel.getSelectCameraInfo();
        boolean result = false;

        if(selectCameraInfo == null){
            return false;
        }

        String camId = selectCameraInfo.getCameraInfo().getCamId();

        for (int i = 0; i < shareData.wifiEasySetupCamIdList.size(); i++) {
            Log.e(_TAG, "Wifi setup - isOnLanByCamId = " + shareData.wifiEasySetupCamIdList.get(i));
        }

        if(shareData.firstLocoalCamList.get(camId)!=null&&!shareData.firstLocoalCamList.get(camId).equals(""))
            result = true;
        if(shareData.wifiEasySetupCamIdList.contains(camId))
            result = true;

        return result;
    }

    /**
     * Remembers the selected camId so the return with request 17 can scroll back to it.
     */
    private void gotoNewHomeMainPage() {
        gotoCamId = "";
        SelectCameraInfo selectCameraInfo = viewModel.getSelectCameraInfo();
        if (selectCameraInfo != null && selectCameraInfo.getCameraInfo() != null)
            gotoCamId = selectCameraInfo.getCameraInfo().getCamId();

        Intent intent = new Intent();
        intent.setClass(this, IngelecMainActivity.class);
        startActivityForResult(intent, 17);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Uses request code 17 too, so returning from the hotkey page refreshes the list the same way.
     */
    private void gotoHotkeyMainPage() {
        Intent intent = new Intent();
        intent.putExtras(new Bundle());
        intent.setClass(this, HouseModeWithHotkey.class);
        startActivityForResult(intent, 17);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Code 0 does nothing; 26 shows a user-name error and then reopens the prompt; 3 reports the
     * gateway offline; 5 reports the Z-Wave info failure; 23 checks the network first. Any other
     * code shows nothing.
     */
    public void selete_show_dialog_type(int fail_code) {
        if (fail_code == 0) {
            return;
        }
        Log.i(_TAG, String.format("show error msg -> fail code = %d", fail_code));

        if (fail_code == 26) {
            String title = getResources().getString(R.string.error);
            String message = getResources().getString(R.string.usernameerror);
            new AlertCustomDialog(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        showAuthenticationDialog(viewModel.getSelectCameraInfo().getCameraInfo());
                    })
                    .setCancelButtonGone()
                    .create()
                    .show();
        } else if (fail_code == 3) {
            showGatewayOfflineDialog();
        } else if (fail_code == 5) {
            showGetZwaveInformationFailDialog();
        } else if (fail_code == 23) {
            // The result is posted through a main-looper Handler, so the dialog is built on the UI
            // thread whichever thread calls back. Connected means the gateway is offline; not
            // connected means no internet.
            NetworkManager networkManager = new NetworkManager(isConnected -> {
                if (isConnected) {
                    new Handler(getMainLooper())
                            .post(() -> {
                                showGatewayOfflineDialog();
                            });
                } else {
                    new Handler(getMainLooper())
                            .post(() -> {
                                showNotInternetDialog();
                            });
                }
            });
            networkManager.checkNetwork();
        }
    }

    private void showNotInternetDialog() {
        String message = getResources().getString(R.string.not_connected_to_internet);
        new AlertCustomDialog(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (d, w) -> {

                })
                .setCancelButtonGone()
                .create()
                .show();
    }

    private void showGatewayOfflineDialog() {

        String message = getResources().getString(R.string.gatewayoffline);
        new AlertCustomDialog(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (d, w) -> {

                })
                .setCancelButtonGone()
                .create()
                .show();
    }

    private void showGetZwaveInformationFailDialog() {
        String message = getResources().getString(R.string.get_zwave_info_failed);
        new AlertCustomDialog(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (d, w) -> {

                })
                .setCancelButtonGone()
                .create()
                .show();
    }

    /**
     * Sends a fixed request to UDP port 6037 on the loopback address and waits up to 20000 ms for
     * one reply. It parses the reply with LocalData and records each reported camID in
     * firstLocoalCamList. It returns the receive buffer on success and null on any caught error or
     * timeout.
     */
    private class LocalSearchinfoTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            // Set on the worker thread and cleared in onPostExecute, so the login step sees it
            // only while the request is in progress.
            isCheckLocalSearch = true;
            Log.i(_TAG, "doInBackground: start LocalSearchinfoTask");
            DatagramSocket sockUDP = null;

            try {
                sockUDP = new DatagramSocket();
                sockUDP.setSoTimeout(20000);
                byte[] packet = new byte[]{-85, -51, 0, 6, 1, 15, 1, 1, 8, -2};
                InetAddress desAddress = InetAddress.getByName("127.0.0.1");
                DatagramPacket dp = new DatagramPacket(packet, packet.length, desAddress, 6037);
                sockUDP.send(dp);
                byte[] receiveMessage = new byte[3000];
                // The packet length is 1514 inside a 3000-byte buffer. Parse gets the whole
                // buffer, whose bytes past the reply stay zero.
                DatagramPacket dp_receive = new DatagramPacket(receiveMessage, 1514);
                sockUDP.receive(dp_receive);
                sockUDP.close();
                // Cleared after closing so the finally block does not close the socket a second
                // time.
                sockUDP = null;
                LocalData localData = new LocalData();
                localData.Parse(receiveMessage);

                for (int i = 0; i < localData.l.size(); ++i) {
                    // The camID is both key and value; isOnLanByCamId relies on the value being
                    // non-empty.
                    shareData.firstLocoalCamList.put(localData.l.get(i).camID, localData.l.get(i).camID);
                    Log.e(_TAG, "Lan Cam : " + localData.l.get(i).camID);
                }

                return receiveMessage;
            } catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
            } catch (UnknownHostException e) {
                Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
            } catch (InterruptedIOException e) {
                Log.i(_TAG, "sock.receive timeout!!!");
            } catch (IOException e) {
                Log.e(_TAG, "IOException, ie = " + e.toString());
            } finally {
                if (sockUDP != null) {
                    sockUDP.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(byte[] s) {
            // reTryCount is compared before it is incremented, so values 0 to 4 retry: five
            // retries after the first attempt, then the count resets to 0. A reply that lists no
            // cameras also retries under the same counter, and a non-empty list resets it.
            isCheckLocalSearch = false;
            if (s == null) {
                if (reTryCount++ < 5) {
                    new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    Log.i(_TAG, "onPostExecute: LocalSearch fail, retry again reTryCount:" + reTryCount);

                } else {
                    reTryCount = 0;
                    Log.i(_TAG, "onPostExecute: LocalSearch fail, retry not again...");
                }
            } else {

                if (shareData.firstLocoalCamList.size() == 0 && reTryCount++ < 5) {
                    new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    Log.i(_TAG, "onPostExecute: LocalSearch success, but list size is 0 so retry again reTryCount:" + reTryCount);

                } else {
                    reTryCount = 0;
                }
                Log.i(_TAG, "onPostExecute: LocalSearch success");
            }
        }
    }


    /**
     * Sends one fixed request to the same loopback port without waiting for a reply; it returns
     * null on every path.
     */
    public class updateNic extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            DatagramSocket sockUDP = null;
            try {
                sockUDP = new DatagramSocket();
                byte[] packet = new byte[]{-85, -51, 0, 6, 1, 37, 1, 1, 8, -2};
                InetAddress desAddress = InetAddress.getByName("127.0.0.1");
                DatagramPacket dp = new DatagramPacket(packet, packet.length, desAddress, 6037);
                sockUDP.send(dp);
                Log.i(_TAG, "Update NIC request sent!");
            } catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
            } catch (UnknownHostException e) {
                Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
            } catch (IOException e) {
                Log.e(_TAG, "IOException, ie = " + e.toString());
            } finally {
                if (sockUDP != null) {
                    sockUDP.close();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean s) {
        }
    }

    @Override
    public void onNetworkAvailable() {
        Log.e(_TAG, "onNetworkAvailable");
        new updateNic().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        shareData.wifiEasySetupCamIdList.clear();
        shareData.firstLocoalCamList.clear();
        if (CheckInternet.getInstance().isConnectWifi()) {
            reTryCount = 0;
            new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.e(_TAG, "networkAvailable - LocalSearchinfoTask GOGOGO");
        }
    }

    @Override
    public void onNetworkUnavailable() {

    }
    /**
     * Shared by the whole chain of LocalSearchinfoTask retries; reset by onNetworkAvailable and
     * when the chain ends.
     */
    private int reTryCount = 0;



    //In case the init variable still not saved
    private void initSharedPreferences() {
        // Reloads nodeID_map and replaces the current instance; an unreadable value keeps the
        // current one, a missing one falls back to an empty map. The image-path map in use is put
        // back into it so its changes are saved with it.
        SharedPreferences NodeInfo = this.getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);

        try {
            shareData.nodeID_map = (Map<String, Map<String, Integer>>) ObjectSerializer.deserialize(NodeInfo.getString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize(new HashMap<String, Map<String, Integer>>())));
        } catch (IOException e) {}

        if(shareData.nodeID_map==null)
            shareData.nodeID_map = new HashMap<String, Map<String, Integer>>();
        // Without this, the reloaded nodeID_map would hold a deserialized copy, and changes made
        // to home_info_image_path_map would not be saved by writeSettingsToFile.
        shareData.nodeID_map.put(home_info_image_key, shareData.home_info_image_path_map);

    }

}
