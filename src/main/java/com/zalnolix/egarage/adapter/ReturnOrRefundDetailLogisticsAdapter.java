/*
 * Lists the logistics steps of a return or refund, one status entry per row. convert hides the
 * bottom spacer on the final row, formats the step's time and maps its status code to a string
 * resource. For three of the codes the text also depends on the refund type passed to the
 * constructor. The constructor keeps its own reference to the data list so the last-row check can
 * read its size.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.http.bean.ReturnOrRefundDetailLogisticsBean;
import com.zalnolix.egarage.util.DateFormatUtil;

import java.util.List;

public class ReturnOrRefundDetailLogisticsAdapter extends CommonAdapter<ReturnOrRefundDetailLogisticsBean> {
    /**
     * The same list object handed to the base adapter, used only to find the last row.
     */
    private List<ReturnOrRefundDetailLogisticsBean> logisticsList;
    private Context context;
    /**
     * Chooses the wording for QUALITY_APPROVED, WAITING_FOR_RECEIVING and ALREADY_RECEIVED.
     */
    private String refundType;

    public ReturnOrRefundDetailLogisticsAdapter(Context context, int layoutId, List<ReturnOrRefundDetailLogisticsBean> datas,String refundType) {
        super(context, layoutId, datas);
        this.context = context;
        this.logisticsList = datas;
        this.refundType = refundType;
    }

    @Override
    public void convert(ViewHolder holder, ReturnOrRefundDetailLogisticsBean item) {

        TextView tv_time = holder.getView(R.id.tv_time);//时间
        TextView tv_status = holder.getView(R.id.tv_status);//状态
        View space_bottom = holder.getView(R.id.space_bottom);

        if (item != null) {
            int currentPosition = holder.getLayoutPosition();
            // The spacer below an entry is hidden only on the last row, e.g. with 4 entries the
            // row at position 3.
            if (currentPosition == logisticsList.size() - 1) {
                space_bottom.setVisibility(View.GONE);
            } else {
                space_bottom.setVisibility(View.VISIBLE);
            }

            // A null time leaves tv_time unchanged.
            Long time = item.getTime();
            if(time != null){
                // The Long is passed as its decimal text; a null result from the formatter is
                // shown as empty text.
                String formatTime = DateFormatUtil.parseFormatGMTDate(time + "", "yyyy.MM.dd HH:mm");
                if (formatTime == null) {
                    formatTime = "";
                }
                tv_time.setText(formatTime);
            }

            String statusStr = item.getStatus();
            Resources res = context.getResources();
            // Codes not listed below leave tv_status with whatever text it already had.
            switch (statusStr) {
                case "ALREADY_DELIVERED":
                    tv_status.setText(res.getString(R.string.status_already_delivered));
                    break;
                case "REJECTED":
                    tv_status.setText(res.getString(R.string.refund_alreadyCommitted));
                    break;
                case "QUALITY_APPROVED":
                case "WAITING_FOR_RECEIVING":
                case "ALREADY_RECEIVED":
                    // RETURN_GOODS and RETURN_CHANGE choose different strings; any other refund
                    // type leaves the text unchanged.
                    if("RETURN_GOODS".equals(refundType)){
                        tv_status.setText(res.getString(R.string.refund_waitingForDelivering));
                    }else if("RETURN_CHANGE".equals(refundType)){
                        tv_status.setText(res.getString(R.string.refund_waitingForReceiving));
                    }
                    break;
                case "TO_THE_QUALITY":
                case "APPROVED":
                    tv_status.setText(res.getString(R.string.refund_alreadyDelivered));
                    break;
                case "WAIT":
                    tv_status.setText(res.getString(R.string.refund_waitingForDelivering));
                    break;
                case "PENDING":
                    tv_status.setText(res.getString(R.string.refund_pendingReceiving));
                    break;

                case "WAITING_FOR_DELIVERED":
                    tv_status.setText(res.getString(R.string.refund_waitingForReceiving));
                    break;

                case "FINISH":
                    tv_status.setText(res.getString(R.string.refund_alreadyReceived));
                    break;

                // 质检不通过
                case "QUALITY_REJECTED":
                    tv_status.setText(res.getString(R.string.refund_qualityNotPassed));
                    break;

                case "UNKNOWN":
                    // UNKNOWN shows the raw code itself rather than a translated string.
                    tv_status.setText(statusStr);
                    break;
            }
        }
    }
}
