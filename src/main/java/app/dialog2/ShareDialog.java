package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.callback.ShareListener;

import app.util.ToastUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.GoodsShareData;
import com.zalnolix.egarage.model.PromotionShareData;
import com.zalnolix.egarage.model.ShopShareData;
import com.zalnolix.egarage.util.CopyUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;

/**
 * Dialog for sharing functionality with custom options
 * Displays a bottom sheet dialog with sharing options
 */
@SuppressLint("SetTextI18n")
public class ShareDialog extends BaseDialog {

    // Share data
    private final String shareLink;
    private final String shareTitle;
    /**
     * Stays null until setListener is called; the confirm and custom options then ignore taps and
     * leave the sheet open.
     */
    private ShareListener listener;

    // Context and parameters
    private final Activity activity;
    private final PromotionShareData promotionData;
    private final GoodsShareData goodsData;
    private final ShopShareData shopData;

    /**
     * Constructor for creating a new share dialog
     *
     * @param activity The parent activity
     * @param url The sharing URL
     * @param tip The title text copied together with the URL
     * @param goodsShareData Optional product sharing data
     * @param promotionShareData Optional promotion sharing data
     * @param shopShareData Optional shop sharing data
     */
    public ShareDialog(Activity activity, String url, String tip,
                       GoodsShareData goodsShareData,
                       PromotionShareData promotionShareData,
                       ShopShareData shopShareData) {
        super(activity);
        this.shareLink = url;
        this.shareTitle = tip;
        this.activity = activity;
        this.promotionData = promotionShareData;
        this.goodsData = goodsShareData;
        this.shopData = shopShareData;
        // initView runs only after every field is assigned, because the click handlers it installs
        // read these fields.
        initView(activity);
    }

    /**
     * Initialize dialog view
     *
     * @param mContext The context
     */
    private void initView(Activity mContext) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        TextView tvCancel = view.findViewById(R.id.tv_share_cancel);
        FrameLayout fmLine = view.findViewById(R.id.fmLine);
        FrameLayout fmCustom = view.findViewById(R.id.fmCustom);
        FrameLayout fmCopy = view.findViewById(R.id.fmCopy);
        FrameLayout fmConfirm = view.findViewById(R.id.fmConfirm);

        // Set up dialog window
        matchScreen();
        // Taps outside the sheet do not close it; it closes through Cancel or after an option is
        // handled.
        this.setCanceledOnTouchOutside(false);

        // Set click listeners
        tvCancel.setOnClickListener(this::onCloseClick);
        fmConfirm.setOnClickListener(this::onConfirmClick);
        fmLine.setOnClickListener(v -> shareToLine(mContext, v));
        fmCopy.setOnClickListener(this::copyLink);
        fmCustom.setOnClickListener(this::onCustomClick);

        setContentView(view);
        // Anchors the dialog to the bottom of the screen as a sheet.
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Handle close button click
     *
     * @param v The clicked view
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Handle confirm button click
     *
     * @param v The clicked view
     */
    private void onConfirmClick(View v) {
        // Without a listener the tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onConfirmShare();
            dismiss();
        }
    }

    /**
     * Share the content via Line app
     *
     * @param mContext The context
     * @param v The clicked view
     */
    private void shareToLine(Activity mContext, View v) {
        try {
            // Format the share text for Line
            String lineUrl = "https://line.me/R/share?text=" + shareLink.replaceAll("&", "%26");
            Uri uri = Uri.parse(lineUrl);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));

            // Track share event based on content type
            if (promotionData != null) {
                promotionData.setChannel("Line");
                FireBaseStatisticUtils.sharePromotion(promotionData);
            } else if (goodsData != null) {
                goodsData.setChannel("Line");
                FireBaseStatisticUtils.shareGoodsProduct(goodsData);
            } else if (shopData != null) {
                shopData.setChannel("Line");
                FireBaseStatisticUtils.shareShop(shopData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    /**
     * Copy share content to clipboard
     *
     * @param v The clicked view
     */
    private void copyLink(View v) {
        // Format text and copy to clipboard
        String shareText = shareTitle + " " + shareLink;
        CopyUtils.toCopy(activity, shareText);
        ToastUtils.showMessageToast(activity, activity.getString(R.string.copy_success));

        // Track copy event based on content type
        if (promotionData != null) {
            promotionData.setChannel("Copy Link");
            FireBaseStatisticUtils.sharePromotion(promotionData);
        } else if (goodsData != null) {
            goodsData.setChannel("Copy Link");
            FireBaseStatisticUtils.shareGoodsProduct(goodsData);
        } else if (shopData != null) {
            shopData.setChannel("Copy Link");
            FireBaseStatisticUtils.shareShop(shopData);
        }
        dismiss();
    }

    /**
     * Handle custom share button click
     *
     * @param v The clicked view
     */
    private void onCustomClick(View v) {
        // Without a listener the tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onCustomShare();
            dismiss();
        }
    }

    /**
     * Set share action listener
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
