/*
 * Shows category groups in an expandable list. Each group header has an icon, a title and an
 * expand arrow, and each child row lays out up to three second-level categories side by side.
 * getChildrenCount turns a group's item count into a row count, and getChildView maps a row back
 * to item indices, hiding columns past the end of the list. Tapping a tile opens a search for that
 * category. Tapping its collect button sends a collect or cancel request through RequestUtil, then
 * flips the item's collected flag and refreshes the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.EggCategoryFilterData;
import com.zalnolix.egarage.model.EggCategoryFilterData.SecondCategoryListBean;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

public class EggCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The inflater is fetched once from the context's system service and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * Group data; it may be null, in which case getGroupCount reports no groups.
     */
    private List<EggCategoryFilterData> categories;

    public EggCategoryAdapter(Context context, List<EggCategoryFilterData> categories) {
        this.context = context;
        this.categories = categories;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no children, as judged by GLListUtil.isEmpty, shows no rows even when
        // expanded.
        if (GLListUtil.isEmpty(categories.get(groupPosition).getChildren())) {
            return 0;
        }

        // The row count is the item count divided by three, rounded up. For 7 items, 7 % 3 is 1,
        // so the result is 7 / 3 + 1 = 3 rows; 6 items give exactly 2.
        if (categories.get(groupPosition).getChildren().size() % 3 != 0) {
            return categories.get(groupPosition).getChildren().size() / 3 + 1;
        } else {
            return categories.get(groupPosition).getChildren().size() / 3;
        }
    }

    @Override
    public EggCategoryFilterData getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public SecondCategoryListBean getChild(int groupPosition, int childPosition) {
        // getChildView does not call this method; it indexes the child list itself, once per
        // column.
        return categories.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions, so they name a row only while the group and child order stays
        // the same.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        EggGroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.egg_group_item_layout, null);
            holder = new EggGroupHolder();
            holder.groupIcon = convertView.findViewById(R.id.groupIconImageView);
            holder.arrow = convertView.findViewById(R.id.arrowImageView);
            holder.groupTitle = convertView.findViewById(R.id.groupTitleTextView);
            holder.groupContainer = convertView.findViewById(R.id.groupContainerLayout);
            convertView.setTag(holder);
        } else {
            holder = (EggGroupHolder) convertView.getTag();
        }

        EggCategoryFilterData group = getGroup(groupPosition);
        holder.groupTitle.setText(group.getCategoryName());

        holder.groupIcon.setVisibility(View.VISIBLE);
        // The icon is made visible on every bind before its image is loaded, with ic_default
        // passed as the last argument.
        GlideUtils.loadImage(context, holder.groupIcon, group.getIcon(), R.drawable.ic_default);

        // The arrow has rotation 0 when the group is collapsed and is turned 90 degrees when it is
        // open. Both cases are set, so a recycled header never keeps another group's rotation.
        if (isExpanded) {
            holder.arrow.setRotation(90);
        } else {
            holder.arrow.setRotation(0);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ThreeColumnHolder childHolder;
        // Row views are built once, and their fifteen widgets are cached in a ThreeColumnHolder on
        // the tag; recycled rows read them back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.egg_category_three_column, null);
            childHolder = new ThreeColumnHolder();
            childHolder.firstLayout = convertView.findViewById(R.id.firstColumnRelativeLayout);
            childHolder.firstImage = convertView.findViewById(R.id.firstColumnImageView);
            childHolder.firstTitle = convertView.findViewById(R.id.firstColumnTitleTextView);
            childHolder.firstCollectIcon = convertView.findViewById(R.id.firstColumnCollectIcon);
            childHolder.firstCollectButton = convertView.findViewById(R.id.firstColumnCollectButton);
            childHolder.secondLayout = convertView.findViewById(R.id.secondColumnRelativeLayout);
            childHolder.secondImage = convertView.findViewById(R.id.secondColumnImageView);
            childHolder.secondTitle = convertView.findViewById(R.id.secondColumnTitleTextView);
            childHolder.secondCollectIcon = convertView.findViewById(R.id.secondColumnCollectIcon);
            childHolder.secondCollectButton = convertView.findViewById(R.id.secondColumnCollectButton);
            childHolder.thirdLayout = convertView.findViewById(R.id.thirdColumnRelativeLayout);
            childHolder.thirdImage = convertView.findViewById(R.id.thirdColumnImageView);
            childHolder.thirdTitle = convertView.findViewById(R.id.thirdColumnTitleTextView);
            childHolder.thirdCollectIcon = convertView.findViewById(R.id.thirdColumnCollectIcon);
            childHolder.thirdCollectButton = convertView.findViewById(R.id.thirdColumnCollectButton);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ThreeColumnHolder) convertView.getTag();
        }

        SecondCategoryListBean firstInfo = null;
        SecondCategoryListBean secondInfo = null;
        SecondCategoryListBean thirdInfo = null;
        int firstIndex;
        int secondIndex;
        int thirdIndex;

        // Row childPosition covers items childPosition*3 through childPosition*3+2. Only the row
        // whose index equals the integer quotient size / 3 can be short, and remainder tells how
        // many items it holds. For 7 items, row 2 equals 7 / 3 and remainder is 1, so the row
        // shows index 6 in the first column and hides the other two.
        int remainder = categories.get(groupPosition).getChildren().size() % 3;
        if (childPosition == categories.get(groupPosition).getChildren().size() / 3) {
            if (remainder == 0) {
                firstIndex = childPosition * 3;
                secondIndex = childPosition * 3 + 1;
                thirdIndex = childPosition * 3 + 2;
                childHolder.firstLayout.setVisibility(View.VISIBLE);
                childHolder.secondLayout.setVisibility(View.VISIBLE);
                childHolder.thirdLayout.setVisibility(View.VISIBLE);
            } else if (remainder == 1) {
                firstIndex = childPosition * 3;
                secondIndex = -1;
                thirdIndex = -1;
                childHolder.firstLayout.setVisibility(View.VISIBLE);
                childHolder.secondLayout.setVisibility(View.GONE);
                childHolder.thirdLayout.setVisibility(View.GONE);
            } else {
                // Remainder 2: for 8 items, row 2 shows indices 6 and 7 and hides the third
                // column.
                firstIndex = childPosition * 3;
                secondIndex = childPosition * 3 + 1;
                thirdIndex = -1;
                childHolder.firstLayout.setVisibility(View.VISIBLE);
                childHolder.secondLayout.setVisibility(View.VISIBLE);
                childHolder.thirdLayout.setVisibility(View.GONE);
            }
        } else {
            // Every earlier row is full and shows all three columns.
            firstIndex = childPosition * 3;
            secondIndex = childPosition * 3 + 1;
            thirdIndex = childPosition * 3 + 2;
            childHolder.firstLayout.setVisibility(View.VISIBLE);
            childHolder.secondLayout.setVisibility(View.VISIBLE);
            childHolder.thirdLayout.setVisibility(View.VISIBLE);
        }
        // An index of -1 marks a hidden column, so no lookup is done for it and its bean stays
        // null.
        firstInfo = categories.get(groupPosition).getChildren().get(firstIndex);
        if (secondIndex != -1) {
            secondInfo = categories.get(groupPosition).getChildren().get(secondIndex);
        }
        if (thirdIndex != -1) {
            thirdInfo = categories.get(groupPosition).getChildren().get(thirdIndex);
        }

        GlideUtils.loadImage(context, childHolder.firstImage, firstInfo.getImgUrl(), R.drawable.ic_default);
        childHolder.firstTitle.setText(firstInfo.getCategoryName());
        // The collect icon is chosen from the bean's collected flag on each bind, so
        // notifyDataSetChanged after a toggle redraws it.
        if (firstInfo.isCollected()) {
            childHolder.firstCollectIcon.setBackgroundResource(R.drawable.ic_tile_rounded_collect);
        } else {
            childHolder.firstCollectIcon.setBackgroundResource(R.drawable.ic_tile_rounded_uncollect);
        }

        // A null second or third bean skips binding. That column is GONE in that case, so stale
        // images and titles from a recycled row stay out of sight.
        if (secondInfo != null) {
            GlideUtils.loadImage(context, childHolder.secondImage, secondInfo.getImgUrl(), R.drawable.ic_default);
            childHolder.secondTitle.setText(secondInfo.getCategoryName());
            if (secondInfo.isCollected()) {
                childHolder.secondCollectIcon.setBackgroundResource(R.drawable.ic_tile_rounded_collect);
            } else {
                childHolder.secondCollectIcon.setBackgroundResource(R.drawable.ic_tile_rounded_uncollect);
            }
        }

        if (thirdInfo != null) {
            GlideUtils.loadImage(context, childHolder.thirdImage, thirdInfo.getImgUrl(), R.drawable.ic_default);
            childHolder.thirdTitle.setText(thirdInfo.getCategoryName());
            if (thirdInfo.isCollected()) {
                childHolder.thirdCollectIcon.setBackgroundResource(R.drawable.ic_tile_rounded_collect);
            } else {
                childHolder.thirdCollectIcon.setBackgroundResource(R.drawable.ic_tile_rounded_uncollect);
            }
        }

        // Lambdas can capture only effectively final locals, hence these copies. Every listener is
        // reset on each bind, so it acts on the beans this row shows now.
        SecondCategoryListBean finalFirstInfo = firstInfo;
        childHolder.firstLayout.setOnClickListener(v -> openSearchFirst(finalFirstInfo, v));
        SecondCategoryListBean finalSecondInfo = secondInfo;
        childHolder.secondLayout.setOnClickListener(v -> openSearchSecond(finalSecondInfo, v));
        SecondCategoryListBean finalThirdInfo = thirdInfo;
        childHolder.thirdLayout.setOnClickListener(v -> openSearchThird(finalThirdInfo, v));
        childHolder.firstCollectButton.setOnClickListener(v -> onCollectFirstClick(finalFirstInfo, v));
        childHolder.secondCollectButton.setOnClickListener(v -> onCollectSecondClick(finalSecondInfo, v));
        childHolder.thirdCollectButton.setOnClickListener(v -> onCollectThirdClick(finalThirdInfo, v));

        return convertView;
    }

    /**
     * Opens the search screen for the tapped tile, passing its name and its goods category id as a
     * string. The three openSearch methods differ only in which column calls them.
     */
    private void openSearchFirst(SecondCategoryListBean item, View v) {
        EggStatistics.setIgnoreIds(v.getId());  //忽略点击事件
        UIHelper.gotoSearchActivity(context, item.getCategoryName(), null, item.getGoodsCategoryId() + "", null, "All category");
    }

    private void openSearchSecond(SecondCategoryListBean item, View v) {
        EggStatistics.setIgnoreIds(v.getId());  //忽略点击事件
        UIHelper.gotoSearchActivity(context, item.getCategoryName(), null, item.getGoodsCategoryId() + "", null, "All category");
    }

    private void openSearchThird(SecondCategoryListBean item, View v) {
        EggStatistics.setIgnoreIds(v.getId());  //忽略点击事件
        UIHelper.gotoSearchActivity(context, item.getCategoryName(), null, item.getGoodsCategoryId() + "", null, "All category");
    }

    /**
     * Collect toggle for the first column. An item that is already collected is sent as a cancel
     * request; any other item is sent as a collect request. The flag is flipped and the list
     * redrawn only inside the callback handed to RequestUtil, not at the moment the request is
     * made. A new RequestUtil is created on every tap.
     */
    private void onCollectFirstClick(SecondCategoryListBean info, View v) {
        RequestUtil requestUtil = new RequestUtil(context);
        if (info.isCollected()) {
            requestUtil.categoryCancelCollect(info.getGoodsCategoryId(), 0, () -> {
                        info.setCollected(!info.isCollected());
                        notifyDataSetChanged();
                    }
            );
        } else {
            requestUtil.categoryCollect(info.getGoodsCategoryId(), 0, () -> {
                        info.setCollected(!info.isCollected());
                        notifyDataSetChanged();
                    }
            );
        }
    }

    /**
     * Same toggle as onCollectFirstClick, applied to the second column's bean.
     */
    private void onCollectSecondClick(SecondCategoryListBean info, View v) {
        RequestUtil requestUtil = new RequestUtil(context);
        if (info.isCollected()) {
            requestUtil.categoryCancelCollect(info.getGoodsCategoryId(), 0, () -> {
                        info.setCollected(!info.isCollected());
                        notifyDataSetChanged();
                    }
            );
        } else {
            requestUtil.categoryCollect(info.getGoodsCategoryId(), 0, () -> {
                        info.setCollected(!info.isCollected());
                        notifyDataSetChanged();
                    }
            );
        }
    }

    /**
     * Same toggle as onCollectFirstClick, applied to the third column's bean.
     */
    private void onCollectThirdClick(SecondCategoryListBean info, View v) {
        RequestUtil requestUtil = new RequestUtil(context);
        if (info.isCollected()) {
            requestUtil.categoryCancelCollect(info.getGoodsCategoryId(), 0, () -> {
                        info.setCollected(!info.isCollected());
                        notifyDataSetChanged();
                    }
            );
        } else {
            requestUtil.categoryCollect(info.getGoodsCategoryId(), 0, () -> {
                        info.setCollected(!info.isCollected());
                        notifyDataSetChanged();
                    }
            );
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Widgets of one three-column row, in first, second and third order. Each column has a tile
     * layout, an image, a title, a collect icon and a collect button.
     */
    class ThreeColumnHolder {
        RelativeLayout firstLayout;
        ImageView firstImage;
        TextView firstTitle;
        ImageView firstCollectIcon;
        LinearLayout firstCollectButton;
        RelativeLayout secondLayout;
        ImageView secondImage;
        TextView secondTitle;
        ImageView secondCollectIcon;
        LinearLayout secondCollectButton;
        RelativeLayout thirdLayout;
        ImageView thirdImage;
        TextView thirdTitle;
        ImageView thirdCollectIcon;
        LinearLayout thirdCollectButton;
    }

    /**
     * Widgets of a group header row, cached in the view tag.
     */
    class EggGroupHolder {
        ImageView groupIcon;
        ImageView arrow;
        TextView groupTitle;
        LinearLayout groupContainer;
    }
}
