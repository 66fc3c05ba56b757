/*
 * Callback delivering the CancelReasonParameter chosen as the cancel reason.
 */
package app.callback;

import com.zalnolix.egarage.model.request.CancelReasonParameter;

public interface CancelReasonListener {
    void onCancelReasonSelected(CancelReasonParameter model);
}
