/*
 * Full-width popup that drops down under an anchor view to show a shop's promotion list and three
 * prices. The constructor stores everything and builds the PopupWindow at once, so show, dismiss
 * and isShowing act only on that window. show does nothing while the activity is finishing. The
 * close row is the only view bound through ClickBinder, and tapping it dismisses the popup.
 */
package app.dialog2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.ShopPromotionListAdapter;
import com.zalnolix.egarage.model.ItemListBean;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

import java.util.List;

public class PromotionPopup implements ClickBinder.NoFastClickListener {

    private final Activity activity;
    private final List<ItemListBean> items;
    private final View anchor;
    /**
     * Height in pixels passed to setHeight; the width comes from the display, not from the caller.
     */
    private final int height;

    /**
     * Each price goes to ComponentUtil.setPrice for its own text view.
     */
    private final double price;
    private final double originalPrice;
    private final double discountPrice;

    private PopupWindow popup;

    public PromotionPopup(Activity activity, List<ItemListBean> items, View anchor, int height, double price, double originalPrice, double discountPrice) {
        this.activity = activity;
        this.items = items;
        this.anchor = anchor;
        this.height = height;
        this.price = price;
        this.originalPrice = originalPrice;
        this.discountPrice = discountPrice;
        initPopup();
    }

    private void initPopup() {
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_shop_promotion, null);
        popup = new PopupWindow(activity);
        popup.setContentView(root);
        //设置弹窗的宽是全屏
        popup.setWidth(SystemUtil.getDisplayAreaWidth());
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(activity.getResources().getDrawable(R.color.black11));
        popup.setHeight(height);
        popup.setAnimationStyle(R.style.PopupWindowAnimation);
        // initViews runs after the window is configured, filling the inflated root with the prices
        // and the list.
        initViews(root);
    }

    private void initRecycler(RecyclerView list) {
        ShopPromotionListAdapter adapter = new ShopPromotionListAdapter(activity, R.layout.item_promotion, items);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
    }

    private void initViews(View root) {
        LinearLayout shopLayout = root.findViewById(R.id.layout_cancel_select);
        TextView priceText = root.findViewById(R.id.text_price);
        TextView originalPriceText = root.findViewById(R.id.text_original_price);
        TextView discountPriceText = root.findViewById(R.id.text_discount_price);
        ComponentUtil.setPrice(priceText, activity, price);
        ComponentUtil.setPrice(originalPriceText, activity, originalPrice);
        ComponentUtil.setPrice(discountPriceText, activity, discountPrice);
        RecyclerView promotionList = root.findViewById(R.id.list_promotion);
        ClickBinder.bind(shopLayout, this);
        initRecycler(promotionList);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        if (popup != null) {
            return popup.isShowing();
        }
        return false;
    }

    public void show() {
        // popup is set in the constructor. The activity check keeps the window from being attached
        // to an activity that is closing.
        if (popup != null) {
            if (!activity.isFinishing()) {
                popup.showAsDropDown(anchor);
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // Only the close row is bound, so this is the one id handled.
        if (id == R.id.layout_cancel_select) {
            dismiss();
        }

    }
}
