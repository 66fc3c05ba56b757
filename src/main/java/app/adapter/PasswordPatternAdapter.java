/*
 * Lists password rules, each shown with its text and an icon that tells whether the current
 * password fully matches the rule's regular expression. getView and allMatched test the same
 * password against the same expressions. showMismatch only changes how failing rules are drawn.
 * Neither setter refreshes the list, so callers need notifyDataSetChanged after changing the
 * password or the flag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.PasswordPatternData;

import java.util.List;

public class PasswordPatternAdapter extends BaseAdapter {

    private Context context;
    private String password;
    private List<PasswordPatternData.CheckPatternListBean> checkPatternList;

    private boolean showMismatch;

    public PasswordPatternAdapter(Context context, String password, List<PasswordPatternData.CheckPatternListBean> checkPatternList,
                                  boolean showMismatch) {
        this.context = context;
        this.checkPatternList = checkPatternList;
        this.password = password;
        this.showMismatch = showMismatch;
    }

    /**
     * String.matches needs the whole password to match; an empty rule list returns true, and a
     * null password would throw.
     */
    public boolean allMatched() {
        for (PasswordPatternData.CheckPatternListBean checkPatternListBean : checkPatternList) {
            if (!password.matches(checkPatternListBean.getExpression())) {
                return false;
            }
        }
        return true;
    }

    public void setShowMismatch(boolean showMismatch) {
        this.showMismatch = showMismatch;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int getCount() {
        return checkPatternList.size();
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
        // Inflated without a parent and without reusing convertView, so each call builds a new
        // row.
        convertView = View.inflate(context, R.layout.adapter_password_pattern, null);

        PasswordPatternData.CheckPatternListBean checkPatternListBean = checkPatternList.get(position);

        TextView tvPatternText = convertView.findViewById(R.id.tv_pattern_text);
        ImageView ivMatchState = convertView.findViewById(R.id.iv_match_state);

        tvPatternText.setText(checkPatternListBean.getText());

        String expression = checkPatternListBean.getExpression();
        // When mismatches are highlighted, a failing rule turns orange with the mismatch icon;
        // otherwise every rule stays grey and a failing one shows the neutral unmatch icon.
        if (showMismatch) {
            if (password.matches(expression)) {
                tvPatternText.setTextColor(context.getResources().getColor(R.color.color_light_grey));
                ivMatchState.setBackgroundResource(R.drawable.ic_pass_match_state);
            } else {
                tvPatternText.setTextColor(context.getResources().getColor(R.color.color_orange));
                ivMatchState.setBackgroundResource(R.drawable.ic_pass_mismatch_state);
            }
        } else {
            tvPatternText.setTextColor(context.getResources().getColor(R.color.color_light_grey));
            if (password.matches(expression)) {
                ivMatchState.setBackgroundResource(R.drawable.ic_pass_match_state);
            } else {
                ivMatchState.setBackgroundResource(R.drawable.ic_pass_unmatch_state);
            }
        }

        return convertView;
    }

}
