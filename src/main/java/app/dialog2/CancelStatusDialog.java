/*
 * Bottom-anchored dialog that shows the progress of an order cancellation as a list of steps, with
 * a live countdown on the first step whose deadline is still ahead. updateStatus chooses which
 * action sections are visible from the current status string, then rebuilds the list and timer
 * through initList; setCancelStatus reruns that path with new data. Each tick writes the remaining
 * time into the step and redraws the list, and on expiry the dialog dismisses and reports
 * onTimeout. Taps on the action texts dismiss and forward to the matching StatusListener method,
 * and dismiss always stops the timer.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.CancelStatusAdapter;
import app.callback.StatusListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.http.bean.OrderDetailBean;
import com.zalnolix.egarage.view.MyListView;

import app.click.ClickBinder;

import java.util.List;

import app.timer.CountDownTimer2;
import app.timer.TimerListener;

@SuppressLint("SetTextI18n")
public class CancelStatusDialog extends BaseDialog implements ClickBinder.NoFastClickListener {

    public enum Style {
        TITLE, NO_TITLE, SUBMIT, CANCEL_STATUS
    }

    private final Style style;
    private StatusListener listener;


    private MyListView listView;

    private LinearLayout statusLayout;
    private LinearLayout refuseLayout;
    private LinearLayout actionLayout;
    private TextView titleText;
    private TextView timeText;
    private TextView cancelText;
    private LinearLayout closeLayout;
    private TextView refuseText;
    private CancelStatusAdapter adapter;

    /**
     * setCancelStatus replaces this together with items, which is the step list that the adapter
     * and timer read.
     */
    private OrderDetailBean.CancelStatus cancelStatus;
    private List<OrderDetailBean.CancelStatus.CancelStatusListDTO> items;
    /**
     * At most one timer is live at a time, because initList stops the old one before making
     * another and dismiss stops it too.
     */
    private CountDownTimer2 countDownTimer;

    public CancelStatusDialog(Activity activity, Style style, OrderDetailBean.CancelStatus cancelStatus) {
        super(activity);
        this.style = style;
        this.cancelStatus = cancelStatus;
        items = cancelStatus.getCancelStatusList();

        initView(activity);
    }

    /**
     * Returns the first step whose overTime is positive and still later than the current clock, or
     * -1 if there is none. overTime is compared directly with System.currentTimeMillis, so it is
     * epoch milliseconds. For example, overTime values 0, now-1000 and now+5000 give index 2.
     */
    private int findOverdueIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getOverTime() <= 0) {
                continue;
            }

            if ((items.get(i).getOverTime() - System.currentTimeMillis()) > 0) {
                return i;
            }
        }
        return -1;
    }

    private void initList() {
        // Without this stop, a status refresh would leave the old timer ticking against the old
        // step list.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        adapter = new CancelStatusAdapter(context, items);
        listView.setAdapter(adapter);
        int overdueIndex = findOverdueIndex();
        if (overdueIndex >= 0) {
            // The remaining time is recomputed here. It can reach 0 or below if the deadline
            // passed after findOverdueIndex ran; the timer is then built but not started.
            long interval = items.get(overdueIndex).getOverTime() - System.currentTimeMillis();
            countDownTimer = new CountDownTimer2(interval, 1000);
            if (interval > 0) {
                countDownTimer.start();
            }
            countDownTimer.setOnCountDownTimerListener(new TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // overdueIndex is captured when the timer is made. The step receives the
                    // remaining milliseconds and the whole list redraws.
                    items.get(overdueIndex).setRemainTime(millisUntilFinished);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    // The dialog only closes and reports the timeout when a listener is set.
                    if (listener != null) {
                        dismiss();
                        countDownTimer.stop();
                        listener.onTimeout();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * ClickBinder routes these views to onNoFastClick. closeLayout has no case there, and initView
     * also gives it a plain click listener.
     */
    private void bindClicks() {
        ClickBinder.bind(closeLayout, this);
        ClickBinder.bind(cancelText, this);
        ClickBinder.bind(titleText, this);
        ClickBinder.bind(refuseText, this);
        ClickBinder.bind(timeText, this);
    }

    private void initView(Activity activity) {

        View root = null;
        switch (style) {
            case CANCEL_STATUS:
                root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_status, null);
                listView = root.findViewById(R.id.list_cancel_reason);
                statusLayout = root.findViewById(R.id.layout_status);
                refuseLayout = root.findViewById(R.id.layout_check_refuse);
                actionLayout = root.findViewById(R.id.layout_action);
                titleText = root.findViewById(R.id.text_cancel_status);
                timeText = root.findViewById(R.id.text_time);
                cancelText = root.findViewById(R.id.text_cancel_order);
                closeLayout = root.findViewById(R.id.layout_cancel_select);
                refuseText = root.findViewById(R.id.text_check_refuse);
                matchScreen();
                // updateStatus also builds the list, so listView and all section views must be
                // found before this call.
                updateStatus();
                setCanceledOnTouchOutside(true);
                bindClicks();
                CancelStatusDialog dialog = this;
                closeLayout.setOnClickListener(v -> dialog.onCloseClick(v));
                break;
        }
        setContentView(root);
        layoutParams.gravity = Gravity.BOTTOM;
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    private void updateStatus() {
        String status = cancelStatus.getCurrentCancelStatus();
        // FINISH hides the whole status section. REFUSED shows the action row and refuse text and
        // hides the refuse layout. Any other status, null included since the literal is on the
        // left, shows the refuse layout and hides the other two.
        if ("FINISH".equals(status)) {
            statusLayout.setVisibility(View.GONE);
        } else if ("REFUSED".equals(status)) {
            statusLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            refuseText.setVisibility(View.VISIBLE);
            refuseLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.GONE);
            refuseLayout.setVisibility(View.VISIBLE);
        }

        // Because the list is rebuilt here, every status change also resets the adapter and
        // restarts the countdown.
        initList();

    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        super.dismiss();
    }

    /**
     * Call this after construction to show new status data; updateStatus refreshes visibility, the
     * adapter and the timer.
     */
    public void setCancelStatus(OrderDetailBean.CancelStatus cancelStatus) {
        this.cancelStatus = cancelStatus;
        this.items = cancelStatus.getCancelStatusList();
        updateStatus();
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel_order:
                if (listener != null) {
                    dismiss();
                    listener.onCancel();
                }
                break;
            case R.id.text_check_refuse:
            case R.id.text_cancel_status:
                if (listener != null) {
                    dismiss();
                    listener.onRefuse();
                }
                break;
            case R.id.text_time:
                if (listener != null) {
                    dismiss();
                    listener.onTimeClick();
                }
                break;
        }

    }
}
