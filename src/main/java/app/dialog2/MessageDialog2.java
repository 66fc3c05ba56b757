/*
 * Centered, non-cancelable message dialog with an optional title, an optional rich message body,
 * and one or two buttons. initView runs in the constructor and decides what is visible from the
 * arguments. Both buttons go through onNoFastClick, which dismisses the dialog and then tells the
 * optional ActionCancelListener which button was tapped. setConfirmColor and setCallback can be
 * called afterwards, because the views already exist by then.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ActionCancelListener;
import app.click.ClickBinder;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;

/**
 * 意图不明确的弹窗使用  信息展示 ；单按钮 ；双按钮
 */
public class MessageDialog2 extends CenteredDialog {

    private TextView confirmView;

    private String title;//带有标题
    private String message;//取消或消失 按钮信息，没有就只显示一个
    private String buttonText;//确认按钮信息不能为空
    private int confirmColor;
    private ActionCancelListener callback;

    /**
     * Renders the message body into tvMessage. When it is null, the body is hidden.
     */
    TextToolUtil.Builder imageBuilder;

    /**
     * With this constructor the buttons only dismiss until setCallback supplies a listener.
     */
    public MessageDialog2(Context context, String title, TextToolUtil.Builder imageBuilder, String buttonText, String message) {
        super(context);
        this.imageBuilder = imageBuilder;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        initView();
    }


    public MessageDialog2(Context context, ActionCancelListener callback, String title, TextToolUtil.Builder imageBuilder, String buttonText, String message) {
        super(context);
        this.imageBuilder = imageBuilder;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.callback = callback;
        initView();
    }
    private void initView() {
        View window = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message, null);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        LinearLayout llRoot = window.findViewById(R.id.ll_root);
        View lineView= window.findViewById(R.id.lineView);

        LinearLayout.LayoutParams layoutParmars = (LinearLayout.LayoutParams) llRoot.getLayoutParams();
        // The dialog width is 80% of the display width: for example, 1080 px gives 864 px. The int
        // cast drops any fraction.
        layoutParmars.width = (int) (SystemUtil.getDisplayAreaWidth() * 0.8);
        llRoot.setLayoutParams(layoutParmars);

        TextView tvMessage = (TextView) window.findViewById(R.id.tv_message);
        TextView cancelView = (TextView) window.findViewById(R.id.textview_cancel);
        confirmView = (TextView) window.findViewById(R.id.textview_confirm);

        if (StringUtils.isBlank(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (imageBuilder == null) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            imageBuilder.into(tvMessage);
        }

        // A blank message leaves a single confirm button, because the cancel button and its
        // divider are hidden.
        if (StringUtils.isBlank(message)) {
            cancelView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        cancelView.setText(message);
        confirmView.setText(buttonText);

        tvTitle.setText(title);
        ClickBinder.bind(cancelView, MessageDialog2.this);

        ClickBinder.bind(confirmView, MessageDialog2.this);
        setCancelable(false);
        setContentView(window);
    }

    /**
     * Passing 0 keeps the layout's text color, though the value is still stored.
     */
    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        if (confirmColor != 0 && confirmView != null) {
            confirmView.setTextColor(confirmColor);
        }

    }

    public void setCallback(ActionCancelListener callback) {
        this.callback = callback;
    }

    /**
     * Each branch dismisses before calling back, so the dialog is already closed when the callback
     * runs.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.textview_confirm:
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            case R.id.textview_cancel:
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
                break;
            default:
                break;
        }
    }
}
