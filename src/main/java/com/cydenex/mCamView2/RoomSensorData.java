package com.cydenex.mCamView2;

/**
 * The sensor readings a room tile shows, as display text. A reading that is null is one the room
 * has no sensor for, and its tile hides it.
 */
public class RoomSensorData implements java.io.Serializable {
    public String temperatureValue;
    public String humidityValue;
    public String luminanceValue;

    public boolean isHasTemperature() {
        return temperatureValue != null;
    }

    public boolean isHasHumidity() {
        return humidityValue != null;
    }

    public boolean isHasLuminance() {
        return luminanceValue != null;
    }
}
