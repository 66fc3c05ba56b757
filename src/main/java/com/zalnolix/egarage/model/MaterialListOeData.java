/*
 * Three-level read model for parts listed against a picture. The outer object holds a picture URL
 * and a list of MaterialListBean groups. Each group holds a picture number and its ItemListBean
 * entries, and each entry describes one SKU with its shop, naming, numbering, pricing, promotion
 * and delivery details. Everything is read-only except the expend flag on each entry, which is the
 * only state callers can change after the data is read.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class MaterialListOeData {
    private String pictureUrl;
    private List<MaterialListBean> materialList;

    public String getPictureUrl() { return pictureUrl; }
    public List<MaterialListBean> getMaterialList() { return materialList; }

    /**
     * Groups entries under one pictureNo; the nested ItemListBean here is a separate class from
     * the top-level ItemListBean of the same name.
     */
    public static class MaterialListBean {
        private String pictureNo;
        private List<ItemListBean> itemList;

        public String getPictureNo() { return pictureNo; }
        public List<ItemListBean> getItemList() { return itemList; }

        /**
         * Static nested entry; fields without setters keep Java defaults (0, false, null) unless
         * assigned.
         */
        public static class ItemListBean {
            private long skuOrgId;
            private long shopId;
            private int shopType;
            private String shopName;
            private String officialShopLabel;
            private String goodsName;
            /**
             * Highlight variants sit beside the plain goodsName and oeNumber so a caller can show
             * either form; this class does not derive one from the other.
             */
            private String goodsNameHighlight;
            private String thumb;
            private String oeNumber;
            private String oeNumberHighlight;
            private String brandName;
            private String brandSku;
            private String eggSku;
            private String thirdCategoryName;
            /**
             * Kept separate from thirdCategoryName and returned as is; nothing here links the two
             * values.
             */
            private String thirdCategoryNameBuried;
            private int materialType;
            private boolean canSelectDeliveryType;
            /**
             * Boxed Integer, so null is a state distinct from any number; unboxing it into an int
             * while it is null throws NullPointerException.
             */
            private Integer expectedDeliveryType;
            private List<ActivityData> promotionList;
            private double standardPrice;
            /**
             * Boxed, while standardPrice and showDiscount are primitive doubles; getListPrice can
             * return null, which a caller must check before arithmetic or unboxing.
             */
            private Double listPrice;
            private double showDiscount;
            private List<String> activityName;
            private String operationButton;
            /**
             * Returned as stored; this class does not tie it to the price fields, which default to
             * 0.0 when unset.
             */
            private boolean oeSkuWithoutPrice;
            /**
             * Mutable view flag and the only field here with a setter; it defaults to false.
             */
            private boolean expend;

            public long getSkuOrgId() { return skuOrgId; }
            public long getShopId() { return shopId; }
            public int getShopType() { return shopType; }
            public String getShopName() { return shopName; }
            public String getOfficialShopLabel() { return officialShopLabel; }
            public String getGoodsName() { return goodsName; }
            public String getGoodsNameHighlight() { return goodsNameHighlight; }
            public String getThumb() { return thumb; }
            public String getOeNumber() { return oeNumber; }
            public String getOeNumberHighlight() { return oeNumberHighlight; }
            public String getBrandName() { return brandName; }
            public String getBrandSku() { return brandSku; }
            public String getEggSku() { return eggSku; }
            public String getThirdCategoryName() { return thirdCategoryName; }
            public String getThirdCategoryNameBuried() { return thirdCategoryNameBuried; }
            public int getMaterialType() { return materialType; }
            public boolean isCanSelectDeliveryType() { return canSelectDeliveryType; }
            public Integer getExpectedDeliveryType() { return expectedDeliveryType; }
            public List<ActivityData> getPromotionList() { return promotionList; }
            public double getStandardPrice() { return standardPrice; }
            public Double getListPrice() { return listPrice; }
            public double getShowDiscount() { return showDiscount; }
            public List<String> getActivityName() { return activityName; }
            public String getOperationButton() { return operationButton; }
            public boolean isOeSkuWithoutPrice() { return oeSkuWithoutPrice; }
            public boolean isExpend() { return expend; }
            public void setExpend(boolean expend) { this.expend = expend; }
        }
    }
}
