/*
 * Binds return and exchange orders to an expandable list. Each group row shows the shop, the
 * fulfilling shop, the creation time and the return type. A group's children are its order items
 * plus one extra footer row showing the total and a button. Tapping an item opens
 * ApplyProductDetailActivity for its order. The footer button calls confirmReturnOrder with a
 * loading dialog shown during the request, then shows a success dialog when the response code is
 * "200". The constructor prepares showLine flags before any row is bound.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.change.ApplyProductDetailActivity;
import com.zalnolix.egarage.http.bean.ReturnOrRefundChildrenBean;
import com.zalnolix.egarage.http.bean.ReturnOrRefundGroupBean;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 退货退款记录列表adapter
 */
public class ReturnOrRefundAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The constructor loops over this list and each order's items, so both must be non-null when
     * the adapter is created, even though getGroupCount itself tolerates a null list.
     */
    private final List<ReturnOrRefundGroupBean> orders;
    /**
     * Two-decimal formatter shared by the item price and the footer total.
     */
    private final DecimalUtils priceFormat;
    /**
     * Built lazily by the first showLoading call and reused by later calls.
     */
    private LoadingDialog loadingDialog;

    public ReturnOrRefundAdapter(Context context,
                                 List<ReturnOrRefundGroupBean> orders) {
        this.context = context;
        this.orders = orders;

        priceFormat = new DecimalUtils(GLConstant.DECIMAL_TWO);
        // For each order, the first item with special goods tag 1 gets showLine set, and the break
        // stops the search. For example, items tagged [0, 1, 1] mark only index 1, and
        // getChildView later shows the divider under that row alone.
        for(int i = 0;i<orders.size();i++){
            ReturnOrRefundGroupBean returnOrRefundGroupBean = orders.get(i);

            for(ReturnOrRefundChildrenBean returnOrRefundChildrenBean:returnOrRefundGroupBean.getOrderItems()){
                //只要有一个是活动商品，就展示下边的商品合计，下面所有visible为GONE
                if(1 == returnOrRefundChildrenBean.getSpecialGoodsTag()){
                    returnOrRefundChildrenBean.setShowLine(true);
                    break;
                }
            }
        }
    }

    private void openDetail(ReturnOrRefundGroupBean order, View view) {
        Intent intent = new Intent(context, ApplyProductDetailActivity.class);
        // The numeric order id is turned into a String by concatenation, so the detail screen
        // receives it as a string extra alongside the return type.
        intent.putExtra("saleReturnOrderId",order.getSaleReturnOrderId()+"");
        intent.putExtra("returnType",order.getReturnType());
        context.startActivity(intent);
    }

    private void onApplyClicked(ReturnOrRefundGroupBean data,View view){
        // This is the footer button's path: it only forwards the order id to submitApply.
        submitApply(data.getSaleReturnOrderId());
    }

    @Override
    public int getGroupCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ReturnOrRefundChildrenBean> productList = null;
        // One child is added for the footer. Three items give 4 children with the footer at
        // position 3, and a null items list still gives 1 child, the footer alone.
        int productCount = 0;
        if (orders != null && null != (productList = orders.get(groupPosition).getOrderItems())) {
            productCount = productList.size();
        }
        // footer行+1
        return ++productCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Valid only for item positions. The footer position is one past the end of the items
        // list.
        return orders.get(groupPosition).getOrderItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The last child position is the footer (type 1); all others are items (type 0). With 3 items,
     * childPosition 3 gives 3 + 1 == 4, so it is type 1. Separate types keep item and footer
     * layouts from being recycled into each other.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // footer type为1
        return getChildrenCount(groupPosition) == childPosition + 1 ? 1 : 0;
    }

    @Override
    public int getChildTypeCount() {
        // Must stay equal to the number of distinct values getChildType returns, 0 and 1.
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ReturnGroupHolder holder = null;
        if (convertView == null) {
            holder = new ReturnGroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_order_top, parent, false);
            holder.dateText = convertView.findViewById(R.id.tv_time);
            holder.typeText = convertView.findViewById(R.id.tv_type);
            holder.shopLogo = convertView.findViewById(R.id.iv_shop_icon);
            holder.shopNameText = convertView.findViewById(R.id.tv_shop_name);
            holder.fulfillText = convertView.findViewById(R.id.tv_fulfill_by);
            convertView.setTag(holder);
        } else {
            holder = (ReturnGroupHolder) convertView.getTag();
        }

        ReturnOrRefundGroupBean order = orders.get(groupPosition);
        if (null != order) {
            GlideUtils.loadImageCircle(context, holder.shopLogo, order.getShopLogo(), R.drawable.ic_shop_head_normal,
                    context.getResources().getColor(R.color.colorE7E7E7));
            holder.shopNameText.setText(order.getShopName());
            // A blank fulfilling shop name hides the line. Otherwise the name is put into the
            // format string with a leading space.
            if(StringUtils.isBlank(order.getFulfillByShopName())){
                holder.fulfillText.setVisibility(View.GONE);
            }else{
                holder.fulfillText.setVisibility(View.VISIBLE);
                holder.fulfillText.setText(String.format(context.getResources().getString(R.string.lbl_fulfill_by)," " +  order.getFulfillByShopName()));
            }

            // The creation time is parsed as GMT and reformatted; a null result is shown as empty
            // text.
            String time = DateFormatUtil.parseFormatGMTDate(order.getCreateTime());
            holder.dateText.setText(time == null ? "" : time);
            String type = order.getReturnType();

            // Only these two return types set the label; any other type leaves the label text
            // unchanged.
            if("RETURN_GOODS".equals(type)){
                holder.typeText.setText(context.getResources().getString(R.string.label_return_rights));
            }else if("RETURN_CHANGE".equals(type)){
                holder.typeText.setText(context.getResources().getString(R.string.label_change_rights));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReturnOrRefundGroupBean order = orders.get(groupPosition);
        int viewType = getChildType(groupPosition, childPosition);
        // Appended after the part-number label when no OE number exists.
        String oeNumberLabel = ":";
        switch (viewType) {
            case 0:
                ReturnChildHolder childHolder = null;
                if (convertView == null) {
                    childHolder = new ReturnChildHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_return_order_child, parent, false);
                    childHolder.thumbImage =convertView. findViewById(R.id.iv_logo);
                    childHolder.goodsNameText = convertView.findViewById(R.id.tv_name);
                    childHolder.priceText = convertView.findViewById(R.id.tv_price);
                    childHolder.quantityText = convertView.findViewById(R.id.tv_quantity);
                    childHolder.itemBackground = convertView.findViewById(R.id.rl_item);
                    childHolder.topSpacer = convertView.findViewById(R.id.v_line_top);

                    childHolder.promotionFrameImage = convertView.findViewById(R.id.iv_promotion_frame);
                    childHolder.brandSkuText = convertView.findViewById(R.id.tv_brand_sku);

                    childHolder.materialTypeText = convertView.findViewById(R.id.tv_material_type);
                    childHolder.materialNumberText = convertView.findViewById(R.id.tv_material_number);
                    childHolder.materialNumberFrame = convertView.findViewById(R.id.fl_material_number);
                    childHolder.materialNumberIcon = convertView.findViewById(R.id.iv_material_number);
                    //商品合计差价
                    childHolder.dividerLine = convertView.findViewById(R.id.v_line);

                    childHolder.oeLabelText = convertView.findViewById(R.id.tv_sku_label);
                    childHolder.oeNumberText = convertView.findViewById(R.id.tv_sku);

                    childHolder.specialGoodsFrame = convertView.findViewById(R.id.fl_special_goods);
                    childHolder.promotionContainer = convertView.findViewById(R.id.ll_promotion_container);
                    childHolder.promotionText1 = convertView.findViewById(R.id.tv_promotion_1);
                    childHolder.promotionText2 = convertView.findViewById(R.id.tv_promotion_2);

                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ReturnChildHolder) convertView.getTag();
                }


                // The background depends on position among the items. A single item gets the
                // single background. With 3 items, position 0 gets the first background, position
                // 2 the last, and position 1 plain white.
                if (order.getOrderItems().size() == 1) {
                    childHolder.itemBackground.setBackgroundResource(R.drawable.bg_single_item);
                } else {
                    if (childPosition == 0) {
                        childHolder.itemBackground.setBackgroundResource(R.drawable.bg_first_item);
                    } else if (childPosition == order.getOrderItems().size() - 1) {
                        childHolder.itemBackground.setBackgroundResource(R.drawable.bg_last_item);
                    } else {
                        childHolder.itemBackground.setBackgroundResource(R.color.white);
                    }
                }

                List<ReturnOrRefundChildrenBean> products = null;
                if (null != (products = order.getOrderItems())) {
                    ReturnOrRefundChildrenBean product = null;
                    if (null != (product = products.get(childPosition))) {
                        // Items not tagged 1 show the full set of attribute views. Tagged items
                        // show the special goods frame and hide all of those views. Each branch
                        // sets the visibility of every view it touches, so a recycled row does not
                        // keep the other branch's state.
                        if (product.getSpecialGoodsTag() != 1) {

                            // 品牌sku
                            if (product.isShowBrandSkuIcon()) {
                                childHolder.brandSkuText.setVisibility(View.VISIBLE);
                                childHolder.brandSkuText.setText(product.getBrandSku());
                            } else {
                                childHolder.brandSkuText.setVisibility(View.GONE);
                            }

                            List<ActivityData> promotionList = product.getPromotionList();
                            if (GLListUtil.isEmpty(promotionList)) { //活动和满额折都为空
                                childHolder.promotionContainer.setVisibility(View.GONE);
                            } else {
                                childHolder.promotionContainer.setVisibility(View.VISIBLE);
                                // At most two promotion names are shown: with 3 promotions, only
                                // entries 0 and 1 appear; with exactly 1, the second text is
                                // hidden.
                                if (promotionList.size() > 1) {
                                    childHolder.promotionText1.setVisibility(View.VISIBLE);
                                    childHolder.promotionText2.setVisibility(View.VISIBLE);
                                    childHolder.promotionText1.setText(promotionList.get(0).getActivityName());
                                    childHolder.promotionText2.setText(promotionList.get(1).getActivityName());
                                } else {
                                    childHolder.promotionText1.setVisibility(View.VISIBLE);
                                    childHolder.promotionText2.setVisibility(View.GONE);
                                    childHolder.promotionText1.setText(promotionList.get(0).getActivityName());
                                }
                            }

                            // 产品属性标签
                            if (!StringUtils.isBlank(product.getLocalMaterialTypeLabel())) {
                                childHolder.materialTypeText.setVisibility(View.VISIBLE);
                                // Material type 1 selects the inside background, and any other
                                // value selects the outside one. The number icon below follows the
                                // same rule.
                                if (product.getMaterialType() == 1) {
                                    childHolder.materialTypeText.setBackgroundResource(R.drawable.bg_tag_inside);
                                } else {
                                    childHolder.materialTypeText.setBackgroundResource(R.drawable.bg_tag_outside);
                                }
                                childHolder.materialTypeText.setText(product.getLocalMaterialTypeLabel());
                            } else {

                                childHolder.materialTypeText.setVisibility(View.GONE);
                            }

                            if (!StringUtils.isBlank(product.getMaterialNumberLabel())) {
                                childHolder.materialNumberFrame.setVisibility(View.VISIBLE);
                                if (product.getMaterialType() == 1) {
                                    childHolder.materialNumberIcon.setImageResource(R.drawable.ic_material_number_inside);
                                } else {
                                    childHolder.materialNumberIcon.setImageResource(R.drawable.ic_material_number_outside);
                                }
                                childHolder.materialNumberText.setText(product.getMaterialNumberLabel());
                            } else {
                                childHolder.materialNumberFrame.setVisibility(View.GONE);
                            }

                            if(!StringUtils.isBlank(product.getPromotionFrameUrl())) {
                                childHolder.promotionFrameImage.setVisibility(View.VISIBLE);
                                GlideUtils.loadImage(context,childHolder.promotionFrameImage,product.getPromotionFrameUrl(),
                                        context.getResources().getColor(R.color.color_value_1));
                            }else{
                                childHolder.promotionFrameImage.setVisibility(View.GONE);
                            }

                            // When an OE number exists, it is shown under its own label. Otherwise
                            // the part-number label plus ":" is shown with the brand SKU.
                            childHolder.oeLabelText.setVisibility(View.VISIBLE);
                            childHolder.oeNumberText.setVisibility(View.VISIBLE);
                            if (!StringUtils.isBlank(product.getOeNumber())) {
                                childHolder.oeLabelText.setText(context.getString(R.string.lbl_oe_number));
                                childHolder.oeNumberText.setText(product.getOeNumber());
                            } else {
                                childHolder.oeLabelText.setText(context.getString(R.string.three_block_part_number) + oeNumberLabel);
                                childHolder.oeNumberText.setText(product.getBrandSku());
                            }

                            childHolder.specialGoodsFrame.setVisibility(View.GONE);
                        } else {

                            childHolder.specialGoodsFrame.setVisibility(View.VISIBLE);

                            childHolder.brandSkuText.setVisibility(View.GONE);
                            childHolder.promotionContainer.setVisibility(View.GONE);
                            childHolder.materialTypeText.setVisibility(View.GONE);
                            childHolder.materialNumberFrame.setVisibility(View.GONE);
                            childHolder.promotionFrameImage.setVisibility(View.GONE);
                            childHolder.oeLabelText.setVisibility(View.GONE);
                            childHolder.oeNumberText.setVisibility(View.GONE);

                        }

                        // Reads the flag the constructor set on the first special item of the
                        // order.
                        if (product.isShowLine()) {
                            childHolder.dividerLine.setVisibility(View.VISIBLE);
                        } else {
                            childHolder.dividerLine.setVisibility(View.GONE);
                        }


                        String logo = product.getThumb();
                        GlideUtils.loadImage(context, childHolder.thumbImage, logo, R.drawable.ic_default);

                        // The price is the currency symbol, a space and the two-decimal formatted
                        // price.
                        childHolder.priceText.setText(GLConstant.CURRENCY_SYMBOL + " " + priceFormat.format(product.getPrice()));
                        int quantity = product.getQuantity();
                        childHolder.quantityText.setText("× " + quantity);
                        String goodsName = product.getGoodsName();
                        childHolder.goodsNameText.setText(goodsName != null ? goodsName : "");
                    }

                    // Set on every bind so the captured order matches the group this row now
                    // belongs to.
                    childHolder.itemBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openDetail(order, view);
                        }
                    });
                }

                break;
            case 1:
                ReturnFooterHolder footerHolder = null;
                if (convertView == null) {
                    footerHolder = new ReturnFooterHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_return_order_footer, parent, false);
                    footerHolder.footerPriceText = convertView.findViewById(R.id.tv_total_price);
                    footerHolder.viewDetailButton = convertView.findViewById(R.id.tv_button);
                    footerHolder.vatText = convertView.findViewById(R.id.tv_vat_Incl);
                    convertView.setTag(footerHolder);
                } else {
                    footerHolder = (ReturnFooterHolder) convertView.getTag();
                }

                ReturnOrRefundGroupBean group = orders.get(groupPosition);
                // The button submits the return confirmation for this group's order id.
                footerHolder.viewDetailButton.setOnClickListener(v -> onApplyClicked(group,v));

                //展示vat Incl 标签
                String vatincl = group.isShowVatIncl()?context.getString(R.string.lbl_vat_incl):"";
                // When VAT is shown, the bold total label is followed by a line break and the VAT
                // text at 0.9 scale. Otherwise an empty string is appended at scale 1, leaving
                // only the label.
                float proportion = group.isShowVatIncl()?0.9f:1;
                String incl = group.isShowVatIncl()?"\n":"";
                TextToolUtil.getBuilder(context.getString(R.string.total_amount) + incl).setBold().setForegroundColor(context.getResources().getColor(R.color.cc9c9c9))
                        .append(vatincl).setProportion(proportion).setForegroundColor(context.getResources().getColor(R.color.c333333)).into(footerHolder.vatText);
                // The footer shows the order-level amount, not a sum of the item prices.
                footerHolder.footerPriceText.setText(GLConstant.CURRENCY_SYMBOL  + " " + priceFormat.format(group.getOrderAmount()));
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Does nothing if showLoading has never run, so both request callbacks can call it
     * unconditionally.
     */
    public void dismissLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once from the adapter's context and kept for reuse.
     */
    public void showLoading() {
        if(loadingDialog == null) {
            LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(context);
            loadingBuilder.setMessage(context.getString(R.string.loading));
            loadingDialog = loadingBuilder.build();
        }
        // Any exception from show is caught and ignored, so submitApply still sends its request.
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Caches the group row views found in getGroupView.
     */
    static class ReturnGroupHolder {
        ImageView shopLogo;
        TextView shopNameText;
        TextView fulfillText;
        TextView dateText;
        TextView typeText;
    }

    /**
     * Caches every view of an item row, including those that only special or only non-special
     * items use.
     */
    static class ReturnChildHolder {
        ImageView thumbImage;
        TextView goodsNameText;
        TextView quantityText;
        TextView priceText;
        View topSpacer;
        View dividerLine;
        RelativeLayout itemBackground;

        ImageView promotionFrameImage;
        TextView brandSkuText;
        TextView materialTypeText;
        TextView materialNumberText;
        FrameLayout materialNumberFrame;
        ImageView materialNumberIcon;
        TextView oeLabelText;
        TextView oeNumberText;
        LinearLayout promotionContainer;
        TextView promotionText1;
        TextView promotionText2;

        FrameLayout specialGoodsFrame;
    }

    /**
     * Caches the footer's button, total and VAT label views.
     */
    static class ReturnFooterHolder {
        TextView viewDetailButton;
        TextView footerPriceText;
        TextView vatText;
    }

    //订单列表申请售后成功弹框
    public void showSuccessDialog(){
        // Builds a cancelable dialog from a custom layout. Confirm goes to the main activity, and
        // the check button goes to the main activity with index "2".
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = View.inflate(context, R.layout.dialog_apply_after_sale_result, null);
        TextView tvConfirm = v.findViewById(R.id.tv_confirm);
        TextView tvCheck = v.findViewById(R.id.tv_check);
        builder.setView(v);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toMainActivity(context);
            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toMainActivityIndex(context, "2");
            }
        });
    }

    // 售后申请
    public void submitApply(long orderId){
        // The loading dialog is shown before the call and dismissed in both callbacks. Only a
        // non-null body with code "200" opens the success dialog; any other response just closes
        // the loading dialog.
        showLoading();
        ServiceProvider.getApiService().confirmReturnOrder(orderId).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The base callback's failure handling runs before the loading dialog is
                // dismissed.
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                dismissLoading();
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    showSuccessDialog();
                }
            }
        });

    }
}
