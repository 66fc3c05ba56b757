/*
 * Read-only search result holding a total, a flag for whether the query included an OE or brand
 * SKU, and the chosen brand and third-category ids. It also holds facet lists of brands,
 * categories and shops, plus grouped materials. Each MaterialListBean groups its results under one
 * OE number and a priority, in three separate SearchListBean lists.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class PreciseSearchData {
    private int total;
    private boolean includeOeOrBrandSku;
    /**
     * Boxed Long ids, so they can be null, which is distinct from an id of 0.
     */
    private Long chooseBrandId;
    private Long chooseThirdCategoryId;
    private List<BrandData> brandList;
    private List<EggSearchCategoryData> categoryList;
    private List<ShopListItem> shopList;
    private List<MaterialListBean> materialList;

    public int getTotal() { return total; }
    public boolean isIncludeOeOrBrandSku() { return includeOeOrBrandSku; }
    public Long getChooseBrandId() { return chooseBrandId; }
    public Long getChooseThirdCategoryId() { return chooseThirdCategoryId; }
    public List<BrandData> getBrandList() { return brandList; }
    public List<EggSearchCategoryData> getCategoryList() { return categoryList; }
    public List<ShopListItem> getShopList() { return shopList; }
    public List<MaterialListBean> getMaterialList() { return materialList; }

    public static class MaterialListBean {
        /**
         * priority is a string, so sorting on it compares text, not numbers, unless the caller
         * parses it.
         */
        private String priority;
        private String oeNumber;
        /**
         * Three lists of the same element type kept apart; nothing here merges or de-duplicates
         * them.
         */
        private List<SearchListBean> oeItemList;
        private List<SearchListBean> iamItemList;
        private List<SearchListBean> iamRefItemList;

        public String getPriority() { return priority; }
        public String getOeNumber() { return oeNumber; }
        public List<SearchListBean> getOeItemList() { return oeItemList; }
        public List<SearchListBean> getIamItemList() { return iamItemList; }
        public List<SearchListBean> getIamRefItemList() { return iamRefItemList; }
    }
}
