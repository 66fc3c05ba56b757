/*
 * Read-only trio of token, account id and app key strings, each null until filled.
 */
package com.zalnolix.egarage.model;

public class YunxinToken {
    private String token;
    private String yunxinAccId;
    private String yunxinAppKey;

    public String getToken() { return token; }
    public String getYunxinAccId() { return yunxinAccId; }
    public String getYunxinAppKey() { return yunxinAppKey; }
}
