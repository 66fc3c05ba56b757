/*
 * Drives the goods detail screen: each public method sends one asynchronous request through
 * ServiceProvider's API service, and its callback passes the parsed data to GoodsDetailView. All
 * four methods read the body only when its code string equals "200", and the favorite,
 * recommendation and detail calls bracket their request with showLoading and hideLoading.
 * loadYouMayAlsoLike keeps ruleOffset between calls, so each recommendation request carries the
 * offset the server returned the previous time. After loadGoodsDetail shows a product, it reports
 * the view to the Firebase, Facebook Pixel and UxCam helpers along with the source given at
 * construction.
 */
package app.entry;

import android.content.Context;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.GoodsDetailView;

import com.zalnolix.egarage.http.request.GoodsIdReq;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.GoodsDetailData;
import com.zalnolix.egarage.model.RelateGoodsData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;
import com.zalnolix.egarage.model.request.GoodsDetailParameter;
import com.zalnolix.egarage.model.request.YouMayAlsoLikeRequest;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.base.BasePresenter;
import app.model.ApiResponse;

public class GoodsDetailPresenter extends BasePresenter {

    private final GoodsDetailView view;
    private final Context context;

    /**
     * Last recommendation payload received; it is overwritten on each "200" recommendation
     * response and is only read back to pull out ruleOffset.
     */
    private YouMayAlsoLikeData likeData;
    /**
     * Public, so callers can reset or seed it; null means no offset is held yet, and the request
     * then sends an empty map instead.
     */
    public HashMap<String, Integer> ruleOffset;

    /**
     * Passed unchanged to the Firebase view-detail event in loadGoodsDetail.
     */
    private final String source;	// 进入商品详情的位置

    public GoodsDetailPresenter(GoodsDetailView view, Context context, String source) {
        super(view);
        this.view = view;
        this.context = context;
        this.source = source;
    }

    /**
     * Sends a cancel-collect request for the given sku and calls view.onFavoriteRemoved only when
     * the HTTP status is 200 and the body code is "200"; sku must be non-null because toString is
     * called on it before the request is built.
     */
    public void addToFavorites(Long sku) {
        view.showLoading();
        ServiceProvider.getApiService().cancelGoodsCollect(sku.toString()).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                view.hideLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        view.onFavoriteRemoved();
                    }
                }
                // Loading is hidden on every response path, including non-200 outcomes, so the
                // spinner shown at the start is always taken down.
                view.hideLoading();
            }
        });
    }

    /**
     * Sends a save-collect request with the id wrapped as a string in GoodsIdReq; success is
     * judged as in the removal call and ends in view.onFavoriteAdded, while a failure only hides
     * loading.
     */
    public void addToCart(Long skuOrgId) {
        view.showLoading();
        ServiceProvider.getApiService().saveGoodsCollect(new GoodsIdReq(skuOrgId.toString())).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                view.hideLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        view.onFavoriteAdded();
                    }
                }
                view.hideLoading();
            }
        });
    }

    // 获取 You May Also Like 数据
    public void loadYouMayAlsoLike(List<Long> showedSkuOrgIdList) {
        view.showLoading();
        YouMayAlsoLikeRequest request = new YouMayAlsoLikeRequest();
        request.setShowedSkuOrgIdList(showedSkuOrgIdList);
        // The first call (ruleOffset null) sends an empty map; later calls reuse the map from the
        // previous response, so the server can continue from where the last page stopped.
        request.setRuleOffset(null == ruleOffset ? new HashMap<>() : ruleOffset);
        // The page value 6 is sent as it stands; the home screen's recommendation request sends 1
        // to the same endpoint.
        request.setEggMallPage(6);
        ServiceProvider.getApiService().getYouMayAlsoLike(request).enqueue(new ApiCallback<ApiResponse<YouMayAlsoLikeData>>() {
            @Override
            public void onFailure(Call<ApiResponse<YouMayAlsoLikeData>> call, Throwable t) {
                view.hideLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<YouMayAlsoLikeData>> call, Response<ApiResponse<YouMayAlsoLikeData>> response) {
                // Loading is hidden before any check, so it ends even when the body is null or the
                // code is not "200"; unlike the favorite calls, only the body is checked here, not
                // the HTTP status.
                view.hideLoading();
                if (response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        likeData = response.body().getData();
                        // The view is called even when the data is null, but ruleOffset is
                        // replaced only when data exists, so a null payload keeps the old offset
                        // for the next request.
                        view.showYouMayAlsoLike(likeData);
                        if (null != likeData) {
                            ruleOffset = likeData.getRuleOffset();
                        }
                    }
                }
            }
        });
    }

    // 获取相关商品
    public void loadRelatedGoods(Long skuOrg) {
        // No loading state is shown and failures are ignored; the view is called only with
        // non-null data from a "200" body.
        ServiceProvider.getApiService().getRelateGoods(skuOrg).enqueue(new ApiCallback<ApiResponse<RelateGoodsData>>() {
            @Override
            public void onResponse(Call<ApiResponse<RelateGoodsData>> call, Response<ApiResponse<RelateGoodsData>> response) {
                if (response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        RelateGoodsData res = response.body().getData();
                        if (null != res) {
                            view.showRelateGoods(res);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<RelateGoodsData>> call, Throwable t) {

            }
        });
    }

    // 获取商品详情
    public void loadGoodsDetail(final Long skuOrgId, String oeGoodsQuery, String vehicleModelQuery, String oeReplaceQuery) {
        view.showLoading();
        // The three query strings and the id are packed into one parameter object, with the
        // oeGoodsQuery argument going into the goods image URL field.
        GoodsDetailParameter goodsDetialParameter = new GoodsDetailParameter();
        goodsDetialParameter.setGoodsImgUrl(oeGoodsQuery);
        goodsDetialParameter.setVehicleModelId(vehicleModelQuery);
        goodsDetialParameter.setOeNumber(oeReplaceQuery);
        goodsDetialParameter.setSkuOrgId(skuOrgId);
        ServiceProvider.getApiService().getGoodsDetail(goodsDetialParameter).enqueue(new ApiCallback<ApiResponse<GoodsDetailData>>() {
            @Override
            public void onFailure(Call<ApiResponse<GoodsDetailData>> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoading();
                // A network failure ends in the same showLoadingLayout call as an unknown code or a
                // null body.
                view.showLoadingLayout();
            }

            @Override
            public void onResponse(Call<ApiResponse<GoodsDetailData>> call, Response<ApiResponse<GoodsDetailData>> response) {
                if (response.body() != null) {
                    if ("200".equals(response.body().getCode()) && response.body().getData() != null) {
                        GoodsDetailData result = response.body().getData();
                        // Display happens first; the lines after it only build tracking events
                        // from result.getGoodsDetail().
                        view.showGoodsDetail(response.body().getData());
                        FireItemCarData fireItemCarData = new FireItemCarData();
                        fireItemCarData.setItemId(skuOrgId);
                        fireItemCarData.setItemName(result.getGoodsDetail().getGoodsName());
                        fireItemCarData.setPrice(result.getGoodsDetail().getStandardPrice());
                        fireItemCarData.setBrandName(result.getGoodsDetail().getBrandName());
                        fireItemCarData.setOeNumber(result.getGoodsDetail().getOeNumberSingle());
                        fireItemCarData.setBrandSku(result.getGoodsDetail().getBrandSku());
                        fireItemCarData.setEggSku(result.getGoodsDetail().getEggSku());
                        fireItemCarData.setThirdCategoryNameBuried(result.getGoodsDetail().getThirdCategoryNameBuried());
                        // Shop info is optional; when it is absent, the tracking event goes out
                        // without a shop id.
                        if (result.getShopInfo() != null) {
                            fireItemCarData.setShopId(result.getShopInfo().getShopId());
                        }
                        FireBaseStatisticUtils.viewDetailStatistic(fireItemCarData, source, result.getGoodsDetail().getGoodsName());
                        FacebookPixelStatisticUtils.viewDetailStatistic(skuOrgId, result.getGoodsDetail().getGoodsName(), result.getGoodsDetail().getStandardPrice());
                        UxCamUtil.viewDetailStatistic(skuOrgId, result.getGoodsDetail().getGoodsName(), result.getGoodsDetail().getStandardPrice());
                    } else if ("20049002".equals(response.body().getCode())) {
                        // Only this one body code leads to the main activity instead of the
                        // loading layout.
                        UIHelper.toMainActivity(context);
                    } else {
                        // Any body code other than "200" with data, or the redirect code above,
                        // lands here.
                        view.showLoadingLayout();
                    }
                } else {
                    view.showLoadingLayout();
                }
                // hideLoading runs last on every response branch, after the redirect or the layout
                // switch.
                view.hideLoading();
            }
        });
    }

}
