/*
 * Wraps a goods id as a String, fixed at construction.
 */
package com.zalnolix.egarage.http.request;

public class GoodsIdReq {
    private String goodsId;

    public GoodsIdReq(String goodsId) {
        this.goodsId = goodsId;
    }
}
