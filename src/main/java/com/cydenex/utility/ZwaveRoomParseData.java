package com.cydenex.utility;

import java.util.ArrayList;

/**
 * The opened gateway's rooms, as the pages share them.
 */
public class ZwaveRoomParseData {
    public ArrayList<ZwaveRoomAllInfoData> ZwaveRoomAllInfoDataArray = new ArrayList<>();
}
