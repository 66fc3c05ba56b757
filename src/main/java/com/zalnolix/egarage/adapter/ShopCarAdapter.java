/*
 * Flattens a cart model into one list of typed rows for a recycler view, then answers selection,
 * checkout and per-shop questions from that list. setCarData stores the model and calls
 * rebuildItems. For each shop, rebuildItems appends a header row, then rows for plain cart entries
 * or activity groups, then a spacer and gift rows. After all shops it appends an invalid-goods
 * title with its rows and a closing blank row. Each child row records its header's index as
 * parentShopPosition, and binding and the shop-level checks look up the header's ShopCarShopData
 * by that index. Those indices are valid only for the items list built by the latest rebuild.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.adapter.viewHolder.EggSearchGoodsHolder;
import com.zalnolix.egarage.adapter.viewHolder.ShopCarGiftGoodsHolder;
import com.zalnolix.egarage.adapter.viewHolder.ShopHeadHolder;
import com.zalnolix.egarage.adapter.viewHolder.ShopInvalidHolder;
import com.zalnolix.egarage.adapter.viewHolder.ShopInvalidTitleHolder;
import com.zalnolix.egarage.adapter.viewHolder.ShopNormalHolder;
import com.zalnolix.egarage.adapter.viewHolder.SpecialSaleHolder;
import com.zalnolix.egarage.model.CartListBean;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.GiftSkuData;
import com.zalnolix.egarage.model.ItemListBean;
import com.zalnolix.egarage.model.ItemShopCarInvalidData;
import com.zalnolix.egarage.model.ItemShopCarListData;
import com.zalnolix.egarage.model.ShopCarModelData;
import com.zalnolix.egarage.model.ShopCarShopData;
import com.zalnolix.egarage.model.request.PlaceOrderParams;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.ArrayList;
import java.util.List;

import listener.CartActionListener;
import listener.CartLongClickListener;

public class ShopCarAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopCarAdapter.CartListItem> {

    private final Context context;

    CartActionListener itemListener;


    private final CartLongClickListener shopActionListener;

    /**
     * Index of the invalid-goods title row; rebuildItems assigns it only when the invalid list is
     * non-empty.
     */
    public int invalidSectionStart;
    private ShopCarModelData carModelData;

    public ShopCarAdapter(Context context, CartActionListener onClickListener,
                          CartLongClickListener shopActionListener) {
        super(context);
        this.itemListener = onClickListener;
        this.context = context;
        this.shopActionListener = shopActionListener;

    }

    /**
     * One row of the list. viewType picks the holder, and only the matching field is filled: 2001
     * shopData, 1011 cartData, 1003 activityItem, 1013 giftData, 1006 invalidDataList, 1007
     * invalidData. Types 1012 and 1014 carry no data.
     */
    public static class CartListItem {
        public int viewType;
        public ShopCarShopData shopData;
        public CartListBean cartData;
        public ItemListBean activityItem;
        public GiftSkuData giftData;

        public List<ItemShopCarInvalidData> invalidDataList;

        private ItemShopCarInvalidData invalidData;

        CartListItem(int viewType) {
            this.viewType = viewType;
        }
    }


    /**
     * 判断店铺内的商品是否被选中
     **/
    private boolean isItemSelected(int position) {
        // A plain row reports its own entry's flag. An activity row is true only if every entry in
        // its cart list is selected. Any other row, such as a header or gift, gives true.
        CartListItem data = items.get(position);
        if (data.cartData != null) {
            return data.cartData.isSelectStatus();
        }
        //若是子项，则判断子项是否被选中
        if (data.activityItem != null) {
            for (CartListBean cartListBean : data.activityItem.getCartList()) {
                if (!cartListBean.isSelectStatus()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取购物车数据、并拼接构建数据
     **/
    public void setCarData(ShopCarModelData data) {
        // The model must be non-null, because rebuildItems reads its lists straight away.
        carModelData = data;
        rebuildItems();
    }


    /**
     * 构建数据源：店铺头部、普通商品、特价商品、赠品、失效商品及底部空白
     **/
    private void rebuildItems() {
        items.clear();
        //防空
        List<ItemShopCarListData> shopList = carModelData.getShopList();
        List<ItemShopCarInvalidData> invalidDataList = carModelData.getInvalidCartList();
        // With both lists empty, items stays empty: no blank row is added and no statistics event
        // is sent.
        if (GLListUtil.isEmpty(shopList) && GLListUtil.isEmpty(invalidDataList)) {
            return;
        }
        List<FireItemCarData> fireItemCarDataList = new ArrayList<>();
        //拆解创建数据源
        if (!GLListUtil.isEmpty(shopList)) {
            for (ItemShopCarListData itemShopCarListData : shopList) {
                // A shop whose item list is null gets no header and no rows.
                if (itemShopCarListData.getItemList() == null) {
                    continue;
                }
                //父项
                CartListItem parent = new CartListItem(2001);
                ShopCarShopData shopData = new ShopCarShopData();
                shopData.setShopId(itemShopCarListData.getShopId());
                shopData.setShopName(itemShopCarListData.getShopName());
                shopData.setShopType(itemShopCarListData.getShopType());
                shopData.setShopLogo(itemShopCarListData.getShopLogo());
                shopData.setHolidayMode(itemShopCarListData.isHolidayMode());
                shopData.setOfficialShopLabel(itemShopCarListData.getOfficialShopLabel());
                shopData.setDeliveryRuleDesc(itemShopCarListData.getDeliveryRuleDesc());

                // Both branches give items.size(), which is the index this header is about to
                // take.
                if (items.size() == 0) {
                    shopData.setShopPosition(0);
                } else {
                    shopData.setShopPosition(items.size());
                }
                // freeGoodSize counts the gift rows plus one spacer row. For example, 2 gifts give
                // 3, and no gifts give 0.
                int freeGoodSize = 0;
                if (!GLListUtil.isEmpty(itemShopCarListData.getFreeGiftSkuList())) {
                    freeGoodSize = freeGoodSize + itemShopCarListData.getFreeGiftSkuList().size();
                    freeGoodSize++; //头部
                }
                // Provisional value; it is replaced below once the rows actually added are
                // counted.
                shopData.setShopSize(itemShopCarListData.getItemList().size() + freeGoodSize);
                parent.shopData = shopData;
                items.add(parent);
                int act = 0;

                for (ItemListBean itemListBean : itemShopCarListData.getItemList()) {
                    // A group without an activity is split so that each cart entry becomes its own
                    // 1011 row. act counts one per entry.
                    if (itemListBean.getActivityVO() == null && itemListBean.getCartList().size() >= 1) {
                        //子项
                        for (CartListBean cartListBean : itemListBean.getCartList()) {
                            updateCheckAll(itemListBean);
                            CartListItem childItem = new CartListItem(1011);
                            cartListBean.setParentShopPosition(shopData.getShopPosition());
                            cartListBean.setShopType(itemShopCarListData.getShopType());
                            childItem.cartData = cartListBean;
                            items.add(childItem);
                            addStatisticData(cartListBean, fireItemCarDataList);
                            act++;
                        }
                    }
                    // A group with an activity becomes a single 1003 row holding all its entries.
                    // act counts one, but every entry is still sent to statistics.
                    if (null != itemListBean.getActivityVO()) {
                        //子项
                        updateCheckAll(itemListBean);
                        CartListItem childItem = new CartListItem(1003);
                        itemListBean.setParentShopPosition(shopData.getShopPosition());
                        itemListBean.setShopType(itemShopCarListData.getShopType());
                        itemListBean.setHolidayMode(shopData.isHolidayMode());
                        childItem.activityItem = itemListBean;
                        items.add(childItem);
                        for (CartListBean cartListBean : itemListBean.getCartList()) {
                            addStatisticData(cartListBean, fireItemCarDataList);
                        }
                        act++;
                    }
                    // Takes the row appended most recently, so for a split group it reflects only
                    // the last entry's select flag.
                    itemListBean.setCheckAll(isItemSelected(items.size() - 1));
                }
                // Example: 3 plain entries, one activity group and 2 gifts give act 4 plus
                // freeGoodSize 3, so shopSize is 7, the number of rows under the header.
                shopData.setShopSize(act + freeGoodSize);
                if (!GLListUtil.isEmpty(itemShopCarListData.getFreeGiftSkuList())) {
                    // The spacer row comes before the gifts and exists only when the shop has
                    // gifts.
                    CartListItem space = new CartListItem(1014);
                    items.add(space);

                    for (GiftSkuData giftData : itemShopCarListData.getFreeGiftSkuList()) {
                        CartListItem giftItem = new CartListItem(1013);
                        giftData.setParentShopPosition(shopData.getShopPosition());
                        giftItem.giftData = giftData;
                        items.add(giftItem);
                    }
                }
                // Runs after all of this shop's rows are added; later shops' rows are not yet in
                // items, so they cannot affect the result.
                shopData.setAllCheckShop(isShopAllChecked(shopData.getShopPosition()));

            }
        }
        //失效商品拆分
        if (!GLListUtil.isEmpty(invalidDataList)) {
            // The title row keeps the whole invalid list, and each following 1007 row holds one
            // entry.
            invalidSectionStart = items.size();
            CartListItem invalidTitleItem = new CartListItem(1006);
            invalidTitleItem.invalidDataList = invalidDataList;
            items.add(invalidTitleItem);
            for (int i = 0; i < invalidDataList.size(); i++) {
                CartListItem childInvalidItem = new CartListItem(1007);
                // Only the final invalid entry is flagged as the last one.
                if (i == invalidDataList.size() - 1) {
                    invalidDataList.get(i).setLastOne(true);
                }
                childInvalidItem.invalidData = invalidDataList.get(i);
                items.add(childInvalidItem);
            }
        }
        //添加底部View高度
        CartListItem blankItem = new CartListItem(1012);
        items.add(blankItem);
        // The statistics list holds one record per cart entry from plain rows and activity groups;
        // gifts and invalid goods are not included.
        FireBaseStatisticUtils.viewCarStatistic(fireItemCarDataList, carModelData.getTotalAmount());
    }

    /**
     * Copies the cart entry's identifying, price and quantity fields into a new record and appends
     * it to the caller's list.
     */
    private void addStatisticData(CartListBean cartListBean, List<FireItemCarData> fireItemCarDataList) {
        FireItemCarData fireItemCarData = new FireItemCarData();
        fireItemCarData.setItemId(cartListBean.getShoppingCartId());
        fireItemCarData.setItemName(cartListBean.getGoodsName());
        fireItemCarData.setQty(cartListBean.getGoodsQuantity());
        fireItemCarData.setPrice(cartListBean.getStandardPrice());
        fireItemCarData.setEggSku(cartListBean.getEggSku());
        fireItemCarData.setOeNumber(cartListBean.getOeNumber());
        fireItemCarData.setBrandSku(cartListBean.getBrandSku());
        fireItemCarData.setBrandName(cartListBean.getBrandName());
        fireItemCarData.setShopId(cartListBean.getShopId());
        fireItemCarData.setThirdCategoryNameBuried(cartListBean.getThirdCategoryNameBuried());
        fireItemCarDataList.add(fireItemCarData);
    }

    private void updateCheckAll(ItemListBean itemListBean) {
        for (CartListBean cartListBean : itemListBean.getCartList()) {
            if (!cartListBean.isSelectStatus()) {
                itemListBean.setCheckAll(false);
            }
        }
        itemListBean.setCheckAll(true);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem may return null here, in which case the base adapter's type is used.
        CartListItem shopItem = getItem(position);
        if (shopItem != null) {
            return shopItem.viewType;
        }
        return super.getItemViewType(position);
    }


    public int getDataCount() {

        return items.size();
    }

    /**
     * 判断是否有被选择-决定是否可以结算
     ***/
    public boolean isNoneSelected() {
        // Returns false at the first selected entry found in a plain row or inside an activity
        // group. Gift, header and invalid rows are ignored, so an empty list gives true.
        for (int i = 0; i < items.size(); i++) {
            CartListItem data = items.get(i);
            if (data.cartData != null) {
                //子项
                if (data.cartData.isSelectStatus()) {
                    return false;
                }
            } else if (data.activityItem != null) {
                for (CartListBean cartListBean : data.activityItem.getCartList()) {
                    if (cartListBean.isSelectStatus()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 结算用
     **/
    public PlaceOrderParams buildOrderParams() {
        // Example: selected plain entry A, unselected plain entry B, and an activity group with
        // selected C and selected gift D give IDs [A, C].
        PlaceOrderParams order = new PlaceOrderParams();
        List<Long> cartIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CartListItem data = items.get(i);
            if (data.cartData != null) {
                //子项
                if (data.cartData.isSelectStatus()) {
                    cartIds.add(items.get(i).cartData.getShoppingCartId());
                }
            } else {
                if (null != data.activityItem) {
                    if (!GLListUtil.isEmpty(data.activityItem.getCartList())) {
                        for (CartListBean cartListBean : data.activityItem.getCartList()) {
                            if (cartListBean.isSelectStatus() && !cartListBean.isGift()) {
                                cartIds.add(cartListBean.getShoppingCartId());
                            }
                        }
                    }


                }
            }
        }
        order.setShoppingCartIds(cartIds);
        return order;
    }

    /**
     * 获取指定店铺下所有商品的购物车ID
     **/
    public List<Long> getCartIdsByShop(int shopPosition) {
        // Collects every entry of the shop whose header sits at shopPosition, selected or not.
        // Gift rows and invalid rows are left out.
        List<Long> cartIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CartListItem data = items.get(i);
            if (data.cartData != null) {
                //子项
                if (data.cartData.getParentShopPosition() == shopPosition) {

                    cartIds.add(items.get(i).cartData.getShoppingCartId());
                }
            } else {
                if (null != data.activityItem) {
                    if (data.activityItem.getParentShopPosition() == shopPosition) {


                        // Side effect: each matching activity group is also marked as fully
                        // checked.
                        data.activityItem.setCheckAll(true);
                        //特价商品
                        if (!GLListUtil.isEmpty(data.activityItem.getCartList())) {
                            for (CartListBean cartListBean : data.activityItem.getCartList()) {
                                cartIds.add(cartListBean.getShoppingCartId());
                            }
                        }

                    }


                }
            }
        }

        return cartIds;
    }

    /**
     * 判断同属于同一个店铺的item是否全部被选择
     **/
    public boolean isShopAllChecked(int parentPosition) {
        // Plain rows are tested by their own select flag and activity rows by their checkAll flag.
        // A shop with no child rows gives true.
        for (int i = 0; i < items.size(); i++) {
            CartListItem data = items.get(i);
            if (data.cartData != null) {
                //子item
                if (data.cartData.getParentShopPosition() == parentPosition) {
                    if (!items.get(i).cartData.isSelectStatus()) {
                        return false;
                    }
                }
            } else {
                if (null != data.activityItem) {
                    if (data.activityItem.getParentShopPosition() == parentPosition) {
                        if (!data.activityItem.isCheckAll()) {
                            return false;
                        }

                    }


                }
            }

        }
        return true;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int type) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /***判断所有子组item是否被全选**/
    public boolean isAllShopChecked() {
        // Only header rows carry shopData, so this runs the per-shop check once for each shop.
        // With no shops it returns true.
        for (int i = 0; i < items.size(); i++) {
            ShopCarShopData shopData = items.get(i).shopData;
            if (shopData != null && !isShopAllChecked(shopData.getShopPosition())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position) {
        CartListItem data = getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0: {
                ShopNormalHolder itemHolder = (ShopNormalHolder) holder;

                // Type 0 rows use the holder from onCreateItemViewHolder. The header's shop data
                // is fetched by the stored parentShopPosition index.
                itemHolder.bind(data.cartData, position, items.get(data.cartData.getParentShopPosition()).shopData);
            }
            break;
            // rebuildItems never assigns types 1, 2 or 3; they only get full span here.
            case 1:
                setFullSpan(holder.itemView);
                onBindExtraHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 2001: {
                ShopHeadHolder headHolder = (ShopHeadHolder) holder;
                headHolder.bind(data.shopData, position);
            }
            break;
            case 1011: {
                EggSearchGoodsHolder goodsItemHolder = (EggSearchGoodsHolder) holder;

                goodsItemHolder.bind(data.cartData, position, items.get(data.cartData.getParentShopPosition()).shopData);
            }
            break;
            case 1003:
            {
                //特价 item
                SpecialSaleHolder specialSaleHolder = (SpecialSaleHolder) holder;
                specialSaleHolder.bind(data.activityItem, position, items.get(data.activityItem.getParentShopPosition()).shopData);
            }
            break;
            case 1013:
            //赠品
            {
                ShopCarGiftGoodsHolder goodsHolder = (ShopCarGiftGoodsHolder) holder;
                goodsHolder.bind(data.giftData, position, items.get(data.giftData.getParentShopPosition()).shopData);
            }
            break;
            case 1006:
                ShopInvalidTitleHolder invalidTitleHolder = (ShopInvalidTitleHolder) holder;
                invalidTitleHolder.bind(position);
                break;
            case 1007:
                ShopInvalidHolder invalidHolder = (ShopInvalidHolder) holder;
                invalidHolder.bind(data.invalidData, position);
                break;
            case 1012:
                BlankBottomHolder blankBottomHolder = (BlankBottomHolder) holder;
                setFullSpan(blankBottomHolder.itemView);
                break;
            case 1014:
                BlankSpaceHolder spaceHolder = (BlankSpaceHolder) holder;
                setFullSpan(spaceHolder.itemView);
                break;
            default:
                break;
        }
    }

    public void onBindExtraHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Builds the ShopNormalHolder that the type 0 bind branch casts to.
        View view = inflater.inflate(2131493309, parent, false);
        return new ShopNormalHolder(view, context, itemListener, shopActionListener);
    }

    @NonNull
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Each type assigned by rebuildItems has its own case here; any other type falls through
        // to the base adapter.
        switch (viewType) {
            case 2001:
                view = inflater.inflate(2131493322, viewGroup, false);
                return new ShopHeadHolder(view, context, itemListener);
            case 1011:
                view = inflater.inflate(2131493310, viewGroup, false);

                return new EggSearchGoodsHolder(view, context, itemListener, shopActionListener);
            case 1003:
                view = inflater.inflate(2131493312, viewGroup, false);
                return new SpecialSaleHolder(view, context, itemListener, shopActionListener);
            case 1006:
                view = inflater.inflate(R.layout.item_shop_car, viewGroup, false);
                return new ShopInvalidTitleHolder(view, context, itemListener);
            case 1007:
                view = inflater.inflate(2131493311, viewGroup, false);
                return new ShopInvalidHolder(view, context);
            case 1012:
                view = inflater.inflate(R.layout.item_egg_category_favorite, viewGroup, false);
                return new BlankBottomHolder(view, context);
            case 1013:
                view = inflater.inflate(2131493314, viewGroup, false);
                return new ShopCarGiftGoodsHolder(view, context);
            case 1014:
                view = inflater.inflate(2131493321, viewGroup, false);
                return new BlankSpaceHolder(view, context);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public long getHeaderId(int position) {
        // No grouping headers are used: every position reports the same header id, 0.
        return 0L;
    }

    /**
     * Holder for the 1014 spacer row before gifts. It binds no data, and binding only sets full
     * span.
     */
    static class BlankSpaceHolder extends UltimateRecyclerviewViewHolder {

        public BlankSpaceHolder(View itemView, Context context) {
            super(itemView);

        }
    }
}
