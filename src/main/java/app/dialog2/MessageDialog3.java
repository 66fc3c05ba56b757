package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.CompletionListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

/**
 * Dialog for displaying messages with confirmation and cancel options
 */
public class MessageDialog3 extends Dialog
        implements ClickBinder.NoFastClickListener {

    private CompletionListener listener;
    private Context context;
    private SpannableStringBuilder message;
    private LayoutInflater inflater;

    /**
     * Constructor for creating a new message dialog
     *
     * @param context The parent context
     * @param listener Callback for when the user confirms the action
     * @param message The message to display in the dialog
     */
    public MessageDialog3(@NonNull Context context, CompletionListener listener,
                          SpannableStringBuilder message) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.message = message;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Initialize dialog view with message and buttons
     */
    private void initView() {
        // Configure window style
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.drawable.dialog_show_bg);

        // Inflate and setup content view
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message3, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOK = view.findViewById(R.id.tv_ok);
        TextView tvMessage = view.findViewById(R.id.tv_message);

        // Set the message text
        tvMessage.setText(message);

        // Set click listeners
        ClickBinder.bind(tvCancel, this);
        ClickBinder.bind(tvOK, this);

        // Configure dialog behavior
        setCancelable(true);
        setContentView(view);
        // Runs after setContentView, so the size applies to the window holding the content.
        setWindowSize();
    }

    /**
     * Configure dialog window size and position
     */
    private void setWindowSize() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SystemUtil.dp2px(300); // width = 300dp
        // Only horizontal centring is requested; vertical placement is not set here.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Handle button clicks with throttling protection
     *
     * @param view The clicked view
     */
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_ok:
                // OK with a null listener does nothing and leaves the dialog open, while Cancel
                // always closes it.
                if (listener != null) {
                    listener.onComplete();
                    dismiss();
                }
                break;
        }
    }
}
