/*
 * Blocking bottom sheet that requires the user to accept three documents before continuing. Each
 * document has a row that toggles its own checked flag and a text link that opens
 * TermsAndConditionsActivity with a type number and the stored country id. Agree succeeds only
 * when all three flags are set; it then calls onConfirm and closes. Cancel finishes every activity
 * held by ActivityStack. The dialog cannot be cancelled, so those two buttons are the only exits.
 */
package app.dialog2;

import app.util.PrefsUtils;
import app.util.ToastUtils;
import app.callback.ActionCancelListener;
import app.click.ClickBinder;
import app.manager.ActivityStack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.TermsAndConditionsActivity;
import com.zalnolix.egarage.util.PatternUtil;

@SuppressLint("SetTextI18n")
public class TermsDialog2 extends BaseDialog implements ClickBinder.NoFastClickListener {

    /**
     * TERMS is the only value, and this initializer runs before the constructor body, so
     * initWindow always takes the TERMS branch.
     */
    private TermsType type = TermsType.TERMS;
    private ActionCancelListener callback;
    private ImageView termsCheckBox;
    private TextView userAgreementView;
    private TextView privacyView;
    private ImageView privacyCheckBox;
    private TextView termsView;
    private ImageView thirdPartyCheckBox;
    /**
     * Stays 0 unless the stored countryId string is numeric.
     */
    private long countryId;
    private Context context3;

    public TermsDialog2(Context context, ActionCancelListener callback) {
        super(context);
        this.callback = callback;
        this.context3 = context;

        // For example, a stored "42" gives 42. A missing key yields "0", and a non-numeric value
        // leaves the field at 0.
        String countryIdVal = PrefsUtils.getString("countryId", "0");
        if (PatternUtil.isNumber(countryIdVal)) {
            countryId = Long.parseLong(countryIdVal);
        }

        // This private initWindow is separate from BaseDialog's private one. The super constructor
        // has already run BaseDialog's version, so both run, BaseDialog's first.
        initWindow(context);
    }

    private void initWindow(Context context) {
        setCancelable(false);
        View window = null;
        switch (type) {
            case TERMS:
                window = LayoutInflater.from(getContext()).inflate(R.layout.dialog_terms, null);
                TextView agree = (TextView) window.findViewById(R.id.tv_dialog_terms_agree);
                TextView cancel = (TextView) window.findViewById(R.id.textview_cancel);
                termsCheckBox = (ImageView) window.findViewById(R.id.iv_dialog_terms_checkbox_0);
                userAgreementView = (TextView) window.findViewById(R.id.tv_dialog_terms_0);
                LinearLayout termsLyout = (LinearLayout) window.findViewById(R.id.ll_dialog_terms_0);
                privacyCheckBox = (ImageView) window.findViewById(R.id.iv_dialog_terms_checkbox_1);
                privacyView = (TextView) window.findViewById(R.id.tv_dialog_terms_1);
                LinearLayout privacyLyout = (LinearLayout) window.findViewById(R.id.ll_dialog_terms_1);
                thirdPartyCheckBox = (ImageView) window.findViewById(R.id.iv_dialog_terms_checkbox_2);
                termsView = (TextView) window.findViewById(R.id.tv_dialog_terms_2);
                LinearLayout thirdPartyLyout = (LinearLayout) window.findViewById(R.id.ll_dialog_terms_2);
                // The text views open the documents, and the row layouts toggle the checkboxes.
                ClickBinder.bind(agree, TermsDialog2.this);
                ClickBinder.bind(cancel, TermsDialog2.this);
                ClickBinder.bind(userAgreementView, TermsDialog2.this);
                ClickBinder.bind(privacyView, TermsDialog2.this);
                ClickBinder.bind(termsView, TermsDialog2.this);
                ClickBinder.bind(termsLyout, TermsDialog2.this);
                ClickBinder.bind(privacyLyout, TermsDialog2.this);
                ClickBinder.bind(thirdPartyLyout, TermsDialog2.this);
                // Widens the sheet to full width with wrapped height before the content is set.
                matchScreen();
                setCanceledOnTouchOutside(false);
                break;
            default:
                break;
        }
        setContentView(window);
        // Moves the sheet to the bottom edge, replacing BaseDialog's centered gravity.
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * All three flags start false on each new dialog, and refreshCheckBoxes is what turns them
     * into icons.
     */
    private boolean termsChecked = false;//是否选中 用户协议
    private boolean privacyChecked = false;//是否选中 隐私政策
    private boolean thirdPartyChecked = false;//是否选中 第三方信息共享清单

    /**
     * Redraws all three icons from their flags on every toggle, not just the one that changed.
     */
    private void refreshCheckBoxes() {
        if (termsChecked) {
            termsCheckBox.setBackgroundResource(R.drawable.icon_select);
        } else {
            termsCheckBox.setBackgroundResource(R.drawable.icon_select_no);
        }
        if (privacyChecked) {
            privacyCheckBox.setBackgroundResource(R.drawable.icon_select);
        } else {
            privacyCheckBox.setBackgroundResource(R.drawable.icon_select_no);
        }
        if (thirdPartyChecked) {
            thirdPartyCheckBox.setBackgroundResource(R.drawable.icon_select);
        } else {
            thirdPartyCheckBox.setBackgroundResource(R.drawable.icon_select_no);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.textview_cancel:
                //关闭程序
                ActivityStack.getInstance().finishAll();
                break;
            case R.id.tv_dialog_terms_agree:
                // With no callback, agree does nothing, not even dismiss.
                if (callback != null) {
                    // Any unchecked box shows a toast and keeps the dialog open. For example,
                    // terms and privacy checked with third party unchecked still blocks.
                    if (!privacyChecked || !thirdPartyChecked || !termsChecked) {
                        ToastUtils.showMessageToast(context3, context3.getString(R.string.com_REG01_0018));
                        return;
                    }
                    callback.onConfirm();
                    dismiss();
                }
                break;
            case R.id.tv_dialog_terms_0:
                // Each link passes its own type value (1, 14 or 15) together with the same long
                // countryId.
                context3.startActivity(new Intent(context3, TermsAndConditionsActivity.class).putExtra("type", 1).putExtra("countryId", countryId));
                break;
            case R.id.tv_dialog_terms_1:
                context3.startActivity(new Intent(context3, TermsAndConditionsActivity.class).putExtra("type", 14).putExtra("countryId", countryId));
                break;
            case R.id.tv_dialog_terms_2:
                context3.startActivity(new Intent(context3, TermsAndConditionsActivity.class).putExtra("type", 15).putExtra("countryId", countryId));
                break;
            case R.id.ll_dialog_terms_0:
                termsChecked = !termsChecked;
                refreshCheckBoxes();
                break;
            case R.id.ll_dialog_terms_1:
                privacyChecked = !privacyChecked;
                refreshCheckBoxes();
                break;
            case R.id.ll_dialog_terms_2:
                thirdPartyChecked = !thirdPartyChecked;
                refreshCheckBoxes();
                break;
            default:
                break;
        }
    }

    public enum TermsType {
        TERMS
    }
}
