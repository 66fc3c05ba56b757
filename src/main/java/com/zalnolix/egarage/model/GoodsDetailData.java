/*
 * Pure data holder for one goods-detail payload: the outer object groups nested static bean
 * classes for base goods info, a single-item special price, a flash sale, the shop, ratings,
 * promotions, fitted vehicle models and warranty entries. It has no logic beyond getters and
 * setters, so no call order is required and nothing is derived or validated; each value is exactly
 * what the last setter stored. Nested objects and lists start as null and stay null until their
 * setter runs, so callers must null-check before walking into them. Several flags default to true
 * rather than false, which matters when a source never sets them.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the detail data; fields and behaviour inherited from LocalTimerTaskData are not
 * described here, and nothing in this class reads or changes them.
 */
public class GoodsDetailData extends LocalTimerTaskData {

    /**
     * These three beans are stored independently; no code here compares or reconciles the base
     * price in goodsDetail with the special prices in singleGoodsDetail or flashSaleGoodsDetail,
     * so any precedence must be decided by the caller.
     */
    private GoodsDetailBean goodsDetail;
    private SingleGoodsDetailBean singleGoodsDetail;
    private FlashSaleGoodsDetailBean flashSaleGoodsDetail;
    private ShopInfo shopInfo;
    private String priceCompareImg;
    private String friendReferenceActivityUrl;
    private String detailDescription;
    /**
     * Primitive booleans start at false, so invalid, canSelectDeliveryType and availableSellerChat
     * read false when never set.
     */
    private boolean invalid;
    private boolean canSelectDeliveryType;
    private boolean availableSellerChat;
    private RatingBean rating;
    /**
     * Boxed Double lets "no amount" (null) differ from 0.0; unboxing a null here into a double
     * throws a NullPointerException.
     */
    private Double eachSpecialCouponAmount;
    private String creditTermDescription;
    /**
     * Integer for the same reason: null means no credit term was stored, which a primitive int
     * could not express.
     */
    private Integer creditTerm;
    /**
     * This single field backs two accessor pairs, setCollection/isCollection and
     * setIsCollection/isIsCollection, so all four read or write the same value.
     */
    private boolean collection;
    private String shareTitle;
    private String shareLink;

    /**
     * All three lists are null until set; an empty list and an absent one are therefore
     * distinguishable, and callers iterating them must handle null.
     */
    private List<PromotionListBean> promotionList;
    private List<VehicleModelData> vehicleModelInfoList;
    private List<String> pointsRuleList;

    /**
     * 购物车、商品列表中的商品数量
     */
    private int cartQuantity;
    /**
     * Plain int defaulting to 0; no constants or checks in this class define which values are
     * meaningful.
     */
    private int goodsType;

    /**
     * Defaults to false when the source never sets it.
     */
    private boolean needAgreeProtocols;

    public int getCartQuantity() {
        return cartQuantity;
    }

    /**
     * Returns the boxed value as stored; assigning it to an int when it is null throws a
     * NullPointerException.
     */
    public Integer getCreditTerm() {
        return creditTerm;
    }

    public String getCreditTermDescription() {
        return creditTermDescription;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    /**
     * May be null; see the field note above before unboxing.
     */
    public Double getEachSpecialCouponAmount() {
        return eachSpecialCouponAmount;
    }

    public FlashSaleGoodsDetailBean getFlashSaleGoodsDetail() {
        return flashSaleGoodsDetail;
    }

    public String getFriendReferenceActivityUrl() {
        return friendReferenceActivityUrl;
    }

    public GoodsDetailBean getGoodsDetail() {
        return goodsDetail;
    }

    public int getGoodsType() {
        return goodsType;
    }

    /**
     * Hands back the stored list reference itself, so changes made by the caller are visible
     * through this object and through any other holder of that list.
     */
    public List<String> getPointsRuleList() {
        return pointsRuleList;
    }

    public String getPriceCompareImg() {
        return priceCompareImg;
    }

    public List<PromotionListBean> getPromotionList() {
        return promotionList;
    }

    public RatingBean getRating() {
        return rating;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public SingleGoodsDetailBean getSingleGoodsDetail() {
        return singleGoodsDetail;
    }

    public List<VehicleModelData> getVehicleModelInfoList() {
        return vehicleModelInfoList;
    }

    public boolean isAvailableSellerChat() {
        return availableSellerChat;
    }

    public boolean isCanSelectDeliveryType() {
        return canSelectDeliveryType;
    }

    /**
     * Reads the same field as isIsCollection, so both always return the same value.
     */
    public boolean isCollection() {
        return collection;
    }

    public boolean isInvalid() {
        return invalid;
    }

    /**
     * Second read path for collection, identical in result to isCollection.
     */
    public boolean isIsCollection() {
        return collection;
    }

    public boolean isNeedAgreeProtocols() {
        return needAgreeProtocols;
    }

    public void setAvailableSellerChat(boolean availableSellerChat) {
        this.availableSellerChat = availableSellerChat;
    }

    public void setCanSelectDeliveryType(boolean canSelectDeliveryType) {
        this.canSelectDeliveryType = canSelectDeliveryType;
    }

    public void setCartQuantity(int cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    /**
     * Writes the shared collection field; after setCollection(true) followed by
     * setIsCollection(false), both isCollection and isIsCollection return false, because the last
     * write wins.
     */
    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public void setCreditTerm(Integer creditTerm) {
        this.creditTerm = creditTerm;
    }

    public void setCreditTermDescription(String creditTermDescription) {
        this.creditTermDescription = creditTermDescription;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }

    public void setEachSpecialCouponAmount(Double eachSpecialCouponAmount) {
        this.eachSpecialCouponAmount = eachSpecialCouponAmount;
    }

    public void setFlashSaleGoodsDetail(FlashSaleGoodsDetailBean flashSaleGoodsDetail) {
        this.flashSaleGoodsDetail = flashSaleGoodsDetail;
    }

    public void setFriendReferenceActivityUrl(String friendReferenceActivityUrl) {
        this.friendReferenceActivityUrl = friendReferenceActivityUrl;
    }

    public void setGoodsDetail(GoodsDetailBean goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /**
     * Alias setter for collection; it overwrites whatever setCollection stored.
     */
    public void setIsCollection(boolean collection) {
        this.collection = collection;
    }

    public void setNeedAgreeProtocols(boolean needAgreeProtocols) {
        this.needAgreeProtocols = needAgreeProtocols;
    }

    public void setPointsRuleList(List<String> pointsRuleList) {
        this.pointsRuleList = pointsRuleList;
    }

    public void setPriceCompareImg(String priceCompareImg) {
        this.priceCompareImg = priceCompareImg;
    }

    public void setPromotionList(List<PromotionListBean> promotionList) {
        this.promotionList = promotionList;
    }

    public void setRating(RatingBean rating) {
        this.rating = rating;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setSingleGoodsDetail(SingleGoodsDetailBean singleGoodsDetail) {
        this.singleGoodsDetail = singleGoodsDetail;
    }

    public void setVehicleModelInfoList(List<VehicleModelData> vehicleModelInfoList) {
        this.vehicleModelInfoList = vehicleModelInfoList;
    }

    /**
     * Core goods attributes: names, identifiers, images, several price figures and display flags.
     * Prices are doubles with no rounding or currency handling here, so values such as 0.1 + 0.2
     * keep binary-floating-point error.
     */
    public static class GoodsDetailBean {

        private double listPrice;
        private double marketPrice;
        private String goodsName;
        private String pictureNo;
        private String videoUrl;
        private boolean showIamIcon;
        private String oneWordDescription;
        private String materialTypeLabel;
        private String materialNumberLabel;
        private String localMaterialTypeLabel;
        private String promotionFrameUrl;
        /**
         * These three time-based prices are boxed, so each can be null independently; one may be
         * present while the others are absent, and unboxing a null one throws.
         */
        private Double salesPriceNextDay;
        private Double salesPrice2Hour;
        private Double salesPrice4Hour;
        private boolean priceGuarantee;
        private double showDiscount;
        private boolean showBrandSkuIcon;
        /**
         * Starts true, so an instance whose source omits this value still reports that the item
         * can be added to the cart; only an explicit setCanAddToCart(false) turns it off.
         */
        private boolean canAddToCart = true;
        private int businessType;
        private String thirdCategoryName;
        private String thirdCategoryNameBuried;
        /**
         * Identifier held as long; skuOrgId and supplierId both default to 0 when unset, which is
         * indistinguishable from a real 0.
         */
        private long skuOrgId;
        /**
         * Also starts true; a missing value reads as selfSupply true, not false.
         */
        private boolean selfSupply = true;
        /**
         * Replacement lists are null until set and are returned by reference, like the other list
         * getters.
         */
        private List<String> replacementBrandSkuList;
        private List<String> replacementOeNumberList;
        private double standardPrice;
        private int materialType;
        private String oeNumber;
        private String oeNumberSingle; // 单个的OE编号
        private int expectedDeliveryType;
        private List<String> goodsImgList;
        private List<WarrantyBean> guaranteeList;
        private String brandSku;
        private String brandName;
        private String eggSku;

        /**
         * Starts true, so prices are treated as displayable unless setDisplayPrice(false) is
         * called.
         */
        private boolean displayPrice = true;
        private long supplierId;

        public String getBrandName() {
            return brandName;
        }

        public String getBrandSku() {
            return brandSku;
        }

        public int getBusinessType() {
            return businessType;
        }

        public String getEggSku() {
            return eggSku;
        }

        public int getExpectedDeliveryType() {
            return expectedDeliveryType;
        }

        /**
         * Returns the stored list itself; callers adding or removing images mutate this bean's
         * data.
         */
        public List<String> getGoodsImgList() {
            return goodsImgList;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public List<WarrantyBean> getGuaranteeList() {
            return guaranteeList;
        }

        /**
         * listPrice, marketPrice and standardPrice are independent doubles; nothing here enforces
         * an order between them, so for example marketPrice 80.0 with listPrice 100.0 is stored as
         * given.
         */
        public double getListPrice() {
            return listPrice;
        }

        public String getLocalMaterialTypeLabel() {
            return localMaterialTypeLabel;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public String getMaterialNumberLabel() {
            return materialNumberLabel;
        }

        public int getMaterialType() {
            return materialType;
        }

        public String getMaterialTypeLabel() {
            return materialTypeLabel;
        }

        public String getOeNumber() {
            return oeNumber;
        }

        public String getOeNumberSingle() {
            return oeNumberSingle;
        }

        public String getOneWordDescription() {
            return oneWordDescription;
        }

        public String getPictureNo() {
            return pictureNo;
        }

        public String getPromotionFrameUrl() {
            return promotionFrameUrl;
        }

        public List<String> getReplacementBrandSkuList() {
            return replacementBrandSkuList;
        }

        public List<String> getReplacementOeNumberList() {
            return replacementOeNumberList;
        }

        public Double getSalesPrice2Hour() {
            return salesPrice2Hour;
        }

        public Double getSalesPrice4Hour() {
            return salesPrice4Hour;
        }

        public Double getSalesPriceNextDay() {
            return salesPriceNextDay;
        }

        /**
         * Returns the stored discount value unchanged; no computation from listPrice or
         * marketPrice happens here.
         */
        public double getShowDiscount() {
            return showDiscount;
        }

        public long getSkuOrgId() {
            return skuOrgId;
        }

        public double getStandardPrice() {
            return standardPrice;
        }

        public long getSupplierId() {
            return supplierId;
        }

        public String getThirdCategoryName() {
            return thirdCategoryName;
        }

        public String getThirdCategoryNameBuried() {
            return thirdCategoryNameBuried;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * True unless a false value was explicitly stored, because of the field's initialiser.
         */
        public boolean isCanAddToCart() {
            return canAddToCart;
        }

        public boolean isDisplayPrice() {
            return displayPrice;
        }

        public boolean isPriceGuarantee() {
            return priceGuarantee;
        }

        public boolean isSelfSupply() {
            return selfSupply;
        }

        public boolean isShowBrandSkuIcon() {
            return showBrandSkuIcon;
        }

        public boolean isShowIamIcon() {
            return showIamIcon;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setBrandSku(String brandSku) {
            this.brandSku = brandSku;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public void setCanAddToCart(boolean canAddToCart) {
            this.canAddToCart = canAddToCart;
        }

        public void setDisplayPrice(boolean displayPrice) {
            this.displayPrice = displayPrice;
        }

        public void setEggSku(String eggSku) {
            this.eggSku = eggSku;
        }

        public void setExpectedDeliveryType(int expectedDeliveryType) {
            this.expectedDeliveryType = expectedDeliveryType;
        }

        public void setGoodsImgList(List<String> goodsImgList) {
            this.goodsImgList = goodsImgList;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGuaranteeList(List<WarrantyBean> guaranteeList) {
            this.guaranteeList = guaranteeList;
        }

        /**
         * Setters store without validation, so negative prices or NaN are accepted unchanged.
         */
        public void setListPrice(double listPrice) {
            this.listPrice = listPrice;
        }

        public void setLocalMaterialTypeLabel(String localMaterialTypeLabel) {
            this.localMaterialTypeLabel = localMaterialTypeLabel;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setMaterialNumberLabel(String materialNumberLabel) {
            this.materialNumberLabel = materialNumberLabel;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public void setMaterialTypeLabel(String materialTypeLabel) {
            this.materialTypeLabel = materialTypeLabel;
        }

        public void setOeNumber(String oeNumber) {
            this.oeNumber = oeNumber;
        }

        public void setOeNumberSingle(String oeNumberSingle) {
            this.oeNumberSingle = oeNumberSingle;
        }

        public void setOneWordDescription(String oneWordDescription) {
            this.oneWordDescription = oneWordDescription;
        }

        public void setPictureNo(String pictureNo) {
            this.pictureNo = pictureNo;
        }

        public void setPriceGuarantee(boolean priceGuarantee) {
            this.priceGuarantee = priceGuarantee;
        }

        public void setPromotionFrameUrl(String promotionFrameUrl) {
            this.promotionFrameUrl = promotionFrameUrl;
        }

        public void setReplacementBrandSkuList(List<String> replacementBrandSkuList) {
            this.replacementBrandSkuList = replacementBrandSkuList;
        }

        public void setReplacementOeNumberList(List<String> replacementOeNumberList) {
            this.replacementOeNumberList = replacementOeNumberList;
        }

        public void setSalesPrice2Hour(Double salesPrice2Hour) {
            this.salesPrice2Hour = salesPrice2Hour;
        }

        public void setSalesPrice4Hour(Double salesPrice4Hour) {
            this.salesPrice4Hour = salesPrice4Hour;
        }

        public void setSalesPriceNextDay(Double salesPriceNextDay) {
            this.salesPriceNextDay = salesPriceNextDay;
        }

        public void setSelfSupply(boolean selfSupply) {
            this.selfSupply = selfSupply;
        }

        public void setShowBrandSkuIcon(boolean showBrandSkuIcon) {
            this.showBrandSkuIcon = showBrandSkuIcon;
        }

        public void setShowDiscount(double showDiscount) {
            this.showDiscount = showDiscount;
        }

        public void setShowIamIcon(boolean showIamIcon) {
            this.showIamIcon = showIamIcon;
        }

        public void setSkuOrgId(long skuOrgId) {
            this.skuOrgId = skuOrgId;
        }

        public void setStandardPrice(double standardPrice) {
            this.standardPrice = standardPrice;
        }

        public void setSupplierId(long supplierId) {
            this.supplierId = supplierId;
        }

        public void setThirdCategoryName(String thirdCategoryName) {
            this.thirdCategoryName = thirdCategoryName;
        }

        public void setThirdCategoryNameBuried(String thirdCategoryNameBuried) {
            this.thirdCategoryNameBuried = thirdCategoryNameBuried;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Single-item special offer: an activity id (int), a type string and a special price, with no
     * link to the base goods prices enforced here.
     */
    public static class SingleGoodsDetailBean {

        private int activityId;
        private String activityType;
        /**
         * Double price with default 0.0; an unset price cannot be told apart from a price of zero.
         */
        private double specialPrice;

        public int getActivityId() {
            return activityId;
        }

        public String getActivityType() {
            return activityType;
        }

        public double getSpecialPrice() {
            return specialPrice;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setSpecialPrice(double specialPrice) {
            this.specialPrice = specialPrice;
        }
    }

    /**
     * One promotion entry with its gift list, applicable shops and level list. Its activityId is a
     * long, while the single and flash-sale beans hold activityId as int.
     */
    public static class PromotionListBean {

        private long activityId;
        private String activityName;
        private String activityUrl;
        private String activityLabel;
        private List<GiftSkuData> freeGiftSkuList;
        /**
         * Shop ids are Integer while ShopInfo.shopId is long; matching them needs a numeric
         * comparison, since Integer.equals on a Long returns false.
         */
        private List<Integer> shopIdList;
        private List<PromotionLevelData> promotionLevelList;

        public long getActivityId() {
            return activityId;
        }

        public String getActivityLabel() {
            return activityLabel;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        /**
         * Returns the stored gift list reference, or null when no list was set.
         */
        public List<GiftSkuData> getFreeGiftSkuList() {
            return freeGiftSkuList;
        }

        public List<PromotionLevelData> getPromotionLevelList() {
            return promotionLevelList;
        }

        public List<Integer> getShopIdList() {
            return shopIdList;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public void setActivityLabel(String activityLabel) {
            this.activityLabel = activityLabel;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public void setFreeGiftSkuList(List<GiftSkuData> freeGiftSkuList) {
            this.freeGiftSkuList = freeGiftSkuList;
        }

        public void setPromotionLevelList(List<PromotionLevelData> promotionLevelList) {
            this.promotionLevelList = promotionLevelList;
        }

        public void setShopIdList(List<Integer> shopIdList) {
            this.shopIdList = shopIdList;
        }
    }

    /**
     * Shop summary attached to the goods: id, name, type, logo, address and distance. Existing
     * field notes give their meaning; the code only stores them.
     */
    public static class ShopInfo {

        //门店ID
        private long shopId;
        //门店名
        private String shopName;
        //门店类型
        private int shopType;
        //logo
        private String shopLogo;
        //门店地址
        private String detailAddress;
        //距离用户的距离
        private Double shopDistance;

        public String getDetailAddress() {
            return detailAddress;
        }

        /**
         * Distance is boxed, so null means no distance was supplied; unboxing it when null throws.
         */
        public Double getShopDistance() {
            return shopDistance;
        }

        /**
         * Long id defaulting to 0 when unset.
         */
        public long getShopId() {
            return shopId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public int getShopType() {
            return shopType;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setShopDistance(Double shopDistance) {
            this.shopDistance = shopDistance;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }
    }

    /**
     * Flash-sale terms: activity id, type, quantity limits, special price, a time window and a
     * link.
     */
    public static class FlashSaleGoodsDetailBean {

        private int activityId;
        private String activityType;
        /**
         * limitQuantity and canBuyQuantity are stored separately; no check keeps canBuyQuantity at
         * or below limitQuantity or above zero.
         */
        private int limitQuantity;
        private int canBuyQuantity;
        private double specialPrice;
        /**
         * Start and end are raw longs with no ordering check, so an end before the start is stored
         * as given; their unit is not defined in this class.
         */
        private long startTimeStamp;
        private long endTimeStamp;
        private String activityUrl;

        public int getActivityId() {
            return activityId;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        /**
         * Returns the stored remaining quantity unchanged; nothing here decrements it as items are
         * bought.
         */
        public int getCanBuyQuantity() {
            return canBuyQuantity;
        }

        public long getEndTimeStamp() {
            return endTimeStamp;
        }

        public int getLimitQuantity() {
            return limitQuantity;
        }

        public double getSpecialPrice() {
            return specialPrice;
        }

        public long getStartTimeStamp() {
            return startTimeStamp;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public void setCanBuyQuantity(int canBuyQuantity) {
            this.canBuyQuantity = canBuyQuantity;
        }

        /**
         * Stores the end value without comparing it to startTimeStamp.
         */
        public void setEndTimeStamp(long endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
        }

        public void setLimitQuantity(int limitQuantity) {
            this.limitQuantity = limitQuantity;
        }

        public void setSpecialPrice(double specialPrice) {
            this.specialPrice = specialPrice;
        }

        public void setStartTimeStamp(long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
        }
    }

    /**
     * Rating summary: a total count plus a list of individual ratings. Nothing here keeps total
     * equal to ratingList.size(), so a total of 120 with a three-item list is a valid state.
     */
    public static class RatingBean {

        private int total;
        private List<RatingListBean> ratingList;

        /**
         * Returns the stored list reference, or null when never set.
         */
        public List<RatingListBean> getRatingList() {
            return ratingList;
        }

        public int getTotal() {
            return total;
        }

        public void setRatingList(List<RatingListBean> ratingList) {
            this.ratingList = ratingList;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One customer rating with text, name, a long timestamp and a star level.
         */
        public static class RatingListBean {

            private String content;
            private String customerName;
            private long ratingTimeStamp;
            /**
             * starLevel is a plain int with no range check, so 0, negative or large values are
             * kept as set.
             */
            private int starLevel;

            public String getContent() {
                return content;
            }

            public String getCustomerName() {
                return customerName;
            }

            public long getRatingTimeStamp() {
                return ratingTimeStamp;
            }

            /**
             * Returns the raw star value; any clamping for display must happen in the caller.
             */
            public int getStarLevel() {
                return starLevel;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public void setRatingTimeStamp(long ratingTimeStamp) {
                this.ratingTimeStamp = ratingTimeStamp;
            }

            public void setStarLevel(int starLevel) {
                this.starLevel = starLevel;
            }
        }
    }

    /**
     * The only nested bean here that implements Serializable; its fields are a long and Strings,
     * which serialize directly. No serialVersionUID is declared, so Java derives one from the
     * class shape and changing its fields changes that id.
     */
    public static class VehicleModelData implements Serializable {

        private long vehicleModelId;
        private String eggVehicleKeyDescription;
        private String yearCapacityImg;

        public String getEggVehicleKeyDescription() {
            return eggVehicleKeyDescription;
        }

        /**
         * Long model id defaulting to 0 when unset.
         */
        public long getVehicleModelId() {
            return vehicleModelId;
        }

        public String getYearCapacityImg() {
            return yearCapacityImg;
        }

        public void setEggVehicleKeyDescription(String eggVehicleKeyDescription) {
            this.eggVehicleKeyDescription = eggVehicleKeyDescription;
        }

        public void setVehicleModelId(long vehicleModelId) {
            this.vehicleModelId = vehicleModelId;
        }

        public void setYearCapacityImg(String yearCapacityImg) {
            this.yearCapacityImg = yearCapacityImg;
        }
    }

    /**
     * One warranty entry as a title and description pair; GoodsDetailBean holds these in
     * guaranteeList.
     */
    public static class WarrantyBean {

        private String title;
        private String description;

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Stores the text as given, including null.
         */
        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
