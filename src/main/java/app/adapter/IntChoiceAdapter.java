/*
 * Shows a fixed list of integer choice codes, mapping codes 1, 2 and 3 to three string labels. The
 * entry equal to the selected code is shown activated with its check icon visible. Each row is
 * inflated fresh, and a divider is drawn under every row except the last.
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

public class IntChoiceAdapter extends BaseAdapter {

    private List<Integer> choices;
    private Context context;
    /**
     * Set once in the constructor. No setter exists, so changing the selection means building a
     * new adapter.
     */
    private int selectedChoice;

    public IntChoiceAdapter(Context context, List<Integer> choices, int selectedChoice) {
        this.context = context;
        this.choices = choices;
        this.selectedChoice = selectedChoice;
    }

    @Override
    public int getCount() {
        return choices.size();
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
        // The recycled view is ignored, so every call inflates and binds a new row.
        View v = View.inflate(context, R.layout.item_choice_dialog, null);
        TextView choice = v.findViewById(R.id.tv_item);
        ImageView select = v.findViewById(R.id.iv_choice_select);
        View line = v.findViewById(R.id.v_line);
        Integer choiceItem = choices.get(i);
        // The Integer entry is unboxed for the comparison, so a null entry in the list would throw
        // a NullPointerException here.
        if (switchStatus(selectedChoice, choiceItem)) {
            choice.setActivated(true);
            select.setVisibility(View.VISIBLE);
        } else {
            choice.setActivated(false);
            select.setVisibility(View.GONE);
        }

        // Only codes 1 to 3 get a label. Any other value keeps whatever text the layout defines.
        switch (choiceItem) {
            case 1:
                choice.setText(context.getString(R.string.lbl_normal_dialog_item));
                break;
            case 2:
                choice.setText(context.getString(R.string.label_sort_price));
                break;
            case 3:
                choice.setText(context.getString(R.string.lbl_sort_hot));
                break;
        }

        // With 3 choices, only i == 2 hides its divider, so no line appears below the last entry.
        if (i == choices.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Returns true when the selected code equals the row's code, for example 2 and 2. That result
     * drives both the activated state and the check icon.
     */
    private boolean switchStatus(int selectedChoice, Integer choice) {
        if (selectedChoice == choice) {
            return true;
        } else {
            return false;
        }
    }

}
