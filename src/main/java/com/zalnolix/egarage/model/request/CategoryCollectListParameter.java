/*
 * Paged request whose Condition holds an int fast-moving flag. An unset condition stays null,
 * while page defaults to 0.
 */
package com.zalnolix.egarage.model.request;

public class CategoryCollectListParameter {
    private Condition condition;
    private int page;

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public static class Condition {
        private int isFastMoving;

        public void setIsFastMoving(int isFastMoving) {
            this.isFastMoving = isFastMoving;
        }
    }
}
