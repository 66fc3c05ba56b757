/*
 * Bottom dialog that lists shipping time options. Tapping a row reports its position to
 * IndexSelectListener and closes the dialog, and the cancel row closes it without a choice. The
 * window height depends on the number of options, and outside touches do not cancel it.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.ShippingTimeOption;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

import app.adapter.ShippingAdapter;
import app.callback.IndexSelectListener;

@SuppressLint("SetTextI18n")
public class ShippingTimeDialog extends BaseDialog {
    private IndexSelectListener listener;

    /**
     * Final list whose size picks the window height and whose positions are the indices reported.
     */
    private final List<ShippingTimeOption> options;

    public ShippingTimeDialog(Activity activity, List<ShippingTimeOption> options) {
        super(activity);
        this.options = options;
        initView(activity);
    }

    private void initList(MyListView cartShippingList) {


        // Up to 5 options wrap their content. From 6 options on, the height is fixed at 426dp; for
        // example, 8 options still get 426dp.
        if (options.size() <= 5) {
            getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
        } else {
            getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    SystemUtil.dp2px(426)
            );
        }


        ShippingAdapter adapter = new ShippingAdapter(context, options);
        cartShippingList.setAdapter(adapter);
        ShippingTimeDialog dialog = this;
        cartShippingList.setOnItemClickListener((parent, view, position, id) -> dialog.dismissOnItem(parent, view, position, id));

        cartShippingList.setOnItemClickListener((parent, view, position, id) -> dialog.onOptionSelected(parent, view, position, id));
    }

    private void initView(Activity activity) {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shipping_time, null);
        MyListView cartShippingList = root.findViewById(R.id.list_cart_shipping);
        LinearLayout cancelLayout = root.findViewById(R.id.layout_cancel_select);
        matchScreen();
        initList(cartShippingList);
        setCanceledOnTouchOutside(false);
        ShippingTimeDialog dialog = this;
        cancelLayout.setOnClickListener(v -> dialog.onCancelClick(v));
        setContentView(root);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    private void dismissOnItem(AdapterView parent, View view, int position, long id) {
        dismiss();
    }

    private void onOptionSelected(AdapterView parent, View view, int position, long id) {
        // Reports the row position, not the option object. Without a listener, the tap neither
        // reports nor closes.
        if (listener != null) {
            listener.onIndexSelected(position);
            dismiss();
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }


    public void setListener(IndexSelectListener listener) {
        this.listener = listener;
    }
}
