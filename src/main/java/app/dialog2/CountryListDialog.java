package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.CountryListAdapter;
import app.callback.PageChangeListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

/**
 * Dialog that displays a list of available countries
 * Allows the user to select a country from the list
 */
@SuppressLint("SetTextI18n")
public class CountryListDialog extends BaseDialog {

    /**
     * Until setListener is called, picking a country only closes the dialog.
     */
    private PageChangeListener listener;
    private final List<CountryListData> countries;
    private final String countryCode;

    /**
     * Constructor for creating a country selection dialog
     *
     * @param context The parent activity
     * @param code The country code passed to the list adapter
     * @param list The list of available countries
     */
    public CountryListDialog(Activity context, String code, List<CountryListData> list) {
        super(context);
        this.countryCode = code;
        this.countries = list;
        initView();
    }

    /**
     * Set up the list view with adapter and configure dialog appearance
     *
     * @param listView The list view to populate
     */
    private void setupList(MyListView listView) {
        // Adjust dialog size based on number of items
        if (countries.size() <= 5) {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SystemUtil.dp2px((float) 426));
        }

        // Set adapter and handle selection
        CountryListAdapter adapter = new CountryListAdapter(context, countryCode, countries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onCountrySelected);
    }

    /**
     * Initialize the dialog view with title and list
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_country_list, null);

        // Find views
        MyListView listView = (MyListView) view.findViewById(R.id.lv_country);
        LinearLayout closeBtn = (LinearLayout) view.findViewById(R.id.layout_close);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        // Set title text
        tvTitle.setText(context.getString(R.string.postal_country_title));

        // Configure dialog appearance
        matchScreen();
        setupList(listView);
        // Taps outside do not close the sheet. Only the close button or a selection does.
        this.setCanceledOnTouchOutside(false);

        // Set close button click listener
        closeBtn.setOnClickListener(this::onCloseClick);

        setContentView(view);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Handle country selection from list
     *
     * @param parent The adapter view
     * @param view The selected view
     * @param position The position of the selected item
     * @param id The row id of the selected item
     */
    private void onCountrySelected(AdapterView parent, View view, int position, long id) {
        // Notify listener about the selected country position
        if (listener != null) {
            // Only the row index is reported; the caller maps it back to its own list.
            listener.onPageSelected(position);
        }
        dismiss();
    }

    /**
     * Handle close button click
     *
     * @param v The clicked view
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Set page change listener to receive selected country position
     */
    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }
}
