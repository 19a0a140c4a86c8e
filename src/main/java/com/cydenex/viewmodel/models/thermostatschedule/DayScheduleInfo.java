package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The set points of one day, in time order; numPoints of them are in use.
 */
public class DayScheduleInfo extends RealmObject {
    private int numPoints;
    private RealmList<SetPointInfo> setPoints = new RealmList<>();

    public int getNumPoints() { return numPoints; }
    public void setNumPoints(int numPoints) { this.numPoints = numPoints; }
    public RealmList<SetPointInfo> getSetPoints() { return setPoints; }
}
