/*
 * Serializable payment option: a method int, an optional channel, a name, a description and a
 * logo. The channel is boxed, so it can be null while the method is set, and callers must
 * null-check it before unboxing.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;

public class PayMethodItemData implements Serializable {
    private int paymentMethod;
    private Integer paymentChannel;
    private String name;
    private String describe;
    private String logo;

    public int getPaymentMethod() { return paymentMethod; }
    public Integer getPaymentChannel() { return paymentChannel; }
    public String getName() { return name; }
    public String getDescribe() { return describe; }
    public String getLogo() { return logo; }
}
