/*
 * Renders a quotation order card showing the vehicles it covers, the number of part types, how
 * often quotes are sent and the sell order number, and opens a quotation page when tapped.
 * bindContentView stores the attachment in a field and returns early when the attachment or its
 * order data is missing. For that reason onItemClick repeats both null checks before building its
 * request. The card also supplies its own left-side bubble background through leftBackground.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.SupQuoOrderAttachment;
import com.zalnolix.egarage.chat.model.MsgQuotationOrderData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.StringUtils;

public class SupQuoOrderHolder extends MsgViewHolderBase {
    private TextView tv_quo_no;
    private TextView tv_car_brand;
    private TextView tv_parts;
    private TextView tv_send_time;
    /**
     * Kept between bind and click; it is null when the bound message had no attachment.
     */
    private SupQuoOrderAttachment attachment;

    public SupQuoOrderHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        attachment = (SupQuoOrderAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        if(attachment.getQuotationOrderData() == null){
            return;
        }
        StringBuilder brandText = new StringBuilder();
        // Joins the vehicles into one line. Each vehicle gives its brand name plus whichever of
        // the series, year/capacity and model names are not blank, each followed by a space, and
        // "、 " goes between vehicles but not after the last. For brand A with series S, followed
        // by brand B alone, the text is "A S 、 B ". An empty list leaves the text empty.
        if(!GLListUtil.isEmpty(attachment.getQuotationOrderData().getVehicleList())) {
            for (int i = 0; i < attachment.getQuotationOrderData().getVehicleList().size(); i++) {
                MsgQuotationOrderData.VehicleListBean vehicleListBean = attachment.getQuotationOrderData().getVehicleList().get(i);
                brandText.append(vehicleListBean.getVehicleBrandName()).append(" ");
                if (!StringUtils.isBlank(vehicleListBean.getVehicleSerialName())) {
                    brandText.append(vehicleListBean.getVehicleSerialName()).append(" ");
                }
                if (!StringUtils.isBlank(vehicleListBean.getVehicleYearCapacityName())) {
                    brandText.append(vehicleListBean.getVehicleYearCapacityName()).append(" ");
                }
                if (!StringUtils.isBlank(vehicleListBean.getVehicleModelName())) {
                    brandText.append(vehicleListBean.getVehicleModelName()).append(" ");
                }
                if (i != attachment.getQuotationOrderData().getVehicleList().size() - 1) {
                    brandText.append("、 ");
                }
            }
        }
        String sendText;
        int sendTime = attachment.getQuotationOrderData().getSendTime();
        // Maps the interval to a phrase. Values of 1 or less, including 0 and negatives, give the
        // always-send text, while 2 and 3 each have their own string. Larger values such as 5 are
        // inserted into the lately_per_x_days template.
        if (sendTime <= 1) {
            sendText = context.getString(R.string.always_send);
        } else if (sendTime == 2) {
            sendText = context.getString(R.string.every_two_days_send);
        } else if (sendTime == 3) {
            sendText = context.getString(R.string.every_three_days_send);
        } else {
            sendText = String.format(context.getString(R.string.lately_per_x_days), sendTime);
        }

        tv_car_brand.setText(brandText.toString());
        // Shows the part count, a space, then the localized type word.
        tv_parts.setText(attachment.getQuotationOrderData().getSendParts()+" "+ context.getString(R.string.type));
        tv_send_time.setText(sendText);
        tv_quo_no.setText(attachment.getQuotationOrderData().getSellOrderNo());
    }



    @Override
    protected void inflateContentView() {
        tv_quo_no = (TextView) view.findViewById(R.id.tv_quo_no);
        tv_car_brand = (TextView) view.findViewById(R.id.tv_car_brand);
        tv_parts = (TextView) view.findViewById(R.id.tv_parts);
        tv_send_time = (TextView) view.findViewById(R.id.tv_send_time);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_sup_quotation_order;
    }

    @Override
    protected int leftBackground() {
        // Supplies the drawable used as the bubble background when this message is shown on the
        // left side.
        return R.drawable.msg_confirm_quotation;
    }

    @Override
    protected void onItemClick() {
        if (attachment == null || attachment.getQuotationOrderData() == null) {
            return;
        }
        QuotationUtil util = new QuotationUtil();
        // Builds the query string from the chat confirmation id, so id 42 gives
        // "?quotationChatConfirmId=42". The query is passed to QuotationUtil.getQuotationUrl
        // together with the value 2.
        String param = "?quotationChatConfirmId=" + attachment.getQuotationOrderData().getChatConfirmId();
        util.getQuotationUrl(context, 2, param);
    }
}
