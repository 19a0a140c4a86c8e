/*
 * Shows and edits one room's weekly thermostat schedule, backed by RoomScheduleViewModel. onCreate
 * binds the layout and the seven day timelines, shows a loading dialog and registers LiveData
 * observers. When the schedule-loaded event fires, the page stores the view model's
 * ThermostatScheduleInfo in scheduleInfo and only then wires click listeners and draws the header,
 * temperature labels and timelines from it. Edits are sent to the view model, after which the page
 * redraws from scheduleInfo and reveals the update button; saving closes the page only when the
 * view model reports success. Day indices 0 to 6 mean Sunday to Saturday in every method here.
 */
package com.cydenex.mCamView2.ThermostatSchedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.nativ.eric.CustomColorfulBar;
import com.nativ.eric.TimelineDataManager;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.RoomSchedulePageViewBinding;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.viewmodel.RoomScheduleViewModel;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import java.util.ArrayList;

public class RoomSchedulePage extends FragmentActivity {
    /**
     * 1440 is 24 × 60; it is passed as the span of every TimelineDataManager, whose points are
     * given as an hour and a minute.
     */
    private static final float totalSpan = 1440;
    private static final int SEEKBAR_MAX = 100;
    /**
     * Holds the ids of the checked day boxes in the copy dialog; since each box's id is set to its
     * day index, the entries are day indices. showCopyDialog clears it each time it opens.
     */
    private ArrayList<Integer> selectedCameraIndex = new ArrayList<>();

    private RoomScheduleViewModel viewModel;
    private RoomSchedulePageViewBinding binding;
    private LoadingDialog loadingDialog;
    private ThermostatScheduleInfo scheduleInfo;

    private CustomColorfulBar timelineSun;
    private CustomColorfulBar timelineMon;
    private CustomColorfulBar timelineTues;
    private CustomColorfulBar timelineWed;
    private CustomColorfulBar timelineThur;
    private CustomColorfulBar timelineFri;
    private CustomColorfulBar timelineSat;

    /**
     * Keeps selectedCameraIndex in step with the checkboxes. Example: copying from Tuesday (2) and
     * checking Sunday then Friday gives [0, 5]; unchecking Sunday removes only the first matching
     * entry and returns, leaving [5].
     */
    private CompoundButton.OnCheckedChangeListener selectCameraListener = (buttonView, isChecked) -> {
        if (!isChecked) {
            for (int i = 0; i < selectedCameraIndex.size(); ++i) {
                // Both sides are compared as int values here, because the Integer from the list is
                // unboxed to match getId().
                if (selectedCameraIndex.get(i) == buttonView.getId()) {
                    selectedCameraIndex.remove(i);
                    return;
                }
            }
        }  else {
            selectedCameraIndex.add(buttonView.getId());
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init ViewModel
        viewModel = ViewModelProviders.of(this).get(RoomScheduleViewModel.class);

        // Init DataBinding
        binding = DataBindingUtil.setContentView(this, R.layout.room_schedule_page_view);

        // Each day's CustomColorfulBar is kept in its own field so that drawTimelineLayout and the
        // click listeners can reach it by day index.
        timelineMon = findViewById(R.id.timeLayoutMon);
        timelineTues = findViewById(R.id.timeLayoutTues);
        timelineWed = findViewById(R.id.timeLayoutWed);
        timelineThur = findViewById(R.id.timeLayoutThur);
        timelineFri = findViewById(R.id.timeLayoutFri);
        timelineSat = findViewById(R.id.timeLayoutSat);
        timelineSun = findViewById(R.id.timeLayoutSun);

        timelineMon.setNullDataString(getResources().getString(R.string.not_set_data));
        timelineTues.setNullDataString(getResources().getString(R.string.not_set_data));
        timelineWed.setNullDataString(getResources().getString(R.string.not_set_data));
        timelineThur.setNullDataString(getResources().getString(R.string.not_set_data));
        timelineFri.setNullDataString(getResources().getString(R.string.not_set_data));
        timelineSat.setNullDataString(getResources().getString(R.string.not_set_data));
        timelineSun.setNullDataString(getResources().getString(R.string.not_set_data));

        // Unsaved edits are signalled by the update button being visible; if so, the back button
        // asks before leaving. Choosing yes does not finish here: the page closes only when the
        // save observer in initEvents sees SUCCESS.
        binding.roomName.setText(viewModel.getSelectedRoomName());
        binding.backBt.setOnClickListener(v -> {
            if (binding.updateBt.getVisibility() == View.VISIBLE) {
                new AlertCustomDialog(this)
                        .setMessage(R.string.do_you_want_save)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            viewModel.updateRoomScheduleInfo();
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> {
                            finish();
                        })
                        .create().show();
            } else {
                finish();
            }
        });

        // The loading dialog is shown before the observers are registered; both the loaded and the
        // error observers dismiss it.
        initLoadingDialog();
        initEvents();
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, Gravity.CENTER);
        loadingDialog.setAnimatorStartDelay(0);
        loadingDialog.show();
    }

    private void initEvents() {
        // This observer is the point at which scheduleInfo first becomes non-null. Every method
        // below that reads scheduleInfo without a null check depends on having been called from
        // here or from listeners registered here.
        viewModel.getOnGetThermostatScheduleComplete().observe(this, v -> {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            scheduleInfo = viewModel.getScheduleInfo();
            // The toggle is set before initClickListeners attaches its change listener, so this
            // first setChecked call on load does not call setScheduleEnable.
            if(scheduleInfo.getEnabled()==0){
                binding.enableToggleButton.setChecked(false);
                binding.controlScheduleLayouts.setVisibility(View.GONE);
            }else{
                binding.enableToggleButton.setChecked(true);
                binding.controlScheduleLayouts.setVisibility(View.VISIBLE);
            }
            // Runs before selectTemperatureIcon, which reads the setpoint type to choose the hot
            // and cool icons.
            if(scheduleInfo.getSetpointType()==0){
                //Force change to '1' if the setpoint type is 0.
                viewModel.setTemperatureHotOrCool(1);
            }
            // Listeners are wired only after data arrives because their handlers dereference
            // scheduleInfo.
            initClickListeners();
            selectTemperatureScale();
            selectTemperatureIcon();
            initScheduleModeLayout();
            initTimelineLayout();
            refreshTemperatureText();
        });

        // On load failure the dialog's OK button finishes the activity, so the page is never shown
        // without data.
        viewModel.getOnGetThermostatScheduleError().observe(this, v -> {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            showGetFailedDialog();
        });

        // Only a SUCCESS status closes the page; any other status keeps the user on it with the
        // edits still in place.
        viewModel.getOnSetParametersFinish().observe(this, updatestatus -> {
            if(updatestatus == RoomScheduleViewModel.UPDATESTATUS.SUCCESS){
                finish();
            }else{
                showUpdateFailedDialog();
            }
        });

        // Fired after a temperature value changes, so the labels, the timeline temperature text
        // and the update button all follow.
        viewModel.getRefreshTemperatureValues().observe(this, v -> {
            refreshTemperatureText();
            initTimelineLayout();
            showUpdateButton();
        });

        binding.autoHouseModeText.setSelected(true);
    }

    private void initScheduleModeLayout(){
        // Type 0 shows the house-mode layout and hides the timelines; any other value shows the
        // timelines and hides the house-mode guide.
        if(scheduleInfo.getScheduleType() == 0){
            binding.scheduleSettingText.setText(R.string.thermostat_schedule_by_house_mode);
            // Text longer than 25 characters is shrunk to 16sp. The size is never set back, so a
            // later switch to shorter text keeps 16sp.
            if(((String)binding.scheduleSettingText.getText()).length()>25){
                binding.scheduleSettingText.setTextSize(16);
            }
            binding.checkAuto.setVisibility(View.VISIBLE);
            binding.checkSchedule.setVisibility(View.INVISIBLE);
            binding.timelineTotalLayout.setVisibility(View.GONE);
            binding.guideOfHouseMode.setVisibility(View.VISIBLE);
        }else{
            binding.scheduleSettingText.setText(R.string.thermostat_schedule_by_setting);
            if(((String)binding.scheduleSettingText.getText()).length()>25){
                binding.scheduleSettingText.setTextSize(16);
            }
            binding.checkAuto.setVisibility(View.INVISIBLE);
            binding.checkSchedule.setVisibility(View.VISIBLE);
            binding.timelineTotalLayout.setVisibility(View.VISIBLE);
            binding.guideOfHouseMode.setVisibility(View.GONE);
        }
    }

    private void initTimelineLayout(){
        // The null check matters because onActivityResult and the refresh observer can call this
        // method too. The list order gives the day: entry 0 draws Sunday and entry 6 Saturday.
        if(null!=scheduleInfo){
            if(scheduleInfo.getDayScheduleInfos().size()>0){
                int dayIndex = 0;
                for(DayScheduleInfo dayScheduleInfo: scheduleInfo.getDayScheduleInfos()){
                    drawTimelineLayout(dayIndex, dayScheduleInfo);
                    dayIndex++;
                }
            }
        }
    }

    /**
     * Maps a house-mode byte to a color resource id, not a resolved color value. Masking with 0xFF
     * turns the signed byte into 0 to 255, so a stored byte of -1 reaches case 255; unknown values
     * fall back to pink.
     */
    private int parseColor(byte houseMode){
        int color ;
        switch(houseMode & 0xFF){
            case 1:
                color = R.color.timelineblue;
                break;
            case 2:
                color = R.color.timelinegrey;
                break;
            case 4:
                color = R.color.timelinered;
                break;
            case 8:
                color = R.color.timelinegreen;
                break;
            case 255:
                color = R.color.timelinedarkyellow;
                break;
            default:
                color = R.color.timelinepink;
                break;
        }
        return color;
    }

    /**
     * Modes 1, 2 and 4 read the shared temperatures in house-mode slots 0, 1 and 2, mode 255 uses
     * the point's own temperature, and any other mode, mode 8 included, gives "0". Example: mode 2
     * with slot 1 holding 21 and scale 0 gives "21°C".
     */
    private String parseTemperature(SetPointInfo setPointInfo){
        String temperature = "";
        switch(setPointInfo.getHouseMode()&0xFF){
            case 1:
                temperature = temperature + String.valueOf(scheduleInfo.getHouseMode()[0] & 0xff);
                break;
            case 2:
                temperature = temperature + String.valueOf(scheduleInfo.getHouseMode()[1] & 0xff);
                break;
            case 4:
                temperature = temperature + String.valueOf(scheduleInfo.getHouseMode()[2] & 0xff);
                break;
            case 255:
                temperature = temperature + String.valueOf(setPointInfo.getTemperature()& 0xff);
                break;
            default:
                temperature = temperature + "0";
                break;
        }
        if (scheduleInfo.getTemperatureScale() == 0) {
            temperature = temperature + "°C";
        } else {
            temperature = temperature + "°F";
        }
        return temperature;
    }

    /**
     * Builds the day's timeline from its first getNumPoints() set points, so that count must not
     * exceed the size of getSetPoints(), or get(i) throws. Each point supplies its hour, minute,
     * color id and label text. A day index outside 0 to 6 builds the data but draws nothing.
     */
    private void drawTimelineLayout(int day, DayScheduleInfo dayScheduleInfo){
        TimelineDataManager tm = new TimelineDataManager(totalSpan,SEEKBAR_MAX);
        for(int i = 0 ; i < dayScheduleInfo.getNumPoints() ; i++){
            tm.addTimeData(dayScheduleInfo.getSetPoints().get(i).getHour(),dayScheduleInfo.getSetPoints().get(i).getMin(),
                    parseColor(dayScheduleInfo.getSetPoints().get(i).getHouseMode()),
                    parseTemperature(dayScheduleInfo.getSetPoints().get(i)));
        }
        switch(day){
            case 0:
                timelineSun.inputTimelineData(tm.getItemArrayList());
                // invalidate() is called after new data is passed in so that the bar redraws with
                // it.
                timelineSun.invalidate();
                break;
            case 1:
                timelineMon.inputTimelineData(tm.getItemArrayList());
                timelineMon.invalidate();
                break;
            case 2:
                timelineTues.inputTimelineData(tm.getItemArrayList());
                timelineTues.invalidate();
                break;
            case 3:
                timelineWed.inputTimelineData(tm.getItemArrayList());
                timelineWed.invalidate();
                break;
            case 4:
                timelineThur.inputTimelineData(tm.getItemArrayList());
                timelineThur.invalidate();
                break;
            case 5:
                timelineFri.inputTimelineData(tm.getItemArrayList());
                timelineFri.invalidate();
                break;
            case 6:
                timelineSat.inputTimelineData(tm.getItemArrayList());
                timelineSat.invalidate();
                break;
        }
    }


    private void showGetFailedDialog() {
        new AlertCustomDialog(this)
                .setTitle(R.string.geteao_get_email_alarm_on_off_settings_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    finish();
                })
                .setCancelButtonGone().create().show();
    }

    /**
     * The OK handler is empty on purpose: the dialog only reports the failure and leaves the page
     * open, so the user can retry with the update button.
     */
    private void showUpdateFailedDialog() {
        new AlertCustomDialog(this)
                .setTitle(R.string.setsettings_set_video_settings_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                })
                .setCancelButtonGone().create().show();
    }

    /**
     * The update button doubles as the unsaved-changes flag that the back button checks; once
     * shown it is not hidden again on this page.
     */
    private void showUpdateButton() {
        if (binding.updateBt.getVisibility() != View.VISIBLE) {
            binding.updateBt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * House-mode slots 0 to 3 hold the home, sleep, away and wake temperatures. The 0xff mask
     * reads them as unsigned, so a stored byte of -56 is shown as 200.
     */
    private void refreshTemperatureText() {
        if (scheduleInfo.getTemperatureScale() == 0) {
            binding.homeTemperatureValue.setText((scheduleInfo.getHouseMode()[0] & 0xff) + "°C");
            binding.sleepTemperatureValue.setText((scheduleInfo.getHouseMode()[1] & 0xff) + "°C");
            binding.awayTemperatureValue.setText((scheduleInfo.getHouseMode()[2] & 0xff) + "°C");
            binding.wakeTemperatureValue.setText((scheduleInfo.getHouseMode()[3] & 0xff) + "°C");
        } else {
            binding.homeTemperatureValue.setText((scheduleInfo.getHouseMode()[0] & 0xff) + "°F");
            binding.sleepTemperatureValue.setText((scheduleInfo.getHouseMode()[1] & 0xff) + "°F");
            binding.awayTemperatureValue.setText((scheduleInfo.getHouseMode()[2] & 0xff) + "°F");
            binding.wakeTemperatureValue.setText((scheduleInfo.getHouseMode()[3] & 0xff) + "°F");
        }
    }

    private void initClickListeners() {
        // An explicit save; the result arrives through the onSetParametersFinish observer.
        binding.updateBt.setOnClickListener(v -> {
            viewModel.updateRoomScheduleInfo();
        });

        // Toggles the picker that lists the two schedule modes.
        binding.scheduleSetting.setOnClickListener(v -> {
            if(binding.switchModeLayout.getVisibility() != View.VISIBLE){
                binding.switchModeLayout.setVisibility(View.VISIBLE);
            }else{
                binding.switchModeLayout.setVisibility(View.GONE);
            }
        });

        // Picking a mode closes the picker, sends the type to the view model, flags the change and
        // rebuilds the layout. initScheduleModeLayout reads the type from scheduleInfo, not from
        // the view model.
        binding.autoHouseMode.setOnClickListener(v -> {
            binding.switchModeLayout.setVisibility(View.GONE);
            viewModel.setScheduleType(0);
            showUpdateButton();
            initScheduleModeLayout();
            initTimelineLayout();
        });

        binding.autoSchedule.setOnClickListener(v -> {
            binding.switchModeLayout.setVisibility(View.GONE);
            viewModel.setScheduleType(1);
            showUpdateButton();
            initScheduleModeLayout();
            initTimelineLayout();
        });

        // Only this handler writes the enable flag into the view model; unlike the other controls
        // it does not reveal the update button.
        binding.enableToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.setScheduleEnable(isChecked);
            if(isChecked){
                binding.controlScheduleLayouts.setVisibility(View.VISIBLE);
            }else{
                binding.controlScheduleLayouts.setVisibility(View.GONE);
            }

        });

        // Setpoint type 1 means hot and 2 means cool, the same values selectTemperatureIcon
        // checks.
        binding.temperatureHot.setOnClickListener(v -> {
            viewModel.setTemperatureHotOrCool(1);
            selectTemperatureIcon();
            showUpdateButton();
        });

        binding.temperatureCool.setOnClickListener(v -> {
            viewModel.setTemperatureHotOrCool(2);
            selectTemperatureIcon();
            showUpdateButton();
        });

        // Timelines are redrawn because every timeline label ends in the °C or °F suffix of the
        // current scale.
        binding.temperatureScaleBt.setOnClickListener(v -> {
            viewModel.setTemperatureScale();
            selectTemperatureScale();
            showUpdateButton();
            initTimelineLayout();
        });

        // The four add buttons and four less buttons pass the same slot indices 0 to 3 that
        // refreshTemperatureText reads. The labels are refreshed through the
        // getRefreshTemperatureValues observer, not here.
        binding.homeAdd.setOnClickListener(v -> {
            viewModel.addTemperature(0);
        });
        binding.sleepAdd.setOnClickListener(v -> {
            viewModel.addTemperature(1);
        });
        binding.awayAdd.setOnClickListener(v -> {
            viewModel.addTemperature(2);
        });
        binding.wakeAdd.setOnClickListener(v -> {
            viewModel.addTemperature(3);
        });
        binding.homeLess.setOnClickListener(v -> {
            viewModel.lessTemperature(0);
        });
        binding.sleepLess.setOnClickListener(v -> {
            viewModel.lessTemperature(1);
        });
        binding.awayLess.setOnClickListener(v -> {
            viewModel.lessTemperature(2);
        });
        binding.wakeLess.setOnClickListener(v -> {
            viewModel.lessTemperature(3);
        });

        // A tap opens the detail page for that day; a long press opens the copy dialog for it.
        timelineSun.setOnClickListener(v -> { gotoDetailPage(0);});

        timelineMon.setOnClickListener(v -> { gotoDetailPage(1);});

        timelineTues.setOnClickListener(v -> { gotoDetailPage(2);});

        timelineWed.setOnClickListener(v -> { gotoDetailPage(3);});

        timelineThur.setOnClickListener(v -> { gotoDetailPage(4);});

        timelineFri.setOnClickListener(v -> { gotoDetailPage(5);});

        timelineSat.setOnClickListener(v -> { gotoDetailPage(6);});

        timelineSun.setOnLongClickListener(v -> {
            showCopyDialog(0);
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
        timelineMon.setOnLongClickListener(v -> {
            showCopyDialog(1);
            return true;
        });
        timelineTues.setOnLongClickListener(v -> {
            showCopyDialog(2);
            return true;
        });
        timelineWed.setOnLongClickListener(v -> {
            showCopyDialog(3);
            return true;
        });
        timelineThur.setOnLongClickListener(v -> {
            showCopyDialog(4);
            return true;
        });
        timelineFri.setOnLongClickListener(v -> {
            showCopyDialog(5);
            return true;
        });
        timelineSat.setOnLongClickListener(v -> {
            showCopyDialog(6);
            return true;
        });
    }


    /**
     * The day index goes in the "day" extra. Request code 32 must match the check in
     * onActivityResult, which redraws the timelines on return.
     */
    private void gotoDetailPage(int day) {
        Intent intent = new Intent();
        intent.putExtra("day", day);
        intent.setClass(RoomSchedulePage.this, RoomScheduleDetailPage.class);
        startActivityForResult(intent, 32);
    }



    private void selectTemperatureScale(){
        if (scheduleInfo.getTemperatureScale() == 0) {
            binding.temperatureScaleBt.setBackgroundResource(R.drawable.temperature_scale_c);
        } else {
            binding.temperatureScaleBt.setBackgroundResource(R.drawable.temperature_scale_f);
        }
    }

    private void selectTemperatureIcon(){
        if (scheduleInfo.getSetpointType() == 1) {
            binding.temperatureCool.setBackgroundResource(R.drawable.cool_disable);
            binding.temperatureHot.setBackgroundResource(R.drawable.hot_enable);
        } else {
            binding.temperatureCool.setBackgroundResource(R.drawable.cool_enable);
            binding.temperatureHot.setBackgroundResource(R.drawable.hot_disable);
        }
    }

    /**
     * Builds one checkbox per day except the source day and sends the chosen days to the view
     * model. Checkbox ids are the day indices, which is how selectCameraListener records them.
     */
    private void showCopyDialog(int dayIndex) {
        selectedCameraIndex.clear();
        LinearLayout scrollLinearLayout;

        // Inflated with no parent because the view is handed to the dialog through setView.
        final View serverPortHintView = LayoutInflater.from(this).inflate(R.layout.zwave_room_edit_settings_page, null);

        scrollLinearLayout = serverPortHintView.findViewById(R.id.scroll_layout);
        CheckBox[] cb = new CheckBox[7];

        for(int i=0;i<7;i++){
            if(dayIndex != i){
                cb[i] = new CheckBox(this);
                cb[i].setId(i);
                cb[i].setOnCheckedChangeListener(selectCameraListener);
                cb[i].setText(parseDaysString(i));
                scrollLinearLayout.addView(cb[i]);
            }
        }
        String title = getResources().getString(R.string.schedule_data_copy) +
                " " + parseDaysString(dayIndex) +
                " " + getResources().getString(R.string.schedule_data_copy_select);

        new AlertCustomDialog(this)
                .setTitle(title)
                .setView(serverPortHintView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    // With no day checked, an error dialog is shown; its OK button reopens the
                    // copy dialog for the same source day, which starts again with an empty
                    // selection.
                    if(selectedCameraIndex.size()>0){
                        viewModel.copySchedule(dayIndex, selectedCameraIndex);
                    }else{
                        new AlertCustomDialog(this)
                                .setTitle(R.string.schedule_schedule_select_day_error_info)
                                .setPositiveButton(R.string.ok, (il, ij) -> {
                                    showCopyDialog(dayIndex);
                                })
                                .setCancelButtonGone().create().show();
                    }
                }).create().show();
    }
    /**
     * Returns the localized day name for 0 to 6 (Sunday to Saturday), or an empty string for any
     * other index.
     */
    private String parseDaysString(int index){
        String days= "";
        switch(index){
            case 0:
                days = getResources().getString(R.string.schedule_schedule_sun);
                break;
            case 1:
                days = getResources().getString(R.string.schedule_schedule_mon);
                break;
            case 2:
                days = getResources().getString(R.string.schedule_schedule_tue);
                break;
            case 3:
                days = getResources().getString(R.string.schedule_schedule_wed);
                break;
            case 4:
                days = getResources().getString(R.string.schedule_schedule_thu);
                break;
            case 5:
                days = getResources().getString(R.string.schedule_schedule_fri);
                break;
            case 6:
                days = getResources().getString(R.string.schedule_schedule_sat);
                break;
        }
        return days;
    }

    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // Result code 100 marks the update button as needing a save; the timelines are redrawn
        // from scheduleInfo whatever the result code.
        if(requestCode== 32) {
            if (resultCode == 100) {
                binding.updateBt.setVisibility(View.VISIBLE);
            }
            initTimelineLayout();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
