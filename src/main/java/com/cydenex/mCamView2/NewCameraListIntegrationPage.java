/*
 * Lists the user's cameras and groups inside a hosted fragment, and lets the user add a camera,
 * add a group, import a list or toggle delete mode. All state goes through the activity-scoped
 * view model: its events open the camera main page, the live video or doorbell page, or the
 * admin-info dialog. Pages started here come back through onActivityResult, keyed by request code.
 * Their results are written to both Realm stores through the view model, and a list refresh
 * follows. onResume and onStop switch the view model's camera status refresh on and off.
 */
package com.cydenex.mCamView2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.Fragments.IntegrationCameraList.CameraListIntegrationFragment;
import com.cydenex.mCamView2.databinding.NewCameraListPageBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraTask.LocalSearchAsyncTask;
import com.cydenex.utility.CameraTask.UpdateNetworkInterfaceCard;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.CheckAdminInfoDialog;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class NewCameraListIntegrationPage extends SVBaseActivity {

    private CameraListIntegrationFragment cameraListIntegrationFragment;
    private NewCameraListPageViewModel viewModel;
    private NewCameraListPageBinding binding;
    /**
     * Non-null only while an admin-info dialog is open. Its close callback sets it back to null,
     * so a repeated event cannot stack a second dialog.
     */
    private CheckAdminInfoDialog checkAdminInfoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this activity, so it keeps its state across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(NewCameraListPageViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.new_camera_list_page);

        // The shared layout is reused: the function selector is hidden and the title and spacer
        // are shown instead.
        binding.selectFunction.setVisibility(View.GONE);
        binding.cameraListTitle.setVisibility(View.VISIBLE);
        binding.space.setVisibility(View.VISIBLE);

        binding.infoBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, Information.class);
            // Request code 25 is handled in onActivityResult, which imports cameras only when the
            // result code is 26.
            startActivityForResult(intent, 25);
        });

        binding.addCameraBtn.setOnClickListener(view -> {
            createIntegrationDialog();
        });

        binding.removeCameraBtn.setOnClickListener(view -> {
            // The list is refreshed first, then the delete-mode flag is inverted, so a false flag
            // becomes true and the next tap turns it back to false.
            viewModel.doRefreshCameraListEvent();
            viewModel.getIsDeleteMode().set(!viewModel.getIsDeleteMode().get());
        });

        // After the activity is recreated, the fragment manager restores old fragments, which
        // would otherwise sit under the new one added by gotoCameraList.
        cleanAllAddedFragment();
        cameraListIntegrationFragment = new CameraListIntegrationFragment();
        gotoCameraList();

        initObserveListener();
    }

    private void cleanAllAddedFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0){
            // The manager's list is copied before the loop because each removal changes it.
            // commitNowAllowingStateLoss applies each removal at once, even after state is saved.
            List<Fragment> cloneList = new ArrayList<>(fragments);
            for (Fragment aFragment: cloneList) {
                getSupportFragmentManager().beginTransaction().remove(aFragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Asks for a group name and creates the group only if the name is non-empty, not already used
     * and at most 24 characters long.
     */
    final void createGroupItem(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View dialogView =
                layoutInflater.inflate(R.layout.dialog_camera_group_create, null);
        final EditText groupName = dialogView.findViewById(R.id.groupName);
        final AlertDialog aa = new AlertDialogiOSLike(this)
                .setCancelable(false)
                .setTitle(R.string.add_a_camera_group)
                .setMessage(R.string.please_name_the_group)
                .setView(dialogView)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                })
                .create();
        aa.show();
        // The positive button's listener is replaced after show(), because the builder's listener
        // would always dismiss the dialog. getButton also returns null until the dialog is shown.
        aa.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            String group_name = groupName.getText().toString();
            if (group_name.isEmpty()) {
                // An empty name only changes the hint, and the dialog stays open for another try.
                groupName.setHint(R.string.cannot_be_empty);
            } else {
                // The duplicate check runs before the length check, so a name that is both a
                // duplicate and 30 characters long reports only the duplicate error.
                if (viewModel.checkGroupNameSame(group_name)){
                    aa.dismiss();
                    AlertDialog.Builder ab = new AlertDialogiOSLike(this)
                            .setTitle(R.string.group_name_can_not_be_the_same)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    ab.create().show();
                }else{
                    // A name of 24 characters is accepted and one of 25 is rejected. Either error
                    // closes the input dialog, and the user must start again.
                    if (group_name.length() > 24){
                        aa.dismiss();
                        AlertDialog.Builder ab = new AlertDialogiOSLike(this)
                                .setTitle(R.string.group_name_exceeds_max_length)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        ab.create().show();
                    }else{
                        viewModel.createCameraGroupIntegration(group_name);
                        aa.dismiss();
                    }

                }
            }
        });
    }

    /**
     * Offers a choice between adding a camera and creating a group. Cancel does nothing.
     */
    private void createIntegrationDialog(){
        AlertDialog aa = new AlertDialogiOSLike(this)
                .setTitle(R.string.add_new)
                .setCancelable(false)
                .setNeutralButton(R.string.cancel, (dialogInterface, i) -> {
                })
                .setPositiveButton(R.string.zwave_room_for_name, (dialogInterface, i) -> {
                    // open the add camera page
                    gotoAddCameraPage();
                })
                .setNegativeButton(R.string.group, (dialogInterface, i) -> {
                    createGroupItem();
                })
                .create();

        aa.show();
    }

    private void gotoAddCameraPage(){
        ZwaveShareData shareData = ZwaveShareData.instance();
        ArrayList<CameraData> list = new ArrayList<>();
        for (CameraInfo info: viewModel.getCameraList()) {
            list.add(CameraInfoConverter.convertToCameraData(info));
        }
        // The add-camera page receives the whole current list through the shared singleton rather
        // than through the intent, after each CameraInfo is converted to CameraData.
        shareData.camDataArrayList = list;
        Bundle bundle = new Bundle();
        Intent connect_cam_page = new Intent();
        bundle.putInt("Home", 0);
        connect_cam_page.putExtras(bundle);
        connect_cam_page.setClass(NewCameraListIntegrationPage.this,
                NewUseForItemlAddCamera.class);
        // Request code 0 matches the add-camera branch of onActivityResult.
        startActivityForResult(connect_cam_page, 0);
    }

    private void gotoCameraList() {
        // A plain commit is asynchronous, so the fragment is attached after onCreate returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fargment_page, cameraListIntegrationFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        // Status refresh restarts each time the page is visible again, including after the video
        // page stopped it. Both NewHomeListPage flags are set to true on every resume.
        viewModel.setStopRefreshCameraStatus(false);
        NewHomeListPage.upgrade_config_status = true;
        NewHomeListPage.upgrade_fm_status = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Status refresh pauses while the page is not visible.
        viewModel.setStopRefreshCameraStatus(true);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // AppUtils.stopApplication runs before the default back handling finishes the activity.
        AppUtils.stopApplication(this);
        super.onBackPressed();
    }

    private void initObserveListener() {
        viewModel.getGotoCameraMainPageEvent().observe(
                this, cameraInfo -> {
                    ZwaveShareData shareData = ZwaveShareData.instance();
                    // The chosen camera goes to the next page through the singleton, while only
                    // the privacy flag travels in the bundle.
                    shareData.cd_for_camList_item = CameraInfoConverter.convertToCameraData(cameraInfo);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camIsPrivacy",cameraInfo.getIsPrivacy());
                    intent.putExtras(bundle);
                    intent.setClass(this, NewCameraMainPage.class);
                    // The camera is selected before launch, and a RESULT_OK under request code 17
                    // deselects it.
                    viewModel.selectCameraInfo(cameraInfo.getCamId());
                    startActivityForResult(intent, 17);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
        );

        // go to video page
        viewModel.getGotoPlayLiveVideoEvent().observe(
                this, cameraInfo -> {
                    ZwaveShareData shareData = ZwaveShareData.instance();
                    shareData.cd_for_camList_item = CameraInfoConverter.convertToCameraData(cameraInfo);
                    // Refresh is stopped before leaving, and onResume restarts it on return.
                    viewModel.setStopRefreshCameraStatus(true);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData", CameraInfoConverter.convertToCameraData(cameraInfo));
                    bundle.putInt("from_camera_list", 1);
                    intent.putExtras(bundle);
                    // Doorbell-capable models open IncomingCallPage and all others open
                    // LiveVideoActivity, with both using request code 2.
                    if (CameraUtils.isSupportDoorBell(shareData.cd_for_camList_item.model_id)) {
                        intent.setClass(this, IncomingCallPage.class);
                    }else {
                        intent.setClass(this, LiveVideoActivity.class);
                    }
                    startActivityForResult(intent, 2);
                });

        viewModel.getInputAdminInfoEvent().observe(this, mac -> {
            if (checkAdminInfoDialog == null) {
                checkAdminInfoDialog = new CheckAdminInfoDialog(this, mac, () -> checkAdminInfoDialog = null);
            }
        });
    }

    @Override
    public void onNetworkAvailable() {
        // The network interface update runs on every network change, whether or not the connection
        // is Wi-Fi.
        new UpdateNetworkInterfaceCard().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Log.e("CameraListIntegration", "onNetworkAvailable");

        if (CheckInternet.getInstance().isConnectWifi()){
            // Earlier local search results are cleared so the new Wi-Fi search does not mix with
            // them.
            ZwaveShareData.instance().firstLocoalCamList.clear();
            new LocalSearchAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.e("CameraListIntegration", "networkAvailable - LocalSearchinfoTask GOGOGO");
        }
        super.onNetworkAvailable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are 25 for the information page, 0 for add camera, 2 for video, 17 for
        // the camera main page and 31 for groups.
        switch (requestCode){
            // Information page
            case 25:
                if (resultCode == 26){
                    if (data == null) {
                        return;
                    }
                    Bundle b = data.getExtras();
                    // The cast assumes the information page put a serializable
                    // ArrayList<CameraData> under "CameraList".
                    ArrayList<CameraData> camList = (ArrayList<CameraData>) b.getSerializable("CameraList");

                    for (CameraData cData: camList) {
                        // Each camera becomes its own home (homeId equals camId), gets
                        // support_zwave set to -1 and gets a path to an app-private file named by
                        // its camId. It is then stored in both Realms.
                        cData.homeId = cData.camId;
                        cData.support_zwave = -1;
                        String path = getFileStreamPath(cData.camId).toString();
                        cData.path = path;
                        viewModel.addCameraDataIntoRealm(cData);
                        viewModel.addCameraDataIntoIntegrationRealm(cData);
                    }
                    viewModel.doRefreshCameraListEvent();
                    Toast.makeText(this, R.string.camera_list_import_success, Toast.LENGTH_SHORT).show();
                }

                // Any result for code 25, successful or not, ends here.
                return;
            // add camera
            case 0:
                if (RESULT_OK == resultCode){
                    Bundle bData = data.getExtras();
                    CameraData cameraData = (CameraData) bData.getSerializable("CameraData");
                    if(cameraData != null) {
                        cameraData.homeId = cameraData.camId;
                        cameraData.support_zwave = -1;
                        String path = getFileStreamPath(cameraData.camId).toString();
                        cameraData.path = path;
                        // A missing or empty push registration id is fetched from Firebase. It is
                        // copied into the camera only if the fetch gave a non-null token.
                        if (SplashScreen.registrationId == null || SplashScreen.registrationId.equals("")) {
                            SplashScreen.registrationId = FirebaseInstanceId.getInstance().getToken();
                        }
                        if (null != SplashScreen.registrationId) {
                            cameraData.registerId = SplashScreen.registrationId;
                        }
                        viewModel.addCameraDataIntoRealm(cameraData); // add camera to local db
                        viewModel.addCameraDataIntoIntegrationRealm(cameraData);
                        viewModel.doResetNotifyEvent();
                        // After storing, the notify state is reset and only the new camera's
                        // online status is checked.
                        viewModel.sendCheckSingleCamIDsOnlineStatusRequest(cameraData.camId);
                    }
                }
                return;
            case 2:
                // A result code of 1 means the video page returns changed camera data. The camera
                // is updated and the online status of all cameras is checked.
                if (1 == resultCode) {
                    Bundle bData = data.getExtras();
                    CameraData tmp = (CameraData) bData.getSerializable("CameraData");
                    viewModel.updateCameraInfo(tmp);
                    viewModel.sendCheckAllCamIDsOnlineStatusRequst();
                }
                // falls through
            case 17:
                // RESULT_OK is -1, so a case-2 result of 1 updates the camera but skips the
                // deselect and refresh here. A case-2 RESULT_OK skips the update but does the
                // deselect and refresh.
                if (RESULT_OK == resultCode){
                    viewModel.deselectCameraInfo();
                    viewModel.doRefreshCameraListEvent();
                }
                return;
            case 31:
                if (RESULT_OK == resultCode){
                    // Returning from request 31 with RESULT_OK restarts status refresh, clears the
                    // group selection and refreshes the group list.
                    viewModel.setStopRefreshCameraStatus(false);
                    viewModel.deselectCameraGroupInfo();
                    viewModel.doRefreshGroupListEvent();
                }
                return;

        }
    }
}
