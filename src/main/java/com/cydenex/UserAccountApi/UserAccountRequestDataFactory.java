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

    /** The gateway's user accounts (one item 250 per user in the reply). */
    public static byte[] getUserAccountList(String camId, String account, String password) {
        return ZwaveRequestDataFactory.request(camId, account, password, 250);
    }

    /** Removes a user account (item 251 with its id; the reply's 251 holds the result). */
    public static byte[] removeUserAccount(String camId, String account, String password, int userAccountId) {
        return ZwaveRequestDataFactory.request(camId, account, password,
                ZwaveRequestDataFactory.item(251, java.nio.ByteBuffer.allocate(4).putInt(userAccountId).array()));
    }
}
