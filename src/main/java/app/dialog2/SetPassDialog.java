/*
 * Centered, non-cancelable prompt that shows a message and a single confirm button. The button
 * opens CheckPassActivity with type "setPass" and then closes the prompt. The constructor builds
 * the whole view and sets the window to 300dp wide, so the dialog is ready to show once created.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.DismissListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.login.CheckPassActivity;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

public class SetPassDialog extends Dialog implements ClickBinder.NoFastClickListener {

    private Context context;
    private DismissListener listener;

    public SetPassDialog(@NonNull Context context, DismissListener listener, String message) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(message);
    }

    private void initView(String message) {
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_10);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_pass, null);
        TextView submitInfo = root.findViewById(R.id.text_submit_confirm);
        TextView info = root.findViewById(R.id.text_submit_info);
        info.setText(message);
        ClickBinder.bind(submitInfo, this);
        // Back presses and outside touches cannot close it, so the confirm button is the exit this
        // class provides.
        setCancelable(false);
        setContentView(root);
        adjustWindow();
    }

    private void adjustWindow() {
        Window window = getWindow();
        // getWindow can return null, in which case the default size and gravity are kept.
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed 300dp width, converted to pixels for the window.
            params.width = SystemUtil.dp2px(300);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(params);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.text_submit_confirm) {
            // The stored constructor context starts the activity, and the dialog is dismissed
            // afterwards.
            Intent intent = new Intent(context, CheckPassActivity.class);
            intent.putExtra("type", "setPass");
            context.startActivity(intent);
            dismiss();
        }
    }
}
