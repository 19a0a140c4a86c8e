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

    /** Adds a user account (item 252: authority, name length, name, password; the reply's 252 holds the result). */
    public static byte[] addUserAccount(String camId, String account, String password, String userName, String userPassword, int authority) {
        byte[] name = userName.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] pwd = userPassword.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return ZwaveRequestDataFactory.request(camId, account, password, ZwaveRequestDataFactory.item(252,
                java.nio.ByteBuffer.allocate(2 + name.length + pwd.length).put((byte) authority).put((byte) name.length).put(name).put(pwd).array()));
    }

    /** Changes a user account's password and authority (item 253: id, authority, password; the reply's 253 holds the result). */
    public static byte[] editUserAccount(String camId, String account, String password, int userAccountId, String userPassword, int authority) {
        byte[] pwd = userPassword.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return ZwaveRequestDataFactory.request(camId, account, password, ZwaveRequestDataFactory.item(253,
                java.nio.ByteBuffer.allocate(5 + pwd.length).putInt(userAccountId).put((byte) authority).put(pwd).array()));
    }
}
