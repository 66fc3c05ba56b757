/*
 * Lets the user pick shops from a list that can collapse to its first three rows. The expanded
 * flag controls getCount, while getShopCount always reports the full list size, so callers can
 * tell whether more shops are hidden. Check state lives on each ShopListItem; getSelectedShopIds
 * reads it back, and clearSelection resets it together with expansion.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ShopListItem;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSelectAdapter extends BaseAdapter {

    /**
     * Starts expanded, so all shops are listed until setExpanded(false) is called.
     */
    private boolean expanded = true;
    List<ShopListItem> shopList;
    private final Context context;

    public ShopSelectAdapter(Context context, List<ShopListItem> shopList){
        this.context = context;
        this.shopList = shopList;
    }

    public int getShopCount() {
        return shopList.size();
    }

    /**
     * A checked item contributes its whole shop id list when it has one, and otherwise its own
     * shopId. For example, a checked item with list [5, 6] and another with shopId 9 give [5, 6,
     * 9]. Duplicates are not removed, and unchecked items add nothing.
     */
    public List<Long> getSelectedShopIds(){
        List<Long> shopIdList = new ArrayList<>();
        for (ShopListItem item : shopList){
            if (item.isChecked()) {
                if(!GLListUtil.isEmpty(item.getEggBuyOrEggSearchShopIdList())){
                    shopIdList.addAll(item.getEggBuyOrEggSearchShopIdList());
                } else {
                    shopIdList.add(item.getShopId());
                }
            }
        }
        return shopIdList;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void clearSelection(){
        expanded = true;
        for (ShopListItem item : shopList){
            item.setChecked(false);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        // Collapsing only matters above three shops: with 5 shops collapsed the count is 3, while
        // with 2 shops it is 2 either way.
        if (shopList.size()>3){
            return expanded ? shopList.size() : 3;
        }
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_shop_select, null);
        ImageView img = (ImageView) view.findViewById(R.id.shopImg);
        TextView title = (TextView) view.findViewById(R.id.shopTxt);
        ImageView selectBtn = (ImageView) view.findViewById(R.id.checkImg);
        ShopListItem item = shopList.get(position);
        // With a single shop, the check icon ignores the item's checked flag and uses a fixed
        // resource.
        if (shopList.size() == 1) {
            selectBtn.setBackgroundResource(2131231269);
        }else {
            if(item.isChecked()) {
                selectBtn.setBackgroundResource(R.drawable.ic_select_clicked);
            }else {
                selectBtn.setBackgroundResource(R.drawable.ic_select_normal);
            }
        }
        GlideUtils.loadImage(context, img, item.getShopLogo(), 2131231202);
        title.setText(item.getShopName());
        return view;
    }
}
