package com.cydenex.UserAccountApi;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;

/**
 * User-account requests to a gateway, sent as Z-Wave transparent requests.
 */
public class UserAccountRequestDataFactory {
    /** The logged-in user's authority (item 249). */
    public static byte[] getUserAuthority(String camId, String account, String password) {
        return ZwaveRequestDataFactory.request(camId, account, password, 249);
    }
}
