package com.cydenex.viewmodel.models.thermostatschedule;

import io.realm.RealmObject;

/**
 * One set point of a day: from hour:min on, the thermostat follows houseMode (0x01 home, 0x02
 * sleep, 0x04 away, 0x08 wake) or, for 0xFF (manual), its own temperature.
 */
public class SetPointInfo extends RealmObject {
    private int hour;
    private int min;
    private byte houseMode;
    private byte temperature;

    public SetPointInfo() {
    }

    public SetPointInfo(int hour, int min, byte houseMode, byte temperature) {
        this.hour = hour;
        this.min = min;
        this.houseMode = houseMode;
        this.temperature = temperature;
    }

    public int getHour() { return hour; }
    public int getMin() { return min; }
    public byte getHouseMode() { return houseMode; }
    public byte getTemperature() { return temperature; }
    public void setTemperature(byte temperature) { this.temperature = temperature; }
}
