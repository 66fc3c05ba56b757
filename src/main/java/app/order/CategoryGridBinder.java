/*
 * Builds up to two rows of category cells from an IndexCategoryListData, five per row, and opens
 * the search screen for the tapped category. bindData stores the list in categories and calls
 * populateSingleRow for fewer than five entries, or populateFirstRow plus populateSecondRow
 * otherwise. The populate methods read that field, so they rely on bindData having run first. When
 * there are fewer than ten categories, the second row is padded with placeholder cells whose
 * images are hidden. Cell widths subtract a 24 dp margin from the display width.
 */
package app.order;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.model.IndexCategoryData;
import com.zalnolix.egarage.model.IndexCategoryListData;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 5列grid分类绑定器
 * 负责处理分类网格的显示逻辑
 */
public class CategoryGridBinder {
    private LinearLayout firstRow;   // 第一行容器
    private LinearLayout secondRow; // 第二行容器
    private LayoutInflater inflater; // 布局填充器
    private MainActivity activity;  // 主活动
    /**
     * Replaced only when bindData receives non-null data, and may then hold null or an empty list.
     */
    private List<IndexCategoryData> categories;

    /**
     * 构造函数
     * @param activity 主活动
     * @param firstRow 第一行容器
     * @param secondRow 第二行容器
     */
    public CategoryGridBinder(MainActivity activity, LinearLayout firstRow, LinearLayout secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.activity = activity;
        // Built once from the activity and used for every cell in both rows.
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * The category name fills the second argument and the id the fourth, leaving the other two
     * slots null. The id, as a string, is also sent as topEggCategoryId with custom event (3,
     * "16").
     */
    private void openCategorySearch(IndexCategoryData category) {
        UIHelper.gotoSearchActivity(activity, category.getCategoryName(),
                null,"" + category.getGoodsCategoryId(), null, "Homepage category");
        HashMap<String, String> params = new HashMap<>();
        params.put("topEggCategoryId", "" + category.getGoodsCategoryId());
        EggStatistics.setCustomEvent(3, "16", params);
    }

    /**
     * The first row's listener calls this. The single-row and second-row cells register inline
     * listeners that make the same two calls.
     */
    private void onCategoryClick(IndexCategoryData category, View view) {
        // 过滤item点击事件
        EggStatistics.setIgnoreIds(view.getId());
        openCategorySearch(category);
    }

    /**
     * 填充单行分类数据
     */
    private void populateSingleRow() {
        // Clearing first means a repeat bindData replaces these cells instead of adding to them.
        firstRow.removeAllViews();
        // 设置期望的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // 宽度为包裹内容
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度为包裹内容
        );
        // 加载单个分类项布局
        for (int i = 0; i < categories.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_category, firstRow, false);
            ImageView categoryImage = itemView.findViewById(R.id.image);
            TextView categoryText = itemView.findViewById(R.id.text);
            LinearLayout layout = itemView.findViewById(R.id.layout);
            // The cast requires R.id.layout to have a LinearLayout as its XML parent in
            // item_category. Example width: a display of 1080 and a dp2px(24) of 72 give (1080 -
            // 72) / 5 = 201 px per cell.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // 设置新的宽度，每行五项
            params.width = ((SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(24)) / 5);
            // 应用新的 LayoutParams
            layout.setLayoutParams(params);
            IndexCategoryData category = categories.get(i);
            // 显示icon
            String logo = category.getIcon();
            GlideUtils.loadImage(activity, categoryImage, logo, R.drawable.ic_default);
            // 显示categoryName
            categoryText.setText(category.getCategoryName());
            // category is a new local on each pass, so each listener searches for its own entry.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 过滤item点击事件
                    EggStatistics.setIgnoreIds(v.getId());
                    openCategorySearch(category);
                }
            });
            itemView.setLayoutParams(layoutParams);
            firstRow.addView(itemView);
        }
    }

    /**
     * 填充第一行分类数据
     */
    private void populateFirstRow() {
        firstRow.removeAllViews();
        // 设置期望的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // 宽度为包裹内容
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度为包裹内容
        );
        // 加载单个分类项布局
        for (int i = 0; i < 5; i++) {
            View itemView = inflater.inflate(R.layout.item_category, firstRow, false);
            ImageView categoryImage = itemView.findViewById(R.id.image);
            TextView categoryText = itemView.findViewById(R.id.text);
            LinearLayout layout = itemView.findViewById(R.id.layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // 设置新的宽度，每行五项
            params.width = ((SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(24)) / 5);
            // 应用新的 LayoutParams
            layout.setLayoutParams(params);
            // Reads indices 0 to 4 without checking the size. bindData calls this only when there
            // are at least five entries.
            IndexCategoryData category = categories.get(i);
            // 显示icon
            String logo = category.getIcon();
            GlideUtils.loadImage(activity, categoryImage, logo, R.drawable.ic_default);
            // 显示categoryName
            categoryText.setText(category.getCategoryName());
            // This row routes taps through onCategoryClick.
            layout.setOnClickListener(v -> onCategoryClick(category, v));
            itemView.setLayoutParams(layoutParams);
            firstRow.addView(itemView);
        }
    }

    /**
     * 填充第二行分类数据
     */
    private void populateSecondRow() {
        // Only secondRow is cleared here; populateFirstRow has already rebuilt firstRow.
        secondRow.removeAllViews();
        // 设置期望的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // 宽度为包裹内容
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度为包裹内容
        );
        // 加载单个分类项布局
        for (int i = 5; i < categories.size(); i++) {
            // attachToRoot is false, so passing firstRow only supplies the parent used while
            // inflating; the cell is added to secondRow below.
            View itemView = inflater.inflate(R.layout.item_category, firstRow, false);
            ImageView categoryImage = itemView.findViewById(R.id.image);
            TextView categoryText = itemView.findViewById(R.id.text);
            LinearLayout layout = itemView.findViewById(R.id.layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // 设置新的宽度，每行五项
            params.width = ((SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(24)) / 5);
            // 应用新的 LayoutParams
            layout.setLayoutParams(params);
            // Indices start at 5, so every category after the first five lands in this row.
            IndexCategoryData category = categories.get(i);
            // 显示icon
            String logo = category.getIcon();
            GlideUtils.loadImage(activity, categoryImage, logo, R.drawable.ic_default);
            // 显示categoryName
            categoryText.setText(category.getCategoryName());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 过滤item点击事件
                    EggStatistics.setIgnoreIds(v.getId());
                    openCategorySearch(category);
                }
            });
            itemView.setLayoutParams(layoutParams);
            secondRow.addView(itemView);
        }
        // 不足十项时用隐藏图片的占位项补齐第二行
        for (int i = 0; i < (10 - categories.size()); i++) {
            // Example: with 7 categories the loop above adds 2 real cells and this loop adds 3
            // placeholders, 5 in all. With 10 or more, the bound is zero or negative and no
            // placeholder is added.
            View itemView = inflater.inflate(R.layout.item_category, firstRow, false);
            ImageView categoryImage = itemView.findViewById(R.id.image);
            // Only the image is hidden. The placeholder gets no text and no click listener.
            categoryImage.setVisibility(View.INVISIBLE);
            itemView.setLayoutParams(layoutParams);
            secondRow.addView(itemView);
        }
    }

    /**
     * 分类网格数据绑定
     * @param indexCategoryListData 分类列表数据
     */
    public void bindData(IndexCategoryListData indexCategoryListData) {
        // A null data object, a null list and an empty list all hide both rows and leave their old
        // children in place.
        if (indexCategoryListData != null) {
            // 获取分类数据列表
            categories = indexCategoryListData.getItems();
            if (categories != null && !categories.isEmpty()) {
                // With exactly 5 categories the else branch runs, and the second row gets no real
                // cells and 5 placeholders.
                if (categories.size() < 5) {
                    // 展示在firstRow
                    firstRow.setVisibility(View.VISIBLE);
                    secondRow.setVisibility(View.GONE);

                    populateSingleRow();
                } else {
                    // 展示在firstRow和secondRow
                    firstRow.setVisibility(View.VISIBLE);
                    secondRow.setVisibility(View.VISIBLE);
                    // 填充第一行数据
                    populateFirstRow();

                    // 填充第二行数据
                    populateSecondRow();
                }
            } else {
                // 不展示
                firstRow.setVisibility(View.GONE);
                secondRow.setVisibility(View.GONE);
            }
        } else {
            // 不展示
            firstRow.setVisibility(View.GONE);
            secondRow.setVisibility(View.GONE);
        }
    }
}
