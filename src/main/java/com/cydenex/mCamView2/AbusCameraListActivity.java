/*
 * Shows the saved gateway entries from NewHomeListPageViewModel in a drag-sortable list, and
 * drives the login flow that starts when an entry is tapped. A tap selects the entry and either
 * prompts for credentials or asks the view model for device info. A success event then runs
 * onLoginSuccess, or, while a local network search is still running, waits five seconds through
 * mainHandler first. onLoginSuccess may force or suggest an admin change before mainHandler opens
 * the home page. The ZwaveShareData singleton holds the local-search results that decide whether a
 * camera is local, the push-setting map stored in SharedPreferences, and the camera data removed
 * on delete.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.cydenex.mCamView2.AbusUtils.AbusCameraListDragAdapter;
import com.cydenex.mCamView2.AbusUtils.AllowStringChecker;
import com.cydenex.mCamView2.AbusUtils.LinearDecoration;
import com.cydenex.mCamView2.databinding.ActivityAbusCameraListBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraTask.UnregisterPushSettingTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.PhoneIPInfo;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a network observer in onCreate and removes itself in onDestroy.
 * onNetworkAvailable reruns the local search.
 */
public class AbusCameraListActivity extends FragmentActivity implements INetworkAvailableObserver
{
    private static final String _TAG = "AbusCameraListActivity";

    /**
     * Holds the camera list and the selected camera. Every event this screen reacts to is observed
     * on it.
     */
    private NewHomeListPageViewModel viewModel;
    private ActivityAbusCameraListBinding binding;
    /**
     * Singleton state shared with other screens: the local-search id collections, nodeID_map and
     * camDataArrayList.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Shown while a gateway request is pending. It stays up until an outcome observer, a dialog
     * path or mainHandler dismisses it.
     */
    CustomProgressDialog camListDialog;
    /**
     * True from the start of LocalSearchinfoTask's background work until its onPostExecute. While
     * it is set, getSuccessEvent defers onLoginSuccess by five seconds so the local camera list
     * has time to fill.
     */
    private boolean isCheckLocalSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with removeNetworkAvailableObserver in onDestroy.
        CheckInternet.getInstance().addNetworkAvailablesObserver(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_abus_camera_list);
        camListDialog = CustomProgressDialog.createDialog(this);

        PhoneIPInfo.getInstance().initPhoneIPInfoData(getApplicationContext());

        viewModel = ViewModelProviders.of(this).get(NewHomeListPageViewModel.class);
        // The returned list is not used here; the next line calls it again for the size check.
        viewModel.getCameraList();

        // Only the empty case is applied at start-up. The refreshCameraListEvent observer also
        // sets the non-empty state.
        if (viewModel.getCameraList().size() == 0)
        {
            binding.settingBtn.setVisibility(View.INVISIBLE);
            binding.addCameraBtn.setVisibility(View.INVISIBLE);
            binding.camlistFirstAdd.setVisibility(View.VISIBLE);
        }

        viewModel.startAutoRefreshCameraStatus();
        // Must run before initObserveListeners, because the refresh observer calls
        // getAdapter().notifyDataSetChanged() without a null check.
        initCameraList();
        initClickListeners();
        initObserveListeners();

        // Cleared before a new search so that isOnLanByCamId only sees results from this search.
        shareData.wifiEasySetupCamIdList.clear();
        shareData.firstLocoalCamList.clear();

        // Search the local network for cameras when connected to Wi-Fi
        if(CheckInternet.getInstance().isConnectWifi())
        {
            new LocalSearchinfoTask().execute();
        }

        // Loads nodeID_map before any deleteHome call writes it back with writeSettingsToFile.
        initSharedPreferences();

        checkIsApplyTermsOfUse();
    }

    /**
     * Acceptance is recorded only by the agree button. If the dialog goes away any other way, it
     * appears again on the next onCreate.
     */
    private void checkIsApplyTermsOfUse()
    {
        if (!AppUtils.isApplyABUSTerm(this))
        {
            View view = LayoutInflater.from(this).inflate(R.layout.abus_term_of_use_layout, null);

            // Opens the link only when some activity resolves the VIEW intent. Otherwise it only
            // logs, so startActivity cannot throw for a missing handler.
            view.findViewById(R.id.url).setOnClickListener(v -> {
                String url = "https://www.vendor.example/vtces/z-waveone";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                boolean success = getPackageManager().queryIntentActivities(intent, 0).size() > 0;
                if (success)
                {
                    this.startActivity(intent);
                }
                else
                {
                    Log.i("DebugTest", "checkIsApplyTermsOfUse: open url fail need install a browser!!!");
                }
            });

            new AlertCustomDialog(this)
                    .setView(view)
                    .setPositiveButton(R.string.agree_and_proceed, (dialogInterface, i1) -> {
                        AppUtils.saveApplyABUSTerm(this);
                    })
                    .setCancelButtonGone()
                    .create()
                    .show();
        }
    }

    /**
     * Restores nodeID_map from private preferences. The default value is a serialized empty
     * HashMap, so a missing key yields an empty map instead of a failure.
     */
    private void initSharedPreferences()
    {
        SharedPreferences prefs = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Activity.MODE_PRIVATE);
        try
        {
            // Unchecked cast: the stored value is assumed to be the map written by
            // writeSettingsToFile.
            shareData.nodeID_map = (Map<String, List<String>>) ObjectSerializer.deserialize(prefs.getString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize(new HashMap<String, List<String>>())));
        }
        catch (IOException e)
        {
        }

        // Covers an IOException, which leaves the field as it was, and a deserialize result of
        // null. Either way later code gets a usable map.
        if(shareData.nodeID_map == null)
        {
            shareData.nodeID_map = new HashMap<>();
        }
    }

    /**
     * Wires every view model event to its UI reaction. Each request outcome also dismisses
     * camListDialog, because the click and credential paths show it before a request.
     */
    private void initObserveListeners()
    {
        // Keeps button visibility in step with the list. For example, removing the last entry
        // hides settingBtn and addCameraBtn and shows camlistFirstAdd.
        viewModel.refreshCameraListEvent.observe(this, aVoid ->
        {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            if (viewModel.getCameraList().size() == 0)
            {
                binding.settingBtn.setVisibility(View.INVISIBLE);
                binding.addCameraBtn.setVisibility(View.INVISIBLE);
                binding.camlistFirstAdd.setVisibility(View.VISIBLE);
            }
            else
            {
                binding.settingBtn.setVisibility(View.VISIBLE);
                binding.addCameraBtn.setVisibility(View.VISIBLE);
                binding.camlistFirstAdd.setVisibility(View.GONE);
            }
        });
        // Admin, setting or operation authority leads to the home page, posted 350 ms later on a
        // new Handler. Any other authority goes straight to the hotkey page.
        viewModel.getGetUserAuthoritySuccessEvent().observe(this, (authority) ->
        {
            camListDialog.dismiss();
            if (AuthorityUtils.hasAdminAuthority(authority) || AuthorityUtils.hasSettingAuthority(authority) || AuthorityUtils.hasOperationAuthority(authority))
            {
                new Handler().postDelayed(() -> gotoNewHomeMainPage(), 350);
            }
            else
            {
                gotoHotkeyMainPage();
            }
        });
        viewModel.getHotkeyDataSuccessEvent.observe(this, aVoid ->
        {
            camListDialog.dismiss();
            gotoHotkeyMainPage();
        });
        viewModel.doLogoutEvent.observe(this, cameraInfo -> doLogoutEvent(cameraInfo));
        viewModel.doRemoveEvent.observe(this, cameraInfo -> doRemoveEvent(cameraInfo));
        viewModel.doClickHomeEvent.observe(this, cameraInfo -> doClickHomeEvent(cameraInfo));
        // If the local search is still running, onLoginSuccess is reached through mainHandler
        // message 1 after 5 s; otherwise it runs at once.
        viewModel.getSuccessEvent.observe(this, aVoid ->
        {
            if (isCheckLocalSearch)
            {
                startLocalSearchTimer();
            }
            else
            {
                onLoginSuccess();
            }
        });
        viewModel.getTimeOutEvent.observe(this, aVoid ->
        {
            camListDialog.dismiss();
            showGatewayOfflineDialog();
        });
        // A result with a fail code gets a warning built by FailCodeConverter. A result without
        // one is passed to selete_show_dialog_type, which handles only a few specific codes.
        viewModel.getFailEvent.observe(this, data ->
        {
            camListDialog.dismiss();
            if (data.hasFailCode)
            {
                String title = getResources().getText(R.string.warning).toString();
                String message = FailCodeConverter.toString(getResources(), data.failReason);

                new AlertCustomDialog(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                        {
                            // Fail reasons 12 through 17 send the user back to the credential
                            // prompt after the warning. Any other reason only shows the message.
                            if (data.failReason > 11 && data.failReason < 18)
                            {
                                showAuthenticationDialog(viewModel.getSelectCameraInfo().getCameraInfo());
                            }
                        })
                        .setCancelButtonGone()
                        .create()
                        .show();
            }
            else
            {
                selete_show_dialog_type(data.failReason);
            }
        });

        // Message 0 dismisses the progress dialog and opens the home page, the same end point as a
        // normal login.
        viewModel.setChangeAdminFinish.observe(this, aVoid ->
        {
            mainHandler.sendEmptyMessage(0);
        });

        // Codes 4 and any unlisted value both map to settings_updated_failed; only code 5 gives
        // get_settings_failed.
        viewModel.setChangeAdminFail.observe(this, (error_code) ->
        {
            camListDialog.dismiss();
            int errorResId = 0;
            switch (error_code)
            {
                case 4:
                    errorResId = R.string.settings_updated_failed;
                    break;
                case 5:
                    errorResId = R.string.get_settings_failed;
                    break;
                default:
                    errorResId = R.string.settings_updated_failed;
                    break;
            }
            String errorMsg = this.getResources().getString(errorResId);
            new AlertCustomDialog(this)
                    .setMessage(errorMsg)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                    {
                    }).setCancelButtonGone()
                    .create()
                    .show();
        });
    }

    /**
     * A null saved account only shows a toast. Any other value, including an empty string, gets
     * the confirmation dialog.
     */
    private void doLogoutEvent(CameraInfo cameraInfo)
    {
        String del = getResources().
                getString(R.string.do_you_wanna_logout_this_home) +
                ": " + cameraInfo.getName() +
                " ?";

        if (cameraInfo.getSave_account() == null)
        {
            ToastUtil.getInstance().
                    showToast(this,
                            getResources().getString(R.string.this_gateway_is_logged_out));
        }
        else
        {
            new AlertCustomDialog(this)
                    .setMessage(del)
                    .setPositiveButton(R.string.yes, (dialogInterface, i) ->
                    {
                        // The refresh call comes last so the adapter redraws after the data and
                        // the settings state have changed.
                        viewModel.delectControllorManagement(cameraInfo.getCamId());
                        viewModel.changeSettingStatus();
                        viewModel.refreshCameraListEvent.call();
                    })
                    .setNegativeButton(R.string.no, (dialogInterface, i) ->
                    {
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * Confirmation is required and the dialog cannot be cancelled outside its buttons. Yes runs
     * deleteHome, then toggles the settings state and refreshes the list.
     */
    private void doRemoveEvent(CameraInfo cameraInfo)
    {
        new AlertCustomDialog(this)
                .setMessage(R.string.do_you_wanna_delete_this_home)
                .setPositiveButton(R.string.yes, (dialogInterface, i) ->
                {
                    deleteHome(viewModel, cameraInfo.getCamId());
                    viewModel.changeSettingStatus();
                    viewModel.refreshCameraListEvent.call();
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) ->
                {
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * A connectivity status of 0 returns silently, without selecting the entry or showing any
     * message.
     */
    private void doClickHomeEvent(CameraInfo cameraInfo)
    {
        int ConnectivityStatus = NetworkUtil.getConnectivityStatus(AbusCameraListActivity.this);
        if (ConnectivityStatus == 0)
        {
            return;
        }
        // Selection must come first, because the credential prompt, the device-info request and
        // onLoginSuccess all read getSelectCameraInfo.
        viewModel.selectCameraInfo(cameraInfo);
        checkAdministratorAndStartGetCameraInfoTask(cameraInfo);
    }

    /**
     * Dragging starts only on a long press, never on a plain move, so a short tap still reaches
     * the adapter's click handling. The drag manager wraps the real adapter, and
     * attachRecyclerView is called after setAdapter.
     */
    private void initCameraList()
    {
        RecyclerView recyclerView = binding.recyclerView;
        RecyclerViewDragDropManager m_RecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        m_RecyclerViewDragDropManager.setInitiateOnMove(false);
        m_RecyclerViewDragDropManager.setInitiateOnLongPress(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter wrappedAdapter = m_RecyclerViewDragDropManager.createWrappedAdapter(new AbusCameraListDragAdapter(viewModel));
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.addItemDecoration(new LinearDecoration(15));
        m_RecyclerViewDragDropManager.attachRecyclerView(recyclerView);
    }

    /**
     * Both add buttons use request code 16, whose result onActivityResult turns into a new camera
     * entry.
     */
    private void initClickListeners()
    {
        binding.addCameraBtn.setOnClickListener(view ->
        {
            Intent intent = new Intent();
            Bundle sb = new Bundle();
            intent.putExtras(sb);
            intent.setClass(AbusCameraListActivity.this, NewUseForItemlAddCameraCustomSelect.class);
            startActivityForResult(intent, 16);
        });

        binding.informationBtn.setOnClickListener(view ->
        {
            Intent intent = new Intent();
            intent.setClass(AbusCameraListActivity.this, Information.class);
            startActivity(intent);
        });

        // Toggles the list's settings mode, then redraws so the rows pick up the new state.
        binding.settingBtn.setOnClickListener(view ->
        {
            viewModel.changeSettingStatus();
            viewModel.refreshCameraListEvent.call();
        });

        binding.camlistFirstAdd.setOnClickListener(view ->
        {
            Intent intent = new Intent();
            intent.setClass(AbusCameraListActivity.this, NewUseForItemlAddCameraCustomSelect.class);
            startActivityForResult(intent, 16);
        });
    }

    @Override
    protected void onResume()
    {
        // Redraws on every return to the screen so changes made by other screens show up.
        if (binding.recyclerView.getAdapter() != null)
        {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        CheckInternet.getInstance().removeNetworkAvailableObserver(this);
    }

    /**
     * Request 16 adds the returned CameraData only on RESULT_OK, stamping the Firebase token and
     * support_zwave = 1. The list is refreshed for any result code. Request 17 comes from the home
     * and hotkey pages and only refreshes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 16:
                if (resultCode == Activity.RESULT_OK)
                {
                    CameraData cameraData = (CameraData) data.getExtras().getSerializable("CameraData");
                    if (cameraData != null) {
                        cameraData.registerId = FirebaseInstanceId.getInstance().getToken();
                        cameraData.support_zwave = 1;
                        viewModel.addCameraInfo(cameraData);
                    }
                    else
                    {
                        Log.e(_TAG, "onActivityResult, CameraData is NULL!");
                        Toast.makeText(AbusCameraListActivity.this, "onActivityResult, CameraData is NULL!", Toast.LENGTH_SHORT).show();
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
     * The CameraData is looked up before deleteCameraInfo removes the entry, and it is handed to
     * an asynchronous unregister task. nodeID_map is saved as it stands, then the entry is removed
     * from the view model and from shareData.
     */
    public void deleteHome(NewHomeListPageViewModel viewModel, final String camId)
    {
        CameraData cameraData = viewModel.getCameraDataByCamId(camId);
        UnregisterPushSettingTask unregisterPushSettingTask = new UnregisterPushSettingTask();
        unregisterPushSettingTask.execute(cameraData);
        writeSettingsToFile();
        viewModel.deleteCameraInfo(camId);
        deleteCameraAndSubCamera(camId);
    }

    private void deleteCameraAndSubCamera(String homeId)
    {
        // Iterates over a copy, so removing from camDataArrayList inside the loop does not throw
        // ConcurrentModificationException. Entries with a null homeId are kept, and every entry
        // whose homeId matches is removed.
        ArrayList<CameraData> tempCamDatas = new ArrayList<>(shareData.camDataArrayList);
        for (CameraData data : tempCamDatas)
        {
            if ((data.homeId != null) && (data.homeId.equals(homeId)))
            {
                shareData.camDataArrayList.remove(data);
            }
        }
    }

    /**
     * Stores nodeID_map under the same key that initSharedPreferences reads. If serialization
     * fails, the error is logged and commit still runs, leaving the stored value unchanged. commit
     * writes synchronously on the calling thread.
     */
    public void writeSettingsToFile()
    {
        SharedPreferences prefs = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        try
        {
            editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        }
        catch (IOException e)
        {
            Log.i("Qoo", e.getMessage());
        }
        editor.commit();
    }

    /**
     * A null or empty saved account opens the credential prompt. Otherwise the request goes out at
     * once with the stored credentials, and the progress dialog stays up until an outcome observer
     * dismisses it.
     */
    private void checkAdministratorAndStartGetCameraInfoTask(CameraInfo cameraInfo)
    {
        String save_account = cameraInfo.getSave_account();
        if (save_account == null || save_account.equals(""))
        {
            showAuthenticationDialog(cameraInfo);
        }
        else
        {
            camListDialog.show();
            viewModel.getGatewayDeviceInfo();
        }
    }

    /**
     * Forces the soft keyboard open for the prompt. A non-empty admin is accepted even with an
     * empty password. Credentials are written into the selection only when getSave_admin() is 1,
     * in the same converted form used elsewhere. An empty admin shows an error whose button
     * reopens this prompt. Cancelling clears the selected camera's control data and deselects it.
     */
    private void showAuthenticationDialog(CameraInfo cameraInfo)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        AccountDialog accD = new AccountDialog(this, new AccountDialog.Callback()
        {
            @Override
            public void onPositiveButton(String admin, String password)
            {
                if (admin != null && !admin.equals(""))
                {
                    if (1 == cameraInfo.getSave_admin())
                    {
                        viewModel.updateSelectCameraInfo(cameraInfo.getCamId(), AESUtils.encryptDecryptString(admin), AESUtils.encryptDecryptString(password));
                    }
                    camListDialog.show();
                    viewModel.getGatewayDeviceInfo();
                }
                else
                {
                    MsgDialog msgD = new MsgDialog(AbusCameraListActivity.this, R.string.error, R.string.authnotnull, false, R.string.ok, (dialog, which) ->
                    {
                        showAuthenticationDialog(cameraInfo);
                    });
                    msgD.Show();
                }
            }

            @Override
            public void onNegativeButton()
            {
                // An IndexOutOfBoundsException from reading the selection is logged instead of
                // ending the activity.
                try
                {
                    String delSelectCamId = viewModel.getSelectCameraInfo().getCameraInfo().getCamId();
                    if (delSelectCamId != null)
                    {
                        viewModel.delectControllorManagement(delSelectCamId);
                        viewModel.deselectCameraInfo();
                    }
                }
                catch (IndexOutOfBoundsException e)
                {
                    Log.e(_TAG,"showAuthenticationDialog - onNegativeButton error:", e);
                    e.printStackTrace();
                }

            }
        });
        accD.createDialog().show();
    }

    /**
     * A resId of -1 shows the default forced-change text; any other value is shown as given.
     * Submitting starts setOtherSettingsAdminlogTask, whose result returns through
     * setChangeAdminFinish or setChangeAdminFail. Cancelling clears and deselects like the login
     * prompt, but without catching exceptions.
     */
    private void showChangeAdminDialog(final int resId)
    {
        String content = resId == -1 ? getResources().getString(R.string.admin_forced_to_change_password) : getResources().getString(resId);
        AccountDialog accD = new AccountDialog(this, "", content, new AccountDialog.Callback()
        {
            @Override
            public void onPositiveButton(String admin, String password)
            {
                // An empty admin, or the default admin with an empty password, gets the error
                // dialog. Any other admin is submitted together with its password.
                if (admin.equals("") || (admin.equals("admin") && password.equals("")))
                {
                    MessageDialog messageD = new MessageDialog(AbusCameraListActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.authnotnull));
                    messageD.setCallback(which1 ->
                    {
                        showChangeAdminDialog(resId);
                    });
                    messageD.show();
                }
                else
                {
                    camListDialog.show();
                    viewModel.setOtherSettingsAdminlogTask(viewModel.getSelectCameraInfo().getCameraInfo().getCamId(), AESUtils.encryptDecryptString(admin), AESUtils.encryptDecryptString(password));
                }
            }

            @Override
            public void onNegativeButton()
            {
                String delSelectCamId = viewModel.getSelectCameraInfo().getCameraInfo().getCamId();
                if (delSelectCamId != null)
                {
                    viewModel.delectControllorManagement(delSelectCamId);
                    viewModel.deselectCameraInfo();
                }
            }
        });
        accD.createDialog().show();
    }

    /**
     * Four outcomes. Local plus default admin forces an admin change. Remote plus default admin
     * only shows a notice and stays on the list. Otherwise a saved password that fails
     * AllowStringChecker forces a change when local, or only notifies when remote. Everything else
     * opens the home page through message 0.
     */
    private void onLoginSuccess()
    {
        boolean localCam = isOnLanByCamId();
        Log.e(_TAG, localCam ? "我是Lan端Cam" : "我不是Lan端Cam");
        if (localCam && isDefaultAdmin())
        {
            camListDialog.dismiss();
            showChangeAdminDialog(-1);
        }
        else if (!localCam && isDefaultAdmin())
        {
            camListDialog.dismiss();
            new AlertCustomDialog(this)
                    .setMessage(R.string.admin_notified_to_change_password)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                    {
                    }).setCancelButtonGone()
                    .create()
                    .show();
        }
        else
        {
            // The saved password goes through the same encryptDecryptString conversion used when
            // storing before it is checked. Only a failed check branches on locality.
            if (!AllowStringChecker.checkStringIsAllow(AESUtils.encryptDecryptString(viewModel.getSelectCameraInfo().getCameraInfo().getSave_password())))
            {
                camListDialog.dismiss();
                if (localCam)
                {
                    new AlertCustomDialog(this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.abus_password_not_allow)
                            .setCancelButtonGone()
                            .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                            {
                                showChangeAdminDialog(R.string.admin_forced_to_change_not_d4_password);
                            })
                            .create()
                            .show();
                }
                else
                {
                    new AlertCustomDialog(this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.admin_notified_to_change_not_d4_password)
                            .setCancelButtonGone()
                            .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                            {
                            })
                            .create()
                            .show();
                }
            }
            else
            {
                mainHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Gives LocalSearchinfoTask 5 s to fill firstLocoalCamList before the checks run. The search
     * can wait up to 20 s, so a camera that has not answered yet counts as not local.
     */
    private void startLocalSearchTimer()
    {
        mainHandler.sendEmptyMessageDelayed(1, 5_000);
    }

    /**
     * True only when the stored account equals the converted "admin" and the stored password
     * equals "" with no conversion. A null selection gives false.
     */
    private boolean isDefaultAdmin()
    {
        SelectCameraInfo selectCamera = viewModel.getSelectCameraInfo();
        if (selectCamera == null)
        {
            return false;
        }
        String account = selectCamera.getCameraInfo().getSave_account();
        String password = selectCamera.getCameraInfo().getSave_password();
        return account.equals(AESUtils.encryptDecryptString("admin")) && password.equals("") ? true : false;
    }

    /**
     * A camera counts as local if its id maps to a non-null, non-empty value in
     * firstLocoalCamList, or if it is listed in wifiEasySetupCamIdList. For example, an id found
     * only in the Wi-Fi setup list still gives true.
     */
    private boolean isOnLanByCamId()
    {
        boolean isOnLan = false;
        SelectCameraInfo camera = viewModel.getSelectCameraInfo();
        if (camera == null)
        {
            return false;
        }
        String id = camera.getCameraInfo().getCamId();

        //log start-----------
        for(int indx = 0; indx < shareData.wifiEasySetupCamIdList.size(); indx++)
        {
            Log.e(_TAG, "Wifi setup - isOnLanByCamId = " + shareData.wifiEasySetupCamIdList.get(indx));
        }
        //log end--------------

        if (shareData.firstLocoalCamList.get(id) == null || shareData.firstLocoalCamList.get(id).equals(""))
        {
            isOnLan = false;
        }
        else
        {
            isOnLan = true;
        }

        if (shareData.wifiEasySetupCamIdList.contains(id))
        {
            isOnLan = true;
        }
        return isOnLan;
    }
    
    /**
     * Uses request code 17, so returning from the home page refreshes the list in
     * onActivityResult.
     */
    private void gotoNewHomeMainPage()
    {
        Intent intent = new Intent();
        intent.setClass(AbusCameraListActivity.this, AbusHomePageActivity.class);
        startActivityForResult(intent, 17);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Same request code 17 and transition as the home page, so both return paths refresh the list.
     */
    private void gotoHotkeyMainPage()
    {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        intent.putExtras(b);
        intent.setClass(AbusCameraListActivity.this, HouseModeWithHotkey.class);
        startActivityForResult(intent, 17);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Created on the main thread while the activity is constructed, so messages run on the UI
     * thread. Message 0 dismisses the progress dialog and opens the home page, message 1 reruns
     * onLoginSuccess after the local search wait, and any other value is only logged.
     */
    private Handler mainHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Log.i(_TAG, "handleMessage: msg.what = " + msg.what);
            switch (msg.what)
            {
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

    /**
     * Code 0 returns without logging. Codes 26, 3, 5 and 23 each get their own dialog. Any other
     * code is only logged, so the user sees nothing.
     */
    public void selete_show_dialog_type(int login_FailCode)
    {
        // 會判斷FailCode 來提示User資訊
        if(0 == login_FailCode)
        {
            return;
        }
        Log.i(_TAG, String.format("show error msg -> fail code = %d", login_FailCode));
        if (26 == login_FailCode)
        {
            String error = getResources().getString(R.string.error);
            String content = getResources().getString(R.string.usernameerror);
            new AlertCustomDialog(this)
                    .setTitle(error)
                    .setMessage(content)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                    {
                        showAuthenticationDialog(viewModel.getSelectCameraInfo().getCameraInfo());
                    })
                    .setCancelButtonGone()
                    .create()
                    .show();
        }
        else if(3 == login_FailCode)
        {
            showGatewayOfflineDialog();
        }
        else if(5 == login_FailCode)
        {
            showGetZwaveInformationFailDialog();
        }
        else if(23 == login_FailCode)
        {
            // The network check result is posted to the main looper before any dialog is shown, so
            // the dialogs are created on the UI thread whatever thread runs the callback. A true
            // state shows the gateway-offline dialog and false shows the no-internet dialog.
            new NetworkManager((state) ->
            {
                if (state)
                {
                    new Handler(getMainLooper()).post(()->
                    {
                        showGatewayOfflineDialog();
                    });
                }
                else
                {
                    new Handler(getMainLooper()).post(()->
                    {
                        showNotInternetDialog();
                    });
                }
            }).checkNetwork();
        }
    }

    private void showNotInternetDialog()
    {
        String content = getResources().getString(R.string.not_connected_to_internet);
        new AlertCustomDialog(this)
                .setMessage(content)
                .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                {
                })
                .setCancelButtonGone()
                .create()
                .show();
    }

    private void showGatewayOfflineDialog()
    {
        String content = getResources().getString(R.string.gatewayoffline);
        new AlertCustomDialog(this)
                .setMessage(content)
                .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                {
                })
                .setCancelButtonGone()
                .create()
                .show();
    }

    private void showGetZwaveInformationFailDialog()
    {
        String content = getResources().getString(R.string.get_zwave_info_failed);
        new AlertCustomDialog(this)
                .setMessage(content)
                .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                {
                })
                .setCancelButtonGone()
                .create()
                .show();
    }

    /**
     * Sends the updateNic datagram, resets both local-camera collections and, on Wi-Fi only,
     * starts a new local search.
     */
    @Override
    public void onNetworkAvailable()
    {
        new updateNic().execute();

        shareData.wifiEasySetupCamIdList.clear();
        shareData.firstLocoalCamList.clear();
        Log.e(_TAG, "onNetworkAvailable");
        if(CheckInternet.getInstance().isConnectWifi())
        {
            new LocalSearchinfoTask().execute();
            Log.e(_TAG, "networkAvailable - LocalSearchinfoTask GOGOGO");
        }
    }

    @Override
    public void onNetworkUnavailable()
    {

    }

    /**
     * Sends a single fixed 10-byte datagram to the loopback address on port 6037 and does not wait
     * for a reply. It always returns null, and errors are only logged.
     */
    public class updateNic extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected Boolean doInBackground(String... m)
        {
            DatagramSocket sock = null;
            try
            {
                sock = new DatagramSocket();
                InetAddress serverAddr;

                byte[] msg;
                // The same layout as the local-search request, differing only in byte 5.
                msg = new byte[10];
                msg[0] = (byte) 0xab;
                msg[1] = (byte) 0xcd;
                msg[2] = 0x00;
                msg[3] = (byte) 0x06;
                msg[4] = 0x01;
                msg[5] = 0x25;
                msg[6] = 0x01;
                msg[7] = 0x01;
                msg[8] = 0x08;
                msg[9] = (byte) 0xfe;
                serverAddr = InetAddress.getByName("127.0.0.1");
                DatagramPacket dp = new DatagramPacket(msg, msg.length, serverAddr, 6037);
                sock.send(dp);
                // Closed straight after sending. The catch and finally blocks close it only when
                // an exception came first.
                sock.close();
                sock = null;
                Log.i(_TAG, "Update NIC request sent!");
            }
            catch (SocketException se)
            {
                Log.e(_TAG, "SocketException = " + se.toString());
                if (sock != null) {
                    sock.close();
                    sock = null;
                }
            }
            catch (UnknownHostException uhe)
            {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            }
            catch (IOException ie)
            {
                Log.e(_TAG, "IOException, ie = " + ie.toString());
            }
            finally
            {
                if (sock != null) {
                    sock.close();
                    sock = null;
                }
            }
            return null;
        }

        @Override
        //當doInBackground執行完後跟著執行
        protected void onPostExecute(Boolean b)
        {
        }
    }

    // Local Search
    private class LocalSearchinfoTask extends AsyncTask<String, Void, byte[]>
    {
        /**
         * Sends the fixed request to loopback port 6037 and waits for a single reply. The reply is
         * parsed with LocalData, and each camID is stored as both key and value in
         * firstLocoalCamList. It returns the raw buffer on success, or null on a timeout or any
         * error.
         */
        protected byte[] doInBackground(String... items)
        {
            // Set in the background thread and cleared in onPostExecute. getSuccessEvent reads it
            // to decide whether to defer onLoginSuccess.
            isCheckLocalSearch = true;
            Log.i(_TAG, "doInBackground: start LocalSearchinfoTask");

            DatagramSocket sock = null;
            try
            {
                sock = new DatagramSocket();
                // After 20 000 ms without a reply, receive throws SocketTimeoutException, an
                // InterruptedIOException, which the first catch below handles.
                sock.setSoTimeout(20000);
                byte buf[] = new byte[10];
                buf[0] = (byte) 0xab;
                buf[1] = (byte) 0xcd;
                buf[2] = 0x00;
                buf[3] = (byte) 0x06;
                buf[4] = 0x01;
                buf[5] = 0x0f;
                buf[6] = 0x01;
                buf[7] = 0x01;
                buf[8] = 0x08;
                buf[9] = (byte) 0xfe;

                InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
                DatagramPacket dp = new DatagramPacket(buf, buf.length, serverAddr, 6037);
                sock.send(dp);

                byte buf1[] = new byte[3000];
                // The packet length of 1514 caps how much of the 3000-byte buffer one receive can
                // fill. The rest stays zero, and the whole buffer is passed to Parse.
                DatagramPacket receive = new DatagramPacket(buf1, 1514);
                sock.receive(receive);
                sock.close();
                sock = null;
                byte[] bArray1 = buf1;

                LocalData lData1 = new LocalData();
                lData1.Parse(bArray1);

                int lData1_len = lData1.l.size();

                for (int i = 0; i < lData1_len; i++) {
                    // Key and value are the same id, so any non-empty camID passes the non-null,
                    // non-empty test in isOnLanByCamId.
                    shareData.firstLocoalCamList.put(lData1.l.get(i).camID, lData1.l.get(i).camID);
                    Log.e(_TAG, "Lan Cam : " + lData1.l.get(i).camID);
                }
                return bArray1;
            }
            catch (InterruptedIOException c)
            {
                // A timeout is logged at info level and returns null without touching
                // firstLocoalCamList.
                Log.i(_TAG, "sock.receive timeout!!!");
                if (sock != null) {
                    sock.close();
                    sock = null;
                }
                return null;
            }
            catch (SocketException se)
            {
                Log.e(_TAG, "SocketException = " + se.toString());
                if (sock != null) {
                    sock.close();
                    sock = null;
                }
            }
            catch (UnknownHostException uhe)
            {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            }
            catch (IOException ie)
            {
                Log.e(_TAG, "IOException, ie = " + ie.toString());
            }
            finally
            {
                if (sock != null)
                {
                    sock.close();
                    sock = null;
                }
            }
            return null;
        }

        //當doInBackground執行完後跟著執行
        @Override
        protected void onPostExecute(byte[] msg)
        {
            // Runs on the main thread for both success and failure, so a deferred onLoginSuccess
            // after this point sees the search as finished.
            isCheckLocalSearch = false;
            if(msg == null)
            {
                Log.i(_TAG, "onPostExecute: LocalSearch fail");
            }
            else
            {
                Log.i(_TAG, "onPostExecute: LocalSearch success");
            }
        }
    }
}
