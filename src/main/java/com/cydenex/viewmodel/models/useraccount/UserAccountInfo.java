package com.cydenex.viewmodel.models.useraccount;

import io.realm.RealmObject;

/**
 * A user account of a gateway.
 */
public class UserAccountInfo extends RealmObject {
    private int userAccountId;
    private String userName;
    /** The user's rights as the gateway reports them (AuthorityUtils' bit mask). */
    private int authority;

    public int getUserAccountId() { return userAccountId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getAuthority() { return authority; }

    public UserAccountInfo() {
    }

    public UserAccountInfo(int userAccountId, int authority, String userName) {
        this.userAccountId = userAccountId;
        this.authority = authority;
        this.userName = userName;
    }
}
