/*
 * Carries one vehicle serial name string, the same shape as VehicleSerialParameter.
 */
package com.zalnolix.egarage.model.request;

public class SpecificParameter {
    private String vehicleSerialName;

    public void setVehicleSerialName(String vehicleSerialName) {
        this.vehicleSerialName = vehicleSerialName;
    }
}
