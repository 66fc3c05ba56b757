/*
 * Read-only brand and serial ids and names plus an int jump flag, all at Java defaults until
 * filled.
 */
package com.zalnolix.egarage.model;

public class VicSpecificData {
    /**
     * An int rather than a boolean, so it reads 0 when unset.
     */
    private int jumpToVehicleTypePage;
    private long vehicleBrandId;
    private String vehicleBrandName;
    private long vehicleSerialId;
    private String vehicleSerialName;

    public int getJumpToVehicleTypePage() { return jumpToVehicleTypePage; }
    public long getVehicleBrandId() { return vehicleBrandId; }
    public String getVehicleBrandName() { return vehicleBrandName; }
    public long getVehicleSerialId() { return vehicleSerialId; }
    public String getVehicleSerialName() { return vehicleSerialName; }
}
