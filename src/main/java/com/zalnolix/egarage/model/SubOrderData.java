/*
 * Groups the amounts, codes, texts and lists shown at order checkout into one serializable object
 * tree. The outer object holds order-wide values: amounts, the chosen payment method and channel,
 * alert texts, the shipping address and a list of per-shop entries. Each ShopListBean repeats many
 * of the same amount names for one shop and adds coupon lists, delivery options and two kinds of
 * goods line, EggBuyGoodsListBean and EggSearchGoodsListBean. MethodMap pairs a payment method
 * code with two rates. Every method is a plain accessor: nothing derives one amount from another,
 * checks a range or needs a call order, so each value is whatever was last set.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 创建订单接口返回的数据，也用来展示
 *
 */
public class SubOrderData implements Serializable {

    /**
     * Order-wide figure with a per-shop namesake in ShopListBean and a related rate in MethodMap;
     * no code here derives one from another. An unset value reads as 0.0, the same as a real zero
     * discount.
     */
    private double paymentMethodDiscount;
    // 支付服务费
    private double paymentFee;
    // 订单满减的优惠金额
    private double promotionDiscount;

    /**
     * Null until set, not an empty list. Elements are boxed Longs, so contains(5) boxes the int to
     * an Integer and returns false even when 5L is present; pass 5L instead. Goods lines also
     * carry their own shoppingCartId, and nothing keeps the two in step.
     */
    private List<Long> shoppingCartIdList;
    /**
     * One entry per shop, stored by reference and null until set. Code that loops over it has to
     * handle null, because no empty default is supplied.
     */
    private List<ShopListBean> shopList;

    /**
     * Order-level coupon totals. ShopListBean has shippingCouponAmount and couponAmount of its
     * own, and nothing here adds the shop values up into these.
     */
    private double cashCouponAmount;
    private double shippingCouponAmount;
    /**
     * Both codes are bare ints defaulting to 0, and their meanings are not defined in this class.
     * The same int type is used for MethodMap.paymentMethod and for the keys of
     * paymentMethodPromotionDiscountLabelMap, but no code links them.
     */
    private int paymentMethod;
    private int paymentChannel;

    /**
     * 结算时展示的风险提示
     */
    private String alertContent;
    /**
     * 结算时展示的风险提示标题
     */
    private String alertTitle;
    /**
     * 创建订单后，返回的审核结果提示
     */
    private String checkResult;

    /**
     * 创建单个SKU订单后，订单项被配货了，catch住配货提示
     */
    private CheckGoodsStockResult checkGoodsStockResult;

    /**
     * Order-wide delivery fee. Each shop also keeps deliveryFee, listDeliveryFee and
     * initDeliveryFe, and none is computed from the others here.
     */
    private double deliveryFee;
    /**
     * Defaults to false when never set. ShopListBean carries its own calculateNonVatDescription,
     * so the order-level and shop-level texts can differ.
     */
    private boolean showVatIncl;
    private String calculateNonVatDescription;

    /**
     * Stored as given, with no format or length check in this class.
     */
    private String contactMobile;
    // 开发票的说明
    private String needShopInvoiceContent;

    /**
     * Null when no text was set; callers should test for null, not only for an empty string.
     */
    private String promotionErrorContent;

    // 结算时展示的客户可根据金额使用的优惠券
    private boolean canRedeemCoupon;
    /**
     * Kept separately from shippingAddress below. Setting one does not update the other, so the id
     * and the object can differ unless both setters are called together.
     */
    private long shippingAddressId;

    /**
     * Holds the address object by reference; changes made to it through the getter show up in this
     * order object too.
     */
    private DefaultAddressData shippingAddress;

    /**
     * The getter and setter sit before their field, which Java allows, because member order inside
     * a class does not affect field resolution.
     */
    public TaxInvoiceInfo getRequestTaxInvoiceParam() {
        return requestTaxInvoiceParam;
    }

    public void setRequestTaxInvoiceParam(TaxInvoiceInfo requestTaxInvoiceParam) {
        this.requestTaxInvoiceParam = requestTaxInvoiceParam;
    }

    /**
     * Null until setRequestTaxInvoiceParam is called; the getter returns the same instance, not a
     * copy.
     */
    private TaxInvoiceInfo requestTaxInvoiceParam;

    /**
     * Declared as a concrete HashMap, so get(2) autoboxes the int key to an Integer. A missing key
     * returns null, not an empty list. A caller holding some other Map type has to copy it into a
     * HashMap before passing it to the setter.
     */
    private HashMap<Integer, List<String>> paymentMethodPromotionDiscountLabelMap;

    public HashMap<Integer, List<String>> getPaymentMethodPromotionDiscountLabelMap() {
        return paymentMethodPromotionDiscountLabelMap;
    }

    /**
     * Stores the caller's map by reference, so later changes the caller makes to that map are seen
     * through this object.
     */
    public void setPaymentMethodPromotionDiscountLabelMap(HashMap<Integer, List<String>>  paymentMethodPromotionDiscountLabelMap) {
        this.paymentMethodPromotionDiscountLabelMap = paymentMethodPromotionDiscountLabelMap;
    }

    // 客户实际需支付的金额
    private double customerPayAmount;

    /**
     * Returns the stored figure as set. Nothing in this class subtracts discounts or adds fees to
     * produce it.
     */
    public double getCustomerPayAmount() {
        return customerPayAmount;
    }

    public void setCustomerPayAmount(double customerPayAmount) {
        this.customerPayAmount = customerPayAmount;
    }

    /**
     * Order-level rate; each MethodMap holds a bankTransferRate of its own for one payment method,
     * and the two are never synchronised here.
     */
    private double bankTransferRate;

    public double getBankTransferRate() {
        return bankTransferRate;
    }

    public void setBankTransferRate(double bankTransferRate) {
        this.bankTransferRate = bankTransferRate;
    }

    /**
     * Only set via setTotalOrderAmount; ShopListBean keeps a per-shop totalOrderAmount, and no
     * code sums the shop values into this one.
     */
    private double totalOrderAmount;

    public String getNeedShopInvoiceContent() {
        return needShopInvoiceContent;
    }

    public void setNeedShopInvoiceContent(String needShopInvoiceContent) {
        this.needShopInvoiceContent = needShopInvoiceContent;
    }

    /**
     * Returns 0 when no id was ever set, because a long field defaults to zero.
     */
    public long getShippingAddressId() {
        return shippingAddressId;
    }

    public void setShippingAddressId(long shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
    }

    /**
     * List of payment choices offered at checkout. It is null until set, and the list reference is
     * shared with the caller.
     */
    private List<PayMethodItemData> paymentMethodAndChannelList;
    /**
     * Boxed Long, so null means no value. Assigning getCanGetPoints() to a primitive long
     * auto-unboxes and throws NullPointerException when it is null.
     */
    private Long canGetPoints;
    /**
     * Text kept next to paymentFee. Shops also carry their own paymentFeeContent.
     */
    private String paymentFeeContent;

    /**
     * Returns the text exactly as set; null if the order result never supplied one.
     */
    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    /**
     * app弹出提示
     */
    private String toOrderContent;

    /**
     * Plain read of the order-level discount. It does not consult the MethodMap rates.
     */
    public double getPaymentMethodDiscount() {
        return paymentMethodDiscount;
    }

    public void setPaymentMethodDiscount(double paymentMethodDiscount) {
        this.paymentMethodDiscount = paymentMethodDiscount;
    }

    /**
     * Order-level fee. Per-shop fees in ShopListBean.paymentFee are independent values.
     */
    public double getPaymentFee() {
        return paymentFee;
    }

    public void setPaymentFee(double paymentFee) {
        this.paymentFee = paymentFee;
    }

    public double getPromotionDiscount() {
        return promotionDiscount;
    }

    public void setPromotionDiscount(double promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    public String getPromotionErrorContent() {
        return promotionErrorContent;
    }

    public void setPromotionErrorContent(String promotionErrorContent) {
        this.promotionErrorContent = promotionErrorContent;
    }

    public String getCalculateNonVatDescription() {
        return calculateNonVatDescription;
    }

    public void setCalculateNonVatDescription(String calculateNonVatDescription) {
        this.calculateNonVatDescription = calculateNonVatDescription;
    }

    /**
     * Returns the live list, so adding or removing ids through it changes this object.
     */
    public List<Long> getShoppingCartIdList() {
        return shoppingCartIdList;
    }

    public void setShoppingCartIdList(List<Long> shoppingCartIdList) {
        this.shoppingCartIdList = shoppingCartIdList;
    }

    /**
     * Returns the live list; iterating over it while another thread replaces or edits it is not
     * guarded here.
     */
    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public double getCashCouponAmount() {
        return cashCouponAmount;
    }

    public void setCashCouponAmount(double cashCouponAmount) {
        this.cashCouponAmount = cashCouponAmount;
    }

    public double getShippingCouponAmount() {
        return shippingCouponAmount;
    }

    public void setShippingCouponAmount(double shippingCouponAmount) {
        this.shippingCouponAmount = shippingCouponAmount;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(int paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getToOrderContent() {
        return toOrderContent;
    }

    public void setToOrderContent(String toOrderContent) {
        this.toOrderContent = toOrderContent;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public CheckGoodsStockResult getCheckGoodsStockResult() {
        return checkGoodsStockResult;
    }

    public void setCheckGoodsStockResult(CheckGoodsStockResult checkGoodsStockResult) {
        this.checkGoodsStockResult = checkGoodsStockResult;
    }

    /**
     * Boolean accessors use the is prefix, so by JavaBeans rules the property name stays
     * showVatIncl.
     */
    public boolean isShowVatIncl() {
        return showVatIncl;
    }

    public void setShowVatIncl(boolean showVatIncl) {
        this.showVatIncl = showVatIncl;
    }

    public boolean isCanRedeemCoupon() {
        return canRedeemCoupon;
    }

    public void setCanRedeemCoupon(boolean canRedeemCoupon) {
        this.canRedeemCoupon = canRedeemCoupon;
    }

    public List<PayMethodItemData> getPaymentMethodAndChannelList() {
        return paymentMethodAndChannelList;
    }

    public void setPaymentMethodAndChannelList(List<PayMethodItemData> paymentMethodAndChannelList) {
        this.paymentMethodAndChannelList = paymentMethodAndChannelList;
    }

    public DefaultAddressData getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(DefaultAddressData shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    /**
     * May return null; see the boxing rule on the field.
     */
    public Long getCanGetPoints() {
        return canGetPoints;
    }

    public void setCanGetPoints(Long canGetPoints) {
        this.canGetPoints = canGetPoints;
    }

    public String getPaymentFeeContent() {
        return paymentFeeContent;
    }

    public void setPaymentFeeContent(String paymentFeeContent) {
        this.paymentFeeContent = paymentFeeContent;
    }

    /**
     * Returns the stored total. Amounts here are doubles, so sums built from them follow binary
     * floating-point rounding: 0.1 + 0.2 evaluates to 0.30000000000000004.
     */
    public double getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(double totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * Static nested class, so an instance holds no hidden reference to an enclosing SubOrderData
     * and can be serialized or built on its own. No class in this tree declares serialVersionUID,
     * so Java derives one from the class shape; adding or removing a field changes it, and objects
     * serialized before the change then fail to deserialize with InvalidClassException.
     */
    public static class ShopListBean implements Serializable{
        /**
         * shopId and shopType default to 0. cashCouponCount is kept apart from cashCouponIdList,
         * and nothing ties the count to that list's size.
         */
        private long shopId;
        private int shopType;
        private int cashCouponCount;

        private String shopLogo;
        private String shopName;
        private String officialShopLabel;

        /**
         * 标识店铺配货方式
         */
        private int shipByType;
        /**
         * Stored apart from the int shipByType, so updating one does not update the other.
         */
        private String shipByTypeName;
        /**
         * An independent count; it is not checked against shippingCouponIdList.size().
         */
        private int shippingCouponCount;
        private String shippingFeePolicy;
        private String shippingFeePolicyLink;
        /**
         * Boxed Long ids, null until set. As with other Long lists, contains or indexOf with an
         * int literal never matches; pass a long such as 12L.
         */
        private List<Long> cashCouponIdList;
        // 配货到时间城市非Major店铺，是否可以使用分销商自配货上门运费券
        private boolean canUseShippingFeeCoupon;
        // 商品级专属优惠券
        private HashMap<Long, Double> skuToSpecialCouponAmountMap;

        /**
         * Shipping coupon ids for this shop; separate from cashCouponIdList and myCouponIdList,
         * with no overlap check.
         */
        private List<Long> shippingCouponIdList;
        /**
         * Same element type as goodsList below; the two lists are held and set independently.
         */
        private List<EggSearchGoodsListBean> eggSearchGoodsList;

        //再买一单的列表
        private List<EggBuyGoodsListBean> eggBuyGoodsList;
        /**
         * Holds EggSearchGoodsListBean entries, not EggBuyGoodsListBean, so goods lines from
         * eggBuyGoodsList cannot be added here without converting them field by field.
         */
        private List<EggSearchGoodsListBean> goodsList;
        /**
         * Gift items for the shop, null until set.
         */
        private List<GiftSkuData> freeGiftSkuList;
        /**
         * Shop-level discount, kept apart from the order-level field of the same name.
         */
        private double paymentMethodDiscount;
        // 每个店铺对应的总金额需要算上商品级优惠金额
        private double totalOrderAmount;
        /**
         * Per-shop payable amount; the outer customerPayAmount is not computed from these.
         */
        private double customerPayAmount;
        // app 中订单总金额时用到
        private double initDeliveryFe;
        // 订单商品项优惠（列表未优惠的价格总和）
        private double promotionDiscount;
        // 优惠券优惠的金额（根据选择的优惠券）
        private double couponAmount;
        // 配送费
        private double deliveryFee;
        // 配送费标签
        private String deliveryFeeSavedTips;
        /**
         * Text kept next to canUseCashCoupon; no code forces the text to be set only when the flag
         * is false.
         */
        private String notAllowUseCashCouponReason;
        // 如果不能配货才有值
        private List<ShipByTypeAndShippingFeeData> shipByTypeAndShippingFeeList;

        // 支付费用
        private double paymentFee;
        /**
         * Shop-level payment fee text.
         */
        private String paymentFeeContent;
        /**
         * Defaults to false, so a shop reads as unable to use cash coupons until this is set to
         * true.
         */
        private boolean canUseCashCoupon;

        /**
         * A List, not a map keyed by method, so finding the rates for one method means scanning
         * it. Duplicate method codes are not rejected, and a scan that stops at the first match
         * ignores any later entries.
         */
        private List<MethodMap> paymentMethodAndRate;
        /**
         * Another Long id list, independent of cashCouponIdList and shippingCouponIdList.
         */
        private List<Long> myCouponIdList;
        /**
         * Stored cap value; no code here limits couponAmount or any other amount by it.
         */
        private double maxReductionAmount;
        private double shippingCouponAmount;
        /**
         * Single shop-level figure. skuToSpecialCouponAmountMap holds per-SKU amounts, and nothing
         * here sums the map into this field.
         */
        private double specialProductCouponAmount;
        /**
         * One of three delivery fee fields on a shop, alongside deliveryFee and initDeliveryFe.
         */
        private double listDeliveryFee;
        private String shippingTimeOptionText;
        /**
         * Boxed Integer, so null stands for no option chosen. Comparing it with == against another
         * Integer only works reliably for small cached values, while equals always compares the
         * number.
         */
        private Integer shippingTimeOption;
        /**
         * A List<Integer>, so remove(2) removes the element at index 2, not the value 2; use
         * remove(Integer.valueOf(2)) to drop the value. contains(defaultSelectedDeliveryType)
         * boxes the int and compares with equals, so it matches as expected.
         */
        private List<Integer> canSelectDeliveryTypeList;
        /**
         * Holds ShippingTimeOption objects, while the shippingTimeOption field above is a bare
         * Integer; the two are set separately.
         */
        private List<ShippingTimeOption> shippingTimeOptionList;
        private String calculateNonVatDescription;
        private String shippingTimeTips;
        //当前默认选中的配送方式，1=>上门配送，2=>送货上门，3=>分销商自配
        private int defaultSelectedDeliveryType;

        /**
         * Display text for the shop; null when unset.
         */
        private String offerCouponTips;

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public int getShopType() {
            return shopType;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getOfficialShopLabel() {
            return officialShopLabel;
        }

        public void setOfficialShopLabel(String officialShopLabel) {
            this.officialShopLabel = officialShopLabel;
        }

        public int getShipByType() {
            return shipByType;
        }

        public void setShipByType(int shipByType) {
            this.shipByType = shipByType;
        }

        public String getShipByTypeName() {
            return shipByTypeName;
        }

        public void setShipByTypeName(String shipByTypeName) {
            this.shipByTypeName = shipByTypeName;
        }

        public int getShippingCouponCount() {
            return shippingCouponCount;
        }

        public void setShippingCouponCount(int shippingCouponCount) {
            this.shippingCouponCount = shippingCouponCount;
        }

        public String getShippingFeePolicy() {
            return shippingFeePolicy;
        }

        public void setShippingFeePolicy(String shippingFeePolicy) {
            this.shippingFeePolicy = shippingFeePolicy;
        }

        public String getShippingFeePolicyLink() {
            return shippingFeePolicyLink;
        }

        public void setShippingFeePolicyLink(String shippingFeePolicyLink) {
            this.shippingFeePolicyLink = shippingFeePolicyLink;
        }

        public List<Long> getShippingCouponIdList() {
            return shippingCouponIdList;
        }

        public void setShippingCouponIdList(List<Long> shippingCouponIdList) {
            this.shippingCouponIdList = shippingCouponIdList;
        }

        public List<EggSearchGoodsListBean> getEggSearchGoodsList() {
            return eggSearchGoodsList;
        }

        /**
         * Whatever the parameter name suggests, this stores into eggSearchGoodsList and leaves
         * eggBuyGoodsList untouched.
         */
        public void setEggSearchGoodsList(List<EggSearchGoodsListBean> eggBuyList) {
            this.eggSearchGoodsList = eggBuyList;
        }

        public List<EggBuyGoodsListBean> getEggBuyGoodsList() {
            return eggBuyGoodsList;
        }

        public void setEggBuyGoodsList(List<EggBuyGoodsListBean> eggBuyGoodsList) {
            this.eggBuyGoodsList = eggBuyGoodsList;
        }

        public List<EggSearchGoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<EggSearchGoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public List<GiftSkuData> getFreeGiftSkuList() {
            return freeGiftSkuList;
        }

        public void setFreeGiftSkuList(List<GiftSkuData> freeGiftSkuList) {
            this.freeGiftSkuList = freeGiftSkuList;
        }

        public double getPaymentMethodDiscount() {
            return paymentMethodDiscount;
        }

        public void setPaymentMethodDiscount(double paymentMethodDiscount) {
            this.paymentMethodDiscount = paymentMethodDiscount;
        }

        public double getTotalOrderAmount() {
            return totalOrderAmount;
        }

        public void setTotalOrderAmount(double totalOrderAmount) {
            this.totalOrderAmount = totalOrderAmount;
        }

        public double getDeliveryFee() {
            return deliveryFee;
        }

        public void setDeliveryFee(double deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public String getNotAllowUseCashCouponReason() {
            return notAllowUseCashCouponReason;
        }

        public void setNotAllowUseCashCouponReason(String notAllowUseCashCouponReason) {
            this.notAllowUseCashCouponReason = notAllowUseCashCouponReason;
        }

        public List<ShipByTypeAndShippingFeeData> getShipByTypeAndShippingFeeList() {
            return shipByTypeAndShippingFeeList;
        }

        public void setShipByTypeAndShippingFeeList(List<ShipByTypeAndShippingFeeData> shipByTypeAndShippingFeeList) {
            this.shipByTypeAndShippingFeeList = shipByTypeAndShippingFeeList;
        }

        public double getPaymentFee() {
            return paymentFee;
        }

        public void setPaymentFee(double paymentFee) {
            this.paymentFee = paymentFee;
        }

        public String getPaymentFeeContent() {
            return paymentFeeContent;
        }

        public void setPaymentFeeContent(String paymentFeeContent) {
            this.paymentFeeContent = paymentFeeContent;
        }

        public boolean isCanUseCashCoupon() {
            return canUseCashCoupon;
        }

        public void setCanUseCashCoupon(boolean canUseCashCoupon) {
            this.canUseCashCoupon = canUseCashCoupon;
        }

        public List<MethodMap> getPaymentMethodAndRate() {
            return paymentMethodAndRate;
        }

        public void setPaymentMethodAndRate(List<MethodMap> paymentMethodAndRate) {
            this.paymentMethodAndRate = paymentMethodAndRate;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
        }

        public List<Long> getMyCouponIdList() {
            return myCouponIdList;
        }

        public void setMyCouponIdList(List<Long> myCouponIdList) {
            this.myCouponIdList = myCouponIdList;
        }

        public List<Long> getCashCouponIdList() {
            return cashCouponIdList;
        }

        public void setCashCouponIdList(List<Long> cashCouponIdList) {
            this.cashCouponIdList = cashCouponIdList;
        }

        public double getMaxReductionAmount() {
            return maxReductionAmount;
        }

        public void setMaxReductionAmount(double maxReductionAmount) {
            this.maxReductionAmount = maxReductionAmount;
        }

        public double getShippingCouponAmount() {
            return shippingCouponAmount;
        }

        public void setShippingCouponAmount(double shippingCouponAmount) {
            this.shippingCouponAmount = shippingCouponAmount;
        }

        public double getSpecialProductCouponAmount() {
            return specialProductCouponAmount;
        }

        public void setSpecialProductCouponAmount(double specialProductCouponAmount) {
            this.specialProductCouponAmount = specialProductCouponAmount;
        }

        /**
         * The space before the parentheses is legal Java and does not change the method name or
         * its JavaBeans property.
         */
        public String getDeliveryFeeSavedTips () {
            return deliveryFeeSavedTips;
        }

        public void setDeliveryFeeSavedTips (String deliveryFeeSavedTips) {
            this.deliveryFeeSavedTips = deliveryFeeSavedTips;
        }

        public double getPromotionDiscount() {
            return promotionDiscount;
        }

        public void setPromotionDiscount(double promotionDiscount) {
            this.promotionDiscount = promotionDiscount;
        }

        public boolean isCanUseShippingFeeCoupon() {
            return canUseShippingFeeCoupon;
        }

        public void setCanUseShippingFeeCoupon(boolean canUseShippingFeeCoupon) {
            this.canUseShippingFeeCoupon = canUseShippingFeeCoupon;
        }

        public int getCashCouponCount() {
            return cashCouponCount;
        }

        public void setCashCouponCount(int cashCouponCount) {
            this.cashCouponCount = cashCouponCount;
        }

        /**
         * HashMap keyed by Long: get(5) boxes to Integer and returns null even when 5L is present,
         * so pass 5L. A null result assigned to a primitive double throws NullPointerException on
         * unboxing.
         */
        public HashMap<Long, Double> getSkuToSpecialCouponAmountMap() {
            return skuToSpecialCouponAmountMap;
        }

        public void setSkuToSpecialCouponAmountMap(HashMap<Long, Double> skuToSpecialCouponAmountMap) {
            this.skuToSpecialCouponAmountMap = skuToSpecialCouponAmountMap;
        }

        public double getListDeliveryFee() {
            return listDeliveryFee;
        }

        public void setListDeliveryFee(double listDeliveryFee) {
            this.listDeliveryFee = listDeliveryFee;
        }

        public String getShippingTimeOptionText() {
            return shippingTimeOptionText;
        }

        public void setShippingTimeOptionText(String shippingTimeOptionText) {
            this.shippingTimeOptionText = shippingTimeOptionText;
        }

        public Integer getShippingTimeOption() {
            return shippingTimeOption;
        }

        public void setShippingTimeOption(Integer shippingTimeOption) {
            this.shippingTimeOption = shippingTimeOption;
        }

        /**
         * Returns the live list; see the remove(int) rule on the field.
         */
        public List<Integer> getCanSelectDeliveryTypeList() {
            return canSelectDeliveryTypeList;
        }

        public void setCanSelectDeliveryTypeList(List<Integer> canSelectDeliveryTypeList) {
            this.canSelectDeliveryTypeList = canSelectDeliveryTypeList;
        }

        public List<ShippingTimeOption> getShippingTimeOptionList() {
            return shippingTimeOptionList;
        }

        public void setShippingTimeOptionList(List<ShippingTimeOption> shippingTimeOptionList) {
            this.shippingTimeOptionList = shippingTimeOptionList;
        }

        public String getCalculateNonVatDescription() {
            return calculateNonVatDescription;
        }

        public void setCalculateNonVatDescription(String calculateNonVatDescription) {
            this.calculateNonVatDescription = calculateNonVatDescription;
        }

        /**
         * Accessor names follow the field spelling initDeliveryFe; renaming them changes the
         * JavaBeans property derived from them.
         */
        public double getInitDeliveryFe() {
            return initDeliveryFe;
        }

        public void setInitDeliveryFe(double initDeliveryFe) {
            this.initDeliveryFe = initDeliveryFe;
        }

        public String getShippingTimeTips() {
            return shippingTimeTips;
        }

        public void setShippingTimeTips(String shippingTimeTips) {
            this.shippingTimeTips = shippingTimeTips;
        }

        /**
         * Returns 0 when never set, which is none of the codes listed on the field.
         */
        public int getDefaultSelectedDeliveryType() {
            return defaultSelectedDeliveryType;
        }

        public void setDefaultSelectedDeliveryType(int defaultSelectedDeliveryType) {
            this.defaultSelectedDeliveryType = defaultSelectedDeliveryType;
        }

        public String getOfferCouponTips() {
            return offerCouponTips;
        }

        public void setOfferCouponTips(String offerCouponTips) {
            this.offerCouponTips = offerCouponTips;
        }

        public double getCustomerPayAmount() {
            return customerPayAmount;
        }

        public void setCustomerPayAmount(double customerPayAmount) {
            this.customerPayAmount = customerPayAmount;
        }

        /**
         * Reads a field declared further down, after the setter; declaration order has no effect.
         */
        public boolean isDefinedBySeller() {
            return definedBySeller;
        }

        public void setDefinedBySeller(boolean definedBySeller) {
            this.definedBySeller = definedBySeller;
        }

        /**
         * 是否定制供应商
         */
        private boolean definedBySeller;

        /**
         * Static nested goods line with the same fields as EggSearchGoodsListBean plus goodsType.
         * There is no shared supertype or conversion between them, so moving a line from one list
         * to the other means copying each field, and goodsType has nowhere to go.
         */
        public static class EggBuyGoodsListBean implements Serializable{
            private long shopId;
            private long skuOrgId;
            private String goodsName;
            private String goodsImg;
            private long activityId;
            /**
             * Boxed Double: null marks a missing price, while standardPrice and listPrice are
             * primitives that read as 0.0 when unset.
             */
            private Double afterDiscountPerPrice;
            private String activityLabel;
            /**
             * Bare int code found only in this goods class, not in EggSearchGoodsListBean.
             */
            private int goodsType;
            /**
             * No check that the quantity is positive; any int, including 0 or a negative, is
             * stored as given.
             */
            private int goodsQuantity;
            private List<ActivityData> promotionList;
            /**
             * Boxed, so null means the line has no cart id; the order-level shoppingCartIdList is
             * not updated from it.
             */
            private Long shoppingCartId;
            private double standardPrice;
            private double listPrice;
            private String unitPriceDiscountLabel;
            /**
             * Null when no term was supplied; unbox with care.
             */
            private Integer creditTerm;
            /**
             * 1=》预计当日达
             * 2=》预计次日达
             * 3=》预计分销商自配
             * */
            private int expectedDeliveryType;
            /**
             * String SKU kept alongside the numeric skuOrgId and brandSku; nothing here keeps them
             * consistent.
             */
            private String eggSku;
            private double showDiscount;
            private String oeNumber;
            private String brandName;
            /**
             * Int code paired with localMaterialTypeLabel and materialNumberLabel; the labels are
             * not derived from the code.
             */
            private int materialType;
            private String brandSku;
            private String localMaterialTypeLabel;
            private String materialNumberLabel;
            // 是否显示品牌sku后的感叹号icon
            private boolean showBrandSkuIcon;
            /**
             * Free-form text held for tracking; thirdCategoryNameBuried and thirdCategoryName are
             * separate fields.
             */
            private String buryPointDescription;
            /**
             * 三级类目的名称，用来埋点
             */
            private String thirdCategoryNameBuried;
            /**
             * Stored string with no format check.
             */
            private String promotionFrameUrl;
            private String thirdCategoryName;

            public long getShopId() {
                return shopId;
            }

            public void setShopId(long shopId) {
                this.shopId = shopId;
            }

            public long getSkuOrgId() {
                return skuOrgId;
            }

            public void setSkuOrgId(long skuOrgId) {
                this.skuOrgId = skuOrgId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public long getActivityId() {
                return activityId;
            }

            public void setActivityId(long activityId) {
                this.activityId = activityId;
            }

            public Double getAfterDiscountPerPrice() {
                return afterDiscountPerPrice;
            }

            public void setAfterDiscountPerPrice(Double afterDiscountPerPrice) {
                this.afterDiscountPerPrice = afterDiscountPerPrice;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public int getGoodsQuantity() {
                return goodsQuantity;
            }

            public void setGoodsQuantity(int goodsQuantity) {
                this.goodsQuantity = goodsQuantity;
            }

            public List<ActivityData> getPromotionList() {
                return promotionList;
            }

            public void setPromotionList(List<ActivityData> promotionList) {
                this.promotionList = promotionList;
            }

            public Long getShoppingCartId() {
                return shoppingCartId;
            }

            public void setShoppingCartId(Long shoppingCartId) {
                this.shoppingCartId = shoppingCartId;
            }

            public String getActivityLabel() {
                return activityLabel;
            }

            public void setActivityLabel(String activityLabel) {
                this.activityLabel = activityLabel;
            }

            public double getStandardPrice() {
                return standardPrice;
            }

            public void setStandardPrice(double standardPrice) {
                this.standardPrice = standardPrice;
            }

            public double getListPrice() {
                return listPrice;
            }

            public void setListPrice(double listPrice) {
                this.listPrice = listPrice;
            }

            public String getUnitPriceDiscountLabel() {
                return unitPriceDiscountLabel;
            }

            public void setUnitPriceDiscountLabel(String unitPriceDiscountLabel) {
                this.unitPriceDiscountLabel = unitPriceDiscountLabel;
            }

            public Integer getCreditTerm() {
                return creditTerm;
            }

            public void setCreditTerm(Integer creditTerm) {
                this.creditTerm = creditTerm;
            }

            public int getExpectedDeliveryType() {
                return expectedDeliveryType;
            }

            public void setExpectedDeliveryType(int expectedDeliveryType) {
                this.expectedDeliveryType = expectedDeliveryType;
            }

            public String getEggSku() {
                return eggSku;
            }

            public void setEggSku(String eggSku) {
                this.eggSku = eggSku;
            }

            public double getShowDiscount() {
                return showDiscount;
            }

            public void setShowDiscount(double showDiscount) {
                this.showDiscount = showDiscount;
            }

            public String getThirdCategoryName() {
                return thirdCategoryName;
            }

            public void setThirdCategoryName(String thirdCategoryName) {
                this.thirdCategoryName = thirdCategoryName;
            }

            public String getOeNumber() {
                return oeNumber;
            }

            public void setOeNumber(String oeNumber) {
                this.oeNumber = oeNumber;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public int getMaterialType() {
                return materialType;
            }

            public void setMaterialType(int materialType) {
                this.materialType = materialType;
            }

            public String getBrandSku() {
                return brandSku;
            }

            public void setBrandSku(String brandSku) {
                this.brandSku = brandSku;
            }

            public String getLocalMaterialTypeLabel() {
                return localMaterialTypeLabel;
            }

            public void setLocalMaterialTypeLabel(String localMaterialTypeLabel) {
                this.localMaterialTypeLabel = localMaterialTypeLabel;
            }

            public String getMaterialNumberLabel() {
                return materialNumberLabel;
            }

            public void setMaterialNumberLabel(String materialNumberLabel) {
                this.materialNumberLabel = materialNumberLabel;
            }

            public boolean isShowBrandSkuIcon() {
                return showBrandSkuIcon;
            }

            public void setShowBrandSkuIcon(boolean showBrandSkuIcon) {
                this.showBrandSkuIcon = showBrandSkuIcon;
            }

            public String getBuryPointDescription() {
                return buryPointDescription;
            }

            public void setBuryPointDescription(String buryPointDescription) {
                this.buryPointDescription = buryPointDescription;
            }

            public String getThirdCategoryNameBuried() {
                return thirdCategoryNameBuried;
            }

            public void setThirdCategoryNameBuried(String thirdCategoryNameBuried) {
                this.thirdCategoryNameBuried = thirdCategoryNameBuried;
            }

            public String getPromotionFrameUrl() {
                return promotionFrameUrl;
            }

            public void setPromotionFrameUrl(String promotionFrameUrl) {
                this.promotionFrameUrl = promotionFrameUrl;
            }
        }

        /**
         * Static nested goods line used for both eggSearchGoodsList and goodsList. Its fields
         * mirror EggBuyGoodsListBean except that it has no goodsType.
         */
        public static class EggSearchGoodsListBean implements Serializable{
            private long shopId;
            private long skuOrgId;
            private String goodsName;
            private String goodsImg;
            private long activityId;
            /**
             * Boxed Double, null when no discounted price was given; the primitive price fields
             * default to 0.0.
             */
            private Double afterDiscountPerPrice;
            private String activityLabel;
            /**
             * Stored as any int, with no range check.
             */
            private int goodsQuantity;
            private List<ActivityData> promotionList;
            /**
             * Null when the line has no cart id.
             */
            private Long shoppingCartId;
            private double standardPrice;
            private double listPrice;
            private String unitPriceDiscountLabel;
            private Integer creditTerm;
            /**
             * 1=》预计当日达
             * 2=》预计次日达
             * 3=》预计分销商自配
             * */
            private int expectedDeliveryType;
            private String eggSku;
            private double showDiscount;
            private String oeNumber;
            private String brandName;
            private int materialType;
            private String brandSku;
            private String localMaterialTypeLabel;
            private String materialNumberLabel;
            /**
             * Defaults to false.
             */
            private boolean showBrandSkuIcon;
            private String buryPointDescription;
            private String thirdCategoryNameBuried;
            private String promotionFrameUrl;
            private String thirdCategoryName;

            public long getShopId() {
                return shopId;
            }

            public void setShopId(long shopId) {
                this.shopId = shopId;
            }

            public long getSkuOrgId() {
                return skuOrgId;
            }

            public void setSkuOrgId(long skuOrgId) {
                this.skuOrgId = skuOrgId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public long getActivityId() {
                return activityId;
            }

            public void setActivityId(long activityId) {
                this.activityId = activityId;
            }

            public Double getAfterDiscountPerPrice() {
                return afterDiscountPerPrice;
            }

            public void setAfterDiscountPerPrice(Double afterDiscountPerPrice) {
                this.afterDiscountPerPrice = afterDiscountPerPrice;
            }

            public int getGoodsQuantity() {
                return goodsQuantity;
            }

            public void setGoodsQuantity(int goodsQuantity) {
                this.goodsQuantity = goodsQuantity;
            }

            public List<ActivityData> getPromotionList() {
                return promotionList;
            }

            public void setPromotionList(List<ActivityData> promotionList) {
                this.promotionList = promotionList;
            }

            public Long getShoppingCartId() {
                return shoppingCartId;
            }

            public void setShoppingCartId(Long shoppingCartId) {
                this.shoppingCartId = shoppingCartId;
            }

            public String getActivityLabel() {
                return activityLabel;
            }

            public void setActivityLabel(String activityLabel) {
                this.activityLabel = activityLabel;
            }

            public double getStandardPrice() {
                return standardPrice;
            }

            public void setStandardPrice(double standardPrice) {
                this.standardPrice = standardPrice;
            }

            public double getListPrice() {
                return listPrice;
            }

            public void setListPrice(double listPrice) {
                this.listPrice = listPrice;
            }

            public String getUnitPriceDiscountLabel() {
                return unitPriceDiscountLabel;
            }

            public void setUnitPriceDiscountLabel(String unitPriceDiscountLabel) {
                this.unitPriceDiscountLabel = unitPriceDiscountLabel;
            }

            public Integer getCreditTerm() {
                return creditTerm;
            }

            public void setCreditTerm(Integer creditTerm) {
                this.creditTerm = creditTerm;
            }

            public int getExpectedDeliveryType() {
                return expectedDeliveryType;
            }

            public void setExpectedDeliveryType(int expectedDeliveryType) {
                this.expectedDeliveryType = expectedDeliveryType;
            }

            public String getEggSku() {
                return eggSku;
            }

            public void setEggSku(String eggSku) {
                this.eggSku = eggSku;
            }

            public double getShowDiscount() {
                return showDiscount;
            }

            public void setShowDiscount(double showDiscount) {
                this.showDiscount = showDiscount;
            }

            public String getOeNumber() {
                return oeNumber;
            }

            public void setOeNumber(String oeNumber) {
                this.oeNumber = oeNumber;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public int getMaterialType() {
                return materialType;
            }

            public void setMaterialType(int materialType) {
                this.materialType = materialType;
            }

            public String getBrandSku() {
                return brandSku;
            }

            public void setBrandSku(String brandSku) {
                this.brandSku = brandSku;
            }

            public String getLocalMaterialTypeLabel() {
                return localMaterialTypeLabel;
            }

            public void setLocalMaterialTypeLabel(String localMaterialTypeLabel) {
                this.localMaterialTypeLabel = localMaterialTypeLabel;
            }

            public String getMaterialNumberLabel() {
                return materialNumberLabel;
            }

            public void setMaterialNumberLabel(String materialNumberLabel) {
                this.materialNumberLabel = materialNumberLabel;
            }

            public boolean isShowBrandSkuIcon() {
                return showBrandSkuIcon;
            }

            public void setShowBrandSkuIcon(boolean showBrandSkuIcon) {
                this.showBrandSkuIcon = showBrandSkuIcon;
            }

            public String getBuryPointDescription() {
                return buryPointDescription;
            }

            public void setBuryPointDescription(String buryPointDescription) {
                this.buryPointDescription = buryPointDescription;
            }

            public String getThirdCategoryNameBuried() {
                return thirdCategoryNameBuried;
            }

            public void setThirdCategoryNameBuried(String thirdCategoryNameBuried) {
                this.thirdCategoryNameBuried = thirdCategoryNameBuried;
            }

            public String getPromotionFrameUrl() {
                return promotionFrameUrl;
            }

            public void setPromotionFrameUrl(String promotionFrameUrl) {
                this.promotionFrameUrl = promotionFrameUrl;
            }

            public String getThirdCategoryName() {
                return thirdCategoryName;
            }

            public void setThirdCategoryName(String thirdCategoryName) {
                this.thirdCategoryName = thirdCategoryName;
            }
        }
    }

    /**
     * Static nested holder of one payment method code and two rates. Instances live in
     * ShopListBean.paymentMethodAndRate; there is no equals or hashCode override, so two entries
     * with the same values still count as different objects in list or set lookups.
     */
    public static class MethodMap implements Serializable {
        private int paymentMethod;
        /**
         * Stored exactly as given; whether it is a fraction or a percentage is not fixed here, so
         * both 5.0 and 0.05 are accepted unchanged.
         */
        private double paymentMethodDiscountRate;
        /**
         * Per-method rate, independent of the order-level bankTransferRate on SubOrderData.
         */
        private double bankTransferRate;

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(int paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public double getPaymentMethodDiscountRate() {
            return paymentMethodDiscountRate;
        }

        public void setPaymentMethodDiscountRate(double paymentMethodDiscountRate) {
            this.paymentMethodDiscountRate = paymentMethodDiscountRate;
        }

        public double getBankTransferRate() {
            return bankTransferRate;
        }

        public void setBankTransferRate(double bankTransferRate) {
            this.bankTransferRate = bankTransferRate;
        }
    }
}
