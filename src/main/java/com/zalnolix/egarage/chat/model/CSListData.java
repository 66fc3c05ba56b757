/*
 * One customer-service account; its fields have getters only, and SupplierListAdapter shows just
 * the nickname.
 */
package com.zalnolix.egarage.chat.model;

public class CSListData {
    private String nickname;
    private String teamId;
    private String yunxinAccId;

    public String getNickname() {
        return nickname;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getYunxinAccId() {
        return yunxinAccId;
    }
}
