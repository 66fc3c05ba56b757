/*
 * Cart callbacks: refresh, load more, and one changed item's data.
 */
package app.callback;

import com.zalnolix.egarage.model.ShopCarModelData;

public interface CartListener {
    void onCartRefresh();
    void onCartLoadMore();

    void onCartItemChanged(ShopCarModelData newData);
}
