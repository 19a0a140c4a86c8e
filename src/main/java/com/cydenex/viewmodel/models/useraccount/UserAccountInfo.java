package com.cydenex.viewmodel.models.useraccount;

import io.realm.RealmObject;

/**
 * A user account of a gateway.
 */
public class UserAccountInfo extends RealmObject {
    private int userAccountId;
    private String userName;

    public int getUserAccountId() { return userAccountId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
