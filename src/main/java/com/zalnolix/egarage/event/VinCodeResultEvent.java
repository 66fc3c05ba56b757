package com.zalnolix.egarage.event;

import com.zalnolix.egarage.model.SearchByVinCodeData;

import java.util.List;

/**
 * Carries the results of a VIN code search as a list of SearchByVinCodeData, together with a
 * source page and a type, both strings. The list is kept as given, with no copy, and reads null
 * until setListData runs.
 */
public class VinCodeResultEvent {
    private List<SearchByVinCodeData> listData;
    private String sourcePage;
    private String type;

    public List<SearchByVinCodeData> getListData() {
        return listData;
    }

    public void setListData(List<SearchByVinCodeData> listData) {
        this.listData = listData;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
