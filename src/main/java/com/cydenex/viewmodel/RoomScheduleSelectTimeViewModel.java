/*
 * Builds the new set point list for the selected day of the shared schedule row when one time slot
 * is added or edited. The mode is fixed at construction from the row's editPoint, and edit mode
 * loads the slot from the chosen point and the one after it. The screen adjusts the fields through
 * the setters and checks them with checkTimesLogic, checkSelectedMode and canSetData.
 * updateSetInfoData then writes planned() into the day in one transaction, with all times compared
 * as minutes since midnight.
 */
package com.cydenex.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * A time slot of the selected day, added or edited as RoomScheduleDetailViewModel chose in the
 * shared ThermostatScheduleInfo row. A slot start..end with a mode becomes a set point at the
 * start; the points inside the slot go, and a point at the end brings back what was in effect
 * there before (from the day, else from the days before it).
 */
public class RoomScheduleSelectTimeViewModel extends ViewModel {
    public enum MODE {ADDMODE, EDITMODE}

    /**
     * House mode whose set point keeps the chosen temperature; any other mode stores temperature
     * 0.
     */
    private static final int MANUAL = 0xFF;

    private final Realm realm = Realm.getDefaultInstance();
    private final ThermostatScheduleInfo scheduleInfo = realm.where(ThermostatScheduleInfo.class).findFirst();
    private final MODE mode = scheduleInfo.getEditPoint() < 0 ? MODE.ADDMODE : MODE.EDITMODE;
    private final MutableLiveData<Boolean> doRefreshUIEvent = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> updateDataInfoFinishEvent = new SingleLiveEvent<>();
    private int startHour, startMin, endHour, endMin, selectedMode, setTemperature;

    public RoomScheduleSelectTimeViewModel() {
        if (mode == MODE.EDITMODE) {
            List<SetPointInfo> points = day().getSetPoints().subList(0, day().getNumPoints());
            SetPointInfo p = points.get(scheduleInfo.getEditPoint());
            startHour = p.getHour();
            startMin = p.getMin();
            int next = scheduleInfo.getEditPoint() + 1;
            // An edited slot ends at the next point in use, or at 24:00 for the day's last one;
            // with points 06:00, 08:30 and 22:00, editing index 1 gives 08:30 to 22:00.
            endHour = next < points.size() ? points.get(next).getHour() : 24;
            endMin = next < points.size() ? points.get(next).getMin() : 0;
            // Mode and temperature are stored as bytes, so masking reads them as 0..255.
            selectedMode = p.getHouseMode() & 0xFF;
            setTemperature = p.getTemperature() & 0xFF;
        }
    }

    public MODE getMode() { return mode; }
    public ThermostatScheduleInfo getThermostatScheduleInfo() { return scheduleInfo; }
    public MutableLiveData<Boolean> getDoRefreshUIEvent() { return doRefreshUIEvent; }
    public SingleLiveEvent<Boolean> getUpdateDataInfoFinishEvent() { return updateDataInfoFinishEvent; }
    public int getStartHour() { return startHour; }
    public void setStartHour(int startHour) { this.startHour = startHour; }
    public int getStartMin() { return startMin; }
    public void setStartMin(int startMin) { this.startMin = startMin; }
    public int getEndHour() { return endHour; }
    public void setEndHour(int endHour) { this.endHour = endHour; }
    public int getEndMin() { return endMin; }
    public void setEndMin(int endMin) { this.endMin = endMin; }
    public int getSelectedMode() { return selectedMode; }
    public int getSetTemperature() { return setTemperature; }
    public void setSetTemperature(int setTemperature) { this.setTemperature = setTemperature; }

    public void changeHouseModeValue(int houseMode) {
        selectedMode = houseMode;
        doRefreshUIEvent.setValue(true);
    }

    public void addCustomTemperature() {
        setTemperature = RoomScheduleViewModel.clampTemperature(scheduleInfo.getTemperatureScale(), setTemperature + 1);
    }

    public void lessCustomTemperature() {
        setTemperature = RoomScheduleViewModel.clampTemperature(scheduleInfo.getTemperatureScale(), setTemperature - 1);
    }

    /** The slot starts before it ends, and ends by 24:00. */
    public boolean checkTimesLogic() {
        // Example: 22:00 to 24:00 is 1320 to 1440, accepted since 1320 < 1440 <= 1440; an end of
        // 24:30 is refused.
        return start() >= 0 && start() < end() && end() <= 24 * 60;
    }

    public boolean checkSelectedMode() {
        return selectedMode == 0x01 || selectedMode == 0x02 || selectedMode == 0x04 || selectedMode == 0x08
                || selectedMode == MANUAL;
    }

    /** The day keeps at most 8 set points with this slot in it. */
    public boolean canSetData() {
        // Counts what planned() would store, so a slot that drops the points inside it may still
        // fit.
        return planned().size() <= 8;
    }

    public void updateSetInfoData() {
        List<SetPointInfo> planned = planned();
        realm.executeTransaction(r -> {
            DayScheduleInfo day = day();
            // The old managed points are removed and the copies from planned() put in their place;
            // this works because planned() copied every kept point before this delete.
            day.getSetPoints().deleteAllFromRealm();
            day.getSetPoints().addAll(planned);
            day.setNumPoints(planned.size());
        });
        updateDataInfoFinishEvent.setValue(true);
    }

    private DayScheduleInfo day() {
        return scheduleInfo.getDayScheduleInfos().get(scheduleInfo.getSelectDay());
    }

    private int start() { return startHour * 60 + startMin; }
    private int end() { return endHour * 60 + endMin; }

    private static int time(SetPointInfo p) {
        return p.getHour() * 60 + p.getMin();
    }

    /** The day's set points after this slot is put in, in time order (new, unmanaged objects). */
    private List<SetPointInfo> planned() {
        List<SetPointInfo> points = new ArrayList<>(day().getSetPoints().subList(0, day().getNumPoints()));
        if (mode == MODE.EDITMODE) {
            // Removes the edited point by index so its old start does not stay beside the new one.
            points.remove(scheduleInfo.getEditPoint());
        }
        SetPointInfo atEnd = null;
        // Finds the setting in effect at the slot's end: on the day itself, the last point at or
        // before the end (the list is in time order); otherwise, the last point of the nearest
        // earlier day, looking back up to six days with wrap-around.
        for (int d = 0; d < 7 && atEnd == null; d++) {
            DayScheduleInfo before = scheduleInfo.getDayScheduleInfos().get((scheduleInfo.getSelectDay() + 7 - d) % 7);
            List<SetPointInfo> candidates = d == 0 ? points : before.getSetPoints().subList(0, before.getNumPoints());
            for (SetPointInfo p : candidates) {
                if (d > 0 || time(p) <= end()) {
                    atEnd = p;
                }
            }
        }
        List<SetPointInfo> out = new ArrayList<>();
        // No closing point is added when the slot runs to 24:00 or no day has any point; a kept
        // point at exactly the end time also takes its place.
        boolean endTaken = end() >= 24 * 60 || atEnd == null;
        for (SetPointInfo p : points) {
            // Points inside start..end are dropped; the rest are copied so they outlive the delete
            // in updateSetInfoData.
            if (time(p) < start() || time(p) >= end()) {
                out.add(new SetPointInfo(p.getHour(), p.getMin(), p.getHouseMode(), p.getTemperature()));
                endTaken |= time(p) == end();
            }
        }
        out.add(new SetPointInfo(startHour, startMin, (byte) selectedMode, (byte) (selectedMode == MANUAL ? setTemperature : 0)));
        if (!endTaken) {
            // Example: points 06:00 and 22:00 with slot 10:00 to 12:00 give 06:00, 10:00 (new),
            // 12:00 (copying 06:00's mode and temperature) and 22:00.
            out.add(new SetPointInfo(endHour, endMin, atEnd.getHouseMode(), atEnd.getTemperature()));
        }
        // The new start and closing point were appended last, so the list is sorted again by
        // minutes since midnight.
        out.sort((a, b) -> time(a) - time(b));
        return out;
    }

    @Override
    protected void onCleared() {
        realm.close();
    }
}
