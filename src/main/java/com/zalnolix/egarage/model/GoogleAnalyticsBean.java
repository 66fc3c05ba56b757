package com.zalnolix.egarage.model;

import java.util.Map;

/**
 * Pairs an event name with a string-to-string parameter map. The map is stored and returned as
 * given, without copying.
 */
public class GoogleAnalyticsBean {
    private String name;
    private Map<String, String> params;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
}
