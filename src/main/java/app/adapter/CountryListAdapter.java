/*
 * Lists countries for selection, with one row per CountryListData showing its flag and name. A
 * check mark appears on the row whose country code equals the code given at construction. That
 * selected code is fixed once the adapter is built. Each getView inflates a fresh row and reads
 * the country at that position.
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

public class CountryListAdapter extends BaseAdapter {
    private List<CountryListData> countries;
    private String selectedCountryCode;
    private Context context;

    public CountryListAdapter(Context context, String selectedCountryCode, List<CountryListData> countries) {
        this.context = context;
        this.selectedCountryCode = selectedCountryCode;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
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
        view = View.inflate(context, R.layout.language_select_item, null);
        ImageView flagImage = view.findViewById(R.id.flagImage);
        TextView nameText = view.findViewById(R.id.nameText);
        ImageView checkedImage = view.findViewById(R.id.checkedImage);
        // The flag load passes a gray color resource value as its last argument.
        GlideUtils.loadImage(context, flagImage, countries.get(i).getCountryFlag(), context.getResources().getColor(R.color.gray_dcdcdc));
        nameText.setText(countries.get(i).getCountryName());
        // equals is called on the row's code, so a null selectedCountryCode just leaves every
        // check mark hidden.
        if (countries.get(i).getCountryCode().equals(selectedCountryCode)) {
            checkedImage.setVisibility(View.VISIBLE);
        } else {
            checkedImage.setVisibility(View.GONE);
        }
        return view;
    }
}
