/*
 * Runs the bottom-sheet add-to-cart panel on the goods detail screen, where the buyer picks a
 * quantity, optionally a price tier, and submits the item to the cart. show() builds the views,
 * sets the unit price or tier list, wires the plus, minus, quantity and add buttons, and for some
 * shops fetches stock through loadShopStock or loadAvailableStock. Those responses store
 * availableStock, which then limits the plus button, tier taps and the typed-quantity popup. The
 * text in quantityText is the value the cart request reads, and changes to it are followed by
 * refreshPromotionSelection so the highlighted tier matches. addToCart posts the request, updates
 * the caller's cart badge, shows toasts and analytics, and sends some error codes to a stock
 * reload or the verification screen.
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
import android.util.DisplayMetrics;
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.GoodsDetailActivity;
import com.zalnolix.egarage.activity.ShopVerificationActivity;
import com.zalnolix.egarage.activity.guide.GuideGoodsDetailActivity;
import com.zalnolix.egarage.adapter.AddCartUnitPriceListAdapter;
import com.zalnolix.egarage.model.AddToCarResponseData;
import com.zalnolix.egarage.model.AvailableStockData;
import com.zalnolix.egarage.model.CheckGoodsStockResult;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.GoodsDetailData;
import com.zalnolix.egarage.model.NewAddToCarData;
import com.zalnolix.egarage.model.PromotionLevelData;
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
import app.http.ServiceProvider;
import app.model.ApiResponse;

/**
 * The views, the dialog and the adapter are all assigned inside show(), so loadAvailableStock,
 * loadShopStock and isDialogShowing depend on show() having run first.
 */
@SuppressLint({"SetTextI18n"})
public class GoodsDetailCartDialog {
    private final GoodsDetailActivity activity;
    // A new Dialog is made on each show(). Successful adds and failed stock loads dismiss it, and
    // the verification error code hands it to ShopVerificationActivity.
    private Dialog dialog;
    // The badge belongs to the caller. After a successful add it shows the server's cart count,
    // shows "99+" when the count is above 99, and is hidden when the count is 0.
    private final TextView cartBadge;
    private TextView minusButton;
    // Holds the chosen quantity as text. The plus, minus, tier, popup and add-to-cart code all
    // parse it back to an int.
    private TextView quantityText;
    private TextView addToCartButton;
    private LinearLayout stockLayout;
    private LinearLayout promotionLayout;
    private TextView stockText;

    private final GoodsDetailData goodsDetailData;
    // Passed through to the analytics calls. The Firebase call reads its "sourcePage" entry only
    // when the map is non-null.
    private final HashMap<String, String> statisticParams;
    // Attached as-is to each add-to-cart request.
    private final ShoppingCartCustomizeData customizeData;
    // Reset to 1 by show(). Tier taps, the quantity popup and the stock clamps overwrite it.
    private int selectedQuantity = 1;
    // Reset to null by show(). It is set there only when the delivery type can be chosen and the
    // goods' expected delivery type matches the 2-hour, 4-hour or next-day case. onAddToCartClick
    // sends it only when delivery can be chosen.
    private Integer deliveryType = null;
    // Written only by the stock loaders and never reset by show(), so it is 0 until a stock
    // response arrives. A shop that allows buying out of stock stores 9999 here, which lifts the
    // limits in increaseQuantity, onPromotionItemClick and confirmQuantity.
    private long availableStock;
    // Created only when tier prices exist, which is why refreshPromotionSelection checks it for
    // null before notifying.
    private AddCartUnitPriceListAdapter priceListAdapter;
    // Forwarded unchanged to the guide screen in showGoodsDetailGuide.
    int marginLeft;

    // Only stores the collaborators. No view or dialog exists until show() is called.
    public GoodsDetailCartDialog(GoodsDetailActivity activity, GoodsDetailData goodsDetailData, TextView cartBadge, HashMap<String, String> statisticParams, ShoppingCartCustomizeData customizeData) {
        this.activity = activity;
        this.goodsDetailData = goodsDetailData;
        this.cartBadge = cartBadge;
        this.statisticParams = statisticParams;
        this.customizeData = customizeData;
    }

    // Shows the loading overlay, builds the request from the quantity, SKU, customize data and
    // delivery type, and enqueues it. Each callback path hides the loading overlay before doing
    // anything else. For code "200", the branch depends on whether the server's stock-check result
    // carries goods. If it does, the sheet stays open with a corrected quantity. If it does not,
    // the sheet closes and the badge, guide, toasts and analytics steps run.
    private void addToCart(int quantity, long skuOrgId, Integer deliveryType) {
        activity.showLoadingDialog();
        NewAddToCarData newAddToCarData = new NewAddToCarData();
        newAddToCarData.setQuantity(quantity);
        newAddToCarData.setSkuOrgId(skuOrgId);
        newAddToCarData.setShoppingCartCustomize(customizeData);
        newAddToCarData.setExpectedDeliveryType(deliveryType);
        Call<ApiResponse<AddToCarResponseData>> call1 = ServiceProvider.getApiService().addToCart(newAddToCarData);

        call1.enqueue(new ApiCallback<ApiResponse<AddToCarResponseData>>() {
            @Override
            public void onFailure(Call<ApiResponse<AddToCarResponseData>> call, Throwable t) {
                super.onFailure(call, t);
                // A network or conversion failure toasts the throwable's message and leaves the
                // sheet open.
                ToastUtils.showMessageToast(activity, t.getMessage());
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<AddToCarResponseData>> call, Response<ApiResponse<AddToCarResponseData>> response) {
                super.onResponse(call, response);
                activity.dismissLoading();
                // A response without a body only hides the loading overlay: no toast, and the
                // sheet stays open.
                if (response.body() == null) {
                    return;
                }
                String code = response.body().getCode();
                if ("200".equals(code)) {
                    AddToCarResponseData addToCarResponseData = response.body().getData();
                    if (addToCarResponseData == null) {
                        return;
                    }
                    // A non-empty stock-check goods list keeps the sheet open. The entry whose
                    // skuOrgId equals this request's SKU overwrites the shown quantity with its
                    // qty. If several entries match, the last one's qty remains. The server's
                    // reminder is then toasted.
                    if (addToCarResponseData.getCheckGoodsStockResult() != null && !GLListUtil.isEmpty(addToCarResponseData.getCheckGoodsStockResult().getGoodsList())) {
                        for (CheckGoodsStockResult.GoodsInfo goodsInfo : addToCarResponseData.getCheckGoodsStockResult().getGoodsList()) {
                            if (goodsInfo.getSkuOrgId() == skuOrgId) {
                                quantityText.setText(goodsInfo.getQty() + "");
                                refreshPromotionSelection();
                            }
                        }

                        ToastUtils.showMessageToast(activity, addToCarResponseData.getCheckGoodsStockResult().getReminder());
                    } else {
                        // Only this path closes the sheet, and only this path updates the badge
                        // and sends analytics.
                        dialog.dismiss();
                        // For example, a cart count of 120 shows "99+", 0 hides the badge, and 7
                        // shows "7".
                        if (addToCarResponseData.getCartQuantity() > 99) {
                            cartBadge.setVisibility(View.VISIBLE);
                            cartBadge.setText("99+");
                        } else if (addToCarResponseData.getCartQuantity() == 0) {
                            cartBadge.setVisibility(View.GONE);
                        } else {
                            cartBadge.setVisibility(View.VISIBLE);
                            cartBadge.setText(response.body().getData().getCartQuantity() + "");
                        }
                        // Opens the guide screen only when the stored guide flag is true.
                        showGoodsDetailGuide(addToCarResponseData.getCartQuantity());
                        // A stock-check result whose goods list is empty still reaches this path.
                        // Its reminder then replaces the success toast and any gift tips.
                        if (addToCarResponseData.getCheckGoodsStockResult() != null)
                            ToastUtils.showMessageToast(activity, addToCarResponseData.getCheckGoodsStockResult().getReminder());
                        else {
                            //显示后端存在的一些提示
                            if (StringUtils.isBlank(addToCarResponseData.getAlertContent())) {
                                // A blank alertContent counts as a plain success. Gift tips, if
                                // present, are posted 1900 ms after the success toast.
                                ToastUtils.showCenterToast(activity, activity.getString(R.string.added_to_cart_successfully));
                                String freeGiftTips = addToCarResponseData.getFreeGiftTips();
                                List<String> giftSkuPicList = addToCarResponseData.getGiftSkuPicList();
                                if (!StringUtils.isBlank(freeGiftTips)) {
                                    new Handler().postDelayed(() -> showGiftTips(freeGiftTips, giftSkuPicList), 1900);
                                }
                            } else {
                                // A non-blank alertContent is shown as a warning instead of the
                                // success toast, and gift tips are not shown in that case.
                                ToastUtils.showWarnToast(activity, addToCarResponseData.getAlertContent());
                            }

                        }
                        StatisticUtil.goodsCarStatistic(statisticParams, "2415", skuOrgId);
                        // Falls back to shop id 0 when the goods detail carries no shop info.
                        long shopId = goodsDetailData.getShopInfo() != null ? goodsDetailData.getShopInfo().getShopId() : 0L;
                        // The analytics item uses the requested quantity, not any server-adjusted
                        // one. It always uses the standard price, whether the shown price came
                        // from a flash-sale, single-goods or delivery-specific price.
                        FireItemCarData fireItemCarData = new FireItemCarData();
                        fireItemCarData.setShopId(shopId);
                        fireItemCarData.setBrandName(goodsDetailData.getGoodsDetail().getBrandName());
                        fireItemCarData.setItemId(skuOrgId);
                        fireItemCarData.setPrice(goodsDetailData.getGoodsDetail().getStandardPrice());
                        fireItemCarData.setQty(quantity);
                        fireItemCarData.setItemName(goodsDetailData.getGoodsDetail().getGoodsName());
                        fireItemCarData.setEggSku(goodsDetailData.getGoodsDetail().getEggSku());
                        fireItemCarData.setOeNumber(goodsDetailData.getGoodsDetail().getOeNumberSingle());
                        fireItemCarData.setBrandSku(goodsDetailData.getGoodsDetail().getBrandSku());
                        fireItemCarData.setThirdCategoryNameBuried(goodsDetailData.getGoodsDetail().getThirdCategoryNameBuried());

                        FireBaseStatisticUtils.addCarStatistic(fireItemCarData, statisticParams != null ? statisticParams.get("sourcePage") : null);
                        FacebookPixelStatisticUtils.addCarStatistic(quantity, goodsDetailData.getGoodsDetail().getStandardPrice(), skuOrgId, goodsDetailData.getGoodsDetail().getGoodsName());
                        UxCamUtil.addToCar(quantity, goodsDetailData.getGoodsDetail().getStandardPrice(), goodsDetailData.getGoodsDetail().getGoodsName());
                    }
                } else if ("-2".equals(code)) {
                    // Codes "-2" and "-3" show the same contact-customer-service toast.
                    ToastUtils.showMessageToast(activity, activity.getString(R.string.contact_customer_service));

                } else if ("-3".equals(code)) {
                    ToastUtils.showMessageToast(activity, activity.getString(R.string.contact_customer_service));

                } else if ("20049033".equals(code)) {
                    // Codes "20049033" and "20049034" show the server's own message.
                    ToastUtils.showMessageToast(activity, response.body().getMessage());

                } else if ("20049034".equals(code)) {
                    ToastUtils.showMessageToast(activity, response.body().getMessage());

                } else if ("9001".equals(code)) {
                    // The purchase-limit toast is the limit text, the server's num, and the times
                    // text, joined with spaces.
                    ToastUtils.showMessageToast(activity, activity.getString(R.string.limit_sales_tips) + " " + response.body().getData().getNum() + " " + activity.getString(R.string.tian_xing_gou_ma_ci_shu));

                } else if ("10001".equals(code)) {
                    // Out-of-stock code: reloads stock using the same shop-type split as show(),
                    // so availableStock and the shown quantity are clamped again. The reload uses
                    // the goods detail's SKU id, which is the one onAddToCartClick passes in.
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.out_of_stock));
                    if (goodsDetailData.getShopInfo() != null && goodsDetailData.getShopInfo().getShopType() == 2) {
                        loadShopStock(goodsDetailData.getGoodsDetail().getSkuOrgId());
                    } else {
                        loadAvailableStock(goodsDetailData.getGoodsDetail().getSkuOrgId());
                    }
                } else if ("20047000".equals(code)) {
                    // Verification code: opens ShopVerificationActivity with type "addCar" and,
                    // when data is present, the server's verified status. This sheet is handed
                    // over through a static setter and is not dismissed here.
                    Intent intent2 = new Intent(activity, ShopVerificationActivity.class);
                    if (response.body().getData() != null) {
                        intent2.putExtra("status", response.body().getData().getVerified());
                    }
                    intent2.putExtra("type", "addCar");
                    ShopVerificationActivity.setDialog(dialog);
                    activity.startActivity(intent2);

                } else {
                    // Any other code shows the server's message and leaves the sheet open.
                    ToastUtils.showMessageToast(activity, response.body().getMessage());
                }
            }
        });
    }

    // Called from the delayed Handler post after a successful add, with the server's tips text and
    // gift picture list.
    private static void showGiftTips(String tips, List<String> giftSkuPicList) {
        GiftToastUtil.showGiftToast(tips, giftSkuPicList);
    }


    // Scans the promotions in order and returns the level list of the first one that has any
    // levels, or null when none does. Callers call this again each time instead of keeping a copy.
    private List<PromotionLevelData> getPromotionLevels() {
        List<PromotionLevelData> promotionLevelDataList = null;
        if (goodsDetailData.getPromotionList() != null && goodsDetailData.getPromotionList().size() > 0) {
            for (GoodsDetailData.PromotionListBean promotionListBean : goodsDetailData.getPromotionList()) {
                if (promotionListBean.getPromotionLevelList() != null && promotionListBean.getPromotionLevelList().size() > 0) {
                    promotionLevelDataList = promotionListBean.getPromotionLevelList();
                    break;
                }
            }
        }
        return promotionLevelDataList;
    }

    // Returns the last index whose qty threshold is at or below quantity, 0 when no threshold
    // matches, and -1 when there are no tiers. For example, with thresholds 1, 5 and 10, quantity
    // 7 gives 1 and quantity 12 gives 2. Quantity 0 gives 0.
    private int findPromotionLevelIndex(int quantity) {
        List<PromotionLevelData> promotionLevelDatas = getPromotionLevels();
        if (GLListUtil.isEmpty(promotionLevelDatas)) return -1;
        int selectedIndex = 0;
        for (int i = 0; i < promotionLevelDatas.size(); i++) {
            if (quantity >= promotionLevelDatas.get(i).getQty()) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    // Tapping the already-selected tier does nothing. The tier's qty is checked against
    // availableStock for a shop of type 2, or when the delivery type cannot be chosen. Otherwise
    // it is accepted unchecked. For example, with stock 3 a tier of 5 toasts out-of-stock and
    // changes nothing.
    private void onPromotionItemClick(List<PromotionLevelData> promotionLevelDatas, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (promotionLevelDatas.get(i).isSelect()) return;
        if (goodsDetailData.getShopInfo() != null && goodsDetailData.getShopInfo().getShopType() == 2) {
            if (availableStock < promotionLevelDatas.get(i).getQty()) {
                ToastUtils.showWarnToast(activity, activity.getString(R.string.out_of_stock));
                return;
            }

        } else {
            if (!goodsDetailData.isCanSelectDeliveryType()) {
                if (availableStock < promotionLevelDatas.get(i).getQty()) {
                    ToastUtils.showWarnToast(activity, activity.getString(R.string.out_of_stock));
                    return;
                }
            }

        }

        // The highlight is not set from the tapped index i. refreshPromotionSelection recomputes
        // it from the new quantity text.
        selectedQuantity = promotionLevelDatas.get(i).getQty();
        quantityText.setText(promotionLevelDatas.get(i).getQty() + "");
        refreshPromotionSelection();
    }

    // Unparseable text, or a value of 1 or less, leaves everything as it is. This button therefore
    // never lowers the quantity below 1, and a 0 set by the stock loaders stays 0.
    private void decreaseQuantity(View view) {
        int quantity;
        try {
            quantity = Integer.parseInt(quantityText.getText().toString().trim());
        } catch (Exception e) {
            return;
        }

        if (quantity <= 1) return;

        quantity--;
        quantityText.setText(quantity + "");
        refreshPromotionSelection();
        // The minus background turns gray when the result reaches 1, for example after going from
        // 2 to 1.
        if (Integer.parseInt(quantityText.getText().toString().trim()) == 1) {
            minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
        } else {
            minusButton.setBackgroundResource(R.drawable.bg_minus_background);
        }
    }

    // When the delivery type can be chosen and the shop is not type 2, the quantity rises with no
    // stock or 9999 limit. In the other case it stops at 9999, at availableStock with an
    // out-of-stock toast, and, for goodsType 1 after the flash sale has started, at canBuyQuantity
    // with a limit toast.
    private void increaseQuantity(int goodsType, View view) {
        int quantity;
        try {
            quantity = Integer.parseInt(quantityText.getText().toString().trim());
        } catch (Exception e) {
            return;
        }
        //可以选择配送方式时，不需要判断是否超过库存
        if (goodsDetailData.isCanSelectDeliveryType() && (goodsDetailData.getShopInfo() == null || goodsDetailData.getShopInfo().getShopType() != 2)) {
            quantity++;
            quantityText.setText(quantity + "");
            refreshPromotionSelection();
            // Starting from 0, a quantity that the stock loaders can set, one tap gives 1 and the
            // minus background stays gray.
            if (Integer.parseInt(quantityText.getText().toString().trim()) == 1) {
                minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
            } else {
                minusButton.setBackgroundResource(R.drawable.bg_minus_background);
            }

        } else {
            // 9999 matches the four-digit limit of the typed-quantity popup.
            if (quantity == 9999) return;
            // For example, with availableStock 4, a tap at quantity 4 only toasts. A shop that
            // allows out-of-stock buying stored 9999, so there the 9999 check applies first.
            if (quantity >= availableStock) {
                ToastUtils.showWarnToast(activity, activity.getString(R.string.out_of_stock));
                return;
            }

            if (goodsType == 1) {
                // Before the flash-sale start timestamp, the canBuyQuantity limit does not apply.
                // After it, with canBuyQuantity 2, a tap at 2 shows the limit toast and no
                // increment.
                if (System.currentTimeMillis() > goodsDetailData.getFlashSaleGoodsDetail().getStartTimeStamp()) {
                    if (quantity >= goodsDetailData.getFlashSaleGoodsDetail().getCanBuyQuantity()) {
                        ToastUtils.showMessageToast(activity, activity.getString(R.string.limit_sales_tips) + " " + goodsDetailData.getFlashSaleGoodsDetail().getCanBuyQuantity() + " " + activity.getString(R.string.tian_xing_gou_ma_ci_shu));
                    } else {
                        quantity++;
                        quantityText.setText(quantity + "");
                        refreshPromotionSelection();
                        if (Integer.parseInt(quantityText.getText().toString().trim()) == 1) {
                            minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
                        } else {
                            minusButton.setBackgroundResource(R.drawable.bg_minus_background);
                        }
                    }
                } else {
                    quantity++;
                    quantityText.setText(quantity + "");
                    refreshPromotionSelection();
                    if (Integer.parseInt(quantityText.getText().toString().trim()) == 1) {
                        minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
                    } else {
                        minusButton.setBackgroundResource(R.drawable.bg_minus_background);
                    }
                }

            } else if (goodsType == 2) {
                // goodsType 2 and the other types increment the same way. Only goodsType 1 has the
                // extra purchase limit.
                quantity++;
                quantityText.setText(quantity + "");
                refreshPromotionSelection();
                if (Integer.parseInt(quantityText.getText().toString().trim()) == 1) {
                    minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
                } else {
                    minusButton.setBackgroundResource(R.drawable.bg_minus_background);
                }
            } else {
                quantity++;
                quantityText.setText(quantity + "");
                refreshPromotionSelection();
                if (Integer.parseInt(quantityText.getText().toString().trim()) == 1) {
                    minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
                } else {
                    minusButton.setBackgroundResource(R.drawable.bg_minus_background);
                }
            }
        }
    }

    private void onAddToCartClick(View view) {
        String nQuantity = quantityText.getText().toString().trim();
        // Text "0" is what the stock loaders leave when nothing can be bought, so the tap is
        // ignored.
        if ("0".equals(nQuantity)) return;
        EggStatistics.setIgnoreIds(view.getId());
        if (!goodsDetailData.isCanSelectDeliveryType()) {
            // The quantity sent is parsed from quantityText at tap time. The delivery type is sent
            // only when the buyer can choose it.
            addToCart(Integer.parseInt(quantityText.getText().toString().trim()), goodsDetailData.getGoodsDetail().getSkuOrgId(), null);
        } else {
            addToCart(Integer.parseInt(quantityText.getText().toString().trim()), goodsDetailData.getGoodsDetail().getSkuOrgId(), deliveryType);
        }
    }

    private void onQuantityClick(View view) {
        // Opens the typing popup bound to the same quantity view.
        showQuantityEditor(quantityText);
    }

    // Changes only the popup's field, never quantityText. Blank text is ignored, the value stops
    // at 1, and the minus icon turns gray below 2.
    private static void decrementText(EditText dgEtShow, ImageView dgIvMinus, View view1) {
        String str = dgEtShow.getText().toString().trim();
        if (StringUtils.isBlank(str)) return;
        int i = Integer.parseInt(dgEtShow.getText().toString().trim());
        if (i > 1) {
            i--;
            dgEtShow.setText(i + "");
            if (Integer.parseInt(dgEtShow.getText().toString().trim()) < 2) {
                dgIvMinus.setBackgroundResource(R.drawable.bg_minus_background_gray);
            } else {
                dgIvMinus.setBackgroundResource(R.drawable.bg_minus_background);
            }
        }
    }

    // There is no stock check here; confirmQuantity applies it. The stop at 9999 matches the
    // field's four-digit length filter.
    private static void incrementText(EditText dgEtShow, ImageView dgIvMinus, View view1) {
        String str = dgEtShow.getText().toString().trim();
        if (StringUtils.isBlank(str)) return;
        int i = Integer.parseInt(dgEtShow.getText().toString().trim());
        if (i == 9999) return;
        i++;
        dgEtShow.setText(i + "");
        if (Integer.parseInt(dgEtShow.getText().toString().trim()) < 2) {
            dgIvMinus.setBackgroundResource(R.drawable.bg_minus_background_gray);
        } else {
            dgIvMinus.setBackgroundResource(R.drawable.bg_minus_background);
        }
    }

    // Blank text or a value below 1 is rejected, and the popup stays open. Otherwise the typed
    // value is clamped, committed to quantityText with a tier refresh, and then the keyboard is
    // hidden and the popup closed.
    private void confirmQuantity(EditText dgEtShow, int goodsType, TextView quantityText, AlertDialog dgDialog, View view1) {
        String str = dgEtShow.getText().toString().trim();
        if (StringUtils.isBlank(str)) return;
        if (Integer.parseInt(dgEtShow.getText().toString()) < 1) return;

        //可以选择配送方式时，不需要判断是否超过库存
        if (goodsDetailData.getShopInfo() != null && goodsDetailData.getShopInfo().getShopType() == 2 || !goodsDetailData.isCanSelectDeliveryType()) {
            // Reached when the shop is type 2 or the delivery type cannot be chosen, because &&
            // binds before ||. For example, with stock 3 a typed 8 toasts and becomes "3". A stock
            // of 0 or below makes the field "0", and that 0 is committed below.
            if (availableStock < Integer.parseInt(dgEtShow.getText().toString())) {
                ToastUtils.showWarnToast(activity, activity.getString(R.string.out_of_stock));
                dgEtShow.setText(String.valueOf(Math.max(availableStock, 0)));
            }
        }

        // When any delivery-specific price exists, the flash-sale limit is skipped and the typed
        // value is committed as is.
        if (goodsDetailData.getGoodsDetail().getSalesPrice2Hour() != null || goodsDetailData.getGoodsDetail().getSalesPrice4Hour() != null || goodsDetailData.getGoodsDetail().getSalesPriceNextDay() != null) {
            quantityText.setText(dgEtShow.getText().toString());
            refreshPromotionSelection();
            selectedQuantity = Integer.parseInt(dgEtShow.getText().toString());
        } else {
            if (goodsType == 1) {
                // For example, with canBuyQuantity 5 a typed 9 commits 5 to both the shown text
                // and selectedQuantity.
                if (Integer.parseInt(dgEtShow.getText().toString()) > goodsDetailData.getFlashSaleGoodsDetail().getCanBuyQuantity()) {
                    quantityText.setText(goodsDetailData.getFlashSaleGoodsDetail().getCanBuyQuantity() + "");
                    refreshPromotionSelection();
                    selectedQuantity = goodsDetailData.getFlashSaleGoodsDetail().getCanBuyQuantity();
                } else {
                    quantityText.setText(dgEtShow.getText().toString());
                    refreshPromotionSelection();
                    selectedQuantity = Integer.parseInt(dgEtShow.getText().toString());
                }
            } else {
                quantityText.setText(dgEtShow.getText().toString());
                refreshPromotionSelection();
                selectedQuantity = Integer.parseInt(dgEtShow.getText().toString());
            }
        }
        KeyBordUtil.hideSoftKey(activity, dgEtShow);
        dgDialog.dismiss();
    }

    // Discards the typed value and leaves quantityText unchanged.
    private void cancelQuantity(EditText dgEtShow, AlertDialog dgDialog, View view1) {
        KeyBordUtil.hideSoftKey(activity, dgEtShow);
        dgDialog.dismiss();
    }

    // Builds a popup whose field starts with the current quantity text, fully selected, and is
    // limited to four digits. The keyboard is forced open through the window's soft-input mode and
    // the input method manager. goodsType is read once when the popup opens and is used by the OK
    // handler.
    private void showQuantityEditor(TextView quantityText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view1 = View.inflate(activity, R.layout.dialog_goods, null);
        EditText dgEtShow = view1.findViewById(R.id.dg_et_show);
        TextView dgTvOk = view1.findViewById(R.id.dg_tv_ok);
        TextView dgTvCancel = view1.findViewById(R.id.dg_tv_cancel);
        LinearLayout dgLlPlus = view1.findViewById(R.id.dg_ll_plus);
        LinearLayout dgLlMinus = view1.findViewById(R.id.dg_ll_minus);
        ImageView dgIvMinus = view1.findViewById(R.id.dg_iv_minus);
        //最多修改到四位数
        InputFilter[] filter4 = new InputFilter[1];
        filter4[0] = new InputFilter.LengthFilter(4);
        dgEtShow.setFilters(filter4);
        builder.setView(view1);

        builder.setCancelable(true);
        AlertDialog dgDialog = builder.create();

        dgEtShow.setText(quantityText.getText().toString().trim());
        Window in = dgDialog.getWindow();

        in.setBackgroundDrawableResource(android.R.color.transparent);
        dgDialog.show();
        // The width is applied after show(), using 300 dp converted to pixels by SystemUtil.
        WindowManager.LayoutParams lp = in.getAttributes();
        lp.width = SystemUtil.dp2px(300);
        in.setAttributes(lp);

        dgEtShow.selectAll();
        dgEtShow.setFocusable(true);
        dgEtShow.setFocusableInTouchMode(true);
        dgEtShow.requestFocus();

        in.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(dgEtShow, 0);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Parses the seeded text to choose the minus icon: gray for 1 or 0, normal from 2 up.
        if (Integer.parseInt(dgEtShow.getText().toString().trim()) < 2) {
            dgIvMinus.setBackgroundResource(R.drawable.bg_minus_background_gray);
        } else {
            dgIvMinus.setBackgroundResource(R.drawable.bg_minus_background);
        }

        int goodsType = goodsDetailData.getGoodsType();

        dgLlMinus.setOnClickListener(view2 -> decrementText(dgEtShow, dgIvMinus, view2));
        dgLlPlus.setOnClickListener(view2 -> incrementText(dgEtShow, dgIvMinus, view2));
        dgTvOk.setOnClickListener(view12 -> confirmQuantity(dgEtShow, goodsType, quantityText, dgDialog, view12));
        dgTvCancel.setOnClickListener(view12 -> cancelQuantity(dgEtShow, dgDialog, view12));
    }

    private void showGoodsDetailGuide(int carNum) {
        // The guide opens only when the stored boolean is true, and the flag is not cleared here.
        // The cart count is passed as a string extra and marginLeft as an int extra.
        boolean hasGuide = MMKVUtils.getBoolean("showGoodsDetailGuide");
        if (!hasGuide) return;

        Intent intent = new Intent(activity, GuideGoodsDetailActivity.class);
        intent.putExtra("carNum", carNum + "");
        intent.putExtra("marginLeft", marginLeft);
        activity.startActivity(intent);

    }

    //刷新阶梯价选择
    @SuppressLint("NotifyDataSetChanged")
    private void refreshPromotionSelection() {
        // Marks exactly one tier as selected, the one findPromotionLevelIndex picks for the shown
        // quantity, clears the others, and redraws the whole list. When there are no tiers or the
        // text does not parse, the flags are left as they were. For example, tiers 1, 5 and 10
        // with text "12" select the third tier.
        if (GLListUtil.isEmpty(getPromotionLevels())) return;
        int quantity;
        try {
            quantity = Integer.parseInt(quantityText.getText().toString().trim());
        } catch (Exception e) {
            return;
        }

        int selectedIndex = findPromotionLevelIndex(quantity);

        if (selectedIndex == -1) return;
        for (PromotionLevelData promotionLevelData : getPromotionLevels()) {
            promotionLevelData.setSelect(false);
        }
        getPromotionLevels().get(selectedIndex).setSelect(true);
        if (priceListAdapter != null) {
            priceListAdapter.notifyDataSetChanged();
        }
    }

    // Fetches general stock for the SKU. A network failure only hides the loading overlay. A
    // missing body or a non-200 code closes the sheet. On success the stock row is shown and
    // availableStock is stored, then the quantity is clamped to it.
    public void loadAvailableStock(long skuOrgId) {
        activity.showLoadingDialog();
        Call<ApiResponse<AvailableStockData>> call = ServiceProvider.getApiService().getAvailableStock(skuOrgId);
        call.enqueue(new ApiCallback<ApiResponse<AvailableStockData>>() {
            @Override
            public void onFailure(Call<ApiResponse<AvailableStockData>> call, Throwable t) {
                super.onFailure(call, t);
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<AvailableStockData>> call, Response<ApiResponse<AvailableStockData>> response) {
                super.onResponse(call, response);
                activity.dismissLoading();

                if (response.body() != null && "200".equals(response.body().getCode())) {
                    AvailableStockData availableStockData = response.body().getData();
                    stockLayout.setVisibility(View.VISIBLE);

                    availableStock = availableStockData.getAvailableStock();
                    // With zero stock, the add button is grayed, the stock number gets its alert
                    // color, and the quantity becomes 0. onAddToCartClick ignores that 0 and
                    // decreaseQuantity cannot lower it.
                    if (availableStock == 0) {
                        addToCartButton.setBackgroundResource(R.drawable.bg_gray);
                        stockText.setTextColor(Color.parseColor("#E51C23"));
                        stockText.setText(String.valueOf(availableStock));
                        quantityText.setText(String.valueOf(availableStock));
                        refreshPromotionSelection();
                        minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
                    } else {
                        stockText.setText(String.valueOf(availableStock));
                        stockText.setTextColor(activity.getResources().getColor(R.color.black_ff333333));
                        // A quantity at or above stock is set to the stock value. For example,
                        // stock 3 and quantity 5 give "3". An equal value is rewritten unchanged.
                        if (Integer.parseInt(quantityText.getText().toString()) >= availableStock) {
                            quantityText.setText(String.valueOf(availableStock));
                            refreshPromotionSelection();
                            selectedQuantity = (int) availableStock;
                        }
                    }
                    // When stock is zero or less, the tier list is hidden so no tier can be
                    // tapped.
                    if (availableStock <= 0) {
                        promotionLayout.setVisibility(View.GONE);
                    }
                } else {
                    dialog.dismiss();
                }
                activity.dismissLoading();

            }
        });
    }

    // Fetches shop stock for the SKU, with the same failure handling as loadAvailableStock. A
    // stock of -1 hides the stock row. When the shop allows buying out of stock, availableStock
    // becomes 9999. Otherwise the row stays visible, shows the real count, and the quantity is
    // clamped to that count.
    public void loadShopStock(long skuOrgId) {
        activity.showLoadingDialog();
        Call<ApiResponse<AvailableStockData>> call = ServiceProvider.getApiService().getShopAvailableStock(skuOrgId);
        call.enqueue(new ApiCallback<ApiResponse<AvailableStockData>>() {
            @Override
            public void onFailure(Call<ApiResponse<AvailableStockData>> call, Throwable t) {
                super.onFailure(call, t);
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<AvailableStockData>> call, Response<ApiResponse<AvailableStockData>> response) {
                super.onResponse(call, response);
                activity.dismissLoading();
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    AvailableStockData availableStockData = response.body().getData();

                    availableStock = availableStockData.getAvailableStock();
                    // For -1 with out-of-stock buying allowed, the quantity becomes 1 and the
                    // limit 9999. For -1 without it, the quantity becomes 0, the buttons are
                    // grayed, and availableStock stays -1, so the tier list is hidden further
                    // down.
                    if (availableStock == -1) {
                        stockLayout.setVisibility(View.GONE);
                        if (availableStockData.isCanBuyOutOfStock()) {
                            availableStock = 9999;
                            stockText.setText(String.valueOf(0));
                            quantityText.setText(String.valueOf(1));
                            refreshPromotionSelection();

                        } else {
                            //不可以超限购买时
                            stockText.setTextColor(Color.parseColor("#E51C23"));
                            stockText.setText(String.valueOf(0));
                            quantityText.setText(String.valueOf(0));
                            refreshPromotionSelection();
                            addToCartButton.setBackgroundResource(R.drawable.bg_gray);
                            minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
                        }

                    } else {
                        stockLayout.setVisibility(View.VISIBLE);
                        stockText.setTextColor(activity.getResources().getColor(R.color.black_ff333333));
                        stockText.setText(String.valueOf(availableStock));

                        // For a real count of 0, the quantity becomes 1 when out-of-stock buying
                        // is allowed, or 0 with grayed buttons when it is not.
                        if (availableStock == 0) {
                            if (availableStockData.isCanBuyOutOfStock()) {
                                quantityText.setText("1");
                                refreshPromotionSelection();

                            } else {
                                quantityText.setText(String.valueOf(availableStock));
                                refreshPromotionSelection();
                                addToCartButton.setBackgroundResource(R.drawable.bg_gray);
                                minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
                            }

                        }
                        //可以超限购买时
                        if (availableStockData.isCanBuyOutOfStock()) {
                            // The real count stays on screen while the in-memory limit becomes
                            // 9999. For example, a shop showing 2 still lets the plus button go
                            // past 2.
                            availableStock = 9999;
                        } else {
                            if (Integer.parseInt(quantityText.getText().toString()) >= availableStock) {
                                quantityText.setText(String.valueOf(availableStock));
                                refreshPromotionSelection();
                                selectedQuantity = (int) availableStock;
                            }
                        }
                    }

                    // Only a limit that is still 0 or -1 reaches this hide, because the allowed
                    // cases were replaced by 9999.
                    if (availableStock <= 0) {
                        promotionLayout.setVisibility(View.GONE);
                    }
                } else {
                    dialog.dismiss();
                }
                activity.dismissLoading();

            }
        });
    }

    public boolean isDialogShowing() {
        // Reads the dialog created by the most recent show(), so show() must have run once.
        return dialog.isShowing();
    }

    public void setMarginLeft(int marginLeft) {
        // Only takes effect for guide screens opened by later successful adds.
        this.marginLeft = marginLeft;
    }

    // Each call resets selectedQuantity and deliveryType and builds a new full-width Dialog
    // anchored at the bottom of the screen. The quantity text is not reset to 1: it starts with
    // the text of the freshly inflated layout, which is trimmed and then parsed to choose the
    // minus background. Stock loading, the unit price and the click listeners are set after the
    // dialog is shown.
    @SuppressLint("NotifyDataSetChanged")
    public void show() {
        selectedQuantity = 1;
        deliveryType = null;
        dialog = new Dialog(activity, R.style.StandardPriceBottomSheetDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.layout_goods_detail_dialog, null);
        addToCartButton = root.findViewById(R.id.tv_add_2_shopping_cart);
        minusButton = root.findViewById(R.id.tv_minus);
        TextView plusButton = root.findViewById(R.id.tv_plus);
        TextView unitFen = root.findViewById(R.id.unit_fen);
        quantityText = root.findViewById(R.id.tv_quantity);
        promotionLayout = root.findViewById(R.id.ll_volume_price);
        RecyclerView priceRecyclerView = root.findViewById(R.id.rv_volume_price);
        TextView volumePriceTitle = root.findViewById(R.id.volume_price_title);
        volumePriceTitle.setText(activity.getString(R.string.stock) + ":");
        stockText = root.findViewById(R.id.tv_stock);
        stockLayout = root.findViewById(R.id.ll_stock);

        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_white_top_corners);

        //设置宽高和位置
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        params.width = displayMetrics.widthPixels; // 全宽
        params.gravity = Gravity.BOTTOM; // 底部
        window.setAttributes(params);
        dialog.show();
        int goodsType = goodsDetailData.getGoodsType();

        quantityText.setText(quantityText.getText().toString().trim());
        // When tiers exist, the unit price view is hidden and the first tier is selected
        // regardless of the quantity. The adapter is built on that same list, so setSelect flags
        // decide which row is highlighted. Taps go through onPromotionItemClick.
        if (getPromotionLevels() != null) {
            //展示阶梯价
            unitFen.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.VISIBLE);
            List<PromotionLevelData> promotionLevelDatas = getPromotionLevels();
            for (PromotionLevelData promotionLevelData : promotionLevelDatas) {
                promotionLevelData.setSelect(false);
            }
            promotionLevelDatas.get(0).setSelect(true);
            priceListAdapter = new AddCartUnitPriceListAdapter(R.layout.item_add_cart_unit_price, promotionLevelDatas);
            priceRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            priceRecyclerView.setAdapter(priceListAdapter);
            priceListAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onPromotionItemClick(promotionLevelDatas, baseQuickAdapter, view, i));
        } else {
            unitFen.setVisibility(View.VISIBLE);
            promotionLayout.setVisibility(View.GONE);
        }

        if (Integer.parseInt(quantityText.getText().toString().trim()) == 1) {
            minusButton.setBackgroundResource(R.drawable.bg_minus_background_gray);
        } else {
            minusButton.setBackgroundResource(R.drawable.bg_minus_background);
        }

        //加载可用库存
        if (goodsDetailData.getShopInfo() != null && goodsDetailData.getShopInfo().getShopType() == 2) {
            // Shop type 2 always loads shop stock. Other shops load general stock only when the
            // delivery type cannot be chosen. When it can be chosen, no stock is fetched and
            // availableStock keeps its earlier value, but the stock limits do not apply in that
            // case.
            loadShopStock(goodsDetailData.getGoodsDetail().getSkuOrgId());
        } else if (!goodsDetailData.isCanSelectDeliveryType()) {
            stockLayout.setVisibility(View.VISIBLE);
            loadAvailableStock(goodsDetailData.getGoodsDetail().getSkuOrgId());
        }

        // Without a choice of delivery type, goodsType 1 shows the flash-sale special price, 2 the
        // single-goods special price, and any other type the standard price.
        if (!goodsDetailData.isCanSelectDeliveryType()) {
            if (goodsType == 1) {
                ComponentUtil.setPrice(unitFen, activity, goodsDetailData.getFlashSaleGoodsDetail().getSpecialPrice());
            } else if (goodsType == 2) {
                ComponentUtil.setPrice(unitFen, activity, goodsDetailData.getSingleGoodsDetail().getSpecialPrice());
            } else {
                ComponentUtil.setPrice(unitFen, activity, goodsDetailData.getGoodsDetail().getStandardPrice());
            }

        } else if (goodsDetailData.getGoodsDetail().getSalesPrice4Hour() != null || goodsDetailData.getGoodsDetail().getSalesPrice2Hour() != null || goodsDetailData.getGoodsDetail().getSalesPriceNextDay() != null) {
            // With a choice of delivery type, the price and deliveryType come from the case
            // matching the expected delivery type. If none matches, deliveryType stays null and
            // the unit price view is not filled here.
            if (goodsDetailData.getGoodsDetail().getExpectedDeliveryType() == GLConstant.TWO_HOUR) {
                ComponentUtil.setPrice(unitFen, activity, goodsDetailData.getGoodsDetail().getSalesPrice2Hour());
                deliveryType = GLConstant.TWO_HOUR;
            }
            if (goodsDetailData.getGoodsDetail().getExpectedDeliveryType() == GLConstant.FOUR_HOUR) {
                ComponentUtil.setPrice(unitFen, activity, goodsDetailData.getGoodsDetail().getSalesPrice4Hour());
                deliveryType = GLConstant.FOUR_HOUR;
            }
            if (goodsDetailData.getGoodsDetail().getExpectedDeliveryType() == GLConstant.NEXT_DAY) {
                ComponentUtil.setPrice(unitFen, activity, goodsDetailData.getGoodsDetail().getSalesPriceNextDay());
                deliveryType = GLConstant.NEXT_DAY;
            }
        }

        minusButton.setOnClickListener(this::decreaseQuantity);

        // goodsType is read once per show() and decides the limits in increaseQuantity.
        plusButton.setOnClickListener(view -> increaseQuantity(goodsType, view));

        addToCartButton.setOnClickListener(this::onAddToCartClick);

        quantityText.setOnClickListener(this::onQuantityClick);
    }

}
