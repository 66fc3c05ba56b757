/*
 * Shows a list of countries for picking a dialing code, inflating a fresh row per entry. Each row
 * shows the flag as a circle, the country name with its area code, a check mark when the entry is
 * marked default, and a divider under every row except the last.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    private Context context;
    private List<CountryListData> countries;

    public CountryCodeAdapter(Context context, List<CountryListData> countries){
        this.countries = countries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_country_code, null);
        ImageView flagImage = view.findViewById(R.id.flagImg);
        TextView dialCodeTv = view.findViewById(R.id.dialCodeTv);
        ImageView selectImg = view.findViewById(R.id.checkImg);
        View divider = view.findViewById(R.id.divider);
        // The divider is hidden only on the last position, so no line is drawn under the final
        // row.
        if(position == countries.size()-1){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
        CountryListData data = countries.get(position);
        if (data.isIsDefault()) {
            selectImg.setVisibility(View.VISIBLE);
        } else {
            selectImg.setVisibility(View.GONE);
        }
        GlideUtils.loadImageCircle(context, flagImage, data.getCountryFlag(), R.drawable.ic_default, context.getResources().getColor(2131099810));
        // A name of Kenya with area code 254 produces the label Kenya( +254 ).
        dialCodeTv.setText(data.getCountryName() + "( +" + data.getAreaCode() + " )");
        return view;
    }
}
