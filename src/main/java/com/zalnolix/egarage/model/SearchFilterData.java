/*
 * Read-only pair of a filter field string and its highlighted form.
 */
package com.zalnolix.egarage.model;

public class SearchFilterData {
    private String field;
    private String fieldHighLight;

    public String getField() { return field; }
    public String getFieldHighLight() { return fieldHighLight; }
}
