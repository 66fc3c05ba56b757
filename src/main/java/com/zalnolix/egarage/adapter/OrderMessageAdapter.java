/*
 * Shows order notification messages with a read-state icon, title, body and formatted date, and on
 * tap marks the message read on the server and opens the matching detail screen. The allRead flag,
 * set through setAllRead, overrides each item's own hasRead value so every row shows the read
 * icon. Marking read is asynchronous: only a response body with code "200" updates the item
 * locally and redraws the list, while navigation starts at once without waiting for it.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.http.bean.MessageListItemBean;
import com.zalnolix.egarage.http.request.ChangeMessageReadStateRequest;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

public class OrderMessageAdapter extends CommonAdapter<MessageListItemBean> {
    /**
     * One formatter is reused for every row instead of being created on each bind.
     */
    private SimpleDateFormat dateFormat = DateForMateUtils.getFormater("MMM dd,yyyy (EEE)");
    /**
     * False by default; when true every row shows the read icon whatever its hasRead value.
     */
    private boolean allRead;

    public OrderMessageAdapter(Context context, int layoutId, List<MessageListItemBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final MessageListItemBean item) {
        ImageView ivState = holder.getView(R.id.iv_unread);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvContent = holder.getView(R.id.tv_content);
        if (allRead) {
            ivState.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_img));
        } else {
            // Only the exact string NO shows the unread icon; null or any other value counts as
            // read.
            if ("NO".equals(item.getHasRead())) {
                ivState.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_message_state));
            } else {
                ivState.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_img));
            }
        }
        tvTitle.setText(item.getTitle());
        tvContent.setText(item.getBody());
        // createTime is taken as epoch milliseconds by the Date constructor.
        tvDate.setText(dateFormat.format(new Date(item.getCreateTime())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a notice type the message is neither marked read nor opened, since
                // switching on a null String would throw.
                if (item.getNoticeType() == null) {
                    return;
                }
                markAsRead(item);
                gotoNoticeDetail(item.getNoticeType(), item.getBusinessId());
            }
        });
    }

    public void setAllRead(boolean allRead) {
        this.allRead = allRead;
    }

    private void markAsRead(MessageListItemBean item) {
        // Sends YES as the new read state for this record id; a failed call or any code other than
        // "200" leaves the local item unchanged.
        ChangeMessageReadStateRequest request = new ChangeMessageReadStateRequest("YES");
        ServiceProvider.getApiService().changeMessageReadState(item.getRecordsId(), request).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // Updating the item captured at bind time and redrawing switches the icon
                    // without reloading the list.
                    item.setHasRead("YES");
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void gotoNoticeDetail(String noticeType, long businessId) {
        // The four refund or exchange types open the apply detail screen with the id as text; any
        // other type opens the order detail screen with the numeric id, even though default is
        // written first.
        switch (noticeType){
            default:
                UIHelper.gotoOrderDetailActivity(context, businessId);
                break;
            case "REFUND_PAYMENT_SENDED":
            case "EXCHANGE_SHIPPED":
            case "REFUND_OR_EXCHANGE_APPLY_APPROVED":
            case "REFUND_OR_EXCHANGE_APPLY_REJECTED":
                UIHelper.gotoApplyDetailActivity(context, businessId + "");
                break;
        }
    }

}
