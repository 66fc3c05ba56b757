/*
 * Holds a quotation message as the client sees it: its ids, number, send time, delivery type, car
 * brands and models, part count and confirm status. It has no setters and no constructor taking
 * values, so its fields are filled only by deserialization or reflection.
 */
package com.zalnolix.egarage.chat.model;

import java.util.List;

public class MsgQuotationClientData implements java.io.Serializable {
    private long quotationId;
    private long quotationChatConfirmId;
    private String quotationNo;
    private int sendTime;
    private int expectedDeliveryType;
    /**
     * Both list getters hand out the held list itself, so a caller that changes it changes this
     * object; a list is null when nothing filled it.
     */
    private List<String> carBrandList;
    private List<String> carModelList;
    private int parts;
    private String confirmStatusBOEnum;

    public long getQuotationId() {
        return quotationId;
    }

    public long getQuotationChatConfirmId() {
        return quotationChatConfirmId;
    }

    public String getQuotationNo() {
        return quotationNo;
    }

    public int getSendTime() {
        return sendTime;
    }

    public int getExpectedDeliveryType() {
        return expectedDeliveryType;
    }

    public List<String> getCarBrandList() {
        return carBrandList;
    }

    public List<String> getCarModelList() {
        return carModelList;
    }

    public int getParts() {
        return parts;
    }

    public String getConfirmStatusBOEnum() {
        return confirmStatusBOEnum;
    }
}
