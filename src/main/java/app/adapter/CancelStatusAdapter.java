/*
 * Renders a vertical timeline of order cancellation steps, one row per entry in the caller's list.
 * Each row shows either a description or a countdown, plus a step label chosen from the status
 * code. A dot and a connector line take their colours from whether the step has a create time, and
 * the current step is highlighted in bold. The connector is hidden on the last row so the timeline
 * ends at the final dot, and every branch sets both visibility states because rows are rebuilt on
 * each getView.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hjq.shape.view.ShapeView;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.http.bean.OrderDetailBean;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

public class CancelStatusAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderDetailBean.CancelStatus.CancelStatusListDTO> statuses;

    public CancelStatusAdapter(Context context, List<OrderDetailBean.CancelStatus.CancelStatusListDTO> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses.size();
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
        final OrderDetailBean.CancelStatus.CancelStatusListDTO item = statuses.get(position);
        View view = View.inflate(context, R.layout.cancel_status_item, null);
        // The dot is a ShapeView whose background is built in code further down, not taken from a
        // drawable resource.
        ShapeView ivSelect = view.findViewById(2131298504);
        View line = view.findViewById(R.id.line);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        TextView tvTime = view.findViewById(R.id.tv_time);

        // This is compared against literal codes below; an unknown or null code leaves tvCancel
        // with whatever text the layout defines.
        String statusCode = item.getCancelStatus();

        //设置描述信息
        if (!StringUtils.isBlank(item.getDescription())) {
            tvDescription.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            tvDescription.setText(item.getDescription());
        } else {
            // With no description, the countdown appears only when both values are positive. For
            // example, overTime 30 with remainTime 0 hides both tvTime and tvDescription.
            if (item.getOverTime() > 0 && item.getRemainTime() > 0) {
                tvTime.setVisibility(View.VISIBLE);
                tvDescription.setVisibility(View.GONE);
                // The remaining time is formatted by DateForMateUtils.getCancelReasonTime, then a
                // space and the egarage_b75 string are appended.
                tvTime.setText(DateForMateUtils.getCancelReasonTime(item.getRemainTime()) + " " + context.getString(R.string.egarage_b75));
            } else {
                tvTime.setVisibility(View.GONE);
                tvDescription.setVisibility(View.GONE);
            }
        }

        if ("CREATE".equals(statusCode)) {
            tvCancel.setText(context.getString(R.string.egarage_h51));
        } else if ("PENDING".equals(statusCode)) {
            tvCancel.setText(context.getString(R.string.egarage_i96));
        } else if ("REFUSED".equals(statusCode)) {
            tvCancel.setText(context.getString(R.string.egarage_i90));
        } else if ("CANCEL".equals(statusCode)) {
            tvCancel.setText(context.getString(R.string.egarage_i89));
        } else if ("FINISH".equals(statusCode)) {
            tvCancel.setText(context.getString(R.string.egarage_i47));
        }

        // A positive createTime marks the step as reached: it gets a color_ec6d20 fill, stroke and
        // line. Otherwise it gets a color_ffffff fill with color_e0e0e0 stroke and line. Both
        // branches use a 12dp radius and a 2dp stroke.
        if (item.getCreateTime() > 0) {
            ivSelect.getShapeDrawableBuilder().setRadius(SystemUtil.dp2px(12)).setSolidColor(context.getResources().getColor(R.color.color_ec6d20)).setStrokeColor(context.getResources().getColor(R.color.color_ec6d20)).setStrokeWidth(SystemUtil.dp2px(2)).intoBackground();
            line.setBackgroundColor(context.getResources().getColor(R.color.color_ec6d20));
        } else {
            ivSelect.getShapeDrawableBuilder().setRadius(SystemUtil.dp2px(12)).setSolidColor(context.getResources().getColor(R.color.color_ffffff)).setStrokeColor(context.getResources().getColor(R.color.color_e0e0e0)).setStrokeWidth(SystemUtil.dp2px(2)).intoBackground();
            line.setBackgroundColor(context.getResources().getColor(R.color.color_e0e0e0));
        }

        // isCurrent is checked apart from createTime, so a reached step that is not current keeps
        // color_666666 text in normal weight.
        if (item.isCurrent()) {
            tvCancel.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvCancel.setTextColor(context.getResources().getColor(R.color.color_666666));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // With four statuses only position 3 hides the connector; a single-item list hides it on
        // its only row.
        if(position == statuses.size() - 1){
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
