/*
 * Non-cancelable, untitled confirmation dialog three quarters of the display width, with an OK and
 * a cancel button; both dismiss it and then report to the VisibilityListener, OK through onHide()
 * and cancel through onShow().
 */
package app.dialog2;

import app.callback.VisibilityListener;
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

public class ConfirmDialog extends Dialog implements ClickBinder.NoFastClickListener {
    private VisibilityListener listener;

    public ConfirmDialog(@NonNull Context context, VisibilityListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        // Must run before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(2131231660);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        TextView ok = view.findViewById(R.id.tv_ok);
        TextView cancel = view.findViewById(R.id.cancel);

        ClickBinder.bind(ok, this);
        ClickBinder.bind(cancel, this);
        // With back press disabled, the two buttons are the only way to close the dialog.
        setCancelable(false);
        setContentView(view);
        setLayout();
    }

    private void setLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 75% of the display area width truncated to int, e.g. 1080 px gives 810 px.
        params.width = (int) (SystemUtil.getDisplayAreaWidth() * 0.75);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    @Override
    public void onNoFastClick(View v) {
        // listener is used without a null check, so the constructor needs a non-null one.
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                listener.onHide();
                break;
            case R.id.cancel:
                dismiss();
                listener.onShow();
                break;
        }
    }
}
