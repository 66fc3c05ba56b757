/*
 * Binds home-page data: goods lists get a new three-column grid whose taps open goods detail, OE
 * zones a five-column grid, shops a caller-owned adapter, and points a text view. Only the
 * recommend adapter is kept, so later pages append to it and its ids go with the next request.
 */
package app.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.HomeDiscountListAdapter;
import com.zalnolix.egarage.adapter.HomeShopListAdapter;
import com.zalnolix.egarage.adapter.OeZoneListAdapter;
import com.zalnolix.egarage.http.bean.Goods;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.model.HomeListData;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the home page's lists: promotion goods, "you may also like" (paged), OE zones, top shops
 * and the points count.
 */
public class ProductListHelper {

    private final Context context;
    /**
     * Null until the first non-empty recommend page; the append and id methods check for it, and
     * getRecommendGoods returns a new empty list until then.
     */
    private HomeDiscountListAdapter recommendAdapter;

    public ProductListHelper(Context context) {
        this.context = context;
    }

    public void bindPromotionGoods(List<Goods> goods, RecyclerView list) {
        bindGoods(goods, list);
    }

    /**
     * An empty page leaves the list as it was, like GoodsDetailViewBinder.bindDiscountList.
     */
    public void bindRecommendGoods(List<Goods> goods, RecyclerView list) {
        if (!GLListUtil.isEmpty(goods)) {
            // Each new first page replaces the kept adapter, so later appends go to the newest
            // list.
            recommendAdapter = bindGoods(goods, list);
        }
    }

    public void appendRecommendGoods(List<Goods> goods) {
        if (recommendAdapter != null && !GLListUtil.isEmpty(goods)) {
            // Adds to the adapter's own list and redraws every row; a page that comes before any
            // bind, or an empty one, is dropped.
            recommendAdapter.getData().addAll(goods);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ids already shown, sent with the next page request so the server does not repeat them.
     */
    public List<Long> getRecommendGoods() {
        return recommendAdapter == null ? new ArrayList<>() : recommendAdapter.getSkuOrgIds();
    }

    public void bindOeZones(List<HomeListData.OeZone> zones, RecyclerView list) {
        list.setLayoutManager(new GridLayoutManager(context, 5));
        list.setAdapter(new OeZoneListAdapter(context, R.layout.item_oe_zone, zones));
    }

    /**
     * The adapter appends, so the old shops are cleared first.
     */
    public void bindShops(List<HomeShopListData> shops, HomeShopListAdapter adapter) {
        adapter.clear();
        adapter.setData(shops);
        adapter.notifyDataSetChanged();
    }

    public void bindCurrentPoint(View root, CurrentPointData data) {
        TextView pointsText = root.findViewById(R.id.tv_points);
        // Returns quietly when the root has no points view, so layouts without it can use the same
        // call.
        if (pointsText == null) {
            return;
        }
        // Null data or blank points hide the text instead of showing a number.
        boolean hasPoints = data != null && !StringUtils.isBlank(data.getPoints());
        pointsText.setVisibility(hasPoints ? View.VISIBLE : View.GONE);
        if (hasPoints) {
            // The points text must be a whole number, since parseLong throws on anything else; for
            // example "1200" is formatted and followed by the points label.
            pointsText.setText(ComponentUtil.getStringFormat(context, Long.parseLong(data.getPoints())) + " " + context.getString(R.string.points));
        }
    }

    private HomeDiscountListAdapter bindGoods(List<Goods> goods, RecyclerView list) {
        HomeDiscountListAdapter adapter = new HomeDiscountListAdapter(context, R.layout.item_home_discount, goods);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(adapter);
        adapter.setOnHomeDiscountClickListener((view, position) ->
                UIHelper.gotoGoodDetailActivity(context, adapter.getData().get(position).getSkuOrgId() + "", null, null));
        return adapter;
    }
}
