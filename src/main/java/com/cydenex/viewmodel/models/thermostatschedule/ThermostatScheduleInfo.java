package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The week schedule of a room's thermostat on a gateway (camId, roomId), as the gateway holds it:
 * enabled, set point type (1 heat, 2 cool), schedule type (0 by house mode, 1 by time),
 * temperature scale (0 Celsius, else Fahrenheit), the home/sleep/away/wake temperatures and seven
 * days (0 Sunday to 6 Saturday). The row also holds what the schedule pages share while editing:
 * the selected day and the set point being edited (-1 while adding one).
 */
public class ThermostatScheduleInfo extends RealmObject {
    private String camId = "";
    private int roomId;
    private String roomName = "";
    private int enabled;
    private int setpointType;
    private int scheduleType;
    private int temperatureScale;
    private byte[] houseMode = new byte[4];
    private RealmList<DayScheduleInfo> dayScheduleInfos = new RealmList<>();
    private int selectDay;
    private int editPoint = -1;

    public String getCamId() { return camId; }
    public void setCamId(String camId) { this.camId = camId; }
    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public int getEnabled() { return enabled; }
    public void setEnabled(int enabled) { this.enabled = enabled; }
    public int getSetpointType() { return setpointType; }
    public void setSetpointType(int setpointType) { this.setpointType = setpointType; }
    public int getScheduleType() { return scheduleType; }
    public void setScheduleType(int scheduleType) { this.scheduleType = scheduleType; }
    public int getTemperatureScale() { return temperatureScale; }
    public void setTemperatureScale(int temperatureScale) { this.temperatureScale = temperatureScale; }
    public byte[] getHouseMode() { return houseMode; }
    public void setHouseMode(byte[] houseMode) { this.houseMode = houseMode; }
    public RealmList<DayScheduleInfo> getDayScheduleInfos() { return dayScheduleInfos; }
    public int getSelectDay() { return selectDay; }
    public void setSelectDay(int selectDay) { this.selectDay = selectDay; }
    public int getEditPoint() { return editPoint; }
    public void setEditPoint(int editPoint) { this.editPoint = editPoint; }
}
