/*
 * Drives a bottom-sheet dialog where the user picks a quantity for one product and adds it to the
 * cart through the API. show() builds the views, preselects the first promotion tier, picks the
 * displayed price and delivery type, and, depending on shop type and delivery options, fetches
 * available stock; the stock loaders clamp the quantity text and make the buttons look disabled
 * when nothing can be bought. The plus, minus, tier-row and typed-quantity paths all write into
 * quantityView and then call refreshPromotionSelection, which works out the highlighted tier again
 * from that text. addToCart reads the quantity from the same text, then updates the cart badge,
 * analytics and toasts, or reacts to error codes by reloading stock or opening a verification
 * screen. show() must run before any other method, since the dialog and all view fields are
 * assigned there.
 */
package app.dialog2;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.ShopVerificationActivity;
import com.zalnolix.egarage.activity.guide.GuideAddCarActivity;
import com.zalnolix.egarage.adapter.AddCartUnitPriceListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.AddToCarResponseData;
import com.zalnolix.egarage.model.AvailableStockData;
import com.zalnolix.egarage.model.CheckGoodsStockResult;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.NewAddToCarData;
import com.zalnolix.egarage.model.PromotionLevelData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.model.ShoppingCartCustomizeData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GiftToastUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UxCamUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.model.ApiResponse;
import app.http.ServiceProvider;

/** @noinspection ALL*/
@SuppressLint("SetTextI18n")
public class AddToCartDialog {
    /**
     * Host screen: supplies the loading overlay, strings and resources, and starts the guide and
     * verification screens.
     */
    private final BaseActivity activity;
    /**
     * Product being added; its sku id, shop type, delivery-type prices and delivery-choice flag
     * decide which stock checks and which price apply.
     */
    public final SalesPriceData salesPrice;
    /**
     * Cart count badge on the host screen; may be null, and every use checks for that, including
     * the decision to show the first-add guide.
     */
    private final TextView cartBadge;
    private final RelativeLayout cartBackground;
    /**
     * Extra analytics values forwarded on a successful add; may be null, in which case no source
     * page is passed on.
     */
    private final HashMap<String, String> statisticsParams;
    private final ShoppingCartCustomizeData customizeData;
    /**
     * Quantity tiers for promotional pricing; may be null or empty. Their select flags are changed
     * in place, and the same list backs the tier adapter, so the adapter redraws from these flags.
     */
    private final List<PromotionLevelData> promotionLevels;
    private Dialog dialog;
    private TextView addToCartButton;
    private TextView minusButton;
    private TextView quantityView;
    private LinearLayout promotionLayout;
    private AddCartUnitPriceListAdapter unitPriceAdapter;
    private int quantity = 1;
    /**
     * Delivery type sent with the add request; stays null unless show() finds delivery-specific
     * prices and a matching expected type.
     */
    private Integer expectedDeliveryType = null;
    /**
     * Stock cap used by the plus, tier and typed-quantity checks. It starts at 0 and is replaced
     * by the stock loaders, which set 9999 when out-of-stock buying is allowed so the cap equals
     * the 9999 quantity ceiling.
     */
    private long availableStock;
    private LinearLayout stockLayout;
    private TextView stockView;

    public AddToCartDialog(BaseActivity activity, SalesPriceData salesPrice, TextView cartBadge, RelativeLayout cartBackground, HashMap<String, String> statisticsParams, ShoppingCartCustomizeData customizeData, List<PromotionLevelData> promotionLevels) {
        this.activity = activity;
        this.salesPrice = salesPrice;
        this.cartBadge = cartBadge;
        this.cartBackground = cartBackground;
        this.statisticsParams = statisticsParams;
        this.customizeData = customizeData;
        this.promotionLevels = promotionLevels;
    }

    /**
     * Sends the given quantity for this sku together with the customization and delivery type,
     * with the loading overlay up until a callback runs. A 200 reply either reports a stock
     * adjustment and leaves the dialog open, or counts as success; other codes map to messages, a
     * stock reload or the verification screen.
     */
    private void addToCart(int quantity) {
        activity.showLoadingDialog();

        NewAddToCarData newAddCarData = new NewAddToCarData();
        newAddCarData.setQuantity(quantity);
        newAddCarData.setSkuOrgId(salesPrice.getSkuOrgId());
        newAddCarData.setShoppingCartCustomize(customizeData);
        newAddCarData.setExpectedDeliveryType(expectedDeliveryType);
        ServiceProvider.getApiService().addToCart(newAddCarData).enqueue(new ApiCallback<ApiResponse<AddToCarResponseData>>() {
            @Override
            public void onFailure(Call<ApiResponse<AddToCarResponseData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                ToastUtils.showMessageToast(activity, throwable.getMessage());
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<AddToCarResponseData>> call, Response<ApiResponse<AddToCarResponseData>> response) {
                super.onResponse(call, response);
                activity.dismissLoading();

                // Without a body nothing else happens; the overlay is already dismissed above.
                if (response.body() == null) {
                    return;
                }

                String code = response.body().getCode();
                if ("200".equals(code)) {
                    AddToCarResponseData data = response.body().getData();
                    if (data == null) {
                        return;
                    }

                    // A non-empty stock-check list is handled as an adjustment, not a success: the
                    // matching sku's quantity text takes the server's qty, the tier highlight
                    // follows it, the reminder is shown and the dialog stays open.
                    if (data.getCheckGoodsStockResult() != null && !GLListUtil.isEmpty(data.getCheckGoodsStockResult().getGoodsList())) {
                        for (CheckGoodsStockResult.GoodsInfo goodsInfo : data.getCheckGoodsStockResult().getGoodsList()) {
                            if (goodsInfo.getSkuOrgId() == salesPrice.getSkuOrgId()) {
                                quantityView.setText("" + goodsInfo.getQty());
                                refreshPromotionSelection();
                            }
                        }

                        ToastUtils.showMessageToast(activity, data.getCheckGoodsStockResult().getReminder());
                        return;
                    }

                    // Success path: the dialog closes before the host's badge is touched.
                    dialog.dismiss();
                    if (cartBackground != null) {
                        cartBackground.setBackgroundResource(R.drawable.bg_cart_count_view);
                    }
                    // Badge rules with the new cart total: 150 shows "99+", 0 hides the badge and
                    // swaps in the empty-cart drawable, 7 shows "7". The empty-cart drawable is
                    // only applied when the badge exists.
                    if (data.getCartQuantity() > 99) {
                        if (cartBadge != null) {
                            cartBadge.setVisibility(View.VISIBLE);
                            cartBadge.setText("99+");
                        }
                    } else if (data.getCartQuantity() == 0) {
                        if (cartBadge != null) {
                            cartBadge.setVisibility(View.GONE);

                            if (cartBackground != null) {
                                cartBackground.setBackgroundResource(R.drawable.ic_cart_big);
                            }
                        }
                    } else {
                        if (cartBadge != null) {
                            cartBadge.setVisibility(View.VISIBLE);
                            cartBadge.setText("" + data.getCartQuantity());
                        }
                    }
                    // Passes the new cart total, not the quantity just added.
                    showCartGuide(data.getCartQuantity());
                    StatisticUtil.goodsCarStatistic(statisticsParams, "2414", salesPrice.getSkuOrgId());

                    // Firebase item add cart statistics
                    FireItemCarData fireItemCarData = new FireItemCarData();
                    fireItemCarData.setShopId(salesPrice.getShopId());
                    fireItemCarData.setBrandName(salesPrice.getBrandName());
                    fireItemCarData.setItemId(salesPrice.getSkuOrgId());
                    fireItemCarData.setPrice(salesPrice.getStardPrice());
                    fireItemCarData.setQty(quantity);
                    fireItemCarData.setItemName(salesPrice.getItemName());
                    fireItemCarData.setEggSku(salesPrice.getEggSku());
                    fireItemCarData.setOeNumber(salesPrice.getOeNumber());
                    fireItemCarData.setBrandSku(salesPrice.getBrandSku());
                    fireItemCarData.setThirdCategoryNameBuried(salesPrice.getThirdCategoryNameBuried());
                    FireBaseStatisticUtils.addCarStatistic(fireItemCarData, statisticsParams != null ? statisticsParams.get("sourcePage") : null);
                    //FaceBook加购物车的埋点
                    FacebookPixelStatisticUtils.addCarStatistic(quantity,salesPrice.getStardPrice(),salesPrice.getSkuOrgId(),salesPrice.getItemName());
                    //UXCAM加购物车的埋点
                    UxCamUtil.addToCar(quantity,salesPrice.getStardPrice(),salesPrice.getItemName());
                    // A stock-check result with an empty goods list still reaches this point, and
                    // then its reminder replaces the success toast.
                    if (data.getCheckGoodsStockResult() != null) {
                        ToastUtils.showMessageToast(activity, data.getCheckGoodsStockResult().getReminder());
                    } else {
                        // With no alert text the success toast shows, and any gift tip follows
                        // 1900 ms later so it appears after it; the Handler posts on the looper of
                        // the thread running this callback.
                        if (StringUtils.isBlank(response.body().getData().getAlertContent())) {
                            ToastUtils.showCenterToast(activity, activity.getString(R.string.msg_add_success));
                            String giftTips = response.body().getData().getFreeGiftTips();
                            List pictureBeans = response.body().getData().getGiftSkuPicList();
                            if (!StringUtils.isBlank(giftTips)) {
                                new Handler().postDelayed(() -> GiftToastUtil.showGiftToast(giftTips, pictureBeans), 1900);
                            }
                        } else {
                            ToastUtils.showWarnToast(activity, response.body().getData().getAlertContent());
                        }
                    }
                } else if ("-2".equals(code)) {
                    // Codes -2 and -3 show the same offline message.
                    ToastUtils.showMessageToast(activity, activity.getString(R.string.msg_goods_offline));
                } else if ("-3".equals(code)) {
                    ToastUtils.showMessageToast(activity, activity.getString(R.string.msg_goods_offline));
                } else if ("9001".equals(code)) {
                    // Builds the message from two strings around the number returned in the data.
                    ToastUtils.showMessageToast(activity, activity.getString(R.string.nine1_nine1) + " " + response.body().getData().getNum() + " " + activity.getString(R.string.nine1_nine2));
                } else if ("20049033".equals(code) || "20049034".equals(code)) {
                    // These two codes show the server's own message text.
                    ToastUtils.showMessageToast(activity, response.body().getMessage());
                } else {
                    // Code 10001 fetches stock again through the loader matching the shop type, so
                    // the cap and quantity text are corrected in the still-open dialog.
                    if ("10001".equals(code)) {
                        ToastUtils.showWarnToast(activity, activity.getString(R.string.lacking_goods));
                        if (salesPrice.getShopType() == 2) {
                            loadStockWithBackorder();
                        } else {
                            loadAvailableStock();
                        }
                    } else if ("20047000".equals(code)) {
                        // Opens the verification screen, passing the verified status only when
                        // data is present, and hands it this dialog through the static setter
                        // before starting it.
                        Intent intent = new Intent(activity, ShopVerificationActivity.class);
                        if (response.body().getData() != null) {
                            intent.putExtra("status", response.body().getData().getVerified());
                        }
                        intent.putExtra("type", "addCar");
                        ShopVerificationActivity.setDialog(dialog);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.showMessageToast(activity, response.body().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Returns the index of the last tier whose qty is at or below the quantity, or -1 when there
     * are no tiers. Every tier is scanned, so with ascending qtys 1, 5, 10 a quantity of 7 gives 1
     * and 12 gives 2; a quantity below every tier, such as 0, still gives 0.
     */
    private int findPromotionLevelIndex(int quantity) {
        if (GLListUtil.isEmpty(promotionLevels)) {
            return -1;
        }

        int index = 0;
        for (int i = 0; i < promotionLevels.size(); i++) {
            int levelQuantity = promotionLevels.get(i).getQty();
            if (quantity >= levelQuantity) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Clicking a tier jumps the quantity to that tier's qty; clicking the tier already selected
     * does nothing.
     */
    private void onPromotionItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (promotionLevels.get(position).isSelect()) {
            return;
        }
            // The stock cap applies for shop type 2, or when the product has no delivery-type
            // prices and no delivery choice; otherwise any tier can be picked. With stock 3 and
            // tier qty 5 the shortage warning shows and the old quantity stays.
            if (salesPrice.getShopType() == 2) {
                if (availableStock < promotionLevels.get(position).getQty()) {
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.lacking_goods));
                    return;
                }
            } else if (salesPrice.getSalesPrice2Hour() == null && salesPrice.getSalesPrice4Hour() == null && salesPrice.getSalesPriceNextDay() == null && !salesPrice.isCanSelectDeliveryType()) {
                if (availableStock < promotionLevels.get(position).getQty()) {
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.lacking_goods));
                    return;
                }
            }

        quantity = promotionLevels.get(position).getQty();
        quantityView.setText("" + promotionLevels.get(position).getQty());

        // The highlight is worked out again from the new text rather than set on this position
        // directly.
        refreshPromotionSelection();
    }

    /**
     * Lowers the quantity text by one, never below 1; non-numeric text is ignored.
     */
    private void onMinusClick(View view) {
        int currentQuantity;
        try {
            currentQuantity = Integer.parseInt(quantityView.getText().toString().trim());
            if (currentQuantity <= 1) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        quantityView.setText("" + (currentQuantity - 1));
        // The minus icon greys out once the quantity reaches 1, e.g. 2 goes to 1 and becomes
        // disabled-looking.
        if (Integer.parseInt(quantityView.getText().toString().trim()) == 1) {
            minusButton.setBackgroundResource(R.drawable.ic_sub_disable);
        } else {
            minusButton.setBackgroundResource(R.drawable.ic_sub);
        }
        refreshPromotionSelection();
    }

    /**
     * Raises the quantity text by one up to 9999, the same ceiling as the four-character input
     * filter.
     */
    private void onPlusClick(View view) {
        int currentQuantity;
        try {
            currentQuantity = Integer.parseInt(quantityView.getText().toString().trim());
            if (currentQuantity == 9999) {
                return;
            }
        } catch (Exception e) {
            return;
        }
            // Same stock rule as the tier click: with stock 4, a current quantity of 4 stops here
            // with a warning instead of becoming 5.
            if (salesPrice.getShopType() == 2) {
                if (currentQuantity >= availableStock) {
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.lacking_goods));
                    return;
                }
            } else if (salesPrice.getSalesPrice2Hour() == null && salesPrice.getSalesPrice4Hour() == null && salesPrice.getSalesPriceNextDay() == null && !salesPrice.isCanSelectDeliveryType()) {
                if (currentQuantity >= availableStock) {
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.lacking_goods));
                    return;
                }
            }
        quantityView.setText("" + (currentQuantity + 1));
        refreshPromotionSelection();
        // Going from 1 to 2 brings back the normal minus icon.
        if (Integer.parseInt(quantityView.getText().toString().trim()) == 1) {
            minusButton.setBackgroundResource(R.drawable.ic_sub_disable);
        } else {
            minusButton.setBackgroundResource(R.drawable.ic_sub);
        }
    }

    private void onAddToCartClick(View view) {
        // A quantity of 0, which the stock loaders set when nothing can be bought, sends no
        // request; any other text is parsed and sent.
        if (!"0".equals(quantityView.getText().toString().trim())) {
            // Registers this view's id with the statistics helper before the request is made.
            EggStatistics.setIgnoreIds(view.getId());
            addToCart(Integer.parseInt(quantityView.getText().toString().trim()));
        }
    }

    private void onQuantityClick(View view) {
        showQuantityDialog(quantityView);
    }

    /**
     * Step-down button of the typed-entry dialog; it changes only the edit text, leaves blank
     * input alone, never goes below 1 and greys the icon when the value drops under 2.
     */
    private static void decrementText(EditText editText, ImageView stepView, View view) {
        if (StringUtils.isBlank(editText.getText().toString().trim())) {
            return;
        }

        if (Integer.parseInt(editText.getText().toString().trim()) > 1) {
            editText.setText("" + (Integer.parseInt(editText.getText().toString().trim()) - 1));
            if (Integer.parseInt(editText.getText().toString().trim()) < 2) {
                stepView.setBackgroundResource(R.drawable.ic_sub_disable);
            } else {
                stepView.setBackgroundResource(R.drawable.ic_sub);
            }
        }
    }

    /**
     * Step-up counterpart; it stops at 9999 and shows the normal icon from 2 upward.
     */
    private static void incrementText(EditText editText, ImageView stepView, View view) {
        if (StringUtils.isBlank(editText.getText().toString().trim())) {
            return;
        }

        if (Integer.parseInt(editText.getText().toString().trim()) == 9999) {
            return;
        }
        editText.setText("" + (Integer.parseInt(editText.getText().toString().trim()) + 1));
        if (Integer.parseInt(editText.getText().toString().trim()) < 2) {
            stepView.setBackgroundResource(R.drawable.ic_sub_disable);
        } else {
            stepView.setBackgroundResource(R.drawable.ic_sub);
        }
    }

    /**
     * Applies the typed quantity: blank input or a value below 1 leaves the entry dialog open;
     * otherwise the value is clamped to stock under the same rule as the plus button, copied into
     * the quantity text and tier highlight, and the keyboard and dialog are closed.
     */
    private void confirmQuantityInput(EditText editText, TextView textView, AlertDialog dialog,View view) {
        if (StringUtils.isBlank(editText.getText().toString().trim())) {
            return;
        }

        if (Integer.parseInt(editText.getText().toString()) < 1) {
            return;
        }

            // Clamping example: stock 6 and input 20 warns and rewrites the field to 6. For shop
            // type 2 the cap can be -1 when out-of-stock buying is refused, and Math.max turns
            // that into 0.
            if (salesPrice.getShopType() == 2) {
                if (availableStock < Integer.parseInt(editText.getText().toString())) {
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.lacking_goods));
                    editText.setText(String.valueOf(Math.max(availableStock, 0)));
                }
            } else if (salesPrice.getSalesPrice2Hour() == null && salesPrice.getSalesPrice4Hour() == null && salesPrice.getSalesPriceNextDay() == null && !salesPrice.isCanSelectDeliveryType()) {
                if (availableStock < Integer.parseInt(editText.getText().toString())) {
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.lacking_goods));
                    editText.setText(String.valueOf(availableStock));
                }
            }

        textView.setText(editText.getText().toString());
        quantity = Integer.parseInt(editText.getText().toString());
        refreshPromotionSelection();

        KeyBordUtil.hideSoftKey(activity, editText);
        dialog.dismiss();
    }

    /**
     * Discards the typed value; the quantity text keeps its previous value.
     */
    private void cancelQuantityInput(EditText editText, AlertDialog dialog,View view) {
        KeyBordUtil.hideSoftKey(activity, editText);
        dialog.dismiss();
    }

    /**
     * Opens a small dialog for typing a quantity, pre-filled from the given text view and fully
     * selected so typing replaces it.
     */
    private void showQuantityDialog(TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View onAttention = View.inflate(activity, R.layout.product_quantity_layout, null);

        EditText editText = onAttention.findViewById(R.id.edt_quantity);
        TextView confirmButton = onAttention.findViewById(R.id.tv_select_city_confirm);
        TextView cancelButton = onAttention.findViewById(R.id.tv_select_city_cancel);
        LinearLayout linearLayout = onAttention.findViewById(R.id.ll_step_minus);
        LinearLayout linearLayout1 = onAttention.findViewById(R.id.ll_step_add);

        ImageView stepView = onAttention.findViewById(R.id.iv_step);

        // At most four characters, so typed values top out at 9999 like the step buttons.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        builder.setView(onAttention);
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();

        editText.setText(textView.getText().toString().trim());

        Window window = dialog.getWindow();
        // Transparent window background so only the inflated layout's own shape shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is fixed at 300 dp.
        lp.width = SystemUtil.dp2px(300);
        window.setAttributes(lp);

        editText.selectAll();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // Asks for the keyboard to be visible while this window has focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(editText, 0);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Initial step icon follows the pre-filled value, disabled-looking under 2.
        if (Integer.parseInt(editText.getText().toString().trim()) < 2) {
            stepView.setBackgroundResource(R.drawable.ic_sub_disable);
        } else {
            stepView.setBackgroundResource(R.drawable.ic_sub);
        }

        linearLayout.setOnClickListener(v -> decrementText(editText, stepView, v));

        linearLayout1.setOnClickListener(v -> incrementText(editText, stepView, v));

        confirmButton.setOnClickListener(v -> confirmQuantityInput(editText, textView, dialog,v));

        cancelButton.setOnClickListener(v -> cancelQuantityInput(editText, dialog,v));
    }

    /**
     * Opens the guide screen with the new cart total as text, only when a badge exists and the
     * stored "showSearchGuide" flag is true.
     */
    private void showCartGuide(int quantity) {
        if (cartBadge == null) {
            return;
        }

        if (!MMKVUtils.getBoolean("showSearchGuide")) {
            return;
        }

        Intent intent = new Intent(activity, GuideAddCarActivity.class);
        intent.putExtra("carNum", "" + quantity);
        activity.startActivity(intent);
    }

    /**
     * Works out the highlighted tier again from the quantity text, so every path that changes the
     * text calls this afterwards. No tiers or non-numeric text leave the flags as they are;
     * otherwise all flags are cleared and one is set, e.g. text "5" with tiers 1, 5, 10 selects
     * the second.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshPromotionSelection() {
        if (GLListUtil.isEmpty(promotionLevels)) {
            return;
        }

        int quantity;
        try {
            quantity = Integer.parseInt(quantityView.getText().toString().trim());
        } catch (Exception e) {
            return;
        }

        int index = findPromotionLevelIndex(quantity);

        if (index == -1) {
            return;
        }

        for (PromotionLevelData promotionLevelData : promotionLevels) {
            promotionLevelData.setSelect(false);
        }
        promotionLevels.get(index).setSelect(true);

        // The adapter exists only when show() found tiers, which matches the early return above.
        if (unitPriceAdapter != null) {
            unitPriceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取下单时可用库存
     */
    public void loadAvailableStock() {
        // 如果可以选择送货方式，直接不校验库存
        if (salesPrice.isCanSelectDeliveryType()) {
            return;
        }
        // Fetches stock for this sku and caps the quantity to it; both callbacks dismiss the
        // overlay.
        activity.showLoadingDialog();
        ServiceProvider.getApiService().getAvailableStock(salesPrice.getSkuOrgId()).enqueue(new ApiCallback<ApiResponse<AvailableStockData>>() {
            @Override
            public void onFailure(Call<ApiResponse<AvailableStockData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<AvailableStockData>> call, Response<ApiResponse<AvailableStockData>> response) {
                super.onResponse(call, response);
                activity.dismissLoading();

                // A missing body or a non-200 code closes the whole add-to-cart dialog.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    AvailableStockData availableStockData = response.body().getData();
                    availableStock = availableStockData.getAvailableStock();
                    // Zero stock: the add button gets the transparent background, the count turns
                    // red, and the quantity text becomes 0, which the add click then refuses.
                    if (availableStock == 0) {
                        addToCartButton.setBackgroundResource(R.drawable.round_transparent);
                        stockView.setTextColor(Color.parseColor("#E51C23"));
                        stockView.setText(String.valueOf(availableStock));
                        quantityView.setText(String.valueOf(availableStock));
                        minusButton.setBackgroundResource(R.drawable.ic_sub_disable);
                        refreshPromotionSelection();
                    }else {
                        stockView.setText(String.valueOf(availableStock));
                        stockView.setTextColor(activity.getResources().getColor(R.color.color_dark_gray));
                        // A quantity at or above stock is lowered to it, e.g. 8 with stock 5
                        // becomes 5; smaller quantities are kept.
                        if (Integer.parseInt(quantityView.getText().toString()) >= availableStock) {
                            quantityView.setText(String.valueOf(availableStock));
                            quantity = (int) availableStock;
                            refreshPromotionSelection();
                        }
                    }

                } else {
                    dialog.dismiss();
                }
                // Any cap of 0 or below after this reply, including the earlier value kept when
                // the request is refused, hides the tier list.
                if (availableStock <= 0) {
                    promotionLayout.setVisibility(View.GONE);
                }
                activity.dismissLoading();
            }
        });
    }


    /**
     * 根据货品skuOrgId获取可用库存,包括可以预售库存
     */
    public void loadStockWithBackorder() {
        // Fetches stock from the shop stock endpoint, whose reply also says whether out-of-stock
        // buying is allowed; a stock of -1 gets its own branch.
        activity.showLoadingDialog();
        ServiceProvider.getApiService().getShopAvailableStock(salesPrice.getSkuOrgId()).enqueue(new ApiCallback<ApiResponse<AvailableStockData>>() {
            @Override
            public void onFailure(Call<ApiResponse<AvailableStockData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<AvailableStockData>> call, Response<ApiResponse<AvailableStockData>> response) {
                super.onResponse(call, response);
                activity.dismissLoading();

                if (response.body() != null && "200".equals(response.body().getCode())) {
                    AvailableStockData data = response.body().getData();
                    availableStock = data.getAvailableStock();
                    // For -1, if out-of-stock buying is allowed the cap becomes 9999, the stock
                    // shows 0 and the quantity resets to 1; otherwise stock and quantity show 0,
                    // the add and minus buttons look disabled, and the cap stays at -1.
                    if(availableStock == -1){
                        if(data.isCanBuyOutOfStock()){
                            availableStock = 9999;
                            stockView.setText(String.valueOf(0));
                            quantityView.setText(String.valueOf(1));
                            refreshPromotionSelection();
                        }else {
                            stockView.setTextColor(Color.parseColor("#E51C23"));
                            stockView.setText(String.valueOf(0));
                            quantityView.setText(String.valueOf(0));

                            addToCartButton.setBackgroundResource(R.drawable.round_transparent);
                            minusButton.setBackgroundResource(R.drawable.ic_sub_disable);
                            refreshPromotionSelection();
                        }
                    }else {
                        // Only a non-negative stock makes the stock row visible here.
                        stockLayout.setVisibility(View.VISIBLE);
                        stockView.setTextColor(activity.getResources().getColor(R.color.color_dark_gray));
                        stockView.setText(String.valueOf(availableStock));

                        // Zero stock starts at quantity 1 when out-of-stock buying is allowed;
                        // without it the quantity becomes 0 and the buttons look disabled.
                        if (0 == availableStock) {
                            if (data.isCanBuyOutOfStock()) {
                                quantityView.setText("1");
                                refreshPromotionSelection();
                            } else {
                                quantityView.setText(String.valueOf(availableStock));
                                addToCartButton.setBackgroundResource(R.drawable.round_transparent);
                                minusButton.setBackgroundResource(R.drawable.ic_sub_disable);
                                refreshPromotionSelection();
                            }
                        }

                        // When out-of-stock buying is allowed the real stock is only displayed and
                        // the cap becomes 9999; otherwise the quantity is lowered to the stock,
                        // e.g. 10 with stock 3 becomes 3.
                        if (data.isCanBuyOutOfStock()) {
                            availableStock = 9999;
                        } else {
                            if (Integer.parseInt(quantityView.getText().toString()) >= availableStock) {
                                quantityView.setText(String.valueOf(availableStock));
                                refreshPromotionSelection();
                                quantity = (int) availableStock;
                            }
                        }
                    }

                } else {
                    dialog.dismiss();
                }
                // A cap of 9999 keeps the tier list; -1 or 0 without out-of-stock buying hides it.
                if (availableStock <= 0) {
                    promotionLayout.setVisibility(View.GONE);
                }
                activity.dismissLoading();
            }
        });
    }

    /**
     * Valid only after show() has created the dialog.
     */
    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * Builds and shows a fresh dialog on each call, resetting the delivery type and replacing
     * every view reference, then starts the stock request that fits the product.
     */
    public void show() {
        quantity = 1;
        expectedDeliveryType = null;
        dialog = new Dialog(activity, R.style.DialogTheme2);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_add_to_cart, null);
        addToCartButton = linearLayout.findViewById(R.id.tv_add_to_cart);
        minusButton = linearLayout.findViewById(R.id.tv_minus);
        TextView plusButton = linearLayout.findViewById(R.id.tv_plus);
        TextView priceView = linearLayout.findViewById(R.id.tv_price);
        quantityView = linearLayout.findViewById(R.id.tv_quantity);
        TextView tvCarNumber = linearLayout.findViewById(R.id.tv_car_number);

        promotionLayout = linearLayout.findViewById(R.id.ll_promotion);
        RecyclerView rvPromotion = linearLayout.findViewById(R.id.rv_promotion);

        tvCarNumber.setText(activity.getString(R.string.msg_quantity) + ":");

        stockView = linearLayout.findViewById(R.id.tv_stock);
        stockLayout = linearLayout.findViewById(R.id.stockLayout);

        dialog.setContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.layout_bg_corner_20);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, docked to the bottom.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        dialog.show();
        quantityView.setText(quantityView.getText().toString().trim());
        // The starting quantity is the layout's own text, which this parse needs to be numeric; at
        // 1 the minus icon starts disabled.
        if (Integer.parseInt(quantityView.getText().toString().trim()) == 1) {
            minusButton.setBackgroundResource(R.drawable.ic_sub_disable);
        } else {
            minusButton.setBackgroundResource(R.drawable.ic_sub);
        }


        // With tiers the single price view is hidden, the tier list shows instead and the first
        // tier is preselected.
        if (promotionLevels != null && promotionLevels.size() > 0) {
            priceView.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.VISIBLE);

            for (PromotionLevelData promotionLevelData : promotionLevels) {
                promotionLevelData.setSelect(false);
            }
            promotionLevels.get(0).setSelect(true);

            unitPriceAdapter = new AddCartUnitPriceListAdapter(R.layout.rv_promotion_level_simple_item, promotionLevels);
            rvPromotion.setLayoutManager(new LinearLayoutManager(activity));
            rvPromotion.setAdapter(unitPriceAdapter);
            unitPriceAdapter.setOnItemClickListener(this::onPromotionItemClick);
        } else {
            priceView.setVisibility(View.VISIBLE);
            promotionLayout.setVisibility(View.GONE);
        }

        // Stock is fetched for shop type 2, or for other shops only when there are no
        // delivery-type prices and no delivery choice; in that second case the stock row is shown
        // at once, while the type 2 loader shows it itself for non-negative stock.
        if (salesPrice.getShopType() == 2) {
            loadStockWithBackorder();
        } else {
            if (salesPrice.getSalesPrice2Hour() == null && salesPrice.getSalesPrice4Hour() == null && salesPrice.getSalesPriceNextDay() == null && !salesPrice.isCanSelectDeliveryType()) {
                loadAvailableStock();

                stockLayout.setVisibility(View.VISIBLE);
            }
        }
        // Without delivery-type prices the standard price shows; otherwise price and delivery type
        // follow the product's expected type, and if that matches none of the three constants the
        // price view keeps its layout text and the type stays null.
        if (salesPrice.getSalesPrice2Hour() == null && salesPrice.getSalesPrice4Hour() == null && salesPrice.getSalesPriceNextDay() == null) {
            ComponentUtil.setPrice(priceView, activity, salesPrice.getStardPrice());
        } else {
            if (salesPrice.getExpectedDeliveryType() == GLConstant.TWO_HOUR) {
                ComponentUtil.setPrice(priceView, activity, salesPrice.getSalesPrice2Hour());
                expectedDeliveryType = GLConstant.TWO_HOUR;
            }
            if (salesPrice.getExpectedDeliveryType() == GLConstant.FOUR_HOUR) {
                ComponentUtil.setPrice(priceView, activity, salesPrice.getSalesPrice4Hour());
                expectedDeliveryType = GLConstant.FOUR_HOUR;
            }
            if (salesPrice.getExpectedDeliveryType() == GLConstant.NEXT_DAY) {
                ComponentUtil.setPrice(priceView, activity, salesPrice.getSalesPriceNextDay());
                expectedDeliveryType = GLConstant.NEXT_DAY;
            }
        }

        // Listeners are attached last, once the views and state above are in place.
        minusButton.setOnClickListener(this::onMinusClick);

        plusButton.setOnClickListener(this::onPlusClick);

        addToCartButton.setOnClickListener(this::onAddToCartClick);

        quantityView.setOnClickListener(this::onQuantityClick);
    }
}
