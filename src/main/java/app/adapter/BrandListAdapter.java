/*
 * Feeds an expandable list in which each group is a letter heading and each child is a brand name
 * taken from that group's brand list. Group and child rows reuse recycled views through holder
 * objects stored as view tags. Tapping a child row passes its group and child position to the
 * SizeChangeListener given through setListener. Taps made before a listener is set are dropped.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.SizeChangeListener;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.BrandListData.BrandData;
import com.zalnolix.egarage.model.SearchBrandData;

import java.util.List;

/**
 * 搜索 品牌 分类列表 适配器
 */
public class BrandListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The caller's list is stored as given. Every group in it must return a non-null brand list,
     * because getChildrenCount and getChild read it without a check.
     */
    private final List<BrandData> brandGroups;
    /**
     * Stays null until setListener is called; onBrandClicked checks for null before calling it.
     */
    private SizeChangeListener listener;

    public BrandListAdapter(Context context, List<BrandData> brandGroups) {
        this.context = context;
        this.brandGroups = brandGroups;
    }

    @Override
    public int getGroupCount() {
        return brandGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With a group holding 4 brands, this returns 4, and child positions 0 to 3 are valid for
        // getChild.
        return brandGroups.get(groupPosition).getBrandList().size();
    }

    @Override
    public BrandData getGroup(int groupPosition) {
        return brandGroups.get(groupPosition);
    }

    @Override
    public SearchBrandData getChild(int groupPosition, int childPosition) {
        return brandGroups.get(groupPosition).getBrandList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is unique only within its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BrandGroupHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag gives direct access to the letter text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_brand_group, null);
            holder = new BrandGroupHolder();
            holder.letterText = convertView.findViewById(R.id.tv_letter);
            convertView.setTag(holder);
        } else {
            holder = (BrandGroupHolder) convertView.getTag();
        }
        BrandData group = getGroup(groupPosition);
        holder.letterText.setText(group.getLetter());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BrandChildHolder holder = null;
        if (convertView == null) {
            holder = new BrandChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_brand_child, parent, false);
            holder.brandNameText = convertView.findViewById(R.id.tv_brand_name);
            holder.itemContainer = convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (BrandChildHolder) convertView.getTag();
        }

        // The brand and both positions are captured by the click lambda set below. Because that
        // lambda is set again on every bind, a recycled row always reports the position it
        // currently shows.
        SearchBrandData brand = getChild(groupPosition, childPosition);
        if (brand != null) {
            holder.brandNameText.setText(brand.getBrandName());
        }

        //监听选择的分类
        holder.itemContainer.setOnClickListener(v -> onBrandClicked(brand, groupPosition, childPosition, v));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    private void onBrandClicked(SearchBrandData brand, int groupPosition, int childPosition, View view) {
        // A null brand ends the click here, so the listener is never told about an empty entry.
        if (brand == null) return;
        if (listener != null) {
            // Only the two positions are passed; the receiver can turn them back into a brand
            // through getChild.
            listener.onSizeChanged(groupPosition, childPosition);
        }
    }

    /**
     * Holds the single letter view of a group row so that rebinding skips findViewById.
     */
    class BrandGroupHolder {
        TextView letterText;
    }

    /**
     * Keeps the name text and the clickable container of a child row; the container is what
     * receives the click listener.
     */
    class BrandChildHolder {
        TextView brandNameText;
        LinearLayout itemContainer;
    }
}
