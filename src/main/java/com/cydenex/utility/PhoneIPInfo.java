package com.cydenex.utility;

/**
 * The phone's addresses as the relay reports them.
 */
public class PhoneIPInfo {
    private static PhoneIPInfo instance;
    private String publicIp = "";

    public static synchronized PhoneIPInfo getInstance() {
        if (instance == null)
            instance = new PhoneIPInfo();
        return instance;
    }

    /**
     * The first four bytes are the IPv4 address, most significant first.
     */
    public void setPublicIp(byte[] ip) {
        if (ip == null || ip.length < 4)
            return;
        publicIp = Utility.toUnsigned(ip[0]) + "." + Utility.toUnsigned(ip[1]) + "."
                + Utility.toUnsigned(ip[2]) + "." + Utility.toUnsigned(ip[3]);
    }

    private String localIp = "";

    /** Reads the phone's address on the Wi-Fi network. */
    public void initPhoneIPInfoData(android.content.Context context) {
        localIp = AppUtils.getHotspotAddress(context);
    }
}
