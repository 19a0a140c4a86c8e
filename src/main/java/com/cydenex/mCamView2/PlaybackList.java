/*
 * Shows the playback menu for the camera held in the shared ZwaveShareData and hides each entry
 * the camera cannot use, based on its function bits and model. Doorbell models fetch their
 * recording list, copy it into DoorBellInfoList.pbDataArray, and open a calendar activity. SD
 * card, NAS and time-lapse entries store their kind in the static playbackType. They then either
 * call getCameraPlaybackFiles or swap in a CalendarSdPlayback fragment. One loading dialog is
 * shared by every async path: it is shown before each request and dismissed in every callback
 * branch.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydenex.mCamView2.DoorbellUtils.CalendarDoorBellPlaybackZ;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellGetPlaybackTask;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellInfoList;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellPlaybackData;
import com.cydenex.mCamView2.EventHistory.GatewayEventHistoryActivity;
import com.cydenex.mCamView2.RemotePlayback.CalendarRemotePlaybackZ;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.NetworkUtil;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.util.ArrayList;

public class PlaybackList extends Fragment {

    /**
     * Camera being browsed, copied from shareData.cd_for_camList_item in onCreateView; every click
     * handler and getCameraPlaybackFiles read it, so they depend on onCreateView having run first.
     */
    CameraData cd = null;
    private LoadingDialog loadingDialog;

    String _TAG = "PlaybackList";
    /**
     * Playback source code set by the click handlers: 0 for SD card, 1 for NAS, 2 for time lapse,
     * matching the mapping in getCameraPlaybackFiles; being static, it holds whichever value was
     * set most recently by any instance.
     */
    static public int playbackType;
    ZwaveShareData shareData = ZwaveShareData.instance();
    String SDCARD_TAG = "sd_playback_fragment";
    View view;
    boolean firstInit = false;
    /**
     * Tap guard shared by the SD card and time-lapse entries: set on a click and cleared 1000 ms
     * later, so a second tap on either entry within that second is ignored.
     */
    boolean justSelectOneforSdandTl;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.playback_list,
                container, false);

        // The title bar is hidden whenever the main page's static flag says not to show it.
        if (!NewCameraMainPage.show_sd_playback_title) {
            RelativeLayout rl = view.findViewById(R.id.playbacklist_title_layout);
            rl.setVisibility(View.GONE);
        }

        // Created once per view, and reused by showLoadingDialog and dismissLoadingDialog for
        // every request this fragment starts.
        loadingDialog = new LoadingDialog(getActivity(), -1);
        cd = shareData.cd_for_camList_item;

        RelativeLayout sd_card_recording_layout = (RelativeLayout) view.findViewById(R.id.sd_card_layout);
        RelativeLayout timelapse_layout = (RelativeLayout) view.findViewById(R.id.time_lapse);
        RelativeLayout dropbox_layout = (RelativeLayout) view.findViewById(R.id.dropbox_layout);
        RelativeLayout nas_layout = (RelativeLayout) view.findViewById(R.id.nas_layout);
        RelativeLayout eventLayout = (RelativeLayout) view.findViewById(R.id.event_layout);
        RelativeLayout door_layout = (RelativeLayout) view.findViewById(R.id.door_layout);

        //NAS
        if (!Utility.byteToBit(cd.function_bits[2]).get(1))
            nas_layout.setVisibility(View.GONE);

        //Timelapse
        if (!Utility.byteToBit(cd.function_bits[2]).get(5))
            timelapse_layout.setVisibility(View.GONE);


        // For doorbell models the doorbell entry is shown and the SD card, Dropbox, NAS and
        // time-lapse entries are hidden, which overrides the bit checks above; the event entry
        // stays as it was.
        if (CameraUtils.isSupportDoorBell(cd.model_id)) {
            door_layout.setVisibility(View.VISIBLE);
            dropbox_layout.setVisibility(View.GONE);
            nas_layout.setVisibility(View.GONE);
            timelapse_layout.setVisibility(View.GONE);
            sd_card_recording_layout.setVisibility(View.GONE);

            door_layout.setOnClickListener(view -> {
                // A connectivity status of 0 ends the click silently, before the loading dialog
                // appears.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
                    return;
                showLoadingDialog();
                DoorBellGetPlaybackTask doorBellGetPlaybackTask = new DoorBellGetPlaybackTask(cd.camId, new DoorBellGetPlaybackTask.Callback() {
                    @Override
                    public void onComplete(ArrayList<DoorBellPlaybackData> getData) {
                        // This runs on the callback's thread before the post, so pbDataArray is
                        // rebuilt before the calendar activity starts; with zero results it is not
                        // cleared and keeps its earlier contents.
                        if (getData.size() > 0)
                            saveToPdArray(getData);

                        // UI work is posted to the main looper because the callback is not assumed
                        // to arrive on the UI thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> {
                            if (getData.size() > 0) {
                                Log.e(_TAG, "get DoorBellGetPlaybackTask 成功 有 " + getData.size() + " 筆資料");
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("cameraName", cd.name);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), CalendarDoorBellPlaybackZ.class);
                                startActivity(intent);
                            } else {
                                Log.e(_TAG, "get DoorBellGetPlaybackTask 失敗 沒資料");
                                // An empty list is reported as missing cloud data; choosing yes
                                // opens the AWS settings screen with the camera and its saved
                                // admin account and password.
                                new AlertCustomDialog(getActivity()).setMessage(R.string.aws_no_data).
                                        setPositiveButton(R.string.yes, (dialog, which) -> {
                                            Intent intentAws = new Intent();
                                            intentAws.setClass(getActivity(), OtherSettingsAwsSetting.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("CameraData", cd);
                                            bundle.putSerializable("admin_account", cd.save_admin);
                                            bundle.putSerializable("admin_pw", cd.save_password);
                                            intentAws.putExtras(bundle);
                                            startActivity(intentAws);
                                        }).setNegativeButton(R.string.no, null)
                                        .setCancelButtonGone()
                                        .create()
                                        .show();
                            }
                            // This dismisses the dialog in both the data and no-data branches,
                            // after any navigation or alert has been started.
                            dismissLoadingDialog();
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> {
                            Log.e(_TAG, "get DoorBellGetPlaybackTask 失敗 ");
                            dismissLoadingDialog();
                            // On error the dialog is dismissed first, then a single-button failure
                            // alert is shown.
                            new AlertCustomDialog(getActivity()).setMessage(getResources().getString(R.string.aws_get_list_fail))
                                    .setCancelButtonGone()
                                    .setPositiveButton(R.string.yes, null)
                                    .create().show();
                        });
                    }
                });
                // The request starts only after its callback is built; nothing else in the handler
                // runs after it.
                doorBellGetPlaybackTask.excute();
            });
        }
        sd_card_recording_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(_TAG, "push sd playback");
                try {

                    // The privacy check runs before the tap guard, so a blocked tap does not lock
                    // out the next one.
                    if (isPrivacyMode()) {
                        Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (justSelectOneforSdandTl)
                        return;
                    justSelectOneforSdandTl = true;

                    // SD card playback is type 0, which getCameraPlaybackFiles maps to
                    // TYPE_SDCARD.
                    playbackType = 0;

                    // With the new playback flow, files are fetched first and a calendar activity
                    // opens on success; otherwise CalendarSdPlayback replaces the contents of
                    // frag_container directly.
                    if (CameraUtils.isUseNewPlayback()) getCameraPlaybackFiles(playbackType); else {
                    CalendarSdPlayback frag = new CalendarSdPlayback();

                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                    ft.replace(R.id.frag_container, frag);
                    ft.addToBackStack(null);
                    // commitAllowingStateLoss does not throw if the activity has already saved its
                    // state, but such a transaction can be lost on restore; addToBackStack lets
                    // Back return to this menu.
                    ft.commitAllowingStateLoss();
                    }

                    // The guard is released on a fixed 1000 ms timer, whether or not the fetch has
                    // finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            justSelectOneforSdandTl = false;
                        }
                    }, 1000);
                } catch (Exception e) {
                }

            }
        });

        timelapse_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isPrivacyMode()) {
                    Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (justSelectOneforSdandTl)
                    return;
                justSelectOneforSdandTl = true;


                Log.e(_TAG, "push time lapse playback");
                // Time lapse is type 2 and shares the SD card path, including the tap guard.
                playbackType = 2;

                if (CameraUtils.isUseNewPlayback()) getCameraPlaybackFiles(playbackType); else {
                CalendarSdPlayback frag = new CalendarSdPlayback();

                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                ft.replace(R.id.frag_container, frag);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        justSelectOneforSdandTl = false;
                    }
                }, 1000);

            }
        });

        dropbox_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dropbox opens its own activity with no privacy check or shared state.
                Log.e(_TAG, "push dropbox playback");

                Intent intent = new Intent();
                intent.setClass(getActivity(), DropBoxStart.class);
                startActivity(intent);
            }
        });

        nas_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPrivacyMode()) {
                    Toast.makeText(getActivity(), R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e(_TAG, "push nas playback");
                // NAS is type 1; this handler has the privacy check but does not use the tap
                // guard.
                playbackType = 1;

                if (CameraUtils.isUseNewPlayback()) getCameraPlaybackFiles(playbackType); else {
                CalendarSdPlayback frag = new CalendarSdPlayback();
                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                ft.replace(R.id.frag_container, frag);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                }

            }
        });

        eventLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(_TAG, "push event log");

                Intent intent = new Intent();
                intent.setClass(getActivity(), GatewayEventHistoryActivity.class);
                startActivity(intent);
            }
        });


        // After a one-second delay the main page's tip and add-schedule buttons are hidden; the
        // buttons are static fields on NewCameraMainPage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewCameraMainPage.tip_button.setVisibility(View.GONE);
                NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);
            }
        }, 1000);

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Calls are ignored if the dialog is missing or already visible, so several paths can call
     * this without stacking dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Mirrors showLoadingDialog, so every callback branch can call it even when the dialog is
     * already closed.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // Privacy mode only blocks playback on cameras with schedule v2 support
    private boolean isPrivacyMode() {
        // Both isPrivacy codes count as private, but only together with support_schedule_v2 equal
        // to 1; for example, isPrivacy 153 with support_schedule_v2 0 returns false, and playback
        // is allowed.
        return (153 == cd.isPrivacy || -103 == cd.isPrivacy) && 1 == cd.support_schedule_v2;
    }

    /**
     * Fetches the file list for one source through the RemotePlaybackGetter singleton and, on
     * success, opens CalendarRemotePlaybackZ with the camera and playback_status; each failure
     * callback dismisses the loading dialog and reports on the UI thread.
     */
    public void getCameraPlaybackFiles(int playback_status) {
        showLoadingDialog();
        CameraData sendCd = cd;
        // The default covers unknown codes: for example, playback_status 5 falls to default and
        // still requests TYPE_SDCARD.
        RemotePlaybackGetter.RECORD_TYPE record_type = RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD;

        switch (playback_status) {
            case 0:
                record_type = RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD;
                break;
            case 1:
                record_type = RemotePlaybackGetter.RECORD_TYPE.TYPE_NAS;
                break;
            case 2:
                record_type = RemotePlaybackGetter.RECORD_TYPE.TYPE_TIME_LAPSE;
                break;
            default:
                break;
        }


        // The singleton gets the application context rather than the activity, and it must be set
        // before the request below is sent.
        RemotePlaybackGetter.getInstance().setContext(getActivity().getApplicationContext());
        // The callback delivers exactly one outcome per request: success, missing storage, no
        // files, wrong password, or a numeric failure reason.
        RemotePlaybackGetter.getInstance().sendGetFileDataToGateway(sendCd, record_type, new RemotePlaybackGetter.Callback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData", sendCd);
                bundle.putInt("playback_status", playback_status);
                intent.putExtras(bundle);

                // If the fragment has detached by the time the list arrives, getActivity returns
                // null, and the method returns without starting the calendar.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                intent.setClass(activity, CalendarRemotePlaybackZ.class);

                // Dismissing and starting the activity are posted together, so the dialog closes
                // right as the calendar opens.
                activity.runOnUiThread(() -> {
                    dismissLoadingDialog();
                    startActivity(intent);
                });

            }

            @Override
            public void noSDCardOrNasNotMount() {
                getActivity().runOnUiThread(() -> {
                    dismissLoadingDialog();
                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage(((playback_status == 1 ? getResources().getString(R.string.nas)
                                    : getResources().getString(R.string.sd_caard)) + " " + getResources().getString(R.string.playback_unavailable)))
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });

            }

            @Override
            public void noFile() {
                getActivity().runOnUiThread(() -> {
                    dismissLoadingDialog();
                    new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                            .setMessage(R.string.no_recorded_files).
                            setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }

            @Override
            public void onPasswordError() {
                getActivity().runOnUiThread(() -> {
                    dismissLoadingDialog();
                    new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                            .setMessage(R.string.lvideo_password_error).
                            setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }

            @Override
            public void onFail(int reason) {
                // The reason code is logged before the UI-thread work so it is recorded even if
                // the alert does not appear.
                Log.i("SamTest", "onFail reason:" + reason);
                getActivity().runOnUiThread(() -> {
                    dismissLoadingDialog();

                    // 23: gateway offline
                    if (reason == 23) {
                        new AlertCustomDialog(getActivity()).setTitle(R.string.warning)
                                .setMessage(R.string.gatewayoffline).
                                setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone()
                                .create()
                                .show();
                    } else {
                        // Every reason other than 23 gets the same generic toast.
                        ToastUtil.getInstance().showToast(getActivity(), R.string.failed_to_get_playback_file);
                    }
                });
            }
        });

    }

    /**
     * Rebuilds the shared DoorBellInfoList.pbDataArray from the doorbell results, one playbackData
     * per entry with a date. An entry with a null date is logged and skipped. Any other exception
     * skips just that entry, so the loop continues.
     */
    final void saveToPdArray(ArrayList<DoorBellPlaybackData> getData) {
        DoorBellInfoList.pbDataArray.clear();
        for (int i = 0; i < getData.size(); i++) {
            playbackData data = new playbackData();
            try {
                if (getData.get(i).getDate() == null) {
                    Log.d(_TAG, "saveToPdArray: getData is null, data:" + getData.get(i).toString());
                } else {
                    // For a date like yyyy-MM-ddTHH:mm:ss.fff, the T becomes @, everything from
                    // the first dot is dropped, and the @ split leaves yyyy-MM-dd as date and
                    // HH:mm:ss as file_name; a date without a T has no second part, so the entry
                    // is skipped.
                    String[] date = getData.get(i).getDate().replaceAll("T", "@").split("\\.")[0].split("@");
                    data.date = date[0];
                    data.file_name = date[1];
                    data.file_name_for_play = getData.get(i).getRecord();
                    data.triggerType = getData.get(i).getType();
                    // The date part is split on dashes into year, month and day; if one part is
                    // not numeric, the error is logged and that field and the ones after it keep
                    // their default values.
                    String[] s = date[0].split("-");
                    try {
                        data.year = Integer.parseInt(s[0]);
                        data.month = Integer.parseInt(s[1]);
                        data.day = Integer.parseInt(s[2]);
                    } catch (NumberFormatException e) {
                        Log.i(_TAG, e.toString());
                    }
                    // The entry is added even when the number parse failed; only the outer catch
                    // or a null date keeps it out of the list.
                    DoorBellInfoList.pbDataArray.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
