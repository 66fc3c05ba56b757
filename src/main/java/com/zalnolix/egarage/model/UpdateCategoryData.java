/*
 * Write-only description of a category entry for a vehicle model, with an image, a collect id and
 * a collect flag.
 */
package com.zalnolix.egarage.model;

public class UpdateCategoryData {
    private long vehicleModelId;
    private long oeCategoryId;
    private String imageUrl;
    private long collectId;
    /**
     * A String rather than a boolean, so its values are whatever text the caller sets.
     */
    private String isCollect;

    public void setVehicleModelId(long vehicleModelId) { this.vehicleModelId = vehicleModelId; }
    public void setOeCategoryId(long oeCategoryId) { this.oeCategoryId = oeCategoryId; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setCollectId(long collectId) { this.collectId = collectId; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
}
