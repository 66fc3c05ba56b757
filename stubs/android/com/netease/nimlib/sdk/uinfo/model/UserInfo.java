// Stand-in for NIM's UserInfo: an IM account's name and avatar.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/**
 * A class with a public constructor; in the NIM SDK UserInfo is an interface with these same three
 * getters.
 */
public class UserInfo implements Serializable {
    private final String account;
    private final String name;
    private final String avatar;

    public UserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
