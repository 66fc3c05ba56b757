/*
 * Read-only vehicle serial entry with a long id, a name and an image, which default to 0 and null
 * until filled.
 */
package com.zalnolix.egarage.model;

public class VehicleSerialListData {
    private long vehicleSerialId;
    private String vehicleSerialName;
    private String vehicleSerialImg;

    public long getVehicleSerialId() { return vehicleSerialId; }
    public String getVehicleSerialName() { return vehicleSerialName; }
    public String getVehicleSerialImg() { return vehicleSerialImg; }
}
