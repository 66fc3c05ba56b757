/*
 * Shows a credit overview for shops. setBillData clears the rows and rebuilds them from one
 * ShopBillData: a 1001 summary row, then a 1002 title row, then one type-0 row for each shop
 * credit detail. getItemViewType reads each BillItem's viewType. onCreateViewHolder builds
 * TopHolder for 1001 and FooterHolder for 1002, while type-0 rows are bound as the CreditHolder
 * made in onCreateItemViewHolder. Every amount passes through the shared DecimalUtils formatter,
 * and each amount label appends the currency symbol in parentheses.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.ShopBillData;
import com.zalnolix.egarage.model.ShopBillTopData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

import java.util.List;

public class ShopBillListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopBillListAdapter.BillItem> {

    private Context context;
    /**
     * A single formatter, built once in the constructor, is shared by CreditHolder and TopHolder
     * for every amount they show.
     */
    private final DecimalUtils amountFormat;

    public ShopBillListAdapter(Context context, ItemClickListener itemListener) {
        super(context, itemListener);
        this.context = context;
        amountFormat = new DecimalUtils(0);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts the items list directly; setBillData keeps it in step by clearing it on each
        // call.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ShopBillListAdapter.BillItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewtype = getItemViewType(position);
        BillItem item = getItem(position);
        // 0: 店铺额度, 1001: 顶部汇总, 1002: 列表标题
        switch (viewtype) {
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindExtraItem(holder, position);
                break;
            case 0:
                ((ShopBillListAdapter.CreditHolder) holder).bindData(position, item.creditDetail);
                break;
            case 1001:
                ((TopHolder) holder).bindData(position, item.topData);
                break;
            case 1002:
                ((FooterHolder) holder).bindData(position);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {

        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only 1001 and 1002 get their own layouts here; every other type is left to the base
        // adapter.
        if (viewType == 1001) {
            View view = inflater.inflate(R.layout.item_bill_list_top, viewGroup, false);
            return new ShopBillListAdapter.TopHolder(view, this.itemListener);
        } else if (viewType == 1002) {
            View view = inflater.inflate(R.layout.item_bill_list_footer, viewGroup, false);
            // FooterHolder is built without the listener, so the title row has no click binding.
            return new ShopBillListAdapter.FooterHolder(view);
        }

        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_shop_credit, parent, false);
        UltimateRecyclerviewViewHolder vh = new ShopBillListAdapter.CreditHolder(v, this.itemListener);
        return vh;
    }

    /**
     * Empty hook called for type-1 rows; a subclass can override it.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Replaces the whole list on each call, in the fixed order summary, title, details. For
     * example, two credit details give four rows: 1001, 1002, 0, 0. getShopCreditDetails must not
     * return null, because the for-each loop would throw.
     */
    public void setBillData(ShopBillData billData) {
        this.items.clear();
        ShopBillListAdapter.BillItem top = new ShopBillListAdapter.BillItem(1001);

        // Six summary fields are copied into a new ShopBillTopData, so the summary row holds its
        // own object rather than the whole bill.
        ShopBillTopData topData = new ShopBillTopData();
        topData.setTotalCredit(billData.getTotalCredit());
        topData.setTotalSurplusCredit(billData.getTotalSurplusCredit());
        topData.setTotalUsedAmount(billData.getTotalUsedAmount());
        topData.setAccountName(billData.getAccountName());
        topData.setAccountNo(billData.getAccountNo());
        topData.setBankName(billData.getBankName());

        top.topData = topData;
        this.items.add(top);

        ShopBillListAdapter.BillItem footer = new ShopBillListAdapter.BillItem(1002);
        this.items.add(footer);

        List<ShopBillData.ShopCreditDetailsBean> shopCreditDetails = billData.getShopCreditDetails();
        for (ShopBillData.ShopCreditDetailsBean creditDetailsBean : shopCreditDetails) {
            ShopBillListAdapter.BillItem billItem = new ShopBillListAdapter.BillItem(0);
            billItem.creditDetail = creditDetailsBean;
            this.items.add(billItem);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * One list row. viewType picks the holder; topData is set only for 1001 and creditDetail only
     * for type 0.
     */
    public class BillItem {

        public int viewType;
        public ShopBillTopData topData;
        public ShopBillData.ShopCreditDetailsBean creditDetail;

        BillItem(int viewType) {
            this.viewType = viewType;
        }

    }

    private class CreditHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout rootLayout;
        private final ImageView logoView;

        private final TextView shopNameView;
        private final TextView termView;
        private final TextView creditLabel;
        private final TextView surplusView;
        private final TextView totalLabel;
        private final TextView totalView;
        private final TextView usedLabel;
        private final TextView usedView;
        private final TextView statusView;

        /**
         * The whole row layout is bound for clicks, so a tap anywhere on a shop row reaches the
         * adapter's listener.
         */
        CreditHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            logoView = (ImageView) itemView.findViewById(R.id.logo_image);
            shopNameView = (TextView) itemView.findViewById(R.id.shop_name_view);
            termView = (TextView) itemView.findViewById(R.id.term_view);
            creditLabel = (TextView) itemView.findViewById(R.id.credit_label);
            surplusView = (TextView) itemView.findViewById(R.id.surplus_view);
            totalLabel = (TextView) itemView.findViewById(R.id.total_label);
            totalView = (TextView) itemView.findViewById(R.id.total_view);
            usedLabel = (TextView) itemView.findViewById(R.id.used_label);
            usedView = (TextView) itemView.findViewById(R.id.used_view);
            statusView = (TextView) itemView.findViewById(R.id.status_view);

            ClickBinder.bind(rootLayout, this);
        }

        public void bindData(int position, ShopBillData.ShopCreditDetailsBean billDetails) {
            this.position = position;
            GlideUtils.loadImageCircle(context, logoView, billDetails.getShopLogo(), R.drawable.ic_default_icon, context.getResources().getColor(R.color.color_FFE9EFF5));
            shopNameView.setText(billDetails.getShopName());
            // The credit term value fills the credit_term format string.
            termView.setText(String.format(context.getString(R.string.credit_term), billDetails.getCreditTerm()));
            creditLabel.setText(context.getString(R.string.purchase_credit) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
            surplusView.setText(amountFormat.format(billDetails.getSurplusCredit()));
            totalLabel.setText(context.getString(R.string.total_credit) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
            totalView.setText(amountFormat.format(billDetails.getTotalCredit()));
            usedLabel.setText(context.getString(R.string.used_amount) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
            usedView.setText(amountFormat.format(billDetails.getUsedAmount()));
            // Closed is checked before blocked, so a shop that is both shows only the closed
            // badge. When neither flag is set the badge is hidden, which also clears it on a
            // reused holder.
            if (billDetails.isClosed()) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(context.getString(R.string.closed));
                statusView.setBackgroundResource(R.drawable.coupon_expiring_bg);
            } else if (billDetails.isBlocked()) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(context.getString(R.string.blocked));
                statusView.setBackgroundResource(R.drawable.coupon_discount_bg);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    private class TopHolder extends UltimateRecyclerviewViewHolder {
        private final TextView surplusLabel;
        private final TextView surplusView;
        private final TextView totalLabel;
        private final TextView totalView;
        private final TextView usedLabel;
        private final TextView usedView;
        private final LinearLayout accountLayout;
        private final TextView accountTypeTitleView;
        private final TextView accountNoTitleView;
        private final TextView accountNoView;
        private final TextView accountNameTitleView;
        private final TextView accountNameView;
        private final TextView bankNameTitleView;
        private final TextView bankNameView;
        private final TextView resetButton;

        /**
         * Only the surplus label and the reset button are bound for clicks in the summary row.
         */
        TopHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);

            surplusLabel = (TextView) itemView.findViewById(R.id.surplus_label);
            surplusView = (TextView) itemView.findViewById(R.id.total_surplus_view);
            totalLabel = (TextView) itemView.findViewById(R.id.total_label);
            totalView = (TextView) itemView.findViewById(R.id.total_view);
            usedLabel = (TextView) itemView.findViewById(R.id.used_label);
            usedView = (TextView) itemView.findViewById(R.id.used_view);
            accountLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            accountTypeTitleView = (TextView) itemView.findViewById(R.id.tv_account_type);
            accountNoTitleView = (TextView) itemView.findViewById(R.id.tv_account_number_title);
            accountNoView = (TextView) itemView.findViewById(R.id.tv_account_number);
            accountNameTitleView = (TextView) itemView.findViewById(R.id.tv_account_name_title);
            accountNameView = (TextView) itemView.findViewById(R.id.tv_account_name);
            bankNameTitleView = (TextView) itemView.findViewById(R.id.tv_bank_name_title);
            bankNameView = (TextView) itemView.findViewById(R.id.tv_bank_name);
            resetButton = (TextView) itemView.findViewById(R.id.reset_btn);

            ClickBinder.bind(surplusLabel, this);
            ClickBinder.bind(resetButton, this);
        }

        public void bindData(int position, ShopBillTopData topData) {
            this.position = position;
            // A blank account name hides the whole account section, although its fields are still
            // filled below.
            if (StringUtils.isBlank(topData.getAccountName())) {
                accountLayout.setVisibility(View.GONE);
            } else {
                accountLayout.setVisibility(View.VISIBLE);
            }

            surplusLabel.setText(context.getString(R.string.purchase_credit) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
            surplusView.setText(amountFormat.format(topData.getTotalSurplusCredit()));
            totalLabel.setText(context.getString(R.string.total_credit) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
            totalView.setText(amountFormat.format(topData.getTotalCredit()));
            usedLabel.setText(context.getString(R.string.used_amount) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
            usedView.setText(amountFormat.format(topData.getTotalUsedAmount()));

            accountTypeTitleView.setText(context.getString(R.string.account_type) + ": ");
            accountNameTitleView.setText(context.getString(R.string.account) + ": ");
            accountNameView.setText(topData.getAccountName());
            accountNoTitleView.setText(context.getString(R.string.account_number) + ": ");
            // When the account number is null the view's text is left unchanged.
            if (topData.getAccountNo() != null) {
                accountNoView.setText(topData.getAccountNo());
            }
            bankNameTitleView.setText(context.getString(R.string.bank_name) + ": ");
            bankNameView.setText(topData.getBankName());
        }

    }

    /**
     * Holder for the 1002 row; it shows a fixed title and reads nothing from its row.
     */
    private class FooterHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;

        FooterHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.footer_title_text);
        }

        public void bindData(int position) {
            this.position = position;
            titleView.setText(context.getString(R.string.all_brand_credit));
        }

    }
}
