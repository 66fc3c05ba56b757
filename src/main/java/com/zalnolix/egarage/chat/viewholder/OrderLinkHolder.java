/*
 * Renders a chat message that carries an order: a product image, an order number line and a styled
 * view button, and asks for order availability when tapped. inflateContentView looks up the views
 * and bindContentView fills them from the message's order attachment. onItemClick then reads the
 * attachment that bindContentView stored in a field, so a click only has order data after a bind
 * that found a non-null attachment.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.SystemUtil;

public class OrderLinkHolder extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase {
    private ImageView img_goods;
    private TextView tv_order;
    /**
     * Set on each bind and read later by onItemClick, which gets no message of its own to read
     * from.
     */
    private OrderAttachMent attachment;


    public OrderLinkHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (OrderAttachMent) message.getAttachment();
        GlideUtils.loadImage(context, img_goods, attachment.getOrderImg(), R.drawable.ic_default);
        // The order number follows the localized prefix with no separator added here.
        tv_order.setText(context.getString(R.string.order_num) + attachment.getOrderNum());

    }

    @Override
    protected void inflateContentView() {
        img_goods = (ImageView) view.findViewById(R.id.img_goods);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        TextView tv_view = (TextView) view.findViewById(R.id.tv_view);
        // Gives the view button a rounded-corner background built from two colors and a 4dp size.
        // It is set once at inflation rather than on every bind because it does not depend on the
        // message.
        tv_view.setBackground(CornerUtils.getShapeCorner(Color.parseColor("#FFFFFF"), SystemUtil.dp2px(4.0F), Color.parseColor("#ec6d20")));
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_sell_order;
    }

    @Override
    protected void onItemClick() {
       new RequestUtil(context, attachment.getOrderId()).availableOrder();
    }
}
