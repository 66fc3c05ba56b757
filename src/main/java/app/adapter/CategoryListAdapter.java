/*
 * Backs an expandable list in which each group is a letter heading and its children are the
 * categories listed under that letter. Group rows show the letter and child rows show the category
 * name. A tap on a child row is forwarded as a group and child position pair to a listener
 * registered with setChildClickListener. Both row kinds reuse recycled views through holder
 * objects stored in the view tag.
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
import com.zalnolix.egarage.model.CategoryListData;
import com.zalnolix.egarage.model.SearchCategoryData;

import java.util.List;

public class CategoryListAdapter extends BaseExpandableListAdapter {
    private final List<CategoryListData.CategoryData> groups;
    private final Context context;

    /**
     * Optional receiver of child taps; while it is null, taps are ignored.
     */
    private SizeChangeListener childClickListener;

    public CategoryListAdapter(Context context, List<CategoryListData.CategoryData> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so an id names a row only while the groups list and each
        // group's category list keep their order.
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its own category list; the lists are not
        // flattened across letters.
        return groups.get(groupPosition).getCategoryList().size();
    }

    @Override
    public CategoryListData.CategoryData getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public SearchCategoryData getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCategoryList().get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LetterHolder holder;
        // On first use this inflates the letter layout and caches its TextView in a LetterHolder
        // on the tag. Recycled views skip both inflation and findViewById by reading the holder
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_category_letter_item, null);
            holder = new LetterHolder();
            holder.title = convertView.findViewById(R.id.searchTextView);
            convertView.setTag(holder);
        } else {
            holder = (LetterHolder) convertView.getTag();
        }

        CategoryListData.CategoryData group = getGroup(groupPosition);
        holder.title.setText(group.getLetter());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryChildHolder holder;
        if (convertView == null) {
            holder = new CategoryChildHolder();
            // Inflating against parent with attachToRoot false applies layout params made for the
            // list, while the list still places the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_child, parent, false);
            holder.title = convertView.findViewById(R.id.textTextView);
            holder.container = convertView.findViewById(R.id.containerLayout);
            convertView.setTag(holder);
        } else {
            holder = (CategoryChildHolder) convertView.getTag();
        }

        SearchCategoryData child = getChild(groupPosition, childPosition);
        // For a null child, a recycled row keeps its previous text; the click handler below also
        // drops taps for a null child.
        if (child != null) {
            holder.title.setText(child.getCategoryName());
        }

        // The listener is replaced on every bind, so a recycled row reports the positions it shows
        // now, not those of the row it was first built for.
        holder.container.setOnClickListener(v -> notifyChildClick(child, groupPosition, childPosition, v));

        return convertView;
    }

    /**
     * Only the two positions reach the listener, through its onSizeChanged method; the tapped view
     * is not passed on.
     */
    private void notifyChildClick(SearchCategoryData child, int groupPosition, int childPosition, View v) {
        if (child == null) {
            return;
        }
        if (childClickListener != null) {
            childClickListener.onSizeChanged(groupPosition, childPosition);
        }
    }

    public void setChildClickListener(SizeChangeListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for a letter heading row, kept in the view tag.
     */
    class LetterHolder {
        TextView title;
    }

    class CategoryChildHolder {
        TextView title;
        LinearLayout container;
    }
}
