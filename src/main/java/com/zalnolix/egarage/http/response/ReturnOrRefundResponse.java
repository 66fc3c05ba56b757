/*
 * Wraps a list of ReturnOrRefundGroupBean groups; getItems returns the stored list itself, not a
 * copy.
 */
package com.zalnolix.egarage.http.response;

import com.zalnolix.egarage.http.bean.ReturnOrRefundGroupBean;

import java.util.List;

public class ReturnOrRefundResponse {
    private List<ReturnOrRefundGroupBean> items;

    public List<ReturnOrRefundGroupBean> getItems() {
        return items;
    }
}
