/*
 * Bottom-anchored dialog whose content is chosen by DialogStyle. In PAY_METHOD style it lists the
 * supplied payment methods, sizes the window by how many there are, and on a tap reports that
 * item's method and channel to the SizeListener before dismissing; tapping the root layout also
 * dismisses. SUBMIT style shows an integer choice list whose taps go to a RangeListener, and TITLE
 * only inflates a layout. The constructor stores its arguments before initView because the list
 * setup reads them.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.IntChoiceAdapter;
import app.adapter.PayMethodAdapter;
import app.callback.RangeListener;
import app.callback.SizeListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.PayMethodItemData;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetTextI18n")
public class PayMethodDialog extends BaseDialog {
    private int selectedIndex;

    private int selectedValue;

    private List<Integer> options;

    private RangeListener callback;

    private DialogStyle style;

    private ArrayList<PayMethodItemData> payMethods;

    private SizeListener listener;

    /**
     * The current method and channel, handed to PayMethodAdapter together with channelMap.
     */
    private int selectedMethod;

    private int selectedChannel;

    private HashMap<Integer, List<String>> channelMap;

    public enum DialogStyle {
        TITLE, NO_TITLE, SUBMIT, PAY_METHOD
    }

    public PayMethodDialog(Activity activity, DialogStyle style,
                           ArrayList<PayMethodItemData> payMethods, SizeListener listener, int selectedMethod, int selectedChannel, HashMap<Integer, List<String>> channelMap) {
        super(activity);
        this.style = style;
        this.payMethods = payMethods;
        this.selectedMethod = selectedMethod;
        this.selectedChannel = selectedChannel;
        this.listener = listener;
        this.channelMap = channelMap;
        initView(activity);
    }

    private void initPayMethodList(MyListView listView) {
        // With up to five methods the window wraps its content; six or more cap its height at 426
        // dp.
        if (payMethods.size() <= 5) {
            getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(426));
        }
        listView.setAdapter(new PayMethodAdapter(context, payMethods, selectedMethod, selectedChannel, channelMap));
        listView.setOnItemClickListener((parent, view, position, id) -> onPayMethodItemClick(parent, view, position, id));
    }

    private void initOptionList(MyListView listView) {
        listView.setAdapter(new IntChoiceAdapter(context, options, selectedIndex));
        listView.setOnItemClickListener((parent, view, position, id) -> onOptionItemClick(parent, view, position, id));
    }

    private void initView(Activity activity) {
        View view = null;
        switch (style) {
            case TITLE:
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_method, null);
                break;
            case NO_TITLE:
                break;
            case PAY_METHOD:
                view = LayoutInflater.from(getContext()).inflate(2131493072, null);
                MyListView paymentList = view.findViewById(R.id.payment_list);
                LinearLayout layout = view.findViewById(R.id.ll_pay_dialog);
                // setCanceledOnTouchOutside(false) keeps outside taps from closing the dialog; the
                // click listener on the root layout is the tap-to-close path instead.
                matchScreen();
                initPayMethodList(paymentList);
                setCanceledOnTouchOutside(false);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;
            case SUBMIT:
                view = LayoutInflater.from(getContext()).inflate(2131493071, null);
                TextView submit = view.findViewById(R.id.btn_cancel);
                MyListView listView = view.findViewById(2131297650);
                initOptionList(listView);
                submit.setOnClickListener(v -> onSubmitClick(v));
                break;
        }
        setContentView(view);
        // Bottom gravity is set on BaseDialog's layoutParams after the content is set, for every
        // style.
        layoutParams.gravity = Gravity.BOTTOM;
    }

    private void onPayMethodItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // position indexes payMethods directly, so the adapter must present the list in the
            // same order.
            listener.onSizeChanged(payMethods.get(position).getPaymentMethod(), payMethods.get(position).getPaymentChannel());
        }
        // Dismisses even when no listener is set, unlike the option handler below.
        dismiss();
    }

    private void onOptionItemClick(AdapterView parent, View view, int position, long id) {
        if (callback != null) {
            // Reports the tapped option together with selectedValue, and dismisses only when a
            // callback is set.
            callback.onRangeChanged(options.get(position), selectedValue);
            dismiss();
        }
    }

    private void onSubmitClick(View view) {

        dismiss();
    }
}
