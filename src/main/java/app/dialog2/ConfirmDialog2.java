/*
 * Two-button confirmation dialog assembled by a nested Builder. The caller sets the message,
 * button texts and listeners, then build inflates the layout, hides whatever was not configured
 * and returns a dialog that is not yet shown. Button listeners receive the dialog plus
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. Nothing in build dismisses the dialog on a click, so
 * listeners must do that themselves. The setters only record values, so they must all be called
 * before build.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolix.egarage.R;

/**
 * 通用对话框
 */
public class ConfirmDialog2 extends Dialog {

    public ConfirmDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the configuration in fields, and each setter returns this so calls can be chained.
     */
    public static class Builder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Reads the configured fields at call time, so values set after build never reach the
         * returned dialog.
         */
        public ConfirmDialog2 build(){

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // Uses the ConfirmDialog2 theme rather than the default dialog theme.
            final ConfirmDialog2 dialog = new ConfirmDialog2(context, R.style.ConfirmDialog2);
            View layout = inflater.inflate(R.layout.dialog_confirm2,null);
            // Divider between the two buttons. It is hidden as soon as either button is missing.
            TextView line = (TextView)layout.findViewById(com.netease.nim.uikit.R.id.line);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A button is shown only when its text was set. If text is set without a listener, the
            // button stays visible but gets no click handler from this builder.
            if (positiveText != null){
                ((Button) layout.findViewById(R.id.button_dialog2_confirm)).setText(positiveText);
                if (positiveListener != null) {
                    layout.findViewById(R.id.button_dialog2_confirm).setOnClickListener
                            (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.button_dialog2_confirm).setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            if (negativeText != null){
                ((Button) layout.findViewById(R.id.button_dialog2_cancel)).setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.button_dialog2_cancel).setOnClickListener
                            (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.button_dialog2_cancel).setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                // If setMessage was never called, the message view keeps whatever the layout
                // defines.
                messageView = ((TextView) layout.findViewById(com.facebook.R.id.message));
                messageView.setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Set the Message display in the dialog.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Cancel button resource and listener.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Resolves the string resource right away, so the builder's context must be usable at
            // this point.
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the Confirm button resource and listener.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }
    }
}
