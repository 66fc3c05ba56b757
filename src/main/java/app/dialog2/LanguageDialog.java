/*
 * Bottom sheet that lists selectable languages. Tapping a row passes its position to an optional
 * PageChangeListener and closes the sheet, while the close control only dismisses it. initView
 * sets a fixed header text, widens the window through matchScreen and then sizes it by the length
 * of the list. The language list must be non-null, because its size is read during construction.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.LanguageSelectAdapter;
import app.callback.PageChangeListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

@SuppressLint("SetTextI18n")
public class LanguageDialog extends BaseDialog {
    private PageChangeListener listener;
    private final List<SelectLanguageData> languages;
    private final String title;

    public LanguageDialog(Activity activity, String title, List<SelectLanguageData> languages) {
        super(activity);
        this.title = title;
        this.languages = languages;
        initView();
    }

    private void setupList(MyListView listView) {
        // Up to 5 entries, the height wraps the list (-1 width is MATCH_PARENT, -2 height is
        // WRAP_CONTENT). From 6 entries on, the height is fixed at 426dp.
        if (languages.size() <= 5) {
            getWindow().setLayout(-1,-2);
        } else {
            getWindow().setLayout(-1, SystemUtil.dp2px(426));
        }

        // The title argument goes to the adapter. The header text is set separately, from a string
        // resource.
        LanguageSelectAdapter adapter = new LanguageSelectAdapter(context, title, languages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> LanguageDialog.this.onItemSelected(parent, view, position, id));
    }

    private void initView() {
        View window = LayoutInflater.from(getContext()).inflate(R.layout.shopcar_select_address_window, null);
        MyListView listView = (MyListView) window.findViewById(R.id.listview);

        LinearLayout close = (LinearLayout) window.findViewById(R.id.layout_close);
        TextView titleView = (TextView) window.findViewById(R.id.tv_title);
        titleView.setText(context.getString(R.string.telligence_language) );
        // matchScreen runs before setupList, so the list-dependent setLayout height is the one
        // that stays.
        matchScreen();
        setupList(listView);
        setCanceledOnTouchOutside(false);

        close.setOnClickListener(view -> LanguageDialog.this.onCloseClick(view));

        setContentView(window);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Can be set after construction. With no listener, a selection only dismisses the sheet.
     */
    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    private void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Reports the tapped row index through onPageScrolled: for example, tapping the third row
        // sends 2.
        if (listener != null) listener.onPageScrolled(position);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
