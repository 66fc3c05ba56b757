/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method binds one
 * relative server path and HTTP verb to a Call whose body is read into the ApiResponse wrapper.
 * Retrofit builds the implementation at runtime and turns each argument into part of the request.
 * @Query arguments go into the URL query string, @Path arguments fill the braces in the path,
 * @Header arguments become request headers, and the @Body object is serialized by the configured
 * converter. Paths have no leading slash, so they resolve against the base URL of the Retrofit
 * instance. No state is kept here, and any order between calls is up to the callers.
 */
package app.api;

import com.zalnolix.egarage.chat.model.CSListData;
import com.zalnolix.egarage.http.bean.CartQuantityBean;
import com.zalnolix.egarage.http.bean.ChangeCarNum;
import com.zalnolix.egarage.http.bean.CollectData;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.http.bean.GoodsFirstPage;
import com.zalnolix.egarage.http.bean.LoginBean;
import com.zalnolix.egarage.http.bean.OrderDetailBean;
import com.zalnolix.egarage.http.bean.ReturnOrRefundDetailBean;
import com.zalnolix.egarage.http.request.BindDeviceIdRequest;
import com.zalnolix.egarage.http.request.BindPhoneRequest;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.http.request.ChangeMessageReadStateRequest;
import com.zalnolix.egarage.http.request.CodeCheckRequest;
import com.zalnolix.egarage.http.request.FeedBackRequest;
import com.zalnolix.egarage.http.request.ForgetPasswordRequest;
import com.zalnolix.egarage.http.request.GoodsIdReq;
import com.zalnolix.egarage.http.request.LoginByPhoneRequest;
import com.zalnolix.egarage.http.request.LoginRequest;
import com.zalnolix.egarage.http.request.StatisDeviceMode;
import com.zalnolix.egarage.http.request.StatisVisitPagerMode;
import com.zalnolix.egarage.http.response.BrandListResponse;
import com.zalnolix.egarage.http.response.BrowsingHistoryResponse;
import com.zalnolix.egarage.http.response.CouponResponse;
import com.zalnolix.egarage.http.response.MessageListResponse;
import com.zalnolix.egarage.http.response.MySalesResponse;
import com.zalnolix.egarage.http.response.OrderListResponse;
import com.zalnolix.egarage.http.response.ReturnOrRefundResponse;
import com.zalnolix.egarage.model.AccountDetail;
import com.zalnolix.egarage.model.AddToCarResponseData;
import com.zalnolix.egarage.model.AddressData;
import com.zalnolix.egarage.model.AuthenticationData;
import com.zalnolix.egarage.model.AvailableStockData;
import com.zalnolix.egarage.model.BillDetailData;
import com.zalnolix.egarage.model.BillDetailMonthListData;
import com.zalnolix.egarage.model.BrandListData;
import com.zalnolix.egarage.model.CalcPriceData;
import com.zalnolix.egarage.model.CarSerialData;
import com.zalnolix.egarage.model.CardValidationData;
import com.zalnolix.egarage.model.CategoryCollectData;
import com.zalnolix.egarage.model.CategoryListData;
import com.zalnolix.egarage.model.ChatSearchData;
import com.zalnolix.egarage.model.ChatSettingData;
import com.zalnolix.egarage.model.ChooseIdentityData;
import com.zalnolix.egarage.model.CommentData;
import com.zalnolix.egarage.model.CommonCategoryData;
import com.zalnolix.egarage.model.ConfigData;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.model.CouponSummaryData;
import com.zalnolix.egarage.model.CreditData;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.model.DefaultAddressData;
import com.zalnolix.egarage.model.DeleteAccountInfoData;
import com.zalnolix.egarage.model.DeleteBodyData;
import com.zalnolix.egarage.model.EggCategoryFilterData;
import com.zalnolix.egarage.model.EggCollectData;
import com.zalnolix.egarage.model.EggOneGoodsCategoryData;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.model.FavoriteCarData;
import com.zalnolix.egarage.model.FavoriteCategoryData;
import com.zalnolix.egarage.model.FeedBackData;
import com.zalnolix.egarage.model.GoodsDetailData;
import com.zalnolix.egarage.model.GoodsMoreVicData;
import com.zalnolix.egarage.model.HistoryData;
import com.zalnolix.egarage.model.HomeListData;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.model.IdentityIData;
import com.zalnolix.egarage.model.IsOverDueData;
import com.zalnolix.egarage.model.LaunchData;
import com.zalnolix.egarage.model.MaterialListOeData;
import com.zalnolix.egarage.model.NewAddToCarData;
import com.zalnolix.egarage.model.NotifyQuerySummary;
import com.zalnolix.egarage.model.OeData;
import com.zalnolix.egarage.model.OrderCancelReasonData;
import com.zalnolix.egarage.model.OrderInfoData;
import com.zalnolix.egarage.model.OrderSucessData;
import com.zalnolix.egarage.model.OrderdistanceData;
import com.zalnolix.egarage.model.PasswordPatternData;
import com.zalnolix.egarage.model.PayMethodItemData;
import com.zalnolix.egarage.model.PaymentDetailData;
import com.zalnolix.egarage.model.PointData;
import com.zalnolix.egarage.model.PointGiftListData;
import com.zalnolix.egarage.model.PointRuleData;
import com.zalnolix.egarage.model.PreciseSearchData;
import com.zalnolix.egarage.model.PriceIdData;
import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.model.PromotionListData;
import com.zalnolix.egarage.model.QrCodeData;
import com.zalnolix.egarage.model.QuotationListData;
import com.zalnolix.egarage.model.RecommendPromotionData;
import com.zalnolix.egarage.model.RedeemCouponData;
import com.zalnolix.egarage.model.RedeemGiftData;
import com.zalnolix.egarage.model.RegisterInfoData;
import com.zalnolix.egarage.model.RelateGoodsData;
import com.zalnolix.egarage.model.ReviewListData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.model.SearchFilterData;
import com.zalnolix.egarage.model.SearchHistoryData;
import com.zalnolix.egarage.model.SearchRecommendData;
import com.zalnolix.egarage.model.SearchShopData;
import com.zalnolix.egarage.model.SecondOeCategoryData;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.model.SerialData;
import com.zalnolix.egarage.model.ShopBillData;
import com.zalnolix.egarage.model.ShopCarModelData;
import com.zalnolix.egarage.model.ShopListData;
import com.zalnolix.egarage.model.ShopLocationData;
import com.zalnolix.egarage.model.ShopPromotionData;
import com.zalnolix.egarage.model.ShopShareLinkData;
import com.zalnolix.egarage.model.StoreProfileData;
import com.zalnolix.egarage.model.SubOrderData;
import com.zalnolix.egarage.model.TaxInvoiceInfo;
import com.zalnolix.egarage.model.TermsAndPolicyData;
import com.zalnolix.egarage.model.TermsParamsData;
import com.zalnolix.egarage.model.UnreadNumData;
import com.zalnolix.egarage.model.UpdateCategoryData;
import com.zalnolix.egarage.model.UpdatePayMethodData;
import com.zalnolix.egarage.model.UpdateShopId;
import com.zalnolix.egarage.model.UserLoginInfoData;
import com.zalnolix.egarage.model.VehicleBrandData;
import com.zalnolix.egarage.model.VehicleListData;
import com.zalnolix.egarage.model.VehicleSerialData;
import com.zalnolix.egarage.model.VicBrandAndCategoryData;
import com.zalnolix.egarage.model.VicSpecificData;
import com.zalnolix.egarage.model.VicYearCapacityData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;
import com.zalnolix.egarage.model.YunCustomerData;
import com.zalnolix.egarage.model.YunxinToken;
import com.zalnolix.egarage.model.request.AccountDetailParameter;
import com.zalnolix.egarage.model.request.BrowserData;
import com.zalnolix.egarage.model.request.BrowserParameter;
import com.zalnolix.egarage.model.request.CalcPriceParameter;
import com.zalnolix.egarage.model.request.CancelReasonParameter;
import com.zalnolix.egarage.model.request.CategoryCollectListParameter;
import com.zalnolix.egarage.model.request.CategoryCollectRequestParameter;
import com.zalnolix.egarage.model.request.ChangePassParameter;
import com.zalnolix.egarage.model.request.CheckCodeParameter;
import com.zalnolix.egarage.model.request.CheckPassParameter;
import com.zalnolix.egarage.model.request.CheckShopCarParameter;
import com.zalnolix.egarage.model.request.CouponListParameter;
import com.zalnolix.egarage.model.request.CreditParameter;
import com.zalnolix.egarage.model.request.EggMaterialKeywordParameter;
import com.zalnolix.egarage.model.request.FeedBackParameter;
import com.zalnolix.egarage.model.request.GoodsDetailParameter;
import com.zalnolix.egarage.model.request.GoodsMoreVicParameter;
import com.zalnolix.egarage.model.request.InvitationCodeParameter;
import com.zalnolix.egarage.model.request.KoRegisterParameter;
import com.zalnolix.egarage.model.request.ModifyPriceParameter;
import com.zalnolix.egarage.model.request.PageMaterialParameter;
import com.zalnolix.egarage.model.request.PayParameter;
import com.zalnolix.egarage.model.request.PaymentMethodParameter;
import com.zalnolix.egarage.model.request.PlaceOrderParams;
import com.zalnolix.egarage.model.request.PreciseSearchParameter;
import com.zalnolix.egarage.model.request.RecommendPromotionParameter;
import com.zalnolix.egarage.model.request.ResendEmailParameter;
import com.zalnolix.egarage.model.request.ResetPassParameter;
import com.zalnolix.egarage.model.request.SearchOeFilterParams;
import com.zalnolix.egarage.model.request.SecondCategoryParameter;
import com.zalnolix.egarage.model.request.ShopShareLinkParameter;
import com.zalnolix.egarage.model.request.SignatureParameter;
import com.zalnolix.egarage.model.request.SpecificParameter;
import com.zalnolix.egarage.model.request.SubAddressParameter;
import com.zalnolix.egarage.model.request.SubReviewParameter;
import com.zalnolix.egarage.model.request.SubmitOrderParams;
import com.zalnolix.egarage.model.request.ThirdLoginParameter;
import com.zalnolix.egarage.model.request.UploadReceiptParameter;
import com.zalnolix.egarage.model.request.VehicleSerialParameter;
import com.zalnolix.egarage.model.request.VertifyParameter;
import com.zalnolix.egarage.model.request.VicBrandAndCategoryParameter;
import com.zalnolix.egarage.model.request.YouMayAlsoLikeRequest;

import java.util.ArrayList;
import java.util.List;

import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calling any of these methods sends nothing; it only returns a Call, which runs once the caller
 * invokes execute() or enqueue(). A Call can run only once, so a retry needs clone(). Methods
 * declared with a bare ApiResponse have a payload type the compiler does not check.
 */
public interface ApiService {

    /**
     * 检查号支持的品牌列表
     *
     * @return 支持的品牌列表
     */
    @GET("platform/cms/vehicle/getVinSearchSupportBrandList")
    Call<ApiResponse<String>> getVinSearchSupportBrandList();

    @GET("platform/app-api/profile/checkCellphoneBeforeLogin")
    Call<ApiResponse<Object>> checkCellphone(@Query("cellphone") String cellphone,
                                                   @Query("prefix") String prefix,
                                                   @Query("checkType") Integer checkType);

    /**
     * 发起登录验证码
     */
    @POST("platform/app-api/v1/phoneCode/send")
    Call<ApiResponse<Object>> sendSmsCode(@Body CellPhoneRequest request);

    /**
     * Check if a customer's information is registered.
     * @param cellphone The phone number.
     * @param prefix The prefix of the phone number.
     */
    @GET("platform/client/register/isRegister/cellphone")
    Call<ApiResponse<Object>> checkPhoneAvailable(@Query("cellphone") String cellphone,
                                               @Query("prefix") String prefix);


    /**
     * 校验登录验证码
     */
    @POST("platform/app-api/v1/phoneCode/check")
    Call<ApiResponse> checkPhoneCode(@Body CheckCodeParameter code);

    /**
     * 校验登录验证码
     */
    @POST("platform/app-api/v1/phoneCode/check")
    Call<ApiResponse> checkCellphoneCode(@Body CodeCheckRequest code);

    /**
     * 发送验证码
     */
    @POST("landcruiser/account/rm/send/verification/code")
    Call<ApiResponse<Object>> sendVerificationCode(@Body CellPhoneRequest request);

    /**
     * 校验安全验证码
     */
    @POST("landcruiser/account/rm/safety/verification")
    Call<ApiResponse<String>> verifySafetyCode(@Body CheckCodeParameter parameter);

    /**
     * 第三方登录信息
     */
    @POST("platform/app-api/v1/login/thirdPartLogin")
    Call<ApiResponse<LoginBean>> thirdPartyLogin(@Body ThirdLoginParameter parameter);

    /**
     * 发送短信验证码登录
     */
    @POST("platform/app-api/v1/login/opt")
    Call<ApiResponse<LoginBean>> loginByPhone(@Body LoginByPhoneRequest loginInfo);

    /**
     * 登录
     */
    @POST("platform/app-api/v1/login/password")
    Call<ApiResponse<LoginBean>> loginByPassword(@Body LoginRequest param);

    @PUT("platform/app-api/v1/login/verified/airshow")
    Call<ApiResponse> requestSubmitVerification();

    /**
     * Shares the login/verified path prefix with the bodyless PUT above, but it is a POST that
     * carries a VertifyParameter body. The payload is untyped, so callers cannot read a typed
     * result from it.
     */
    @POST("platform/app-api/v1/login/verified")
    Call<ApiResponse> applyCertificate(@Body VertifyParameter param);

    /**
     * 退出登录
     */
    @GET("platform/client/auth/logout")
    Call<ApiResponse> logout(@Query("equipmentNo") String clientDevice);

    /**
     * 获取个人信息
     */
    @GET("platform/app-api/profile/info")
    Call<ApiResponse<StoreProfileData>> getStoreProfile();

    /**
     * forget password to reset
     */
    @POST("platform/app-api/v1/login/forgetPassword")
    Call<ApiResponse> changePassword(@Body ChangePassParameter resetPassParameter);


    /**
     * Reset login password
     */
    @POST("platform/app-api/v1/login/resetPassword")
    Call<ApiResponse> resetPassword(@Body ResetPassParameter changePassParameter);


    /**
     * 获取国家列表
     */
    @GET("platform/app-api/v1/country/list")
    Call<ApiResponse<List<CountryListData>>> getCountryList();

    /**
     * 查询省份列表
     */
    @GET("platform/app-api/v1/province/list")
    Call<ApiResponse<List<AddressData>>> getProvinces(@Query("nameLike") String nameLike, @Query("countryId") String countryId);

    /**
     * 查询城市列表
     */
    @GET("platform/app-api/v1/city/list")
    Call<ApiResponse<List<AddressData>>> getCities(@Query("provinceId") long parentId, @Query("nameLike") String nameLike, @Query("countryId") String countryId);


    /**
     * 查询地区列表
     */
    @GET("platform/app-api/v1/district/list")
    Call<ApiResponse<List<AddressData>>> getAreaList(@Query("cityId") long parentId, @Query("nameLike") String nameLike, @Query("countryId") String countryId);


    /**
     * 获取启动页配置信息
     */
    @GET("platform/cms/startPages/detail")
    Call<ApiResponse<List<LaunchData>>> getLaunchData(@Query("pageType") String parameter);

    /**
     * 获取地址列表
     */
    @GET("platform/app-api/v1/address/list")
    Call<ApiResponse<List<DefaultAddressData>>> getAddressList();


    /**
     * 查询可选择的登录身份
     */
    @GET("platform/app-api/v1/login/chooseIdentity")
    Call<ApiResponse<ChooseIdentityData>> getIdentityInfo(@Query("cellphone") String cellphone, @Query("prefix") String prefix);


    /**
     * 给用户绑定设备号
     */
    @PUT("platform/client/clientUser")
    Call<ApiResponse> bindDeviceId(@Body BindDeviceIdRequest requestBody);


    /**
     * 获取搜索历史记录值
     */
    @GET("platform/app/search2/getSearchHistory")
    Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> getSearchHistory(@Query("searchType") Integer searchType, @Query("searchTypeList") List<Integer> searchTypeList);


    /**
     * 按关键字搜索客服会话
     */
    @GET("imserver/conversation/customer/queryByKeywords")
    Call<ApiResponse<ChatSearchData>> searchChat(@Query("keywords") String keywords);

    /**
     * 获取聊天配置的信息
     */
    @GET("platform/app/settings/chat")
    Call<ApiResponse<List<ChatSettingData>>> getChatSettings();

    /**
     * 更新设置配置的信息
     */
    @PUT("platform/app/settings/turn/{type}/{turn}")
    Call<ApiResponse<Object>> updateChatSetting(@Path("type") int type, @Path("turn") int turn);

    /**
     * 通过品牌查询Brand列表
     */
    @GET("platform/client/brand")
    Call<ApiResponse<BrandListResponse>> getBrandList(@Query("limit") int limit, @Query("page") int page, @Query("brandName") String brandName);

    /**
     * 品牌列表
     */
    @GET("platform/app-api/vehicle/getBrandList")
    Call<ApiResponse<List<VehicleBrandData>>> getVehicleBrandList();


    /**
     * Serial列表型号
     *
     * @param brandId 品牌ID
     */
    @GET("platform/app-api/vehicle/getSerialListByBrandId")
    Call<ApiResponse<SerialData>> getSerialData(@Query("brandId") long brandId);


    /**
     * 搜索车辆型号详情
     */
    @POST("platform/app-api/vehicle/search/vehicleSerial/more")
    Call<ApiResponse<VicSpecificData>> getSpecificVehicle(@Body SpecificParameter parameter);

    /**
     * OE 轮播图
     */
    @GET("platform/client/oeBanner")
    Call<ApiResponse<OeData>> getOeData();

    /**
     * 车辆品牌/车辆类型搜索
     */
    @POST("platform/app-api/vehicle/search/brandNameOrCategoryName")
    Call<ApiResponse<VicBrandAndCategoryData>> searchBrandAndCategory(@Body VicBrandAndCategoryParameter parameter);

    /**
     * 车辆型号搜索
     */
    @POST("platform/app-api/vehicle/search/vehicleSerial")
    Call<ApiResponse<VehicleSerialData>> searchVehicleSerial(@Body VehicleSerialParameter parameter);


    /**
     * 按VIN码搜索车辆
     */
    @GET("platform/cms/vehicle/kr/searchByVinCode")
    Call<ApiResponse<List<SearchByVinCodeData>>> searchByVinCodeList(@Query("vinCode") String vinCode);

    /**
     * 车辆计算 年限和排量
     */
    @GET("platform/app-api/vehicle/getYearCapacityListBySerialId")
    Call<ApiResponse<VicYearCapacityData>> getYearCapacity(@Query("vehicleSerialId") long vehicleSerialId);


    /**
     * 车辆应用列表
     */
    @POST("platform/app-api/vehicle/application/more")
    Call<ApiResponse<List<GoodsMoreVicData>>> getGoodsMoreVic(@Body GoodsMoreVicParameter parameter);


    /**
     * 二级分类搜索
     */
    @POST("platform/app/search2/searchSecondOeCategory")
    Call<ApiResponse<List<SecondOeCategoryData>>> getSecondCategoryList(@Body SecondCategoryParameter parameter);


    /**
     * 二级分类搜索
     */
    @POST("platform/app-api/v4/material/list")
    Call<ApiResponse<MaterialListOeData>> searchOeMaterials(@Body SearchOeFilterParams parameter);

    /**
     * 品牌分类搜索配件
     */
    @GET("platform/app-api/v4/material/search/brand")
    Call<ApiResponse<BrandListData>> searchBrandByCategory(@Query("thirdCategoryId") Long thirdCategoryId, @Query("fourthCategoryId") Long fourthCategoryId);


    /**
     * oe-OE多字段搜索关键词出现结果的汇总及统计次数
     */
    @GET("platform/app-api/v4/material/search/multiField")
    Call<ApiResponse<List<SearchFilterData>>> getSearchSuggestions(@Query("keyword") String keyword);


    /**
     * 按OE号或品牌SKU搜索
     */
    @GET("platform/app-api/v4/material/search/oeNumberOrBrandSku")
    Call<ApiResponse<List<SearchFilterData>>> getSearchFilter(@Query("keyword") String keyword);

    /**
     * 精确搜索配件
     */
    @POST("platform/app-api/v4/material/accurateSearch")
    Call<ApiResponse<PreciseSearchData>> getPreciseSearch(@Body PreciseSearchParameter parameter);

    /**
     * 发起客服会话
     */
    @POST("imserver/conversation/customerInitiate")
    Call<ApiResponse<YunCustomerData>> getConversionAccount(@Query("shopId") Long shopId, @Query("teamId") Long teamId);


    /**
     * 记录搜索历史
     */
    @GET("platform/cms/vehicle/recordSearchHistory")
    Call<ApiResponse<Object>> saveVinCodeVehicle(@Query("vinCode") String vinCode, @Query("vehicleModelId") long vehicleModelId);

    /**
     * 查询车辆是否已收藏
     */
    @GET("platform/cms/vehicle/isCollected")
    Call<ApiResponse<EggCollectData>> getCollectStatus(@Query("vehicleModelId") long vehicleModelId);

    /**
     * 取消配件收藏
     */
    @PUT("platform/app-api/v4/goodsCollect/cancel/skuOrgId/{skuOrgId}")
    Call<ApiResponse> cancelGoodsCollect(@Path("skuOrgId") String skuOrgId);


    /**
     * 获取购物车列表
     */
    @GET("platform/app/v5/getMyCartList")
    Call<ApiResponse<ShopCarModelData>> getShoppingCartList(@Query("selectStatus") Boolean selectStatus);

    /**
     * 删除购物车
     */
    @HTTP(path = "platform/app-api/v6/shoppingCart/delete", method = "DELETE", hasBody = true)
    Call<ApiResponse<ShopCarModelData>> deleteCartItems(@Body DeleteBodyData requestBody);

    /**
     * 修改购物车数量
     */
    @PUT("platform/app-api/v6/shoppingCart/quantity")
    Call<ApiResponse<ShopCarModelData>> changeCartQuantity(@Body ChangeCarNum changeNumberData);

    /**
     * 获取可购买库存
     */
    @GET("platform/client/version2/goods/getEggBuyAvailableStock")
    Call<ApiResponse<AvailableStockData>> getAvailableStock(@Query("skuOrgId") long requestBody);

    /**
     * 修改购物车选择状态
     */
    @PUT("platform/app-api/v6/shoppingCart/selectStatus")
    Call<ApiResponse<ShopCarModelData>> selectShoppingCart(@Body CheckShopCarParameter changeCarNumData);

    /**
     * 获取推荐配件列表
     */
    @POST("platform/app-api/v4/material/search/recommendYouMayAlsoLike")
    Call<ApiResponse<YouMayAlsoLikeData>> getYouMayAlsoLike(@Body YouMayAlsoLikeRequest userId);


    /**
     * 获取配件列表
     */
    @POST("platform/app-api/v5/material/search")
    Call<ApiResponse<EggSearchProductListData>> getProductList(@Body PageMaterialParameter pageParameter);

    /**
     * 关键词搜索的页面接口
     */
    @POST("platform/app-api/v5/material/search")
    Call<ApiResponse<EggSearchProductListData>> searchMaterials(@Body EggMaterialKeywordParameter pageParameter);

    /**
     * 获取纠正后的关键字
     */
    @GET("platform/app-api/v5/material/search/correctKeyword")
    Call<ApiResponse<String>> getCorrectWord(@Query("keyword") String pageParameter);


    /**
     * 查询一级分类
     */
    @GET("platform/app/search2/searchFirstEggCategory")
    Call<ApiResponse<List<EggOneGoodsCategoryData>>> getGoodsCategories(@Query("vehicleModelId") Long vehicleModelId, @Query("categoryName") String categoryName, @Query("productionDate") String productionDate);

    /**
     * 按名称查询分类
     */
    @GET("platform/app/search2/notLogin/searchCategoryByName")
    Call<ApiResponse<List<EggCategoryFilterData>>> getCategoryFilter(@Query("categoryName") String categoryName);


    /**
     * 获取我的收藏的品类列表
     */
    @GET("platform/cms/vehicle/myFavoriteCategory")
    Call<ApiResponse<List<FavoriteCategoryData>>> getFavoriteCategoryList(@Query("vehicleModelId") long vehicleModelId, @Query("productionDate") String productionDate);

    /**
     * 获取我的收藏的车辆列表
     */
    @GET("platform/cms/vehicle/myFavoriteCar")
    Call<ApiResponse<List<FavoriteCarData>>> getFavoriteCars();


    /**
     * 获取我的配件收藏列表
     */
    @GET("platform/app-api/v4/goodsCollect")
    Call<ApiResponse<CollectData>> getCollectProducts(@Query("page") int page);

    /**
     * 更新品类收藏
     */
    @POST("platform/cms/vehicle/updateFavoriteCategory")
    Call<ApiResponse<EggCollectData>> updateCategoryCollect(@Body UpdateCategoryData updateCategoryData);

    /**
     * 更新车辆收藏
     */
    @POST("platform/cms/vehicle/updateFavoriteCar")
    Call<ApiResponse<EggCollectData>> updateCollect(@Body UpdateCategoryData updateCategoryData);


    /**
     * 获取常用品类
     */
    @GET("platform/cms/vehicle/getCommonCategory")
    Call<ApiResponse<List<CommonCategoryData>>> getVehicleCommonCategories(@Query("vehicleModelId") long leafCategoryId, @Query("vinCode") String categoryName);


    /**
     * 获取通用品类
     */
    @GET("platform/cms/vehicle/getCommonCategory")
    Call<ApiResponse<List<CommonCategoryData>>> getCommonCategories();

    /**
     * 获取用户信息
     */
    @GET("platform/client/profile/storeInfomation")
    Call<ApiResponse<AuthenticationData>> getAuthentication(@Header("token") String token);

    /**
     * 通过VinCode搜索
     */
    @GET("platform/cms/vehicle/searchByVinCode")
    Call<ApiResponse<SearchByVinCodeData>> searchByVinCode(@Query("vinCode") String vinCode);

    /**
     * 获取通知列表
     */
    @GET("platform/basic/notice/records/app/condition")
    Call<ApiResponse<MessageListResponse>> getMessageList(@Query("noticeType") String noticeType, @Query("limit") int limit, @Query("page") int page);

    /**
     * 标记消息已读
     */
    @PUT("platform/basic/notice/records/app/{id}")
    Call<ApiResponse> changeMessageReadState(@Path("id") long id, @Body ChangeMessageReadStateRequest changeMessageReadStateRequest);

    /**
     * 按类型一键标记消息已读
     */
    @PUT("platform/basic/notice/records/app/oneKeyRead/{noticeType}")
    Call<ApiResponse> readAllMessages(@Path("noticeType") String noticeType);

    /**
     * 获取当前字段未读通知个数
     */
    @GET("platform/app-api/v1/tip/account")
    Call<ApiResponse<UnreadNumData>> getUnreadNum();

    /**
     * 获取通知汇总
     */
    @GET("platform/basic/notice/records/app/querySummary")
    Call<ApiResponse<NotifyQuerySummary>> queryNotifySummary();

    /**
     * 保存地址
     */
    @POST("platform/app-api/v1/address/save")
    Call<ApiResponse> addAddress(@Body SubAddressParameter subAddressParameter);

    /**
     * 获取车辆型号详情
     */
    @GET("platform/cms/vehicle/getVehicleModel")
    Call<ApiResponse<CarSerialData>> getCarSerial(@Query("vehicleModelId") long vehicleModelId);


    /**
     * 获取车辆列表
     */
    @GET("platform/app-api/vehicle/list")
    Call<ApiResponse<VehicleListData>> getVehicleList();

    /**
     * 查询推荐记录
     */
    @GET("platform/friendReference/searchProductTimes")
    Call<ApiResponse<String>> getSearchTimes();

    /**
     * 推荐朋友的Search
     */
    @POST("platform/friendReference/search")
    Call<ApiResponse<String>> getUsedSearchTimes();

    /**
     * 获取车型关联搜索建议
     */
    @GET("platform/cms/vehicle/getSearchRecommendations")
    Call<ApiResponse<SearchRecommendData>> getSearchRecommendations(@Query("keywords") String keywords, @Query("vehicleModelId") long vehicleModelId, @Query("productionDate") String productionDate);


    /**
     * 获取店铺可用库存
     */
    @GET("platform/client/version2/goods/getEggShopAvailableStock")
    Call<ApiResponse<AvailableStockData>> getShopAvailableStock(@Query("skuOrgId") long skuOrgId);

    /**
     * 获取商铺距离
     */
    @GET("platform/client/version2/goods/getShopDistance")
    Call<ApiResponse<ShopLocationData>> getShopLocation(@Query("skuOrgId") long skuOrgId, @Header("userLongitude") Double longitude, @Header("userLatitude") Double latitude);


    /**
     * 获取同店推荐商品
     */
    @GET("platform/client/version2/goods/recommendSameShop")
    Call<ApiResponse<RelateGoodsData>> getRelateGoods(@Query("skuOrgId") long skuOrgId);

    /**
     * 获取浏览记录
     */
    @GET("platform/app-api/v4/browseRecord")
    Call<ApiResponse<BrowsingHistoryResponse>> getBrowsingHistory(@Query("limit") int limit, @Query("page") int page);

    /**
     * 获取计算价格
     */
    @POST("platform/app-api/order/calc/price")
    Call<ApiResponse<CalcPriceData>> calcPrice(@Body CalcPriceParameter parameter);

    /**
     * 确认改价
     */
    @POST("platform/app-api/order/confirmModifyPrice")
    Call<ApiResponse<Object>> modifyOrderPrice(@Body ModifyPriceParameter parameter);

    /**
     * 上传数据统计
     */
    @POST("platform/app/statistics/device")
    Call<ApiResponse> reportDeviceStatistics(@Body StatisDeviceMode parameter);


    /**
     * 上传数据统计
     */
    @POST("platform/app/statistics/visit")
    Call<ApiResponse> reportVisitStatistics(@Body StatisVisitPagerMode parameter);


    /**
     * 获取我的账单
     */
    @GET("credit/creditInvoiceBillRecord/myBill")
    Call<ApiResponse<BillDetailData>> getBillDetail(@Query("shopId") long shopId);

    /**
     * 汇总账单
     */
    @GET("platform/app-api/bill/summary")
    Call<ApiResponse<ShopBillData>> getShopBills();

    /**
     * 查询账单是否逾期
     */
    @GET("credit/creditInvoiceBillRecord/isOverdue")
    Call<ApiResponse<IsOverDueData>> checkOverdue(@Query("shopIdList") List<Long> shopIdList);


    /**
     * 历史账单
     */
    @GET("credit/creditInvoiceBillRecord/historyList")
    Call<ApiResponse<List<HistoryData>>> getHistoryBills(@Query("shopId") long shopId, @Query("page") int page);


    /**
     * 账单列表
     * Month List
     */
    @GET("credit/creditInvoiceBillRecord/searchMonthList")
    Call<ApiResponse<BillDetailMonthListData>> getMonthBillDetailList(@Query("page") int page, @Query("year") Integer year, @Query("month") int month, @Query("shopId") long shopId);

    /**
     * 账单详情
     */
    @POST("platform/app-api/bill/getBillRecordDetail")
    Call<ApiResponse<AccountDetail>> getAccountDetail(@Body AccountDetailParameter parameter);

    /**
     * 店铺列表分页
     */
    @GET("platform/eggshop/client/page")
    Call<ApiResponse<ShopListData>> getShopList(@Query("page") int page);

    /**
     * 添加购物车
     */
    @POST("platform/app-api/v5/shoppingCart/add")
    Call<ApiResponse<AddToCarResponseData>> addToCart(@Body NewAddToCarData parameter);


    /**
     * Posts PlaceOrderParams to the v5 cart's toOrder endpoint and reads the reply as
     * SubOrderData. submitOrder below takes a different parameter type and targets a version3
     * path, so the two request bodies must be built separately.
     */
    @POST("platform/app-api/v5/shoppingCart/toOrder")
    Call<ApiResponse<SubOrderData>> getSubOrder(@Body PlaceOrderParams placeOrderParams);

    /**
     * 获取在线支付H5
     */
    @POST("platform/app-api/order/getOnlinePayment/h5")
    Call<ApiResponse<Object>> getPayUrl(@Body PayParameter parameter);


    /**
     * Returns the same OrderSucessData type that getOrderSuccessData fetches by order id list
     * further down. That type is therefore read either from this submit reply or from a later
     * lookup.
     */
    @POST("platform/app/version3/submitOrder")
    Call<ApiResponse<OrderSucessData>> submitOrder(@Body SubmitOrderParams placeOrderParams);


    /**
     * Uses the same SubmitOrderParams body type as submitOrder but posts it to the luckyDraw
     * abandonDrawRecords path. The converter serializes whichever fields the object holds for
     * either endpoint, so the same object can be sent to both.
     */
    @POST("platform/luckyDraw/sellOrder/abandonDrawRecords")
    Call<ApiResponse> submitSellOrderIds(@Body SubmitOrderParams placeOrderParams);

    /**
     * 获取品类收藏
     */
    @POST("platform/client/categoryCollect/page")
    Call<ApiResponse<CategoryCollectData>> getCategoryCollect(@Body CategoryCollectListParameter parameter);

    /**
     * 收藏品类
     */
    @POST("platform/client/categoryCollect/collect")
    Call<ApiResponse<Object>> categoryCollect(@Body CategoryCollectRequestParameter parameter);


    /**
     * 取消品类收藏
     */
    @POST("platform/client/categoryCollect/cancel")
    Call<ApiResponse<Object>> categoryCancelCollect(@Body CategoryCollectRequestParameter parameter);

    /**
     * 查运送距离
     */
    @GET("platform/logistics/messenger/logisticOrder/info/{sellOrderId}")
    Call<ApiResponse<OrderdistanceData>> getLogisticOrderInfo(@Path("sellOrderId") long sellOrderId);

    /**
     * 获取客户订单信息
     */
    @GET("platform/logistics/messenger/customer/orderInfo")
    Call<ApiResponse<OrderInfoData>> getOrderInfo();

    /**
     * 获取推广广告列表
     */
    @GET("platform/cms/ad/promotion")
    Call<ApiResponse<PromotionListData>> getPromotionList(@Query("page") int page);


    /**
     * 获取未读推广
     */
    @GET("platform/cms/ad/unread")
    Call<ApiResponse<PromotionData>> getPromotion();

    /**
     * 上报广告统计
     */
    @GET("platform/cms/ad/statistics/{id}")
    Call<ApiResponse> reportAdStatistics(@Path("id") long id);

    /**
     * 获取推送通知详情
     */
    @GET("platform/app-api/push/notice/detail/{id}")
    Call<ApiResponse<PromotionData>> getBulletinPromotion(@Path("id") long id);

    /**
     * 获取配件详情
     */
    @POST("platform/client/version2/goods/new/detail")
    Call<ApiResponse<GoodsDetailData>> getGoodsDetail(@Body GoodsDetailParameter parameter);


    /**
     * 抵用券搜索
     */
    @POST("platform/app-api/v4/shoppingCart/coupon/list")
    Call<ApiResponse<List<CouponBean>>> listShoppingCartCoupons(@Body CouponListParameter requestBody);

    /**
     * 订单支付信息
     */
    @GET("platform/app-api/v1/account/info")
    Call<ApiResponse<PaymentDetailData>> getPaymentDetail(@Query("orderNoList") ArrayList<String> list,
                                                               @Query("amount") Double amount);


    /**
     * 分享配件接口
     */
    @POST("platform/app-api/qrcode/common/share")
    Call<ApiResponse<BrowserData>> parseBrowserUrl(@Body BrowserParameter browserParameter);

    /**
     * limit and page are primitive ints, so they are always sent. The four reference-typed filters
     * are dropped when null. For example, getCouponList(20, 1, null, null, null, null) requests
     * myCoupon?limit=20&page=1, and each non-null filter adds its own key.
     */
    @GET("platform/client/myCoupon")
    Call<ApiResponse<CouponResponse>> getCouponList(@Query("limit") int limit, @Query("page") int page, @Query("couponStatus") String couponStatus,
                                                       @Query("shopId") Long shopId, @Query("couponType") String couponType, @Query("shopRange") String shopRange);
    @POST("platform/client/myCoupon/exchange/{code}")
    Call<ApiResponse<RedeemCouponData>> redeemCoupon(@Path("code") String code);
    /**
     * A null couponStatus removes the query key entirely rather than sending an empty value. The
     * summary is then requested with no status filter in the URL.
     */
    @GET("platform/client/myCoupon/summary")
    Call<ApiResponse<CouponSummaryData>> getCouponSummary(@Query("couponStatus") String couponStatus);

    /**
     * Sends the RecommendPromotionParameter as the serialized POST body. Paging or filter values
     * must therefore be set on that object, since this method declares no query parameters.
     */
    @POST("platform/client/activity/pageBoughtProductOnPromotion")
    Call<ApiResponse<RecommendPromotionData>> getRecommendPromotions(@Body RecommendPromotionParameter parameter);

    /**
     * Uses the same points/redemption/{id} template as getRedeemGift below; only the verb differs.
     * POST redeems the item, while GET reads it. The id is a primitive long, so it is always
     * filled in, and the POST carries an empty body.
     */
    @POST("platform/points/redemption/{id}")
    Call<ApiResponse<Object>> redeemItem(@Path("id") long id);

    @GET("platform/points/redemption/pageQuery")
    Call<ApiResponse<PointGiftListData>> getPointGiftList(@Query("page") int page, @Query("limit") int limit);

    /**
     * The Java parameter name plays no part in the request; only the key pageEntrance is sent.
     * Because the type is a boxed Integer, passing null omits the key.
     */
    @GET("platform/points")
    Call<ApiResponse<CurrentPointData>> getCurrentPoint(@Query("pageEntrance") Integer me);

    /**
     * limit and page are always sent. pointsDirectionType is dropped when null, so
     * getPointList(10, 1, null) requests points/record?limit=10&page=1 with no direction filter.
     */
    @GET("platform/points/record")
    Call<ApiResponse<PointData>> getPointList(@Query("limit") int limit, @Query("page") int page, @Query("pointsDirectionType") Integer pointsDirectionType);

    /**
     * Takes no arguments and reads the whole rule set as a List<PointRuleData> inside the wrapper.
     */
    @GET("platform/points/rule")
    Call<ApiResponse<List<PointRuleData>>> getPointRules();

    /**
     * The GET pair of redeemItem on the same path template. The long id is substituted into {id},
     * and the result is read as RedeemGiftData.
     */
    @GET("platform/points/redemption/{id}")
    Call<ApiResponse<RedeemGiftData>> getRedeemGift(@Path("id") long id);

    /**
     * A parameterless GET of the shared commons config, returned as a single ConfigData object.
     */
    @GET("platform/commons/config")
    Call<ApiResponse<ConfigData>> getConfig();

    /**
     * Posts the invitation code object and reads back an UpdateShopId. Callers therefore get the
     * result of the binding from this reply instead of having to fetch it again.
     */
    @POST("platform/clientUser/verification/sellerInvitationCode")
    Call<ApiResponse<UpdateShopId>> bindInvitationCode(@Body InvitationCodeParameter parameter);

    /**
     * Posts a BindPhoneRequest to the profile's bindCellphone path. The payload type is left
     * unchecked.
     */
    @POST("platform/client/profile/bindCellphone")
    Call<ApiResponse> bindPhone(@Body BindPhoneRequest parameter);

    /**
     * countryId travels as an HTTP header, not as a query parameter, while loginSource goes in the
     * query string. Retrofit omits a header whose value is null, so a null countryId sends no
     * countryId header.
     */
    @GET("landcruiser/ciam/loginUrl")
    Call<ApiResponse<String>> getLoginUrl(@Query("loginSource") String loginSource, @Header("countryId") String countryId);

    /**
     * Reads every identity available to the user in one list; no paging parameters are sent.
     */
    @GET("platform/app/price/identity/getUserIdentity")
    Call<ApiResponse<List<IdentityIData>>> getIdentityList();

    /**
     * Posts a PriceIdData body to the identity check/last path and returns an untyped Object
     * payload.
     */
    @POST("platform/app/price/identity/user/check/last")
    Call<ApiResponse<Object>> changePriceIdentity(@Body PriceIdData body);

    /**
     * Uses the same PaymentMethodParameter type as updatePaymentMethod. Here it is POSTed to list
     * available methods; there it is PUT to change the chosen one.
     */
    @POST("platform/app-api/order/paymentMethod/list")
    Call<ApiResponse<List<PayMethodItemData>>> listPaymentMethods(@Body PaymentMethodParameter parameter);


    /**
     * A parameterless GET that reads a Boolean flag from the address postCode config path.
     */
    @GET("platform/app-api/v1/address/postCode/config")
    Call<ApiResponse<Boolean>> getPostCodeEnabled();

    /**
     * districtId is a String placed into the path and percent-encoded by Retrofit. For example, an
     * id of 42 yields v1/district/42/postCode, and the reply is a list of postcode strings.
     */
    @GET("platform/app-api/v1/district/{districtId}/postCode")
    Call<ApiResponse<List<String>>> getPostCodes(@Path("districtId") String districtId);

    /**
     * A PUT carrying the same parameter type as listPaymentMethods. The reply is read as
     * UpdatePayMethodData rather than a list.
     */
    @PUT("platform/app-api/order/paymentMethod/update")
    Call<ApiResponse<UpdatePayMethodData>> updatePaymentMethod(@Body PaymentMethodParameter parameter);

    /**
     * Posts the receipt parameter to the sellOrder bindBankTransfer path. The response is an
     * untyped ApiResponse.
     */
    @POST("platform/app-api/v1/sellOrder/bindBankTransfer")
    Call<ApiResponse> uploadReceipt(@Body UploadReceiptParameter parameter);

    /**
     * A GET on the order verify/split path with orderId passed as a String query value. A null
     * orderId would remove the key from the URL.
     */
    @GET("platform/client/version2/order/verify/split")
    Call<ApiResponse> availableOrder(@Query("orderId")String orderId);

    @GET("platform/client/version2/order/detail/{id}")
    Call<ApiResponse<OrderDetailBean>> getOrderDetail(@Path("id") String orderNo);

    /**
     * Both ints are primitive, so queryQuotationStatus and page are always present in the URL,
     * even when zero.
     */
    @GET("platform/quotation/chat/query/all/quotation")
    Call<ApiResponse<QuotationListData>> getQuotationList(@Query("queryQuotationStatus") int status, @Query("page") int page);

    /**
     * Mirrors getLoginUrl on the logoutUrl path but sends no countryId header. Only loginSource is
     * put in the query string.
     */
    @GET("landcruiser/ciam/logoutUrl")
    Call<ApiResponse<String>> getLogoutWebUrl(@Query("loginSource") String appLogin);

    /**
     * Issues a PUT with a body to the client password resetPassword path. This differs from
     * changePassword, which POSTs to login/forgetPassword, and from resetPassword, which POSTs to
     * login/resetPassword. The method name does not tell which path is hit.
     */
    @PUT("platform/client/password/resetPassword")
    Call<ApiResponse> forgetPassword(@Body ForgetPasswordRequest requestBody);

    /**
     * Sends the order id as the query key orderId over GET. Because the type is a primitive long,
     * a value is always sent. cancelOrderWithReason below instead POSTs a body with the reason.
     */
    @GET("platform/client/version2/order/cancel/apply/accept")
    Call<ApiResponse<Object>> cancelOrder(@Query("orderId")long orderNO);

    /**
     * A parameterless GET of the home page's combined data, read into one HomeListData.
     */
    @GET("platform/client/homePage/getMultipleData")
    Call<ApiResponse<HomeListData>> getHomeList();

    /**
     * A null recommendType is omitted, but page and limit are primitive ints and are always sent.
     * So getGoodsFirstPage(null, 1, 20) requests ?page=1&limit=20.
     */
    @GET("platform/client/homePage/getRecommendGoodsPage")
    Call<ApiResponse<GoodsFirstPage>> getGoodsFirstPage(@Query("recommendType")String recommendType, @Query("page")int page, @Query("limit")int limit);

    /**
     * Reads account deletion information from the landcruiser account path with no parameters.
     */
    @GET("landcruiser/account/rm/apply/info")
    Call<ApiResponse<DeleteAccountInfoData>> getDeleteAccountInfo();

    /**
     * Posts the FeedBackRequest as the serialized body. The untyped reply leaves any result fields
     * unchecked.
     */
    @POST("platform/client/feedback")
    Call<ApiResponse> submitFeedback(@Body FeedBackRequest request);

    /**
     * Reads the user's salespeople as a List<MySalesResponse>; no filters or paging are sent.
     */
    @GET("platform/client/salesman/mySalesman")
    Call<ApiResponse<List<MySalesResponse>>> getMySales();

    /**
     * Posts KoRegisterParameter to the register apply path and reads an untyped Object payload.
     */
    @POST("platform/client/register/apply")
    Call<ApiResponse<Object>> registerKorea(@Body KoRegisterParameter data);

    /**
     * userId is a primitive long, so it is always added as ?userId=… to the profile apply info
     * request.
     */
    @GET("platform/app/profile/apply/info")
    Call<ApiResponse<RegisterInfoData>> getRegisterInfo(@Query("userId")long userId);

    /**
     * Posts the ResendEmailParameter body to the order invoice resend path. The reply payload is
     * untyped.
     */
    @POST("platform/client/version2/order/invoice/resend")
    Call<ApiResponse<Object>> resendInvoiceEmail(@Body ResendEmailParameter data);

    /**
     * All three arguments are primitive, so limit, page and skuOrgId always appear in the query.
     * For example, (10, 2, 7) gives ?limit=10&page=2&skuOrgId=7.
     */
    @GET("platform/client/version2/goods/getGoodsCommentList")
    Call<ApiResponse<CommentData>> getComments(@Query("limit")int limit, @Query("page")int page, @Query("skuOrgId")long skuOrgId);

    @GET("platform/app-api/v1/payment/scb/qrcode")
    Call<ApiResponse<QrCodeData>> getPaymentQrCode(@Query("orderIdList")List<Long> orderIdList);

    /**
     * A parameterless GET of the cart quantity, read into CartQuantityBean.
     */
    @GET("platform/client/v5/shoppingCart/getCartQuantity")
    Call<ApiResponse<CartQuantityBean>> getCartQuantity();

    /**
     * The body form of order cancellation, which POSTs a CancelReasonParameter. getCancelReasons
     * below supplies reasons per order.
     */
    @POST("platform/client/version2/order/apply/cancel/submit")
    Call<ApiResponse<Object>> cancelOrderWithReason(@Body CancelReasonParameter parameter);

    /**
     * Posts the SignatureParameter to the sellerDelivery customerInvoice path. The payload is
     * untyped.
     */
    @POST("platform/client/version2/order/sellerDelivery/customerInvoice")
    Call<ApiResponse> submitSignature(@Body SignatureParameter parameter);

    @GET("platform/client/version2/order/cancel/reason/{orderId}")
    Call<ApiResponse<List<OrderCancelReasonData>>> getCancelReasons(@Path("orderId") long orderNo);

    /**
     * Posts TermsParamsData to the v5 agreement agree path. listAgreementsNeeded reads from a v2
     * path.
     */
    @POST("platform/app-api/v5/agreement/agree")
    Call<ApiResponse> agreeTerms(@Body TermsParamsData parameter);

    /**
     * termsType is a boxed Integer, so a null argument sends the request with no termsType key at
     * all.
     */
    @GET("platform/app-api/v2/agreement/listNeedAgreement")
    Call<ApiResponse<List<TermsAndPolicyData>>> listAgreementsNeeded(@Query("termsType") Integer me);

    /**
     * termsType and countryId are both reference types and are dropped when null. Passing (null,
     * null) therefore calls listByParentId with no query string.
     */
    @GET("platform/app-api/v2/agreement/listByParentId")
    Call<ApiResponse<List<TermsAndPolicyData>>> listAgreementsByParent(@Query("termsType") Integer me, @Query("countryId") Long lColorId);

    /**
     * The order number is a String placed into {orderId} and percent-encoded. The reply payload is
     * an untyped Object.
     */
    @GET("platform/client/version2/order/again/{orderId}")
    Call<ApiResponse<Object>> reOrder(@Path("orderId") String orderNo);

    /**
     * The long named orderId fills the {saleReturnOrderId} placeholder; the Java and template
     * names do not need to match.
     */
    @GET("platform/client/saleReturnOrder/detail/{saleReturnOrderId}")
    Call<ApiResponse<ReturnOrRefundDetailBean>> getReturnOrderDetail(@Path("saleReturnOrderId") long orderId);

    /**
     * Shares the material/search/feedback path prefix with getFeedBackReasons. This POST carries a
     * FeedBackParameter body.
     */
    @POST("platform/app-api/v4/material/search/feedback")
    Call<ApiResponse<Object>> submitSearchFeedBack(@Body FeedBackParameter parameter);

    /**
     * The arguments map to page and limit in that order, and the Java names do not reach the
     * request. Both are ints, so swapping them compiles but changes which value the server reads
     * as the page.
     */
    @GET("platform/app-api/saleReturnOrder/page")
    Call<ApiResponse<ReturnOrRefundResponse>> getReturnOrderList(@Query("page") int me, @Query("limit") int lColorId);

    /**
     * A POST with only a path id, so Retrofit sends an empty request body. The long id is always
     * substituted.
     */
    @POST("platform/client/version2/order/reOrder/returnOrder/{id}")
    Call<ApiResponse> confirmReturnOrder(@Path("id") long id);

    /**
     * A Long that is null omits orderId from the URL. A non-null value such as 5 requests
     * getByOrderId?orderId=5.
     */
    @GET("platform/app-api/orderReview/getByOrderId")
    Call<ApiResponse<ReviewListData>> getReviewByOrderId(@Query("orderId")Long id);

    /**
     * Reads the reviews still to be written as a list. It has no paging, unlike the order list.
     */
    @GET("platform/app-api/orderReview/needReviewList")
    Call<ApiResponse<List<ReviewListData>>> getReviewList();

    /**
     * Uses the same SubReviewParameter type as modifyReview. The path alone decides whether a
     * review is created or changed.
     */
    @POST("platform/app-api/orderReview/submitReview")
    Call<ApiResponse<Object>> submitReview(@Body SubReviewParameter parameter);

    /**
     * The modify counterpart of submitReview. It posts the same body type to the modifyReview
     * path.
     */
    @POST("platform/app-api/orderReview/modifyReview")
    Call<ApiResponse<Object>> modifyReview(@Body SubReviewParameter parameter);

    /**
     * Saves a collect entry by POSTing a GoodsIdReq body. cancelGoodsCollect removes one through a
     * PUT with skuOrgId in the path instead.
     */
    @POST("platform/app-api/v4/goodsCollect/save")
    Call<ApiResponse> saveGoodsCollect(@Body GoodsIdReq id);

    /**
     * Returns a list of the nested EggSearchProductListData.MaterialListBean type. These items
     * have the same element shape as search results, so they can share the same display code.
     */
    @GET("platform/client/activity/newArrivalSku/list")
    Call<ApiResponse<List<EggSearchProductListData.MaterialListBean>>> getRecommendProducts();

    /**
     * limit and page are always sent. A null queryOrderGroup is dropped, which requests the order
     * list without a group filter.
     */
    @GET("platform/app/material/order/myOrders")
    Call<ApiResponse<OrderListResponse>> getOrderList(@Query("limit") int limit,
                                                           @Query("page") int page,
                                                           @Query("queryOrderGroup") String queryOrderGroup);

    /**
     * Lists customer service accounts from the imserver path as CSListData entries; no parameters
     * are sent.
     */
    @GET("imserver/account/listCs")
    Call<ApiResponse<List<CSListData>>> getCSList();

    /**
     * Sends the order ids as repeated orderIdList keys and reads a Boolean payment result. For
     * example, [3, 4] gives ?orderIdList=3&orderIdList=4.
     */
    @GET("platform/app-api/v1/sellOrder/paymentResult")
    Call<ApiResponse<Boolean>> checkPayResult(@Query("orderIdList") List<Long> orderIdList);

    /**
     * A GET with no parameters on the shoppingCart noteToBLog path. The reply payload is untyped.
     */
    @GET("platform/app-api/shoppingCart/noteToBLog")
    Call<ApiResponse> requestCancelVerification();

    /**
     * type is a primitive int and is always sent. The reply is an untyped Object that the caller
     * must interpret.
     */
    @GET("platform/app-api/v1/common/h5")
    Call<ApiResponse<Object>> getQuotationUrl(@Query("type") int type);

    /**
     * A parameterless GET of the card list, read into a single CreditData.
     */
    @GET("platform/app-api/card/myCreditCardList")
    Call<ApiResponse<CreditData>> getCreditCardList();

    /**
     * The token is sent as an explicit request header named token. Retrofit omits the header when
     * the argument is null.
     */
    @GET("imserver/account/getToken")
    Call<ApiResponse<YunxinToken>> getYunxinToken(@Header("token") String token);

    /**
     * Posts CheckPassParameter to the password check path. The untyped reply leaves the outcome
     * fields unchecked.
     */
    @POST("platform/app-api/password/check")
    Call<ApiResponse> checkPassword(@Body CheckPassParameter parameter);

    /**
     * Sends userName, cellphone and prefix as query keys. Any of them that is null is left out of
     * the URL.
     */
    @GET("platform/client/password/checkUserNameMatchPhone")
    Call<ApiResponse<Object>> checkUserPhone(@Query("userName") String userName, @Query("cellphone") String cellphone, @Query("prefix") String prefix);

    /**
     * Like getYunxinToken, it takes the token as a header argument, which is left out when null.
     * The result is read as UserLoginInfoData.
     */
    @GET("platform/app-api/v1/login/queryUserLoginInfo")
    Call<ApiResponse<UserLoginInfoData>> queryUserLoginInfo(@Header("token") String token);

    /**
     * id is a boxed Long, so a null id removes the query key rather than sending an empty value.
     */
    @GET("platform/app-api/card/getCardValidation")
    Call<ApiResponse<CardValidationData>> getCardValidation(@Query("id") Long id);

    /**
     * Returns a list of HomeShopListData. getShopDetail reads a single element of the same type
     * for one shopId.
     */
    @GET("platform/app-api/v1/index/shopList")
    Call<ApiResponse<List<HomeShopListData>>> getHomeShops();

    /**
     * Reads from the countryLanguage path. getAllCountryLanguages reads from its /all sub-path
     * into the same List<SelectLanguageData> type.
     */
    @GET("platform/app-api/countryLanguage")
    Call<ApiResponse<List<SelectLanguageData>>> getLanguageList();

    /**
     * Sends repeated orderIdList keys and reads the same OrderSucessData type that submitOrder
     * returns.
     */
    @GET("platform/app-api/v1/sellOrder/placeOrderResult")
    Call<ApiResponse<OrderSucessData>> getOrderSuccessData(@Query("orderIdList") List<Long> orderIdList);

    /**
     * A parameterless GET that reads a String payload from the friendReference h5 path.
     */
    @GET("platform/friendReference/h5")
    Call<ApiResponse<String>> getShareUrl();

    /**
     * Posts CreditParameter to the manageMyCreditCard path and reads an untyped Object payload.
     */
    @POST("platform/app-api/card/manageMyCreditCard")
    Call<ApiResponse<Object>> editCreditCard(@Body CreditParameter parameter);

    /**
     * A null brandId omits the key, which requests the material categories with no brand filter.
     */
    @GET("platform/app-api/v4/material/search/category")
    Call<ApiResponse<CategoryListData>> getMaterialCategories(@Query("brandId") Long brandId);

    /**
     * type is a primitive int and is always sent. The result is read as a String rather than a
     * number.
     */
    @GET("platform/points/rule/behavior")
    Call<ApiResponse<String>> getUserPoint(@Query("type") int type);

    /**
     * Posts ShopShareLinkParameter to the eggshop queryShareLink path and reads a
     * ShopShareLinkData.
     */
    @POST("platform/eggshop/client/queryShareLink")
    Call<ApiResponse<ShopShareLinkData>> getShopShareLink(@Body ShopShareLinkParameter parameter);

    /**
     * Reads from the material/search/feedback promotionType path as a List<FeedBackData>, with no
     * parameters.
     */
    @GET("platform/app-api/v4/material/search/feedback/promotionType")
    Call<ApiResponse<List<FeedBackData>>> getFeedBackReasons();

    /**
     * The long shopId fills the {shopId} placeholder of the eggshop home path, and the reply is
     * read as ShopPromotionData.
     */
    @GET("platform/eggshop/client/home/{shopId}")
    Call<ApiResponse<ShopPromotionData>> getShopPromotions(@Path("shopId") long shopId);

    /**
     * Sends the text under the query key keyword and reads a Boolean from the checkVinCode path. A
     * null keyword omits the key.
     */
    @GET("platform/app-api/v5/material/search/checkVinCode")
    Call<ApiResponse<Boolean>> checkVinCode(@Query("keyword") String keyword);

    /**
     * Posts the TaxInvoiceInfo object itself as the body, not a separate parameter type.
     */
    @POST("platform/client/version2/order/submitInvoiceInfo")
    Call<ApiResponse<Object>> submitTaxInvoice(@Body TaxInvoiceInfo parameter);

    /**
     * page is always sent. A null keywords argument is dropped, so searchShops(null, 1) sends only
     * ?page=1.
     */
    @GET("platform/eggshop/client/page/keywords")
    Call<ApiResponse<SearchShopData>> searchShops(@Query("keywords") String keywords, @Query("page") int page);

    /**
     * skuOrgId is a primitive long, so it is always present in the getEggSearchPrice query.
     */
    @GET("platform/app/search2/getEggSearchPrice")
    Call<ApiResponse<SalesPriceData>> getEggSearchPrice(@Query("skuOrgId") long skuOrgId);

    /**
     * A parameterless GET on the landcruiser universe path, read into PasswordPatternData.
     */
    @GET("landcruiser/universe/passwordPattern")
    Call<ApiResponse<PasswordPatternData>> getPasswordPattern();

    /**
     * The single-shop counterpart of getHomeShops; it substitutes shopId into the info path.
     */
    @GET("platform/eggshop/client/info/{shopId}")
    Call<ApiResponse<HomeShopListData>> getShopDetail(@Path("shopId") long shopId);

    /**
     * Reads from the countryLanguage/all sub-path into the same list type that getLanguageList
     * returns.
     */
    @GET("platform/app-api/countryLanguage/all")
    Call<ApiResponse<List<SelectLanguageData>>> getAllCountryLanguages();


}
