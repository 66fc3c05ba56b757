package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Groups saved vehicle models under one brand: a brand name and image, plus CarBean entries that
 * each pair a vehicleModelId with eggVehicleKeyDescription text.
 */
public class FavoriteCarData {
    private String vehicleBrandName;
    private String brandImg;
    private List<CarBean> vehicleModelList;

    public String getVehicleBrandName() { return vehicleBrandName; }
    public String getBrandImg() { return brandImg; }
    public List<CarBean> getVehicleModelList() { return vehicleModelList; }

    /**
     * Read-only; entries hold no reference back to their brand.
     */
    public static class CarBean {
        private long vehicleModelId;
        private String eggVehicleKeyDescription;

        public long getVehicleModelId() { return vehicleModelId; }
        public String getEggVehicleKeyDescription() { return eggVehicleKeyDescription; }
    }
}
