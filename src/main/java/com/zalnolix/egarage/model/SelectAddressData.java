/*
 * Mutable three-level address selection: province, city and area, each an id and name pair with a
 * getter and setter. Nothing ties an id to its name, so a caller changing one level must set both
 * values, and nothing clears lower levels when a higher one changes.
 */
package com.zalnolix.egarage.model;

public class SelectAddressData {
    private long provinceId;
    private String provinceName;
    private long cityId;
    private String cityName;
    private long areaId;
    private String areaName;

    public long getProvinceId() { return provinceId; }
    public void setProvinceId(long provinceId) { this.provinceId = provinceId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public long getCityId() { return cityId; }
    public void setCityId(long cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public long getAreaId() { return areaId; }
    public void setAreaId(long areaId) { this.areaId = areaId; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
}
