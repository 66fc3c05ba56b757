/*
 * Lets the user pick cash-off coupons (FULL_SUB_COUPON) or shipping coupons (SHIPPING_COUPON) for
 * an order, choosing between them by whether the "type" extra is "fee", and returns the chosen ids
 * to the caller. Intent extras build the list request. Once the list loads, preselected ids are
 * restored, their capped total is computed, and the adapter gets the coupons marked as selected or
 * locked. Each tap toggles a coupon, moves the running total against its ceiling
 * (maxReductionAmount for cash, deliveryFee for shipping) and locks the other coupons once that
 * ceiling is reached. Confirm, done and back-with-redeemed-coupon all leave through
 * finishWithResult, which returns position, type and the id list for the current kind.
 */
package com.zalnolix.egarage.activity.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.CompletionListener;
import app.dialog2.MessageDialog3;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ToastUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.CouponDetailActivity;
import com.zalnolix.egarage.adapter.SelectCouponsAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.model.request.CouponListParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;

import app.model.ApiResponse;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

/**
 * The CouponBean objects in coupons carry the selected and canSelect flags that the adapter draws
 * from. Every click handler must keep the id lists and the two running amounts in step with those
 * flags.
 */
public class CouponSelectActivity extends BaseActivity implements ItemClickListener, CompletionListener {
    private LinearLayout backLayout;
    private UltimateRecyclerView recyclerView;
    private SelectCouponsAdapter adapter;
    private TextView confirmView, totalView;
    private CouponListParameter listParameter;
    private List<CouponBean> coupons;
    /**
     * couponKind is "fee" for shipping mode and anything else for cash mode. maxReductionAmount is
     * the cash ceiling as a decimal string; it is parsed at each use and set to "0" when the extra
     * is absent.
     */
    private String couponKind, maxReductionAmount;
    /**
     * Preselected ids handed in by the caller. They are copied into the two selection lists below
     * once the coupons load.
     */
    private List<Long> cashIdMap, feeIdMap;
    /**
     * Current selection for each kind. Only the list that matches couponKind is put into the
     * result.
     */
    private ArrayList<Long> cashCouponIds, feeCouponIds;
    /**
     * The two selected amounts are kept at or below their ceilings. specialProductAmount comes
     * from the caller and is only added to the displayed total.
     */
    private double specialProductAmount, deliveryFee, selectedCashAmount = 0, selectedFeeAmount = 0;
    private DecimalUtils decimalFormat;
    /**
     * Echoed back unchanged in the result.
     */
    private int position;
    /**
     * Id of a just-redeemed coupon, or 0 when there is none. When nonzero it is sent in the
     * request, auto-selected if it fits, and removed from the selection when the user leaves with
     * back.
     */
    private long redeemCouponId;

    @Override
    public void initViews() {
        // initData must run first, because it creates the lists and the request that loadCoupons
        // uses.
        initData();
        backLayout = findViewById(R.id.ll_title_back);
        TextView title = findViewById(R.id.tv_title_content);
        title.setText(getResources().getString(R.string.CouponsInfoView_1241));
        recyclerView = findViewById(R.id.page_recycler_view);
        confirmView = findViewById(R.id.tv_comfirm);
        totalView = findViewById(R.id.tv_total_discount);
        decimalFormat = new DecimalUtils(0);
        initRecyclerView();
        initListener();
        // The list is requested only after the adapter is attached, since onCouponsLoaded feeds it
        // through setData.
        loadCoupons();
    }

    private void initData() {
        Intent intent = getIntent();
        coupons = new ArrayList<>();
        long shopId = intent.getLongExtra("shopId", 0L);
        List info = (List) intent.getSerializableExtra("couponInfo");
        cashIdMap = (List<Long>) intent.getSerializableExtra("couponCashIdMap");
        feeIdMap = (List<Long>) intent.getSerializableExtra("couponFeeIdMap");
        List skuOrgIdList = (List) intent.getSerializableExtra("skuOrgIdList");
        specialProductAmount = intent.getDoubleExtra("specialProductCouponAmount", 0);
        long quotationId = intent.getLongExtra("quotationId", 0L);
        redeemCouponId = intent.getLongExtra("redeemCouponId", 0L);
        couponKind = intent.getStringExtra("type");
        position = intent.getIntExtra("position", 0);
        maxReductionAmount = intent.getStringExtra("maxReductionAmount");
        deliveryFee = intent.getDoubleExtra("deliveryFee", 0);
        cashCouponIds = new ArrayList<>();
        feeCouponIds = new ArrayList<>();
        listParameter = new CouponListParameter();
        // Shipping mode asks for SHIPPING_COUPON coupons. Every other type value, null included,
        // asks for FULL_SUB_COUPON.
        if ("fee".equals(couponKind)) {
            listParameter.setCouponType("SHIPPING_COUPON");
        } else {
            listParameter.setCouponType("FULL_SUB_COUPON");
        }
        // Zero stands for "absent" here, so a quotation id of 0 is never sent.
        if (quotationId != 0L) {
            listParameter.setQuotationId(quotationId);
        }
        listParameter.setShopId(shopId);
        listParameter.setSkuOrgIdList(skuOrgIdList);
        listParameter.setInfo(info);
        if (redeemCouponId != 0L) {
            listParameter.setRedeemedCouponId(redeemCouponId);
        }
    }

    private void initListener() {
        ClickBinder.bind(confirmView, this);
        ClickBinder.bind(backLayout, this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int position, View view) {
        switch (view.getId()) {
            case R.id.item_layout -> {
                CouponBean coupon = adapter.getItem(position).coupon;
                // Special-product coupons are never toggled here and only show a toast. Unusable
                // coupons are ignored silently. Locked coupons show the ceiling that locked them.
                if (coupon.getIsSpecialProductCoupon() == 1) {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.ToastView_1253));
                    return;
                }
                if (!coupon.isCanUse()) return;
                if (!coupon.isCanSelect()) {
                    String msg = "";
                    if ("fee".equals(couponKind)) {
                        msg = hostActivity.getString(R.string.DiscountView_1115) + ": " + GLConstant.CURRENCY_SYMBOL + decimalFormat.format(deliveryFee);
                    } else {
                        if (adapter.hasSpecialProductCoupon()) {
                            // maxReductionAmount is already non-null here, because items exist
                            // only after onCouponsLoaded has given it a default.
                            msg = String.format(getString(R.string.ToastView_1189), decimalFormat.format(Double.parseDouble(maxReductionAmount)));
                        } else {
                            msg = hostActivity.getString(R.string.DiscountView_1114) + ": " + GLConstant.CURRENCY_SYMBOL + decimalFormat.format(Double.parseDouble(maxReductionAmount));
                        }
                    }
                    ToastUtils.showMessageToast(hostActivity, msg);
                    return;
                }
                if ("fee".equals(couponKind)) {
                    onFeeCouponClicked(coupon);
                } else {
                    onCashCouponClicked(coupon);
                }
            }
            case R.id.rule_layout -> {
                Intent intent = new Intent(hostActivity, CouponDetailActivity.class);
                intent.putExtra("coupon", adapter.getItem(position).coupon);
                startActivity(intent);
            }
            // Done empties the current kind's selection before returning, so the caller receives
            // an empty id list.
            case R.id.done_text -> {
                if ("fee".equals(couponKind)) {
                    feeCouponIds.clear();
                } else {
                    cashCouponIds.clear();
                }
                finishWithResult();
            }
        }
    }

    private void loadCoupons() {
        showLoadingDialog();
        ServiceProvider.getApiService().listShoppingCartCoupons(listParameter).enqueue(new ApiCallback<ApiResponse<List<CouponBean>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<CouponBean>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<CouponBean>>> call, Response<ApiResponse<List<CouponBean>>> response) {
                super.onResponse(call, response);
                // Any reply other than a body with code "200" leaves the list empty and only
                // dismisses the loader.
                if (response.body() != null && response.body().getCode().equals("200")) {
                    coupons = response.body().getData();
                    onCouponsLoaded();
                }
                dismissLoading();
            }
        });
    }

    private void onCouponsLoaded() {
        // Set before any of the parseDouble calls below. With "0" the cash ceiling is zero, so any
        // selection counts as capped.
        if (maxReductionAmount == null) maxReductionAmount = "0";
        if (!GLListUtil.isEmpty(cashIdMap)) {
            restoreCashCoupons();
            selectedCashAmount = getCashDiscountCapped();
        }
        if (!GLListUtil.isEmpty(feeIdMap)) {
            restoreFeeCoupons();
            selectedFeeAmount = getFeeDiscountCapped();
        }
        // The redeemed coupon is handled after the restore, so its amount joins the restored cash
        // total. The toast appears whenever the coupon is in the list, even when it was not
        // selected.
        if (redeemCouponId != 0L) {
            String amount = getRedeemCouponAmountText();
            if (!StringUtils.isBlank(amount)) {
                selectedCashAmount = getCashDiscountCapped();
                String msg = String.format(getString(R.string.SaveAddress_61), amount + " " + GLConstant.CURRENCY_SYMBOL);
                ToastUtils.showMessageToast(hostActivity, msg);
            }
        }
        // The displayed total is the capped cash amount plus the capped shipping amount plus the
        // caller's special-product amount.
        totalView.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(selectedCashAmount + selectedFeeAmount + specialProductAmount));
        setData();
    }

    private void restoreCashCoupons() {
        cashCouponIds.addAll(cashIdMap);
    }

    private void restoreFeeCoupons() {
        feeCouponIds.addAll(feeIdMap);
    }

    private double getCashDiscountCapped() {
        double sum = sumSelectedCashAmount();
        // Worked example: with a ceiling of 50, selected coupons of 30 and 40 give 50, while 30
        // alone gives 30.
        return sum >= Double.parseDouble(maxReductionAmount) ? Double.parseDouble(maxReductionAmount) : sum;
    }

    private double getFeeDiscountCapped() {
        double sum = sumSelectedFeeAmount();
        return sum >= deliveryFee ? deliveryFee : sum;
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new SelectCouponsAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);
    }

    private void setData() {
        // Amounts and ceilings go to the adapter before the selected ids. The range update then
        // marks selected coupons and locks the rest if the total is already capped.
        // showDiscountHint(false) refreshes the list without the special-product toast.
        adapter.setCoupons(coupons, selectedCashAmount, selectedFeeAmount, deliveryFee, Double.parseDouble(maxReductionAmount));
        if ("fee".equals(couponKind)) {
            adapter.setSelectedIds(feeCouponIds);
            updateFeeRangeState();
        } else {
            adapter.setSelectedIds(cashCouponIds);
            updateCashRangeState();
        }
        showDiscountHint(false);
    }

    private String getRedeemCouponAmountText() {
        for (CouponBean coupon : coupons) {
            if (coupon.getMyCouponId() == redeemCouponId) {
                // The coupon is added only if it is a usable cash coupon and the restored total is
                // still below the ceiling. Its amount text is returned either way.
                if ("FULL_SUB_COUPON".equals(coupon.getCouponType()) && selectedCashAmount < Double.parseDouble(maxReductionAmount) && coupon.isCanUse()) {
                    cashCouponIds.add(redeemCouponId);
                }
                return decimalFormat.format(coupon.getCouponAmount());
            }
        }
        // Null when the redeemed coupon is not in the loaded list, which suppresses the toast.
        return null;
    }

    private void markSelectedCashCoupons() {
        for (CouponBean coupon : coupons) {
            // Special-product coupons are never marked selected, even if their id was preselected.
            if (cashCouponIds.contains(coupon.getMyCouponId()) && coupon.getIsSpecialProductCoupon() != 1) {
                coupon.setSelected(true);
            }
        }
    }

    private void updateCashRangeState() {
        markSelectedCashCoupons();
        // Reaching the ceiling exactly also locks, because the comparison is >=.
        if (selectedCashAmount >= Double.parseDouble(maxReductionAmount)) {
            setPlatformCouponsCanSelect(false);
            setShopCouponsCanSelect(false);
        }
    }

    private void setPlatformCouponsCanSelect(boolean canSelect) {
        for (CouponBean coupon : coupons) {
            // Only unselected, non-special coupons of this range change, so coupons that are
            // already selected stay removable after the cap locks the others.
            if (coupon.getShopRange() == GLConstant.PLATFORM_COUPON && !coupon.isSelected() && coupon.getIsSpecialProductCoupon() != 1) {
                coupon.setCanSelect(canSelect);
            }
        }
    }

    private void setShopCouponsCanSelect(boolean canSelect) {
        for (CouponBean coupon : coupons) {
            if (coupon.getShopRange() == GLConstant.SHOP_COUPON && !coupon.isSelected() && coupon.getIsSpecialProductCoupon() != 1) {
                coupon.setCanSelect(canSelect);
            }
        }
    }

    private void markSelectedFeeCoupons() {
        for (CouponBean coupon : coupons) {
            if (feeCouponIds.contains(coupon.getMyCouponId())) {
                coupon.setSelected(true);
            }
        }
    }

    private void updateFeeRangeState() {
        markSelectedFeeCoupons();
        if (selectedFeeAmount >= deliveryFee) {
            setFeeCouponsCanSelect(false);
        }
    }

    private void setFeeCouponsCanSelect(boolean canSelect) {
        for (CouponBean coupon : coupons) {
            // Unlike the cash helpers, there is no range filter here: every unselected,
            // non-special coupon in the list changes.
            if (!coupon.isSelected() && coupon.getIsSpecialProductCoupon() != 1) {
                coupon.setCanSelect(canSelect);
            }
        }
    }

    public void onCashCouponClicked(CouponBean coupon) {
        // The coupon is toggled first, so isSelected below reads the new state.
        coupon.setSelected(!coupon.isSelected());
        if (coupon.isSelected()) {
            // Worked example: ceiling 50, total 30, and the user taps a 30 coupon. The check 50 >
            // 60 fails, so the total becomes 50 and every other unselected coupon locks. Because
            // the comparison is strict, landing exactly on the ceiling also caps and locks.
            if (Double.parseDouble(maxReductionAmount) > selectedCashAmount + coupon.getCouponAmount()) {
                selectedCashAmount = selectedCashAmount + coupon.getCouponAmount();
            } else {
                selectedCashAmount = Double.parseDouble(maxReductionAmount);
                setPlatformCouponsCanSelect(false);
                setShopCouponsCanSelect(false);
            }
            cashCouponIds.add(coupon.getMyCouponId());
        } else {
            // If getMyCouponId returns a long, it boxes to Long, so this call removes by value
            // rather than by index.
            cashCouponIds.remove(coupon.getMyCouponId());
            // Emptying the selection unlocks every non-special platform and shop coupon, without
            // checking the selected flag.
            if (GLListUtil.isEmpty(cashCouponIds)) {
                enablePlatformCoupons();
                enableShopCoupons();
            }
            // A total sitting at the ceiling may hide a larger raw sum, so it is recomputed from
            // the ids that remain. Example: ceiling 50 with coupons of 30 and 30 shows 50.
            // Removing one leaves 30, which is below 50, so the others unlock.
            if (selectedCashAmount == Double.parseDouble(maxReductionAmount)) {
                selectedCashAmount = getCashDiscountCapped();
                if (selectedCashAmount == Double.parseDouble(maxReductionAmount)) {
                    setPlatformCouponsCanSelect(false);
                    setShopCouponsCanSelect(false);
                } else {
                    setPlatformCouponsCanSelect(true);
                    setShopCouponsCanSelect(true);
                }
            } else {
                // Below the ceiling the total was an exact sum, so subtracting the removed amount
                // is enough.
                selectedCashAmount = selectedCashAmount - coupon.getCouponAmount();
                setPlatformCouponsCanSelect(true);
                setShopCouponsCanSelect(true);
            }
        }
        showDiscountHint(true);
        totalView.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(selectedCashAmount + selectedFeeAmount + specialProductAmount));
    }

    public void onFeeCouponClicked(CouponBean coupon) {
        coupon.setSelected(!coupon.isSelected());
        if (coupon.isSelected()) {
            // Worked example: delivery fee 10 and total 0. Tapping an 8 coupon gives 8. Tapping a
            // 5 coupon then fails the check 10 > 13, so the total caps at 10 and the rest lock.
            if (deliveryFee > selectedFeeAmount + coupon.getCouponAmount()) {
                selectedFeeAmount = selectedFeeAmount + coupon.getCouponAmount();
            } else {
                selectedFeeAmount = deliveryFee;
                setFeeCouponsCanSelect(false);
            }
            feeCouponIds.add(coupon.getMyCouponId());
        } else {
            feeCouponIds.remove(coupon.getMyCouponId());
            if (selectedFeeAmount == deliveryFee) {
                // Recompute from the remaining selection; still capped means others stay locked
                selectedFeeAmount = getFeeDiscountCapped();
                setFeeCouponsCanSelect(selectedFeeAmount != deliveryFee);
            } else {
                // Below the cap the total was exact, so removing the amount and unlocking
                // everything is enough.
                selectedFeeAmount = selectedFeeAmount - coupon.getCouponAmount();
                setFeeCouponsCanSelect(true);
            }
        }
        totalView.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(selectedCashAmount + selectedFeeAmount + specialProductAmount));
        showDiscountHint(true);
    }

    private void enablePlatformCoupons() {
        for (CouponBean coupon : coupons) {
            if (coupon.getShopRange() == GLConstant.PLATFORM_COUPON && coupon.getIsSpecialProductCoupon() != 1) {
                coupon.setCanSelect(true);
            }
        }
    }

    private void enableShopCoupons() {
        for (CouponBean coupon : coupons) {
            if (coupon.getShopRange() == GLConstant.SHOP_COUPON && coupon.getIsSpecialProductCoupon() != 1) {
                coupon.setCanSelect(true);
            }
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        if ("fee".equals(couponKind)) {
            // Only the current kind's list is returned, under a key that names that kind.
            intent.putExtra("myFeeCouponIds", feeCouponIds);
        } else {
            intent.putExtra("myCashCouponIds", cashCouponIds);
        }
        intent.putExtra("type", couponKind);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The show flag only gates the special-product toast in cash mode. The other capped messages
     * appear whenever the total equals its ceiling exactly.
     */
    private void showDiscountHint(boolean show) {
        // The list is refreshed first, because callers have just changed the selected and
        // canSelect flags on the coupon objects.
        adapter.notifyDataSetChanged();
        if ("fee".equals(couponKind)) {
            if (selectedFeeAmount == deliveryFee) {
                String msg = hostActivity.getString(R.string.DiscountView_1115) + ": " + GLConstant.CURRENCY_SYMBOL + decimalFormat.format(deliveryFee);
                ToastUtils.showMessageToast(hostActivity, msg);
            }
        } else {
            if (selectedCashAmount == Double.parseDouble(maxReductionAmount)) {
                if (adapter.hasSpecialProductCoupon()) {
                    String msg = String.format(getString(R.string.ToastView_1189), decimalFormat.format(Double.parseDouble(maxReductionAmount)));
                    if (show) ToastUtils.showMessageToast(hostActivity, msg);
                } else {
                    String msg = hostActivity.getString(R.string.DiscountView_1114) + ": " + GLConstant.CURRENCY_SYMBOL + decimalFormat.format(Double.parseDouble(maxReductionAmount));
                    ToastUtils.showMessageToast(hostActivity, msg);
                }
            }
        }
    }

    /**
     * Sums the raw, uncapped amounts of the listed ids that are shipping coupons. Ids not found in
     * the loaded list add nothing.
     */
    private double sumSelectedFeeAmount() {
        double amount = 0.0;
        for (CouponBean coupon : coupons) {
            if (feeCouponIds.contains(coupon.getMyCouponId()) && "SHIPPING_COUPON".equals(coupon.getCouponType())) {
                amount += coupon.getCouponAmount();
            }
        }
        return amount;
    }

    /**
     * Same as the shipping sum, but it also skips special-product coupons, matching what
     * markSelectedCashCoupons marks.
     */
    private double sumSelectedCashAmount() {
        double amount = 0.0;
        for (CouponBean coupon : coupons) {
            if (cashCouponIds.contains(coupon.getMyCouponId()) && "FULL_SUB_COUPON".equals(coupon.getCouponType()) && coupon.getIsSpecialProductCoupon() != 1) {
                amount += coupon.getCouponAmount();
            }
        }
        return amount;
    }

    @Override
    public void initListeners() {
        // Inflates the layout whose views initViews looks up.
        setContentView(R.layout.coupon_select_layout);
    }

    @Override
    protected void onDestroy() {
        // Empties both selection lists when the activity is destroyed.
        cashCouponIds.clear();
        feeCouponIds.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the redeemed coupon still selected, back drops it and returns the remaining
            // selection. Because redeemCouponId is a long, remove boxes it and removes by value.
            // The key event is still passed to the default handling afterwards.
            if (redeemCouponId != 0L && cashCouponIds.contains(redeemCouponId)) {
                cashCouponIds.remove(redeemCouponId);
                finishWithResult();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoFastClick(View button) {
        if (button.getId() == R.id.tv_comfirm) {
            confirmSelection();
        } else if (button.getId() == R.id.ll_title_back) {
            // Same rule as the hardware back key. Without a selected redeemed coupon, the screen
            // closes with no result.
            if (redeemCouponId != 0L && cashCouponIds.contains(redeemCouponId)) {
                cashCouponIds.remove(redeemCouponId);
                finishWithResult();
            } else {
                finish();
            }
        }
    }

    public void confirmSelection() {
        // Checks raw sums rather than the capped totals, so a selection whose combined face value
        // exceeds a ceiling is reported before leaving.
        double totalCashDiscount = sumSelectedCashAmount();
        double totalFeeDiscount = sumSelectedFeeAmount();
        double reductionLimit = Double.parseDouble(maxReductionAmount);
        // Worked example: a limit of 50 with coupons of 30 and 40 sums to 70, so the dialog shows
        // 50 as the limit and 20 as the excess. A limit of 0 skips this check.
        if (totalCashDiscount > reductionLimit && reductionLimit > 0) {
            SpannableStringBuilder text = TextToolUtil.getBuilder(getString(R.string.MessageView_1130))
                    .append(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(reductionLimit))
                    .append(hostActivity.getString(R.string.MessageView_1129))
                    .append(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(totalCashDiscount - reductionLimit))
                    .setForegroundColor(hostActivity.getResources().getColor(R.color.rgb_f86))
                    .append(getString(R.string.MessageView_1128))
                    .append("").getBuilder();
            // This activity is the dialog's completion listener, so confirming the dialog reaches
            // onComplete and returns the selection.
            MessageDialog3 dialog = new MessageDialog3(hostActivity, this, text);
            dialog.show();
        } else if (totalFeeDiscount > deliveryFee && deliveryFee > 0) {
            SpannableStringBuilder text = TextToolUtil.getBuilder(getString(R.string.MessageView_1154))
                    .append(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(deliveryFee))
                    .append(hostActivity.getString(R.string.MessageView_1153))
                    .append(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(totalFeeDiscount - deliveryFee))
                    .setForegroundColor(hostActivity.getResources().getColor(R.color.rgb_f86))
                    .append(getString(R.string.MessageView_1152))
                    .append("").getBuilder();
            MessageDialog3 dialog = new MessageDialog3(hostActivity, this, text);
            dialog.show();
        } else {
            finishWithResult();
        }
    }

    @Override
    public void onComplete() {
        // Called back from the over-limit dialog. It returns the selection as it stands, raw sum
        // included.
        finishWithResult();
    }
}
