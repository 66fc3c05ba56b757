/*
 * Lays out up to two rows of brand cells from an IndexBrandListData and sends a tap on a cell to
 * the search screen for that brand. bindData stores the item list in the items field and sets both
 * rows' visibility. It then calls populateSingleRow for fewer than five items, or populateFirstRow
 * followed by populateSecondRow otherwise. The populate methods read items, so they depend on
 * bindData having stored a non-null, non-empty list first. Every tap takes one path: a row handler
 * passes the view id to EggStatistics.setIgnoreIds, then openBrandSearch starts the search and
 * logs a custom event.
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
import com.zalnolix.egarage.model.IndexBrandListData;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 品牌网格绑定器
 * 负责处理品牌列表的网格显示逻辑
 */
public class BrandGridBinder {
    /**
     * The caller supplies both rows; this class only clears, fills, shows or hides them.
     */
    private final LinearLayout firstRow;   // 第一行容器
    private final LinearLayout secondRow; // 第二行容器
    private final LayoutInflater inflater; // 布局填充器
    private final MainActivity activity;  // 主活动
    /**
     * Replaced only when bindData receives non-null data, and may then hold null or an empty list;
     * the populate methods read it.
     */
    private List<IndexBrandListData.ItemsBean> items;

    /**
     * 构造函数
     * @param activity 主活动
     * @param firstRow 第一行容器
     * @param secondRow 第二行容器
     */
    public BrandGridBinder(MainActivity activity, LinearLayout firstRow, LinearLayout secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.activity = activity;
        // Taken from the activity once, so every cell is inflated with the activity's context.
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 品牌网格数据绑定
     * @param brandListData 品牌列表数据
     */
    public void bindData(IndexBrandListData brandListData) {
        // A null data object, a null list and an empty list end the same way: both rows are set to
        // GONE and their old children stay in place. Example: 3 items fill only the first row,
        // while 12 items put indices 0–4 in the first row and 5–11 (seven cells) in the second.
        if (brandListData != null) {
            // 获取品牌数据列表
            items = brandListData.getItems();
            if (items != null && !items.isEmpty()) {
                // With exactly 5 items the else branch runs, so the second row is made visible but
                // populateSecondRow adds nothing to it.
                if (items.size() < 5) {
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

    /**
     * The brand name and id fill the third and fifth arguments of gotoSearchActivity, with null in
     * the second and fourth. CategoryGridBinder fills the other slots, so keep this slot order
     * when changing either call.
     */
    private void openBrandSearch(IndexBrandListData.ItemsBean brand) {
        UIHelper.gotoSearchActivity(activity, null,
                brand.getBrandName(), null, brand.getBrandId() + "", "Homepage brand");

        // The brand id, turned into a string, is sent both to the search screen and as the
        // topBrandId entry of custom event (3, "15").
        HashMap<String, String> params = new HashMap<>();
        params.put("topBrandId", brand.getBrandId() + "");
        EggStatistics.setCustomEvent(3, "15", params);
    }

    /**
     * 点击event
     */
    private void onSingleRowBrandClick(IndexBrandListData.ItemsBean brand, View view) {
        // 过滤item点击事件
        EggStatistics.setIgnoreIds(view.getId());
        // All three row handlers end here; they differ only in which row registered them.
        openBrandSearch(brand);
    }

    /**
     * 点击event
     */
    private void onFirstRowBrandClick(IndexBrandListData.ItemsBean brand, View view) {
        // 过滤item点击事件
        EggStatistics.setIgnoreIds(view.getId());
        openBrandSearch(brand);
    }

    /**
     * 点击event
     */
    private void onSecondRowBrandClick(IndexBrandListData.ItemsBean brand, View view) {
        // 过滤item点击事件
        EggStatistics.setIgnoreIds(view.getId());
        openBrandSearch(brand);
    }

    /**
     * 填充单行品牌数据
     */
    private void populateSingleRow() {
        // Clearing first makes a repeat bindData replace the row instead of appending to it.
        firstRow.removeAllViews();
        // 设置期望的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // 宽度为包裹内容
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度为包裹内容
        );
        // 加载单个品牌项布局
        for (int i = 0; i < items.size(); i++) {
            // attachToRoot is false, so the cell joins the row only through addView below, after
            // its LayoutParams are replaced.
            View itemView = inflater.inflate(R.layout.item_brand, firstRow, false);
            ImageView brandImage = itemView.findViewById(R.id.image);
            TextView brandText = itemView.findViewById(R.id.text);
            LinearLayout layout = itemView.findViewById(R.id.layout);
            IndexBrandListData.ItemsBean brand = items.get(i);
            // The cast holds only while the R.id.layout view has a LinearLayout as its XML parent
            // in item_brand, since inflation builds params for that parent.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // 设置新的宽度，每行五项
            params.width = ((SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(34)) / 5);
            // 应用新的 LayoutParams
            layout.setLayoutParams(params);
            // 显示logo
            String logo = brand.getBrandLogo();
            GlideUtils.loadImage(activity, brandImage, logo, R.drawable.ic_default);
            // 显示brandName
            brandText.setText(brand.getBrandName());
            // brand is a new local on each pass, so each listener opens the brand at its own
            // index.
            layout.setOnClickListener(v -> onSingleRowBrandClick(brand, v));
            // One WRAP_CONTENT params object is set on every cell of the row.
            itemView.setLayoutParams(layoutParams);
            firstRow.addView(itemView);
        }
    }

    /**
     * 填充第一行品牌数据
     */
    private void populateFirstRow() {
        firstRow.removeAllViews();
        // 设置期望的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // 宽度为包裹内容
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度为包裹内容
        );
        // 加载单个品牌项布局
        for (int i = 0; i < 5; i++) {
            View itemView = inflater.inflate(R.layout.item_brand, firstRow, false);
            ImageView brandImage = itemView.findViewById(R.id.image);
            TextView brandText = itemView.findViewById(R.id.text);
            LinearLayout layout = itemView.findViewById(R.id.layout);
            // Reads indices 0 to 4 without a size check. bindData calls this only with at least
            // five items; a direct call with fewer items would throw IndexOutOfBoundsException.
            IndexBrandListData.ItemsBean brand = items.get(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // 设置新的宽度，每行五项
            params.width = ((SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(34)) / 5);
            // 应用新的 LayoutParams
            layout.setLayoutParams(params);
            // 显示logo
            String logo = brand.getBrandLogo();
            GlideUtils.loadImage(activity, brandImage, logo, R.drawable.ic_default);
            // 显示brandName
            brandText.setText(brand.getBrandName());
            // Taps on this row go through onFirstRowBrandClick.
            layout.setOnClickListener(v -> onFirstRowBrandClick(brand, v));
            itemView.setLayoutParams(layoutParams);
            firstRow.addView(itemView);
        }
    }

    /**
     * 填充第二行品牌数据
     */
    private void populateSecondRow() {
        // Cleared for the same reason as the first row, so a rebind does not stack old cells.
        secondRow.removeAllViews();
        // 设置期望的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // 宽度为包裹内容
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度为包裹内容
        );
        // 加载单个品牌项布局
        for (int i = 5; i < items.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_brand, secondRow, false);
            ImageView brandImage = itemView.findViewById(R.id.image);
            TextView brandText = itemView.findViewById(R.id.text);
            LinearLayout layout = itemView.findViewById(R.id.layout);
            // The loop starts at index 5, so every item past the first five goes into this row,
            // however many there are.
            IndexBrandListData.ItemsBean brand = items.get(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // 设置新的宽度，每行五项
            params.width = ((SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(34)) / 5);
            // 应用新的 LayoutParams
            layout.setLayoutParams(params);
            // 显示logo
            String logo = brand.getBrandLogo();
            GlideUtils.loadImage(activity, brandImage, logo, R.drawable.ic_default);
            // 显示brandName
            brandText.setText(brand.getBrandName());
            layout.setOnClickListener(v -> onSecondRowBrandClick(brand, v));
            itemView.setLayoutParams(layoutParams);
            secondRow.addView(itemView);
        }
    }
}
