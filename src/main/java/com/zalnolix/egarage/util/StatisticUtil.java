/*
 * Reports analytics events by building a string-to-string parameter map and passing it, with an
 * integer resource type and an event name, to EggStatistics.setCustomEvent. Most methods first set
 * the analytics user ID from the stored "userId" preference, defaulting to 0 when none is stored,
 * so the event is attributed to the current user. The ad methods walk product, search or
 * recommendation data and keep only items with a non-blank advertisementPlacement. They encode
 * each kept item as a JSON string and send the whole batch as one "advertisementBuryData" value in
 * one event. No event is sent if no item qualifies.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import com.alibaba.fastjson.JSONObject;
import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.http.bean.Goods;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.model.OrderSucessData;
import com.zalnolix.egarage.model.PlaceOrderInfoData;
import com.zalnolix.egarage.model.PreciseSearchData;
import com.zalnolix.egarage.model.SearchListBean;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticUtil {

    /**
     * Values for the matchingMethod parameter; the success event's doc lists these three strings
     * as the allowed identification methods.
     */
    public static final String IMAGE_RECOGNITION = "Image recognition";
    public static final String MANUAL_INPUT = "Manual input";
    public static final String BASE_ON_IMAGE_RECOGNITION = "Manual input base on Image recognition";

    /**
     * Maps cid to "scheme", parent_cid to "source" and cid_name to "content". A blank cid is left
     * out, but parent_cid and cid_name are left out only when null, so empty strings are still
     * sent.
     */
    public static void ScanCodeStatistic(String resourceName, String cid, String parent_cid, String cid_name) {
        HashMap<String, String> ext = new HashMap<>();
        // The user ID is set before the event so the report carries it; with no stored "userId" it
        // is 0.
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        if (!StringUtils.isBlank(cid)) {
            ext.put( "scheme", cid);
        }
        if (parent_cid != null) {
            ext.put( "source", parent_cid);
        }
        if (cid_name != null) {
            ext.put("content", cid_name);
        }
        EggStatistics.setCustomEvent(2, resourceName, ext);
    }

    /**
     * Nothing is reported when the placement is blank. Both numeric IDs are sent as decimal
     * strings, e.g. skuOrgId 1052 becomes "1052".
     */
    public static void clickAds(String advertisementPlacement, long skuOrgId, long advertisementId) {
        if (!StringUtils.isBlank(advertisementPlacement)) {
            HashMap<String, String> bundle = new HashMap<>();
            bundle.put("advertisementPlacement", advertisementPlacement);
            bundle.put("advertisementId", String.valueOf(advertisementId));
            bundle.put("skuOrgId", "" + skuOrgId);
            EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
            EggStatistics.setCustomEvent(2,  "Click_Ads_SKU", bundle);
        }

    }

    /**
     * 商品埋点，skuOrgId 仅在本次上报时临时加入参数
     *
     * @param bundlenull 参数，可为 null
     * @param skuOrgId
     */
    public static void goodsCarStatistic(HashMap<String, String> bundlenull, String resourceName, long skuOrgId) {
        // A null map is replaced with a fresh one so callers may pass null when they have no extra
        // parameters.
        if (bundlenull == null) {
            bundlenull = new HashMap<>();
        }
        // skuOrgId is stored as a decimal string for this report only.
        bundlenull.put("skuOrgId", "" + skuOrgId);
        EggStatistics.setCustomEvent(2, resourceName, bundlenull);
        // Removing the key after reporting leaves a caller's map as it was before the call, so the
        // same map can be reused for later events without carrying this skuOrgId along.
        bundlenull.remove("skuOrgId");
    }

    /**
     * 商品详情埋点
     *
     * @param bundlenull 参数，可为 null
     * @param skuOrgId
     */
    public static void goodsDetailStatistic(HashMap<String, String> bundlenull, long skuOrgId) {
        if (bundlenull == null) {
            bundlenull = new HashMap<>();
        }
        // Unlike goodsCarStatistic, this method sets the user ID before reporting under the fixed
        // event name "244".
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        bundlenull.put("skuOrgId", "" + skuOrgId);
        EggStatistics.setCustomEvent(2, "244", bundlenull);
    }

    /**
     * Passes the bean's three fields straight through as the custom-event arguments. No empty map
     * is put in place of a null customizeValue here, unlike loadMore.
     */
    public static void jsStatistic(JsStatisticBean jsStatisticBean) {
        HashMap<String, String> testFullStatistic = jsStatisticBean.getCustomizeValue();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        EggStatistics.setCustomEvent(jsStatisticBean.getResourceType(), jsStatisticBean.getElementId(), testFullStatistic);
    }

    public static void loadMore(HashMap<String, String> extraB, String resourceName) {
        // A null map becomes an empty one; no user ID is set before this event.
        if (extraB == null) {
            extraB = new HashMap<>();
        }
        EggStatistics.setCustomEvent(2, resourceName, extraB);
    }

    public static void orderNowStatistic(OrderSucessData order_sucess) {
        HashMap<String, String> bundle = new HashMap<>();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        // Concatenating with "" sends the string form of whatever getOrderIdList returns.
        bundle.put("salesOrderIdList", "" + order_sucess.getOrderIdList());
        EggStatistics.setCustomEvent(4, "201", bundle);
    }

    public static void purchaseAdsStatistic(OrderSucessData orderSucess) {
        // Walks every order and every item in it. Each item with a placement adds one JSON string
        // that also carries its order's ID, so ads in several orders are reported together.
        if (!GLListUtil.isEmpty(orderSucess.getOrderList())) {
            // True exactly when at least one JSON entry was added, i.e. when the list is
            // non-empty.
            boolean isAdsSuccess = false;
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < orderSucess.getOrderList().size(); i++) {
                PlaceOrderInfoData orderInfoData = orderSucess.getOrderList().get(i);
                for (int j = 0; j < orderInfoData.getItemList().size(); j++) {
                    PlaceOrderInfoData.ItemListBean item = orderInfoData.getItemList().get(j);
                    if (!StringUtils.isBlank(item.getAdvertisementPlacement())) {
                        isAdsSuccess = true;
                        JSONObject obj = new JSONObject();
                        obj.put("advertisementPlacement", item.getAdvertisementPlacement());
                        obj.put("skuOrgId", String.valueOf(item.getSkuOrgId()));
                        obj.put("advertisementId", String.valueOf(item.getAdvertisementId()));
                        obj.put("orderId", String.valueOf(orderInfoData.getOrderId()));
                        // Each entry is serialized on its own, and list.toString() later joins
                        // them in ArrayList form. For example, two entries give "[{...}, {...}]",
                        // with ", " between the objects.
                        list.add(obj.toJSONString());
                    }
                }
            }
            if (isAdsSuccess) {
                HashMap<String, String> bundle = new HashMap<>();
                EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
                bundle.put("advertisementBuryData", list.toString());
                EggStatistics.setCustomEvent(2, "Purchase_Ads_SKU", bundle);
            }
        }
    }

    /**
     * Sends a one-pair map under a caller-chosen resource type and event ID, for events with a
     * single parameter.
     */
    public static void single(String key, String value, String eventId, int resourceType) {
        HashMap<String, String> extraKv = new HashMap<>();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        extraKv.put(key, value);
        EggStatistics.setCustomEvent(resourceType, eventId, extraKv);
    }

    /**
     * A blank start page ID still produces an event, with an empty map. No user ID is set here.
     */
    public static void startPage(String startPageId, String resourceName) {
        HashMap<String, String> bundlenull = new HashMap<>();
        if (!StringUtils.isBlank(startPageId)) {
            bundlenull.put("startPageId", startPageId);
        }
        EggStatistics.setCustomEvent(2, resourceName, bundlenull);
    }

    public static void vehicleSearch(HashMap<String, String> bundle111, String resourceName) {
        // The caller's map is passed on unchanged. Unlike loadMore, a null map is not replaced.
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        EggStatistics.setCustomEvent(2, resourceName, bundle111);
    }

    /**
     * For each list entry, collects ad items from materialList first and then from
     * refMaterialList. Entries appear in the payload in that order, and either sublist may be
     * empty or absent.
     */
    public static void viewAdList(List<EggSearchProductListData.ListData> list) {
        if (!GLListUtil.isEmpty(list)) {
            ArrayList<String> resultList = new ArrayList<>();
            boolean isAdsSuccess = false;
            for (EggSearchProductListData.ListData itembean : list) {
                // Sublists are checked with GLListUtil.isEmpty before looping, so entries without
                // materials are skipped.
                if (!GLListUtil.isEmpty(itembean.getMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean materialListBean : itembean.getMaterialList()) {
                        if (!StringUtils.isBlank(materialListBean.getAdvertisementPlacement())) {
                            JSONObject obj = new JSONObject();
                            obj.put("advertisementPlacement", materialListBean.getAdvertisementPlacement());
                            obj.put("advertisementId", String.valueOf(materialListBean.getAdvertisementId()));
                            obj.put("skuOrgId", String.valueOf(materialListBean.getSkuOrgId()));
                            resultList.add(obj.toJSONString());
                            isAdsSuccess = true;
                        }
                    }
                }
                if (!GLListUtil.isEmpty(itembean.getRefMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean materialListBean : itembean.getRefMaterialList()) {
                        if (!StringUtils.isBlank(materialListBean.getAdvertisementPlacement())) {
                            JSONObject obj = new JSONObject();
                            obj.put("advertisementPlacement", materialListBean.getAdvertisementPlacement());
                            obj.put("advertisementId", String.valueOf(materialListBean.getAdvertisementId()));
                            obj.put("skuOrgId", String.valueOf(materialListBean.getSkuOrgId()));
                            resultList.add(obj.toJSONString());
                            isAdsSuccess = true;
                        }
                    }
                }
            }

            // All qualifying items go out as one "Ads_SKU_Impression" event, the same event name
            // used by viewPreciseSearchList and viewYouLikeList.
            if (isAdsSuccess) {
                HashMap<String, String> bundle = new HashMap<>();
                EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
                bundle.put("advertisementBuryData", resultList.toString());
                EggStatistics.setCustomEvent(2, "Ads_SKU_Impression", bundle);
            }
        }
    }

    /**
     * Collects ad items from three sublists of each search entry, in the order iamRefItemList,
     * iamItemList, oeItemList. Each item is encoded the same way as in viewAdList, but with no
     * orderId.
     */
    public static void viewPreciseSearchList(List<PreciseSearchData.MaterialListBean> list) {
        if (!GLListUtil.isEmpty(list)) {
            ArrayList<String> resultList = new ArrayList<>();
            boolean isAdsSuccess = false;
            for (PreciseSearchData.MaterialListBean itembean : list) {
                if (!GLListUtil.isEmpty(itembean.getIamRefItemList())) {
                    for (SearchListBean materialListBean : itembean.getIamRefItemList()) {
                        if (!StringUtils.isBlank(materialListBean.getAdvertisementPlacement())) {
                            JSONObject obj = new JSONObject();
                            obj.put("advertisementPlacement", materialListBean.getAdvertisementPlacement());
                            obj.put("advertisementId", String.valueOf(materialListBean.getAdvertisementId()));
                            obj.put("skuOrgId", String.valueOf(materialListBean.getSkuOrgId()));
                            resultList.add(obj.toJSONString());
                            isAdsSuccess = true;
                        }
                    }
                }
                if (!GLListUtil.isEmpty(itembean.getIamItemList())) {
                    for (SearchListBean materialListBean : itembean.getIamItemList()) {
                        if (!StringUtils.isBlank(materialListBean.getAdvertisementPlacement())) {
                            JSONObject obj = new JSONObject();
                            obj.put("advertisementPlacement", materialListBean.getAdvertisementPlacement());
                            obj.put("advertisementId", String.valueOf(materialListBean.getAdvertisementId()));
                            obj.put("skuOrgId", String.valueOf(materialListBean.getSkuOrgId()));
                            resultList.add(obj.toJSONString());
                            isAdsSuccess = true;
                        }
                    }
                }
                if (!GLListUtil.isEmpty(itembean.getOeItemList())) {
                    for (SearchListBean materialListBean : itembean.getOeItemList()) {
                        if (!StringUtils.isBlank(materialListBean.getAdvertisementPlacement())) {
                            JSONObject obj = new JSONObject();
                            obj.put("advertisementPlacement", materialListBean.getAdvertisementPlacement());
                            obj.put("advertisementId", String.valueOf(materialListBean.getAdvertisementId()));
                            obj.put("skuOrgId", String.valueOf(materialListBean.getSkuOrgId()));
                            resultList.add(obj.toJSONString());
                            isAdsSuccess = true;
                        }
                    }
                }
            }

            // Sent only when at least one sublist item had a placement; an input with no ads
            // yields no event.
            if (isAdsSuccess) {
                HashMap<String, String> bundle = new HashMap<>();
                EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
                bundle.put("advertisementBuryData", resultList.toString());
                EggStatistics.setCustomEvent(2, "Ads_SKU_Impression", bundle);
            }
        }
    }

    /**
     * A single flat list of recommended goods is scanned. Goods with a non-blank placement are
     * reported in list order as one impression event.
     */
    public static void viewYouLikeList(YouMayAlsoLikeData mYouMayAlsoLikeData) {
        if (!GLListUtil.isEmpty(mYouMayAlsoLikeData.getRecommendGoodsList())) {
            ArrayList<String> resultList = new ArrayList<>();
            boolean isAdsSuccess = false;
            for (int i = 0; i < mYouMayAlsoLikeData.getRecommendGoodsList().size(); i++) {

                Goods materialListBean = mYouMayAlsoLikeData.getRecommendGoodsList().get(i);
                if (!StringUtils.isBlank(materialListBean.getAdvertisementPlacement())) {
                    isAdsSuccess = true;
                    JSONObject obj = new JSONObject();
                    obj.put("advertisementPlacement", materialListBean.getAdvertisementPlacement());
                    obj.put("advertisementId", String.valueOf(materialListBean.getAdvertisementId()));
                    obj.put("skuOrgId", String.valueOf(materialListBean.getSkuOrgId()));
                    resultList.add(obj.toJSONString());

                }
            }
            if (isAdsSuccess) {
                HashMap<String, String> bundle = new HashMap<>();
                EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
                bundle.put("advertisementBuryData", resultList.toString());
                EggStatistics.setCustomEvent(2, "Ads_SKU_Impression", bundle);
            }
        }
    }

    /**
     * A mutable holder whose three fields become the resource type, event name and parameter map
     * in jsStatistic. An unset resourceType stays 0 and unset references stay null.
     */
    public static class JsStatisticBean {

        /**
         * 埋点自定义参数
         */
        private HashMap<String, String> customizeValue;
        /**
         * 埋点资源类型
         */
        private int resourceType;
        /**
         * 埋点事件名
         */
        private String elementId;

        public HashMap<String, String> getCustomizeValue() {
            return customizeValue;
        }

        public String getElementId() {
            return elementId;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setCustomizeValue(HashMap<String, String> customizeValue) {
            this.customizeValue = customizeValue;
        }

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }
    }

    /**
     * 车架号识别失败埋点
     *
     * @param matchingDuration 识别时间
     * @param findFail         车架号
     * @param code             识别失败原因
     * @param ImageRecognition 识别方式
     */
    public static void vinCodeStatisticFail(long matchingDuration, String findFail, String code, String ImageRecognition) {
        HashMap<String, String> bundle = new HashMap<String, String>();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        // The duration is sent as a decimal string under "searchTime". This failure event shares
        // type 3 and name "111" with vinCodeStatisticSuc, so the two are told apart only by
        // "matchingResult".
        bundle.put("searchTime", String.valueOf(matchingDuration));
        bundle.put("vinCode", findFail);
        if (findFail == null) {
            bundle.put("matchingMethod", IMAGE_RECOGNITION);
        } else {
            bundle.put("matchingMethod", MANUAL_INPUT);
        }
        bundle.put("matchingMethod", ImageRecognition);
        bundle.put("matchingResult", "Failed");
        // The failure reason code is sent as given, including null.
        bundle.put("failureReason", code);
        EggStatistics.setCustomEvent(3, "111", bundle);
    }

    /**
     * 车架号识别成功埋点
     *
     * @param matchingDuration 识别时间
     * @param vinCode          车架号
     * @param bid              品牌
     * @param vehicleSerial    车系
     * @param yearCode         制造年
     * @param modelDescription 型号描述
     * @param matchingMethod   识别方式：Image recognition、Manual input、Manual input base on Image recognition
     * @param conversionTime   识别耗时
     * @param sourcePage       来源页面
     */
    public static void vinCodeStatisticSuc(long matchingDuration,
                                           String vinCode,
                                           String bid,
                                           String vehicleSerial,
                                           String yearCode,
                                           String modelDescription,
                                           String matchingMethod,
                                           long conversionTime,
                                           String sourcePage) {
        // Builds the success counterpart of vinCodeStatisticFail under the same event type and
        // name, with matchingResult set to "Successful" and the vehicle details added.
        HashMap<String, String> bundle = new HashMap<>();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        bundle.put("searchTime", String.valueOf(matchingDuration));
        bundle.put("vinCode", vinCode);
        bundle.put("matchingMethod", matchingMethod);
        bundle.put("matchingResult", "Successful");
        bundle.put("vehicleBrand", bid);
        bundle.put("vehicleSerial", vehicleSerial);
        bundle.put("sourcePage", sourcePage);
        bundle.put("vehicleYearCapacity", yearCode);
        bundle.put("vehicleDescription", modelDescription);
        // conversionTime is reported under "matchingDuration", while the matchingDuration
        // parameter goes under "searchTime" above; maintainers must keep this key mapping in mind.
        bundle.put("matchingDuration", String.valueOf(conversionTime));
        EggStatistics.setCustomEvent(3, "111", bundle);
    }
}
