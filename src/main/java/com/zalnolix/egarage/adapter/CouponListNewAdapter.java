/*
 * Fills one coupon row per CouponBean in the same way as a plain coupon row, and adds three
 * things. It shows an expiring marker, colours the type label and shop name by coupon type, and
 * handles a tap on the shop logo. The row body opens CouponDetailActivity with the coupon. The
 * logo opens the shop's detail page only for shops of type GLConstant.OTHER_SHOP.
 */
package com.zalnolix.egarage.adapter;

import app.util.JsonUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.activity.CouponDetailActivity;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.http.bean.CouponTitleBean;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import com.bumptech.glide.Glide;

import java.util.List;

public class CouponListNewAdapter extends CommonAdapter<CouponBean> {
    private Context context;

    public CouponListNewAdapter(Context context, int layoutResId, List<CouponBean> data, String fromType) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final CouponBean coupon) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tv_tail_content = holder.getView(R.id.tv_tail_content);
        TextView tvVoucherTimeExpDs = holder.getView(R.id.tv_voucher_time_exp_ds);
        LinearLayout llContent = holder.getView(R.id.ll_content);
        TextView type = holder.getView(R.id.tv_type);
        ImageView shop_image = holder.getView(R.id.shop_image);
        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        TextView use_tv = holder.getView(R.id.use_tv);
        TextView unit_tv = holder.getView(R.id.unit_tv);
        View u2v  = holder.getView(R.id.u2v);
        unit_tv.setText(GLConstant.CURRENCY_SYMBOL);

        String couponType = coupon.getCouponType();
        boolean isExpiring = coupon.isExpiring();

        // The use_tv marker is visible only for coupons flagged as expiring.
        if (isExpiring) {
            use_tv.setVisibility(View.VISIBLE);
        } else {
            use_tv.setVisibility(View.GONE);
        }

        // A cash voucher styles the shop name by origin. Official coupons (no shop info) get the
        // f7f7f7 text on official_shop_new_bg; shop coupons get color_ec6d20 text on
        // voucher_choose_new_bg. Shipping coupons use the official styling in both cases.
        if ("FULL_SUB_COUPON".equals(couponType)) {
            type.setTextColor(context.getResources().getColor(R.color.blue1));
            type.setText(context.getString(R.string.cash_voucher));
            if (coupon.getShopInfo() == null) {
                tv_shop_name.setTextColor(context.getResources().getColor(R.color.f7f7f7));
                tv_shop_name.setBackgroundResource(R.drawable.official_shop_new_bg);
            } else {
                tv_shop_name.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
                tv_shop_name.setBackgroundResource(R.drawable.voucher_choose_new_bg);
            }
        } else if ("SHIPPING_COUPON".equals(couponType)) {
            type.setTextColor(context.getResources().getColor(R.color.yellow1));
            type.setText(context.getString(R.string.discount_voucher));
            tv_shop_name.setTextColor(context.getResources().getColor(R.color.f7f7f7));
            tv_shop_name.setBackgroundResource(R.drawable.official_shop_new_bg);
        }

        // u2v is visible only on the final row of dataList; in a three-item list that is position
        // 2.
        int position = getPosition(holder);
        if (position == dataList.size()-1) {
            u2v.setVisibility(View.VISIBLE);
        } else {
            u2v.setVisibility(View.GONE);
        }

        String json = coupon.getJson();
        // The title is the sub field of the JSON payload, parsed on each bind. A blank payload
        // leaves the title view unchanged.
        if (!StringUtils.isBlank(json)){
            CouponTitleBean couponTitleBean = JsonUtils.fromJson(json, CouponTitleBean.class);
            tvTitle.setText(couponTitleBean.getSub());
        }

        String useRule = coupon.getUseRule();
        // A null use rule is shown as empty text.
        tvVoucherTimeExpDs.setText(null == useRule ? "" : useRule);
        long useStartTime = coupon.getUseStartTime();
        long useEndTime = coupon.getUseEndTime();
        // Both timestamps go in as decimal strings and come out as day.month.year, joined by a
        // hyphen into the validity text.
        String useTime = DateFormatUtil.parseFormatGMTDate(""+useStartTime, "dd.MM.yyyy") + "-" + DateFormatUtil.parseFormatGMTDate(""+useEndTime, "dd.MM.yyyy");
        tv_tail_content.setText(context.getString(R.string.votes_validity) + ": " + useTime);

        // Without shop info, the default avatar and official label are shown. Otherwise the logo
        // is loaded as a circle, with the color_ab value as the last argument.
        if (coupon.getShopInfo() == null) {
            Glide.with(context).load(R.drawable.gl_default_avatar_new).into(shop_image);
            tv_shop_name.setText(context.getString(R.string.official_shop));
        } else {
            GlideUtils.loadImageCircle(context,shop_image,coupon.getShopInfo().getShopLogo(),R.drawable.ic_default,context.getResources().getColor(R.color.color_ab));
            tv_shop_name.setText(String.format(context.getString(R.string.who_voucher),coupon.getShopInfo().getShopName()));
        }

        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                intent.putExtra("coupon", coupon);
                context.startActivity(intent);
            }
        });

        shop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到other店铺详情页
                if (coupon.getShopInfo() != null && coupon.getShopInfo().getShopType() == GLConstant.OTHER_SHOP) {
                    UIHelper.toShopDetail(context, coupon.getShopInfo().getShopId(), null);
                }
            }
        });
    }
}
