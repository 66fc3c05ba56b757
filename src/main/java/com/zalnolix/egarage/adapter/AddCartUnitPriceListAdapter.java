/*
 * Binds each promotion price tier (PromotionLevelData) into a list row, showing its label and unit
 * price and styling the row according to the item's own isSelect flag. The adapter keeps no
 * selection state: the item that reports isSelect() gets an orange fill and white text, and every
 * other item gets the unselected look. Changing the selection therefore means updating the items'
 * flags and refreshing the list.
 */
package com.zalnolix.egarage.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.PromotionLevelData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

public class AddCartUnitPriceListAdapter extends BaseQuickAdapter<PromotionLevelData, BaseViewHolder> {

    public AddCartUnitPriceListAdapter(int layoutResId, @Nullable List<PromotionLevelData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionLevelData item) {
        ShapeLinearLayout shapeLinearLayout = helper.getView(R.id.layout);
        TextView title = helper.getView(R.id.title_text);
        title.setText(item.getPromotionLevelLabel());
        TextView price = helper.getView(R.id.price);
        // ComponentUtil formats the unit price into the view, using the adapter's context.
        ComponentUtil.setPrice(price, getContext(), item.getUnitPrice());
        // Both branches set the fill, stroke and both text colors because rows are recycled.
        // Setting them in only one branch would leave a reused row with the previous tier's look.
        if (item.isSelect()) {
            shapeLinearLayout.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_ec6d20))
                    .setStrokeColor(getContext().getResources().getColor(R.color.color_ec6d20))
                    .setStrokeWidth(SystemUtil.dp2px(1.0f)).intoBackground();
            title.setTextColor(getContext().getResources().getColor(R.color.white));
            price.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            shapeLinearLayout.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(2131099797))
                    .setStrokeColor(getContext().getResources().getColor(R.color.colorE7E7E7))
                    .setStrokeWidth(SystemUtil.dp2px(1.0f)).intoBackground();
            title.setTextColor(getContext().getResources().getColor(R.color.color_0a0a0a));
            price.setTextColor(getContext().getResources().getColor(R.color.color_ec6d20));
        }
    }

}
