/*
 * Binds each CouponBean into one list row through CommonAdapter's convert callback. The coupon
 * type picks a label, and the bean's JSON is parsed to get the title. The start and end timestamps
 * are formatted into a validity range. A shop name and logo are shown, or a group-coupon default
 * when there is no shop info. Tapping the row opens CouponDetailActivity with the bean. A divider
 * is shown only under the last row.
 */
package com.zalnolix.egarage.adapter;

import app.util.JsonUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.activity.CouponDetailActivity;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.http.bean.CouponTitleBean;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class CouponUnAvaliableAdapter extends CommonAdapter<CouponBean> {

    /**
     * Held for string lookups, Glide loads and starting the detail activity from the click
     * listener.
     */
    private Context context;

    public CouponUnAvaliableAdapter(Context context, int layoutId,
                                    List<CouponBean> datas, String from) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final CouponBean bean) {

        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvUseRule = holder.getView(R.id.tv_use_rule);

        LinearLayout layout_coupon_item = holder.getView(R.id.layout_coupon_item);

        TextView tvCouponType = holder.getView(R.id.tv_coupon_type);
        ImageView imgShopLogo = holder.getView(R.id.img_shop_logo);
        TextView tvCoupon_symbol = holder.getView(R.id.tv_coupon_symbol);
        tvCoupon_symbol.setText(GLConstant.CURRENCY_SYMBOL);
        TextView tvCoupon_shop_name = holder.getView(R.id.tv_coupon_shop_name);

        View view_divider =  holder.getView(R.id.view_divider);

        String couponType = bean.getCouponType();


        // Only "SHIPPING_COUPON" gets the free label; "FULL_SUB_COUPON", any other value and null
        // all fall to the full-reduction label, and calling equals on the literal keeps a null
        // type from throwing.
        if ("FULL_SUB_COUPON".equals(couponType)) {
            tvCouponType.setText(context.getString(R.string.full_reduction_coupon));
        } else if ("SHIPPING_COUPON".equals(couponType)) {
            tvCouponType.setText(context.getString(R.string.free_coupon));
        } else {
            tvCouponType.setText(context.getString(R.string.full_reduction_coupon));
        }



        String json = bean.getJson();
        // The JSON is parsed only when it is not blank, and only the sub field of the resulting
        // CouponTitleBean is shown as the title.
        if (!StringUtils.isBlank(json)) {
            CouponTitleBean titleBean = JsonUtils.fromJson(json, CouponTitleBean.class);
            tvTitle.setText(titleBean.getSub());
        }

        String useRule = bean.getUseRule();
        tvUseRule.setText(useRule == null ? "" : useRule);


        // 格式化字符串，只截取日期返回
        long couponUseStartTime = bean.getUseStartTime();
        long couponUseEndTime = bean.getUseEndTime();

        // The long timestamps are turned into strings by concatenation before formatting. Each
        // becomes day.month.year, and the two are joined with a bare hyphen, giving
        // "dd.MM.yyyy-dd.MM.yyyy".
        String userStartTimeStr = DateFormatUtil.parseFormatGMTDate(couponUseStartTime + "", "dd.MM.yyyy");
        String useEndTimeStr = DateFormatUtil.parseFormatGMTDate(couponUseEndTime + "", "dd.MM.yyyy");

        String validDate = userStartTimeStr + "-" + useEndTimeStr;

        tvTime.setText(context.getString(R.string.effective_date) + ": " + validDate);

        // Position is read from the holder at bind time, so the divider check follows the row's
        // current place in dataList.
        int position = getPosition(holder);

        // With 5 coupons, only position 4 shows the divider; positions 0 to 3 set it GONE.
        if (position == dataList.size() - 1) {
            view_divider.setVisibility(View.VISIBLE);
        } else {
            view_divider.setVisibility(View.GONE);
        }

        // A null shop means a group coupon, which gets a fixed label and a bundled default image
        // loaded through Glide.
        if(bean.getShopInfo() ==null) {
            tvCoupon_shop_name.setText(context.getString(R.string.olditem_group_coupon));
            Glide.with(context).load(R.mipmap.img_group_coupon_default).into(imgShopLogo);
        }else{
            // The shop name is substituted into the format string resource. The logo is loaded
            // round and blurred, with a placeholder image and a light gray color.
            tvCoupon_shop_name.setText(String.format(context.getString(R.string.ucredpkg_shop),bean.getShopInfo().getShopName()));
            GlideUtils.loadImageCircleBlur(context, imgShopLogo, bean.getShopInfo().getShopLogo(), R.mipmap.img_coupon_null, context.getResources().getColor(R.color.colorE7E7E7));
        }

        // A new listener is attached on every bind and captures the final bean, so a tap always
        // opens the coupon currently bound to this row. putExtra with an object needs CouponBean
        // to be Serializable or Parcelable.
        layout_coupon_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                intent.putExtra("coupon", bean);
                context.startActivity(intent);
            }
        });
    }
}
