/*
 * Carries only the page number of a promotion list request; it is 0 when never set.
 */
package com.zalnolix.egarage.model.request;

public class RecommendPromotionParameter {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
