/*
 * Callbacks a goods detail screen receives: the detail itself, a loading state, related goods,
 * suggestions, and results of favorite changes.
 */
package app.lifecycle;

import com.zalnolix.egarage.model.GoodsDetailData;
import com.zalnolix.egarage.model.RelateGoodsData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;

import mvp.MvpView;

public interface GoodsDetailView extends MvpView {
    /**
     * Show goods detail
     */
    void showGoodsDetail(GoodsDetailData goodsDetailData);

    /**
     * Show loading2
     */
    void showLoadingLayout();

    /**
     * Called after a remove-favorite request completes, paired with onFavoriteAdded.
     */
    void onFavoriteRemoved();

    /**
     * Show YouMayAlsoLike
     */
    void showYouMayAlsoLike(YouMayAlsoLikeData youMayAlsoLikeData);

    /**
     * Show Relate Goods
     */
    void showRelateGoods(RelateGoodsData relateGoodsData);

    void onFavoriteAdded();
}
