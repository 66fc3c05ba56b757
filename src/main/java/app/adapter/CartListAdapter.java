/*
 * Builds one cart row per CartListBean in the list it was given. Each row shows the goods image,
 * optional brand-SKU and material-type tags, a material-number badge, the goods amount and
 * promotion discount as prices, and an optional promotion frame image. getCount reports the list
 * size, and getView reads the bean at the requested position. Each optional piece's visibility is
 * decided from that bean alone. The list is held by reference, so later calls see whatever the
 * caller has put in it.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.CartListBean;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import java.util.List;

public class CartListAdapter extends BaseAdapter {
    private final Context context;

    private List<CartListBean> carts;

    public CartListAdapter(Context context, List<CartListBean> carts) {
        this.context = context;
        this.carts = carts;
    }

    @Override
    public int getCount() {
        return carts.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row view is inflated on each call and replaces the passed-in view, so every widget
        // lookup below runs for every row.
        view = View.inflate(context, R.layout.item_cart, null);
        ImageView ivGoodsImage = view.findViewById(R.id.ivGoodsImage);
        TextView tvBrandSkuTag = view.findViewById(R.id.tvBrandSkuTag);
        TextView tvMaterialTypeTag = view.findViewById(R.id.tvMaterialTypeTag);
        TextView tvMaterialNumber = view.findViewById(R.id.tvMaterialNumber);
        FrameLayout flMaterialImage = view.findViewById(R.id.flMaterialImage);
        ImageView ivMaterialImageBackground = view.findViewById(R.id.ivMaterialImageBackground);
        TextView tvProductPrice = view.findViewById(R.id.tvProductPrice);
        TextView tvPromotionPrice = view.findViewById(R.id.tvPromotionPrice);
        ImageView ivPromotionFrame = view.findViewById(R.id.ivPromotionFrame);

        CartListBean cartListBean = carts.get(position);
        // The brand-SKU tag is shown only when the bean asks for it; otherwise it is set to GONE
        // rather than INVISIBLE, so it takes no space in the row.
        if (cartListBean.isShowBrandSkuIcon()) {
            tvBrandSkuTag.setVisibility(View.VISIBLE);
            tvBrandSkuTag.setText(cartListBean.getBrandSku());
        } else {
            tvBrandSkuTag.setVisibility(View.GONE);
        }

        // A blank label hides the tag. A materialType of 1 switches both this tag and the badge
        // below to their red backgrounds; any other value uses the plain ones.
        if (!StringUtils.isBlank(cartListBean.getLocalMaterialTypeLabel())) {
            tvMaterialTypeTag.setVisibility(View.VISIBLE);
            if (cartListBean.getMaterialType() == 1) {
                tvMaterialTypeTag.setBackgroundResource(R.drawable.ic_tag_material_red_bg);
            } else {
                tvMaterialTypeTag.setBackgroundResource(R.drawable.ic_tag_material_bg);
            }
            tvMaterialTypeTag.setText(cartListBean.getLocalMaterialTypeLabel());
        } else {
            tvMaterialTypeTag.setVisibility(View.GONE);
        }

        // The badge is the whole frame layout, so hiding flMaterialImage hides its background
        // image and number text together.
        if (!StringUtils.isBlank(cartListBean.getMaterialNumberLabel())) {
            flMaterialImage.setVisibility(View.VISIBLE);
            if (cartListBean.getMaterialType() == 1) {
                ivMaterialImageBackground.setImageResource(R.drawable.ic_material_image_rect_red);
            } else {
                ivMaterialImageBackground.setImageResource(R.drawable.ic_material_image_rect);
            }
            tvMaterialNumber.setText(cartListBean.getMaterialNumberLabel());
        } else {
            flMaterialImage.setVisibility(View.GONE);
        }

        String goodsPicUrl = cartListBean.getGoodsImg();
        GlideUtils.loadImage(context, ivGoodsImage, goodsPicUrl, R.drawable.ic_default);

        // Both prices are written through ComponentUtil.setPrice on every call; no branch hides
        // either price view.
        ComponentUtil.setPrice(tvProductPrice, context, cartListBean.getGoodsAmount());
        ComponentUtil.setPrice(tvPromotionPrice, context, cartListBean.getPromotionDiscount());

        // The frame overlay appears only for a non-blank URL. Its load passes a gray color
        // resource value as the last argument, where the goods image passes the ic_default
        // drawable.
        if (!StringUtils.isBlank(cartListBean.getPromotionFrameUrl())) {
            ivPromotionFrame.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, ivPromotionFrame, cartListBean.getPromotionFrameUrl(), context.getResources().getColor(R.color.gray_dcdcdc));
        } else {
            ivPromotionFrame.setVisibility(View.GONE);
        }

        return view;
    }
}
