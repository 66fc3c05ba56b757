/*
 * Holds the result of a sign-in: a token, a user id and several status values, all read-only
 * through getters.
 */
package com.zalnolix.egarage.http.bean;

public class LoginBean {
    private int passwordStatus;
    private int popupInvitation;
    /**
     * token is a String and stays null if never assigned, so callers must check it before use.
     */
    private String token;
    private long userId;
    private int verified;
    private boolean existAddress;
    private boolean register;

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public int getPopupInvitation() {
        return popupInvitation;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public int getVerified() {
        return verified;
    }

    public boolean isExistAddress() {
        return existAddress;
    }

    public boolean isRegister() {
        return register;
    }
}
