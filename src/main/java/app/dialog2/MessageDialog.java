/*
 * Untitled, cancelable message dialog 300 dp wide with a single OK button; the constructor's
 * message becomes its text, and OK dismisses it before calling an optional ClickListener
 * registered through setOnConfirmListener.
 */
package app.dialog2;

import app.callback.ClickListener;
import app.click.ClickBinder;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.SystemUtil;

public class MessageDialog extends Dialog implements ClickBinder.NoFastClickListener {
    private ClickListener confirmListener;

    public MessageDialog(@NonNull Context context, String message) {
        super(context);
        initView(message);
    }

    private void initView(String message) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(2131231660);
        View view = LayoutInflater.from(getContext()).inflate(2131493061, null);
        TextView ok = view.findViewById(R.id.tv_ok);
        TextView content = view.findViewById(R.id.tv_message);
        content.setText(message);

        ClickBinder.bind(ok, this);
        // Unlike the confirm dialogs this one may be cancelled, which dismisses it without calling
        // confirmListener.
        setCancelable(true);
        setContentView(view);
        setLayout();
    }

    private void setLayout() {
        Window window = getWindow();
        // getWindow() can return null, in which case the dialog keeps its default size and
        // position.
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SystemUtil.dp2px(300);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    /**
     * Optional; only the OK button reaches it, never a cancel.
     */
    public void setOnConfirmListener(ClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
                break;
        }
    }
}
