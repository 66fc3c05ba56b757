/*
 * Shows a product list's sort options, using the item_sort row that the category filter also uses.
 * Each row takes its text, colour and check mark from the option's select flag, so the caller
 * marks the chosen option and then refreshes.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.CategorySelectData;

import java.util.List;

/**
 * Sort options of a product list; the selected row is orange and checked.
 */
public class SortAdapter extends BaseAdapter {

    private final Context context;
    private final List<CategorySelectData.SelectChild> sorts;

    public SortAdapter(Context context, List<CategorySelectData.SelectChild> list) {
        this.context = context;
        sorts = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty menu.
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public Object getItem(int position) {
        return sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they carry no meaning beyond the row's place in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the name, colour and check mark are all reset below.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_sort, null);
        CategorySelectData.SelectChild child = sorts.get(position);
        TextView nameText = view.findViewById(R.id.tv_sort_name);
        nameText.setText(child.getSortName());
        nameText.setTextColor(context.getResources().getColor(child.isSelect() ? R.color.colorFF6611 : R.color.color333333));
        // INVISIBLE keeps the check mark's space, so the names stay aligned.
        view.findViewById(R.id.iv_sort_check).setVisibility(child.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
