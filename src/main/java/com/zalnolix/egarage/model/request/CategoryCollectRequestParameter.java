/*
 * Write-only request of a category id and an int fast-moving flag, both 0 until set.
 */
package com.zalnolix.egarage.model.request;

public class CategoryCollectRequestParameter {
    private long categoryId;
    private int isFastMoving;

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setIsFastMoving(int isFastMoving) {
        this.isFastMoving = isFastMoving;
    }
}
