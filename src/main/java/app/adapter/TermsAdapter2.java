/*
 * Lists terms and policies, each title wrapped in angle brackets, with a per-row checkbox that
 * appears only when the stored country code is KR. Tapping the checkbox area flips the select flag
 * on the data object and calls notifyDataSetChanged, which rebuilds every row so the new icon is
 * drawn. The country code is read once at construction, so a later change needs a new adapter.
 */
package app.adapter;

import app.config.AppContextHolder;
import app.util.PrefsUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.TermsAndPolicyData;

import java.util.List;

public class TermsAdapter2 extends BaseAdapter {
    /**
     * The list elements are the caller's own objects, so selections made here can be read back
     * from the caller's list.
     */
    private List<TermsAndPolicyData> terms;
    private Context context;
    String countryCode;

    public TermsAdapter2(Context context, List<TermsAndPolicyData> terms) {
        this.context = context;
        this.terms = terms;
        // This reads through AppContextHolder's context rather than the passed one, with
        // "countryCode" as the key argument.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
    }

    @Override
    public int getCount() {
        return terms.size();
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
        View view = View.inflate(context, R.layout.terms_item2, null);
        TermsAndPolicyData termsAndPolicyData = terms.get(position);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        LinearLayout llSelect = view.findViewById(R.id.ll_select);
        ImageView ivSelect = view.findViewById(R.id.iv_select);

        // For example, a terms name of Privacy renders as "< Privacy >".
        tvTitle.setText("< " + termsAndPolicyData.getTermsName() + " >");

        if (termsAndPolicyData.isSelect()) {
            ivSelect.setBackgroundResource(R.drawable.img_check_box_selected);
        } else {
            ivSelect.setBackgroundResource(R.drawable.img_place_check_box_default);
        }

        // Any other value, including null, hides the checkbox; select flags still stay on the data
        // objects.
        if("KR".equals(countryCode)){
            //韩国
            llSelect.setVisibility(View.VISIBLE);
        } else {
            //其他国家
            llSelect.setVisibility(View.GONE);
        }

        // The listener is attached even when llSelect is GONE; a GONE view receives no taps, so
        // toggling only happens for KR.
        llSelect.setOnClickListener(v -> toggleSelect(termsAndPolicyData, v));
        return view;
    }

    private void toggleSelect(TermsAndPolicyData data, View view) {
        // This flips the flag on the shared object in place. notifyDataSetChanged then redraws
        // every row, since getView rebuilds each one from its data.
        data.setSelect(!data.isSelect());
        notifyDataSetChanged();
    }
}
