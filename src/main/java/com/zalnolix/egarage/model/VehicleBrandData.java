/*
 * One letter group of vehicle brands: a grouping letter and the brands listed under it, all
 * read-only.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class VehicleBrandData {
    private String letter;
    private List<VehicleBrandListBean> vehicleBrandList;

    public String getLetter() { return letter; }
    public List<VehicleBrandListBean> getVehicleBrandList() { return vehicleBrandList; }

    /**
     * One brand entry with its id, name and image, exposed through getters only.
     */
    public static class VehicleBrandListBean {
        private long vehicleBrandId;
        private String vehicleBrandName;
        private String vehicleBrandImg;

        public long getVehicleBrandId() { return vehicleBrandId; }
        public String getVehicleBrandName() { return vehicleBrandName; }
        public String getVehicleBrandImg() { return vehicleBrandImg; }
    }
}
