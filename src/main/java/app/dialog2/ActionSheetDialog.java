/*
 * Builds a bottom-anchored action sheet on top of BaseDialog. The constructor stores the style and
 * the listener, then initView inflates a layout for that style and wires its rows. The two option
 * rows report a choice to the CountListener as an integer, 1 or 0, and then close the sheet. The
 * cancel row only closes it. Style and listener must be assigned before initView runs, because
 * both the layout choice and the click handlers read them.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.callback.CountListener;

import com.zalnolix.egarage.R;

@SuppressLint("SetTextI18n")
public class ActionSheetDialog extends BaseDialog {

    /**
     * The constructor overwrites this default before initView reads it.
     */
    private DialogStyle style = DialogStyle.TITLE;
    private CountListener listener;

    public ActionSheetDialog(Activity activity, DialogStyle style, final CountListener listener) {
        super(activity);
        this.style = style;
        this.listener = listener;
        initView(activity);

    }

    /**
     * Only the TITLE case inflates a layout and wires clicks.
     */
    private void initView(Activity activity) {
        View window = null;
        switch (style) {
            case TITLE:
                window = LayoutInflater.from(getContext()).inflate(R.layout.actionsheet_window_title, null);
                TextView tvPopSheet = (TextView) window.findViewById(R.id.tvPopSheet);
                TextView tvPopCamera = (TextView) window.findViewById(R.id.tvPopCamera);
                TextView tvPopCancel = (TextView) window.findViewById(R.id.textview_cancel);

                tvPopCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The camera row reports 1 and the sheet row below reports 0, so
                            // callers tell the two choices apart by that number.
                            listener.onCountChanged(1);
                            ActionSheetDialog.this.dismiss();
                        }
                    }
                });

                tvPopSheet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCountChanged(0);
                            ActionSheetDialog.this.dismiss();
                        }
                    }
                });

                tvPopCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionSheetDialog.this.dismiss();
                    }
                });
                break;

            default:
                break;
        }
        setContentView(window);
        // Set after setContentView, this moves the sheet from BaseDialog's centered gravity to the
        // bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
    }

    public enum DialogStyle {
        TITLE,
        NO_TITLE,
        SUBMIT,
        PAY_METHOD
    }
}
