/*
 * Holds one page of MessageListItemBean entries with a total count kept separately from the list
 * size.
 */
package com.zalnolix.egarage.http.response;

import com.zalnolix.egarage.http.bean.MessageListItemBean;

import java.util.List;

public class MessageListResponse {
    private List<MessageListItemBean> items;
    private int total;

    public List<MessageListItemBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
