/*
 * Runs the shopping-cart screen: it fetches the whole cart from the server, binds it into
 * ShopCarAdapter, and keeps the bottom checkout bar, promotion hints and multi-shop banner in step
 * with it. Taps on rows either send a selection change to the server or hand quantity edits and
 * deletes to ShopCarUtils. Those calls lead back here through onCartItemChanged or a full reload.
 * Every path that gets fresh data stores it in cartData and then calls bindCartData, which
 * rebuilds the list and then the summary bar. initViews must build the refresh layout, list and
 * click bindings before the first load, and EventBus registration runs from onStart to onDestroy.
 * Checkout posts a sticky SubmitEvent before it starts the order screen.
 */
package com.zalnolix.egarage.fragment;

import app.callback.ActionCancelListener;
import app.callback.CartListener;
import app.callback.ConversionCallback;
import app.dialog2.MessageDialog2;
import app.dialog2.PromotionPopup;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.activity.EarnPointActivity;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.activity.ShopCarActivity;
import com.zalnolix.egarage.activity.SubmitShopCartOrderActivity;
import com.zalnolix.egarage.adapter.ShopCarAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.event.InvalidShopCartEvent;
import com.zalnolix.egarage.event.SubmitEvent;
import com.zalnolix.egarage.model.CartListBean;
import com.zalnolix.egarage.model.ItemListBean;
import com.zalnolix.egarage.model.ItemShopCarListData;
import com.zalnolix.egarage.model.OrderTranserData;
import com.zalnolix.egarage.model.ShopCarModelData;
import com.zalnolix.egarage.model.ShopCarShopData;
import com.zalnolix.egarage.model.ShoppingCartMultiShopActivityData;
import com.zalnolix.egarage.model.SubOrderData;
import com.zalnolix.egarage.model.request.CheckShopCarParameter;
import com.zalnolix.egarage.model.request.PlaceOrderParams;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.QueryNumUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.ShopCarUtils;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;
import app.click.ClickBinder;
import app.refresh.RefreshHandler;
import listener.CartActionListener;
import listener.CartLongClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the listener for several callbacks: the adapter gets this fragment twice when it is
 * built, ShopCarUtils and the promotion error dialog get it once each, and the pull-to-refresh
 * layout gets it as its handler.
 */
@SuppressLint("NotifyDataSetChanged")
public class ShopCarFragment extends BaseFragment implements CartActionListener, CartLongClickListener, RefreshHandler, CartListener, ActionCancelListener {

    /**
     * 管理ShopCarFragment全部返回数据
     */
    private ShopCarModelData cartData;


    /**
     * Created in initRecyclerView. Its loading flag is cleared after summary updates and after
     * failed loads or orders, so load-more can fire again.
     */
    private RecyclerViewScrollListener scrollListener;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerview;
    private View emptyView;
    private LinearLayout errorLayout;
    private RequestUtil requestUtil;
    private ShopCarAdapter adapter;
    /**
     * True while a cart request is in flight. onRefreshBegin reads it so that a pull does not
     * start a second request during a load.
     */
    private boolean loading = true;
    /**
     * Stays true until bindCartData first runs. While it is true, refreshCart does not reload, so
     * the load from initViews is not repeated by the first onResume. If that first load fails, the
     * flag stays true and only the retry tap reloads.
     */
    private boolean firstLoad = true;

    /**
     * Its background only shows whether checkout is possible. The tap handler in onNoFastClick
     * checks the same conditions again by itself.
     */
    private TextView checkoutView;
    /**
     * 展示选择/取消选择的按钮状态
     */
    private ImageView selectAllIcon;

    /**
     * Built once in initViews as rounded shapes with a 4dp radius and swapped onto checkoutView by
     * updateSummaryView.
     */
    private GradientDrawable enabledBackground;
    private GradientDrawable disabledBackground;
    /**
     * Reused across calls: a new stock warning dialog is built only when none is showing, so
     * repeated warnings do not stack.
     */
    private MessageDialog2 stockDialog;
    private LinearLayout selectAllLayout;
    private LinearLayout backLayout;
    private TextView carNumView;
    private TextView priceView;

    private FrameLayout shareContainer;
    /**
     * Set on every onResume. onStop reports with this same value.
     */
    private long statStartTime;
    private TextView pointsDescriptionView;
    private TextView activationStatusText;
    private MainActivity mainActivity;
    private TextView promotionDiscountView;
    private LinearLayout contentLayout;
    private LinearLayout bottomLayout;
    /**
     * Rebuilt on each open from the current cartData. loadCart dismisses it so it never shows
     * totals from an older response.
     */
    public PromotionPopup promotionPopup;
    private ImageView paymentPromotionIcon;
    private LinearLayout paymentTipsLayout;
    /**
     * The view the promotion popup is built against, together with the vertical offset from
     * adjustPopupPosition.
     */
    private View popupAnchor;
    private LinearLayout promotionDetailLayout;
    private TextView batchDeleteView;
    private LinearLayout rightLayout;
    private TextView multiShopTitleView;
    private TextView multiShopTipsView;
    private LinearLayout multiShopLayout;
    /**
     * Kept so that a second promotion error arriving while one dialog is open does not open
     * another.
     */
    private MessageDialog2 promotionErrorDialog;
    private TextView multiShopLinkView;
    /**
     * Built in initViews after the adapter exists, because it gets the adapter, this fragment and
     * the empty view.
     */
    private ShopCarUtils shopCarUtils;

    // 收到失效商品事件后，下次绑定数据时滚动到失效商品位置
    private boolean needScrollToInvalid = false;

    /**
     * 更新底部结算栏以及总价
     */
    private void updateSummaryView(double currentTotalPrice) {
        // Takes the total from the caller rather than reading cartData, so the same method works
        // for any freshly bound data. Releasing the scroll listener first lets a later load-more
        // fire again.
        scrollListener.setLoading(false);

        if (adapter.isAllShopChecked()) {
            selectAllIcon.setBackgroundResource(R.drawable.ic_select_clicked);
            cartData.setCheck(true);
        } else {
            selectAllIcon.setBackgroundResource(R.drawable.ic_select_normal);
            cartData.setCheck(false);
        }
        //控制结算按钮启用/禁用
        if (cartData.getActivationStatus() == 1 || cartData.getActivationStatus() == 0) {
            // Only when the activation status is 0 or 1 does selection matter: with nothing
            // selected the button looks disabled, with at least one item selected it looks
            // enabled.
            if (adapter.isNoneSelected()) {
                checkoutView.setBackground(disabledBackground);
            } else {
                checkoutView.setBackground(enabledBackground);
            }
        } else {
            // Any other activation status keeps the disabled look whatever is selected. The
            // checkout tap does nothing in that case either.
            checkoutView.setBackground(disabledBackground);
        }
        // hostActivity is passed along with the view and the amount, which ComponentUtil formats
        // into priceView.
        ComponentUtil.setPrice(priceView, hostActivity, currentTotalPrice);
    }

    /**
     * Must run after refreshLayout is found, because the scroll listener wraps it, and before
     * ShopCarUtils is built, because that takes the adapter.
     */
    private void initRecyclerView() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setSaveEnabled(true);
        recyclerview.setClipToPadding(false);
        recyclerview.setCacheSize(5);
        // Both adapter listener slots get this fragment, so every row tap, action tap, child tap
        // and long press comes back to the handlers below.
        adapter = new ShopCarAdapter(hostActivity, this, this);
        adapter.notifyDataSetChanged();
        recyclerview.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerview.setAdapter(adapter);

        // Load-more here calls loadCart, which fetches the full cart again rather than a next
        // page. Pinning keeps the load-more layout in place.
        scrollListener = new RecyclerViewScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        //是否锁定加载更多布局
        scrollListener.setPinned(true);
        recyclerview.addOnScrollListener(scrollListener);
    }

    /**
     * Makes this fragment the PtrHandler, so checkCanDoRefresh decides whether a pull may start
     * and onRefreshBegin runs the reload. The header closes over 500 ms, and horizontal drags do
     * not start a pull.
     */
    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader mHeader = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(mHeader);
        refreshLayout.addPtrUIHandler(mHeader);
    }

    /**
     * Both heights are read when this runs. The caller posts it to bottomLayout, so layout has
     * already been measured and the heights are not zero.
     */
    private void adjustPopupPosition() {
        // 计算底部布局的高度
        int bottomLayoutHeight = bottomLayout.getHeight();
        // Example: a content height of 1800 px and a bottom bar of 150 px give popupY = 1650, the
        // top edge of the bottom bar inside the content layout.
        int contentLayoutHeight = contentLayout.getHeight();

        // 弹窗的纵向位置：内容布局高度减去底部布局高度
        int popupY = contentLayoutHeight - bottomLayoutHeight;

        showPromotionPopup(popupY);
    }


    /**
     * Holds no arguments. All state is built in initViews.
     */
    public static ShopCarFragment newInstance() {
        return new ShopCarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.shopcar_list_layout;
    }

    @Override
    public void initViews() {
        // The two checkout backgrounds differ only in color. Both use a 4dp corner radius, with 0
        // as the last argument.
        enabledBackground = CornerUtils.getShapeCorner(hostActivity.getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(4), 0);
        disabledBackground = CornerUtils.getShapeCorner(hostActivity.getResources().getColor(R.color.color_898c8e), SystemUtil.dp2px(4), 0);

        recyclerview = (UltimateRecyclerView) rootView.findViewById(R.id.swipe_target);
        refreshLayout = rootView.findViewById(R.id.frame_layout);
        TextView titleText = rootView.findViewById(R.id.tv_title_name);
        backLayout = rootView.findViewById(R.id.ll_left);
        ImageView actionBarLogo = rootView.findViewById(R.id.img_left);
        rightLayout = rootView.findViewById(R.id.ll_right);
        selectAllLayout = rootView.findViewById(R.id.ll_select);
        activationStatusText = rootView.findViewById(R.id.tv_activation_status);
        selectAllIcon = rootView.findViewById(R.id.image_select);
        priceView = rootView.findViewById(R.id.tv_amount_price);
        checkoutView = rootView.findViewById(R.id.tv_checkout);
        emptyView = rootView.findViewById(R.id.layout_nodata);
        pointsDescriptionView = rootView.findViewById(R.id.tv_points_description_text);
        // The purchase button inside the empty view is hidden on this screen, so the empty state
        // shows no action.
        Button emptyButton = emptyView.findViewById(R.id.btn_goto_purchase);
        emptyButton.setVisibility(View.GONE);
        errorLayout = rootView.findViewById(R.id.layout_loaderror);
        carNumView = rootView.findViewById(R.id.tv_car_num);
        shareContainer = rootView.findViewById(R.id.container);
        promotionDiscountView = rootView.findViewById(R.id.tv_promotion_discount);
        contentLayout = rootView.findViewById(R.id.parent);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        paymentPromotionIcon = rootView.findViewById(R.id.iv_coupon_icon);
        paymentTipsLayout = rootView.findViewById(R.id.coupon_icon_layout);
        popupAnchor = rootView.findViewById(R.id.v_promotion_name);
        promotionDetailLayout = rootView.findViewById(R.id.ll_promotion);
        batchDeleteView = rootView.findViewById(R.id.tv_batch_delete);
        multiShopLayout = rootView.findViewById(R.id.ll_multi_shop);
        multiShopTitleView = rootView.findViewById(R.id.tv_multi_title);
        multiShopTipsView = rootView.findViewById(R.id.tv_multi_tips);
        // The multi-shop title gets a rounded background with radius 6 and white as the last
        // argument.
        multiShopTitleView.setBackground(CornerUtils.getShapeCorner(hostActivity.getResources().getColor(R.color.c__FEF8E6), 6, hostActivity.getResources().getColor(R.color.white)));
        multiShopLinkView = rootView.findViewById(R.id.tv_multi_link);

        errorLayout.setVisibility(View.GONE);
        batchDeleteView.setVisibility(View.GONE);

        // Inside MainActivity the left logo is hidden and mainActivity is set for the badge and
        // tab checks. In any other host a back arrow is shown, but the back tap only finishes the
        // host when it is a ShopCarActivity.
        if (hostActivity instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            actionBarLogo.setVisibility(View.INVISIBLE);
        } else {
            actionBarLogo.setBackgroundResource(R.drawable.ic_arrow_back_black_24dp);
            actionBarLogo.setVisibility(View.VISIBLE);
        }

        // The button starts enabled before any data arrives. The first updateSummaryView sets its
        // real state.
        checkoutView.setBackground(enabledBackground);
        titleText.setText(this.getString(R.string.shop_car_text));

        // Order matters: the refresh layout and the list must exist before ShopCarUtils takes the
        // adapter and before loadCart, whose callbacks use scrollListener and refreshLayout.
        initRefreshLayout();
        initRecyclerView();
        bindClickListeners();
        shopCarUtils = new ShopCarUtils(hostActivity, adapter, this, emptyView);
        // The first load starts here. requestUtil is built right after, before onResume uses it.
        loadCart(null);
        requestUtil = new RequestUtil(hostActivity);
    }

    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onItemClick(int position, View childView) {
        // position is an adapter position. The item carries the row's cart entry in cartData and
        // its shop in shopData, and each branch reads the one it needs.
        ShopCarAdapter.CartListItem cartListItem = adapter.getItem(position);
        switch (childView.getId()) {
            //完全失效删除
            case R.id.img_delete:
            case R.id.tv_clear:
                shopCarUtils.deleteGoods(position, "inValid");
                break;
            //加号和减号
            case R.id.btn_decrease2:
            case R.id.tv_add:
                // Quantity never goes below 1 from a tap: at 1 the tap is ignored. Example: from
                // 3, ShopCarUtils gets (position, 3, 2, "egg_search"). Both ids in this group
                // lower the quantity.
                if (cartListItem.cartData.getGoodsQuantity() <= 1) return;
                shopCarUtils.changePositionNum(position, cartListItem.cartData.getGoodsQuantity(), cartListItem.cartData.getGoodsQuantity() - 1, "egg_search");
                break;
            // The same decrement with the floor of 1, but tagged "normal" for the other row
            // layout.
            case R.id.btn_decrease:
            case R.id.tv_delete:
                if (cartListItem.cartData.getGoodsQuantity() <= 1) return;
                shopCarUtils.changePositionNum(position, cartListItem.cartData.getGoodsQuantity(), cartListItem.cartData.getGoodsQuantity() - 1, "normal");
                break;

            case R.id.btn_increase2:
            case R.id.tv_plus:
                // 9999 is the ceiling, so a tap at 9999 is ignored and 9998 becomes 9999. This
                // group sends the "egg_search" tag.
                if (cartListItem.cartData.getGoodsQuantity() >= 9999) return;
                shopCarUtils.changePositionNum(position, cartListItem.cartData.getGoodsQuantity(), cartListItem.cartData.getGoodsQuantity() + 1, "egg_search");
                break;
            // The same increment with the 9999 ceiling, tagged "normal".
            case R.id.btn_increase:
            case R.id.tv_edit:
                if (cartListItem.cartData.getGoodsQuantity() >= 9999) return;
                shopCarUtils.changePositionNum(position, cartListItem.cartData.getGoodsQuantity(), cartListItem.cartData.getGoodsQuantity() + 1, "normal");
                break;
            //点数量
            case R.id.et_search_product_num:
            case R.id.tv_quantity:
                shopCarUtils.showEditNumDia(position, "egg_search");
                break;
            case R.id.et_good_num:
            case R.id.et_quantity:
                shopCarUtils.showEditNumDia(position, "normal");
                break;
            //点击选择商品
            case R.id.tv_product_title:
            case R.id.image_over_publish:
            case R.id.img_normal_select:
            case R.id.ll_check_area:
            case R.id.layout_container:
                if (cartListItem.cartData.isHolidayShopCommodity()) {
                    return;
                }
                ArrayList<Long> cardIdList = new ArrayList<>();
                cardIdList.add(cartListItem.cartData.getShoppingCartId());
                this.changeCartSelection(!cartListItem.cartData.isSelectStatus(), cardIdList);
                break;
            //点击店铺
            case R.id.rl_shop_msg:
            case R.id.tv_shop_name:
                if (cartListItem.shopData.getShopType() == GLConstant.OTHER_SHOP) {
                    UIHelper.toShopDetail(hostActivity, cartListItem.shopData.getShopId(), null);
                }
                break;
            //点击店铺选择按钮
            case R.id.iv_shop_select_view:
            case R.id.layout_shop:
                ShopCarShopData shopCarShopData = cartListItem.shopData;
                if (shopCarShopData.isHolidayMode()) {
                    return;
                }
                int shopPos = shopCarShopData.getShopPosition();
                boolean allCheckedShop = shopCarShopData.isAllCheckShop();
                List<Long> cartIdsByShop = adapter.getCartIdsByShop(shopPos);
                changeCartSelection(!allCheckedShop, cartIdsByShop);
                break;
        }
    }

    /**
     * 加载购物车产品
     */
    public void refreshCart() {
        // Only reloads after data has been bound once, so the initial load is not repeated. The
        // list is cleared first, so old rows do not show while the request runs.
        if (adapter != null && !firstLoad) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            showLoading();
            loadCart(null);
        }

        // The count badge is refreshed for signed-in users and hidden otherwise. This part runs
        // even when no reload happens.
        if (LoginUtils.checkIsLogin()) {
            QueryNumUtil.getQuerySummary(carNumView);
        } else {
            carNumView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCartRefresh() {
        // Only refreshes the cart count shown by MainActivity and the host. The list is left
        // alone.
        ShopCarUtils.getCarNum(mainActivity, hostActivity);
    }

    /**
     * null asks for the cart as stored. true or false is passed by the select-all tap to select or
     * clear every item on the server, and the response already carries the new selection.
     */
    public void loadCart(Boolean selectStatus) {
        // An open promotion popup holds totals from the previous data, so it is closed before the
        // data is replaced.
        if (promotionPopup != null) {
            promotionPopup.dismiss();
        }

        showLoading();
        loading = true;

        ServiceProvider.getApiService()
                .getShoppingCartList(selectStatus)
                .enqueue(new ApiCallback<ApiResponse<ShopCarModelData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<ShopCarModelData>> call, Throwable t) {
                        // On a network failure the loading flags and the pull header are released
                        // and the error layout is shown. Tapping it calls loadCart again.
                        super.onFailure(call, t);
                        dismissLoading();
                        scrollListener.setLoading(false);
                        loading = false;
                        refreshLayout.refreshComplete();
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<ShopCarModelData>> call, Response<ApiResponse<ShopCarModelData>> response) {
                        errorLayout.setVisibility(View.GONE);

                        // Success needs both HTTP 200 and a body code of "200". Either one failing
                        // shows the error layout.
                        if (response.code() == 200 && response.body() != null) {
                            ApiResponse<ShopCarModelData> modelApiResponse = response.body();
                            if ("200".equals(modelApiResponse.getCode())) {
                                cartData = response.body().getData();
                                // The data is stored even when the fragment is detached, but
                                // binding needs an attached fragment because it reads resources
                                // and the host activity.
                                if (isAdded()) {
                                    bindCartData();
                                }

                                // A stock reminder only shows when its text is not blank. Codes in
                                // the first group open the two-button confirm dialog with isCart
                                // true, so its buttons do nothing more. Codes in the second group
                                // open the single-button warning. Any other code shows nothing.
                                if (cartData != null && cartData.getCheckGoodsStockResult() != null) {
                                    if (!StringUtils.isBlank(cartData.getCheckGoodsStockResult().getReminder())) {


                                        String CheckRuselt = cartData.getCheckGoodsStockResult().getCheckResult();
                                        if ("20047102".equals(CheckRuselt)||"20047103".equals(CheckRuselt)||"20047105".equals(CheckRuselt)||"20047107".equals(CheckRuselt)||"20047109".equals(CheckRuselt)) {
                                            showStockConfirmDialog(cartData.getCheckGoodsStockResult().getReminder(), true);
                                        } else if ("20047104".equals(CheckRuselt) || "20047106".equals(CheckRuselt) || "20047108".equals(CheckRuselt)) {
                                            showStockWarningDialog(cartData.getCheckGoodsStockResult().getReminder());
                                        }
                                    }
                                }

                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }

                        // Runs after both success and server-error paths, so the pull header, the
                        // loading flag and the spinner are always released once a response
                        // arrives.
                        refreshLayout.refreshComplete();
                        loading = false;
                        dismissLoading();
                    }
                });
    }

    /**
     * 收到失效商品事件，标记下次绑定数据时滚动到失效商品位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guidePageDismiss(InvalidShopCartEvent event) {
        // Only sets the flag. bindCartData reads it on the next bind, scrolls to the invalid
        // section and clears it.
        needScrollToInvalid = true;
    }

    @Override
    public void onCartLoadMore() {
        // Reloads the whole cart, the same as a retry.
        loadCart(null);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // While a load is running, a new pull does not start another request. It just closes the
        // header at once.
        if (!loading) {
            loadCart(null);
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

    /**
     * Shows the session-expired toast only when a login-status value is stored, then saves null
     * over it, so the toast appears once until something stores a value again.
     */
    public void handleLoginStatus() {
        String prevLogInfo = PrefsUtils.getString(GLConstant.LOGIN_STATUS, null);
        if (prevLogInfo != null) {
            ToastUtils.showMessageToast(hostActivity, getString(R.string.status_expired));
            PrefsUtils.saveString(GLConstant.LOGIN_STATUS, null);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulls are always allowed. Overlapping loads are blocked in onRefreshBegin instead.
        return true;
    }

    @Override
    public void onDestroy() {
        // Registration happens in onStart but is removed only here, which is why onStart checks
        // isRegistered before registering again after a stop/start cycle.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        // Receives taps from the views passed to ClickBinder in bindClickListeners. A case added
        // here also needs its view bound there.
        switch (v.getId()) {
            case R.id.ll_select:
                // An open promotion popup is closed before the selection changes, because the
                // reload replaces its data.
                if (promotionPopup != null && promotionPopup.isShowing()) {
                    promotionPopup.dismiss();
                }
                // Nothing is sent until cartData has loaded. The inverse of the current all-checked
                // flag is sent, and the reloaded cart reflects the new selection.
                if (cartData == null) {
                    break;
                }
                loadCart(!cartData.isCheck());
                break;
            case R.id.ll_left:
                // In the MainActivity tab the back area does nothing. Only a ShopCarActivity host
                // is finished.
                if (hostActivity instanceof ShopCarActivity) {
                    hostActivity.finish();
                }
                break;
            case R.id.tv_points_description_text:
                startActivity(new Intent(hostActivity, EarnPointActivity.class));
                break;
            case R.id.coupon_icon_layout:
                // The tip text comes from the last loaded cart. With no cart or blank tips the tap
                // is ignored.
                if (cartData == null || StringUtils.isBlank(cartData.getPaymentMethodPromotionTips())) {
                    return;
                }
                ToastUtils.showMessageToast(hostActivity, cartData.getPaymentMethodPromotionTips());
                break;
            case R.id.tv_batch_delete:
                // The ids are taken from the order parameters the adapter builds from the current
                // selection. An empty list shows a toast instead of the delete dialog.
                if (adapter != null) {
                    List<Long> shoppingCartIds = adapter.buildOrderParams().getShoppingCartIds();
                    if (GLListUtil.isEmpty(shoppingCartIds)) {
                        ToastUtils.showMessageToast(hostActivity, getString(R.string.please_select_product));
                        return;
                    }
                    shopCarUtils.bathDeleteDialog(shoppingCartIds);
                }
                break;
            case R.id.ll_promotion:
                // Before the cart loads, or without shop detail, there is nothing to list, so the
                // tap is ignored. Otherwise each tap toggles the popup.
                if (cartData == null || cartData.getPromotionDiscountDetail() == null || GLListUtil.isEmpty(cartData.getPromotionDiscountDetail().getShopList())) {
                    return;
                }
                if (promotionPopup != null && promotionPopup.isShowing()) {
                    promotionPopup.dismiss();
                } else {
                    // Posting to bottomLayout delays the popup until after layout, so
                    // adjustPopupPosition reads measured heights.
                    bottomLayout.post(() -> adjustPopupPosition());
                }

                break;
            case R.id.ll_right:
                // The loading spinner covers the conversion flow from its onStart to its onFinish
                // callback.
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });

                break;
            // Tapping the error layout retries the full load.
            case R.id.layout_loaderror:
                loadCart(null);
                break;
            case R.id.tv_checkout:
                EggStatistics.setIgnoreIds(v.getId());
                // Before the first successful load there is no activation status to check, so
                // checkout is ignored.
                if (cartData == null) {
                    return;
                }

                // The same status rule as updateSummaryView: only statuses 0 and 1 can check out,
                // and then only with at least one item selected.
                if (cartData.getActivationStatus() == 1 || cartData.getActivationStatus() == 0) {
                    if (adapter.isNoneSelected()) {
                        ToastUtils.showMessageToast(hostActivity, hostActivity.getResources().getString(R.string.hint_select_product));
                    } else {
                        // The first attempt passes false, so stillOrder is not set. A stock
                        // confirm dialog may later resend with true.
                        placeOrder(false);
                    }
                }

                break;
            case R.id.tv_multi_link:
                ShoppingCartMultiShopActivityData multipleShopActivity = cartData.getMultipleShopActivity();
                // With product range 1 and a non-empty shop list, one shop is picked at random.
                // Example: 3 ids make nextInt(3) return 0, 1 or 2. Only a positive id opens that
                // shop and returns. Otherwise the activity link is used.
                if (multipleShopActivity.getProductRange() == 1 && multipleShopActivity.getShopIdList() != null && !multipleShopActivity.getShopIdList().isEmpty()) {
                    Random random = new Random();
                    int randomIndex = random.nextInt(multipleShopActivity.getShopIdList().size());
                    // 随机获取一个多店铺中的店铺id跳转到对应的店铺里
                    long shopId = multipleShopActivity.getShopIdList().get(randomIndex);
                    if (shopId > 0) {
                        Intent intent = new Intent(hostActivity, EggShopDetailActivity.class);
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("isBanner", false);
                        hostActivity.startActivity(intent);
                        return;
                    }
                }

                // With no link URL the tap does nothing.
                if (StringUtils.isBlank(multipleShopActivity.getLinkUrl())) {
                    return;
                }

                // The activity web page gets the link URL and the activity id under the keys it
                // reads.
                Intent intent = new Intent(hostActivity, ActiveWebActivity.class);
                intent.putExtra("activity_url", cartData.getMultipleShopActivity().getLinkUrl());
                intent.putExtra("bannerId", cartData.getMultipleShopActivity().getActivityId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Every view here sends its taps to onNoFastClick. Views in list rows go through the adapter
     * instead.
     */
    private void bindClickListeners() {
        ClickBinder.bind(backLayout , this);
        ClickBinder.bind(selectAllLayout , this);
        ClickBinder.bind(checkoutView , this);
        ClickBinder.bind(errorLayout , this);
        ClickBinder.bind(rightLayout , this);
        ClickBinder.bind(pointsDescriptionView , this);
        ClickBinder.bind(paymentTipsLayout , this);
        ClickBinder.bind(promotionDetailLayout , this);
        ClickBinder.bind(batchDeleteView , this);
        ClickBinder.bind(multiShopLinkView , this);
    }


    @Override
    public void onResume() {
        // refreshCart skips the reload on the first resume, because initViews already started it.
        // Later resumes reload so changes made on other screens show up.
        super.onResume();
        refreshCart();

        // The start time is reset here and the same value is reported from onStop.
        statStartTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "SHOPPING_CAR", 12, 12, "LEAVE", statStartTime);

        if (hostActivity instanceof MainActivity) {
            // In MainActivity the login notice only runs on the first load or when the main
            // screen's current fragment is 2. In any other host it runs on every resume.
            if (firstLoad || mainActivity.mainScreen.getCurrentFragment() == 2) {
                handleLoginStatus();
            }
        } else {
            handleLoginStatus();
        }

        // The share request util is told setClose(false) only while the fragment is visible. The
        // share URL request runs on every resume into shareContainer.
        if (isVisible()) {
            requestUtil.setClose(false);
        }
        requestUtil.getShareUrl(shareContainer);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because onStop does not unregister, so a later onStart would
        // otherwise register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the page statistics with the start time recorded in the last onResume.
        StatisUtils.statisticPagers(MyApplication.getInstance(), "SHOPPING_CAR", 12, 12, "LEAVE", statStartTime);
    }

    @Override
    public void onConfirm() {
        // A confirm reloads the whole cart through onCartLoadMore.
        onCartLoadMore();
    }

    @Override
    public void onCartItemChanged(ShopCarModelData carData) {
        if(carData == null){
            return;
        }
        this.cartData = carData;
        bindCartData();
    }

    /**
     * Order matters: the adapter is cleared and given the new data before
     * updateBatchDeleteVisibility reads its count, and notified before the summary is drawn from
     * the new total.
     */
    private void bindCartData() {
        adapter.clear();
        adapter.setCarData(cartData);
        updateBatchDeleteVisibility();
        adapter.notifyDataSetChanged();
        updateSummaryView(cartData.getTotalAmount());
        // From here on refreshCart is allowed to reload.
        firstLoad = false;

        // 是否选中标识
        cartData.setCheck(adapter.isAllShopChecked());
        // Keeps the cart count in step with the data just bound.
        ShopCarUtils.getCarNum(mainActivity, hostActivity);

        String activationStatusStr = cartData.getActivationStatusStr();
        if (StringUtils.isBlank(activationStatusStr)) {
            activationStatusText.setVisibility(View.GONE);
        } else {
            activationStatusText.setVisibility(View.VISIBLE);
            activationStatusText.setText(activationStatusStr);
        }

        // Non-blank server tips show as a warning toast on every bind, including binds after
        // selection changes.
        if(!StringUtils.isBlank(cartData.getTips())){
            ToastUtils.showWarnToast(hostActivity,cartData.getTips());
        }

        // The points text shows only when it is present and the cart has at least one shop.
        if (!StringUtils.isBlank(cartData.getPointsDescription()) && !GLListUtil.isEmpty(cartData.getShopList())) {
            pointsDescriptionView.setVisibility(View.VISIBLE);
            pointsDescriptionView.setText(cartData.getPointsDescription());
        } else {
            pointsDescriptionView.setVisibility(View.GONE);
        }
        // A positive discount is formatted with DECIMAL_NONE, prefixed with the currency symbol
        // and filled into the promotions_prices template. Zero or negative hides the line.
        if (cartData.getPromotionDiscount() > 0) {
            promotionDiscountView.setVisibility(View.VISIBLE);
            DecimalUtils decimalUtils = new DecimalUtils(GLConstant.DECIMAL_NONE);
            promotionDiscountView.setText(String.format(getString(R.string.promotions_prices), GLConstant.CURRENCY_SYMBOL + decimalUtils.format(cartData.getPromotionDiscount())));
        } else {
            promotionDiscountView.setVisibility(View.GONE);
        }

        // The icon only tells whether tips exist. Their text is shown on tap in onNoFastClick.
        if (StringUtils.isBlank(cartData.getPaymentMethodPromotionTips())) {
            paymentPromotionIcon.setVisibility(View.GONE);
        } else {
            paymentPromotionIcon.setVisibility(View.VISIBLE);
        }

        // With no multi-shop activity the whole banner is hidden. With one, the title is hidden
        // when blank, while the tips text is set either way.
        if (cartData.getMultipleShopActivity() == null) {
            multiShopLayout.setVisibility(View.GONE);
        } else {
            multiShopLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(cartData.getMultipleShopActivity().getMultiplePromotionTitle())) {
                multiShopTitleView.setVisibility(View.GONE);
            } else {
                multiShopTitleView.setVisibility(View.VISIBLE);
                multiShopTitleView.setText(cartData.getMultipleShopActivity().getMultiplePromotionTitle());
            }

            multiShopTipsView.setText(cartData.getMultipleShopActivity().getMultiplePromotionTips());
        }
        // Runs when the data reports invalid items or an InvalidShopCartEvent was received. Any
        // exception from scrolling is swallowed so the bind still finishes. If one occurs, the
        // flag stays set for the next bind.
        try {
            if (cartData.isHasInvalidCart() || needScrollToInvalid) {
                // scrollToPositionWithOffset with offset 0 puts the first row of the invalid
                // section at the top edge, not just somewhere in view.
                recyclerview.scrollToPosition(adapter.invalidSectionStart);
                ((LinearLayoutManager) recyclerview.getLayoutManager()).scrollToPositionWithOffset(adapter.invalidSectionStart, 0);
                needScrollToInvalid = false;
            }

        } catch (Exception ignored) {
        }
    }

    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onCartActionClick(int position, View childView) {
        // Action taps pass the delete to ShopCarUtils with the tag that matches the row layout:
        // "egg_search" for the shop-delete ids, "normal" for the others.
        switch (childView.getId()) {
            case R.id.tv_shop_delete:
            case R.id.iv_shop_delete:
                shopCarUtils.deleteCarGoods(position, "egg_search");
                break;
            case R.id.img_product_delete:
            case R.id.tv_more:
            case R.id.tv_delete:
                shopCarUtils.deleteCarGoods(position, "normal");
                break;
        }
    }


    /**
     * An inner class, so it can call loadCart on this fragment. Only when the base class's
     * loadState is 1 does load-more start a reload.
     */
    public class RecyclerViewScrollListener extends BaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup group) {
            super(group);
        }

        @Override
        public void onLoadMore() {
            if (loadState == 1) {
                loadCart(null);
            }
        }
    }

    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onChildClick(int groupPosition, int childPosition, View childView) {
        // groupPosition is the adapter row. childPosition indexes the cart list of that row's
        // activity group.
        ShopCarAdapter.CartListItem cartListItem = adapter.getItem(groupPosition);
        CartListBean cartListBean = cartListItem.activityItem.getCartList().get(childPosition);
        switch (childView.getId()) {
            case R.id.iv_item_normal_select:
                // Holiday-shop items cannot be toggled. Otherwise the opposite of the child's
                // select status is sent for its cart id.
                ArrayList<Long> cardIdList = new ArrayList<>();
                CartListBean cartListBeanClick = cartListItem.activityItem.getCartList().get(childPosition);
                if (cartListBeanClick.isHolidayShopCommodity()) {
                    return;
                }
                cardIdList.add(cartListBeanClick.getShoppingCartId());
                this.changeCartSelection(!cartListItem.activityItem.getCartList().get(childPosition).isSelectStatus(), cardIdList);
                break;
            case R.id.iv_special_untax_price_share:
                // Opens ShopCarUtils' edit dialog for this child with the "special_money" tag.
                shopCarUtils.showEditDia(groupPosition, childPosition, "special_money");
                break;
            //加号和减号
            case R.id.btn_decrease_item://减
                // Child quantities keep the same 1 to 9999 range as top-level rows. Example: 1
                // ignores a decrease, 5 becomes 4.
                if (cartListBean.getGoodsQuantity() <= 1) return;
                shopCarUtils.changeSubPositionNum(groupPosition, childPosition, cartListBean.getGoodsQuantity(), cartListBean.getGoodsQuantity() - 1);
                break;
            case R.id.btn_increase_item://加
                if (cartListBean.getGoodsQuantity() >= 9999) return;
                shopCarUtils.changeSubPositionNum(groupPosition, childPosition, cartListBean.getGoodsQuantity(), cartListBean.getGoodsQuantity() + 1);
                break;
        }
    }

    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onChildLongClick(int groupPosition, int childPosition, View childView) {
        // Long presses on either id delete the child entry with the "special_money" tag. Other
        // long presses are ignored.
        if (childView.getId() == R.id.tv_item_medium_inprice || childView.getId() == R.id.tv_batch_delete) {
            shopCarUtils.deleteSubCarGoods(groupPosition, childPosition, "special_money");
        }
    }

    /***
     *
     *
     * @param selectStatus true 是选中
     * @param cartIds list
     */
    private void changeCartSelection(boolean selectStatus, List<Long> cartIds) {
        // Sends 1 to select or 0 to clear for every given id. On success the returned cart is
        // bound straight away, with no second fetch.
        showLoading();
        CheckShopCarParameter param = new CheckShopCarParameter();
        param.setShoppingCartIdList(cartIds);
        param.setSelectStatus(selectStatus ? 1 : 0);
        ServiceProvider.getApiService()
                .selectShoppingCart(param)
                .enqueue(new ApiCallback<ApiResponse<ShopCarModelData>>() {

                    @Override
                    public void onFailure(Call<ApiResponse<ShopCarModelData>> call, Throwable t) {
                        // A network failure only hides the spinner, so the screen keeps showing
                        // the selection from before the tap.
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<ShopCarModelData>> call, Response<ApiResponse<ShopCarModelData>> response) {
                        if (response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                ShopCarModelData data = response.body().getData();
                                onCartItemChanged(data);

                                // The same stock reminder rules as loadCart, with isCart true, so
                                // the confirm dialog's buttons do nothing more.
                                if (data != null && data.getCheckGoodsStockResult() != null) {
                                    if (!StringUtils.isBlank(data.getCheckGoodsStockResult().getReminder())) {
                                        String CheckRuselt = data.getCheckGoodsStockResult().getCheckResult();
                                        if ("20047102".equals(CheckRuselt) || "20047103".equals(CheckRuselt) ||
                                                "20047105".equals(CheckRuselt) || "20047107".equals(CheckRuselt) ||
                                                "20047109".equals(CheckRuselt)) {
                                            showStockConfirmDialog(data.getCheckGoodsStockResult().getReminder(), true);
                                        } else if ("20047104".equals(CheckRuselt) || "20047106".equals(CheckRuselt) ||
                                                "20047108".equals(CheckRuselt)) {
                                            showStockWarningDialog(data.getCheckGoodsStockResult().getReminder());
                                        }
                                    }
                                }

                            } else if ("20049012".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20049013".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20049014".equals(response.body().getCode()) || "20049033".equals(response.body().getCode())
                                    || "20049034".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20049011".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20047101".equals(response.body().getCode()) || "20047100".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20049015".equals(response.body().getCode())) {
                                loadCart(null);
                            } else {
                                ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                            }
                        }

                        dismissLoading();
                    }
                });
    }

    /**
     * Only one promotion error dialog shows at a time. It cannot be dismissed by back or outside
     * touch, and it is not shown while the host is finishing.
     */
    private void showPromotionErrorDialog(String message) {
        TextToolUtil.Builder tips = TextToolUtil.getBuilder(message)
                .setForegroundColor(getResources().getColor(R.color.c_666666));

        if (promotionErrorDialog == null || !promotionErrorDialog.isShowing()) {
            // This fragment is passed to the dialog along with the message and the okay button.
            promotionErrorDialog = new MessageDialog2(hostActivity, this, null, tips, getString(R.string.okay), null);
            promotionErrorDialog.setCancelable(false);
            if (!hostActivity.isFinishing()) {
                promotionErrorDialog.show();
            }
        }
    }

    /**
     * @param message 库存提示内容
     */
    private void showStockWarningDialog(String message) {
        // The callback is set on whichever dialog is current, new or already showing. Both of its
        // actions are empty, so the dialog only informs.
        TextToolUtil.Builder tips = TextToolUtil.getBuilder(message);

        if (stockDialog == null || !stockDialog.isShowing()) {
            stockDialog = new MessageDialog2(hostActivity, "", tips, getString(R.string.okay), null);
            if (!hostActivity.isFinishing()) {
                stockDialog.show();
            }
        }

        stockDialog.setCallback(new ActionCancelListener() {

            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * @param message 库存确认dialog
     * @param isCart  为true时按钮不做处理；为false时确认继续下单，取消则刷新购物车
     */
    private void showStockConfirmDialog(String message, boolean isCart) {
        // A new dialog is built on every call. With isCart false, the call comes from placeOrder:
        // continue resends the order with stillOrder set, and cancel reloads the cart.
        TextToolUtil.Builder tips = TextToolUtil.getBuilder(message);
        MessageDialog2 dialog = new MessageDialog2(hostActivity, "", tips, getString(R.string.label_continue), getString(R.string.but_cancel));
        dialog.show();
        dialog.setCallback(new ActionCancelListener() {
            @Override
            public void cancel() {
                if (!isCart) {
                    loadCart(null);
                }
            }

            @Override
            public void onConfirm() {
                if (!isCart) {
                    placeOrder(true);
                }
            }
        });
    }

    /**
     * The order parameters come from the adapter's current selection. Guests get userCartType 1, a
     * confirmed retry sets stillOrder, and the entrance is always "1".
     */
    private void placeOrder(boolean isSureOrder) {
        showLoading();
        final PlaceOrderParams params = adapter.buildOrderParams();
        if (!LoginUtils.checkIsLogin()) {
            params.setUserCartType(1);
        }
        if (isSureOrder) {
            params.setStillOrder(isSureOrder);
        }
        params.setEntrance(String.valueOf(1));
        ServiceProvider.getApiService()
                .getSubOrder(params)
                .enqueue(new ApiCallback<ApiResponse<SubOrderData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<SubOrderData>> call, Throwable t) {
                        // On a network failure only the spinner and the scroll listener's loading
                        // flag are released. No reload happens.
                        super.onFailure(call, t);
                        dismissLoading();

                        scrollListener.setLoading(false);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<SubOrderData>> call, Response<ApiResponse<SubOrderData>> response) {
                        if (response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                SubOrderData subOrderData = response.body().getData();

                                // Checks run in order: a promotion error opens its dialog first,
                                // then a stock reminder opens the confirm or warning dialog, and
                                // only with neither, and a non-empty shop list, does checkout go
                                // ahead.
                                if (subOrderData != null && !StringUtils.isBlank(subOrderData.getPromotionErrorContent())) {
                                    showPromotionErrorDialog(subOrderData.getPromotionErrorContent());
                                    return;
                                } else if (subOrderData != null && subOrderData.getCheckGoodsStockResult() != null
                                        && !StringUtils.isBlank(subOrderData.getCheckGoodsStockResult().getReminder())) {
                                    String CheckRuselt = subOrderData.getCheckGoodsStockResult().getCheckResult();
                                    if ("20047102".equals(CheckRuselt) || "20047103".equals(CheckRuselt) ||
                                            "20047105".equals(CheckRuselt) || "20047107".equals(CheckRuselt) ||
                                            "20047109".equals(CheckRuselt)) {
                                        // isCart is false here, so choosing continue in the dialog
                                        // calls placeOrder(true) and the server is told to go on
                                        // despite the stock reminder.
                                        showStockConfirmDialog(subOrderData.getCheckGoodsStockResult().getReminder(), false);
                                    } else if ("20047104".equals(CheckRuselt) || "20047106".equals(CheckRuselt) ||
                                            "20047108".equals(CheckRuselt)) {
                                        showStockWarningDialog(subOrderData.getCheckGoodsStockResult().getReminder());
                                    }
                                } else if (subOrderData != null && !GLListUtil.isEmpty(subOrderData.getShopList())) {
                                    OrderTranserData orderData = new OrderTranserData();
                                    orderData.setSubOrderData(subOrderData);
                                    orderData.setShopcarIds(params);
                                    SubmitEvent event = new SubmitEvent();
                                    event.setData(orderData);
                                    // The event is posted sticky before the order screen starts,
                                    // so that screen still receives the order data after it
                                    // registers.
                                    EventBus.getDefault().postSticky(event);
                                    startActivity(new Intent(hostActivity, SubmitShopCartOrderActivity.class));
                                }
                            } else if ("20049012".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20049013".equals(response.body().getCode()) || "20049033".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20049014".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if ("20049011".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else if (response.body() != null && "20049034".equals(response.body().getCode())) {
                                // Besides the warning and reload, this code posts
                                // InvalidShopCartEvent, which sets needScrollToInvalid here so the
                                // reloaded list scrolls to the invalid section.
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                EventBus.getDefault().post(new InvalidShopCartEvent());
                                loadCart(null);
                            } else if ("20047101".equals(response.body().getCode()) || "20047100".equals(response.body().getCode())) {
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                loadCart(null);
                            } else {
                                ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                            }
                        }

                        // Clears the spinner and the scroll loading flag after any handled
                        // response.
                        dismissLoading();
                        scrollListener.setLoading(false);
                    }
                });
    }

    /**
     * For each shop, items are taken from the start until the first one without an activity VO.
     * The break ends only that shop's loop. Example: [a1, a2, a3 without VO, a4] adds a1 and a2,
     * and a1 also gets the shop name as the group header.
     */
    private void showPromotionPopup(int popupY) {
        List<ItemListBean> itemList = new ArrayList<>();
        for (ItemShopCarListData shops : cartData.getPromotionDiscountDetail().getShopList()) {
            List<ItemListBean> list = shops.getItemList();
            for (int i = 0; i < list.size(); i++) {
                ItemListBean item = list.get(i);
                if (item.getActivityVO() == null) {
                    break;
                }
                if (i == 0) {
                    // The shop name is written onto the item object from cartData.
                    item.setShopName(shops.getShopName());
                }
                itemList.add(item);
            }
        }

        // The popup gets the flat item list, the anchor, the offset and three totals from the
        // current cart. It is rebuilt on every open.
        promotionPopup = new PromotionPopup(hostActivity, itemList, popupAnchor,
                popupY, cartData.getTotalAmount(), cartData.getTotalGoodsAmount(),
                cartData.getPromotionDiscount());
        promotionPopup.show();
    }

    private void updateBatchDeleteVisibility() {
        // A count of 0 or 1 shows the empty view and hides batch delete. A count of 2 or more
        // hides the empty view and shows batch delete.
        if (adapter.getDataCount() > 1) {
            emptyView.setVisibility(View.GONE);
            batchDeleteView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            batchDeleteView.setVisibility(View.GONE);
        }
    }

}
