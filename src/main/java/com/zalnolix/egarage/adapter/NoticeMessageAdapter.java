/*
 * Shows notice messages, each with a read or unread icon, a title, a body and a formatted creation
 * date. Tapping a message routes by its notice type to a screen, a web page or a toast, then asks
 * the server to mark it read. When the server replies with code "200", the item's flag is set to
 * "YES" and the list redraws. setAllRead overrides every item's own read flag so that all rows
 * show the read icon.
 */
package com.zalnolix.egarage.adapter;

import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.activity.BillDetailsActivity;
import com.zalnolix.egarage.activity.PointsActivity;
import com.zalnolix.egarage.activity.PushAdvActivity;
import com.zalnolix.egarage.activity.ShopBillsActivity;
import com.zalnolix.egarage.http.bean.MessageListItemBean;
import com.zalnolix.egarage.http.request.ChangeMessageReadStateRequest;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

public class NoticeMessageAdapter extends CommonAdapter<MessageListItemBean> {
    // 消息产主时间SimpleDateFormat
    private SimpleDateFormat dateFormat;
    /**
     * When true, every row shows the read icon whatever the item's own flag says.
     */
    private boolean allRead = false;

    public NoticeMessageAdapter(Context context, int layoutId, List<MessageListItemBean> datas) {
        super(context, layoutId, datas);

        // The pattern gives an abbreviated month, the day, a comma, the year, then the abbreviated
        // weekday in brackets.
        dateFormat = DateForMateUtils.getFormater("MMM dd,yyyy (EEE)");
    }

    @Override
    public void convert(ViewHolder holder, final MessageListItemBean item) {
        ImageView img_type_tip = holder.getView(R.id.img_type_tip);
        TextView tv_subject = holder.getView(R.id.tv_subject);
        TextView tv_time_tip = holder.getView(R.id.tv_time_tip);
        TextView text_content = holder.getView(R.id.text_content);

        if (allRead) {
            img_type_tip.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_message_read_tip));
        } else {
            // Only the exact string "NO" shows the unread icon; null or any other value shows it
            // as read.
            if ("NO".equals(item.getHasRead())) {
                img_type_tip.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_message_unread_tip));
            } else {
                img_type_tip.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_message_read_tip));
            }
        }

        tv_subject.setText(item.getTitle());
        text_content.setText(item.getBody());

        tv_time_tip.setText(dateFormat.format(new Date(item.getCreateTime())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message with no type neither navigates nor gets marked read.
                if (item.getNoticeType() == null) {
                    return;
                }
                // The vehicle model id and OE number are passed in as popularKey and
                // popularItemName; only the UPDATE_SKU_PRICE case uses them.
                handleNoticeClick(item.getNoticeType(), item.getBusinessId(), item.getAppUrl(), item.getCategoryList(), item.getBrandList(),
                        item.isAvailable(), item.getVehicleModelId(), item.getOeNumber());
                // Runs after routing for every non-null type, including types the switch ignores.
                markAsRead(item);
            }
        });
    }

    public void setAllRead(boolean allRead) {
        // Changes only the flag; the caller must refresh the list for rows to redraw.
        this.allRead = allRead;
    }

    /**
     * 处理通知类型的点击事件
     */
    private void handleNoticeClick(String noticeType, long businessId, String appUrl, String categoryList, String brandList, boolean available, String popularKey, String popularItemName) {
        // The string switch requires a non-null noticeType, which onClick checks first. Unknown
        // types reach default and do nothing.
        switch (noticeType) {
            case "MANUAL_PUSH":
                UIHelper.go2Web(context, appUrl);
                break;
            case "ANNOUNCEMENT":
                context.startActivity(new Intent(context, PushAdvActivity.class).putExtra("bulletinId", businessId));
                break;
            case "CURRENT_MONTH_NEW_SKU":
                try {
                    // Both fields are parsed as JSON arrays. If either is malformed, the error is
                    // printed and no search opens.
                    gotoSearch(new JSONArray(categoryList), new JSONArray(brandList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "CREDIT_MODIFY_REMIND":
                Intent intent = new Intent(context, BillDetailsActivity.class);
                // The business id is passed to the bill details screen as shopId.
                intent.putExtra("shopId", businessId);
                context.startActivity(intent);
                break;
            case "OVERDUE_REMIND":
                context.startActivity(new Intent(context, ShopBillsActivity.class));
                break;
            case "GET_POINTS":
            case "POINTS_REMINDER":
            case "DEDUCTION_POINTS":
                context.startActivity(new Intent(context, PointsActivity.class));
                break;
            case "UPDATE_SKU_PRICE":
                // The business id goes to the goods detail screen as a string, prefixed with "" to
                // convert it.
                UIHelper.gotoGoodDetailActivity(context, "" + businessId, popularKey, popularItemName);
                break;
            case "CLICK_SEND_CUSTOMER":
            case "CURRENT_DAY_FLASH_SALES":
                // Expired tasks get a toast instead of opening the web page.
                if (available) {
                    UIHelper.go2Web(context, appUrl);
                } else {
                    ToastUtils.showMessageToast(context, context.getString(R.string.txt_notice_task_expire));
                }
                break;
            case "EXCHANGE_SHIPPED": //已发货
            case "REFUND_PAYMENT_SENDED": //已汇款
            case "REFUND_OR_EXCHANGE_APPLY_APPROVED": //申请售后已允许
            case "REFUND_OR_EXCHANGE_APPLY_REJECTED"://申请售后已拒绝
                // All four after-sale notices open the apply detail screen for the same business
                // id.
                UIHelper.gotoApplyDetailActivity(context, businessId + "");
                break;
            case "COUPONS_ISSUED"://新的优惠券已发放提醒
            case "COUPONS_EXPIRIED_REMIND": //优惠券即将过期提醒
            case "COUPONS_UNUSED_COUNT":
                //跳转至我的优惠券
                UIHelper.gotoCouponActivity(context);
                break;
            default:
                break;
        }

    }

    /**
     * Turns the two JSON arrays into lists of ids for the search screen. Each element is read as
     * text and then parsed, so both 7 and "7" become 7L. Null or empty arrays give empty lists,
     * and the search still opens.
     */
    private void gotoSearch(JSONArray categoryList, JSONArray brandList) {
        List<Long> selectedQuickCategory = new ArrayList<>();
        List<Long> selectedQuickBrand = new ArrayList<>();
        if (categoryList != null && categoryList.length() > 0) {
            for (int j = 0; j < categoryList.length(); j++) {
                try {
                    // An element that fails to read is printed and skipped, and the loop goes on
                    // with the rest.
                    selectedQuickCategory.add(Long.parseLong(categoryList.get(j).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (brandList != null && brandList.length() > 0) {
            for (int j = 0; j < brandList.length(); j++) {
                try {
                    selectedQuickBrand.add(Long.parseLong(brandList.get(j).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        UIHelper.goSearchActivity(context, selectedQuickCategory, selectedQuickBrand);
    }

    /**
     * 标记消息为已读状态
     */
    private void markAsRead(final MessageListItemBean msgBean) {
        // Sends a "YES" read state for this message's records id.
        ChangeMessageReadStateRequest changeMessageReadStateRequest = new ChangeMessageReadStateRequest("YES");
        ServiceProvider.getApiService().changeMessageReadState(msgBean.getRecordsId(), changeMessageReadStateRequest)
                .enqueue(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        super.onResponse(call, response);
                        // Success means a body whose code equals the string "200". Any other reply
                        // or a failure leaves the item unchanged.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            msgBean.setHasRead("YES");
                            // Redraws the whole list so the icon switches to read.
                            notifyDataSetChanged();
                        }
                    }
                });
    }
}
