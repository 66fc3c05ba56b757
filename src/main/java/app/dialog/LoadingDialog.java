/*
 * Builds a semi-transparent progress dialog. The Builder keeps the context and the message.
 * build() inflates the progress layout, puts the message into its TextView, attaches the layout at
 * full width, blocks cancelling by an outside touch, and sets the window alpha to 0.7.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sudao.basemodule.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int style) {
        super(context, style);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            // message stays null until this setter is called, and build() reads it as it is then.
            this.message = message;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public LoadingDialog build() {
            // The inflater comes from the Builder's context, so that context must be able to
            // provide the layout inflater service.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LoadingDialog dialog = new LoadingDialog(context,R.style.IOSDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_custom_ios_progress, null);
            TextView msg = layout.findViewById(R.id.message);

            msg.setText(message);

            // addContentView adds the layout at full width and with its content's own height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setCanceledOnTouchOutside(false);
            // While cancelable is false, the back key cannot cancel the dialog either.
            if(!cancelable){
                dialog.setCancelable(false);
            }
            // The alpha is set on the window attributes, so the whole dialog window, including its
            // text, becomes 70% opaque.
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            wlp.alpha = 0.7f;//透明度
            dialog.getWindow().setAttributes(wlp);
            return dialog;
        }
    }
}
