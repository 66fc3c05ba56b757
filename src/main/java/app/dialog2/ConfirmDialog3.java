package app.dialog2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.callback.CompletionListener;

import app.click.ClickBinder;

import com.zalnolix.egarage.R;

/**
 * Dialog for confirming actions with a single confirm button
 */
public class ConfirmDialog3 extends CenteredDialog {

    private CompletionListener listener;

    /**
     * Constructor for creating a new confirmation dialog
     *
     * @param context The parent context
     * @param confirmListener Callback for confirmation action
     */
    public ConfirmDialog3(Activity context, CompletionListener confirmListener) {
        super(context);
        this.listener = confirmListener;
        initView();
    }

    /**
     * Initialize dialog view with confirm button
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm3, null);

        LinearLayout layoutConfirm = view.findViewById(R.id.layoutConfirm);
        // Clicks on the confirm area are routed to onNoFastClick below.
        ClickBinder.bind(layoutConfirm, this);

        // Back does not close this dialog, so confirming is the only way out.
        setCancelable(false);
        setContentView(view);
    }

    /**
     * Handle click events with throttling protection
     *
     * @param view The clicked view
     */
    @Override
    public void onNoFastClick(View view) {
        if (view.getId() == R.id.layoutConfirm) {
            // The listener is called without a null check, so the constructor must receive a
            // non-null listener.
            listener.onComplete();
            dismiss();
        }
    }
}
