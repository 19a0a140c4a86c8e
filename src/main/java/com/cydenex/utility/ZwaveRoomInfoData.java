package com.cydenex.utility;

import com.cydenex.mCamView2.RoomSensorData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One Z-Wave room of a gateway, as a room tile shows it and hands it back to its listener: the
 * room's id and name, its nodes, the readings of its sensors, whether a switch of the room is on
 * and whether the home's alarm notifications are on.
 */
public class ZwaveRoomInfoData implements Serializable {
    public int roomId;
    public String roomName;
    public ArrayList<Integer> nodeIds = new ArrayList<>();
    public RoomSensorData sensor = new RoomSensorData();
    public boolean power;
    public boolean alarm;
}
