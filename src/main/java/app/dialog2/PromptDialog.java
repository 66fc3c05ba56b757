/*
 * Standalone 300dp-wide prompt that shows one message with confirm and cancel buttons. The
 * constructor stores the callback and the message before initView builds the content and sizes the
 * window. Confirm calls ReadCallback.read and then closes; cancel only closes. Unlike the other
 * dialogs here it is cancelable, so back press also closes it without calling the callback.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.ReadCallback;
import app.click.ClickBinder;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.SystemUtil;

public class PromptDialog extends Dialog implements ClickBinder.NoFastClickListener {

    private Context context;
    private ReadCallback callback;
    private String message;

    public PromptDialog(@NonNull Context context,ReadCallback readCallback,String message) {
        super(context);
        this.context = context;
        this.callback = readCallback;
        // Must be assigned before initView, which copies it into the message view.
        this.message = message;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.translucent);
        View window = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_prompt_window, null);
        TextView cancel = (TextView) window.findViewById(R.id.textview_cancel);
        TextView confirm = (TextView) window.findViewById(R.id.textview_confirm);
        // This local variable shadows the field, which is why the text is read from this.message.
        TextView message = (TextView) window.findViewById(R.id.tv_message);
        message.setText(this.message);

        ClickBinder.bind(confirm, PromptDialog.this);
        ClickBinder.bind(cancel, PromptDialog.this);

        setCancelable(true);
        setContentView(window);

        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // 300dp is converted to pixels for the current density. The gravity centers horizontally
        // only and leaves the vertical position to the window default.
        lp.width = SystemUtil.dp2px(300);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        window.setAttributes(lp);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.textview_cancel:
                dismiss();
                break;
            case R.id.textview_confirm:
                // read runs before dismiss, the reverse of MessageDialog2's order.
                if (callback != null) {
                    callback.read();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
