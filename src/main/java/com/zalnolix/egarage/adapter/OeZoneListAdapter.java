/*
 * Binds each OE zone brand entry to a square-ish logo tile with an optional discount label, and
 * opens the product search for that brand when its logo is tapped. The CommonAdapter convert
 * callback sizes the logo from the display width, loads it through GlideUtils, formats the
 * discount and wires the click, which passes the brand id and name to SearchProductActivity as
 * intent extras.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.activity.egg_search.SearchProductActivity;
import com.zalnolix.egarage.model.HomeListData;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class OeZoneListAdapter extends CommonAdapter<HomeListData.OeZone> {
    public OeZoneListAdapter(Context context, int layoutId, List<HomeListData.OeZone> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, HomeListData.OeZone item) {
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        TextView tvDiscount = holder.getView(R.id.tv_discount);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivLogo.getLayoutParams();
        // Takes the display width less 24dp, splits it into five columns with integer division,
        // then subtracts 16dp; if dp2px gives 72 for 24 and 48 for 16 on a 1080px display, the
        // height is (1080 - 72) / 5 - 48 = 201 - 48 = 153px.
        params.height = (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(24)) / 5 - SystemUtil.dp2px(16);
        ivLogo.setLayoutParams(params);
        GlideUtils.loadImage(context, ivLogo, item.getBrandLogo(), R.drawable.ic_default);
        // The pattern has no fraction digits, so the discount times 100 is rounded half up to a
        // whole number with grouping separators; 0.25 formats as 25.
        DecimalFormat df = new DecimalFormat("###,###,###,###");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String dis = df.format(item.getDiscount() * 100);
        // A small discount such as 0.004 becomes 0.4, formats as "0" and is hidden, as is any zero
        // or negative discount.
        if (!"0".equals(dis) && item.getDiscount() > 0) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(String.format(context.getString(R.string.home_discount), dis));
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row opens the brand it currently shows, not an earlier
        // one.
        ivLogo.setOnClickListener(view -> openSearchProduct(item, view));
    }

    private void openSearchProduct(HomeListData.OeZone item, View v) {
        Intent intent = new Intent(context, SearchProductActivity.class);
        intent.putExtra("brandId", item.getBrandId());
        intent.putExtra("brandName", item.getBrandName());
        context.startActivity(intent);
    }
}
