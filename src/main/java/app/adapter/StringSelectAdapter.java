/*
 * Lists strings, each with a selection icon, highlighting the entry equal to the selected string
 * with the accent color and the clicked icon. Rows are inflated fresh on each call.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;

import java.util.List;

public class StringSelectAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;
    /**
     * May be null; then no row matches, because the comparison calls equals on the item.
     */
    private String selectedItem;

    public StringSelectAdapter(Context context, String selectedItem, List<String> items) {
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = View.inflate(this.context, R.layout.item_choice_select, null);
        TextView name = v.findViewById(R.id.tv_choice_name);
        ImageView select = v.findViewById(R.id.iv_select);
        String item = this.items.get(i);
        name.setText(item);
        // Every item equal to the selection is highlighted, so duplicate strings are all marked. A
        // null item in the list would throw here.
        if (item.equals(this.selectedItem)) {
            name.setTextColor(this.context.getResources().getColor(R.color.color_ec6d20));
            select.setBackgroundResource(R.drawable.ic_select_clicked);
        } else {
            name.setTextColor(this.context.getResources().getColor(R.color.color_666666));
            select.setBackgroundResource(R.drawable.ic_select_normal);
        }
        return v;
    }

}
