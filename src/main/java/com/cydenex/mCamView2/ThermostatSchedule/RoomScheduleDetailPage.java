/*
 * Shows one day of a thermostat schedule as a timeline bar and a recycler list, and lets the user
 * switch days, add, edit and delete set points. The view model holds the schedule and the selected
 * day index, where 0 is Sunday and 1 to 6 are Monday to Saturday, and its LiveData events drive
 * redraws, the delete dialog and the edit page. Adding and editing go through
 * ScheduleSelectTimePage with request codes 33 and 34, and a RESULT_OK reply redraws both views.
 * Any saved change sets needShowUpdate, which is reported to the caller as result code 100 when
 * the page closes.
 */
package com.cydenex.mCamView2.ThermostatSchedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nativ.eric.TimelineDataManager;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.RoomScheduleDetailBinding;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.viewmodel.RoomScheduleDetailViewModel;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

public class RoomScheduleDetailPage extends FragmentActivity {
    /**
     * Result code handed back to the caller on leaving the page, but only when needShowUpdate is
     * true.
     */
    private final int SHOW_UPDATE = 100;
    /**
     * Minutes in one day, 24 * 60 = 1440, passed to every TimelineDataManager as its total span.
     */
    private final  int totalSpan = 24*60;
    /**
     * Passed to TimelineDataManager as its second argument together with totalSpan.
     */
    private final int SEEKBAR_MAX = 100;
    /**
     * Becomes true after a confirmed delete or after an add or edit returns RESULT_OK, and is
     * never reset here, so one change is enough to report SHOW_UPDATE.
     */
    private boolean needShowUpdate =false;

    @Override
    public void onBackPressed() {
        // Mirrors the on-screen back button: setResult must run before the activity finishes, or
        // the caller will not see SHOW_UPDATE.
        if (needShowUpdate)
            this.setResult(SHOW_UPDATE);
        super.onBackPressed();
    }

    private ThermostatScheduleInfo scheduleInfo;
    private RoomScheduleDetailViewModel viewModel;
    private RoomScheduleDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A ViewModel obtained from ViewModelProviders.of(this) survives configuration changes, so
        // the schedule and selected day are kept across rotation.
        viewModel = ViewModelProviders.of(this).get(RoomScheduleDetailViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.room_schedule_detail);
        // drawTimelineLayout and parseTemperature read this cached reference, while
        // gotoAddScheduleTime and the list read the schedule through the view model.
        scheduleInfo = viewModel.getScheduleInfo();

        // A missing "day" extra defaults to 0, which is Sunday. The day must be set before
        // selectDayLayout and drawTimelineLayout, because both use it as an index.
        viewModel.setSelectDays(getIntent().getIntExtra("day", 0));

        // LiveData observers registered in onCreate receive nothing until the activity is started,
        // so the adapter set in initListView is in place before notifyList can run from an event.
        initEvents();
        initClickListeners();
        initListView();

        selectDayLayout();
        drawTimelineLayout();

    }

    private void initEvents(){
        // Any notify event from the view model redraws the timeline and the list for the current
        // day.
        viewModel.getNotifyView().observe(this, o -> {
            drawTimelineLayout();
            notifyList();
        });

        // The delete event only opens a confirmation dialog. The point is removed only if the user
        // presses OK.
        viewModel.getOnDeleteSetPointInfoEvent().observe(this, setPointInfo -> {
            createDeletePointDialog(setPointInfo);
        });

        // Edit path: the intent carries no extras, and request code 34 tells onActivityResult to
        // redraw on RESULT_OK.
        viewModel.getOnSelectSetPointInfoEvent().observe(this, o -> {
            Intent intent = new Intent();
            intent.setClass(RoomScheduleDetailPage.this, ScheduleSelectTimePage.class);
            startActivityForResult(intent, 34);

        });
    }
    /**
     * The adapter is built once around the view model. Later changes reach it only through
     * notifyList.
     */
    private void initListView() {
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerList.setAdapter(new ScheduleTimesAdapter(viewModel));
    }

    private void notifyList() {
        // Refreshes the whole list, because a day switch, a delete-mode toggle or an edit can
        // change every row.
        binding.recyclerList.getAdapter().notifyDataSetChanged();
    }

    private void initClickListeners()
    {
        binding.backBt.setOnClickListener(v -> {
            if (needShowUpdate)
                setResult(SHOW_UPDATE);
            finish();
        });

        binding.addItem.setOnClickListener(v -> gotoAddScheduleTime());
        // Toggling delete mode changes how the rows are drawn, so the list is refreshed right
        // after the toggle.
        binding.removeItem.setOnClickListener(v -> {
            viewModel.changeDeleteMode();
            notifyList();
        });

        // Each day button ignores a tap on the day already selected. Otherwise it stores the new
        // index and then updates the highlights, the timeline and the list, in that order.
        binding.imageMon.setOnClickListener(v -> {
            if (viewModel.getSelectDays() == 1) return;
            viewModel.setSelectDays(1);
            selectDayLayout();
            drawTimelineLayout();
            notifyList();
        });

        binding.imageTues.setOnClickListener(v -> {
            if (viewModel.getSelectDays() == 2) return;
            viewModel.setSelectDays(2);
            selectDayLayout();
            drawTimelineLayout();
            notifyList();
        });

        binding.imageWed.setOnClickListener(v -> {
            if (viewModel.getSelectDays() == 3) return;
            viewModel.setSelectDays(3);
            selectDayLayout();
            drawTimelineLayout();
            notifyList();
        });
        binding.imageThur.setOnClickListener(v -> {
            if (viewModel.getSelectDays() == 4) return;
            viewModel.setSelectDays(4);
            selectDayLayout();
            drawTimelineLayout();
            notifyList();
        });
        binding.imageFri.setOnClickListener(v -> {
            if (viewModel.getSelectDays() == 5) return;
            viewModel.setSelectDays(5);
            selectDayLayout();
            drawTimelineLayout();
            notifyList();
        });
        binding.imageSat.setOnClickListener(v -> {
            if (viewModel.getSelectDays() == 6) return;
            viewModel.setSelectDays(6);
            selectDayLayout();
            drawTimelineLayout();
            notifyList();
        });
        // Sunday is index 0, which matches the default of the "day" extra in onCreate.
        binding.imageSun.setOnClickListener(v -> {
            if (viewModel.getSelectDays() == 0) return;
            viewModel.setSelectDays(0);
            selectDayLayout();
            drawTimelineLayout();
            notifyList();
        });
    }

    /**
     * Each day allows at most 8 set points. A day with 7 points opens the time page with request
     * code 33, while a day with 8 shows the limit dialog instead.
     */
    private void gotoAddScheduleTime() {

        // The list of day infos is indexed by the selected day, so its order must be 0 for Sunday
        // through 6 for Saturday.
        DayScheduleInfo operationDayScheduleInfoClone = viewModel.getScheduleInfo().getDayScheduleInfos().get(viewModel.getSelectDays());
        if (operationDayScheduleInfoClone.getNumPoints() < 8) {
            // Add mode is prepared in the view model before the time page starts.
            viewModel.setSelectDayScheduleForAddMode();
            Intent intent = new Intent();
            intent.setClass(RoomScheduleDetailPage.this, ScheduleSelectTimePage.class);
            startActivityForResult(intent, 33);
        } else {
            showAddTooMuchDialog();
        }
    }

    /**
     * Highlights one day button by giving it its select drawable and resets all the others.
     * Tuesday and Thursday share schedule_t, and Saturday and Sunday share schedule_s when they
     * are not selected. An index outside 0 to 6 leaves every button unselected.
     */
    private void selectDayLayout() {
        switch (viewModel.getSelectDays()) {
            case 0:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_select_s);
                break;
            case 1:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_select_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_s);
                break;
            case 2:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_select_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_s);
                break;
            case 3:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_select_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_s);
                break;
            case 4:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_select_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_s);
                break;
            case 5:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_select_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_s);
                break;
            case 6:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_select_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_s);
                break;
            default:
                binding.imageMon.setBackgroundResource(R.drawable.schedule_m);
                binding.imageTues.setBackgroundResource(R.drawable.schedule_t);
                binding.imageWed.setBackgroundResource(R.drawable.schedule_w);
                binding.imageThur.setBackgroundResource(R.drawable.schedule_t);
                binding.imageFri.setBackgroundResource(R.drawable.schedule_f);
                binding.imageSat.setBackgroundResource(R.drawable.schedule_s);
                binding.imageSun.setBackgroundResource(R.drawable.schedule_s);
                break;
        }
    }

    /**
     * Builds a new TimelineDataManager on each call. It adds every set point of the selected day
     * in list order, each with its hour, minute, color resource and temperature label, and then
     * hands the result to the timeline bar. The click listener is installed again each time.
     */
    private void drawTimelineLayout() {
        DayScheduleInfo operationDayScheduleInfoClone = scheduleInfo.getDayScheduleInfos().get(viewModel.getSelectDays());
        TimelineDataManager timelineDataManager = new TimelineDataManager(totalSpan, SEEKBAR_MAX);
        int i;
        for (i = 0; i < operationDayScheduleInfoClone.getNumPoints(); i++) {
            timelineDataManager.addTimeData(operationDayScheduleInfoClone.getSetPoints().get(i).getHour(), operationDayScheduleInfoClone.getSetPoints().get(i).getMin(), parseColor(operationDayScheduleInfoClone.getSetPoints().get(i).getHouseMode()), parseTemperature(operationDayScheduleInfoClone.getSetPoints().get(i)));
        }
        binding.timelineBar.setItemClickListener(position -> {
            // A position from 0 up to one less than the size of getUsefulScheduleTime edits that
            // entry, -1 goes through the add path with its 8-point limit, and any other value is
            // ignored. This relies on the bar segments and getUsefulScheduleTime sharing the same
            // order.
            if (position < viewModel.getUsefulScheduleTime().size() && position >=0) {
                viewModel.setSelectedSetPointInfoForEditMode(viewModel.getUsefulScheduleTime().get(position));
            } else if ( position == -1){
                gotoAddScheduleTime();
            }
        });
        // The label the timeline shows when the day has no set points.
        binding.timelineBar.setNullDataString(getResources().getString(R.string.not_set_data));
        binding.timelineBar.inputTimelineData(timelineDataManager);
    }

    /**
     * The house-mode byte is masked with 0xff so it reads as unsigned, which turns byte -1 into
     * 255. Modes 1, 2 and 4 take the schedule-wide values at index 0, 1 and 2, mode 255 takes the
     * point's own temperature, and mode 8 or any other value shows 0. Example: mode 2, a second
     * house-mode byte of 22 and scale 0 give "22°C".
     */
    private String parseTemperature(SetPointInfo setPoint) {
        String temperatureString = "";
        switch (setPoint.getHouseMode() & 0xff) {
            case 1:
                temperatureString = temperatureString + (scheduleInfo.getHouseMode()[0] & 0xff);
                break;
            case 2:
                temperatureString = temperatureString + (scheduleInfo.getHouseMode()[1] & 0xff);
                break;
            case 4:
                temperatureString = temperatureString + (scheduleInfo.getHouseMode()[2] & 0xff);
                break;
            case 8:
                temperatureString = temperatureString + 0;
                break;
            case 255:
                temperatureString = temperatureString + (setPoint.getTemperature() & 0xff);
                break;
            default:
                temperatureString = temperatureString + 0;
        }
        // Scale 0 means Celsius. Every other scale value gets the Fahrenheit suffix.
        if (scheduleInfo.getTemperatureScale() == 0) {
            return temperatureString + "°C";
        }
        return temperatureString + "°F";
    }

    /**
     * The dialog cannot be cancelled, and its OK button only closes it, so the user must press OK
     * to go on.
     */
    private void showAddTooMuchDialog() {
        AlertCustomDialog subAlertDialog = new AlertCustomDialog(RoomScheduleDetailPage.this);

            subAlertDialog.setTitle(R.string.schedule_data_out_of_range_title)
                .setMessage(R.string.schedule_data_out_of_range)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                    })
            .create()
            .show();

    }

    /**
     * Builds a message of the form "HH:MM ~ HH:MM ?" with zero-padded parts. The end time is the
     * entry after the one whose hour and minute match the point, or "24:00" when the match is the
     * last entry. Example: deleting 6:30 when 9:05 comes next gives "06:30 ~ 09:05 ?". With no
     * match, nothing follows "~ ".
     */
    private void createDeletePointDialog(final SetPointInfo setPoint) {
        StringBuffer buildTimeString = new StringBuffer();

        buildTimeString.append(getResources().getString(R.string.delete_select_setpointinfo));
        buildTimeString.append("\n");
        if (setPoint.getHour() < 10) {
            buildTimeString.append("0");
        }
        buildTimeString.append(String.valueOf(setPoint.getHour()));
        buildTimeString.append(":");
        if (setPoint.getMin() < 10) {
            buildTimeString.append("0");
        }
        buildTimeString.append(String.valueOf(setPoint.getMin()));
        buildTimeString.append(" ~ ");
        // Every entry whose time matches appends its own end time, so two entries with the same
        // hour and minute would add two end times.
        for (int i = 0; i < viewModel.getUsefulScheduleTime().size(); i++) {
            if (viewModel.getUsefulScheduleTime().get(i).getHour() == setPoint.getHour() && viewModel.getUsefulScheduleTime().get(i).getMin() == setPoint.getMin()) {
                if (i + 1 < viewModel.getUsefulScheduleTime().size()) {
                    SetPointInfo temp = viewModel.getUsefulScheduleTime().get(i + 1);
                    if (temp.getHour() < 10) {
                        buildTimeString.append("0");
                    }
                    buildTimeString.append(String.valueOf(temp.getHour()));
                    buildTimeString.append(":");
                    if (temp.getMin() < 10) {
                        buildTimeString.append("0");
                    }
                    buildTimeString.append(String.valueOf(temp.getMin()));
                } else {
                    buildTimeString.append("24:00");
                }
            }
        }
        buildTimeString.append(" ?");
        AlertCustomDialog customDialog = new AlertCustomDialog(RoomScheduleDetailPage.this);
        customDialog.setTitle(R.string.d_delete)
                .setMessage(buildTimeString.toString())
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // On OK, delete mode is left before the point is removed, and the change is
                    // recorded so that SHOW_UPDATE is reported on exit.
                    viewModel.changeDeleteMode();
                    viewModel.deleteSetPointFromRealm(setPoint);
                    needShowUpdate = true;
                })
                .create()
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 33 is the add request and 34 the edit request. Both redraw and record a change only on
        // RESULT_OK, so a cancelled page leaves the screen and needShowUpdate as they were.
        if (requestCode == 33) {
            if (resultCode == RESULT_OK ) {
                needShowUpdate = true;
                drawTimelineLayout();
                notifyList();
            }
        } else if (requestCode == 34 && resultCode == RESULT_OK) {
            needShowUpdate = true;
            drawTimelineLayout();
            notifyList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a color resource id, not a color value, for the masked house-mode byte. Unknown
     * modes, including 0, fall back to timelinepink, and 255 is byte -1 after masking.
     */
    private int parseColor(byte houseMode) {
        int bg = R.color.timelinepink;

        switch (houseMode & 0xff) {
            case 1:
                bg = R.color.timelineblue;
                break;
            case 2:
                bg = R.color.timelinegrey;
                break;
            case 4:
                bg = R.color.timelinered;
                break;
            case 8:
                bg = R.color.timelinegreen;
                break;
            case 255:
                bg = R.color.timelinedarkyellow;
                break;

        }
        return bg;
    }
}
