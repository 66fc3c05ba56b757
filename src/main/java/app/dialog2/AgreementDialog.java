/*
 * Shows a non-cancelable agreement dialog at the bottom of the screen whose body text holds two
 * tappable links, each opening TermsAndConditionsActivity with its own type code and the stored
 * country id. The constructor reads that id from preferences before building the view, because
 * both link spans read countryId when tapped. The two buttons are routed through ClickBinder to
 * onNoFastClick, which calls back the ActionCancelListener and then dismisses.
 */
package app.dialog2;

import app.callback.ActionCancelListener;
import app.click.ClickBinder;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.TermsAndConditionsActivity;
import com.zalnolix.egarage.util.PatternUtil;
import com.zalnolix.egarage.util.TextToolUtil;

@SuppressLint("SetTextI18n")
public class AgreementDialog extends BaseDialog implements ClickBinder.NoFastClickListener {
    private ActionCancelListener listener;
    private TextView textView;
    /**
     * Field initializers run right after super(context), so type is already TERMS when the
     * constructor reaches initWindow; TERMS is the only case the switch handles.
     */
    private AgreementType type = AgreementType.TERMS;
    private Context context2;
    /**
     * Stays 0 when the stored preference is missing or not numeric.
     */
    private long countryId;

    public enum AgreementType {
        TERMS
    }

    public AgreementDialog(Context context, ActionCancelListener listener) {
        super(context);
        this.listener = listener;
        this.context2 = context;
        // The default "0" keeps a missing key numeric; any string PatternUtil rejects leaves
        // countryId at its zero default instead of reaching parseLong.
        final String countryIdStr = PrefsUtils.getString("countryId", "0");
        if (PatternUtil.isNumber(countryIdStr)) {
            countryId = Long.parseLong(countryIdStr);
        }
        initWindow(context);
    }

    private void initWindow(Context context) {
        // Back press cannot close the dialog, so it closes through the button handlers.
        setCancelable(false);
        View view = null;
        switch (type) {
            case TERMS:
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.dialog_agreement, null);
                TextView agree = view.findViewById(R.id.tv_login);
                TextView cancel = view.findViewById(R.id.tv_cancel);
                this.textView = view.findViewById(R.id.text_view);

                ClickBinder.bind(agree, this);
                ClickBinder.bind(cancel, this);

                initAgreementText();
                matchScreen();
                setCanceledOnTouchOutside(false);
                break;
        }

        setContentView(view);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * 初始化协议文本
     */
    private void initAgreementText() {
        // The two link spans differ only in the type extra, 1 here and 6 below; updateDrawState
        // paints each in the same color resource used for the highlighted text and drops the
        // default link underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context2.startActivity(
                        new Intent(context2, TermsAndConditionsActivity.class)
                                .putExtra("type", 1)
                                .putExtra("countryId", countryId)
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context2.getResources().getColor(2131099775));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context2.startActivity(
                        new Intent(context2, TermsAndConditionsActivity.class)
                                .putExtra("type", 6)
                                .putExtra("countryId", countryId)
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context2.getResources().getColor(2131099775));
                ds.setUnderlineText(false);
            }
        };
        // LinkMovementMethod is what lets the TextView pass taps to its ClickableSpans; without it
        // the links render but do not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is assembled as: first string plus two spaces, the first link text wrapped in "
        // < > ", a joining string, the second link wrapped the same way, then a closing string;
        // each link segment is followed by its color and span call.
        TextToolUtil.getBuilder(context2.getString(2131755485) + "  ")
                .append(" <" + context2.getString(2131755486) + "> ").setForegroundColor(context2.getResources().getColor(2131099775)).setClickSpan(clickableSpan)
                .append(context2.getString(2131755487)).append(" <" + context2.getString(2131755488) + "> ").setForegroundColor(context2.getResources().getColor(2131099775)).setClickSpan(clickableSpan2)
                .append(context2.getString(2131755489))
                .into(textView);
    }

    @Override
    public void onNoFastClick(View v) {
        // With a null listener neither branch dismisses, so the dialog, which is not cancelable,
        // stays open.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.cancel();
                    dismiss();
                }
                break;
            case R.id.tv_login:
                if (listener != null) {
                    // onConfirm is called before dismiss.
                    listener.onConfirm();
                    dismiss();
                }
                break;
        }
    }
}
