/*
 * Carries a chosen vehicle model: its id, display name and a string type. It is a different class
 * from the nested SearchBrandCategoryVehicleEvent.VehicleEvent, which holds a series, so imports
 * must pick the right one.
 */
package com.zalnolix.egarage.event;

public class VehicleEvent {
    private String type;
    private long vehicleModelId;
    private String vehicleName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
