/*
 * Write-only carrier of a single invitation code String, null until set.
 */
package com.zalnolix.egarage.model.request;

public class InvitationCodeParameter {
    private String invitationCode;

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
