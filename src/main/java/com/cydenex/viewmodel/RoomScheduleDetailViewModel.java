/*
 * Edits one day of the single stored ThermostatScheduleInfo row. It lists that day's set points in
 * use and deletes them. It also records in the row's editPoint which point the time screen works
 * on next, with -1 meaning a new one. Row changes go through Realm transactions on an instance
 * this model opens and closes in onCleared, and notifyView asks the page to redraw after a delete.
 */
package com.cydenex.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import java.util.List;

import io.realm.Realm;

/**
 * One day of the schedule that RoomScheduleViewModel loaded (the shared ThermostatScheduleInfo
 * row): its set points, delete mode, and which point RoomScheduleSelectTimeViewModel adds or
 * edits next.
 */
public class RoomScheduleDetailViewModel extends ViewModel {
    private final Realm realm = Realm.getDefaultInstance();
    /**
     * The first stored schedule row, read once; the selected day and editPoint kept on it are
     * shared with the time screen.
     */
    private final ThermostatScheduleInfo scheduleInfo = realm.where(ThermostatScheduleInfo.class).findFirst();
    private final MutableLiveData<Boolean> notifyView = new MutableLiveData<>();
    private final SingleLiveEvent<SetPointInfo> onDeleteSetPointInfoEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<SetPointInfo> onSelectSetPointInfoEvent = new SingleLiveEvent<>();
    private boolean deleteMode;

    public ThermostatScheduleInfo getScheduleInfo() { return scheduleInfo; }
    public MutableLiveData<Boolean> getNotifyView() { return notifyView; }
    public SingleLiveEvent<SetPointInfo> getOnDeleteSetPointInfoEvent() { return onDeleteSetPointInfoEvent; }
    public SingleLiveEvent<SetPointInfo> getOnSelectSetPointInfoEvent() { return onSelectSetPointInfoEvent; }
    public boolean isDeleteMode() { return deleteMode; }

    public int getSelectDays() {
        return scheduleInfo.getSelectDay();
    }

    public void setSelectDays(int day) {
        realm.executeTransaction(r -> scheduleInfo.setSelectDay(day));
    }

    public void changeDeleteMode() {
        deleteMode = !deleteMode;
    }

    /** The selected day's set points in use, in time order. */
    public List<SetPointInfo> getUsefulScheduleTime() {
        // Only the first numPoints entries of the day's list are in use, so the list is cut there;
        // the selected day indexes the row's day list.
        DayScheduleInfo day = scheduleInfo.getDayScheduleInfos().get(getSelectDays());
        return day.getSetPoints().subList(0, day.getNumPoints());
    }

    public void setSelectDayScheduleForAddMode() {
        // -1 makes RoomScheduleSelectTimeViewModel open in add mode.
        realm.executeTransaction(r -> scheduleInfo.setEditPoint(-1));
    }

    public void setSelectedSetPointInfoForEditMode(SetPointInfo setPointInfo) {
        // indexOf counts only within the points in use, so a point outside them gives -1 and opens
        // the time screen in add mode.
        realm.executeTransaction(r -> scheduleInfo.setEditPoint(getUsefulScheduleTime().indexOf(setPointInfo)));
        onSelectSetPointInfoEvent.setValue(setPointInfo);
    }

    public void deleteSetPointFromRealm(SetPointInfo setPointInfo) {
        realm.executeTransaction(r -> {
            DayScheduleInfo day = scheduleInfo.getDayScheduleInfos().get(getSelectDays());
            // numPoints drops only when the point really was in the list, keeping the in-use count
            // in step with it.
            if (day.getSetPoints().remove(setPointInfo)) {
                setPointInfo.deleteFromRealm();
                day.setNumPoints(day.getNumPoints() - 1);
            }
        });
        notifyView.setValue(true);
    }

    @Override
    protected void onCleared() {
        realm.close();
    }
}
