/*
 * Holds a list of goods entries; the outer and nested classes are both Serializable, so the whole
 * object can be written with Java serialisation, which fails with NotSerializableException if the
 * nested class loses that marker.
 */
package com.zalnolix.egarage.chat.model;

import java.util.List;

public class MaterialListData implements java.io.Serializable {
    /**
     * Null when the source gives no list; check before iterating.
     */
    private List<MaterialListDTO> materialList;

    public List<MaterialListDTO> getMaterialList() {
        return materialList;
    }

    public static class MaterialListDTO implements java.io.Serializable {
        private String brandName;
        private String brandSku;
        private String goodsName;
        private String localMaterialTypeLabel;
        private String materialNumberLabel;
        private int materialType;
        private String oeNumber;
        /**
         * Boxed, so it can be null; the other flags and numbers are primitives that read false or
         * 0 when unset.
         */
        private Boolean showBrandSkuIcon;
        private long skuOrgId;
        /**
         * A number here, while the chat cards carry price as text.
         */
        private double standardPrice;
        private String thumb;
        private boolean displayPrice;

        public String getBrandName() {
            return brandName;
        }

        public String getBrandSku() {
            return brandSku;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getLocalMaterialTypeLabel() {
            return localMaterialTypeLabel;
        }

        public String getMaterialNumberLabel() {
            return materialNumberLabel;
        }

        public int getMaterialType() {
            return materialType;
        }

        public String getOeNumber() {
            return oeNumber;
        }

        public Boolean getShowBrandSkuIcon() {
            return showBrandSkuIcon;
        }

        public long getSkuOrgId() {
            return skuOrgId;
        }

        public double getStandardPrice() {
            return standardPrice;
        }

        public String getThumb() {
            return thumb;
        }

        public boolean isDisplayPrice() {
            return displayPrice;
        }
    }
}
