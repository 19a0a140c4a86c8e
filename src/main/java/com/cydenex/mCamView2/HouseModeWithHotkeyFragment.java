/*
 * Drives a screen for one camera with home, away and sleep mode buttons, an alarm-notification
 * toggle and a two-column, drag-to-reorder grid of hotkeys that the user can add, rename, recolor,
 * delete, run or open in a detail page. onCreateView wires a fragment-scoped
 * HouseModeWithHotkeyViewModel and an activity-scoped NewHomeMainPageViewModel, and initObservers
 * turns their events into dialogs, toasts, button images and adapter refreshes. The grid and its
 * adapters exist only after the getHotkeyFinish event has run initDraggableHotkeyView, so later
 * refreshes rely on that event having fired. onResume registers for house mode pushes and, on
 * hotkey-sequencer cameras, for Z-Wave device updates; onStop undoes both and closes any loading
 * dialog.
 */
package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.cydenex.Confio.ConfioMainActivity;
import com.cydenex.Fragments.EventMessage;
import com.cydenex.mCamView2.databinding.HotkeyInitDialogBinding;
import com.cydenex.mCamView2.databinding.HouseModeWithHotkeyFragmentBinding;
import com.cydenex.mCamView2.hotkey.HotkeyDragAdapter;
import com.cydenex.mCamView2.hotkey.HotkeyViewPagerAdapter;
import com.cydenex.mCamView2.hotkey.HouseMode;
import com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel;
import com.cydenex.utility.CameraTask.CamreaConnecttionTask;
import com.cydenex.utility.CameraTask.SetHouseModePushAsyncTask;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.EditTextLimitWatcher;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.NewHomeMainPageViewModel;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives house mode pushes through onChange and Z-Wave device updates through
 * deviceUpdateStatus, both registered in onResume and removed in onStop.
 */
public class HouseModeWithHotkeyFragment extends Fragment  implements C2DMMessageReceiver.OnHouseModeChangeListener, ZwaveDeviceUpdateListener.UpdateListener  {

    private HouseModeWithHotkeyViewModel viewModel;
    private HouseModeWithHotkeyFragmentBinding dataBinding;
    /**
     * Inner adapter built over the view model; created together with mWrappedAdapter in
     * initDraggableHotkeyView and null before that.
     */
    private HotkeyDragAdapter adatper;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;

    /**
     * Drag-and-drop wrapper around adatper; this is the adapter actually set on the RecyclerView,
     * and it is released before being replaced or when the fragment is destroyed.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    /**
     * Camera record read once in onCreateView; its function_bits choose the hotkey-sequencer paths
     * and its camId filters house mode pushes in onChange.
     */
    private CameraData cd;
    /**
     * startLoadingDialog shows transparentBlackDialog at once and loadingDialog only after a
     * delay; dismissLoadingDialog closes both.
     */
    private CustomProgressDialog loadingDialog,transparentBlackDialog;
    private NewHomeMainPageViewModel mainPageViewModel;

    /**
     * Request code used when opening HotkeyMainPage so onActivityResult can recognize its return.
     */
    private static final int HOTKEY_DETAIL = 188;
    /**
     * Limit in bytes, not characters: a name is rejected once its encoded length reaches this
     * value, so at most 23 bytes pass.
     */
    private final int MAX_HOTKEY_LEN = 24;
    /**
     * Handed to the view pager adapter in onCreateView; nothing in this class adds to it.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Flipped by the exit button and sent to ConfioMainActivity on each press.
     */
    private  boolean fullPage = false;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it; used
     * only to delay and cancel dialogRunnable.
     */
    private Handler dialogHandler = new Handler();
    /**
     * Shows the second-stage loading dialog if it is not already up; scheduled 1500 ms after
     * startLoadingDialog and cancelled by dismissLoadingDialog, so a reply that comes sooner never
     * shows it.
     */
    private Runnable dialogRunnable = () -> {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The main page view model is scoped to the activity, so anything else using the same
        // activity gets the same instance, while the hotkey view model is scoped to this fragment.
        mainPageViewModel = ViewModelProviders.of(getActivity()).get(NewHomeMainPageViewModel.class);
        viewModel = ViewModelProviders.of(this).get(HouseModeWithHotkeyViewModel.class);
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.house_mode_with_hotkey_fragment, container, false);

        dataBinding.hotkeyViewpager.setAdapter(new HotkeyViewPagerAdapter(mViewList));

        dataBinding.setViewModel(viewModel);
        // Captured before any observer runs, since observers and lifecycle callbacks read
        // cd.function_bits and cd.camId.
        cd = viewModel.getCurrentCameraDataFromRealm();

        // Dialogs are created before any observer can dismiss them; observers are attached after
        // initHotkeyData starts loading, and a LiveData observer still receives the latest value
        // once the fragment's lifecycle is active.
        initLoadingDialog();
        initDefaultColorArray();
        viewModel.initHotkeyData();
        initButtonsListener();
        checkUserAuth();
        initObservers();

        return dataBinding.getRoot();
    }

    private void initObservers() {
        // Runs each time hotkey loading finishes: it may first register the house mode push event,
        // then rebuilds the grid and chooses between the empty-state layout and the list.
        viewModel.getHotkeyFinish.observe(this, getHotkeyFinish -> {

            // register the house mode push event when its bit is not set yet
            if(!Utility.byteToBit((byte)(viewModel.getCurrentCameraDataFromRealm().push_event >> 8)).get(0))
            {
                // Nothing here waits for this request, so the grid is built straight away whatever
                // its outcome.
                setHousePushEvent();
            }

            initDraggableHotkeyView();
            checkHasNullHotkey();
        });

        // Start and stop events pair up: start dims all three mode buttons and shows the requested
        // mode's progress ring, stop highlights the resulting mode and hides every ring.
        viewModel.getHouseModeAnimationStartEvent().observe(this, houseModeEnum -> startCircularProgress(houseModeEnum));
        viewModel.getHouseModeAnimationStopEvent().observe(this, houseModeEnum -> setupHouseModeImage(houseModeEnum));

        viewModel.controlHouseModeFailEvent.observe(this, xmpFailData -> {
            Log.i("HouseModeWithHotkey","controlHouseModeFailEvent responseCode:" + xmpFailData.responseCode + ",reason:" + xmpFailData.failReason);
            // Only a failure that carries a fail code with reason 0x14 gets an error dialog; every
            // other failure is just logged.
            if( xmpFailData.hasFailCode && xmpFailData.failReason == 0x14 ) {
                new AlertCustomDialog(getActivity())
                        .setTitle(R.string.error)
                        .setMessage(R.string.fail_code_remote_pass_error)
                        .setPositiveButton(R.string.ok, null)
                        .setCancelButtonGone()
                        .create()
                        .show();
            }
        });

        viewModel.getActionHotkeyEvent().observe(this, hotkeyInfo -> {
            // On sequencer-capable cameras bit 0 of getAdded_function picks the wording, so a
            // value of 3 gives "Stop Hotkey" and 2 gives "Do Hotkey"; on other cameras the toast
            // always says "Do Hotkey".
            if(CameraUtils.isSupportHotkeySequencer(cd.function_bits) && (hotkeyInfo.getAdded_function() & 1) == 1)
            {
                Toast.makeText(getActivity(), "Stop Hotkey: " + hotkeyInfo.getHotkeyName(), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getActivity(), "Do Hotkey: " + hotkeyInfo.getHotkeyName(), Toast.LENGTH_SHORT).show();
            }

            // Only sequencer-capable cameras redraw the grid after a hotkey action.
            if(CameraUtils.isSupportHotkeySequencer(cd.function_bits))
            {
                adatper.notifyDataSetChanged();
            }
        });

        viewModel.getAddHotkeyEvent().observe(this, view -> {
            // The cap counts hotkeys and scenes together: with 59 in total the add dialog opens,
            // with 60 or more only a limit alert appears.
            if ( viewModel.getTotalHotkeyAndSceneNum() < 60 ) {
                showAddHotkeyDialog();
            } else {
                new AlertCustomDialog(getActivity())
                        .setTitle(R.string.exceeded_the_maximum_number_of_scene_hotkey)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> {

                        })
                        .create()
                        .show();
            }
            // Runs as soon as the dialog is shown, before the user confirms; the addHotkeyStatus
            // observer repeats the check after an add.
            checkHasNullHotkey();
        });

        viewModel.getEditHotkeyEvent().observe(this, hotkeyInfo -> showHotkeyEditDialog(hotkeyInfo));
        viewModel.getEditHotkeyDetailEvent().observe(this, hotkeyInfo -> goHotkeyDetailPage(hotkeyInfo));
        // Editing a hotkey's details and the follow-up after adding one both lead to the same
        // detail page.
        viewModel.getAddHotkeyFinishThenEditEvent().observe(this, hotkeyInfo -> goHotkeyDetailPage(hotkeyInfo));

        viewModel.getDeleteHotkeyEvent().observe(this, hotkeyInfo ->
                showHotkeyDeleteDialog(hotkeyInfo)
        );

        // Any state other than the three failure values shows no dialog; in every case the grid is
        // refreshed and the empty-state check repeated.
        viewModel.addHotkeyStatus.observe(this, addstate ->{
            if (addstate == HouseModeWithHotkeyViewModel.ADDSTATE.SAMEHOTKEY){
                showHotkeyAddFailedDialog(getResources().getString(R.string.hotkeynamecannotbethesame));
            } else if (addstate == HouseModeWithHotkeyViewModel.ADDSTATE.SAMESCENE){
                showHotkeyAddFailedDialog(getResources().getString(R.string.scenenamecannotbethesame));
            } else if (addstate == HouseModeWithHotkeyViewModel.ADDSTATE.FAIL){
                showHotkeyAddFailedDialog(getResources().getString(R.string.add_hotkey_failed));
            }
            notifyOnDataSetChange();
            checkHasNullHotkey();
        });

        // A state that is neither SUCCESS nor FAIL only repeats the empty-state check.
        viewModel.deleteHotkeyStatus.observe(this, deletestate -> {
            if (deletestate == HouseModeWithHotkeyViewModel.STATE.SUCCESS) {
                notifyOnDataSetChange();
            } else if (deletestate == HouseModeWithHotkeyViewModel.STATE.FAIL) {
                Toast.makeText(getActivity(), "Delete hotkey fail", Toast.LENGTH_SHORT).show();
            }
            checkHasNullHotkey();
        });

        viewModel.editHotkeyFinish.observe(this, getHotkeyFinish -> {
            notifyOnDataSetChange();
        });

        // Only FAIL is shown to the user; every other status is ignored here.
        viewModel.getChangeHouseModeStatus().observe(this, houseModeStatus -> {
            switch (houseModeStatus) {
                case FAIL:
                    Toast.makeText(getActivity(),getString(R.string.zwave_operation_failed),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });

        // A failure to change the notification setting closes both loading dialogs before the
        // message appears.
        mainPageViewModel.setPushStatusFail.observe(this, (failEvent) -> {
            dismissLoadingDialog();

            String message = getResources().getString(R.string.settings_updated_failed);

            new MessageDialog(getActivity(),"",message).show();
        });

        // A failReason of 0 counts as success; the alarm status is then read back from the
        // selected camera, and a value of 1 picks the on image and message while any other value
        // picks off, so the button follows the stored state.
        mainPageViewModel.setPushStatusEvent.observe(this,(pushStatusData) -> {

            dismissLoadingDialog();
            if(pushStatusData.failReason == 0) {
                if ( 1 == mainPageViewModel.getSelectedCameraInfo().getHome_alarm_status() ) {
                    dataBinding.pushBtn.setBackgroundResource(R.drawable.new_home_btn_alarm_on);
                    new AlertCustomDialog(getActivity())
                            .setMessage(R.string.alarm_notification_enabled)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                } else {
                    dataBinding.pushBtn.setBackgroundResource(R.drawable.new_home_btn_alarm_off);
                    new AlertCustomDialog(getActivity())
                            .setMessage(R.string.alarm_notification_disabled)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                }
            } else {
                new AlertCustomDialog(getActivity())
                        .setMessage(R.string.settings_updated_failed)
                        .setPositiveButton(R.string.ok, null)
                        .setCancelButtonGone()
                        .create()
                        .show();
            }
        });
    }

    /**
     * Only sequencer-capable cameras open a camera connection with the current authority and
     * listen for Z-Wave updates; unRegisterUpdateStatusListener applies the same test, so starts
     * and stops stay balanced.
     */
    private void initUpdateStatusListener()
    {
        if(CameraUtils.isSupportHotkeySequencer(cd.function_bits)) {
            CamreaConnecttionTask connectionTask = new CamreaConnecttionTask();
            connectionTask.setAuthority(viewModel.getCurrentAuthority());
            connectionTask.execute(viewModel.getCurrentCameraDataFromRealm());
            ZwaveDeviceUpdateListener.instance().registerUpdateState(HouseModeWithHotkeyFragment.this);
        }
    }

    private void unRegisterUpdateStatusListener()
    {
        if(CameraUtils.isSupportHotkeySequencer(cd.function_bits)) {
            StopCameraConnecttion stopCameraConnecttion = new StopCameraConnecttion();
            // Stops the connection for the cached record cd, while the start passed a fresh read
            // from the view model.
            stopCameraConnecttion.execute(cd);

            ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(HouseModeWithHotkeyFragment.this);
        }
    }

    private void initLoadingDialog() {
        loadingDialog = CustomProgressDialog.createDialog(getActivity());
        transparentBlackDialog = CustomProgressDialog.transparentBlackDialog(getActivity());
    }

    /**
     * Only users who may manage hotkeys get this swap: zero hotkeys shows bigAddLayout and hides
     * the grid, one or more does the reverse; for other users visibility is left as it is.
     */
    private void checkHasNullHotkey() {
        if (viewModel.checkSupportManagementAndCanSet()) {
            if ( viewModel.getTotalHotkey().size() <= 0 ) {
                dataBinding.bigAddLayout.setVisibility(View.VISIBLE);
                dataBinding.recyclerView.setVisibility(View.GONE);
            } else {
                dataBinding.bigAddLayout.setVisibility(View.GONE);
                dataBinding.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHousePushEvent(){
        // Read before the network check, so the task receives the record as it was when this
        // method was called.
        CameraData currentCameraData = viewModel.getCurrentCameraDataFromRealm();
        SetHouseModePushAsyncTask houseModePushAsyncTask = new SetHouseModePushAsyncTask();
        // Only a true result updates the stored push event through the view model; a false result
        // changes nothing.
        houseModePushAsyncTask.setCallBack(task -> {
            if(task) {
                viewModel.updateHouseModePushEvent();
            }
        });

        // The task runs only if the network check reports a connection; otherwise no request is
        // sent and the callback never fires.
        NetworkManager netmgr = new NetworkManager((isConnectable) -> {
            if ( isConnectable ) {
                houseModePushAsyncTask.execute(currentCameraData);
            }
        });
        netmgr.checkNetwork();
    }

    private void checkUserAuth() {
        // Users without management rights lose the add and edit buttons, while the grid itself
        // still shows.
        if (!viewModel.checkSupportManagementAndCanSet()) {
            dataBinding.addhotkey.setVisibility(View.GONE);
            dataBinding.edithotkey.setVisibility(View.GONE);
        }
    }

    private void initDefaultColorArray() {
        String[] defaultColorArray = getResources().getStringArray(R.array.hotkey_default_color);
        viewModel.setDefaultColorArray(defaultColorArray);
    }

    private void goHotkeyDetailPage(HotkeyInfo hotkeyInfo) {
        // Clears any earlier selection before selecting this hotkey by ID, sets the source flag,
        // and opens HotkeyMainPage for a result so onActivityResult reloads the list on return.
        viewModel.deSelectHotkeyInfo();
        viewModel.selectHotkeyInfo(hotkeyInfo.getHotkeyID());
        viewModel.setSceneThenPageSouse2Hotkey(true);
        Intent detailPage = new Intent();
        detailPage.setClass(getActivity(), HotkeyMainPage.class);
        startActivityForResult(detailPage, HOTKEY_DETAIL);
    }

    private void setPushNotification( View view ) {
        startLoadingDialog();
        // Toggles the setting: a current alarm status of 1 sends false, any other value sends
        // true; the reply arrives through setPushStatusEvent or setPushStatusFail, both of which
        // close the loading dialogs.
        mainPageViewModel.setSetPushNotificationOnOff( mainPageViewModel.getSelectedCameraInfo().getHome_alarm_status() != 1 );
    }

    private void initButtonsListener() {
        dataBinding.pushBtn.setOnClickListener(this::setPushNotification);
        dataBinding.exit.setOnClickListener((view) -> {
            // A true fullPage shows the page-down icon, false the page-up icon.
            fullPage = !fullPage;
            if(fullPage)
            {
                dataBinding.exit.setBackgroundResource(R.drawable.abus_icon_page_down_selector);
            }
            else
            {
                dataBinding.exit.setBackgroundResource(R.drawable.abus_icon_page_up_selector);
            }

            // Sent from this class to ConfioMainActivity over the default EventBus, carrying the
            // new value under the key "fullPage".
            EventMessage eventMessage = new EventMessage(HouseModeWithHotkeyFragment.class.getName(),
                    ConfioMainActivity.class.getName());
            eventMessage.putBoolean("fullPage", fullPage);
            EventBus.getDefault().post(eventMessage);
        });
    }

    private void showHotkeyDeleteDialog(HotkeyInfo hotkeyInfo) {
        new AlertCustomDialog(getActivity())
            .setTitle(getResources().getString(R.string.warning))
            .setMessage(getResources().getString(R.string.do_you_want_delete_hotkey) + hotkeyInfo.getHotkeyName() + " ?")
            .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                // Deletion goes through the view model by ID and its result comes back through
                // deleteHotkeyStatus; choosing No does nothing.
                viewModel.deleteHotKeyItem(hotkeyInfo.getHotkeyID());
            })
            .setNegativeButton(R.string.no, (dialogInterface, i) -> {

            })
            .create()
            .show();
    }

    private void showAddHotkeyDialog() {
        // Inflated without a parent because the view is handed to the dialog through setView.
        View hotkeyAddDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.hotkey_init_dialog, null);
        HotkeyInitDialogBinding dialogBinding = DataBindingUtil.bind(hotkeyAddDialogView);
        dialogBinding.setViewModel(viewModel);
        dialogBinding.hotkeyNameEditText.addTextChangedListener(new EditTextLimitWatcher(getActivity(), dialogBinding.hotkeyNameEditText));

        dialogBinding.colorPicker.setOnColorChangeListener(color -> dialogBinding.colorDisplay.setBackgroundColor(color));
        // A new hotkey starts with a random color from the view model, applied to both picker and
        // preview so they match before the user picks anything.
        int targetColor = viewModel.getRandomColor();
        dialogBinding.colorPicker.setColor(targetColor);
        dialogBinding.colorDisplay.setBackgroundColor(targetColor);

        AlertCustomDialog addHotkeyDialog = new AlertCustomDialog(getActivity())
                .setView(hotkeyAddDialogView)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {

                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> {

                })
                .create();

        addHotkeyDialog.show();

        // The positive button gets its own listener after show(), and the dialog closes only
        // through the explicit dismiss below, so invalid input leaves it open for correction.
        addHotkeyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {

                // An empty name only changes the hint; no error dialog is shown.
                if (dialogBinding.hotkeyNameEditText.getText().toString().isEmpty()) {
                    dialogBinding.hotkeyNameEditText.setHint(getResources().getString(R.string.video_password_cant_empty));
                } else {
                    String hotkeyName = dialogBinding.hotkeyNameEditText.getText().toString();
                    // getBytes() uses the platform default encoding, UTF-8 on Android: a 23-letter
                    // ASCII name (23 bytes) passes, while 12 characters of two bytes each (24
                    // bytes) are rejected.
                    if ( MAX_HOTKEY_LEN <= hotkeyName.getBytes().length ) {
                        showHotkeyAddFailedDialog(getResources().getString(R.string.hotkey_name_exceeds_max_length));
                    } else {
                        // When checkSceneHotkeyName returns true nothing happens here and the
                        // dialog stays open.
                        if ( !viewModel.checkSceneHotkeyName(hotkeyName) ) {
                            int colorValue = dialogBinding.colorPicker.getColor();
                            viewModel.createHotkey(hotkeyName, colorValue);
                            // The grid is refreshed right after the create call and again when
                            // addHotkeyStatus reports the result.
                            notifyOnDataSetChange();
                            addHotkeyDialog.dismiss();
                        }
                    }
                }

        });
    }

    /**
     * Shared by the add and edit paths, so edit failures also carry the add_hotkey_failed title.
     */
    private void showHotkeyAddFailedDialog(String message) {
        new AlertCustomDialog(getActivity())
            .setTitle(getResources().getString(R.string.add_hotkey_failed))
            .setMessage(message)
            .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {

            })
            .create()
            .show();
    }

    private void showHotkeyEditDialog(HotkeyInfo hotkeyInfo) {
        // Reuses the add dialog layout, retitled, with the subtitle hidden and prefilled with the
        // hotkey's current name and color.
        View hotkeyEditDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.hotkey_init_dialog, null);
        HotkeyInitDialogBinding dialogBinding = DataBindingUtil.bind(hotkeyEditDialogView);
        dialogBinding.setViewModel(viewModel);
        dialogBinding.hotkeyDialogTitle.setText(getResources().getString(R.string.edit_hotkey));
        dialogBinding.hotkeyDialogSubtitle.setVisibility(View.INVISIBLE);
        dialogBinding.hotkeyNameEditText.setText(hotkeyInfo.getHotkeyName());
        dialogBinding.hotkeyNameEditText.addTextChangedListener(new EditTextLimitWatcher(getActivity(), dialogBinding.hotkeyNameEditText));
        dialogBinding.colorPicker.setColor(hotkeyInfo.getBackgroundColor());
        dialogBinding.colorDisplay.setBackgroundColor(hotkeyInfo.getBackgroundColor());
        dialogBinding.colorPicker.setOnColorChangeListener(color -> dialogBinding.colorDisplay.setBackgroundColor(color));

        AlertCustomDialog editHotkeyDialog = new AlertCustomDialog(getActivity())
                .setView(hotkeyEditDialogView)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {

                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> {

                })
                .create();

        editHotkeyDialog.show();

        editHotkeyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (dialogBinding.hotkeyNameEditText.getText().toString().isEmpty()) {
                dialogBinding.hotkeyNameEditText.setHint(getResources().getString(R.string.video_password_cant_empty));
            } else {
                String inputNewHotkeyName = dialogBinding.hotkeyNameEditText.getText().toString();

                if ( MAX_HOTKEY_LEN <= inputNewHotkeyName.getBytes().length ) {
                    showHotkeyAddFailedDialog(getResources().getString(R.string.hotkey_name_exceeds_max_length));
                } else {
                    // Both the current and the new name go to checkSceneHotkeyNameForEdit; only a
                    // false result saves the change by hotkey ID and closes the dialog.
                    if ( !viewModel.checkSceneHotkeyNameForEdit(hotkeyInfo.getHotkeyName(), inputNewHotkeyName) ) {
                        int inputColor = dialogBinding.colorPicker.getColor();
                        viewModel.editHotkey(hotkeyInfo.getHotkeyID(), inputNewHotkeyName, inputColor);
                        notifyOnDataSetChange();
                        editHotkeyDialog.dismiss();
                    }
                }
            }
        });
    }

    private void initDraggableHotkeyView() {
        // This can run once per getHotkeyFinish event, so any earlier drag manager is cancelled
        // and released and the old wrapped adapter released before new ones are built, leaving one
        // manager attached to the RecyclerView.
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.cancelDrag();
            mRecyclerViewDragDropManager.release();
        }
        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
        }
        GridLayoutManager HotkeyLayoutManager = new GridLayoutManager(getActivity(),
                2, GridLayoutManager.VERTICAL, false);
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts only after a 750 ms long press, never from a plain move; the lifted item
        // is drawn at 80% opacity, 1.3 times its size and unrotated.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setLongPressTimeout(750);
        mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
        mRecyclerViewDragDropManager.setDraggingItemAlpha(0.8f);
        mRecyclerViewDragDropManager.setDraggingItemScale(1.3f);
        mRecyclerViewDragDropManager.setDraggingItemRotation(0.0f);

        adatper = new HotkeyDragAdapter(viewModel);
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(adatper);

        final DraggableItemAnimator animator = new DraggableItemAnimator();

        dataBinding.recyclerView.setLayoutManager(HotkeyLayoutManager);
        dataBinding.recyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        dataBinding.recyclerView.setItemAnimator(animator);

        // Attached only after the wrapped adapter and animator are set on the RecyclerView.
        mRecyclerViewDragDropManager.attachRecyclerView(dataBinding.recyclerView);
        adatper.notifyDataSetChanged();
    }

    private void notifyOnDataSetChange() {
        // Notifies both the wrapper and the inner adapter; both exist only after
        // initDraggableHotkeyView has run.
        mWrappedAdapter.notifyDataSetChanged();
        adatper.notifyDataSetChanged();
    }

    private void startCircularProgress (HouseMode houseMode) {
        // All three buttons are dimmed first, then only the requested mode's ring is shown at half
        // progress; any other HouseMode value, such as NORMAL, shows no ring.
        turnAllHouseModeBtnOff();
        switch (houseMode) {
            case HOME:
                dataBinding.homeModeProgress.setVisibility(View.VISIBLE);
                dataBinding.homeModeProgress.setProgress(50);
                break;
            case AWAY:
                dataBinding.awayModeProgress.setVisibility(View.VISIBLE);
                dataBinding.awayModeProgress.setProgress(50);
                break;
            case SLEEP:
                dataBinding.sleepModeProgress.setVisibility(View.VISIBLE);
                dataBinding.sleepModeProgress.setProgress(50);
                break;
        }
    }

    private void startLoadingDialog(){
        if (transparentBlackDialog != null && !transparentBlackDialog.isShowing()) {
            transparentBlackDialog.show();
        }
        // The 1500 ms delay is posted even when transparentBlackDialog was already showing;
        // dismissLoadingDialog removes it.
        dialogHandler.postDelayed(dialogRunnable, 1500);
    }

    private void closeCircularProgress () {
        // Hides and zeroes all three rings, whatever mode was in progress.
        dataBinding.homeModeProgress.setVisibility(View.INVISIBLE);
        dataBinding.homeModeProgress.setProgress(0);
        dataBinding.awayModeProgress.setVisibility(View.INVISIBLE);
        dataBinding.awayModeProgress.setProgress(0);
        dataBinding.sleepModeProgress.setVisibility(View.INVISIBLE);
        dataBinding.sleepModeProgress.setProgress(0);
    }

    private void turnAllHouseModeBtnOff () {
        dataBinding.houseModeHome.setBackgroundResource(R.drawable.modehome_n);
        dataBinding.houseModeAway.setBackgroundResource(R.drawable.modeaway_n);
        dataBinding.houseModeSleep.setBackgroundResource(R.drawable.modesleep_n);
    }

    /**
     * Highlights exactly one button for HOME, AWAY or SLEEP and none for NORMAL, then ends any
     * running progress animation.
     */
    private void setupHouseModeImage (HouseMode mode) {

        switch (mode) {
            case HOME:
                dataBinding.houseModeHome.setBackgroundResource(R.drawable.modehome);
                dataBinding.houseModeAway.setBackgroundResource(R.drawable.modeaway_n);
                dataBinding.houseModeSleep.setBackgroundResource(R.drawable.modesleep_n);
                break;
            case AWAY:
                dataBinding.houseModeHome.setBackgroundResource(R.drawable.modehome_n);
                dataBinding.houseModeAway.setBackgroundResource(R.drawable.modeaway);
                dataBinding.houseModeSleep.setBackgroundResource(R.drawable.modesleep_n);
                break;
            case SLEEP:
                dataBinding.houseModeHome.setBackgroundResource(R.drawable.modehome_n);
                dataBinding.houseModeAway.setBackgroundResource(R.drawable.modeaway_n);
                dataBinding.houseModeSleep.setBackgroundResource(R.drawable.modesleep);
                break;
            case NORMAL:
                dataBinding.houseModeHome.setBackgroundResource(R.drawable.modehome_n);
                dataBinding.houseModeAway.setBackgroundResource(R.drawable.modeaway_n);
                dataBinding.houseModeSleep.setBackgroundResource(R.drawable.modesleep_n);
                break;
        }

        closeCircularProgress();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload hotkeys after returning from the detail page
        if(requestCode == HOTKEY_DETAIL) {
            viewModel.reGetHotkeyData();
        }
    }

    @Override
    public void onResume() {
        // Pairs with onStop, which removes the same two listeners.
        initUpdateStatusListener();
        // Added here, as onStop removes it, so pushes arrive again after the hotkey page.
        C2DMMessageReceiver.setOnHouseModeChangeListener(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        // Removing both listeners and closing the loading dialogs keeps callbacks and dialogs from
        // outliving the visible screen.
        C2DMMessageReceiver.removeOnHouseModeChangeListener(HouseModeWithHotkeyFragment.this);
        unRegisterUpdateStatusListener();

        dismissLoadingDialog();

        super.onStop();
    }

    public void dismissLoadingDialog(){
        // Removing dialogRunnable between the two checks cancels a pending delayed show, so the
        // loading dialog cannot appear after this returns.
        if (transparentBlackDialog != null && transparentBlackDialog.isShowing()) {
            transparentBlackDialog.dismiss();
        }
        dialogHandler.removeCallbacks(dialogRunnable);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {

        // Only the setPushStatusFail observer is removed explicitly; the drag manager and wrapped
        // adapter are released the same way initDraggableHotkeyView releases them.
        mainPageViewModel.setPushStatusFail.removeObservers(this);

        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.cancelDrag();
            mRecyclerViewDragDropManager.release();
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
        }

        super.onDestroy();
    }

    @Override
    public void onChange(String cameraId, int mode) {
        // Pushes for other cameras are ignored; for the cached camera the mode value is converted
        // to a HouseMode for the button images and also passed to the view model.
        if (cameraId.equals(cd.camId)) {
            setupHouseModeImage(viewModel.convertHouseModeToValue(mode));
            viewModel.changeHouseModeStatus(mode);
        }
    }

    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState updateState, byte[] data, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        // Types and states are compared by ordinal, and the two checks are independent, so one
        // call can do both: a hotkey update refreshes the grid 100 ms later on the UI thread, and
        // a reconnect state opens a new camera connection posted to the UI thread.
        if(deviceType.ordinal() == ZwaveDeviceUpdateListener.DeviceType.HOTKEY_UPDATE.ordinal()) {
            dataBinding.addhotkey.postDelayed(() -> notifyOnDataSetChange(), 100);
        }
        if(updateState.ordinal() == ZwaveDeviceUpdateListener.UpdateState.RECONNECT.ordinal()) {
            dataBinding.houseModeHome.post(() -> {
                CamreaConnecttionTask connectionTask = new CamreaConnecttionTask();
                connectionTask.setAuthority(viewModel.getCurrentAuthority());
                connectionTask.execute(viewModel.getCurrentCameraDataFromRealm());
            });
        }
    }

}
