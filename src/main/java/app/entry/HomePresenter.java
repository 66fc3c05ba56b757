/*
 * Loads the parts of the home screen, each through its own asynchronous call on ServiceProvider's
 * API service, and passes the results to HomeView. The methods are independent of one another; the
 * only state kept between calls is ruleOffset, with likeData. loadRecommendations sends ruleOffset
 * with each request and replaces it from each successful response, so recommendations continue
 * page by page. loadHomeList, loadGoodsFirstPage and, once ruleOffset is set, loadRecommendations
 * drive a spinner through the inherited loader, while the other methods run silently.
 * loadStoreProfile also stores the user identity in PrefsUtils and passes the stored id on to
 * EggStatistics.
 */
package app.entry;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.http.bean.GoodsFirstPage;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.model.HomeListData;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.model.IsOverDueData;
import com.zalnolix.egarage.model.StoreProfileData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;
import com.zalnolix.egarage.model.request.YouMayAlsoLikeRequest;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StatisticUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.HomeView;
import app.util.PrefsUtils;
import app.base.BasePresenter;
import app.model.ApiResponse;

/**
 * HomePresenter - 首页的数据层
 *
 * 职责：
 * 1. 加载首页核心数据 → loadHomeList()
 * 2. 加载当前积分 → loadCurrentPoints()
 * 3. 加载首页店铺列表 → loadHomeShops()
 * 4. 加载 "You May Also Like" 推荐 → loadRecommendations()
 * 5. 查询逾期状态 → checkOverdue()
 * 6. 加载分类商品首页 → loadGoodsFirstPage()
 * 7. 加载店铺资料 → loadStoreProfile()
 */
public class HomePresenter extends BasePresenter {

    // ==================== 字段 ====================

    private final HomeView view;

    // 最近一次返回的 "You May Also Like" 数据
    private YouMayAlsoLikeData likeData;
    // 服务器返回的 ruleOffset，下次请求推荐时带上
    public HashMap< String, Integer > ruleOffset;

    // ==================== 构造器 ====================

    public HomePresenter(HomeView view) {
        super(view);
        this.view = view;
    }

    // ==================== 积分系统 ====================

    /**
     * 加载当前积分
     * 未登录时跳过；失败时不向用户展示任何提示。
     */
    public void loadCurrentPoints() {
        // Points belong to an account, so without a login no request is made and the view is never
        // called.
        if (!LoginUtils.checkIsLogin()) {
            return;
        }

        ServiceProvider.getApiService().getCurrentPoint(1).enqueue(new ApiCallback<ApiResponse<CurrentPointData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CurrentPointData>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<CurrentPointData>> call, Response<ApiResponse<CurrentPointData>> response) {
                if (response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        CurrentPointData res = response.body().getData();
                        // The data is passed on even when null; only a missing body or a code
                        // other than "200" keeps the view from being called.
                        view.showCurrentPoint(res);
                    }
                }
            }
        });
    }

    /**
     * Requests the home shop list without a loading indicator; failures are dropped, and the list,
     * possibly null, reaches showShopList only when the code is "200".
     */
    public void loadHomeShops() {
            ServiceProvider.getApiService().getHomeShops().enqueue(new ApiCallback<ApiResponse<List<HomeShopListData>>>() {
                @Override
                public void onResponse(Call<ApiResponse<List<HomeShopListData>>> call, Response<ApiResponse<List<HomeShopListData>>> response) {
                    if (response.body() != null) {
                        // code 200 正常
                        if ("200".equals(response.body().getCode())) {
                            List<HomeShopListData> res = response.body().getData();
                            view.showShopList(res);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<List<HomeShopListData>>> call, Throwable t) {

                }
            });
    }

    /**
     * 查询逾期状态
     */
    public void checkOverdue() {
            // The null argument is sent as it stands; unlike most calls here, this one also
            // requires HTTP status 200 before reading the body.
            ServiceProvider.getApiService().checkOverdue(null).enqueue(new ApiCallback<ApiResponse<IsOverDueData>>() {

                @Override
                public void onResponse(Call<ApiResponse<IsOverDueData>> call, Response<ApiResponse<IsOverDueData>> response) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                IsOverDueData res = response.body().getData();
                                view.showOverDue(res);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IsOverDueData>> call, Throwable t) {

                }
            });
    }

    /**
     * 首页主请求：加载首页核心数据
     */
    public void loadHomeList() {
        // Shows the inherited loader before the request; the response handler hides it on every
        // response outcome.
        loader.showLoading();
        ServiceProvider.getApiService().getHomeList().enqueue(new ApiCallback<ApiResponse<HomeListData>>() {

            @Override
            public void onFailure(Call<ApiResponse<HomeListData>> call, Throwable t) {
                // A network failure switches the view to its no-data state.
                view.showNoData();
            }

            @Override
            public void onResponse(Call<ApiResponse<HomeListData>> call, Response<ApiResponse<HomeListData>> response) {
                // 隐藏 loading
                loader.hideLoading();

                // code 200 正常
                if (response.code() == 200 && response.body() != null
                        && "200".equals(response.body().getCode())) {
                    // Success needs HTTP 200, a body and body code "200" together; anything else
                    // goes to onDismissLoading.
                    HomeListData res = response.body().getData();
                    view.showHomeList(res);
                } else {
                    view.onDismissLoading();
                }
                // Runs after both branches, so the view is told that loading ended even after a
                // successful list.
                view.onDismissLoading();
            }
        });
    }

    // ==================== You May Also Like 推荐 ====================

    /**
     * 加载推荐商品（分页）
     * 传入已展示的商品列表和上次返回的 ruleOffset。
     */
    public void loadRecommendations(List<Long> showedSkuOrgIdList) {
        // The spinner appears only when ruleOffset is non-null, which normally means an earlier
        // response has set it, so the first load runs without one.
        if (null != ruleOffset) {
            loader.showLoading();
        }
        YouMayAlsoLikeRequest request = new YouMayAlsoLikeRequest();
        request.setShowedSkuOrgIdList(showedSkuOrgIdList);
        request.setRuleOffset(null == ruleOffset ? new HashMap<>() : ruleOffset);
        // The page value 1 is sent here, where the goods detail request sends 6 to the same
        // endpoint.
        request.setEggMallPage(1);
        ServiceProvider.getApiService().getYouMayAlsoLike(request).enqueue(new ApiCallback<ApiResponse<YouMayAlsoLikeData>>() {

            @Override
            public void onFailure(Call<ApiResponse<YouMayAlsoLikeData>> call, Throwable t) {
                view.showNoData();
            }
            @Override
            public void onResponse(Call<ApiResponse<YouMayAlsoLikeData>> call, Response<ApiResponse<YouMayAlsoLikeData>> response) {
                // The field is read again at response time; because this callback replaces it only
                // further down, a load that started with null skips the hide just as it skipped
                // the show.
                if (null != ruleOffset) {
                    loader.hideLoading();
                }
                if (response.body() != null) {
                    // code 200 正常
                    if ("200".equals(response.body().getCode())) {
                        likeData = response.body().getData();
                        if (null != likeData) {
                            // 推荐商品埋点
                            StatisticUtil.viewYouLikeList(likeData);
                        }
                        // The view gets the payload even when it is null; the tracking call above
                        // and the offset update below both need non-null data.
                        view.showYouMayAlsoLike(likeData);
                        if (null != likeData) {
                            // The new offset replaces the old one and may itself be null, in which
                            // case the next request sends an empty map and skips the spinner.
                            ruleOffset = likeData.getRuleOffset();
                        }
                    } else {
                        // A code other than "200" and a missing body both end in onDismissLoading
                        // and leave ruleOffset and likeData unchanged.
                        view.onDismissLoading();
                    }
                } else {
                    view.onDismissLoading();
                }
            }
        });
    }

    // ==================== 分类商品首页 ====================

    /**
     * 加载分类商品首页
     */
    public void loadGoodsFirstPage(String categoryId, int page, int pageSize) {
        // Follows the same pattern as loadHomeList, passing the category, page number and page
        // size through unchanged.
        loader.showLoading();
        ServiceProvider.getApiService().getGoodsFirstPage(categoryId, page, pageSize).enqueue(new ApiCallback<ApiResponse<GoodsFirstPage>>() {

            @Override
            public void onFailure(Call<ApiResponse<GoodsFirstPage>> call, Throwable t) {
                view.showNoData();
            }

            @Override
            public void onResponse(Call<ApiResponse<GoodsFirstPage>> call, Response<ApiResponse<GoodsFirstPage>> response) {
                // 隐藏 loading
                loader.hideLoading();

                // code 200 正常
                if (response.code() == 200 && response.body() != null
                        && "200".equals(response.body().getCode())) {
                    GoodsFirstPage res = response.body().getData();
                    // categoryId is the captured argument, not a value from the response, so the
                    // view learns which category the page belongs to.
                    view.showFirstPage(res, categoryId);
                } else {
                    view.onDismissLoading();
                }
            }
        });
    }

    // ==================== 店铺资料 ====================

    /**
     * 加载当前店铺信息
     * 写入 PrefsUtils（userId / customerType / customerTypeName）。
     */
    public void loadStoreProfile() {
        ServiceProvider.getApiService().getStoreProfile().enqueue(new ApiCallback<ApiResponse<StoreProfileData>>() {
            @Override
            public void onResponse(Call<ApiResponse<StoreProfileData>> call, Response<ApiResponse<StoreProfileData>> response) {
                // Every check in the chain must pass (HTTP 200, a non-null body, code "200",
                // non-null data) before anything is stored; on any miss or a failure, the stored
                // values keep their old contents.
                if (response.code() == 200) {
                    ApiResponse<StoreProfileData> responses = response.body();
                    if (responses != null) {
                        if ("200".equals(responses.getCode())) {
                            StoreProfileData res = responses.getData();
                            if (res != null) {
                                // The id is stored first and then read back with a default of 0,
                                // so EggStatistics receives the same value the rest of the app
                                // reads from PrefsUtils.
                                PrefsUtils.putLong("userId", res.getUserId());
                                PrefsUtils.saveString(GLConstant.CUSTOMER_TYPE_NAME, res.getCustomerTypeName());
                                PrefsUtils.saveString(GLConstant.CUSTOMER_TYPE, res.getCustomerType());

                                // 设置统计用户 ID
                                EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<StoreProfileData>> call, Throwable t) {

            }
        });
    }
}
