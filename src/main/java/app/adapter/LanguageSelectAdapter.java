/*
 * Lists languages for selection, with one row per SelectLanguageData showing its flag and local
 * name. A check mark appears on the row whose language code equals the code given at construction.
 * It uses the same row layout as the country list. Each getView inflates a fresh row and reads the
 * language at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class LanguageSelectAdapter extends BaseAdapter {
    private List<SelectLanguageData> languages;
    private String selectedLangCode;
    private Context context;

    public LanguageSelectAdapter(Context context, String selectedLangCode, List<SelectLanguageData> languages) {
        this.context = context;
        this.selectedLangCode = selectedLangCode;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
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
        // The flag comes from the entry's country flag field and is loaded with a gray color
        // resource value as the last argument.
        GlideUtils.loadImage(context, flagImage, languages.get(i).getCountryFlag(), context.getResources().getColor(R.color.gray_dcdcdc));
        nameText.setText(languages.get(i).getLocalName());
        // equals is called on the row's code, so a null selectedLangCode just leaves every check
        // mark hidden.
        if (languages.get(i).getLangCode().equals(selectedLangCode)) {
            checkedImage.setVisibility(View.VISIBLE);
        } else {
            checkedImage.setVisibility(View.GONE);
        }
        return view;
    }
}
