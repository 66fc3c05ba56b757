/*
 * Read-only holder for one vehicle series: brand image, OE brand name, series name, year and
 * capacity label, and model; with no constructor or setter, each getter returns null unless
 * something sets the fields by reflection.
 */
package com.zalnolix.egarage.model;

public class CarSerialData {
    private String brandImg;
    private String oeBrandName;
    private String serialName;
    private String serialYearCapacity;
    private String model;

    public String getBrandImg() { return brandImg; }
    public String getOeBrandName() { return oeBrandName; }
    public String getSerialName() { return serialName; }
    public String getSerialYearCapacity() { return serialYearCapacity; }
    public String getModel() { return model; }
}
