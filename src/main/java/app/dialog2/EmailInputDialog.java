/*
 * Non-cancelable email entry dialog built from a view binding. The input starts with the given
 * email, and a text watcher recolors the error label on every change: one color while the text is
 * blank or fails emailPattern, color_ec6d20 once it matches. Tapping the hint text confirms only a
 * non-blank matching address, dismissing the dialog and passing the address to
 * OnEmailConfirmListener.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ItemDialogCheckEmailBinding;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;

public class EmailInputDialog extends CenteredDialog {

    private OnEmailConfirmListener listener;
    private BaseActivity activity;
    private ItemDialogCheckEmailBinding binding;
    private String email;
    /**
     * Requires word characters, optionally joined by -, + or ., then @, a domain of word
     * characters joined by - or ., and at least one dot-separated part after it, so input with no
     * dot after the @ fails.
     */
    private final String emailPattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    public EmailInputDialog(BaseActivity activity, String email, OnEmailConfirmListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.email = email;
        initLayout();
    }

    private void bindData() {
        binding.emailError.setTextColor(activity.getResources().getColor(2131099843));
        binding.emailInput.setText(email == null ? "" : email);
        // A null email skips this branch and gets the matching color, whereas an empty string
        // fails the pattern and keeps the other one.
        if (email != null && !email.matches(emailPattern)) {
            binding.emailError.setTextColor(activity.getResources().getColor(2131099843));
        } else {
            binding.emailError.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
        }
        ClickBinder.bind(binding.hintText, this);
        ClickBinder.bind(binding.emailError, this);
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Blank and non-matching text share one color; only a full match switches to
                // color_ec6d20.
                if (StringUtils.isBlank(charSequence.toString())) {
                    binding.emailError.setTextColor(activity.getResources().getColor(2131099843));
                } else {
                    if (!binding.emailInput.getText().toString().matches(emailPattern)) {
                        binding.emailError.setTextColor(activity.getResources().getColor(2131099843));
                    } else {
                        binding.emailError.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initLayout() {
        binding = ItemDialogCheckEmailBinding.inflate(getLayoutInflater());
        LinearLayout view = binding.getRoot();
        setCancelable(false);
        bindData();
        setContentView(view);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.hint_text:
                // Blank or non-matching input leaves the dialog open and calls no callback.
                if (StringUtils.isBlank(binding.emailInput.getText().toString())) {
                    break;
                } else {
                    if (binding.emailInput.getText().toString().matches(emailPattern)) {
                        // Dismisses before calling back, so the listener runs with the dialog
                        // already closing.
                        dismiss();
                        if (listener != null) {
                            listener.onConfirm(binding.emailInput.getText().toString());
                        }
                    }
                }
                break;
        }
    }

    /**
     * onConfirm receives the address that passed emailPattern; cancel takes no arguments.
     */
    public interface OnEmailConfirmListener {
        void onConfirm(String str);

        void cancel();
    }
}
