/*
 * Type 1 in CustomAttachParser.TYPES; the three strings are set by the sender and serialised by
 * field name, so each reads null when absent from received JSON.
 */
package com.zalnolix.egarage.chat.extensions;

/** An order card sent from the order detail: the order's id, number and first goods image. */
public class OrderAttachMent extends CustomAttachment {
    private String orderId;
    private String orderNum;
    private String orderImg;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getOrderNum() { return orderNum; }
    public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
    public String getOrderImg() { return orderImg; }
    public void setOrderImg(String orderImg) { this.orderImg = orderImg; }
}
