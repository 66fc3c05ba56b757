/*
 * Callbacks a home screen receives for its content: the home list, shop list, first goods page,
 * points, suggestions, overdue status and empty state.
 */
package app.lifecycle;

import com.zalnolix.egarage.http.bean.GoodsFirstPage;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.model.HomeListData;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.model.IsOverDueData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;

import java.util.List;

import mvp.MvpView;

public interface HomeView extends MvpView {

    /**
     * Paired with hideLoading to bracket a load.
     */
    void showLoading();

    void showHomeList(HomeListData homeListData);

    void showShopList(List<HomeShopListData> datalist);

    /**
     * nextGoodsId goes with the page, presumably for fetching what follows.
     */
    void showFirstPage(GoodsFirstPage goodsFirstPage, String nextGoodsId);

    /**
     * Show currentPointData
     */
    void showCurrentPoint(CurrentPointData currentPointData);

    void hideLoading();

    void showYouMayAlsoLike(YouMayAlsoLikeData youMayAlsoLikeData);

    /**
     * Empty-result signal, separate from a list with no items.
     */
    void showNoData();

    void showOverDue(IsOverDueData isOverDueData);
}
