/*
 * Carries one vehicle serial name string, the same shape as SpecificParameter.
 */
package com.zalnolix.egarage.model.request;

public class VehicleSerialParameter {
    private String vehicleSerialName;

    public void setVehicleSerialName(String vehicleSerialName) {
        this.vehicleSerialName = vehicleSerialName;
    }
}
