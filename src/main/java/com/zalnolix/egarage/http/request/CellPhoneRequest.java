/*
 * Carries a phone number, prefix, captchaId and ticket, each set through its own setter. Any field
 * never set stays null.
 */
package com.zalnolix.egarage.http.request;

public class CellPhoneRequest {
    private String captchaId;
    private String cellphone;
    private String prefix;
    private String ticket;

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
