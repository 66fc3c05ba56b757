/*
 * Drives an expandable list of orders: each group row shows the shop, the order date and the
 * status, and each order's children are its item rows followed by one footer row. The footer holds
 * the total, a pay-or-review button, the shipping type and reorder. getChildrenCount adds one to
 * the item count and getChildType marks that last index as the footer, so getChildView binds
 * either an item holder or a footer holder. The constructor flags the first special-goods item of
 * every order before any row is bound. Clicks go through the private handlers to order detail,
 * payment, review or reorder, and every row reads the same bean list the caller passed in.
 */
package app.adapter;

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

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.ReviewActivity;
import com.zalnolix.egarage.http.bean.OrderItemBean;
import com.zalnolix.egarage.http.bean.OrderListBean;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list adapter: one group per order, its items as children and a footer row as the last child.
 */

public class OrderListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so the constructor's showLine flags are written into the
     * caller's own item beans.
     */
    private final List<OrderListBean> orderList;
    /**
     * One formatter built in the constructor and shared by item prices and footer totals.
     */
    private final DecimalUtils decimalUtils;
    public OrderListAdapter(Context context, List<OrderListBean> list) {
        this.context = context;
        this.orderList = list;

        decimalUtils = new DecimalUtils(GLConstant.DECIMAL_TWO);
        // Per order, sets showLine on only the first item whose special goods tag is 1, and the
        // break stops the scan there. Example: tags 0, 1, 1 give showLine true to the second item
        // only, and the third is left untouched.
        for (int i = 0; i < orderList.size(); i++) {
            List<OrderItemBean> orderItemBeans = orderList.get(i).getOrderItemList();
            for (OrderItemBean orderItemBean : orderItemBeans) {
                if (orderItemBean.getSpecialGoodsTag() == 1) {
                    orderItemBean.setShowLine(true);
                    break;
                }
            }
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition must be an item index below the item count; the footer index, one past the
        // last item, has no entry in this list.
        return orderList.get(groupPosition).getOrderItemList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        OrderListBean orderBean = orderList.get(groupPosition);
        List<OrderItemBean> items = orderBean.getOrderItemList();
        // Type 1 is the footer, which is always the last child, and type 0 is an item row; each
        // case inflates and binds its own holder.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case 0: {
                ItemViewHolder holder;
                // Inflates a fresh row when there is nothing to recycle or the recycled view
                // carries the other holder type, so a footer view is never bound as an item.
                if (view == null || !(view.getTag() instanceof ItemViewHolder)) {
                    holder = new ItemViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_activity_data, parent, false);
                    holder.skuImg = view.findViewById(R.id.iv_sku_img);
                    holder.skuName = view.findViewById(R.id.tv_sku_name);
                    holder.price = view.findViewById(R.id.tv_new_item_price);
                    holder.number = view.findViewById(R.id.tv_number);
                    holder.itemLay = view.findViewById(R.id.item_lay);
                    holder.divider = view.findViewById(R.id.divider);
                    holder.lineView = view.findViewById(R.id.divider1);
                    holder.surroundBg = view.findViewById(R.id.iv_items_product_surround_bg);
                    holder.brandSku = view.findViewById(R.id.tv_brand_sku_top);
                    holder.materialType = view.findViewById(R.id.tv_material_type_top);
                    holder.materialNumber = view.findViewById(R.id.tv_material_number_top);
                    holder.materialNumberLay = view.findViewById(R.id.fl_material_number_top);
                    holder.materialFlag = view.findViewById(R.id.iv_top_material_number);
                    holder.oeTitle = view.findViewById(R.id.tv_oe_top);
                    holder.oeNumber = view.findViewById(R.id.tv_oe_no_top);
                    holder.realNameLay = view.findViewById(R.id.fl_real_name_top);
                    holder.actLayout = view.findViewById(R.id.ll_act_layout);
                    holder.act1 = view.findViewById(R.id.tv_act1);
                    holder.act2 = view.findViewById(R.id.tv_act2);
                    holder.act3 = view.findViewById(R.id.tv_act3);
                    view.setTag(holder);
                } else {
                    holder = (ItemViewHolder) view.getTag();
                }
                // The item is read from the item list by childPosition, which is valid here
                // because the footer index never reaches this case.
                OrderItemBean item = items.get(childPosition);
                // Picks the row background by position among the items only, not the footer.
                // Example: with 3 items, index 0 gets the top box, 1 plain white and 2 the bottom
                // box, while a lone item gets the single box.
                if (orderList.get(groupPosition).getOrderItemList().size() == 1) {
                    holder.itemLay.setBackgroundResource(R.drawable.box_order_single);
                } else if (childPosition == 0){
                    holder.itemLay.setBackgroundResource(R.drawable.box_order_top);
                } else if (childPosition == orderList.get(groupPosition).getOrderItemList().size() - 1) {
                    holder.itemLay.setBackgroundResource(R.drawable.box_order_bottom);
                } else {
                    holder.itemLay.setBackgroundResource(R.color.white);
                }
                // Special goods show only the realNameLay block and hide the brand, material, OE,
                // promotion and frame views.
                if (item.getSpecialGoodsTag() == 1) {
                    holder.realNameLay.setVisibility(View.VISIBLE);
                    holder.brandSku.setVisibility(View.GONE);
                    holder.materialType.setVisibility(View.GONE);
                    holder.materialNumberLay.setVisibility(View.GONE);
                    holder.actLayout.setVisibility(View.GONE);
                    holder.oeTitle.setVisibility(View.GONE);
                    holder.oeNumber.setVisibility(View.GONE);
                    holder.surroundBg.setVisibility(View.GONE);
                } else {
                    // Every visibility is set again in this branch because a recycled row may come
                    // from a special item that had these views hidden.
                    if (item.isShowBrandSkuIcon()) {
                        holder.brandSku.setVisibility(View.VISIBLE);
                        holder.brandSku.setText(item.getBrandSku());
                    } else {
                        holder.brandSku.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(item.getLocalMaterialTypeLabel())) {
                        holder.materialType.setVisibility(View.VISIBLE);
                        // Material type 1 takes one badge background, and below it one flag image;
                        // every other material type takes the alternate pair.
                        if (item.getMaterialType() == 1) {
                            holder.materialType.setBackgroundResource(R.drawable.box_oringe_corner);
                        } else {
                            holder.materialType.setBackgroundResource(R.drawable.box_blue_corner);
                        }
                        holder.materialType.setText(item.getLocalMaterialTypeLabel());
                    } else {
                        holder.materialType.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(item.getMaterialNumberLabel())) {
                        holder.materialNumberLay.setVisibility(View.VISIBLE);
                        if (item.getMaterialType() == 1) {
                            holder.materialFlag.setImageResource(R.drawable.europe_flag);
                        } else {
                            holder.materialFlag.setImageResource(R.drawable.mia_flag);
                        }
                        holder.materialNumber.setText(item.getMaterialNumberLabel());
                    } else {
                        holder.materialNumberLay.setVisibility(View.GONE);
                    }

                    // With an OE number the row shows the OE title and number; otherwise the jpno
                    // title with a trailing colon is shown next to the brand SKU.
                    if (!StringUtils.isBlank(item.getOeNumber())) {
                        holder.oeTitle.setText(context.getString(R.string.oe_code));
                        holder.oeNumber.setText(item.getOeNumber());
                    } else {
                        holder.oeTitle.setText(context.getString(R.string.jpno) + ":");
                        holder.oeNumber.setText(item.getBrandSku());
                    }
                    List<ActivityData> activitiesBeans = item.getPromotionList();
                    if (GLListUtil.isEmpty(activitiesBeans)) {
                        holder.actLayout.setVisibility(View.GONE);
                    } else {
                        holder.actLayout.setVisibility(View.VISIBLE);
                        // Shows at most three promotion names, in list order. Example: 5
                        // promotions fill act1 to act3 with the first three, 2 promotions hide
                        // act3, and 1 promotion hides act2 and act3.
                        if (activitiesBeans.size() > 2) {
                            holder.act1.setVisibility(View.VISIBLE);
                            holder.act2.setVisibility(View.VISIBLE);
                            holder.act3.setVisibility(View.VISIBLE);
                            holder.act1.setText(activitiesBeans.get(0).getActivityName());
                            holder.act2.setText(activitiesBeans.get(1).getActivityName());
                            holder.act3.setText(activitiesBeans.get(2).getActivityName());
                        } else if (activitiesBeans.size() > 1) {
                            holder.act1.setVisibility(View.VISIBLE);
                            holder.act2.setVisibility(View.VISIBLE);
                            holder.act3.setVisibility(View.GONE);
                            holder.act1.setText(activitiesBeans.get(0).getActivityName());
                            holder.act2.setText(activitiesBeans.get(1).getActivityName());
                        } else {
                            holder.act1.setVisibility(View.VISIBLE);
                            holder.act2.setVisibility(View.GONE);
                            holder.act3.setVisibility(View.GONE);
                            holder.act1.setText(activitiesBeans.get(0).getActivityName());
                        }
                    }

                    // The promotion frame is loaded only when its URL is not blank, with the
                    // C6C6C6 color passed to the loader.
                    if (!StringUtils.isBlank(item.getPromotionFrameUrl())) {
                        holder.surroundBg.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(context, holder.surroundBg, item.getPromotionFrameUrl(), context.getResources().getColor(R.color.colorC6C6C6));
                    } else {
                        holder.surroundBg.setVisibility(View.GONE);
                    }
                    // The OE views are shown again here because the special-goods branch hides
                    // them on a row that may be recycled.
                    holder.oeTitle.setVisibility(View.VISIBLE);
                    holder.oeNumber.setVisibility(View.VISIBLE);
                    holder.realNameLay.setVisibility(View.GONE);
                }

                // Reads the flag the constructor set, so at most one item per order shows this
                // line.
                if (item.isShowLine()) {
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    holder.lineView.setVisibility(View.GONE);
                }
                double price = item.getStandardPrice();

                // The price is the currency symbol, a space, and the standard price run through
                // the shared formatter.
                holder.price.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(price));
                int number = item.getQuantity();
                holder.number.setText("× " + number);

                GlideUtils.loadImage(context, holder.skuImg, item.getThumb(), R.drawable.ic_default);
                String skuName = item.getGoodsName();
                // A null name is bound as an empty string so a recycled row never keeps the
                // previous item's name.
                holder.skuName.setText(null == skuName ? "" : skuName);

                // The lambda captures this order's bean, so a tap on any item of the order opens
                // the same order detail.
                holder.itemLay.setOnClickListener(v -> openOrderDetail(orderBean, v));
                // The divider is hidden under the last item of the order, the row just before the
                // footer.
                if (childPosition == items.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                FooterViewHolder holder;
                // Same recycling rule as the item case, keyed on FooterViewHolder.
                if (view == null || !(view.getTag() instanceof FooterViewHolder)) {
                    holder = new FooterViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_footer_order_list, parent, false);
                    holder.paidPrice = view.findViewById(R.id.tv_paid_product_price);
                    holder.paidPriceTitle = view.findViewById(R.id.tv_paid_product_price_title);
                    holder.propertySymbol = view.findViewById(R.id.tv_paid_propertysymbol);
                    holder.line1 = view.findViewById(R.id.line1);
                    holder.availableForLay = view.findViewById(R.id.ll_available_for_lay);
                    holder.processOrder = view.findViewById(R.id.tv_process_order);
                    holder.shippingMethodLay = view.findViewById(R.id.ll_shipping_method_lay);
                    holder.shippingMethod = view.findViewById(R.id.tv_shipping_method);
                    holder.vatMoney = view.findViewById(R.id.tv_vat_money);
                    holder.reorder = view.findViewById(R.id.tv_reorder);

                    view.setTag(holder);
                } else {
                    holder = (FooterViewHolder) view.getTag();
                }
                if (orderBean != null) {
                    // With the VAT flag on, the bold total label gets a line break and the
                    // incl_vat hint is appended in gray at 0.9 size. With it off, an empty hint is
                    // appended at size 1.0 and the label stays on one line.
                    String hintInc = orderBean.isShowVatIncl() ? context.getString(R.string.incl_vat) : "";
                    float proportion = orderBean.isShowVatIncl() ? 0.9f : 1.0f;
                    String hintBr = orderBean.isShowVatIncl() ? "\n" : "";
                    String hintTotal = context.getString(R.string.total) + hintBr;
                    TextToolUtil.getBuilder(hintTotal)
                            .setBold()
                             .setForegroundColor(context.getResources().getColor(R.color.color_545454))
                            .append(hintInc)
                            .setProportion(proportion)
                            .setForegroundColor(context.getResources().getColor(R.color.color_999999))
                            .into(holder.vatMoney);


                    // A missing order amount shows as a formatted zero instead of failing.
                    if (orderBean.getOrderAmount() == null) {
                        holder.paidPrice.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(0.00));
                    } else {
                        holder.paidPrice.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(orderBean.getOrderAmount().doubleValue()));
                    }
                    String paymentStatus = orderBean.getPayStatus();
                    // The button reads pay now only for orders pending payment with the online or
                    // pre-payment method. onPayOrReviewClick re-checks the same condition, so the
                    // label and the action agree.
                    if ("PENDING_PAYMENT".equals(paymentStatus)
                            && (orderBean.getPaymentMethod() == GLConstant.PAY_ONLINE || orderBean.getPaymentMethod() == GLConstant.PAY_PRE)) {
                        holder.processOrder.setVisibility(View.VISIBLE);
                        holder.processOrder.setText(context.getString(R.string.pay_now));
                    } else {
                        // Otherwise the button offers a review when canReview is 0 or 1; null or
                        // any other value hides it.
                        if (orderBean.getCanReview() != null
                                && (orderBean.getCanReview() == 0 ||orderBean.getCanReview() == 1)) {
                            holder.processOrder.setVisibility(View.VISIBLE);
                            holder.processOrder.setText(context.getString(R.string.write_review));
                        } else {
                            holder.processOrder.setVisibility(View.GONE);
                        }
                    }
                    // Maps the expected delivery type to one of three labels; any other type sets
                    // no text, so the view keeps what it already shows.
                    if (orderBean.getExpectedDeliveryType() == GLConstant.TWO_HOUR) {
                        holder.shippingMethod.setText(context.getString(R.string.two_hours));
                    } else if (orderBean.getExpectedDeliveryType() == GLConstant.FOUR_HOUR) {
                        holder.shippingMethod.setText(context.getString(R.string.four_hours));
                    } else if (orderBean.getExpectedDeliveryType() == GLConstant.NEXT_DAY) {
                        holder.shippingMethod.setText(context.getString(R.string.next_day));
                    }
                    // paymentStatus is captured at bind time and passed to the handler together
                    // with the bean.
                    holder.processOrder.setOnClickListener(v -> onPayOrReviewClick(paymentStatus, orderBean, v));
                    holder.reorder.setOnClickListener(v -> onReorderClick(orderBean, v));
                }
                break;
            }
            default:
                break;
        }

        return view;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The footer is the child whose index is one less than the children count. Example: an
        // order with 3 items has 4 children, so index 3 is type 1 and indexes 0 to 2 are type 0.
        if (getChildrenCount(groupPosition) == childPosition + 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getChildTypeCount() {
        // Must match the two values getChildType returns, 0 and 1, so the list keeps a separate
        // recycle pool for each.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the order list is empty.
        if (GLListUtil.isEmpty(orderList)) {
            return 0;
        }
        List<OrderItemBean> orderItemBeans = orderList.get(groupPosition).getOrderItemList();
        // Item count plus one footer; a null item list still yields 1, so the order shows its
        // footer alone.
        int count = (orderItemBeans != null ? orderItemBeans.size() : 0) + 1;
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null order list counts as zero groups.
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        // Reuses any recycled view by its tag alone, since every group row inflates the same
        // layout.
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_top_view_header_order_list, parent, false);
            holder.orderDate = view.findViewById(R.id.tv_order_no_date);
            holder.orderStatus = view.findViewById(R.id.tv_order_status);
            holder.shopLogo = view.findViewById(R.id.iv_head);
            holder.shopName = view.findViewById(R.id.tv_shop_name);
            holder.fulfillShopName = view.findViewById(R.id.tv_fulfill_shop_name);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        OrderListBean orderBean = orderList.get(groupPosition);
        if (orderBean != null) {
            // The shop logo is loaded as a circle, with popwindow_icon and the E7E7E7 color passed
            // to the loader.
            GlideUtils.loadImageCircle(context, holder.shopLogo, orderBean.getShopLogo(), R.drawable.popwindow_icon, context.getResources().getColor(R.color.colorE7E7E7));
            holder.shopName.setText(orderBean.getShopName());
            // The fulfilling shop line appears only when its name is not blank, and the name is
            // put into the fulfill_by_suffix format string with a leading space.
            if (!StringUtils.isBlank(orderBean.getFulfillByShopName())) {
                holder.fulfillShopName.setVisibility(View.VISIBLE);
                holder.fulfillShopName.setText(String.format(context.getResources().getString(R.string.fulfill_by_suffix),
                        " " + orderBean.getFulfillByShopName()));
            } else {
                holder.fulfillShopName.setVisibility(View.GONE);
            }
            // A creation time that yields no formatted date is shown as an empty string.
            String dateStr = DateFormatUtil.parseFormatGMTDate(orderBean.getCreateTime());
            holder.orderDate.setText(dateStr == null ? "" : dateStr);
            String status = orderBean.getOrderStatusShowName();
            holder.orderStatus.setText(status);
        }
        return view;
    }

    private void openOrderDetail(OrderListBean orderBean, View view) {
        // Opens the order detail screen for this order's sell order id.
        UIHelper.gotoOrderDetailActivity(context, orderBean.getSellOrderId());
    }

    /**
     * Handles the footer button. The pending-payment branch starts payment through RequestUtil,
     * and every other tap opens ReviewActivity for the order.
     */
    private void onPayOrReviewClick(String status, OrderListBean orderDetailBean, View view) {
        if ("PENDING_PAYMENT".equals(status)
                && (orderDetailBean.getPaymentMethod() == GLConstant.PAY_ONLINE || orderDetailBean.getPaymentMethod() == GLConstant.PAY_PRE)) {
            // Online payment through any channel but the SCB QR one asks for pay info.
            // Pre-payment, and online payment via that QR channel, ask for price info and also
            // pass the order number. A missing order amount is passed as zero on both paths, as
            // the footer shows it.
            double amount = orderDetailBean.getOrderAmount() == null ? 0.00 : orderDetailBean.getOrderAmount().doubleValue();
            if (orderDetailBean.getPaymentMethod() == GLConstant.PAY_ONLINE && orderDetailBean.getPaymentChannel() != GLConstant.SCB_QR_PAYMENT_CURRENT_OR_SAVINGS) {
                List<Long> orders = new ArrayList<>();
                orders.add(orderDetailBean.getSellOrderId());
                RequestUtil requestUtil = new RequestUtil(context, orders, amount);
                requestUtil.getPayInfo(orderDetailBean.isCanUpdatePaymentMethod() , "Order List Pay button", orderDetailBean.getPaymentMethod(),
                        orderDetailBean.getPaymentChannel());
                                            } else {
                ArrayList<String> orders = new ArrayList<>();
                orders.add(orderDetailBean.getSellOrderNo());
                ArrayList<Long> orderIds = new ArrayList<>();
                orderIds.add(orderDetailBean.getSellOrderId());
                RequestUtil util = new RequestUtil(context, orderIds, amount);
                util.setOrderNoList(orders);
                util.getPriceInfo(orderDetailBean.getPaymentMethod(), orderDetailBean.getPaymentChannel(),  "Order List Pay button",
                        orderDetailBean.isCanUpdatePaymentMethod(), orderDetailBean.getPaymentMethodChannelName());
            }
        } else {
            // Starts the review screen with entrance code 2 and the sell order id as a string.
            Intent intent = new Intent(context, ReviewActivity.class);
            intent.putExtra("reviewEntrance", 2);
            intent.putExtra("orderId", "" + orderDetailBean.getSellOrderId());
            // The review extra is true only when canReview is 2 and false for every other value.
            if (orderDetailBean.getCanReview() == 2) {
                intent.putExtra("review", true);
            } else {
                intent.putExtra("review", false);
            }
            context.startActivity(intent);
        }
    }

    private void onReorderClick(OrderListBean orderDetailBean, View view) {
        // Sends a reorder request for this order, with the sell order id converted to a string.
        RequestUtil requestUtil = new RequestUtil(context, orderDetailBean.getSellOrderId() + "");
        requestUtil.reOrder();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Item row views, looked up once per inflation and stored as the view's tag so a recycled row
     * skips the lookups.
     */
    static class ItemViewHolder {
        ImageView skuImg;
        TextView skuName;
        TextView price;
        TextView number;
        RelativeLayout itemLay;
        View divider;
        View lineView;
        ImageView surroundBg;
        TextView brandSku;
        TextView materialType;
        TextView materialNumber;
        FrameLayout materialNumberLay;
        ImageView materialFlag;
        TextView oeTitle;
        TextView oeNumber;
        FrameLayout realNameLay;
        LinearLayout actLayout;
        TextView act1;
        TextView act2;
        TextView act3;
    }

    /**
     * Footer row views, stored as the tag of the footer layout; the instanceof check in
     * getChildView tells them apart from item holders.
     */
    static class FooterViewHolder {
        TextView paidPrice;
        TextView paidPriceTitle;
        TextView propertySymbol;
        LinearLayout line1;
        LinearLayout availableForLay;
        TextView processOrder;
        TextView shippingMethod;
        TextView vatMoney;
        LinearLayout shippingMethodLay;
        TextView reorder;

    }

    /**
     * Group header views, stored as the tag of the header layout and read back on reuse.
     */
    static class GroupViewHolder {
        TextView orderDate;
        TextView orderStatus;
        ImageView shopLogo;
        TextView shopName;
        TextView fulfillShopName;
    }
}
