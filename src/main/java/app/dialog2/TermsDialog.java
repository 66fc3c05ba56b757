/*
 * Non-cancelable terms dialog listing TermsAndPolicyData items; tapping an item opens
 * TermsAndConditionsActivity with that item's terms type. Both buttons depend on the stored
 * country code: for "KR" the agree-all button finishes every activity in ActivityStack, and the
 * ignore button closes the dialog only once every term is selected, otherwise showing a toast. For
 * other codes agree-all dismisses and calls onDataChanged, while ignore dismisses and calls
 * onRetry.
 */
package app.dialog2;

import app.adapter.TermsAdapter2;
import app.callback.PageStateListener;
import app.click.ClickBinder;
import app.config.AppContextHolder;
import app.manager.ActivityStack;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.TermsAndConditionsActivity;
import com.zalnolix.egarage.model.TermsAndPolicyData;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

public class TermsDialog extends Dialog implements ClickBinder.NoFastClickListener {

    private Context context;
    private List<TermsAndPolicyData> terms;
    private MyListView listView;
    private PageStateListener callback;
    private String countryCode;

    public TermsDialog(@NonNull Context context,
                       List<TermsAndPolicyData> terms,
                       PageStateListener callback) {
        super(context);
        // initWindow runs first because requestWindowFeature must come before setContentView,
        // which initViews calls.
        initWindow();
        this.context = context;
        this.terms = terms;
        this.callback = callback;
        initViews();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(2131231660);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
        }
    }

    private void initViews() {
        // Read once here; the label text and both click handlers branch on this value.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        View view = LayoutInflater.from(getContext()).inflate(2131493080, null);
        TextView ignore = view.findViewById(R.id.tv_log_ignore);
        TextView agreeAll = view.findViewById(R.id.tv_log_agree_all);

        if ("KR".equals(countryCode)) {
            agreeAll.setText(context.getString(2131755704));
        } else {
            agreeAll.setText(context.getString(2131755498));
        }
        listView = view.findViewById(R.id.myListView);

        ClickBinder.bind(ignore, this);
        ClickBinder.bind(agreeAll, this);

        initList();
        setCancelable(false);
        setContentView(view);
    }

    /**
     * True when every item reports isSelect(), and also for an empty list.
     */
    private boolean allTermsSelected() {
        for (TermsAndPolicyData data : terms) {
            if (!data.isSelect()) {
                return false;
            }
        }
        return true;
    }

    private void initList() {
        listView.setAdapter(new TermsAdapter2(context, terms));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type is the tapped item's getTermsType(), and the source extra is fixed to
                // "baseAct".
                context.startActivity(
                        new Intent(context, TermsAndConditionsActivity.class)
                                .putExtra("type", terms.get(position).getTermsType())
                                .putExtra("source", "baseAct")
                );
            }
        });
    }

    @Override
    public void onNoFastClick(View view) {
        // callback is used without a null check, so a non-null PageStateListener is needed on
        // every path except the KR agree-all one.
        switch (view.getId()) {
            case R.id.tv_log_agree_all:
                if ("KR".equals(countryCode)) {
                    ActivityStack.getInstance().finishAll();
                } else {
                    dismiss();
                    callback.onDataChanged();
                }
                break;
            case R.id.tv_log_ignore:
                // In "KR" an incomplete selection returns early, keeping the dialog open with only
                // a toast.
                if ("KR".equals(countryCode) && !allTermsSelected()) {
                    ToastUtils.showMessageToast(context, context.getString(2131755932));
                    return;
                }
                dismiss();
                callback.onRetry();
                break;
        }
    }
}
