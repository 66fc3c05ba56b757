/*
 * Bottom dialog that lists plain strings. Tapping one passes that string to the ItemPickListener
 * and closes the dialog, and the cancel row closes it without a pick. Outside touches do not
 * cancel it.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

import app.adapter.StringSelectAdapter;
import app.callback.ItemPickListener;

@SuppressLint("SetTextI18n")
public class SelectDialog extends BaseDialog {
    private ItemPickListener listener;
    private List<String> items;
    private String title;

    /**
     * initView needs items and title to be stored already, so it runs last.
     */
    public SelectDialog(Activity activity, String title, List<String> items) {
        super(activity);
        this.items = items;
        this.title = title;
        initView(activity);
    }

    private void initList(MyListView optionList) {
        // title is handed to the adapter together with the options.
        StringSelectAdapter adapter = new StringSelectAdapter(context, title, items);
        optionList.setAdapter(adapter);
        SelectDialog dialog = this;
        optionList.setOnItemClickListener((parent, view, position, id) -> dialog.onItemSelected(parent, view, position, id));
    }

    private void initView(Activity activity) {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_item, null);
        MyListView optionList = root.findViewById(R.id.list_item);
        LinearLayout cancelLayout = root.findViewById(R.id.layout_cancel_select);
        matchScreen();
        initList(optionList);
        setCanceledOnTouchOutside(false);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog.this.dismiss();
            }
        });
        setContentView(root);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    private void onItemSelected(AdapterView parent, View view, int position, long id) {
        // position indexes items directly. The dialog dismisses on every tap, whether or not a
        // listener is set.
        if (listener != null) {
            listener.onItemPicked(items.get(position));
        }
        dismiss();
    }

    public void setListener(ItemPickListener listener) {
        this.listener = listener;
    }
}
