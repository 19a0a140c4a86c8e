package com.cydenex.mCamView2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.Fragments.CameraGroupList.CameraGroupListFragment;
import com.cydenex.Fragments.CameraList.CameraListFragment;
import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.databinding.NewCameraListPageBinding;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.transitionseverywhere.TransitionManager;

import io.realm.RealmList;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NewCameraListPage extends SVBaseActivity {

	private static final String _TAG = "NewCameraListPage";

	NewCameraListPageViewModel viewModel;
	NewCameraListPageBinding binding;

	CameraListFragment cameraListFragment;
	CameraGroupListFragment cameraGroupListFragment;
	/**
	 * True between onStart and onStop; onNetworkUnavailable refreshes the list only while this
	 * flag is set.
	 */
	private boolean isOnThisPage;
	/**
	 * Shared by every chained LocalSearchinfoTask so retries are counted across instances; it is
	 * reset when the network becomes available and whenever a retry chain ends.
	 */
	private int reTryCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = ViewModelProviders.of(this).get(NewCameraListPageViewModel.class);
		binding = DataBindingUtil.setContentView(this, R.layout.new_camera_list_page);

		// Created before any network callback can run, because onNetworkAvailable uses this
		// handler to cancel and post the delayed local search.
		mHandler = new Handler();

		binding.cameraList.setOnClickListener(v -> gotoCameraList());
		binding.groupList.setOnClickListener(v -> gotoGroupList());
		binding.infoBtn.setOnClickListener(v -> {
			Intent intent = new Intent();
			intent.setClass(NewCameraListPage.this, Information.class);
			startActivityForResult(intent, 25);
		});

		// The add button's meaning depends on the selected tab: on the camera list it opens the
		// add-camera page, on the group list it opens the create-group dialog.
		binding.addCameraBtn.setOnClickListener(v -> {
			if(viewModel.getSelectPageStatus().get() == NewCameraListPageViewModel.PAGE.CAMERALIST) {
				gotoAddCameraPage();
			} else if(viewModel.getSelectPageStatus().get() == NewCameraListPageViewModel.PAGE.GROUPLIST) {
				createGroupItem();
			}
		});

		// On the camera list, a refresh event is sent before the delete mode flips. On the group
		// list, a tap made while delete mode is already on first shows the confirmation for the
		// queued groups, then leaves delete mode.
		binding.removeCameraBtn.setOnClickListener(v -> {
			if(viewModel.getSelectPageStatus().get() == NewCameraListPageViewModel.PAGE.CAMERALIST) {
				TransitionManager.beginDelayedTransition(binding.fargmentPage);
				viewModel.doRefreshCameraListEvent();
				viewModel.getIsDeleteMode().set(!viewModel.getIsDeleteMode().get());
			} else if(viewModel.getSelectPageStatus().get() == NewCameraListPageViewModel.PAGE.GROUPLIST) {
				if(viewModel.getIsDeleteMode().get()) {
					showConfirmRemoveGroupDialog();
				}
				TransitionManager.beginDelayedTransition(binding.fargmentPage);
				viewModel.getIsDeleteMode().set(!viewModel.getIsDeleteMode().get());
			}
		});

		// Removes any fragments the manager restored from a previous instance before the two new
		// ones are made, so the isAdded checks in gotoCameraList and gotoGroupList only see these
		// instances.
		cleanAllAddedFragment();
		cameraListFragment = new CameraListFragment();
		cameraGroupListFragment = new CameraGroupListFragment();

		// Must follow the fragment construction above, since gotoCameraList calls isAdded on both
		// fields.
		gotoCameraList();

		initObserveListener();
	}

	/**
	 * Lists each queued group as " - name" on its own line. An empty queue returns without a
	 * dialog. Confirm removes exactly the snapshot taken here, while cancel clears the queue and
	 * sends a refresh so the list drops its marks.
	 */
	private void showConfirmRemoveGroupDialog(){
		RealmList<CameraGroupInfo> waitDeleteGroups = viewModel.getWaitDeleteGroups();
		if(waitDeleteGroups.size() == 0) return;
		StringBuilder groupsGetDisplay = new StringBuilder();
		for (CameraGroupInfo waitDeleteGroup : waitDeleteGroups) {
			groupsGetDisplay.append(" - " + waitDeleteGroup.getName() + "\n");
		}
		new AlertCustomDialog(this)
						.setTitle(R.string.do_you_want_to_delete_there_group)
							.setMessage(groupsGetDisplay)
								.setPositiveButton(R.string.ok, (dialog, which) -> {
									viewModel.doRemoveGroups(waitDeleteGroups);
								})
										.setNegativeButton(R.string.cancel, (dialog, which) -> {
											viewModel.getWaitDeleteGroups().clear();
											viewModel.doRefreshMainGroupEvent();
										})
											.create().show();
	}

	/**
	 * Iterates over a copy because each removal changes the manager's fragment list.
	 * commitNowAllowingStateLoss applies each removal at once, before onCreate adds the new
	 * fragment, and still runs if state was already saved.
	 */
	private void cleanAllAddedFragment() {
		List<Fragment> addedFragments = getSupportFragmentManager().getFragments();
		if(addedFragments.size() > 0) {
			for(Fragment addedOne : new ArrayList<>(addedFragments)) {
				getSupportFragmentManager().beginTransaction().remove(addedOne).commitNowAllowingStateLoss();
			}
		}
	}

	private void initObserveListener() {
		// Puts the converted camera in the shared singleton for the next page to read, passes only
		// the privacy flag as an extra, and marks the camera selected. Request 17 deselects it
		// when the page returns RESULT_OK.
		viewModel.getGotoCameraMainPageEvent().observe(this, cameraInfo -> {
			ZwaveShareData.instance().cd_for_camList_item =
				CameraInfoConverter.convertToCameraData(cameraInfo);

			Intent cMain = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("camIsPrivacy", cameraInfo.getIsPrivacy());
			cMain.putExtras(mBundle);
			cMain.setClass(NewCameraListPage.this, NewCameraMainPage.class);
			viewModel.selectCameraInfo(cameraInfo.getCamId());
			startActivityForResult(cMain, 17);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		});
		// Without a network only an error dialog is shown. Otherwise camera status refresh is
		// paused while live video plays; onResume turns it back on. The camera goes both into the
		// singleton and into the "CameraData" extra.
		viewModel.getGotoPlayLiveVideoEvent().observe(this, cameraInfo -> {
			if (!CheckInternet.getInstance().getIsNetworkAvailable()) {
				showNotInternetDialog();
				return;
			}
			ZwaveShareData.instance().cd_for_camList_item =
				CameraInfoConverter.convertToCameraData(cameraInfo);
			viewModel.setStopRefreshCameraStatus(true);
			Intent LiveVideo = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("CameraData", CameraInfoConverter.convertToCameraData(cameraInfo));
			bundle.putInt("from_camera_list", 1);
			LiveVideo.putExtras(bundle);
			LiveVideo.setClass(NewCameraListPage.this, LiveVideoActivity.class);
			startActivityForResult(LiveVideo, 2);
		});

		// A group with a null or empty camera list gets an error dialog instead of opening the
		// multi-channel view. Request 31 re-enables refresh and deselects the group on RESULT_OK.
		viewModel.getLive4ChEvent().observe(this, cameraGroupInfo -> {
			if (!CheckInternet.getInstance().getIsNetworkAvailable()) {
				showNotInternetDialog();
				return;
			}

			if(cameraGroupInfo.getCameraInfos() == null || cameraGroupInfo.getCameraInfos().size() == 0) {
				createNullCameraListDialog();
				return;
			}

			viewModel.setStopRefreshCameraStatus(true);
			viewModel.selectCameraGroupInfo(cameraGroupInfo);

			Intent intent10 = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("from_camera_list", 1);
			intent10.putExtras(bundle);
			intent10.setClass(NewCameraListPage.this, MultiChannelLiveVideo.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing MultiChannelLiveVideo in the task
			// instead of stacking a second one.
			intent10.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent10, 31);
		});
	}

	private void createGroupItem(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_camera_group_create,null);
		EditText groupName = view.findViewById(R.id.groupName);
		AlertCustomDialog dialog = new AlertCustomDialog(this)
										.setTitle(R.string.add_a_camera_group)
											.setMessage(R.string.please_name_the_group)
												.setView(view)
													.setPositiveButton(R.string.ok, (dialog12, which) -> {

													})
														.setNegativeButton(R.string.cancel, (dialog1, which) -> {

														})
															.create();
		dialog.show();
		// The real positive handler is attached after show, so the dialog closes only on paths
		// that call dismiss. An empty name just swaps in a hint and leaves the dialog open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
			String tempName = groupName.getText().toString();
			if(tempName.isEmpty()) {
				groupName.setHint(R.string.cannot_be_empty);
			} else {
				// A duplicate name closes this dialog and shows a notice whose OK opens a fresh
				// create dialog, so the typed text is not kept.
				if(viewModel.checkGroupNameSame(tempName)) {
					dialog.dismiss();
					new AlertDialogiOSLike(NewCameraListPage.this)
							.setTitle(R.string.group_name_can_not_be_the_same)
								.setPositiveButton(R.string.ok, (dialog2, which) -> createGroupItem())
										.create()
											.show();
				} else {
					// The group name may take at most 31 bytes once encoded for GSSc
					byte[] txt = StringUtils.encodeNamebyGSSc(tempName);
					if(txt.length>31){
						dialog.dismiss();
						new AlertDialogiOSLike(NewCameraListPage.this)
								.setTitle(R.string.group_name_exceeds_max_length)
									.setPositiveButton(R.string.ok, (dialog2, which) -> createGroupItem())
											.create().show();
					} else {
						viewModel.createCameraGroup(tempName);
						dialog.dismiss();
					}
				}
			}
		});
	}

	private void createNullCameraListDialog() {
		new AlertCustomDialog(this)
				.setTitle(R.string.error)
					.setMessage(R.string.camera_list_is_empty)
						.setPositiveButton(R.string.ok, (dialog, which) -> {})
							.create().show();
	}

	private void showNotInternetDialog(){
		new AlertCustomDialog(this)
				.setTitle(R.string.error)
					.setMessage(R.string.not_connected_to_internet)
						.setPositiveButton(R.string.ok, (dialog, which) -> {})
							.create().show();
	}

	/**
	 * Hands the current cameras, converted to CameraData, to the add page through the shared
	 * singleton's camDataArrayList rather than the intent. Request code 0 is handled in
	 * onActivityResult.
	 */
	private void gotoAddCameraPage(){
		ZwaveShareData SD = ZwaveShareData.instance();

		ArrayList<CameraData> tmpCD = new ArrayList<>();

		for (CameraInfo one : viewModel.getCameraList()) {
			tmpCD.add(CameraInfoConverter.convertToCameraData(one));
		}
		SD.camDataArrayList = tmpCD;

		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("Home", 0);
		intent.putExtras(bundle);
		intent.setClass(NewCameraListPage.this, NewUseForItemlAddCamera.class);
		startActivityForResult(intent ,0);
	}

	/**
	 * The first call, from onCreate, adds only the camera fragment. Later calls hide the group
	 * fragment and show the camera one once both exist. When only the camera fragment is added, it
	 * is already visible and nothing changes.
	 */
	private void gotoCameraList(){

		viewModel.setSelectPageStatus(NewCameraListPageViewModel.PAGE.CAMERALIST);
		viewModel.getIsDeleteMode().set(false);
		binding.cameraList.setText(R.string.camera_list_title_underline);
		binding.cameraList.setTextColor(ContextCompat.getColor(this, R.color.mcamview_blue_title));
		binding.groupList.setText(R.string.camera_group_list_title);
		binding.groupList.setTextColor(ContextCompat.getColor(this, R.color.white));

		if(!cameraListFragment.isAdded() && !cameraGroupListFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.fargment_page, cameraListFragment).commit();
		} else {
			if (cameraListFragment.isAdded() && cameraGroupListFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().hide(cameraGroupListFragment).show(cameraListFragment).commit();
			}
		}
	}

	/**
	 * The group fragment is added lazily on the first visit, hiding the camera fragment in the
	 * same transaction. Later visits just swap visibility.
	 */
	private void gotoGroupList(){
		viewModel.setSelectPageStatus(NewCameraListPageViewModel.PAGE.GROUPLIST);
		viewModel.getIsDeleteMode().set(false);
		binding.cameraList.setText(R.string.camera_list_title);
		binding.cameraList.setTextColor(ContextCompat.getColor(this, R.color.white));
		binding.groupList.setText(R.string.camera_group_list_title_underline);
		binding.groupList.setTextColor(ContextCompat.getColor(this, R.color.mcamview_blue_title));

		if (!cameraGroupListFragment.isAdded() && cameraListFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(cameraListFragment).add(R.id.fargment_page, cameraGroupListFragment).commit();
		} else if(cameraListFragment.isAdded() && cameraGroupListFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(cameraListFragment).show(cameraGroupListFragment).commit();
		}
	}


	@Override
	protected void onResume() {
		// Resumes camera status refresh, which onStop and the live-video launches pause, and sets
		// both upgrade flags in NewHomeListPage before the base class resumes.
		viewModel.setStopRefreshCameraStatus(false);
		NewHomeListPage.upgrade_config_status = true;
		NewHomeListPage.upgrade_fm_status = true;
		super.onResume();
		Log.e(_TAG, "NewCameraListPage onResume");
	}

	@Override
	protected void onStop() {
		viewModel.setStopRefreshCameraStatus(true);
		super.onStop();
		isOnThisPage = false;
	}

	@Override
	protected void onStart() {
		isOnThisPage = true;
		super.onStart();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 0:
				// For a new camera, homeId is set to camId, support_zwave to -1, and path to the
				// app file named after camId. A missing or empty registration id is fetched from
				// Firebase, and it is copied into the camera only if that yields a non-null token.
				if (RESULT_OK == resultCode) {
					Bundle receiverBundle = data.getExtras();
					CameraData temp = (CameraData) receiverBundle.getSerializable("CameraData");

					if (temp != null) {
						temp.homeId = temp.camId;
						temp.support_zwave = -1;
						temp.path = this.getFileStreamPath(temp.camId).toString();

						if ((SplashScreen.registrationId == null) || SplashScreen.registrationId.equals(""))
							SplashScreen.registrationId = FirebaseInstanceId.getInstance().getToken();
						if (SplashScreen.registrationId != null)
							temp.registerId = SplashScreen.registrationId;

						// The camera is stored first, then the list event and the swipe refresh
						// run, so both read the new entry.
						viewModel.addCameraDataIntoRealm(temp);
						viewModel.doRefreshCameraListEvent();
						viewModel.swipeToRefreshCameraList();
					}
				}
				break;
			case 2:
				// Live video reports its changes with result code 1 rather than RESULT_OK. It
				// returns an updated CameraData that replaces the shared item and the stored info,
				// then asks for the online status of all cameras.
				if (1 == resultCode) {
					Bundle receiverBundle = data.getExtras();
					CameraData temp = (CameraData) receiverBundle.getSerializable("CameraData");
					ZwaveShareData.instance().cd_for_camList_item = temp;
					viewModel.updateCameraInfo(temp);
					viewModel.sendCheckAllCamIDsOnlineStatusRequst();
				}

			case 17:
				// I just want to care the button click.
				if (RESULT_OK == resultCode) {
					viewModel.deselectCameraInfo();
					viewModel.doRefreshCameraListEvent();
				}
				break;
			case 31:
				// Refresh was paused when the multi-channel view was launched, so it is turned
				// back on here before the group is deselected and the group list refreshed.
				if (RESULT_OK == resultCode) {
					viewModel.setStopRefreshCameraStatus(false);
					viewModel.deselectCameraGroupInfo();
					viewModel.doRefreshGroupListEvent();
				}
				break;
			case 25:
				// The information page signals an import with result code 26 and a "CameraList"
				// extra. A null intent ends handling without changes.
				if(resultCode == 26) {
					if(data == null) return;
					Bundle bundle = data.getExtras();

					ArrayList<CameraData> cameraData = (ArrayList<CameraData>) bundle.getSerializable("CameraList");
					for(CameraData cameraInfo : cameraData) {
						// Imported cameras get homeId equal to camId, no Z-Wave and their own
						// stream path, like cameras added through the add page.
						cameraInfo.homeId = cameraInfo.camId;
						cameraInfo.support_zwave = -1;
						cameraInfo.path = getFileStreamPath(cameraInfo.camId).toString();
						viewModel.addCameraDataIntoRealm(cameraInfo);
					}
					// A single refresh and toast follow the whole import rather than one per
					// camera.
					viewModel.doRefreshCameraListEvent();
					Toast.makeText(NewCameraListPage.this, R.string.camera_list_import_success, Toast.LENGTH_SHORT).show();
				}
		}
	}

	@Override
	public void onNetworkAvailable(){
		super.onNetworkAvailable();
		// Cancels any delayed search posted by an earlier call, so several quick reconnects lead
		// to one search 500 ms after the last one.
		mHandler.removeCallbacksAndMessages(null);
		if(!SplashScreen.pauseLocalSearch)
			new updateNic().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		mHandler.postDelayed(()->{
			// Clears the LAN camera IDs found before, so the retry check in onPostExecute sees
			// only results from this round.
			ZwaveShareData.instance().firstLocoalCamList.clear();
			// Local search only runs on WiFi
			if(CheckInternet.getInstance().isConnectWifi() && !SplashScreen.pauseLocalSearch)
			{
				// The retry counter is reset only when a new search actually starts.
				reTryCount = 0;
				new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				Log.e(_TAG, "networkAvailable - LocalSearchinfoTask GOGOGO");
			}
		},500);
		Log.e(_TAG, "onNetworkAvailable");
	}

	@Override
	public void onNetworkUnavailable() {
		super.onNetworkUnavailable();
		// Only a visible page refreshes its list when the network drops.
		if(isOnThisPage) {
			Log.e("devuser", "NewCameraListPage - networkUnavailable");
			viewModel.swipeToRefreshCameraList();
		}
	}

	private class updateNic extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			DatagramSocket sock = null;

			try {
				sock = new DatagramSocket();
				byte[] request = { (byte) 0xAB, (byte) 0xCD, 0x00, 0x06, 0x01 , 0x25,0x01 ,0x01 ,0x08,(byte) 0xfe};

				try {
					InetAddress address = InetAddress.getByName("127.0.0.1");
					DatagramPacket packet = new DatagramPacket(request, request.length, address, 6037);

					try {
						sock.send(packet);
						// The socket is closed and nulled after a successful send so the finally
						// block does not close it twice; on the exception paths the finally block
						// closes it.
						sock.close();
						sock = null;
						Log.i(_TAG, "Update NIC request sent!");
					} catch (IOException ex) {
						Log.e(_TAG, "IOException, ie = " + ex.toString());
					}
				} catch (UnknownHostException ex) {
					Log.e(_TAG, "UnknownHostException, uhe = " + ex.toString());
				}
			} catch (SocketException ex) {
				Log.e(_TAG, "SocketException = " + ex.toString());
			} finally {
				if(sock != null) {
					sock.close();
				}
			}

			return null;
		}
	}

	/**
	 * Sends a query to the same local port and waits for one reply. It parses the reply with
	 * LocalData and records each camID, as both key and value, in firstLocoalCamList. It returns
	 * the raw buffer on success, or null on timeout or any socket error.
	 */
	private class LocalSearchinfoTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected byte[] doInBackground(String... params) {
			ZwaveShareData SD = ZwaveShareData.instance();
			DatagramSocket sock = null;

			Log.i(_TAG, "doInBackground: start LocalSearchinfoTask");
			try {
				sock = new DatagramSocket();
				// receive blocks for at most 20000 ms, so one attempt takes up to 20 seconds
				// before the timeout path returns null.
				sock.setSoTimeout(20000);
				byte[] request = {(byte) 0xAB, (byte) 0xCD, 0x00, 0x06, 0x01, 0x0f, 0x01, 0x01, 0x08, (byte) 0xfe};
				try {
					InetAddress address = InetAddress.getByName("127.0.0.1");
					DatagramPacket packet = new DatagramPacket(request, request.length, address, 6037);
					try {
						sock.send(packet);
						// A reply longer than 3000 bytes is cut to fit. getData returns the whole
						// 3000-byte array, not just the received length, so Parse gets the full
						// buffer.
						DatagramPacket response = new DatagramPacket(new byte[3000], 3000);
						sock.receive(response);
						sock.close();
						sock = null;

						LocalData srcdata = new LocalData();
						srcdata.Parse(response.getData());
						for(int i = 0; i < srcdata.l.size(); i++) {
							SD.firstLocoalCamList.put(srcdata.l.get(i).camID, srcdata.l.get(i).camID);
							Log.e(_TAG, "Lan Cam : " + srcdata.l.get(i).camID);
						}
						return response.getData();
					} catch (InterruptedIOException iioe) {
						Log.i(_TAG, "sock.receive timeout!!!");
					} catch (IOException ex) {
						Log.e(_TAG, "IOException, ie = " + ex.toString());
					}
				} catch (UnknownHostException ex) {
					Log.e(_TAG, "UnknownHostException, uhe = " + ex.toString());
				}
			} catch (SocketException ex) {
				Log.e(_TAG, "SocketException = " + ex.toString());
			} finally {
				if(sock != null) {
					sock.close();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if(result == null) {
				if(reTryCount++<5 && !SplashScreen.pauseLocalSearch){
					new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Log.i(_TAG, "onPostExecute: LocalSearch fail, retry again reTryCount:"+reTryCount);
				} else {
					reTryCount = 0;
					Log.i(_TAG, "onPostExecute: LocalSearch fail, retry not again...");
				}
			} else {
				// A reply that holds no cameras counts as a failure and shares the same counter.
				// When the list is not empty, the && stops before the increment and the counter
				// goes straight back to 0.
				if(ZwaveShareData.instance().firstLocoalCamList.size() == 0 && reTryCount++<5 && !SplashScreen.pauseLocalSearch){
					new LocalSearchinfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Log.i(_TAG, "onPostExecute: LocalSearch success, but list size is 0 so retry again reTryCount:"+reTryCount);
				} else {
					reTryCount = 0;
				}
				Log.i(_TAG, "onPostExecute: LocalSearch success");
			}
		}
	}

	private Handler mHandler;
	/**
	 * Stops Z-Wave auto update and the native GSSc service, and sets both SplashScreen flags. It
	 * then finishes and removes every task of the app and kills its own process. Exceptions while
	 * removing tasks are printed, and the process is killed anyway.
	 */
	private void stopApplication() {
		ZwaveDeviceUpdateListener.instance().stopAutoUpdate();

		GSScNativeManager gscm = GSScNativeManager.getInstance();
		gscm.stopGSSc();
		SplashScreen.end_6039_thread = true;
		SplashScreen.NativeGSSc_is_running = false;

		try {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.AppTask>  tasks = new ArrayList<>(am.getAppTasks());
			for(ActivityManager.AppTask task : tasks) {
				Log.i(_TAG, "onReceive: task:"+task.getTaskInfo().baseActivity);
				task.finishAndRemoveTask();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Back on this page shuts down the whole app instead of only returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		stopApplication();
		super.onBackPressed();
	}
}
