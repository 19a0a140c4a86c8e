/*
 * Runs a screen for teaching IR codes to the keys of an AV remote panel. onCreate reads a device
 * record and a channel from the intent extras into an activity-scoped view model. It sends every
 * panel key to one click listener, which asks that view model to start learning for the matching
 * key. It also watches the view model's status to open and close a loading dialog and a learning
 * wait dialog. When no channel was passed in, a dialog asks for one from 1 to 6 first; cancelling
 * that dialog closes the screen.
 */
package com.cydenex.mCamView2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cydenex.mCamView2.databinding.AvirExtenderPanelBinding;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.avirextenderseries.AvViewModelLeaen;

import java.util.ArrayList;

public class AvIrExtenderLearn extends FragmentActivity {

    LoadingDialog load_dialog;
    /**
     * The current learning wait dialog. It stays null until the first TYPE_LEARNING status, is
     * replaced on each later one, and is dismissed on TYPE_NORMAL, on TYPE_FAIL and in onDestroy,
     * so every use checks it for null first.
     */
    AlertDialog WaitingDialog;
    ZwaveAllInfoData z_Data;
    Bundle bundle;
    AvirExtenderPanelBinding databinding;
    Spinner channelSpinner;
    TextView selectChannelMsg;
    Button button_back;

    ImageView button_channelUp;
    ImageView button_channelDown;
    Button button_normalUp;
    Button button_normalDown;
    Button button_normalLeft;
    Button button_normalRight;
    Button button_ok;
    ImageView button_volUp;
    ImageView button_volDown;
    ImageView button_av;
    Button button_menu;
    Button button_exit;
    Button button_rewind;
    Button button_stop;
    Button button_pause;
    Button button_play;
    Button button_fastforward;
    Button button_record;
    ImageView button_power;
    ImageView button_mute;
    /**
     * The digit keys, held in order so that index i is the button for digit i; the click listener
     * depends on this to map get(i) to KEYIN_i.
     */
    ArrayList<Button> ketinButtonArray = new ArrayList<>();

    /**
     * Holds the most recent status delivered by the observer; it is written there and not read
     * anywhere else in this class.
     */
    AvViewModelLeaen.AvType mType;
    /**
     * Set only from the intent extras, where -1 means none was given. It decides whether the
     * channel prompt appears and whether the wait dialog gets its device-specific background and
     * text.
     */
    private int channel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this activity, so the click listener, the status observer
        // and the channel dialog all work on the same instance.
        AvViewModelLeaen mMode = ViewModelProviders.of(this).get(AvViewModelLeaen.class);
        databinding = DataBindingUtil.setContentView(this,R.layout.avir_extender_panel);
        bundle = this.getIntent().getExtras();
        // finish() only asks for the activity to close. The setup below still runs, with channel
        // left at -1 and z_Data null.
        if(bundle!=null){
            z_Data = (ZwaveAllInfoData) bundle.getSerializable("z_Data");
            // The default of -1 applies when the extras exist but carry no "channel" key.
            channel = bundle.getInt("channel",-1);
            mMode.setChannel(channel);
            mMode.setZdata(z_Data);
        }else finish();
        // A single loading dialog, built once and reused for every TYPE_LOADING and TYPE_NORMAL
        // change.
        load_dialog = new LoadingDialog(AvIrExtenderLearn.this, Gravity.CENTER);
        load_dialog.setAnimatorStartDelay(0);
        // The order of these adds fixes each digit's index in ketinButtonArray.
        ketinButtonArray.add(databinding.btKey0);
        ketinButtonArray.add(databinding.btKey1);
        ketinButtonArray.add(databinding.btKey2);
        ketinButtonArray.add(databinding.btKey3);
        ketinButtonArray.add(databinding.btKey4);
        ketinButtonArray.add(databinding.btKey5);
        ketinButtonArray.add(databinding.btKey6);
        ketinButtonArray.add(databinding.btKey7);
        ketinButtonArray.add(databinding.btKey8);
        ketinButtonArray.add(databinding.btKey9);
        button_channelUp = databinding.btChannelUp;
        button_channelDown = databinding.btChannelDown;
        button_volUp = databinding.btVolUp;
        button_volDown = databinding.btVolDown;
        button_power = databinding.btPower;
        button_mute = databinding.btMute;
        button_back = databinding.backBtn;

        button_normalUp = databinding.btNormalUp;
        button_normalDown = databinding.btNormalDown;
        button_normalLeft = databinding.btNormalLeft;
        button_normalRight = databinding.btNormalRight;
        button_av = databinding.btAv;
        button_menu = databinding.btMenu;
        button_exit = databinding.btExit;
        button_record = databinding.btRocord;
        button_ok = databinding.btOk;
        button_rewind = databinding.btRewind;
        button_stop = databinding.btStop;
        button_pause = databinding.btPause;
        button_play = databinding.btPlay;
        button_fastforward = databinding.btFastforward;
        channelSpinner = databinding.spinnerChannel;
        selectChannelMsg = databinding.leaenMsg;

        // The back button has its own listener and is not handled by the shared learning listener.
        button_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AvIrExtenderLearn.this.finish();
            }
        });

        // Each button starts learning the IR code for its key
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Matching is done by view identity against the fields assigned above. A view that
               // matches none of them falls through and nothing happens.
               if(v ==button_channelUp ) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.CHANNEL_UP);
                } else if(v ==button_channelDown) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.CHANNEL_DOWN);
                } else if(v ==button_volUp) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.VOL_UP);
                } else if(v ==button_volDown) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.VOL_DOWN);
                } else if(v ==button_power) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.POWER);
                } else if(v ==button_mute) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.MUTE);
                } else if(v ==button_rewind) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.REWIND);
                } else if(v ==button_stop) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.STOP);
                } else if(v ==button_pause) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.PAUSE);
                } else if(v ==button_play) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.PLAY);
                } else if(v ==button_fastforward) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.FASTFORWARD);
                } else if(v ==ketinButtonArray.get(0)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_0);
                } else if(v ==ketinButtonArray.get(1)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_1);
                } else if(v ==ketinButtonArray.get(2)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_2);
                } else if(v ==ketinButtonArray.get(3)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_3);
                } else if(v ==ketinButtonArray.get(4)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_4);
                } else if(v ==ketinButtonArray.get(5)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_5);
                } else if(v ==ketinButtonArray.get(6)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_6);
                } else if(v ==ketinButtonArray.get(7)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_7);
                } else if(v ==ketinButtonArray.get(8)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_8);
                } else if(v ==ketinButtonArray.get(9)) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.KEYIN_9);
                } else if(v ==button_normalUp) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.NORMAL_UP);
                } else if(v ==button_normalDown) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.NORMAL_DOWN);
                } else if(v ==button_normalLeft) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.NORMAL_LEFT);
                } else if(v ==button_normalRight) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.NORMAL_RIGHT);
                } else if(v ==button_av) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.AV);
                } else if(v ==button_menu) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.MENU);
                } else if(v ==button_exit) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.EXIT);
                } else if(v ==button_record) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.RECORD);
                } else if(v ==button_ok) {
                    mMode.actionStarLeaenMode(AvViewModelLeaen.controlType.OK);
                }
            }
        };
        // The spinner is never shown; the channel comes from the extras or from the number dialog.
        channelSpinner.setVisibility(View.GONE);
        button_channelUp.setOnClickListener(clickListener);
        button_channelDown.setOnClickListener(clickListener);
        button_volUp.setOnClickListener(clickListener);
        button_volDown.setOnClickListener(clickListener);
        button_power.setOnClickListener(clickListener);
        button_mute.setOnClickListener(clickListener);
        button_rewind.setOnClickListener(clickListener);
        button_stop.setOnClickListener(clickListener);
        button_pause.setOnClickListener(clickListener);
        button_play.setOnClickListener(clickListener);
        button_fastforward.setOnClickListener(clickListener);
        button_normalUp.setOnClickListener(clickListener);
        button_normalDown.setOnClickListener(clickListener);
        button_normalLeft.setOnClickListener(clickListener);
        button_normalRight.setOnClickListener(clickListener);
        button_av.setOnClickListener(clickListener);
        button_menu.setOnClickListener(clickListener);
        button_exit.setOnClickListener(clickListener);
        button_record.setOnClickListener(clickListener);
        button_ok.setOnClickListener(clickListener);

        // Each of the ten digit buttons gets the shared listener, which matches them through
        // ketinButtonArray.
        for(Button bt:ketinButtonArray){
            bt.setOnClickListener(clickListener);
        }

        // The observer is tied to this activity's lifecycle. Status changes reach it only while
        // the screen is active, and it is removed when the screen is destroyed.
        mMode.getCurrentStatus().observe(this, new Observer<AvViewModelLeaen.AvType>() {
            @Override
            public void onChanged(AvViewModelLeaen.AvType type) {
                mType=type;
                switch (mType){
                    // Returning to normal closes both dialogs. WaitingDialog needs a null check
                    // because it is created only once learning has started.
                    case TYPE_NORMAL:
                        Log.e("william","TYPE_NORMAL");
                        if(load_dialog.isShowing())load_dialog.dismiss();
                        if(WaitingDialog!=null&&WaitingDialog.isShowing()) WaitingDialog.dismiss();
                        break;
                    case TYPE_LOADING:
                        Log.e("william","TYPE_LOADING");
                        // The isShowing guard means a repeated TYPE_LOADING does not open the
                        // loading dialog a second time.
                        if(!load_dialog.isShowing())load_dialog.show();
                        break;
                    case TYPE_LEARNING:
                        Log.e("william","TYPE_LEARNING");
                        // showLearnWaitingDialog closes any wait dialog already open before it
                        // builds a new one.
                        showLearnWaitingDialog();
                        break;
                    case TYPE_FAIL:
                        Log.e("william","TYPE_FAIL");
                        if(WaitingDialog!=null&&WaitingDialog.isShowing()) WaitingDialog.dismiss();
                        Toast.makeText(AvIrExtenderLearn.this, R.string.settings_updated_failed, Toast.LENGTH_SHORT).show();
                        // Setting the status back to TYPE_NORMAL makes this observer run again and
                        // close the loading dialog if it is open. For example, LEARNING, then
                        // FAIL, gives a toast, then NORMAL, and the panel is ready for the next
                        // key.
                        mMode.setStatus(AvViewModelLeaen.AvType.TYPE_NORMAL);
                        break;
                    case TYPE_SET_CHANNEL_FAIL:
                        Log.e("william","TYPE_SET_CHANNEL_FAIL");
                        if(load_dialog.isShowing())load_dialog.dismiss();
                        Toast.makeText(AvIrExtenderLearn.this, R.string.settings_updated_failed, Toast.LENGTH_SHORT).show();
                        // A failure to set the channel ends the screen, unlike a learning failure,
                        // which keeps it open.
                        finish();
                        break;

                }
            }
        });
        // Ask for the channel when none was passed in
        if(channel!=-1){
            // INVISIBLE hides the channel section while keeping its space in the layout, so the
            // rest of the panel does not shift.
            databinding.selectChannelLayout.setVisibility(View.INVISIBLE);
        }else {
            // The dialog is created and shown at once. It cannot be cancelled, so the user must
            // either choose a channel or leave.
            showSelectChannelDialog(mMode).show();
        }



    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window, which
        // Android reports as a leaked window.
        if(WaitingDialog!=null&&WaitingDialog.isShowing()) WaitingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds a fresh, non-cancellable wait dialog on every call. The background and text are
     * changed only when the channel came from the extras, and they depend on the device type in
     * z_Data.
     */
    public void showLearnWaitingDialog() {
        AlertDialog.Builder insetview = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View inview = layoutInflater.inflate(R.layout.avir_extender_wait_dialog, null);
        if (channel!=-1) {
            // Only the two device types tested here get their own background; any other type keeps
            // the one from the layout.
            if(z_Data.device_type == AnotherGatewayType.CONFIO_ZMOTE) {
                inview.findViewById(R.id.relayout).setBackgroundResource(R.drawable.zmote_remotebg);
            }else if(z_Data.device_type == AnotherGatewayType.WIFI_DEVICE){
                inview.findViewById(R.id.relayout).setBackgroundResource(R.drawable.wifi_device_remotebg);
            }
            ((TextView) inview.findViewById(R.id.textView10)).setText("10 cm");
            ((TextView)inview.findViewById(R.id.power_tip)).setText(getResources().getString(R.string.zmote_wait_dialog_msg_another).replace("\"xxx\"",""));
        }
        // The image spins through 0 to 360 degrees every 900 ms, at a steady rate because of the
        // linear interpolator. That is 360 / 0.9 = 400 degrees per second, and the animation
        // restarts with no end.
        ImageView imageView=inview.findViewById(R.id.imageView);
        imageView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(imageView,"rotation",0,360);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(900);
        objectAnimator.start();
        insetview.setView(inview);

        // Any dialog still open is dismissed before the field is reassigned, so the old one cannot
        // stay on screen with nothing left to close it.
        if(WaitingDialog!=null&&WaitingDialog.isShowing()) WaitingDialog.dismiss();
        WaitingDialog = insetview.create();
        // Back presses cannot close this dialog; only a later status change or onDestroy dismisses
        // it.
        WaitingDialog.setCancelable(false);
        WaitingDialog.show();
    }

    /**
     * Returns the channel prompt without showing it, so the caller must call show(). The positive
     * button sends the chosen channel to the given view model, and the negative button closes the
     * activity.
     */
    public AlertCustomDialog showSelectChannelDialog(AvViewModelLeaen leaen)
    {
        final LayoutInflater inflater =  LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.zwave_thermostat_dialog, null);
        final EditText edit_text = (EditText) dialogView.findViewById(R.id.temperature_edit);
        TextView title_txt = (TextView) dialogView.findViewById(R.id.title_txt);
        TextView message_txt = (TextView) dialogView.findViewById(R.id.message_txt);
        title_txt.setText(getResources().getString(R.string.avirextender));
        message_txt.setText(getResources().getString(R.string.please_select_channel));
        // Input is limited by a filter bounded at 1 and 6, the same range as the hint, so a valid
        // entry maps to one of six channels.
        edit_text.setFilters(new InputFilter[]{new InputFilterMinMax("1", "6")});
        edit_text.setHint("1~6");

        return new AlertCustomDialog(this)
                .setView(dialogView)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // An empty field counts as channel 1. For example, empty gives n = 1, and "4"
                    // gives n = 4.
                    int n =1;
                    if(edit_text.getText().length()>0){
                        n = Integer.valueOf(edit_text.getText().toString());
                    }
                    // The 1-based choice becomes a 0-based enum index: n = 4 selects
                    // chType.values()[3], the fourth declared constant. This depends on chType
                    // declaring its channels in order.
                    leaen.actionSetChannel(AvViewModelLeaen.chType.values()[n-1]);
                    // Shows the choice with the number in quotes, for example the localized prefix
                    // followed by "4".
                    selectChannelMsg.setText(getResources().getString(R.string.you_selected_channel_is)+"\""+n+"\"");
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish()).setCancelable(false)
                .create();

    }
}
