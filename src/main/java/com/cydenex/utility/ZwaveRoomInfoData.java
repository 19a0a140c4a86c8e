package com.cydenex.utility;

/**
 * One Z-Wave room of a gateway, as a room tile shows it and hands it back to its listener.
 */
public class ZwaveRoomInfoData {
}
