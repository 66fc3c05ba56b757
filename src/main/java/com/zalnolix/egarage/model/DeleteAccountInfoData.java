package com.zalnolix.egarage.model;

/**
 * Read-only pair of an int applyStatus and a jumpUrl string.
 */
public class DeleteAccountInfoData {
    private int applyStatus;
    private String jumpUrl;

    public int getApplyStatus() { return applyStatus; }
    public String getJumpUrl() { return jumpUrl; }
}
