package com.zalnolix.egarage.event;

/**
 * Carries a scanned VIN code with a vehicle model id and a params string; vehicleModelId reads 0
 * and both strings null until set.
 */
public class VinCodeScanEvent {
    private String params;
    private long vehicleModelId;
    private String vinCode;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public long getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}
