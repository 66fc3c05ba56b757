package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Read-only data holding an application name, a yearCapacityImg string and a list of
 * VehicleModelInfoListBean entries, each carrying only an eggVehicleKeyDescription text.
 */
public class GoodsMoreVicData {
    private String applicationName;
    private String yearCapacityImg;
    /**
     * Null until filled, so an unfilled object returns null rather than an empty list.
     */
    private List<VehicleModelInfoListBean> vehicleModelInfoList;

    public String getApplicationName() { return applicationName; }
    public String getYearCapacityImg() { return yearCapacityImg; }
    public List<VehicleModelInfoListBean> getVehicleModelInfoList() { return vehicleModelInfoList; }

    public static class VehicleModelInfoListBean {
        private String eggVehicleKeyDescription;

        public String getEggVehicleKeyDescription() { return eggVehicleKeyDescription; }
    }
}
