/*
 * Shows the user's Z-Wave gateway entries from NewHomeListPageViewModel in a list that can be
 * reordered by long-press drag, and handles adding, removing, logging out of and opening an entry.
 * Opening an entry checks connectivity and stored credentials, then asks the view model for
 * gateway device info. Its success, timeout and failure events lead to dialogs or to navigation.
 * On success, onLoginSuccess combines a UDP search on the loopback address with the stored admin
 * account to choose between a forced admin change, a notice, or going straight on. Navigation
 * always passes through mainHandler, which fades out the clicked row's loading icon and starts the
 * next page partway through the fade. Lists, maps and persisted push settings are shared with
 * other screens through the ZwaveShareData singleton.
 */
package com.cydenex.mCamView2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.cydenex.mCamView2.AbusUtils.LinearDecoration;
import com.cydenex.mCamView2.SortGatewayUtils.ZwaveCameraListDragAdapter;
import com.cydenex.mCamView2.databinding.ActivitySortCameraListBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraTask.UnregisterPushSettingTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the adapter's ViewCallback so each row click hands over its loading icon and animator
 * through onViewClick before any navigation message is handled.
 */
public class ZwaveSortCameraListActivity extends SVBaseActivity implements ZwaveCameraListDragAdapter.ViewCallback {
    private ActivitySortCameraListBinding binding;
    private NewHomeListPageViewModel viewModel;
    private static final String _TAG = "ZwaveSortCameraList";
    /**
     * Weak reference to the clicked row's loading icon, set in onViewClick; it stays null until
     * the first click, which is why the wheel helpers check loadingView before touching it.
     */
    private WeakReference<ImageView> loadingView;
    /**
     * Weak reference to the spinning animator of the clicked row, set together with loadingView.
     */
    private WeakReference<ObjectAnimator> loadingAnimator;
    /**
     * Alpha fade built in onViewClick and started by mainHandler; navigation is triggered from its
     * update listener, so it must exist before a GOTO message is handled.
     */
    private ObjectAnimator fadeInOut;
    /**
     * Key under which the map of home image paths is stored inside nodeID_map; changing the value
     * would orphan the map already saved in preferences.
     */
    private final String home_info_image_key = "home_info_iamge_path";
    /**
     * Process-wide shared state; the lists and maps cleared or filled here are also read by other
     * screens.
     */
    private ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * True from when a LocalSearchinfoTask is started until it finishes. While it is set, a login
     * success waits 200 ms before being handled, so firstLocoalCamList can fill.
     */
    private boolean isCheckLocalSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding and viewModel must be assigned before the init methods below, since every one of
        // them uses them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sort_camera_list);
        viewModel = ViewModelProviders.of(this).get(NewHomeListPageViewModel.class);

        viewModel.getCameraList();

        // With no entries, only the first-add button is offered; the refreshCameraListEvent
        // observer applies the same rule after each change.
        if (viewModel.getCameraList().size() == 0) {
            binding.settingBtn.setVisibility(View.INVISIBLE);
            binding.addCameraBtn.setVisibility(View.INVISIBLE);
            binding.camlistFirstAdd.setVisibility(View.VISIBLE);
        }

        // Keeps the entries' online status refreshing in the view model while the list is shown.
        viewModel.startAutoRefreshCameraStatus();
        initCameraList();
        initClickListeners();
        initObserveListeners();
        // Fills the shared list and home_info_map before the LAN lists are cleared and the local
        // search is scheduled.
        loadControllerFromRealm();
        // Clears the LAN results left by earlier searches, so isOnLanByCamId only sees cameras
        // found from here on.
        shareData.wifiEasySetupCamIdList.clear();
        shareData.firstLocoalCamList.clear();
        // The local search runs only on Wi-Fi and starts 1.5 s after creation; its results feed
        // firstLocoalCamList.
        if (isConnectToWiFi()) {
            Log.d("EricTest", "AppUtils.getHotspotAddress: " + AppUtils.getHotspotAddress(this));
            new android.os.Handler().postDelayed(
                    () -> new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR),
                    1500);
        }
        // Loads nodeID_map from preferences, creating and saving the nested image path map if it
        // is absent.
        initSharedPreferences();
    }

    /**
     * Replaces the shared camera list with the view model's list and records one entry per homeId
     * in home_info_map: the first entry whose camId equals its homeId. For example, entries (camId
     * A, homeId A) and (camId B, homeId A) give {A → first entry}; B is skipped. Keys already in
     * the map are never overwritten.
     */
    private void loadControllerFromRealm() {
        shareData.camDataArrayList = viewModel.loadCameraList();
        Iterator iter = shareData.camDataArrayList.iterator();
        while (iter.hasNext()) {
            CameraData cameraData = (CameraData) iter.next();
            // Keeps an existing mapping, so a later entry for the same home cannot replace it.
            if (shareData.home_info_map.get(cameraData.homeId) == null) {
                if (cameraData.camId.equals(cameraData.homeId)) {
                    shareData.home_info_map.put(cameraData.homeId, cameraData);
                }
            }
        }
    }

    /**
     * Restores the persisted settings map. On first run the default argument is the serialized
     * form of an empty HashMap, so the result is an empty map rather than a missing key.
     */
    private void initSharedPreferences() {
        SharedPreferences pref = this.getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", this.MODE_PRIVATE);
        try {
            // An IOException here is swallowed, leaving nodeID_map as it was, possibly null, which
            // the check below handles.
            shareData.nodeID_map = (Map) ObjectSerializer.deserialize(pref.getString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize(new HashMap<Integer, String>())));
        } catch (IOException ie) {

        }
        //Defencing...
        if (shareData.nodeID_map == null) {
            //Stored settings are missing, start with an empty map.
            shareData.nodeID_map = new HashMap<>();
        }
        //Fetch home info image..
        shareData.home_info_image_path_map = (HashMap<String, String>) shareData.nodeID_map.get(home_info_image_key);
        //Defencing...
        if (shareData.home_info_image_path_map == null) {
            // Creates the nested image path map, links it into nodeID_map and persists it straight
            // away, so later reads find the key.
            shareData.home_info_image_path_map = new HashMap<String, String>();
            shareData.nodeID_map.put(home_info_image_key, shareData.home_info_image_path_map);
            writeSettingsToFile();
        }
    }

    /**
     * Wires the view model's one-shot events to UI updates, confirmation dialogs and mainHandler
     * navigation messages; registered with this activity as lifecycle owner.
     */
    private void initObserveListeners() {
        // Redraws the whole list and toggles the settings, add and first-add buttons according to
        // whether any entry is left.
        viewModel.refreshCameraListEvent.observe(this, v -> {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            if (viewModel.getCameraList().size() == 0) {
                binding.settingBtn.setVisibility(View.INVISIBLE);
                binding.addCameraBtn.setVisibility(View.INVISIBLE);
                binding.camlistFirstAdd.setVisibility(View.VISIBLE);
            } else {
                binding.settingBtn.setVisibility(View.VISIBLE);
                binding.addCameraBtn.setVisibility(View.VISIBLE);
                binding.camlistFirstAdd.setVisibility(View.GONE);
            }
        });

        // Hotkey data loaded: drop the blocking dialog and let mainHandler fade the icon and open
        // the hotkey page.
        viewModel.getHotkeyDataSuccessEvent.observe(this, v -> {
            dismissInVisibleLoadingDialog();
            mainHandler.sendEmptyMessage(GOTO_HOTKEY_PAGE);
        });
        viewModel.doLogoutEvent.observe(this, info -> {
            String dataMsg = getResources().getString(R.string.do_you_wanna_logout_this_home) + ": " + info.getName() + " ?";
            // An entry with no saved account counts as already logged out, so only a toast is
            // shown and nothing is removed.
            if (info.getSave_account() == null) {
                ToastUtil.getInstance().showToast(this, getResources().getString(R.string.this_gateway_is_logged_out));
            } else {
                new AlertCustomDialog(ZwaveSortCameraListActivity.this).setMessage(dataMsg)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // Confirmed logout drops the view model's controller management for
                            // this camId, then refreshes the list.
                            viewModel.delectControllorManagement(info.getCamId());
                            viewModel.refreshCameraListEvent.call();
                        }).setNegativeButton(R.string.no, (dialog, which) -> {
                })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });

        // Removal always asks first; on yes, deleteHome unregisters push settings and removes the
        // entry and every sub-entry of that home.
        viewModel.doRemoveEvent.observe(this, info -> {
            new AlertCustomDialog(ZwaveSortCameraListActivity.this).setMessage(R.string.do_you_wanna_delete_this_home)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        deleteHome(viewModel, info.getCamId());
                        viewModel.refreshCameraListEvent.call();
                    }).setNegativeButton(R.string.no, (dialog, which) -> {
            })
                    .setCancelable(false)
                    .create()
                    .show();
        });

        viewModel.doClickHomeEvent.observe(this, info -> {
            // Resets the shared node, room and scene counts to -1 before another home is opened.
            shareData.totalNodeCount = -1;
            shareData.totalRoomCount = -1;
            shareData.totalSceneCount = -1;
            doClickHomeEvent(info);
        });

        // While a local search is running, login success is deferred by sending CHECK_LOCAL_CAM
        // 200 ms later; that message calls onLoginSuccess with no further check of the search.
        viewModel.getSuccessEvent.observe(this, v -> {
            if (isCheckLocalSearch) {
                startLocalSearchTimer();
            } else {
                onLoginSuccess();
            }
        });
        // Timeout: stops and resets the clicked row's wheel, then shows the offline dialog, whose
        // OK still proceeds to the main page.
        viewModel.getTimeOutEvent.observe(this, v -> {
            dismissInVisibleLoadingDialog();
            stopLoadingAnimator();
            resetLoadingWheel();
            showGatewayOfflineDialog();
        });
        viewModel.getFailEvent.observe(this, data -> {
            dismissInVisibleLoadingDialog();
            stopLoadingAnimator();
            resetLoadingWheel();
            // Failures carrying a fail code are shown as text from FailCodeConverter; the rest go
            // to selete_show_dialog_type.
            if (data.hasFailCode) {
                String title = getResources().getText(R.string.warning).toString();
                String msg = FailCodeConverter.toString(getResources(), data.failReason);

                new AlertCustomDialog(this).setTitle(title).setMessage(msg).setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Fail reasons 12 to 17 reopen the authentication dialog for the selected
                    // entry after OK; other codes only close the dialog.
                    if ((data.failReason > 11) && (data.failReason < 18)) {
                        showAuthenticationDialog(viewModel.getSelectCameraInfo().getCameraInfo());
                    }
                }).setCancelButtonGone().create().show();
            } else {
                selete_show_dialog_type(data.failReason);
            }
        });

        // A successful admin change continues to the main page through mainHandler.
        viewModel.setChangeAdminFinish.observe(this, v->mainHandler.sendEmptyMessage(GOTO_MAIN_PAGE));
        viewModel.setChangeAdminFail.observe(this, failCode->{
            dismissInVisibleLoadingDialog();
            int resID = R.string.settings_updated_failed;
            // Default message for any code; 5 selects the get-settings text, and 4 keeps the same
            // text as the default.
            switch (failCode)
            {
                case 5:
                    resID = R.string.get_settings_failed;
                    break;
                case 4:
                    resID = R.string.settings_updated_failed;
                    break;
            }

            String message = getResources().getString(resID);
            new AlertCustomDialog(this).setMessage(message).setPositiveButton(R.string.ok, (dialog, which) -> {
            }).setCancelButtonGone().create().show();
        });
    }

    /**
     * Cancels the clicked row's spinning animator if it is still running; used after the fade
     * ends, on failures and when a credential dialog is cancelled.
     */
    private void stopLoadingAnimator() {
        if (loadingView != null) {
            if (loadingAnimator.get() != null)
                if (loadingAnimator.get().isRunning())
                    loadingAnimator.get().cancel();
        }
    }

    /**
     * Restores the clicked row's icon to rotation 0 and full alpha, undoing the fade; onResume
     * calls it so the icon is visible again on return from the next page.
     */
    private void resetLoadingWheel() {
        if (loadingView != null) {
            if (loadingView.get() != null) {
                loadingView.get().setRotation(0);
                loadingView.get().setAlpha(1);
            }
        }
    }

    /**
     * Sets up drag-and-drop reordering: a drag starts on long press only, not on move, and the
     * dragged row is drawn at 0.8 alpha and 1.1× scale.
     */
    private void initCameraList() {
        // drag & drop manager
        RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(150);

        // drag shadow
        mRecyclerViewDragDropManager.setDraggingItemAlpha(0.8f);
        mRecyclerViewDragDropManager.setDraggingItemScale(1.1f);

        //adapter
        DraggableItemAnimator animator = new DraggableItemAnimator();
        binding.recyclerView.setItemAnimator(animator);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is wrapped by the drag manager before it is set, and the manager is attached
        // only after the adapter is in place.
        binding.recyclerView.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(new ZwaveCameraListDragAdapter(viewModel, this)));
        binding.recyclerView.addItemDecoration(new LinearDecoration(10));
        mRecyclerViewDragDropManager.attachRecyclerView(binding.recyclerView);
    }

    private void initClickListeners() {
        binding.addCameraBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle data = new Bundle();

            intent.putExtras(data);

            intent.setClass(this, NewUseForItemlAddCameraCustomSelect.class);
            // Request code 16 makes onActivityResult add the returned CameraData to the list.
            startActivityForResult(intent, 16);
        });
        binding.informationBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, Information.class);
            startActivity(intent);
        });
        binding.settingBtn.setOnClickListener(view1 -> {
            // Toggles the view model's setting mode, then refreshes so every row redraws for the
            // new mode.
            viewModel.changeSettingStatus();
            viewModel.refreshCameraListEvent.call();
        });
        binding.camlistFirstAdd.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, NewUseForItemlAddCameraCustomSelect.class);
            startActivityForResult(intent, 16);
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStop() {
        // When the activity is finishing, as after back press, AppUtils.stopApplication is called
        // before normal stop handling.
        if (this.isFinishing()) {
            AppUtils.stopApplication(this);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Redraws rows on return, so changes made by pages started from here show up.
        if(binding.recyclerView.getAdapter() != null){
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        resetLoadingWheel();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    CameraData cameradata = (CameraData) bundle.getSerializable("CameraData");
                    if (cameradata != null) {
                        // Stamps the new entry with the splash screen's registration id and marks
                        // it as Z-Wave capable before it is stored.
                        cameradata.registerId = SplashScreen.registrationId;
                        cameradata.support_zwave = 1;
                        viewModel.addCameraInfo(cameradata);
                    } else {
                        Log.e(_TAG, "onActivityResult, CameraData is NULL!");
                        Toast.makeText(this, "onActivityResult, CameraData is NULL!", Toast.LENGTH_SHORT).show();
                    }
                }
                viewModel.refreshCameraListEvent.call();
                break;
            case 17:
                viewModel.refreshCameraListEvent.call();
                break;
        }
    }

    /**
     * The push-unregister task gets the CameraData looked up before deleteCameraInfo runs, since
     * the lookup needs the entry to exist. Settings are written first, then the entry is removed
     * from the view model and, with every entry of the same home, from the shared list.
     */
    public void deleteHome(NewHomeListPageViewModel vm, String cameraID) {
        new UnregisterPushSettingTask().execute(vm.getCameraDataByCamId(cameraID));
        writeSettingsToFile();
        vm.deleteCameraInfo(cameraID);
        deleteCameraAndSubCamera(cameraID);
    }

    private void deleteCameraAndSubCamera(String strMainCameraId) {
        // Iterates over a copy so entries can be removed from shared.camDataArrayList without a
        // ConcurrentModificationException.
        ArrayList<CameraData> newCameraDataArrayList = new ArrayList<CameraData>(shareData.camDataArrayList);
        Iterator iter = newCameraDataArrayList.iterator();
        while (iter.hasNext()) {
            CameraData cameradata = (CameraData) iter.next();
            if (cameradata.homeId != null) {
                if (cameradata.homeId.equals(strMainCameraId)) {
                    shareData.camDataArrayList.remove(cameradata);
                }
            }
        }
    }

    /**
     * Serializes the whole nodeID_map under one preferences key and commits synchronously; if
     * serialization fails nothing is put, so commit leaves the stored value unchanged.
     */
    public void writeSettingsToFile() {
        SharedPreferences pref = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException ie) {
            Log.i("Qoo", ie.getMessage());
        }
        editor.commit();
    }

    private void doClickHomeEvent(CameraInfo info) {
        // A connectivity status of 0 ends the click silently, with no selection and no message.
        if ( NetworkUtil.getConnectivityStatus(this) == 0) {
            return;
        } else {
            viewModel.selectCameraInfo(info);
            checkAdministratorAndStartGetCameraInfoTask(info);
        }
    }

    /**
     * A null or empty saved account leads to the credential dialog; otherwise a blocking dialog is
     * shown while gateway device info is requested, and the result returns through
     * getSuccessEvent, getTimeOutEvent or getFailEvent.
     */
    private void checkAdministratorAndStartGetCameraInfoTask(final CameraInfo info) {
        if (   (info.getSave_account() == null) || info.getSave_account().equals("") ) {
            showAuthenticationDialog(info);
        } else {
            showInvisibleLoadingDialog();
            viewModel.getGatewayDeviceInfo();
        }
    }

    /**
     * Asks for gateway credentials. OK with an empty account shows an error whose OK reopens this
     * dialog. Otherwise the credentials are stored encrypted, only when save_admin is 1, and
     * device info is requested. Cancel stops the wheel and drops the selection.
     */
    private void showAuthenticationDialog(CameraInfo cameraInfo) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the account field can be typed into at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        AccountDialog acDialog = new AccountDialog(this, new AccountDialog.Callback() {
            @Override
            public void onPositiveButton(String account, String password) {
                if (account == null || account.equals("")) {
                    MsgDialog msgDialog = new MsgDialog(ZwaveSortCameraListActivity.this, R.string.error, R.string.authnotnull, false, R.string.ok,
                            (dialog, which) -> showAuthenticationDialog(cameraInfo));
                    msgDialog.Show();
                } else {
                    if (1 == cameraInfo.getSave_admin()) {
                        viewModel.updateSelectCameraInfo(cameraInfo.getCamId(), AESUtils.encryptDecryptString(account), AESUtils.encryptDecryptString(password));
                    }
                    showInvisibleLoadingDialog();
                    viewModel.getGatewayDeviceInfo();
                }
            }

            @Override
            public void onNegativeButton() {
                stopLoadingAnimator();
                resetLoadingWheel();

                try {
                    String camId = viewModel.getSelectCameraInfo().getCameraInfo().getCamId();
                    if(camId!=null) {
                        viewModel.delectControllorManagement(camId);
                        viewModel.deselectCameraInfo();
                    }
                } catch (IndexOutOfBoundsException iob) {
                    Log.e(_TAG, "showAuthenticationDialog - onNegativeButton error:", iob);
                    iob.printStackTrace();
                }
            }
        });
        acDialog.createDialog().show();
    }

    /**
     * Asks for new admin credentials; -1 selects the forced-change title, any other value is used
     * as a string resource id. Empty input, or "admin" with an empty password, reopens it with the
     * same title; otherwise the change is sent and its outcome returns through
     * setChangeAdminFinish or setChangeAdminFail.
     */
    private void showChangeAdminDialog(int resourceTitle) {
        AccountDialog acDialog = new AccountDialog(this, "", (resourceTitle == -1)? getResources().getString(R.string.admin_forced_to_change_password):getResources().getString(resourceTitle), new AccountDialog.Callback() {
            @Override
            public void onPositiveButton(String account, String password) {
                if (account.equals("") || (account.equals("admin") && password.equals(""))) {
                    new MessageDialog(ZwaveSortCameraListActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.authnotnull))
                            .setCallback(which -> showChangeAdminDialog(resourceTitle)).show();
                } else {
                    showInvisibleLoadingDialog();
                    viewModel.setOtherSettingsAdminlogTask(viewModel.getSelectCameraInfo().getCameraInfo().getCamId(), AESUtils.encryptDecryptString(account), AESUtils.encryptDecryptString(password));
                }
            }

            @Override
            public void onNegativeButton() {
                stopLoadingAnimator();
                resetLoadingWheel();
                String camId = viewModel.getSelectCameraInfo().getCameraInfo().getCamId();
                if(camId!=null) {
                    viewModel.delectControllorManagement(camId);
                    viewModel.deselectCameraInfo();
                }
            }
        });
        acDialog.createDialog().show();
    }

    /**
     * A default admin found on the LAN must change the password now. A default admin not found on
     * the LAN is only notified, then continues. Any other account goes straight to the main page.
     */
    private void onLoginSuccess() {
        boolean isOnLanWithCamId = isOnLanByCamId();
        Log.e(_TAG, isOnLanWithCamId ? "我是Lan端Cam" : "我不是Lan端Cam");
        if (isOnLanWithCamId && isDefaultAdmin()) {
            dismissInVisibleLoadingDialog();
            showChangeAdminDialog(-1);
        } else if (!isOnLanWithCamId && isDefaultAdmin()) {
            dismissInVisibleLoadingDialog();
            new AlertCustomDialog(this).setMessage(R.string.admin_notified_to_change_password).setPositiveButton(R.string.ok, (dialog, which) -> {
                mainHandler.sendEmptyMessage(GOTO_MAIN_PAGE);
            }).setCancelButtonGone().create().show();
        } else {
            mainHandler.sendEmptyMessage(GOTO_MAIN_PAGE);
        }
    }

    private void startLocalSearchTimer() {
        mainHandler.sendEmptyMessageDelayed(CHECK_LOCAL_CAM, 200);
    }

    /**
     * Default admin means the stored account equals the encrypted form of "admin" and the stored
     * password is empty. With no selection the result is false.
     */
    private boolean isDefaultAdmin() {
        boolean isDefaultAdmin = false;
        SelectCameraInfo cameraInfo = viewModel.getSelectCameraInfo();
        if (cameraInfo == null) return isDefaultAdmin;
        String account = cameraInfo.getCameraInfo().getSave_account();
        String password = cameraInfo.getCameraInfo().getSave_password();
        return (account.equals(AESUtils.encryptDecryptString("admin")) && password.equals("")) ? true : false;
    }

    /**
     * True when the selected camId was listed by Wi-Fi easy setup, or the local search mapped it
     * to a non-empty value; false when nothing is selected. The loop only logs the setup list.
     */
    private boolean isOnLanByCamId() {
        SelectCameraInfo cameraInfo = viewModel.getSelectCameraInfo();
        if (cameraInfo == null) return false;
        boolean isFirstLocalCam = false;
        String camId = cameraInfo.getCameraInfo().getCamId();
        for (int i = 0; i < shareData.wifiEasySetupCamIdList.size(); i++) {
            Log.e(_TAG, "Wifi setup - isOnLanByCamId = " + shareData.wifiEasySetupCamIdList.get(i));
        }
        isFirstLocalCam = (shareData.firstLocoalCamList.get(camId) != null) && (!shareData.firstLocoalCamList.get(camId).equals("")) ? true : false;

        return (shareData.wifiEasySetupCamIdList.contains(camId)) ? true : isFirstLocalCam;
    }

    /**
     * An entry with no function bits triggers a single online-status request to fetch them again
     * before the page opens; the page opens either way, with request code 17.
     */
    private void gotoNewHomeMainPage() {
        Intent intent = new Intent();
        if ((viewModel.getSelectCameraInfo() != null) &&
                (viewModel.getSelectCameraInfo().getCameraInfo() != null) &&
                CameraUtils.isFunctionBitNull(viewModel.getSelectCameraInfo().getCameraInfo().getFunction_bits())) {
            Log.e(_TAG, viewModel.getSelectCameraInfo().getCameraInfo().getCamId() + " is no function_bits --> Reget");
            viewModel.sendCheckSingleCamIDsOnlineStatusRequst(viewModel.getSelectCameraInfo().getCameraInfo().getCamId());
        }

        intent.setClass(this, NewHomeMainPage.class);
        startActivityForResult(intent, 17);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    private void gotoHotkeyMainPage() {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        intent.putExtras(data);
        intent.setClass(this, HouseModeWithHotkey.class);
        startActivityForResult(intent, 17);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Code 0 shows nothing. Codes 3 and 23 first check internet access to choose between the
     * offline and no-internet dialogs. 26 shows a username error and then reopens the credential
     * dialog, and 5 shows the Z-Wave info failure. Any other code shows nothing.
     */
    public void selete_show_dialog_type(int fail_reason) {
        if (fail_reason == 0) return;
        Log.i(_TAG, String.format("show error msg -> fail code = %d", fail_reason));
        if (fail_reason == 3 || fail_reason == 23) {
            new NetworkManager(hasInternet -> {
                // The network check result is posted to the main looper before a dialog is built.
                if (hasInternet) new Handler(getMainLooper()).post(() -> showGatewayOfflineDialog());
                else new Handler(getMainLooper()).post(() -> showNotInternetDialog());
            }).checkNetwork();
        } else if (fail_reason == 26) {
            String title = getResources().getString(R.string.error);
            String msg = getResources().getString(R.string.usernameerror);
            new AlertCustomDialog(this).setTitle(title).setMessage(msg).setPositiveButton(R.string.ok, (dialog, which) -> {
                showAuthenticationDialog(viewModel.getSelectCameraInfo().getCameraInfo());
            }).setCancelButtonGone().create().show();
        } else if (fail_reason == 5) {
            showGetZwaveInformationFailDialog();
        }
    }

    /**
     * Each of these three dialogs continues to the main page when OK is pressed.
     */
    private void showNotInternetDialog() {
        String msg = getResources().getString(R.string.not_connected_to_internet);
        new AlertCustomDialog(this).setMessage(msg).setPositiveButton(R.string.ok, (dialog, which) -> {
            mainHandler.sendEmptyMessage(GOTO_MAIN_PAGE);
        }).setCancelButtonGone().create().show();
    }

    private void showGatewayOfflineDialog() {
        String msg = getResources().getString(R.string.gatewayoffline);
        new AlertCustomDialog(this).setMessage(msg).setPositiveButton(R.string.ok, (dialog, which) -> {
            mainHandler.sendEmptyMessage(GOTO_MAIN_PAGE);
        }).setCancelButtonGone().create().show();
    }

    private void showGetZwaveInformationFailDialog() {
        String msg = getResources().getString(R.string.get_zwave_info_failed);
        new AlertCustomDialog(this).setMessage(msg).setPositiveButton(R.string.ok, (dialog, which) -> {
            mainHandler.sendEmptyMessage(GOTO_MAIN_PAGE);
        }).setCancelButtonGone().create().show();
    }

    /**
     * Unless local search is paused, an update-NIC datagram is sent. The LAN lists are cleared in
     * every case. On Wi-Fi, with search not paused, the retry counter is reset and a fresh local
     * search is started.
     */
    @Override
    public void onNetworkAvailable() {
        if (!SplashScreen.pauseLocalSearch) {
            new updateNic().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        shareData.wifiEasySetupCamIdList.clear();
        shareData.firstLocoalCamList.clear();
        Log.e(_TAG, "onNetworkAvailable");
        if (CheckInternet.getInstance().isConnectWifi() && !SplashScreen.pauseLocalSearch) {
            reTryCount = 0;
            new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.e(_TAG, "networkAvailable - LocalSearchinfoTask GOGOGO");
        }
        super.onNetworkAvailable();
    }

    @Override
    public void onNetworkUnavailable() {
        super.onNetworkUnavailable();
    }

    /**
     * Remembers the clicked row's icon and animator and builds a 100 ms linear fade of the icon's
     * alpha from 1 to 0, which mainHandler starts when navigating.
     */
    @Override
    public void onViewClick(ObjectAnimator objectAnimator, ImageView view) {
        loadingView = new WeakReference<>(view);
        loadingAnimator = new WeakReference<>(objectAnimator);

        fadeInOut = ObjectAnimator.ofFloat(loadingView.get(), "alpha", 1f, 0f);
        fadeInOut.setInterpolator(new android.view.animation.LinearInterpolator());
        fadeInOut.setDuration(100);
    }

    /**
     * Created on the main thread as a field initializer, so messages run on the UI thread.
     * GOTO_MAIN_PAGE and GOTO_HOTKEY_PAGE fade the clicked icon and open a page; CHECK_LOCAL_CAM
     * resumes a deferred login.
     */
    private final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(_TAG, "handleMessage: msg.what = " + msg.what);
            switch (msg.what) {
                case GOTO_MAIN_PAGE:
                    // Cleared so the update listener opens the page once per fade.
                    gotoMainPage = false;
                    dismissInVisibleLoadingDialog();
                    // Listeners from earlier runs are removed so they do not pile up and open the
                    // page again.
                    fadeInOut.removeAllListeners();
                    fadeInOut.removeAllUpdateListeners();
                    fadeInOut.addUpdateListener(animation -> {
                        try {
                            float value = Float.valueOf(animation.getAnimatedValue().toString());
                            // Opens the page once alpha falls below 0.8; with the 100 ms linear
                            // fade from 1 to 0 that is after about 20 ms, so the page opens while
                            // the icon is still fading.
                            if (value < 0.8f) {
                                if (!gotoMainPage) {
                                    gotoNewHomeMainPage();
                                    gotoMainPage = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    fadeInOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the fade, the row's spinning animator is cancelled.
                            stopLoadingAnimator();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    fadeInOut.start();
                    break;
                case GOTO_HOTKEY_PAGE:
                    // Same sequence as GOTO_MAIN_PAGE, but the page opened is the hotkey page.
                    gotoMainPage = false;
                    dismissInVisibleLoadingDialog();
                    fadeInOut.removeAllListeners();
                    fadeInOut.removeAllUpdateListeners();
                    fadeInOut.addUpdateListener(animation -> {
                        try {
                            float value = Float.valueOf(animation.getAnimatedValue().toString());
                            if (value < 0.8f) {
                                if (!gotoMainPage) {
                                    gotoHotkeyMainPage();
                                    gotoMainPage = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    fadeInOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            stopLoadingAnimator();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    fadeInOut.start();
                    break;
                case CHECK_LOCAL_CAM:
                    // Runs after the 200 ms delay set in startLocalSearchTimer.
                    onLoginSuccess();
                    break;
            }
        }
    };
    /**
     * Shared by both GOTO cases; set after the first page start so later frames of the same fade
     * do nothing.
     */
    private boolean gotoMainPage = false;

    private static final int GOTO_MAIN_PAGE = 0;
    private static final int CHECK_LOCAL_CAM = 1;
    private static final int GOTO_HOTKEY_PAGE = 2;


    private class LocalSearchinfoTask extends AsyncTask<String, Void, byte[]> {
        @Override
        protected void onPreExecute() {
            // Set on the main thread when the task is started and cleared in onPostExecute.
            // getSuccessEvent reads it on the main thread.
            isCheckLocalSearch = true;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            Log.i(_TAG, "doInBackground: start LocalSearchinfoTask");
            DatagramSocket sock = null;
            try {
                sock = new DatagramSocket();
                // receive blocks for at most 20 s; a timeout ends up in the InterruptedIOException
                // branch and yields null.
                sock.setSoTimeout(20000);
                byte[] message = new byte[10];
                message[0] = (byte) 0xAB;
                message[1] = (byte) 0xCD;
                message[2] = 0x00;
                message[3] = 0x06;
                message[4] = 0x01;
                message[5] = 0x0F;          // local search request
                message[6] = 0x01;
                message[7] = 0x01;
                message[8] = 0x08;
                message[9] = (byte) 0xFE;
                InetAddress local = InetAddress.getByName("127.0.0.1");
                int msg_length = message.length;
                int i;
                DatagramPacket p = new DatagramPacket(message, msg_length, local,
                        6037);
                sock.send(p);
                message = new byte[3000];
                p = new DatagramPacket(message, message.length);
                sock.receive(p);            // Wait for response
                // Nulled after closing so the finally block does not close it a second time.
                sock.close();
                sock = null;

                LocalData ld = new LocalData();
                ld.Parse(message);
                for (i = 0; i < ld.l.size(); i++) {
                    shareData.firstLocoalCamList.put(ld.l.get(i).camID, ld.l.get(i).camID);
                    Log.e(_TAG, "Lan Cam : " + ld.l.get(i).camID);
                }
                return message;
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            } catch (InterruptedIOException ioe) {
                Log.i(_TAG, "sock.receive timeout!!!");
            } catch (IOException ie) {
                Log.e(_TAG, "IOException, ie = " + ie.toString());
            } finally {
                if (sock != null)
                    sock.close();
            }
            return null;
        }

        /**
         * Runs on the main thread. A null result, or success with an empty list, starts another
         * task while reTryCount++ < 5 and search is not paused. Counts 0 to 4 pass, so five
         * retries, then the count resets to 0. The flag cleared here is set again by the retry's
         * onPreExecute.
         */
        @Override
        protected void onPostExecute(byte[] data) {
            isCheckLocalSearch = false;
            if (data == null) {
                if ((reTryCount++ < 5) && !SplashScreen.pauseLocalSearch) {
                    new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    Log.i(_TAG, "onPostExecute: LocalSearch fail, retry again reTryCount:" + reTryCount);
                } else {
                    reTryCount = 0;
                    Log.i(_TAG, "onPostExecute: LocalSearch fail, retry not again...");
                }
            } else {
                if ((shareData.firstLocoalCamList.size() == 0) && (reTryCount++ < 5) && !SplashScreen.pauseLocalSearch) {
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
     * Shared across chained retries; reset to 0 on a non-empty success, after the last retry, and
     * in onNetworkAvailable.
     */
    private int reTryCount = 0;

    private class updateNic extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            DatagramSocket sock1 = null;
            try {
                sock1 = new DatagramSocket();
                byte[] message = new byte[10];
                message[0] = (byte) 0xAB;
                message[1] = (byte) 0xCD;
                message[2] = 0x00;
                message[3] = 0x06;
                message[4] = 0x01;
                message[5] = 0x25;          // update nic
                message[6] = 0x01;
                message[7] = 0x01;
                message[8] = 0x08;
                message[9] = (byte) 0xFE;
                InetAddress local = InetAddress.getByName("127.0.0.1");
                int msg_length = message.length;
                DatagramPacket p = new DatagramPacket(message, msg_length, local,
                        6037);
                sock1.send(p);
                // Nulled after closing so the finally block does not close it again.
                sock1.close();
                sock1 = null;
                Log.i(_TAG, "Update NIC request sent!");
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            } catch (IOException ie) {
                Log.e(_TAG, "IOException, ie = " + ie.toString());
            } finally {
                if (sock1 != null)
                    sock1.close();
            }
            return null;
        }
    }

}
