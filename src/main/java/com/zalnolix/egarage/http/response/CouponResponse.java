/*
 * Wraps a list of CouponBean items that reads null until filled.
 */
package com.zalnolix.egarage.http.response;

import com.zalnolix.egarage.http.bean.CouponBean;

import java.util.List;

public class CouponResponse {
    private List<CouponBean> items;

    public List<CouponBean> getItems() {
        return items;
    }
}
