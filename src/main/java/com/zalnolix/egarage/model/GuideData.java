package com.zalnolix.egarage.model;

/**
 * Mutable record of an int drable value with title and description text, each with a getter and
 * setter and no checks.
 */
public class GuideData {
    private int drable;
    private String title;
    private String description;

    public int getDrable() { return drable; }
    public void setDrable(int drable) { this.drable = drable; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
