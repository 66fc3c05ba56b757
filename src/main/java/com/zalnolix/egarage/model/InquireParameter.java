/*
 * Write-only parameter object carrying a VIN code plus a vehicle model id and name; it has setters
 * but no getters, so nothing in this class reads the values back.
 */
package com.zalnolix.egarage.model;

public class InquireParameter {
    private String vinCode;
    private String vehicleModelId;
    private String vehicleModelName;

    public void setVinCode(String vinCode) { this.vinCode = vinCode; }
    public void setVehicleModelId(String vehicleModelId) { this.vehicleModelId = vehicleModelId; }
    public void setVehicleModelName(String vehicleModelName) { this.vehicleModelName = vehicleModelName; }
}
