/*
 * Lets the user pick a time slot and either a preset house mode or a manual temperature for a
 * thermostat schedule, then submit it. All state lives in RoomScheduleSelectTimeViewModel, and the
 * views are redrawn from it: onCreate fills a default slot on a first start in add mode, wires the
 * click handlers, draws the times, preset temperatures and mode check marks, then subscribes to
 * two view-model events. Mode and temperature clicks go to the view model, while time changes go
 * through a picker dialog whose confirm callback writes back only the fields that changed. The
 * update button runs three checks in order before submitting, and the page closes with RESULT_OK
 * when the finish event arrives.
 */
package com.cydenex.mCamView2.ThermostatSchedule;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ScheduleSelectTimeLayoutBinding;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.viewmodel.RoomScheduleSelectTimeViewModel;

import java.util.Date;

public class ScheduleSelectTimePage extends FragmentActivity {

    /**
     * Generated binding for schedule_select_time_layout; every view in this page is reached
     * through it.
     */
    private ScheduleSelectTimeLayoutBinding binding;

    /**
     * Holds the slot being edited (start and end times, selected mode, manual temperature) and the
     * schedule info that supplies the temperature scale and preset values.
     */
    private RoomScheduleSelectTimeViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the layout and returns its binding, so this must run before any init method
        // touches binding.
        binding = DataBindingUtil.setContentView(this, R.layout.schedule_select_time_layout);

        // ViewModelProviders.of(this) returns the same instance after a configuration change, so
        // the slot survives activity recreation.
        viewModel = ViewModelProviders.of(this).get(RoomScheduleSelectTimeViewModel.class);

        // In edit mode only the title changes; the start and end times stay as the view model
        // already holds them.
        if(viewModel.getMode() == RoomScheduleSelectTimeViewModel.MODE.EDITMODE){
            binding.titleTextView.setText(R.string.edit_time_slot);
        }else if(savedInstanceState == null){
            Date now = new Date();
            viewModel.setStartHour(now.getHours());
            viewModel.setStartMin(now.getMinutes());

            // In add mode the current minute is rounded up to the next quarter hour, and a whole
            // hour keeps 0. For example, 10:07 becomes 10:15 and 10:16 becomes 10:30. Minutes 46
            // to 59 go down to :45, so the start never moves into the next hour (or past 23:45).
            if(viewModel.getStartMin() > 0 && viewModel.getStartMin() <= 15){
                viewModel.setStartMin(15);
            } else if(viewModel.getStartMin() > 15 && viewModel.getStartMin() <= 30){
                viewModel.setStartMin(30);
            }else if(viewModel.getStartMin() > 30 && viewModel.getStartMin() <= 45){
                viewModel.setStartMin(45);
            } else if(viewModel.getStartMin() > 45 && viewModel.getStartMin() <= 59){
                viewModel.setStartMin(45);
            }else{
                viewModel.setStartMin(0);
            }

            // The end defaults to one quarter hour after the rounded start: 10:15 gives 10:30, and
            // 10:45 gives 11:00 through hour+1. At 23:50 the start becomes 23:45 and the end is
            // stored as hour 24, minute 0.
            viewModel.setEndHour(viewModel.getStartHour());
            if(viewModel.getStartMin() >= 0 && viewModel.getStartMin() < 15){
                viewModel.setEndMin(15);
            } else if(viewModel.getStartMin() >= 15 && viewModel.getStartMin() < 30){
                viewModel.setEndMin(30);
            }else if(viewModel.getStartMin() >= 30 && viewModel.getStartMin() < 45){
                viewModel.setEndMin(45);
            } else if(viewModel.getStartMin() >= 45 && viewModel.getStartMin() <= 59){
                viewModel.setEndHour(viewModel.getStartHour()+1);
                viewModel.setEndMin(0);
            }else{
                viewModel.setEndMin(0);
            }
        }

        initClickListener();

        initTimesText();

        initModesTemperatureValues();

        selectModesUI();

        // Runs after the other drawing so that the floor defaults are applied before the manual
        // value is first shown.
        initManualSettingTemperature();

        initObserverEvents();
    }

    /**
     * A scale of 0 is drawn as Celsius and any other value as Fahrenheit. A value below 10 °C is
     * replaced by 24, and a value below 50 °F by 75. Because this also runs after each plus or
     * minus press, a press that leaves 9 °C makes the value jump to 24 °C.
     */
    private void initManualSettingTemperature(){
        if(viewModel.getThermostatScheduleInfo().getTemperatureScale() == 0){
            if(viewModel.getSetTemperature() < 10){
                viewModel.setSetTemperature(24);
            }
            binding.manualTemperatureValue.setText(String.valueOf(viewModel.getSetTemperature())+"°C");
        }else{
            if(viewModel.getSetTemperature() < 50){
                viewModel.setSetTemperature(75);
            }
            binding.manualTemperatureValue.setText(String.valueOf(viewModel.getSetTemperature())+"°F");
        }
    }

    private void initObserverEvents() {
        // Mode clicks only call the view model, so when this event fires the check marks are
        // redrawn here and the update button is revealed.
        viewModel.getDoRefreshUIEvent().observe(this, doRefresh ->{
           binding.updateBtn.setVisibility(View.VISIBLE);
           selectModesUI();
        });

        // Returns RESULT_OK to the caller and closes the page.
        viewModel.getUpdateDataInfoFinishEvent().observe(this, forSet ->{
            setResult(RESULT_OK);
            finish();
        });
    }

    private void initClickListener(){
        binding.backBt.setOnClickListener(view -> {
            finish();
        });

        // The checks run in a fixed order: time logic, then a selected mode, then whether more
        // data can be added. The first one that fails shows its dialog and stops the chain, and
        // updateSetInfoData is called only when all three pass.
        binding.updateBtn.setOnClickListener(view ->{

            if(viewModel.checkTimesLogic()){
                if(viewModel.checkSelectedMode()){
                    if(viewModel.canSetData()){
                        viewModel.updateSetInfoData();
                    }else{
                        showAddTooMuchDialog();
                    }
                }else{
                    showNotSelectThermostatModeDialog();
                }

            }else{
                showTimeErrorDialog();
            }

        });

        binding.startTimeLayout.setOnClickListener(view ->{
            createSelectTimeDialog(true, viewModel.getStartHour(), viewModel.getStartMin());
        });

        binding.endTimeLayout.setOnClickListener(view ->{
            createSelectTimeDialog(false, viewModel.getEndHour(), viewModel.getEndMin());
        });

        // The mode codes are single bits 0x01, 0x02, 0x04 and 0x08 for the presets, plus 0xFF for
        // manual. selectModesUI and parseTemperature switch on these same values.
        binding.homeLayouts.setOnClickListener(view ->{
            viewModel.changeHouseModeValue(0x01);
        });

        binding.sleepLayouts.setOnClickListener(view ->{
            viewModel.changeHouseModeValue(0x02);
        });

        binding.awayLayouts.setOnClickListener(view ->{
            viewModel.changeHouseModeValue(0x04);
        });

        binding.wakeLayouts.setOnClickListener(view ->{
            viewModel.changeHouseModeValue(0x08);
        });

        binding.manualLayouts.setOnClickListener(view ->{
            viewModel.changeHouseModeValue(0xFF);
        });

        // After the step, initManualSettingTemperature redraws the value and applies the floor
        // default if the step went below it.
        binding.temperatureAdd.setOnClickListener(view ->{
            viewModel.addCustomTemperature();
            initManualSettingTemperature();

            showUpdateButton();
        });

        binding.temperatureLess.setOnClickListener(view ->{
            viewModel.lessCustomTemperature();
            initManualSettingTemperature();

            showUpdateButton();
        });
    }

    /**
     * A temperature press reveals the update button only while manual mode (0xFF) is selected. In
     * a preset mode the value still changes, but the button keeps its current visibility.
     */
    private void showUpdateButton(){
        if(viewModel.getSelectedMode() == 0xFF){
            binding.updateBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This dialog and the two below cannot be cancelled and show only an OK button with an empty
     * handler, so closing one leaves the user on the page with the inputs unchanged.
     */
    private void showAddTooMuchDialog(){
        new AlertCustomDialog(this)
                .setTitle(R.string.schedule_data_out_of_range_title)
                .setMessage(R.string.schedule_data_out_of_range)
                .setCancelable(false)
                .setCancelButtonGone()
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                })
                .create().show();
    }

    private void showNotSelectThermostatModeDialog(){
        new AlertCustomDialog(this)
                .setTitle(R.string.error)
                .setMessage(R.string.not_select_thermostat_mode)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                })
                .setCancelButtonGone()
                .create().show();
    }

    private void showTimeErrorDialog(){
        new AlertCustomDialog(this)
                .setTitle(R.string.error)
                .setMessage(R.string.schedule_schedule_time_error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                })
                .setCancelButtonGone()
                .create().show();
    }

    /**
     * For a known mode code, exactly the matching check mark is visible. Any other value, such as
     * no selection yet, hides all five.
     */
    private void selectModesUI(){
        switch (viewModel.getSelectedMode()){
            case 0x01://home mode

                binding.homeChecked.setVisibility(View.VISIBLE);
                binding.sleepChecked.setVisibility(View.INVISIBLE);
                binding.awayChecked.setVisibility(View.INVISIBLE);
                binding.wakeChecked.setVisibility(View.INVISIBLE);
                binding.manualChecked.setVisibility(View.INVISIBLE);

                break;
            case 0x02://sleep mode

                binding.homeChecked.setVisibility(View.INVISIBLE);
                binding.sleepChecked.setVisibility(View.VISIBLE);
                binding.awayChecked.setVisibility(View.INVISIBLE);
                binding.wakeChecked.setVisibility(View.INVISIBLE);
                binding.manualChecked.setVisibility(View.INVISIBLE);

                break;
            case 0x04://Away mode

                binding.homeChecked.setVisibility(View.INVISIBLE);
                binding.sleepChecked.setVisibility(View.INVISIBLE);
                binding.awayChecked.setVisibility(View.VISIBLE);
                binding.wakeChecked.setVisibility(View.INVISIBLE);
                binding.manualChecked.setVisibility(View.INVISIBLE);

                break;
            case 0x08://Wake mode

                binding.homeChecked.setVisibility(View.INVISIBLE);
                binding.sleepChecked.setVisibility(View.INVISIBLE);
                binding.awayChecked.setVisibility(View.INVISIBLE);
                binding.wakeChecked.setVisibility(View.VISIBLE);
                binding.manualChecked.setVisibility(View.INVISIBLE);

                break;
            case 0xFF://Manual mode

                binding.homeChecked.setVisibility(View.INVISIBLE);
                binding.sleepChecked.setVisibility(View.INVISIBLE);
                binding.awayChecked.setVisibility(View.INVISIBLE);
                binding.wakeChecked.setVisibility(View.INVISIBLE);
                binding.manualChecked.setVisibility(View.VISIBLE);

                break;
             default:
                 binding.homeChecked.setVisibility(View.INVISIBLE);
                 binding.sleepChecked.setVisibility(View.INVISIBLE);
                 binding.awayChecked.setVisibility(View.INVISIBLE);
                 binding.wakeChecked.setVisibility(View.INVISIBLE);
                 binding.manualChecked.setVisibility(View.INVISIBLE);
                 break;
        }
    }

    /**
     * Pads the hour and the minute to two digits each, so hour 9 and minute 5 show as "09:05",
     * while 10:30 is shown unchanged.
     */
    private void initTimesText(){
        String stime = "";

        if(viewModel.getStartHour() < 10){
            stime = "0"+String.valueOf(viewModel.getStartHour())+":";
        }else{
            stime = String.valueOf(viewModel.getStartHour())+":";
        }

        if(viewModel.getStartMin()<10){
            stime += "0"+String.valueOf(viewModel.getStartMin());
        }else{
            stime += String.valueOf(viewModel.getStartMin());
        }

        binding.startTimeText.setText(stime);

        String etime = "";

        if(viewModel.getEndHour() < 10){
            etime = "0"+String.valueOf(viewModel.getEndHour())+":";
        }else{
            etime = String.valueOf(viewModel.getEndHour())+":";
        }

        if(viewModel.getEndMin()<10){
            etime += "0"+String.valueOf(viewModel.getEndMin());
        }else{
            etime += String.valueOf(viewModel.getEndMin());
        }

        binding.endTimeText.setText(etime);
    }

    private void initModesTemperatureValues(){
        binding.homeTemperatureValue.setText(parseTemperature(0x01));

        binding.sleepTemperatureValue.setText(parseTemperature(0x02));

        binding.awayTemperatureValue.setText(parseTemperature(0x04));

        binding.wakeTemperatureValue.setText(parseTemperature(0x08));
    }

    /**
     * Builds a label such as "[22°C]". For a preset mode it reads houseMode at index 0 to 3 (home,
     * sleep, away, wake) and masks the byte with 0xFF so it prints as 0 to 255; a byte Java holds
     * as -56 shows as 200. Only preset labels get the brackets.
     */
    private String parseTemperature(int modeValue){

        byte[] houseMode = viewModel.getThermostatScheduleInfo().getHouseMode();

        String modeDesc = "";

        if(modeValue != 0xFF){
            modeDesc = modeDesc +"[";
        }

        switch (modeValue){
            case 0x01://home mode
                modeDesc = modeDesc + String.valueOf(houseMode[0]&0xFF);
                break;
            case 0x02://sleep mode
                modeDesc = modeDesc + String.valueOf(houseMode[1]&0xFF);
                break;
            case 0x04://Away mode
                modeDesc = modeDesc + String.valueOf(houseMode[2]&0xFF);
                break;
            case 0x08://Wake mode
                modeDesc = modeDesc + String.valueOf(houseMode[3]&0xFF);
                break;
            // In add mode this sets the view model's manual temperature to the floor value, 10 °C
            // or 50 °F, as a side effect and shows that value. In edit mode it shows the stored
            // value.
            case 0xFF://Manual mode
                //init SetTemperature

                if(viewModel.getMode() == RoomScheduleSelectTimeViewModel.MODE.ADDMODE) {

                    if(viewModel.getThermostatScheduleInfo().getTemperatureScale() == 0) {
                        viewModel.setSetTemperature(10);
                        modeDesc += "10";
                    }else{
                        viewModel.setSetTemperature(50);
                        modeDesc += "50";
                    }
                }else{

                    modeDesc = modeDesc + String.valueOf(viewModel.getSetTemperature());

                }

                break;
        }

        // The unit suffix uses the same scale flag as initManualSettingTemperature, so both labels
        // always agree on the unit.
        if(viewModel.getThermostatScheduleInfo().getTemperatureScale() == 0){
            modeDesc = modeDesc + "°C";
        }else{
            modeDesc = modeDesc + "°F";
        }

        if(modeValue != 0xFF){
            modeDesc = modeDesc + "]";
        }

        return modeDesc;
    }

    /**
     * isStart chooses both the dialog title and which time pair the confirm callback writes. mHour
     * and mMin preselect the current value in the picker.
     */
    private void createSelectTimeDialog(boolean isStart, int mHour, int mMin){

        String titleStr = "";

        if(isStart) {
            titleStr = getResources().getString(R.string.select_start_time);
        }else{
            titleStr = getResources().getString(R.string.select_end_time);
        }

        DatePickDialog dialog = new DatePickDialog(this);
        // only the hour and minute of this date are shown
        dialog.setStartDate(new Date(2018,3,20,mHour, mMin));

        dialog.setTitle(titleStr);
        dialog.setSureText(getResources().getString(R.string.ok));
        dialog.setCancelText(getResources().getString(R.string.cancel));

        //设置类型
        dialog.setType(DateType.TYPE_HM);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("HH:mm");

        //设置选择回调
        dialog.setOnChangeLisener(null);

        //设置点击确定按钮回调
        dialog.setOnSureLisener(date -> {
            // Each field is compared before it is written, so the update button appears only when
            // a value actually changed. Confirming the same time leaves the button as it was.
            if(isStart) {
                if (viewModel.getStartHour() != date.getHours()) {
                    viewModel.setStartHour(date.getHours());
                    binding.updateBtn.setVisibility(View.VISIBLE);
                }

                if (viewModel.getStartMin() != date.getMinutes()) {
                    viewModel.setStartMin(date.getMinutes());
                    binding.updateBtn.setVisibility(View.VISIBLE);
                }

            }else{
                if(viewModel.getEndHour() != date.getHours()) {
                    viewModel.setEndHour(date.getHours());
                    binding.updateBtn.setVisibility(View.VISIBLE);
                }

                if(viewModel.getEndMin() != date.getMinutes()) {
                    viewModel.setEndMin(date.getMinutes());
                    binding.updateBtn.setVisibility(View.VISIBLE);
                }
            }

            // The time text is redrawn after every confirm, even when nothing changed.
            initTimesText();
        });

        // Nothing is written to the view model until the user confirms; cancelling leaves the
        // times untouched.
        dialog.show();
    }
}
