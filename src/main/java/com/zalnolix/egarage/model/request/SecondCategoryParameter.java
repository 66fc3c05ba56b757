/*
 * Holds a first goods category id, a vehicle model id, a second OE category name, a production
 * date and a map of extra vehicle data.
 */
package com.zalnolix.egarage.model.request;

import java.util.HashMap;

public class SecondCategoryParameter {
    private long firstGoodsCategoryId;
    /**
     * The production date is kept as whatever string the caller passes; nothing here parses it or
     * checks its format.
     */
    private String productionDate;
    private String secondOeCategoryName;
    private HashMap<String, String> vehicleAdditionalData;
    private long vehicleModelId;

    public void setFirstGoodsCategoryId(long firstGoodsCategoryId) {
        this.firstGoodsCategoryId = firstGoodsCategoryId;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setSecondOeCategoryName(String secondOeCategoryName) {
        this.secondOeCategoryName = secondOeCategoryName;
    }

    public void setVehicleAdditionalData(HashMap<String, String> vehicleAdditionalData) {
        this.vehicleAdditionalData = vehicleAdditionalData;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }
}
