package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.UrlListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.view.CounterCodeView;

/**
 * Dialog for entering confirmation codes
 * Displays a dialog with a code input field
 */
@SuppressLint("SetTextI18n")
public class CodeInputDialog extends BaseDialog {

    /**
     * Types of code dialogs
     */
    public enum CodeDialogType {
        SECURITY
    }

    private CodeDialogType dialogType = CodeDialogType.SECURITY;
    private TextView tvHint;
    private CounterCodeView etInput;
    private UrlListener listener;
    /**
     * Last completed code. It stays "" until the code view reports a full entry.
     */
    private String code = "";

    /**
     * Constructor for creating a new code input dialog
     *
     * @param context The parent context
     * @param blurRadius Passed on to the base dialog
     * @param padding Passed on to the base dialog
     * @param urlListener Callback for when the code is entered
     */
    public CodeInputDialog(Activity context, float blurRadius, int padding, UrlListener urlListener) {
        // listener is assigned after initView. The callbacks set up there read it only when they
        // fire, after construction.
        super(context, blurRadius, padding);
        initView(context);
        listener = urlListener;
    }

    /**
     * Set up listeners for code input events
     */
    private void bindListeners() {
        // Listen for complete code entry
        etInput.setOnCodeFinishListener(this::onCodeFinished);
        // Hide hint when the input is edited
        etInput.setOnEditeListener(this::hideHint);
    }

    /**
     * Initialize dialog view based on type
     *
     * @param context The context
     */
    private void initView(Activity context) {
        View view = null;

        switch (dialogType) {
            case SECURITY:
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_phone_code, null);

                etInput = (CounterCodeView) view.findViewById(R.id.counterCodeView);
                LinearLayout closeBtn = (LinearLayout) view.findViewById(R.id.layout_close);
                tvHint = (TextView) view.findViewById(R.id.tv_hint);

                // Set focus on first input field
                etInput.codeInputs[0].setFocusable(true);
                etInput.codeInputs[0].setFocusableInTouchMode(true);
                etInput.codeInputs[0].requestFocus();

                // Configure dialog appearance
                matchScreen();
                this.setCanceledOnTouchOutside(false);

                // Initialize keyboard
                etInput.codeInputs[0].setFocusable(true);
                etInput.codeInputs[0].setFocusableInTouchMode(true);
                etInput.codeInputs[0].requestFocus();
                // Asks the window to show the keyboard once the dialog takes focus.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                InputMethodManager imm = (InputMethodManager)
                        this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput.codeInputs[0], 0);
                // toggleSoftInput flips the current keyboard state rather than forcing it to be
                // shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                bindListeners();

                // Set close button listener
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing never notifies the listener; dismiss also hides the keyboard.
                        CodeInputDialog.this.dismiss();
                        if (listener != null) {
                            CodeInputDialog.this.dismiss();
                        }
                    }
                });
                break;
        }

        setContentView(view);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Handle completion of code entry
     *
     * @param code The entered code
     */
    private void onCodeFinished(String code) {
        // The dialog stays open after a full entry. The caller decides whether to dismiss it or to
        // call showHint.
        this.code = code;
        if (listener != null) {
            listener.onUrlChanged(code);
        }
    }

    /**
     * Hide the hint text
     */
    private void hideHint() {
        tvHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Override dismiss to hide keyboard before dismissing dialog
     */
    @Override
    public void dismiss() {
        // The keyboard is hidden only when the focused view is a TextView. This must happen before
        // super.dismiss, while its window token is still attached.
        View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Show the hint text and color the code lines red
     */
    public void showHint() {
        tvHint.setVisibility(View.VISIBLE);
        // Reveals the hint and turns all code lines red together.
        setCodeColor(context.getResources().getColor(R.color.new_red));
    }

    /**
     * Set the color of all code input lines
     *
     * @param color The color to set
     */
    public void setCodeColor(int color) {
        // Colours all six underline views of the code view.
        etInput.line1.setBackgroundColor(color);
        etInput.line2.setBackgroundColor(color);
        etInput.line3.setBackgroundColor(color);
        etInput.line4.setBackgroundColor(color);
        etInput.line5.setBackgroundColor(color);
        etInput.line6.setBackgroundColor(color);
    }
}
