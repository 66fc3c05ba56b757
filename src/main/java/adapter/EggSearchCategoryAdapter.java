/*
 * Drives a two-level category filter in which all selection state lives on the model objects, not
 * in the adapter. A tap on a child row flips that child's select flag, moves its group's
 * selectCount up or down by one and redraws the list. As a result, group headers show the count
 * and turn orange while any of their children are marked. Group rows and child rows share one
 * layout built by row, and only child rows get an indent and a visible check mark.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.EggSearchCategoryData;

import java.util.List;

/**
 * Category filter: first-level groups with their second-level children. A tap on a child toggles
 * it and recounts its group; the fragment reads the marks on confirm.
 */
public class EggSearchCategoryAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Held by reference, so toggles made here are visible to whoever built the list, which reads
     * the marks from these same objects.
     */
    private final List<EggSearchCategoryData> categories;

    public EggSearchCategoryAdapter(Context context, List<EggSearchCategoryData> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        // A null list behaves as an empty filter rather than failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose second-level list is null reports zero children, so it expands to nothing.
        List<EggSearchCategoryData.ChildBean> children = getGroup(groupPosition).getSecondCategoryList();
        return children == null ? 0 : children.size();
    }

    @Override
    public EggSearchCategoryData getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public EggSearchCategoryData.ChildBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getSecondCategoryList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since they are only positions inside a group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because both ids are plain positions that shift whenever the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        EggSearchCategoryData group = getGroup(groupPosition);
        // The suffix appears only for a positive count; for example, selectCount 2 turns name into
        // "name (2)", and 0 leaves the bare name.
        String count = group.getSelectCount() > 0 ? " (" + group.getSelectCount() + ")" : "";
        return row(convertView, group.getCategoryName() + count, group.getSelectCount() > 0, false);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EggSearchCategoryData group = getGroup(groupPosition);
        EggSearchCategoryData.ChildBean child = getChild(groupPosition, childPosition);
        View view = row(convertView, child.getCategoryName(), child.isSelect(), child.isSelect());
        // Child rows are indented by 30dp converted to pixels, for example 60px at density 2.0.
        // Vertical padding is forced to 0 on every bind.
        view.setPadding((int) (context.getResources().getDisplayMetrics().density * 30), 0, view.getPaddingRight(), 0);
        view.setOnClickListener(v -> {
            child.setSelect(!child.isSelect());
            // The flag is flipped first and then read, so a row that is now selected adds 1 and
            // one that is now cleared subtracts 1. The count matches the number of marked children
            // only if it matched when the data arrived.
            group.setSelectCount(group.getSelectCount() + (child.isSelect() ? 1 : -1));
            // Redraws both levels so the group header picks up the new count and colour.
            notifyDataSetChanged();
        });
        return view;
    }

    private View row(View convertView, String name, boolean highlighted, boolean checked) {
        // A recycled row is reused as is, so every visual property it shows must be set again
        // below.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_sort, null);
        TextView nameText = view.findViewById(R.id.tv_sort_name);
        nameText.setText(name);
        nameText.setTextColor(context.getResources().getColor(highlighted ? R.color.colorFF6611 : R.color.color333333));
        // INVISIBLE rather than GONE keeps the check mark's space, so the text stays in the same
        // place whether or not the row is checked.
        view.findViewById(R.id.iv_sort_check).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
