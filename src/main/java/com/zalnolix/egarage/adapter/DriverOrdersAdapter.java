/*
 * Lists a driver's sell orders in a RecyclerView built on UltimateViewAdapter. setData appends
 * each SellOrderListBean as a type-0 DriverOrderItem. onBindViewHolder binds type-0 rows through
 * the DriverOrderViewHolder made in onCreateItemViewHolder, which is given the click listener from
 * the constructor. The holder shows a thumbnail, goods name and order number. It shows the confirm
 * time only when it is non-zero and the quantity only when it is two or more. The row background
 * follows the bean's selection flag.
 */
package com.zalnolix.egarage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.OrderInfoData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LanguageUtils;
import app.click.ClickBinder;
import app.listener.ItemClickListener;

import java.util.List;

public class DriverOrdersAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, DriverOrdersAdapter.DriverOrderItem> {

    /**
     * Held for resource strings, Glide loads and the language check when formatting times.
     */
    private Activity context;

    public DriverOrdersAdapter(Activity context, ItemClickListener clickListener) {
        // The listener goes to the base class and is read back as itemClickListener when holders
        // are created.
        super(context, clickListener);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field decides the view type; a null item lets the base class choose.
        DriverOrderItem orderItem = getItem(position);

        if (orderItem != null) {
            return orderItem.type;
        }

        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        DriverOrderItem orderItem = getItem(position);

        switch (viewType) {
            // Order rows are bound without setFullSpan, unlike types 1, 2 and 3.
            case 0:
                DriverOrderViewHolder orderViewHolder = (DriverOrderViewHolder) holder;
                orderViewHolder.bind(position, orderItem.bean);
                break;

            case 1:
                setFullSpan(holder.itemView);
                // Type 1 is made full-span and passed to bindSection, whose body is empty.
                bindSection(holder, position);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }


    /**
     * Appends without clearing, so successive calls add rows after the existing ones.
     */
    public void setData(List<OrderInfoData.SellOrderListBean> orderListBeans) {
        for (OrderInfoData.SellOrderListBean bean : orderListBeans) {
            DriverOrderItem orderItem = new DriverOrderItem(0);
            orderItem.bean = bean;
            dataList.add(orderItem);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_order_driver, parent, false);
        // Every holder made here gets the adapter's itemClickListener.
        return new DriverOrderViewHolder(itemView, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public void bindSection(UltimateRecyclerviewViewHolder holder, int position) {

    }


    public class DriverOrderItem {
        public int type;
        public OrderInfoData.SellOrderListBean bean;

        DriverOrderItem(int type) {
            this.type = type;
        }
    }

    /**
     * An inner class so bind can use the adapter's Activity for resources and Glide.
     */
    private class DriverOrderViewHolder extends UltimateRecyclerviewViewHolder {

        private final RelativeLayout rowLayout;
        private final ImageView goodsImage;
        private final TextView goodsNameView;
        private final TextView orderNoView;
        private final TextView confirmTimeView;
        private final TextView quantityView;

        public DriverOrderViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            rowLayout = itemView.findViewById(R.id.item_layout);
            goodsImage = itemView.findViewById(R.id.img_order_goods);
            goodsNameView = itemView.findViewById(R.id.tv_item_name);
            orderNoView = itemView.findViewById(R.id.tv_order_no);
            confirmTimeView = itemView.findViewById(R.id.tv_confirm_time);
            quantityView = itemView.findViewById(R.id.tv_order_quantity);

            // The whole row layout is the click target, routed through ClickBinder to this holder.
            ClickBinder.bind(rowLayout, this);
        }

        public void bind(int position, OrderInfoData.SellOrderListBean bean) {
            // Records which row this recycled holder now shows.
            this.position = position;

            // Shows R.drawable.ic_default in place of the thumbnail when it is missing or fails to
            // load.
            GlideUtils.loadImage(context, goodsImage, bean.getThumb(), R.drawable.ic_default);

            goodsNameView.setText(bean.getGoodsName());
            orderNoView.setText(context.getResources().getString(R.string.order_no) + " " + bean.getSellOrderNo());

            // A zero timestamp hides the line with INVISIBLE rather than GONE, so the row keeps
            // its height. Otherwise the timestamp is formatted as a string, and the
            // LanguageUtils.isTai flag selects the format variant.
            if (bean.getConfirmTimeStamp() == 0) {
                confirmTimeView.setVisibility(View.INVISIBLE);
            } else {
                confirmTimeView.setVisibility(View.VISIBLE);
                confirmTimeView.setText(context.getString(R.string.order_time) + " " + DateForMateUtils.getDateFormat(String.valueOf(bean.getConfirmTimeStamp()), LanguageUtils.isTai(context)));
            }

            // A quantity of 0 or 1 is hidden. A quantity of 3 shows "3 " followed by the
            // order_itemnum string.
            if (bean.getQuantity() < 2) {
                quantityView.setVisibility(View.INVISIBLE);
            } else {
                quantityView.setVisibility(View.VISIBLE);
                quantityView.setText(bean.getQuantity() + " " + context.getResources().getString(R.string.order_itemnum));
            }

            // The background is set on every bind from isSelect. A change in selection shows only
            // once the bean is updated and the row rebound.
            if (bean.isSelect()) {
                rowLayout.setBackgroundResource(R.drawable.img_bg_order_selected);
            } else {
                rowLayout.setBackgroundResource(R.drawable.img_bg_order);
            }
        }

    }
}
