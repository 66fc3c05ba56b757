/*
 * Read-only result of a VIN code lookup. It holds the matched vehicle model id, brand name and
 * image, model and serial-year-capacity strings, a key description, the matching duration and a
 * map of extra vehicle attributes.
 */
package com.zalnolix.egarage.model;

import java.util.HashMap;

public class SearchByVinCodeData {
    private String vinCode;
    private long vehicleModelId;
    private String vehicleBrandName;
    private String brandImg;
    private String model;
    private String serialYearCapacity;
    private String eggVehicleKeyDescription;
    private long matchingDuration;
    private HashMap<String, String> vehicleAdditionalData;

    public String getVinCode() { return vinCode; }
    public long getVehicleModelId() { return vehicleModelId; }
    public String getVehicleBrandName() { return vehicleBrandName; }
    public String getBrandImg() { return brandImg; }
    public String getModel() { return model; }
    public String getSerialYearCapacity() { return serialYearCapacity; }
    public String getEggVehicleKeyDescription() { return eggVehicleKeyDescription; }
    public long getMatchingDuration() { return matchingDuration; }
    /**
     * Returns the stored HashMap itself, so changes by the caller alter this object; it is null if
     * never filled.
     */
    public HashMap<String, String> getVehicleAdditionalData() { return vehicleAdditionalData; }
}
