/*
 * Groups many data blocks in one object: terms and agreement state, banners, category and brand
 * blocks, hot and promotion goods, a first promotion goods page, brand discount zones,
 * landing-page areas and a shop list. Each block is a plain field behind a getter and setter with
 * no checks. An unset reference field therefore reads as null and the agreement flag reads as
 * false. Lists are stored and handed out by reference, not copied, so the object and its callers
 * share them. Two nested classes describe the zone entries and the landing-page entries.
 */
package com.zalnolix.egarage.model;

import com.zalnolix.egarage.http.bean.GoodsFirstPage;
import com.zalnolix.egarage.http.bean.RecommendGoodsData;

import java.util.List;

public class HomeListData {

    private TermsConditionData termsConditions;
    private String priceRuleName;
    private OrderInfoData logisticsSellOrder;
    private String termsUrl;
    private BannerData banners;
    /**
     * hot and promotion share the RecommendGoodsData type, so code that reads one can read the
     * other, but they are kept in separate fields and nothing here merges them.
     */
    private RecommendGoodsData hot;
    private IndexCategoryListData category;
    /**
     * A primitive flag, so a value that was never set reads as false, and callers cannot tell it
     * apart from an explicit false.
     */
    private boolean needAgreeProtocols;
    /**
     * Typed as GoodsFirstPage, unlike promotion, so the two promotion-related fields are read
     * through different types.
     */
    private GoodsFirstPage promotionGoodsFirstPage;
    private IndexBrandListData brand;
    private RecommendGoodsData promotion;
    /**
     * All three list fields start as null and stay null until their setter is called; no empty
     * list is substituted.
     */
    private List<OeZone> oeZoneBrandList;
    private List<PromotionLandingPage> landingPageAreaShowInfo;
    private List<HomeShopListData> shopList;

    public TermsConditionData getTermsConditions() {
        return termsConditions;
    }

    public void setTermsConditions(TermsConditionData termsConditions) {
        this.termsConditions = termsConditions;
    }

    public String getPriceRuleName() {
        return priceRuleName;
    }

    public void setPriceRuleName(String priceRuleName) {
        this.priceRuleName = priceRuleName;
    }

    public OrderInfoData getLogisticsSellOrder() {
        return logisticsSellOrder;
    }

    public void setLogisticsSellOrder(OrderInfoData logisticsSellOrder) {
        this.logisticsSellOrder = logisticsSellOrder;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public BannerData getBanners() {
        return banners;
    }

    public void setBanners(BannerData banners) {
        this.banners = banners;
    }

    public RecommendGoodsData getHot() {
        return hot;
    }

    public void setHot(RecommendGoodsData hot) {
        this.hot = hot;
    }

    public IndexCategoryListData getCategory() {
        return category;
    }

    public void setCategory(IndexCategoryListData category) {
        this.category = category;
    }

    public boolean isNeedAgreeProtocols() {
        return needAgreeProtocols;
    }

    public void setNeedAgreeProtocols(boolean needAgreeProtocols) {
        this.needAgreeProtocols = needAgreeProtocols;
    }

    public GoodsFirstPage getPromotionGoodsFirstPage() {
        return promotionGoodsFirstPage;
    }

    public void setPromotionGoodsFirstPage(GoodsFirstPage promotionGoodsFirstPage) {
        this.promotionGoodsFirstPage = promotionGoodsFirstPage;
    }

    public IndexBrandListData getBrand() {
        return brand;
    }

    public void setBrand(IndexBrandListData brand) {
        this.brand = brand;
    }

    public RecommendGoodsData getPromotion() {
        return promotion;
    }

    public void setPromotion(RecommendGoodsData promotion) {
        this.promotion = promotion;
    }

    /**
     * Returns the stored list itself, so a change a caller makes to it also shows up in this
     * object and in any other holder of the same list.
     */
    public List<OeZone> getOeZoneBrandList() {
        return oeZoneBrandList;
    }

    public void setOeZoneBrandList(List<OeZone> oeZoneBrandList) {
        this.oeZoneBrandList = oeZoneBrandList;
    }

    public List<PromotionLandingPage> getLandingPageAreaShowInfo() {
        return landingPageAreaShowInfo;
    }

    public void setLandingPageAreaShowInfo(List<PromotionLandingPage> landingPageAreaShowInfo) {
        this.landingPageAreaShowInfo = landingPageAreaShowInfo;
    }

    public List<HomeShopListData> getShopList() {
        return shopList;
    }

    public void setShopList(List<HomeShopListData> shopList) {
        this.shopList = shopList;
    }


    /**
     * One entry of oeZoneBrandList: a brand id, name, logo and discount, each set separately with
     * no validation.
     */
    public static class OeZone {

        private long brandId;
        private String brandName;
        /**
         * Stored as a double with no range check, and the class does not fix its scale, so values
         * such as 0.8 and 80 are both accepted as given.
         */
        private double discount;
        private String brandLogo;

        public long getBrandId() {
            return brandId;
        }

        public void setBrandId(long brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }
    }

    /**
     * One entry of landingPageAreaShowInfo, pairing a head picture URL and a link URL with a list
     * of materials and an integer type.
     */
    public static class PromotionLandingPage {

        /**
         * Unlike the other fields, this name starts with an upper-case letter; the accessors wrap
         * it as getH5Url and setH5Url.
         */
        private String H5Url;
        private String headPicUrl;
        private List<PromotionSku> materialList;
        /**
         * A plain int with no named constants in this class; it reads as 0 when never set.
         */
        private int type;

        public String getH5Url() {
            return H5Url;
        }

        public void setH5Url(String H5Url) {
            this.H5Url = H5Url;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public List<PromotionSku> getMaterialList() {
            return materialList;
        }

        public void setMaterialList(List<PromotionSku> materialList) {
            this.materialList = materialList;
        }

    public int getType() {
            return type;
        }

    public void setType(int type) {
            this.type = type;
        }


    }
}
