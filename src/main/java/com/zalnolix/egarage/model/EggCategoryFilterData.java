package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Describes a top-level category by name and icon, without an id. Its children are
 * SecondCategoryListBean entries, which do carry a goodsCategoryId.
 */
public class EggCategoryFilterData {
    private String categoryName;
    private String icon;
    private List<SecondCategoryListBean> children;

    public String getCategoryName() { return categoryName; }
    public String getIcon() { return icon; }
    public List<SecondCategoryListBean> getChildren() { return children; }

    /**
     * Each child has its own collected flag, the only field here that can be changed after
     * filling.
     */
    public static class SecondCategoryListBean {
        private long goodsCategoryId;
        private String categoryName;
        private String imgUrl;
        private boolean collected;

        public long getGoodsCategoryId() { return goodsCategoryId; }
        public String getCategoryName() { return categoryName; }
        public String getImgUrl() { return imgUrl; }
        public boolean isCollected() { return collected; }
        public void setCollected(boolean collected) { this.collected = collected; }
    }
}
