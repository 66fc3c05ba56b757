/*
 * Bottom-anchored dialog that lets the user pick one cancellation reason from a list and submit
 * it. Tapping a row makes it the selected reason, rebuilds the pending request from it, and shows
 * a free-text box when the reason code is 6. Submitting checks that a row was tapped and, for code
 * 6, that text was typed. It then dismisses and hands the request to the listener set through
 * setOnSubmitListener. The reason list is shared with the adapter, so selection flags written here
 * are what the rows draw.
 */
package app.dialog2;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.OrderCancelReasonData;
import com.zalnolix.egarage.model.request.CancelReasonParameter;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

import app.adapter.CancelReasonAdapter;
import app.callback.CancelReasonListener;

@SuppressLint("SetTextI18n")
public class CancelReasonDialog extends BaseDialog {

    /**
     * Only CANCEL_REASON builds a layout in initView; the other constants reach no case there.
     */
    public enum Style {
        TITLE, NO_TITLE, SUBMIT, CANCEL_REASON
    }

    private final Style style;
    private CancelReasonListener listener;


    private MyListView reasonList;

    private LinearLayout otherReasonLayout;
    private EditText otherReasonEdit;
    private CancelReasonAdapter adapter;

    /**
     * The adapter gets this same list instance, so setSelected calls here change what the rows
     * show after notifyDataSetChanged.
     */
    private List<OrderCancelReasonData> reasons;
    /**
     * Request built by the last row tap. It stays null until the first tap, and onSubmitClick
     * treats null as no reason chosen.
     */
    private CancelReasonParameter param;

    /**
     * initView runs last so that style and reasons are set before the layout and adapter use them.
     */
    public CancelReasonDialog(Activity activity, Style style, List<OrderCancelReasonData> reasons) {
        super(activity);
        this.style = style;
        this.reasons = reasons;
        initView(activity);
    }

    private void initList() {
        adapter = new CancelReasonAdapter(context, reasons);
        reasonList.setAdapter(adapter);
        CancelReasonDialog dialog = this;
        reasonList.setOnItemClickListener((parent, view, position, id) -> dialog.onReasonSelected(parent, view, position, id));

    }

    private void initView(Activity activity) {

        View root = null;
        switch (style) {
            case CANCEL_REASON:
                root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_reason, null);
                reasonList = root.findViewById(R.id.list_cancel_reason);
                LinearLayout cancelLayout = root.findViewById(R.id.layout_cancel_select);
                otherReasonLayout = root.findViewById(R.id.layout_other_reason);
                otherReasonEdit = root.findViewById(R.id.edit_other_reason);
                TextView submit = root.findViewById(R.id.text_reason_submit);
                matchScreen();
                // initList needs reasonList, which is looked up just above.
                initList();
                setCanceledOnTouchOutside(true);
                CancelReasonDialog dialog = this;
                cancelLayout.setOnClickListener(v -> dialog.onCancelClick(v));
                submit.setOnClickListener(v -> dialog.onSubmitClick(v));
                break;
        }
        setContentView(root);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    private void onReasonSelected(AdapterView parent, View view, int position, long id) {
        OrderCancelReasonData reason = reasons.get(position);
        // A new param replaces the old one on every tap, filled from the tapped reason.
        param = new CancelReasonParameter();
        // Code 6 reveals the free-text box and any other code hides it again; for example, tapping
        // code 6 and then code 2 leaves the box gone.
        if (reason.getResourceCode() == 6) {
            otherReasonLayout.setVisibility(View.VISIBLE);
        } else {
            otherReasonLayout.setVisibility(View.GONE);
        }
        // A row that is already selected skips the reset, so a repeat tap only rebuilds param.
        // Otherwise every flag is cleared first, so this row becomes the only one selected.
        if (!reason.isSelected()) {
            clearSelection();
            reason.setSelected(true);
            adapter.notifyDataSetChanged();
        }
        param.setReasonCode(reason.getResourceCode());
        // For code 6 the box text at tap time is stored, and the box has only just been shown at
        // that point. onSubmitClick overwrites it with the text present at submit time.
        if (reason.getResourceCode() == 6) {
            param.setOtherReason(otherReasonEdit.getText().toString().trim());
        } else {
            param.setReason(reason.getResource());
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSubmitClick(View v) {
        if (param == null) {
            ToastUtils.showWarnToast(context, context.getString(R.string.tips_need_cancel_reason));
            return;
        }


        // For code 6 the box must hold non-blank text before anything is sent.
        if (param.getReasonCode() == 6 && StringUtils.isBlank(otherReasonEdit.getText().toString())) {
            ToastUtils.showWarnToast(context, context.getString(R.string.tips_input_reason));
            return;
        }

        // With no listener set, the click does nothing, not even dismiss. Dismiss runs before the
        // callback, and the code-6 text is re-read here untrimmed, so edits made after the tap are
        // kept.
        if (listener != null) {
            dismiss();
            if (param.getReasonCode() == 6) {
                param.setOtherReason(otherReasonEdit.getText().toString());
            }
            listener.onCancelReasonSelected(param);
        }
    }

    /**
     * Clears the flag on every reason in the shared list; the caller refreshes the adapter
     * afterwards.
     */
    private void clearSelection() {
        for (OrderCancelReasonData reason : reasons) {
            reason.setSelected(false);
        }
    }

    public void setOnSubmitListener(CancelReasonListener listener) {
        this.listener = listener;
    }
}
