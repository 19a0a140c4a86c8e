/*
 * Runs a remote-control panel screen that turns button presses into control commands for one
 * channel of a device. It reads the device data and an optional channel number from the launch
 * extras and passes both to a shared view model. A single click listener maps each bound button to
 * a command value and sends it through the view model. With no channel given, the user picks one
 * from a spinner and can rename it, and the view model is asked for the device's current channel.
 * The view model's status stream then drives the loading dialog, the spinner position, the name
 * field and a failure toast. With a channel given, the selector is hidden and that channel is
 * fixed.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.cydenex.mCamView2.databinding.AvirExtenderPanelBinding;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.avirextenderseries.AvViewModelControl;

import java.util.ArrayList;

public class AvIrExtenderControl extends FragmentActivity {

    Spinner channelSpinner;
    /**
     * Holds the digit buttons in order, so index i is the button for digit i; the click listener
     * looks buttons up by that index.
     */
    ArrayList<Button> keyinButtonArray = new ArrayList<Button>();

    Bundle bundle;
    String TAG = "AvIrExtenderControl";
    /**
     * Stays -1 when no channel extra is passed, and that value switches the screen into spinner
     * mode, where the user picks the channel; any other value fixes the channel.
     */
    private int channel = -1;

    ImageView button_av;
    Button button_menu;

    Button button_record;
    Button button_back;
    ImageView button_power;
    ImageView button_mute;
    ImageView button_volUp;
    ImageView button_volDown;
    ImageView button_channelUp;
    ImageView button_channelDown;
    Button button_rewind;
    Button button_stop;
    Button button_pause;
    Button button_play;
    Button button_fastforward;
    Button button_normalUp;
    Button button_normalDown;
    Button button_normalLeft;
    Button button_normalRight;
    Button button_exit;
    Button button_ok;

    ZwaveAllInfoData z_Data;
    LoadingDialog load_dialog;
    AvViewModelControl mMode;
    /**
     * Holds the most recent status delivered by the view model observer.
     */
    AvViewModelControl.AvType mType;

    AvirExtenderPanelBinding databinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes from the provider scoped to this activity, so it outlives
        // configuration changes such as rotation and keeps its channel and device data.
        mMode = ViewModelProviders.of(this).get(AvViewModelControl.class);
        databinding = DataBindingUtil.setContentView(this, R.layout.avir_extender_panel);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            z_Data = (ZwaveAllInfoData) bundle.getSerializable("z_Data");
            // A missing channel extra falls back to -1, the same value the field starts with.
            channel = bundle.getInt("channel", -1);
            mMode.setChannel(channel);
            mMode.setZdata(z_Data);
        } else finish();

        load_dialog = new LoadingDialog(AvIrExtenderControl.this, Gravity.CENTER);
        load_dialog.setAnimatorStartDelay(0);
        // Added strictly from 0 to 9 so that the list index equals the digit the button sends.
        keyinButtonArray.add(databinding.btKey0);
        keyinButtonArray.add(databinding.btKey1);
        keyinButtonArray.add(databinding.btKey2);
        keyinButtonArray.add(databinding.btKey3);
        keyinButtonArray.add(databinding.btKey4);
        keyinButtonArray.add(databinding.btKey5);
        keyinButtonArray.add(databinding.btKey6);
        keyinButtonArray.add(databinding.btKey7);
        keyinButtonArray.add(databinding.btKey8);
        keyinButtonArray.add(databinding.btKey9);
        button_channelUp = databinding.btChannelUp;
        button_channelDown = databinding.btChannelDown;
        button_volUp = databinding.btVolUp;
        button_volDown = databinding.btVolDown;
        button_power = databinding.btPower;
        button_mute = databinding.btMute;
        button_back = databinding.backBtn;
        button_rewind = databinding.btRewind;
        button_stop = databinding.btStop;
        button_pause = databinding.btPause;
        button_play = databinding.btPlay;
        button_fastforward = databinding.btFastforward;
        button_normalUp = databinding.btNormalUp;
        button_normalDown = databinding.btNormalDown;
        button_normalLeft = databinding.btNormalLeft;
        button_normalRight = databinding.btNormalRight;
        button_av = databinding.btAv;
        button_menu = databinding.btMenu;
        button_exit = databinding.btExit;
        button_record = databinding.btRocord;
        button_ok = databinding.btOk;
        channelSpinner = databinding.spinnerChannel;

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shared by every control button, it finds the pressed view by identity in a fixed order
        // and sends the matching command; a view that matches none of the branches sends nothing.
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == button_channelUp) {
                    mMode.actionControl(AvViewModelControl.controlType.CHANNEL_UP);
                } else if (v == button_channelDown) {
                    mMode.actionControl(AvViewModelControl.controlType.CHANNEL_DOWN);
                } else if (v == button_volUp) {
                    mMode.actionControl(AvViewModelControl.controlType.VOL_UP);
                } else if (v == button_volDown) {
                    mMode.actionControl(AvViewModelControl.controlType.VOL_DOWN);
                } else if (v == button_power) {
                    mMode.actionControl(AvViewModelControl.controlType.POWER);
                } else if (v == button_mute) {
                    mMode.actionControl(AvViewModelControl.controlType.MUTE);
                } else if (v == button_rewind) {
                    mMode.actionControl(AvViewModelControl.controlType.REWIND);
                } else if (v == button_stop) {
                    mMode.actionControl(AvViewModelControl.controlType.STOP);
                } else if (v == button_pause) {
                    mMode.actionControl(AvViewModelControl.controlType.PAUSE);
                } else if (v == button_play) {
                    mMode.actionControl(AvViewModelControl.controlType.PLAY);
                } else if (v == button_fastforward) {
                    mMode.actionControl(AvViewModelControl.controlType.FASTFORWARD);
                } else if (v == keyinButtonArray.get(0)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_0);
                } else if (v == keyinButtonArray.get(1)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_1);
                } else if (v == keyinButtonArray.get(2)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_2);
                } else if (v == keyinButtonArray.get(3)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_3);
                } else if (v == keyinButtonArray.get(4)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_4);
                } else if (v == keyinButtonArray.get(5)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_5);
                } else if (v == keyinButtonArray.get(6)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_6);
                } else if (v == keyinButtonArray.get(7)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_7);
                } else if (v == keyinButtonArray.get(8)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_8);
                } else if (v == keyinButtonArray.get(9)) {
                    mMode.actionControl(AvViewModelControl.controlType.KEYIN_9);
                } else if (v == button_normalUp) {
                    mMode.actionControl(AvViewModelControl.controlType.NORMAL_UP);
                } else if (v == button_normalDown) {
                    mMode.actionControl(AvViewModelControl.controlType.NORMAL_DOWN);
                } else if (v == button_normalLeft) {
                    mMode.actionControl(AvViewModelControl.controlType.NORMAL_LEFT);
                } else if (v == button_normalRight) {
                    mMode.actionControl(AvViewModelControl.controlType.NORMAL_RIGHT);
                } else if (v == button_av) {
                    mMode.actionControl(AvViewModelControl.controlType.AV);
                } else if (v == button_menu) {
                    mMode.actionControl(AvViewModelControl.controlType.MENU);
                } else if (v == button_exit) {
                    mMode.actionControl(AvViewModelControl.controlType.EXIT);
                } else if (v == button_record) {
                    mMode.actionControl(AvViewModelControl.controlType.RECORD);
                } else if (v == button_ok) {
                    mMode.actionControl(AvViewModelControl.controlType.OK);
                }
            }
        };

        // The spinner position later indexes chType.values(), so the entries in this array
        // resource must be listed in the same order as the enum constants.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.avir_channel, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        channelSpinner.setAdapter(adapter);
        // In spinner mode the channel name field is shown so the user can rename the selected
        // channel.
        if (channel == -1) {
            channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // The first report comes from the spinner's own layout, not from the user.
                private boolean initialLayout = true;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Skips the callback fired when the adapter is first attached, so only a real
                    // user choice sends a set-channel command.
                    if (initialLayout) {
                        initialLayout = false;
                        return;
                    }
                    // The position maps straight to an enum constant, so position 2 selects the
                    // third chType value.
                    mMode.actionSetChannel(AvViewModelControl.chType.values()[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            databinding.channelName.setVisibility(View.VISIBLE);
        } else {
            String channel_string;
            // The label uses the stored name for this channel when there is one; for example,
            // channel 3 with no stored name shows "AV IR#3".
            if (z_Data.multi_channel_name.get(channel) != null) {
                channel_string = "AV IR" + "(" + z_Data.multi_channel_name.get(channel) + ")";
            } else channel_string = "AV IR#" + channel;
            databinding.textView1.setText(channel_string);
            // With a fixed channel, the selector row and the name field are both hidden.
            databinding.selectChannelLayout.setVisibility(View.GONE);
            databinding.channelName.setVisibility(View.GONE);
        }
        button_channelUp.setOnClickListener(keyListener);
        button_channelDown.setOnClickListener(keyListener);
        button_volUp.setOnClickListener(keyListener);
        button_volDown.setOnClickListener(keyListener);
        button_power.setOnClickListener(keyListener);
        button_mute.setOnClickListener(keyListener);
        button_rewind.setOnClickListener(keyListener);
        button_stop.setOnClickListener(keyListener);
        button_pause.setOnClickListener(keyListener);
        button_play.setOnClickListener(keyListener);
        button_fastforward.setOnClickListener(keyListener);
        button_normalUp.setOnClickListener(keyListener);
        button_normalDown.setOnClickListener(keyListener);
        button_normalLeft.setOnClickListener(keyListener);
        button_normalRight.setOnClickListener(keyListener);
        button_av.setOnClickListener(keyListener);
        button_menu.setOnClickListener(keyListener);
        button_exit.setOnClickListener(keyListener);
        button_record.setOnClickListener(keyListener);
        button_ok.setOnClickListener(keyListener);
        // Renaming is sent only when the keyboard's Done action fires; see mOnSetNameListener.
        databinding.channelName.setOnEditorActionListener(mOnSetNameListener);
        // The digit buttons share the same listener, which tells them apart by their position in
        // keyinButtonArray.
        for (Button button : keyinButtonArray) {
            button.setOnClickListener(keyListener);
        }

        // The observer is tied to this activity's lifecycle, so status changes reach it only while
        // the screen is active and stop after it is destroyed.
        mMode.getCurrentStatus().observe(this, mType -> {
            this.mType = mType;
            switch (mType) {
                case TYPE_NORMAL:
                    Log.e("william", "TYPE_NORMAL");
                    if (load_dialog.isShowing()) {
                        load_dialog.dismiss();
                    }
                    // Channels up to 6 map to spinner position channel minus one; for example,
                    // channel 4 selects position 3. A larger channel resets the spinner and opens
                    // the blocking error dialog.
                    if (mMode.getCurrentChannel() <= 6) {
                        channelSpinner.setSelection(mMode.getCurrentChannel() - 1);
                        // The name is looked up by channel number in the device data, the same map
                        // the rename listener writes to.
                        databinding.channelName.setText(z_Data.multi_channel_name.get(mMode.getCurrentChannel()));
                        // Sets the name field's keyboard action to Done, the action
                        // mOnSetNameListener handles.
                        databinding.channelName.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    } else {
                        channelSpinner.setSelection(0);
                        showChannelDataErrorDialog();
                    }
                    break;
                case TYPE_LOADING:
                    Log.e("william", "TYPE_LOADING");
                    // Only shown when not already visible, so repeated loading updates do not
                    // stack dialogs.
                    if (!load_dialog.isShowing()) {
                        load_dialog.show();
                    }
                    break;
                case TYPE_FAIL:
                    Log.e("william", "TYPE_FAIL");
                    // A failure shows a short toast and then sets the status back to TYPE_NORMAL.
                    Toast.makeText(AvIrExtenderControl.this, R.string.settings_updated_failed, Toast.LENGTH_SHORT).show();
                    mMode.setStatus(AvViewModelControl.AvType.TYPE_NORMAL);
                    break;
            }
        });
        // This runs after the observer is registered so the status change from this request is
        // observed; in fixed-channel mode the channel is already known and no request is made.
        if (channel == -1)
            mMode.actionGetChannel();
    }

    /**
     * Handles only the Done action: it hides the keyboard, clears focus, sends the new name
     * through the view model, and stores it in the local device data under the current channel. It
     * returns true only for Done, so other editor actions fall through to default handling.
     */
    TextView.OnEditorActionListener mOnSetNameListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(databinding.channelName.getWindowToken(), 0); //強制隱藏鍵盤
                databinding.channelName.clearFocus();
                mMode.actionSetChannelName(databinding.channelName.getText().toString());
                // Writes the name into the local map as well, so the TYPE_NORMAL branch shows it
                // when it next reads the map.
                z_Data.multi_channel_name.put(mMode.getCurrentChannel(), databinding.channelName.getText().toString());
                handled = true;
            }
            return handled;
        }
    };

    /**
     * The dialog cannot be cancelled, so the user must press OK, which closes this activity
     * instead of leaving the panel open with channel data it cannot map to the spinner.
     */
    private void showChannelDataErrorDialog() {
        new AlertDialogiOSLike(AvIrExtenderControl.this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setCancelable(false)
                .setTitle(R.string.error)
                .setMessage(R.string.avirextender_channel_error)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .create().show();
    }
}
