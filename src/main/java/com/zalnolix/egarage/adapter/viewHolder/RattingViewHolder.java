/*
 * Binds a customer rating row: name, comment text, a read-only star view and the rating date. Each
 * bind rebuilds the star view through resetStars before setting the actual level, so a recycled
 * holder starts from a freshly configured view.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.CommentData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.StarGradeView;

import app.listener.ItemClickListener;

public class RattingViewHolder extends UltimateRecyclerviewViewHolder {
    private final TextView customerNameText;
    private final StarGradeView starGradeView;
    private final TextView contentText;
    private final TextView ratingDateText;
    private Context context;

    public RattingViewHolder(View itemView, Context context, ItemClickListener listener) {
        super(itemView, listener);
        this.context = context;

        customerNameText = itemView.findViewById(R.id.tv_customer_name);
        starGradeView = itemView.findViewById(R.id.sgv_star);
        contentText = itemView.findViewById(R.id.tv_content);
        ratingDateText = itemView.findViewById(R.id.tv_rating_date);

    }

    /**
     * Removes the existing star children, then sets the egg on/off icons, disables tapping and
     * enables weight. It sizes each star to 13dp converted to pixels and sets a default rating of
     * 5.
     */
    private void resetStars() {
        starGradeView.removeAllViews();

        starGradeView.setStarOnResId(R.drawable.ic_egg_selected);
        starGradeView.setStarOffResId(R.drawable.ic_egg_unselect);
        starGradeView.setAllowClickStar(false);
        starGradeView.setWeight(true);
        int size = SystemUtil.dp2px(13);
        starGradeView.setStarSize(size, size);
        starGradeView.setRating(5);
    }

    public void bind(CommentData.ItemsBean itemsBean) {
        customerNameText.setText(itemsBean.getCustomerName());
        contentText.setText(itemsBean.getContent());

        resetStars();
        // Replaces the default of 5 with this comment's star level.
        starGradeView.setRating(itemsBean.getStarLevel());

        String ratingDateTimeStamp = DateFormatUtil.parseFormatGMTDate(itemsBean.getRatingTimeStamp());
        // A null parse result clears the text, so a recycled row does not show the previous date.
        if (ratingDateTimeStamp != null) {
            ratingDateText.setText(ratingDateTimeStamp);
        } else {
            ratingDateText.setText("");
        }

    }
}
