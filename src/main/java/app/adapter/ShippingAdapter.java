/*
 * Draws a shop's shipping time options as one-line rows. The selected row is bold in the accent
 * colour, and the others are normal weight in grey. Which option is selected is read from each
 * option's isSelected, so the caller changes the model and then refreshes the adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ShippingTimeOption;

import java.util.List;

/**
 * Lists the shipping time options of a shop; the selected one is drawn bold in the accent colour.
 */
public class ShippingAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShippingTimeOption> options;

    public ShippingAdapter(Context context, List<ShippingTimeOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters, there is no null guard, so the list must be non-null before
        // the adapter is attached.
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view != null ? view : View.inflate(context, R.layout.item_ship_by_type, null);
        TextView optionText = v.findViewById(R.id.tv_ship_by_type);
        boolean selected = options.get(i).isSelected();
        // Typeface and colour are set on every bind because rows are recycled, and a reused row
        // would otherwise keep the previous row's style.
        optionText.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        optionText.setTextColor(context.getResources().getColor(selected ? R.color.color_ec6d20 : R.color.color_666666));
        optionText.setText(options.get(i).getShippingTimeOptionText());
        return v;
    }
}
