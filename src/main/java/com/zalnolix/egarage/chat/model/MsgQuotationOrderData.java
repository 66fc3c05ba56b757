/*
 * Holds a quotation that became a sell order: the vehicles quoted, send time, part count,
 * quotation and sell order numbers, the sell order id and the chat confirm id. Like the other
 * message models it has getters only, so reflection or deserialization fills it.
 */
package com.zalnolix.egarage.chat.model;

import java.util.List;

public class MsgQuotationOrderData implements java.io.Serializable {
    /**
     * One entry per vehicle, null when nothing filled it; the getter hands out this list itself.
     */
    private List<VehicleListBean> vehicleList;
    private int sendTime;
    private int sendParts;
    private String quotationNo;
    private long sellOrderId;
    private String sellOrderNo;
    private long chatConfirmId;

    public List<VehicleListBean> getVehicleList() {
        return vehicleList;
    }

    public int getSendTime() {
        return sendTime;
    }

    public int getSendParts() {
        return sendParts;
    }

    public String getQuotationNo() {
        return quotationNo;
    }

    public long getSellOrderId() {
        return sellOrderId;
    }

    public String getSellOrderNo() {
        return sellOrderNo;
    }

    public long getChatConfirmId() {
        return chatConfirmId;
    }

    /**
     * Must be Serializable as well, because serializing the outer object writes each element of
     * vehicleList too.
     */
    public static class VehicleListBean implements java.io.Serializable {
        private String vehicleBrandName;
        private String vehicleSerialName;
        private String vehicleYearCapacityName;
        private String vehicleModelName;

        public String getVehicleBrandName() {
            return vehicleBrandName;
        }

        public String getVehicleSerialName() {
            return vehicleSerialName;
        }

        public String getVehicleYearCapacityName() {
            return vehicleYearCapacityName;
        }

        public String getVehicleModelName() {
            return vehicleModelName;
        }
    }
}
