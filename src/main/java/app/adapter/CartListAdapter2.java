/*
 * Renders each cart entry of one ItemListBean as a list row and forwards taps to two listener
 * interfaces. The constructor captures the bean's cart list once, getCount sizes the list from it,
 * and getView builds a row per position from the CartListBean there. Each row shows prices, a
 * discount rate, up to three promotion labels, material badges, quantity and selection state.
 * Quantity controls report to CartActionListener, while long presses and the detail link report to
 * CartLongClickListener, each with the current tabIndex and the row position. Promotion labels
 * lead to a shop page or a web page through openPromotion.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.model.CartListBean;
import com.zalnolix.egarage.model.ItemListBean;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;
import java.util.Random;

import listener.CartActionListener;
import listener.CartLongClickListener;

public class CartListAdapter2 extends BaseAdapter {

    private final Context context;
    private final CartActionListener quantityListener;
    private final CartLongClickListener longClickListener;
    private final List<CartListBean> cartList;
    private final ItemListBean itemListBean;
    /**
     * Tab this adapter reports in callbacks; it stays 0 until setTabIndex is called and is read
     * when a click happens, not when the row is built.
     */
    private int tabIndex;
    /**
     * Holds the price tip view of the most recently built row, because each getView call reassigns
     * it.
     */
    private TextView priceTipView;

    public CartListAdapter2(Context context, CartActionListener listener, ItemListBean itemListBean, CartLongClickListener clickListener){
        this.context = context;
        this.quantityListener = listener;
        this.longClickListener = clickListener;
        this.itemListBean = itemListBean;
        // The cart list reference is kept for the adapter's whole life; getCount and getView read
        // it directly, so it must not be null.
        cartList = itemListBean.getCartList();
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the optional views below have their visibility
        // set in both branches of each check.
        View view = View.inflate(context, R.layout.layout_cart_list_adapter2, null);
        LinearLayout updown_layout = (LinearLayout) view.findViewById(R.id.updown_layout);
        ImageView select_iv = (ImageView) view.findViewById(R.id.select_iv);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView item_name = (TextView) view.findViewById(R.id.item_name);
        TextView item_price = (TextView) view.findViewById(R.id.item_price);
        TextView update_down_tv = (TextView) view.findViewById(R.id.update_down_tv);
        TextView count = (TextView) view.findViewById(R.id.count);
        TextView update_up_tv = (TextView) view.findViewById(R.id.update_up_tv);
        RelativeLayout layout_content = view.findViewById(R.id.layout_content);
        TextView listPriceTv = view.findViewById(R.id.listPriceTv);
        ImageView promotionFrameImg = view.findViewById(R.id.promotionFrameImg);
        TextView discountPriceTv = view.findViewById(R.id.discountPriceTv);
        TextView discountRateTv = view.findViewById(R.id.discountRateTv);
        priceTipView = view.findViewById(R.id.priceTipTv);
        TextView cartPriceTipTv = view.findViewById(R.id.cartPriceTipTv);
        LinearLayout activityLayout = view.findViewById(R.id.activityLayout);
        TextView activityTitleOne = view.findViewById(R.id.activityTitleOne);
        TextView activityTitleTwo = view.findViewById(R.id.activityTitleTwo);
        TextView activityTitleThree = view.findViewById(R.id.activityTitleThree);

        TextView brandSkuTv = view.findViewById(R.id.brandSkuTv);
        TextView materialType = view.findViewById(R.id.material_type);
        TextView materialTv = view.findViewById(R.id.material_tv);

        FrameLayout materialLayout = view.findViewById(R.id.material_layout);
        ImageView materialImg = view.findViewById(R.id.material_img);
        TextView itemDetail = view.findViewById(R.id.itemDetail);

        // The struck-through list price and the discount rate appear only when a list price
        // exists; without one, both are hidden even if a discount is set.
        if (cartList.get(position).getListPrice() != null) {
            listPriceTv.setVisibility(View.VISIBLE);
            TextPaint paint = listPriceTv.getPaint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ComponentUtil.setPrice(listPriceTv, context, cartList.get(position).getListPrice());

            // The discount is a fraction that is scaled by 100. For 0.15, a formatted 15.00 loses
            // its trailing .00 and the label reads -15%. A value formatted as 12.50 keeps its
            // decimals as -12.50%. A rate of zero or below hides the label.
            double rate = cartList.get(position).getShowDiscount();
            if(rate > 0) {
                discountRateTv.setVisibility(View.VISIBLE);
                DecimalUtils decimal = new DecimalUtils(2);
                String discount = decimal.format(rate * 100);
                if (discount.endsWith(".00")){
                    discount = discount.substring(0, discount.length() - 3);
                }
                discountRateTv.setText("-" + discount + "%");
            } else {
                discountRateTv.setVisibility(View.GONE);
            }
        } else {
            listPriceTv.setVisibility(View.GONE);
            discountRateTv.setVisibility(View.GONE);
        }
        List<ActivityData> promotionList = cartList.get(position).getPromotionList();
        if(GLListUtil.isEmpty(promotionList)){
            activityLayout.setVisibility(View.GONE);
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            // Only the first three promotions get a label, so with five promotions the last two
            // are never shown. The branches cover more than two, exactly two, and exactly one
            // promotion.
            if(promotionList.size()>2){
                activityTitleOne.setVisibility(View.VISIBLE);
                activityTitleTwo.setVisibility(View.VISIBLE);
                activityTitleThree.setVisibility(View.VISIBLE);
                activityTitleOne.setText(promotionList.get(0).getActivityLabel());
                activityTitleTwo.setText(promotionList.get(1).getActivityLabel());
                activityTitleThree.setText(promotionList.get(2).getActivityLabel());
            }else if(promotionList.size()>1){
                activityTitleOne.setVisibility(View.VISIBLE);
                activityTitleTwo.setVisibility(View.VISIBLE);
                activityTitleThree.setVisibility(View.GONE);
                activityTitleOne.setText(promotionList.get(0).getActivityLabel());
                activityTitleTwo.setText(promotionList.get(1).getActivityLabel());
            } else {
                activityTitleOne.setVisibility(View.VISIBLE);
                activityTitleTwo.setVisibility(View.GONE);
                activityTitleThree.setVisibility(View.GONE);
                activityTitleOne.setText(promotionList.get(0).getActivityLabel());
            }
        }

        // Only the first price tip is shown; any further entries are ignored.
        if (!GLListUtil.isEmpty(cartList.get(position).getCartItemPriceTips())) {
            cartPriceTipTv.setVisibility(View.VISIBLE);
            cartPriceTipTv.setText(cartList.get(position).getCartItemPriceTips().get(0));
        } else {
            cartPriceTipTv.setVisibility(View.GONE);
        }
        // Listeners are set on all three titles even when some are hidden. Each handler reads a
        // fixed index of promotionList, and a GONE title cannot receive taps, so a click only
        // arrives when that index exists.
        activityTitleOne.setOnClickListener(view1 -> onPromotionOneClick(promotionList, view1));
        activityTitleTwo.setOnClickListener(view1 -> onPromotionTwoClick(promotionList, view1));
        activityTitleThree.setOnClickListener(view1 -> onPromotionThreeClick(promotionList, view1));

        // A positive per-unit after-discount price switches the row to discount mode with a
        // normal-weight price. Zero or a negative value falls to the else branch, which bolds the
        // standard price and shows the price change tip only if it has text.
        if (cartList.get(position).getAfterDiscountPerPrice() > 0) {
            priceTipView.setVisibility(View.GONE);
            item_price.setTextColor(context.getResources().getColor(2131100412));
            item_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            //显示折后价格, 不显示价格下方提示内容
            discountPriceTv.setVisibility(View.VISIBLE);
            DecimalUtils decimal = new DecimalUtils(2);
            String price = decimal.format(cartList.get(position).getAfterDiscountPerPrice());
            // The formatted price is prefixed with the currency symbol and a space, then inserted
            // into a string resource template.
            discountPriceTv.setText(String.format(context.getString(2131755987), GLConstant.CURRENCY_SYMBOL + " " + price));

        } else {
            item_price.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
            item_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            discountPriceTv.setVisibility(View.GONE);
            //更新价格提示内容
            if (StringUtils.isBlank(cartList.get(position).getPriceChangeTips())) {
                priceTipView.setVisibility(View.GONE);
            } else {
                priceTipView.setVisibility(View.VISIBLE);
                priceTipView.setText(cartList.get(position).getPriceChangeTips());
            }
        }

        //品牌SKU展示
        if (cartList.get(position).isShowBrandSkuIcon()) {
            brandSkuTv.setVisibility(View.VISIBLE);
            brandSkuTv.setText(cartList.get(position).getBrandSku());
        } else {
            brandSkuTv.setVisibility(View.GONE);
        }
        //材质样式
        if (!StringUtils.isBlank(cartList.get(position).getLocalMaterialTypeLabel())) {
            materialType.setVisibility(View.VISIBLE);
            // Material type 1 selects one badge background, and every other value, including 0,
            // selects the second; the same test picks the icon for the material number below.
            if (cartList.get(position).getMaterialType() == 1) {
                materialType.setBackgroundResource(2131231628);
            } else {
                materialType.setBackgroundResource(2131231623);
            }
            materialType.setText(cartList.get(position).getLocalMaterialTypeLabel());
        } else {
            materialType.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(cartList.get(position).getMaterialNumberLabel())) {
            materialLayout.setVisibility(View.VISIBLE);
            if (cartList.get(position).getMaterialType() == 1) {
                materialImg.setImageResource(2131231098);
            } else {
                materialImg.setImageResource(2131231097);
            }
            materialTv.setText(cartList.get(position).getMaterialNumberLabel());
        } else {
            materialLayout.setVisibility(View.GONE);
        }

        // The increase control's background depends only on whether the quantity is exactly 1, so
        // quantities of 0 and 2 get the same background.
        if (cartList.get(position).getGoodsQuantity()==1){
            update_up_tv.setBackgroundResource(2131231208);
        }else {
            update_up_tv.setBackgroundResource(2131231207);
        }

        // Tapping the content opens the goods detail. A long press goes to the long-click listener
        // and returns true, which consumes the event so the tap handler does not also run.
        layout_content.setOnClickListener(view12 -> openGoodDetail(position, view12));
        layout_content.setOnLongClickListener(v -> onItemLongClick(position, layout_content, v));

        // A holiday-shop item shows its own icon whatever its selection flag says; selection state
        // is shown only for other items.
        if (cartList.get(position).isHolidayShopCommodity()) {
            select_iv.setBackgroundResource(2131230995);
        } else if (cartList.get(position).isSelectStatus()) {
            select_iv.setBackgroundResource(R.drawable.ic_select_clicked);
        } else {
            select_iv.setBackgroundResource(R.drawable.ic_select_normal);

        }
        String goodsImg = cartList.get(position).getGoodsImg();
        GlideUtils.loadImage(context, iv_pic, goodsImg, R.drawable.ic_default);
        ComponentUtil.setPrice(item_price, context, cartList.get(position).getStandardPrice());

        item_name.setText(cartList.get(position).getGoodsName());
        // The int quantity is turned into text by concatenation, since passing an int to setText
        // would be read as a resource id.
        String quantity = cartList.get(position).getGoodsQuantity() + "";
        count.setText(quantity);

        // All four quantity controls call the same onChildClick, so the listener tells them apart
        // by the view passed in.
        updown_layout.setOnClickListener(view1 -> onItemLayoutClick(position, updown_layout, view1));
        update_down_tv.setOnClickListener(view13 -> onDecreaseClick(position, update_down_tv, view13));
        update_up_tv.setOnClickListener(view14 -> onIncreaseClick(position, update_up_tv, view14));
        count.setOnClickListener(view15 -> onQuantityClick(position, count, view15));
        // The detail link reports through the long-click listener, with the content layout as the
        // view, making the same call a long press makes.
        itemDetail.setOnClickListener(view16 -> onItemDetailClick(position, layout_content, view16));

        // The frame overlay is shown only for a non-blank URL. Here the loader's last argument is
        // a color value, not the drawable id used for the goods image.
        if(!StringUtils.isBlank(cartList.get(position).getPromotionFrameUrl()))  {
            promotionFrameImg.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, promotionFrameImg, cartList.get(position).getPromotionFrameUrl(), context.getResources().getColor(2131099810));
        } else {
            promotionFrameImg.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Chooses where a promotion label leads. When productRange is 1 and the promotion lists shop
     * ids, one id is picked at random, so repeated taps may open different shops; a positive id
     * opens the shop detail screen with isBanner false. Any other case, including a picked id of
     * 0, hands the activity URL to UIHelper.go2Web.
     */
    private void openPromotion(ActivityData activityData){
        long shopId = 0L;
        if (activityData.getProductRange() == 1 && activityData.getShopIdList()!= null && !activityData.getShopIdList().isEmpty()) {
            Random random = new Random();
            shopId = activityData.getShopIdList().get(random.nextInt(activityData.getShopIdList().size()));
        }
        if (shopId > 0){
            Intent intent = new Intent(context, EggShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("isBanner", false);
            context.startActivity(intent);
        } else {
            UIHelper.go2Web(context, activityData.getActivityUrl());
        }
    }

    /**
     * Each handler opens the promotion at a fixed index that matches the title it is attached to.
     */
    private void onPromotionOneClick(List<ActivityData> promotionList, View view) {
        openPromotion(promotionList.get(0));
    }
    private void onPromotionTwoClick(List<ActivityData> promotionList, View view) {
        openPromotion(promotionList.get(1));
    }
    private void onPromotionThreeClick(List<ActivityData> promotionList, View view) {
        openPromotion(promotionList.get(2));
    }

    /**
     * Opens goods detail using the row's SKU org id converted to text, plus its vehicle model id
     * and OE number.
     */
    private void openGoodDetail(int position, View view){

        UIHelper.gotoGoodDetailActivity(context,cartList.get(position).getSkuOrgId()+"",cartList.get(position).getVehicleModelId(),cartList.get(position).getOeNumber());
    }

    private boolean onItemLongClick(int position, RelativeLayout layout_content, View v) {
        longClickListener.onChildLongClick(tabIndex, position, layout_content);
        return true;
    }

    /**
     * onChildClick receives the current tabIndex, the position captured when the row was built,
     * and the specific view that was tapped.
     */
    private void onItemLayoutClick(int position, LinearLayout updown_layout, View view1) {
        quantityListener.onChildClick(tabIndex, position, updown_layout);
    }

    private void onDecreaseClick(int position, TextView update_down_tv, View view13) {
        quantityListener.onChildClick(tabIndex, position, update_down_tv);
    }

    private void onIncreaseClick(int position, TextView update_up_tv, View view14) {
        quantityListener.onChildClick(tabIndex, position, update_up_tv);
    }

    private void onQuantityClick(int position, TextView count, View view15) {
        quantityListener.onChildClick(tabIndex, position, count);
    }

    private void onItemDetailClick(int position, RelativeLayout ll_content, View v) {
        longClickListener.onChildLongClick(tabIndex, position, ll_content);
    }
}
