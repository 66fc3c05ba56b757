/*
 * Shows a customer-created quotation request as a chat card and opens its quotation page on tap.
 * It reuses the client_quo_item layout and the same field mapping as ClientQuoHolder, and adds a
 * title TextView set to the customer-apply string. bindContentView stores the
 * CustomerCreateQuoAttachment in a field that onItemClick later reads, so a tap builds a link only
 * after a bind has found quotation data. Both bubble sides use custom backgrounds:
 * msg_confirm_order on the left and nim_message_right_quo_bg on the right.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.CustomerCreateQuoAttachment;
import com.zalnolix.egarage.chat.model.MsgQuotationClientData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.QuotationUtil;

public class CustomerCreateQuoHolder extends MsgViewHolderBase {

    /**
     * Assigned only when the message has an attachment, so binding an attachment-less message
     * leaves the previous value in place. This is why onItemClick also checks
     * message.getAttachment().
     */
    private CustomerCreateQuoAttachment attachment;
    private TextView tv_title;
    private TextView tv_quo_no;
    private TextView tv_send_time;
    private TextView tv_delivery_time;
    private TextView tv_car_brand;
    private TextView tv_parts;

    public CustomerCreateQuoHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (CustomerCreateQuoAttachment) message.getAttachment();

        if (attachment.getQuotationOrderData() == null) {
            return;
        }

        // The title is set only after the data check, so a message lacking quotation data leaves
        // the title untouched.
        tv_title.setText(context.getString(R.string.customer_apply_quotation_order));

        String sendTime = "";
        int sendTimeValue = attachment.getQuotationOrderData().getSendTime();
        // Same buckets as ClientQuoHolder: 0 or 1 give the first string, 2 and 3 their own, and
        // e.g. 7 is formatted into send_time_four.
        if (sendTimeValue <= 1) {
            sendTime = context.getString(R.string.send_time_one);
            tv_send_time.setText(sendTime);
        } else if (sendTimeValue == 2) {
            sendTime = context.getString(R.string.send_time_two);
            tv_send_time.setText(sendTime);
        } else if (sendTimeValue == 3) {
            sendTime = context.getString(R.string.send_time_three);
            tv_send_time.setText(sendTime);
        } else {
            tv_send_time.setText(String.format(context.getString(R.string.send_time_four), sendTimeValue));
        }

        String dTime = "";
        int dTimeType = attachment.getQuotationOrderData().getExpectedDeliveryType();
        // Only types 1 and 2 are distinguished; any other type, e.g. 0 or 4, shows the third
        // delivery string.
        if (dTimeType == 1) {
            dTime = context.getString(R.string.delivery_time_one);
        } else if (dTimeType == 2) {
            dTime = context.getString(R.string.delivery_time_two);
        } else {
            dTime = context.getString(R.string.delivery_time_three);
        }

        tv_delivery_time.setText(dTime);

        // The quotation number is shown as received, with no label prefix.
        tv_quo_no.setText(attachment.getQuotationOrderData().getQuotationNo());

        StringBuilder binder = new StringBuilder();

        if (GLListUtil.isEmpty(attachment.getQuotationOrderData().getCarBrandList())) {
        } else {
            // Brand i is paired with model i when the model list has an entry at i. Brands [A, B]
            // with models [X, Y] give "A X、 B Y ". An empty model list leaves the line blank.
            for (int i = 0; i < attachment.getQuotationOrderData().getCarBrandList().size(); i++) {
                    if (GLListUtil.isEmpty(attachment.getQuotationOrderData().getCarModelList())) {

                    } else {
                        binder.append(attachment.getQuotationOrderData().getCarBrandList().get(i));
                        binder.append(" ");
                        if (attachment.getQuotationOrderData().getCarModelList().size() - 1 >= i) {

                            if (i == attachment.getQuotationOrderData().getCarBrandList().size() - 1) {
                                binder.append(attachment.getQuotationOrderData().getCarModelList().get(i));
                                binder.append(" ");
                            } else {
                                binder.append(attachment.getQuotationOrderData().getCarModelList().get(i));
                                binder.append("、 ");
                            }
                        }
                    }
            }
        }
        tv_car_brand.setText(binder.toString());

        // The part count and the items string are joined with one space, e.g. 3 gives "3 " plus
        // that string.
        tv_parts.setText(attachment.getQuotationOrderData().getParts() + " " + context.getString(R.string.items));
    }

    @Override
    protected void inflateContentView() {
        // Only this holder binds tv_title; ClientQuoHolder looks up the other five views of the
        // same layout.
        tv_title = view.findViewById(R.id.tv_title);
        tv_quo_no = view.findViewById(R.id.tv_quo_no);
        tv_send_time = view.findViewById(R.id.tv_send_time);
        tv_delivery_time = view.findViewById(R.id.tv_delivery_time);
        tv_car_brand = view.findViewById(R.id.tv_car_brand);
        tv_parts = view.findViewById(R.id.tv_parts);
    }

    @Override
    protected int getContentResId() {
        return R.layout.client_quo_item;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.msg_confirm_order;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_right_quo_bg;
    }

    @Override
    protected void onItemClick() {
        // Uses the attachment stored by bindContentView; nothing opens without quotation data.
        if (message.getAttachment() == null || attachment == null || attachment.getQuotationOrderData() == null) {
            return;
        }
        MsgQuotationClientData data = attachment.getQuotationOrderData();
        QuotationUtil quotationUtil = new QuotationUtil();
        // Only the quotation id goes into the query, e.g. id 12 gives "?quotationId=12"; no
        // confirm id is passed here.
        String extraInfo = "?quotationId=" + data.getQuotationId();
        // The 3 is passed as the second argument of getQuotationUrl, where ClientQuoHolder passes
        // 1 with a two-parameter query.
        quotationUtil.getQuotationUrl(context, 3, extraInfo);
    }
}
