/*
 * Lists shipping methods by name, marking the one whose type equals the selected type in bold with
 * the highlight color and the rest in normal weight with the grey color. Rows are inflated fresh
 * on each call, and each bound name is written to the debug log.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ShipByTypeAndShippingFeeData;

import java.util.List;

public class ShipByTypeAdapter extends BaseAdapter {

    private final List<ShipByTypeAndShippingFeeData> shipByTypes;
    private final Context context;
    /**
     * Fixed at construction; a different selection needs a new adapter.
     */
    private final int selectedType;

    public ShipByTypeAdapter(Context context, List<ShipByTypeAndShippingFeeData> shipByTypes, int selectedType) {
        this.context = context;
        this.shipByTypes = shipByTypes;
        this.selectedType = selectedType;
    }

    @Override
    public int getCount() {
        return shipByTypes.size();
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
        View v = View.inflate(context, R.layout.item_ship_by_type, null);
        TextView shipByTypeText = v.findViewById(R.id.tv_ship_by_type);
        // Only the entry whose type matches selectedType is highlighted. If no entry matches,
        // every row is drawn normal.
        if (shipByTypes.get(i).getShipByType()== selectedType) {
            shipByTypeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            shipByTypeText.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
        } else {
            shipByTypeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            shipByTypeText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        shipByTypeText.setText(shipByTypes.get(i).getShipByTypeName());
        // Logs the name of each row as it is bound, under the tag shown.
        Log.d("ShipByTpeName",shipByTypes.get(i).getShipByTypeName());
        return v;
    }

}
