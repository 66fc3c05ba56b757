/*
 * Holds a brand and a third category, each as an id plus a name, and a fourth category id.
 */
package com.zalnolix.egarage.model.request;

public class VicBrandAndCategoryParameter {
    private long brandId;
    private String brandName;
    /**
     * Unlike PageMaterialParameter, the fourth category id here is a long, not a String, and it is
     * 0 when unset.
     */
    private long fourthCategoryId;
    private long thirdCategoryId;
    private String thirdCategoryName;

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setFourthCategoryId(long fourthCategoryId) {
        this.fourthCategoryId = fourthCategoryId;
    }

    public void setThirdCategoryId(long thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

    public void setThirdCategoryName(String thirdCategoryName) {
        this.thirdCategoryName = thirdCategoryName;
    }
}
