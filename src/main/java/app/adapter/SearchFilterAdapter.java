/*
 * Lists search filter suggestions as rows rendered from HTML, so markup in each highlight string
 * is drawn as styled text, with a divider under every row but the last.
 */
package app.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.SearchFilterData;

import java.util.List;

public class SearchFilterAdapter extends BaseAdapter {

    private final List<SearchFilterData> filters;

    public SearchFilterAdapter(List<SearchFilterData> list) {
        filters = list;
    }

    /**
     * Returns the same list the adapter renders, so callers can look up the entry for a tapped
     * position.
     */
    public List<SearchFilterData> getFilters() {
        return filters;
    }

    @Override
    public int getCount() {
        return filters.size();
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
        // The row is inflated from the parent's context because this adapter stores no Context of
        // its own.
        View view = View.inflate(parent.getContext(), R.layout.item_search_filter, null);
        TextView txt = (TextView)view.findViewById(R.id.checkedtxt);
        View divider = view.findViewById(R.id.divider);
        if(position == filters.size()-1){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }

        txt.setText(Html.fromHtml(filters.get(position).getFieldHighLight()));
        return view;
    }
}
