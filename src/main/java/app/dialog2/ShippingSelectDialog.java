package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.ShipByTypeAdapter;
import app.callback.SpecSelectListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.ShipByTypeAndShippingFeeData;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

/**
 * Dialog for selecting shipping options
 * Displays a list of available shipping methods
 */
@SuppressLint("SetTextI18n")
public class ShippingSelectDialog extends BaseDialog {

    /**
     * Types of shipping dialogs
     */
    public enum ShippingDialogType {
        /**
         * The only type, so the switch in initView always inflates a view.
         */
        SECURITY
    }

    private ShippingDialogType shippingType = ShippingDialogType.SECURITY;
    private SpecSelectListener listener;
    /**
     * Caller's index, handed back to the listener unchanged. It is not the tapped row.
     */
    private int position;
    private List<ShipByTypeAndShippingFeeData> shippingList;
    /**
     * Compared with the tapped row's type to decide whether the listener is notified.
     */
    private int selectedShipByType;

    /**
     * Constructor for creating a shipping selection dialog
     *
     * @param context The parent context
     * @param selectedShipByType The currently selected shipping method type
     * @param listener Callback for when a shipping method is selected
     * @param shippingList List of available shipping methods
     * @param position The position passed back to the listener
     */
    public ShippingSelectDialog(Activity context,
                                int selectedShipByType,
                                SpecSelectListener listener,
                                List<ShipByTypeAndShippingFeeData> shippingList,
                                int position) {
        super(context);
        this.listener = listener;
        this.shippingList = shippingList;
        this.selectedShipByType = selectedShipByType;
        this.position = position;
        initView(context);
    }

    /**
     * Set up the shipping methods list and adapter
     *
     * @param listView The list view to populate
     */
    private void setupList(MyListView listView) {
        // context here is the field inherited from BaseDialog.
        ShipByTypeAdapter adapter = new ShipByTypeAdapter(context, shippingList, selectedShipByType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemSelected);
    }

    /**
     * Initialize dialog view based on type
     *
     * @param context The context
     */
    private void initView(Activity context) {
        // Stays null only for a type with no case. shippingType is always SECURITY, so a view is
        // always inflated.
        View view = null;

        switch (shippingType) {
            case SECURITY:
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shipping_select, null);

                MyListView listView = (MyListView) view.findViewById(R.id.listView);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

                // Set up list and cancel button
                setupList(listView);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
        }

        setContentView(view);
        // Anchors the list to the bottom of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Handle shipping method selection
     *
     * @param parent The adapter view
     * @param view The selected view
     * @param position The position of the selected item
     * @param id The row id of the selected item
     */
    private void onItemSelected(AdapterView parent, View view, int position, long id) {
        // If selection changed and listener exists, notify about the selected shipping method
        if (listener != null && selectedShipByType != shippingList.get(position).getShipByType()) {
            listener.onSpecSelected(shippingList.get(position).getShipByType(),
                    shippingList.get(position).getShippingFee(),
                    this.position,
                    shippingList.get(position).getShipByTypeName(),
                    shippingList.get(position).getShippingFeePolicyLink());
        }
        // Closes on every tap, whether or not the listener was notified.
        dismiss();
    }
}
