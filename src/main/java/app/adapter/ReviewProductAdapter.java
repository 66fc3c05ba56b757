/*
 * Lists products under review, each row showing a product image loaded through GlideUtils and the
 * product name. When showAll is false, only the first product is listed, and each row is inflated
 * fresh from the parent's context.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ItemReviewProductBean;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class ReviewProductAdapter extends BaseAdapter {

    /**
     * Public and read on every getCount call, so changing it and refreshing the list switches
     * between one row and all rows.
     */
    public boolean showAll;
    private List<ItemReviewProductBean> productBeans;

    public ReviewProductAdapter(boolean showAll, List<ItemReviewProductBean> productBeans) {
        this.showAll = showAll;
        this.productBeans = productBeans;
    }

    @Override
    public int getCount() {
        // With showAll false, the count is 1 even for an empty list, so the list must hold at
        // least one product because getView reads position 0.
        return showAll ? productBeans.size() : 1;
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
        ItemReviewProductBean product = productBeans.get(position);
        // The recycled view is not reused; a new row is inflated on each call.
        View view = View.inflate(parent.getContext(), R.layout.item_review_product, null);
        ImageView productImage = view.findViewById(R.id.iv_product);
        TextView productTitle = view.findViewById(R.id.tv_title);

        GlideUtils.loadImage(parent.getContext(), productImage, product.getImg(),  R.drawable.ic_default);
        productTitle.setText(product.getGoodsName());

        return view;
    }

}
