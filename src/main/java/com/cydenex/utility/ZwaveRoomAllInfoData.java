package com.cydenex.utility;

/**
 * One room of a gateway.
 */
public class ZwaveRoomAllInfoData {
    public String room_name;
}
