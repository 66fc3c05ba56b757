/*
 * Centered, non-cancelable dialog that asks the user to accept the terms, with inline links to the
 * terms and the privacy policy. The constructor reads the stored countryId and builds the text
 * with two clickable spans. Each span opens TermsAndConditionsActivity with a different type and
 * that country id. Reject and confirm are wired to the ActionCancelListener, and each button calls
 * its callback before dismissing.
 */
package app.dialog2;

import app.callback.ActionCancelListener;
import app.util.PrefsUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.TermsAndConditionsActivity;
import com.zalnolix.egarage.util.PatternUtil;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;

import app.click.ClickBinder;

public class TermsDialog3 extends CenteredDialog {
    private TextView termsText;
    private Context context;
    /**
     * This stays 0 unless the stored countryId string passes PatternUtil.isNumber, and it is sent
     * with both link intents.
     */
    private long countryId;
    private ActionCancelListener callback;

    public TermsDialog3(Context context, ActionCancelListener callback) {
        super(context);
        this.context = context;
        // The default is "0" when nothing is stored. Values that PatternUtil rejects are not
        // parsed, which leaves the field at 0.
        String countryId = PrefsUtils.getString("countryId", "0");
        if (PatternUtil.isNumber(countryId)) {
            this.countryId = Long.parseLong(countryId);
        }
        this.callback = callback;
        initView();
    }


    private void initView() {
        setCancelable(false);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_terms3, null);
        LinearLayout contentLayout = root.findViewById(R.id.layout_dialog_terms);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content width is 80% of the display width; for example, 1080 px gives 864 px.
        layoutParams.width = (int) (SystemUtil.getDisplayAreaWidth() * 0.8);
        contentLayout.setLayoutParams(layoutParams);
        termsText = root.findViewById(R.id.text_submit_info);
        initTermsText();
        TextView reject = root.findViewById(R.id.text_submit_no);
        TextView confirm = root.findViewById(R.id.text_submit_confirm);
        ClickBinder.bind(reject, this);
        ClickBinder.bind(confirm, this);
        setCancelable(false);
        setContentView(root);
    }

    private void initTermsText() {
        // Both spans draw in blue8 without an underline. They differ only in the type extra, which
        // is 1 here and 6 in the second span.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context, TermsAndConditionsActivity.class).putExtra("type", 1)
                        .putExtra("countryId", countryId));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.blue8));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context, TermsAndConditionsActivity.class).putExtra("type",
                        6).putExtra("countryId", countryId));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.blue8));
                ds.setUnderlineText(false);
            }
        };
        // A TextView needs LinkMovementMethod for taps to reach its ClickableSpans.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        // The text is the tips string and two spaces, then " <terms> " colored and clickable, the
        // and string, " <privacy> " colored and clickable, and finally the explanation, all
        // written into termsText.
        TextToolUtil.getBuilder(context.getString(R.string.tips_terms) + "  ").append(" <" +
                        context.getString(R.string.text_terms_conditions) + "> ")
                .setForegroundColor(context.getResources().getColor(R.color.blue8))
                .setClickSpan(clickableSpan1)
                .append(context.getString(R.string.and))
                .append(" <" + context.getString(R.string.text_privacy_policy) + "> ")
                .setForegroundColor(context.getResources().getColor(R.color.blue8))
                .setClickSpan(clickableSpan2)
                .append(context.getString(R.string.tips_term_exp)).into(termsText);
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // Each button acts only when a callback is set, and the callback runs before dismiss. With
        // no callback, neither button closes the dialog, and setCancelable(false) blocks the other
        // ways out.
        if (id == R.id.text_submit_no) {
            if (callback != null) {
                callback.cancel();
                dismiss();
            }
        } else if (id == R.id.text_submit_confirm) {
            if (callback != null) {
                callback.onConfirm();
                dismiss();
            }
        }
    }

}
