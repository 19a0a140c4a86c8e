package com.cydenex.utility;

/**
 * Z-Wave data shared by the app's pages.
 */
public class ZwaveShareData {
    private static ZwaveShareData shareData;

    /** The last all-nodes reply read: one ZwaveAllInfoData per node. */
    public ZwaveParseData deviceData = new ZwaveParseData();

    public static synchronized ZwaveShareData instance() {
        if (shareData == null)
            shareData = new ZwaveShareData();
        return shareData;
    }
}
