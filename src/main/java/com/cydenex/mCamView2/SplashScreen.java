/*
 * Runs the app's launch screen: on creation it cancels the FCM keep-alive timer, asks for the push
 * and device identifiers, starts network checks, makes one-pass Realm data changes, stores the
 * screen size in static fields and then waits for storage permission. Once permission is held,
 * defaultRun is posted on the Handler after _splashTime. It starts the native GSSc service through
 * loadGssc, re-arms the FCM timer and opens New_directions or ZwaveSortCameraListActivity before
 * finishing. Several public static fields are process-wide state that outlives this activity, and
 * StopReceiver writes two of them during shutdown.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.scene.SceneCmdClass;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SplashScreen extends Activity {
	private static final String _TAG = "mCamView-splash";
	public static final boolean is_KaGa = false;
	public static final boolean is_GTC = false;
	public static final boolean is_Solid = false;
	public static final boolean is_Eminent = false;
	public static final boolean is_LorexPing = false;
	public static final boolean is_Privacy  = false;
	public static final boolean is_POMview  = false;
	public static final boolean is_Haier  = false;
	public static final boolean is_AGCam  = false;
	public static final boolean is_EzTech  = false;
	public static final boolean is_Lega  = false;
	public static final boolean is_iCare  = false;
	public static final boolean is_Zwave = false;
	public static final boolean is_Custom_Add_Cam = true;
	public static final boolean is_Custom_Add_Device = true ;
	public static final boolean is_JSS  = false;
	public static final boolean is_Jensen  = false;
    public static final boolean is_Gen  = false;
    public static final boolean is_Pci_Zplus = false;
    public static final boolean is_Prolink = false;
    public static final boolean is_EU_Zplus  = false;
    public static final boolean is_YesView  = false;
    public static final boolean is_YesCamView = false;
    public static final boolean is_PCI = false;
    public static final boolean is_Gen_Zplus  = true;
    public static final boolean is_Custom_HomeMode = true;
    public static final boolean is_Monocam = false;
    public static final boolean is_use_HD=false;
    /**
     * Declared volatile so a change made on one thread is seen by others; StopReceiver sets it to
     * false when it stops the native service.
     */
    public static volatile boolean NativeGSSc_is_running = false;
	/**
	 * Starts false and is set to true by StopReceiver during shutdown; this class never resets it.
	 */
	public static boolean end_6039_thread=false;
	/**
	 * Set to true on every onCreate; nothing in this class clears it.
	 */
	public static boolean run_splash;
	private static final int WRITE_EXTERNAL_STORAGE=100;
	/**
	 * Holds the Firebase token only after the asynchronous success listener in regitstrationId
	 * fires; before that, or without Google services, it keeps its initial value.
	 */
	public static String registrationId="";
	public static String deviceId="";
	public static boolean showBuildTimeString = false;
	/**
	 * Display size in pixels, filled in onCreate from the default display; both stay 0 until then.
	 */
	public static int mobileWidth=0;
	public static int mobileHeight=0;
	/**
	 * While this is true, onCreate does not install CrashHandler as the default uncaught exception
	 * handler.
	 */
	public static boolean disable_chash_handle = true;
	public static boolean pauseLocalSearch = false;
	/**
	 * Delay in milliseconds between storage permission being available and defaultRun firing.
	 */
	protected int _splashTime = 3200;
	FirmwareUpgradeParser firmwareUpgradeParser = FirmwareUpgradeParser.getInstance();
	/**
	 * Replaced on every loadGssc call; being static, the reference outlives this activity, which
	 * finishes right after opening the next screen.
	 */
	public static ProcessKiller psKiller;
    RelativeLayout customLogo;
    RelativeLayout poppLogo;
    RelativeLayout mationLogo;
 	ImageView customLogoImg;
	ImageView customization ;
    String run_directions;
    String language;

    private  AnimatorSet animatorSet = new AnimatorSet();
    private ObjectAnimator scaleXDevice;
    private ObjectAnimator scaleYDevice;

	private Runnable animationRun = ()->{
		ImageView animIconImg = findViewById(R.id.animIcon);
		animIconImg.setVisibility(View.VISIBLE);
		initAnimation(animIconImg);
	};

	/**
	 * Posted only after storage permission is held, either directly in onCreate or from
	 * onRequestPermissionsResult.
	 */
	private Runnable defaultRun = ()->{
		loadGssc();
		// Re-arms the FCM keep-alive timer that onCreate cancelled.
		AppUtils.setTimerForKeepFCM(SplashScreen.this);
		// On first install or after an app update the flags are saved before navigating, so the
		// next launch takes the else branch straight to the camera list.
		if(AppUtils.isFistInstall(this)||AppUtils.isAppUpdate(this)) {
			AppUtils.saveFirstInstall(this);
			AppUtils.saveAppVison(this);
			startActivity(new Intent(SplashScreen.this, New_directions.class));
		}else {
			startActivity(new Intent(SplashScreen.this, ZwaveSortCameraListActivity.class));
		}
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	};

	/**
	 * Created during activity construction on the main thread, so its callbacks run there;
	 * onDestroy removes any pending defaultRun from it.
	 */
	private Handler animationSplash = new Handler();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.splash);
    	run_splash = true;

		// Setup the uncaught exception handler
		if(!disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SplashScreen.this));
		}
         // cancel timer
		AppUtils.cancelTimerForKeepFCM(this);
		language=this.getResources().getConfiguration().locale.getLanguage();
		LogUtils.i(_TAG, "language "+language);
		customization = findViewById(R.id.customization_pic);
		poppLogo = findViewById(R.id.popp_home_logo);
		mationLogo = findViewById(R.id.mation_logo);
		customLogo = findViewById(R.id.customLogo);
		customLogoImg = findViewById(R.id.customLogoImg);
		// The token request is asynchronous: deviceId is set before this call returns, but
		// registrationId only changes when Firebase answers.
		regitstrationId();
		checkConnectNetworkType(); // check network state
		// executeTransaction runs the lambda on this thread and commits it before returning, which
		// is why the instance can be closed right after it.
		Realm defaultRealm = Realm.getDefaultInstance();
		defaultRealm.executeTransaction(realm -> {
			// Every camera whose isNeedToFWUpgrade is 0 is switched to 1 on each launch; cameras
			// with any other value are left alone.
			RealmResults<CameraInfo> upgradeList = realm.where(CameraInfo.class).equalTo("isNeedToFWUpgrade", Integer.valueOf(0)).findAll();
			if (upgradeList.size() > 0) {
				for (CameraInfo info : upgradeList) {
					info.setIsNeedToFWUpgrade(1);
				}
			}
			// One-time migration guarded by a saved flag: on the first launch that reaches it,
			// each camera's doorbell push setting is derived from its push_event mask, and the
			// flag is saved so later launches skip the loop.
			if (!AppUtils.isApplyDoorbellPush(SplashScreen.this)) {
				RealmResults<CameraInfo> cameraList = realm.where(CameraInfo.class).findAll();
				if (cameraList.size() > 0) {
					for (CameraInfo info : cameraList) {
						// push event bit 1 means doorbell push
						if ((info.getPush_event() & 2) == 2) {
							info.setIsEnableDoorbellPush(1);
						}
					}
				}
				AppUtils.saveApplyDoorbellPush(SplashScreen.this);
			}
			// Command class and scene command class records are deleted on every launch, so
			// anything that needs them has to load them again.
			realm.where(CmdClassInfo.class).findAll().deleteAllFromRealm();
			realm.where(SceneCmdClass.class).findAll().deleteAllFromRealm();
		});
		defaultRealm.close();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mobileWidth=metrics.widthPixels;
		mobileHeight=metrics.heightPixels;
		handleSplashImage();
		AppUtils.saveAppFirstRunTime(this);
		AppUtils.saveRateAppLaterTime(this);

		// for storage permission
		if (ContextCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
		} else {
			animationSplash.postDelayed(defaultRun, _splashTime);
		}
	}
	@Override
	protected void onDestroy() {
		// Drops a still-pending defaultRun so it cannot call loadGssc or start another screen
		// after this activity is destroyed, for example when the user leaves during the delay.
		animationSplash.removeCallbacks(defaultRun);
		super.onDestroy();
	}
	private void checkConnectNetworkType(){
		CheckInternet.getInstance().checkActiveNetType(this);
		CheckInternet.getInstance().startCheck(this);
	}
	private void initAnimation(ImageView animIconImg ){
		   scaleYDevice = ObjectAnimator.ofFloat(animIconImg,"scaleY", 1f, 50f);
		   scaleYDevice.setInterpolator(new LinearInterpolator());

		   scaleXDevice = ObjectAnimator.ofFloat(animIconImg,"scaleX", 1f, 50f);
		   scaleXDevice.setInterpolator(new LinearInterpolator());

		   animatorSet = new AnimatorSet();
		   animatorSet.playTogether(scaleXDevice,scaleYDevice);
		   animatorSet.setStartDelay(2000);
		   animatorSet.setDuration(2000);
		   animatorSet.addListener(new AnimatorListenerAdapter() {
			   @Override
			   public void onAnimationCancel(Animator animation) {
				   super.onAnimationCancel(animation);
				   LogUtils.i("EricTest", "onAnimationCancel: call");
			   }

			   @Override
			   public void onAnimationEnd(Animator animation) {
				   super.onAnimationEnd(animation);
				   LogUtils.i("EricTest", "onAnimationEnd: call");
				   AppUtils.setTimerForKeepFCM(SplashScreen.this);
					if (AppUtils.isFistInstall(SplashScreen.this) || AppUtils.isAppUpdate(SplashScreen.this)) {
						AppUtils.saveFirstInstall(SplashScreen.this);
						AppUtils.saveAppVison(SplashScreen.this);
						startActivity(new Intent(SplashScreen.this, AbusDirectionPage.class));
					} else {
						startActivity(new Intent(SplashScreen.this, AbusCameraListActivity.class));
					}
					finish();
			   }

			   @Override
			   public void onAnimationStart(Animator animation) {
				   super.onAnimationStart(animation);
				   loadGssc();
			   }
		   });
		   animatorSet.start();
	   }

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) { // Receive Permission result

		// Only the storage request code is handled; any other code goes to the default case and
		// then to the super call.
		switch(requestCode) {
			case WRITE_EXTERNAL_STORAGE:
				// An empty grantResults array counts as denial and leads to the dialog branch.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					LogUtils.e(_TAG, "onRequestPermissionsResult  WRITE_EXTERNAL_STORAGE = 同意");
					// Same delayed navigation as in onCreate, so the splash time starts counting
					// only after the user answers.
					animationSplash.postDelayed(defaultRun, _splashTime);
				} else {
					LogUtils.e(_TAG, "onRequestPermissionsResult  WRITE_EXTERNAL_STORAGE = 不同意");
					// Denial keeps the user on the splash behind a dialog: OK either asks again
					// or, when Android will no longer show the request, opens this app's settings
					// page and finishes; Cancel or dismissing the dialog finishes the activity
					// without navigating.
					new AlertCustomDialog(SplashScreen.this)
							.setTitle(R.string.warning)
							.setMessage(R.string.permission_msg)
							.setPositiveButton(R.string.ok, (dialog, which) -> {
								//判断是否需要向用户解释为什么需要申请该权限
								if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
									// Reuses the same request code, so the answer comes back to
									// this method and a second denial shows the dialog again.
									ActivityCompat.requestPermissions(SplashScreen.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
								} else {
									new AlertCustomDialog(SplashScreen.this)
											.setTitle(R.string.warning)
											.setMessage(R.string.permission_intent_msg)
											.setPositiveButton(R.string.ok, (dialog1, which1) -> {
												// After opening this package's system detail page
												// the activity finishes, so no screen past the
												// splash is opened in this run.
												Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
												finish();
											}).setCancelButtonGone().create().show();
								}
							}).setNegativeButton(R.string.cancel, (dialog12, which12) -> {
						finish();
					}).overrideCustomCancelListener(dialog13 -> {
						finish();
					}).create().show();
				}
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Always hides the customization picture and shows the mation logo; customLogo and poppLogo
	 * are looked up in onCreate but not changed here.
	 */
	private void handleSplashImage() {
		   customization.setVisibility(View.GONE);
		   mationLogo.setVisibility(View.VISIBLE);
	}

	private void regitstrationId(){

        // Without Google services no token request is made and registrationId keeps its value.
        if(AppUtils.checkHasGoogleService(this)) {
            AppErrorReporter.reportLog("Has found Google service...");
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
                // Runs later, when Firebase returns the instance ID, and writes the shared static
                // field directly.
                SplashScreen.registrationId = instanceIdResult.getToken();
                AppErrorReporter.reportLog("Get FCM push token:" + registrationId);
            });
        }
        else {
            AppErrorReporter.reportLog("Not found Google service...");
        }
        // Set synchronously, unlike the push token.
        SplashScreen.deviceId = AppUtils.getAppMixDeviceUdid(this);
        AppErrorReporter.reportLog("Get deviceId:"+deviceId);
	}
	private void upgradeDB2Realm(){
		String[] cols = new String[]{"*"};
		String[] table = new String[1];
		String[][] columnNames = new String[1][28];
		String[][] types =new String[1][28];
		table[0]="camList";
		columnNames[0]= new String[]{"f_HomeId", "f_camId", "f_camName", "f_password", "f_streamingType", "f_updateIcon",
				"f_saveAdmin", "f_savaAccount", "f_savaPassword", "f_registrationId", "f_push_trigger", "f_support_sdCard",
				"f_support_speaker","f_speaker_volume","f_function_bits_0","f_function_bits_1","f_function_bits_2",
				"f_function_bits_3","f_function_bits_4","f_function_bits_5","f_function_bits_6","f_temperature_scale",
				"f_lorex_mute_status","f_jss_live_alarm_status","f_modelId","f_is_use_gallery","f_home_alarm_status",
				"f_privacy_mode"};
		types[0]= new String[]{"text",  "text  PRIMARY KEY",  "text",  "text", "integer default 0",  "integer default 1",   "integer default 0",  "text",  "text",  "text", "integer", "integer", "integer",
				"integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer",
				"integer", "integer", "integer", "integer", "integer", "integer", "integer"};
		MySQLiteOpenHelper openHelper =new MySQLiteOpenHelper(SplashScreen.this, "mCamView.db", null, 2, table, columnNames, types);
		openHelper.select(table[0], cols, null, null, null, null, null);
	}
	/**
	 * Starts the native GSSc service only when ProcessKiller.killProcess reports success, then
	 * sends the initial request from a background thread, so the sleep and socket work stay off
	 * the main thread that defaultRun runs on.
	 */
	private void loadGssc(){
		   LogUtils.i(_TAG, "loadGssc: start");
		   // A new ProcessKiller is built and stored in the static field on each call.
		   psKiller=new  ProcessKiller(getPackageName(),SplashScreen.this.getApplicationContext());
           try {
              // If killProcess returns false, the service is not started and only a log line is
              // written; an IOException or InterruptedException it throws is caught below and only
              // logged.
              if(psKiller.killProcess(SplashScreen.this.getApplicationContext(),3))
			   {
				  GSScNativeManager.getInstance().startGSSc();

	               //
	               // ===========================================================
				   // Send GSScNativeManager initial request (6037)
	               // ===========================================================
	               //
	               Thread thread = new Thread(()->{
					   // Wait 1500ms before sending the request
					   try { Thread.sleep(1500);
					   } catch (InterruptedException ie) {ie.printStackTrace();}
					   // Set before the request is sent, whether or not the send then succeeds.
					   NewHomeListPage.skip_check_network = true;
					   DatagramSocket sk = null;
					   try {
						   sk = new DatagramSocket();
						   byte[] data = {(byte)0xAB, (byte)0xCD, (byte)0x00, (byte)0x06, // Signature + size
								   (byte)0x01, (byte)0x25, // Master module (0x01) + cmd_update_nic_info (0x25)
								   (byte)0x01, (byte)0x01, (byte)0x07, (byte)0xFE}; // NICs updated + nics_idx + needCloudConn
						   // The datagram goes to the loopback address, so only a listener on this
						   // device at port 6037 can receive it.
						   InetAddress add = InetAddress.getByName ("127.0.0.1");
						   DatagramPacket dp = new DatagramPacket(data, data.length, add, 6037);
						   try {
							   sk.send(dp);
							   // Closing and nulling the socket after a good send keeps the
							   // finally block from closing it again; if send throws, sk stays set
							   // and finally closes it.
							   sk.close();
							   sk = null;
							   Log.i(_TAG, "Update NIC request sent!");
						   } catch (IOException ie) {
							   Log.e(_TAG, "IOException, ie = " + ie.toString());
						   }
					   } catch (SocketException se) {
						   Log.e(_TAG, "SocketException = " + se.toString());
					   } catch (UnknownHostException uhe) {
						   Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					   } finally {
						   if (sk != null)
							   sk.close();
					   }
	               }); thread.start();
			   } else
				   LogUtils.e(_TAG,"failed kill");
			} catch (IOException e) {
		     LogUtils.e(_TAG,e.toString());
		     e.printStackTrace();
		   }catch (InterruptedException e) {
			   e.printStackTrace();
		   }

	 }
}
