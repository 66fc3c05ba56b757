package com.zalnolix.egarage.event;

import java.util.List;

/**
 * Carries a list of strings; the setter keeps the caller's list, not a copy.
 */
public class PictureNoEvent {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
