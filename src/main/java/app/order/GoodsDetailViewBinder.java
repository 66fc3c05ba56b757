/*
 * Fills a product detail screen's views from GoodsDetailData. bindViews looks up every view from
 * the given GoodsDetailActivity and sizes the promotion frame and material banner from the display
 * width; it must run before any other bind call, because the view fields start null. Each bind
 * method then owns one area (ratings, OE and brand details with guarantee tags, promotion rows,
 * points rules, the three-column discount grid and the horizontal related-goods strip) and shows
 * or hides that area by whether its data is present. bindRatings stores the SKU org id that the
 * more-ratings click later sends to AllRattingActivity. initRelatedGoodsList must create the
 * related-goods adapter before bindRelatedGoods uses it.
 */
package app.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.AllRattingActivity;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.activity.GoodsDetailActivity;
import com.zalnolix.egarage.adapter.GiftsListAdapter;
import com.zalnolix.egarage.adapter.HomeDiscountListAdapter;
import com.zalnolix.egarage.adapter.RelateGoodsAdapter;
import com.zalnolix.egarage.adapter.UnitPriceListAdapter;
import com.zalnolix.egarage.flowtag.FlowLayout;
import com.zalnolix.egarage.flowtag.TagAdapter;
import com.zalnolix.egarage.flowtag.TagFlowLayout;
import com.zalnolix.egarage.http.bean.Goods;
import com.zalnolix.egarage.model.GoodsDetailData;
import com.zalnolix.egarage.model.RelateGoodsData;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.ExpandTextView;
import com.zalnolix.egarage.view.StarGradeView;

import app.click.ClickBinder;

import dialog.DescriptionPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The class-level lint suppression covers the full-list notifyDataSetChanged calls made after
 * adapters are filled.
 */
@SuppressLint("NotifyDataSetChanged")
public class GoodsDetailViewBinder implements ClickBinder.NoFastClickListener {

    private final Context context;
    private final LayoutInflater inflater;

    private TextView pictureNoText;
    private TextView materialTypeLabel;
    private TextView materialNumberLabel;
    private FrameLayout materialNumberFrame;
    private ImageView materialNumberIcon;
    private LinearLayout relatedGoodsContainer;
    private RecyclerView relatedGoodsList;
    private TextView oeNumberText;
    private TextView brandNameText;
    private LinearLayout oeSection;
    private TextView nonOeBrandText;
    private ExpandTextView oeNumberExpandText;
    private LinearLayout nonOeSection;
    private LinearLayout promotionContainer;
    private TextView brandSkuText;
    private LinearLayout oeNumberRow;
    private LinearLayout brandNameRow;
    private LinearLayout brandRow;
    private LinearLayout oeTextRow;
    public TextView brandSkuIconText;
    private ImageView promotionFrameImage;
    private LinearLayout brandSkuRow;
    private LinearLayout replacementOeSection;
    private ExpandTextView replacementOeText;
    private LinearLayout replacementBrandSection;
    private ExpandTextView replacementBrandText;
    private LinearLayout ratingSection;
    private LinearLayout secondRatingContainer;
    private RelativeLayout firstRatingLayout;
    private RelativeLayout secondRatingLayout;
    private StarGradeView firstRatingStars;
    private StarGradeView secondRatingStars;
    private TextView firstRatingName;
    private TextView firstRatingContent;
    private TextView firstRatingDate;
    private TextView secondRatingName;
    private TextView secondRatingContent;
    private TextView secondRatingDate;
    private TextView moreRatingsLink;


    /**
     * Created only when bindDiscountList gets a non-empty list, and null until then;
     * getDiscountGoodsIds treats null as having no ids.
     */
    private HomeDiscountListAdapter discountAdapter;
    /**
     * Decimal text of the SKU org id, set at the start of bindRatings and sent as the skuOrgId
     * extra when the more-ratings link is clicked.
     */
    private String skuOrgIdText; // skuOrgId

    private RelativeLayout guaranteeSection;
    private TextView guaranteeTitle;
    private TagFlowLayout guaranteeTags;
    /**
     * Holds the last popup opened by a guarantee tag tap; bindGuarantees dismisses it if it is
     * still showing before it rebinds.
     */
    private DescriptionPopup guaranteePopup;

    private LinearLayout pointsRuleContainer;

    /**
     * Set by bindViews. The discount click handler reads its goodsDetailData for the analytics
     * event, and the price level lists use it as their layout manager context.
     */
    private GoodsDetailActivity detailActivity;
    private View ratingDivider;
    /**
     * Created by initRelatedGoodsList and reused by every bindRelatedGoods call, which clears and
     * refills it.
     */
    private RelateGoodsAdapter relatedGoodsAdapter;

    public GoodsDetailViewBinder(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must be called after the activity's content view is set, because findViewById returns null
     * for ids that are not in the inflated layout.
     */
    public void bindViews(GoodsDetailActivity detailActivity) {
        this.detailActivity = detailActivity;

        pictureNoText = detailActivity.findViewById(R.id.tv_picture_no_value);
        materialTypeLabel = detailActivity.findViewById(R.id.tv_material_type_label);
        materialNumberLabel = detailActivity.findViewById(R.id.tv_material_number_label);
        materialNumberFrame = detailActivity.findViewById(R.id.fl_material_number_frame);
        materialNumberIcon = detailActivity.findViewById(R.id.iv_material_number_icon);
        relatedGoodsContainer = detailActivity.findViewById(R.id.ll_ymals_container);
        relatedGoodsList = detailActivity.findViewById(R.id.rvlist_ymals_list);
        oeNumberText = detailActivity.findViewById(R.id.tv_oe_value);
        brandNameText = detailActivity.findViewById(R.id.tv_brand_name_value);
        oeSection = detailActivity.findViewById(R.id.ll_oe_section);
        nonOeBrandText = detailActivity.findViewById(R.id.tv_non_oe_brand_value);
        oeNumberExpandText = detailActivity.findViewById(R.id.tv_oe_label);
        nonOeSection = detailActivity.findViewById(R.id.ll_non_oe_section);
        brandSkuRow = detailActivity.findViewById(R.id.brand_sku_row);
        // The reward label is set once here, not in any bind method; it reads as the rewards
        // string followed by a colon and a space.
        TextView pointRewardValueText = detailActivity.findViewById(R.id.tv_point_reward_label);
        pointRewardValueText.setText(context.getString(R.string.string_rewards_label) + ": ");
        brandSkuText = detailActivity.findViewById(R.id.tv_second_material_number_value);
        oeNumberRow = detailActivity.findViewById(R.id.ll_oe_number_row);
        brandNameRow = detailActivity.findViewById(R.id.ll_brand_name_row);
        brandRow = detailActivity.findViewById(R.id.ll_non_oe_brand_row);
        oeTextRow = detailActivity.findViewById(R.id.ll_oe_text_row);
        brandSkuIconText = detailActivity.findViewById(R.id.tv_second_material_number_label);
        promotionFrameImage = detailActivity.findViewById(R.id.iv_promotion_frame);
        replacementOeSection = detailActivity.findViewById(R.id.ll_replacement_oe_section);
        replacementOeText = detailActivity.findViewById(R.id.tv_replacement_oe_value);
        replacementBrandSection = detailActivity.findViewById(R.id.ll_replacement_brand_section);
        replacementBrandText = detailActivity.findViewById(R.id.tv_replacement_brand_value);
        secondRatingContainer = detailActivity.findViewById(R.id.ll_second_rating_container);
        moreRatingsLink = detailActivity.findViewById(R.id.tv_more_rating_label);

        ratingSection = detailActivity.findViewById(R.id.ll_rating_section);
        firstRatingLayout = detailActivity.findViewById(R.id.rl_first_rating);
        firstRatingName = detailActivity.findViewById(R.id.tv_first_rating_name);
        firstRatingStars = detailActivity.findViewById(R.id.sgv_first_star);
        firstRatingContent = detailActivity.findViewById(R.id.tv_first_rating_content);
        firstRatingDate = detailActivity.findViewById(R.id.tv_first_rating_date);
        ratingDivider = detailActivity.findViewById(R.id.first_second_rating_divider);

        pointsRuleContainer = detailActivity.findViewById(R.id.ll_points_rule_container);


        secondRatingLayout = detailActivity.findViewById(R.id.rl_second_rating);
        secondRatingName = detailActivity.findViewById(R.id.tv_second_rating_name);
        secondRatingStars = detailActivity.findViewById(R.id.sgv_second_star);
        secondRatingContent = detailActivity.findViewById(R.id.tv_second_rating_content);
        secondRatingDate = detailActivity.findViewById(R.id.tv_second_rating_date);

        promotionContainer = detailActivity.findViewById(R.id.promotion_container);

        guaranteeTags = detailActivity.findViewById(R.id.ly_guarantee_tags);
        guaranteeSection = detailActivity.findViewById(R.id.rl_guarantee_section);
        guaranteeTitle = detailActivity.findViewById(R.id.tv_guarantee_label);

        ClickBinder.setOnNoFastClickListener(moreRatingsLink, this);


        // Both the width and the height equal the display area width, so the promotion frame is a
        // square as wide as the screen.
        promotionFrameImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.getDisplayAreaWidth()));

        // The cast assumes the icon's parent is a FrameLayout. With a 1080-pixel display width the
        // icon becomes 1080 by 1080*15/108 = 150 pixels, because the multiply runs before the
        // integer division.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) materialNumberIcon.getLayoutParams();
        layoutParams.width = SystemUtil.getDisplayAreaWidth();
        layoutParams.height = SystemUtil.getDisplayAreaWidth() * 15 / 108;
        materialNumberIcon.setLayoutParams(layoutParams);
    }

    /**
     * Sets up the related-goods list as a horizontal strip and creates its adapter without
     * attaching it. bindRelatedGoods attaches the adapter once there is data, so this method must
     * run first.
     */
    public void initRelatedGoodsList() {
        relatedGoodsList.setHasFixedSize(false);
        relatedGoodsList.setSaveEnabled(true);
        relatedGoodsList.setClipToPadding(false);
        relatedGoodsList.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedGoodsList.setLayoutManager(linearLayoutManager);
        relatedGoodsAdapter = new RelateGoodsAdapter(context);
    }

    public void bindRatings(GoodsDetailData data) {
        // getGoodsDetail is dereferenced before any rating check, so it must not return null here.
        long skuOrgId = data.getGoodsDetail().getSkuOrgId();
        // Stored before the null checks, so the id is kept even when the rating section ends up
        // hidden.
        skuOrgIdText = skuOrgId+"";

        // A missing rating object or an empty rating list hides the whole section and leaves the
        // earlier rating views as they were.
        if (data.getRating() == null) {
            ratingSection.setVisibility(View.GONE);
            return;
        }

        if (GLListUtil.isEmpty(data.getRating().getRatingList())) {
            ratingSection.setVisibility(View.GONE);
            return;
        }

        ratingSection.setVisibility(View.VISIBLE);
        // total is the rating count carried with the data, separate from the list size, and it
        // decides whether the more-ratings link shows.
        int total = data.getRating().getTotal();

        // Exactly one rating: only the first layout is filled, and both the more link and the
        // second container are hidden.
        if (data.getRating().getRatingList().size() == 1){

            moreRatingsLink.setVisibility(View.GONE);
            secondRatingContainer.setVisibility(View.GONE);
            firstRatingLayout.setVisibility(View.VISIBLE);
            secondRatingLayout.setVisibility(View.GONE);
            firstRatingName.setText(data.getRating().getRatingList().get(0).getCustomerName());
            firstRatingContent.setText(data.getRating().getRatingList().get(0).getContent());

            // Resets only the first star view, since the second layout stays hidden in this case.
            initFirstRatingStar();

            firstRatingStars.setRating(data.getRating().getRatingList().get(0).getStarLevel());
            String ratingTime = DateFormatUtil.parseFormatGMTDate(data.getRating().getRatingList().get(0).getRatingTimeStamp());
            // A null result from the date formatter is shown as an empty string.
            firstRatingDate.setText(ratingTime != null ? ratingTime : "");
        }

        // Two or more ratings with a total above two, for example two in the list and a total of
        // 7, show both ratings plus the link to the full list.
        if (data.getRating().getRatingList().size() >= 2&&total>2){
            showTwoRatings(data);
            moreRatingsLink.setVisibility(View.VISIBLE);
            secondRatingContainer.setVisibility(View.VISIBLE);
        }

        // With a total of exactly two, both ratings are already on screen, so the link and the
        // second container are hidden.
        if (data.getRating().getRatingList().size() >= 2&&total==2){

            showTwoRatings(data);
            moreRatingsLink.setVisibility(View.GONE);
            secondRatingContainer.setVisibility(View.GONE);

        }
    }

    /** Shows the first two ratings of the list. */
    private void showTwoRatings(GoodsDetailData data ) {
        // Index 1 is read below, so callers must pass a list with at least two entries.
        firstRatingLayout.setVisibility(View.VISIBLE);
        secondRatingLayout.setVisibility(View.VISIBLE);

        firstRatingName.setText(data.getRating().getRatingList().get(0).getCustomerName());
        firstRatingContent.setText(data.getRating().getRatingList().get(0).getContent());
        // Resets both star views; their default of five is overwritten right after by the real
        // star levels.
        initRatingStars();
        if (data.getRating().getRatingList().size()==1){
            ratingDivider.setVisibility(View.GONE);
        }
        firstRatingStars.setRating(data.getRating().getRatingList().get(0).getStarLevel());
        String ratingTime = DateFormatUtil.parseFormatGMTDate(data.getRating().getRatingList().get(0).getRatingTimeStamp());
        firstRatingDate.setText(ratingTime != null ? ratingTime : "");

        secondRatingName.setText(data.getRating().getRatingList().get(1).getCustomerName());
        secondRatingContent.setText(data.getRating().getRatingList().get(1).getContent());
        secondRatingStars.setRating(data.getRating().getRatingList().get(1).getStarLevel());
        String secondTime = DateFormatUtil.parseFormatGMTDate(data.getRating().getRatingList().get(1).getRatingTimeStamp());
        secondRatingDate.setText(secondTime != null ? secondTime : "");
    }


    /**
     * Clears each star view's children, then sets the star images, non-clickable mode, weighting
     * and a 13 dp square size. setRating(5) is a default that callers replace with the real level.
     */
    private void initRatingStars() {
        firstRatingStars.removeAllViews();
        secondRatingStars.removeAllViews();

        firstRatingStars.setStarOnResId(R.mipmap.star_on);
        firstRatingStars.setStarOffResId(R.mipmap.star_off);
        firstRatingStars.setAllowClickStar(false);
        firstRatingStars.setWeight(true);

        int size = SystemUtil.dp2px(13);
        firstRatingStars.setStarSize(size, size);
        firstRatingStars.setRating(5);


        secondRatingStars.setStarOnResId(R.mipmap.star_on);
        secondRatingStars.setStarOffResId(R.mipmap.star_off);
        secondRatingStars.setAllowClickStar(false);
        secondRatingStars.setWeight(true);
        secondRatingStars.setStarSize(size, size);
        secondRatingStars.setRating(5);
    }

    /**
     * Same setup as initRatingStars, but for the first star view only; used when a single rating
     * is shown.
     */
    private void initFirstRatingStar(){
        firstRatingStars.removeAllViews();
        firstRatingStars.setStarOnResId(R.mipmap.star_on);
        firstRatingStars.setStarOffResId(R.mipmap.star_off);
        firstRatingStars.setAllowClickStar(false);
        firstRatingStars.setWeight(true);
        int size  = SystemUtil.dp2px(13);
        firstRatingStars.setStarSize(size, size);
        firstRatingStars.setRating(5);
    }


    /**
     * Only the more-ratings link is registered with this listener. Its click opens
     * AllRattingActivity and passes the SKU org id stored by bindRatings as a String extra.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.tv_more_rating_label) {

            Intent intent  = new Intent(context,AllRattingActivity.class);
            intent.putExtra("skuOrgId",skuOrgIdText);
            context.startActivity(intent);

            return;
        }

    }


    /**
     * Shows the promotion frame only when the flag is true and the goods carry a non-blank frame
     * URL, loading it with a grey placeholder color; every other case hides it.
     */
    public void bindVideoFrame(GoodsDetailData.GoodsDetailBean goods , boolean isVideoExist){
        if(!isVideoExist){
            promotionFrameImage.setVisibility(View.GONE);
        }else {
            if (!StringUtils.isBlank(goods.getPromotionFrameUrl())) {
                promotionFrameImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, promotionFrameImage, goods.getPromotionFrameUrl(), context.getResources().getColor(R.color.color_C4C4C4));
            } else {
                promotionFrameImage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * When the flag is false, hides the brand SKU label, promotion frame, material number frame
     * and material type label, then returns. When it is true, each of these is shown or hidden by
     * its own field.
     */
    public void bindBrandAndMaterial(GoodsDetailData.GoodsDetailBean goods , boolean isVideoExist){

        if (!isVideoExist) {
            brandSkuIconText.setVisibility(View.GONE);
            promotionFrameImage.setVisibility(View.GONE);
            materialNumberFrame.setVisibility(View.GONE);

            materialTypeLabel.setVisibility(View.GONE);
            return;
        }

        if (goods.isShowBrandSkuIcon()) {
            brandSkuIconText.setVisibility(View.VISIBLE);
            brandSkuIconText.setText(goods.getBrandSku());
        } else {
            brandSkuIconText.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(goods.getLocalMaterialTypeLabel())) {
            materialTypeLabel.setVisibility(View.VISIBLE);
            // Material type 1 selects the OEM background; every other value uses the default
            // background.
            if (goods.getMaterialType() == 1) {
                materialTypeLabel.setBackgroundResource(R.drawable.bg_material_type_oem);
            } else {
                materialTypeLabel.setBackgroundResource(R.drawable.bg_material_type);
            }
            materialTypeLabel.setText(goods.getLocalMaterialTypeLabel());
        } else {
            materialTypeLabel.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(goods.getMaterialNumberLabel())) {
            materialNumberFrame.setVisibility(View.VISIBLE);
            // The same type test picks the OEM or the OE line icon for the material number banner.
            if (goods.getMaterialType() == 1) {
                materialNumberIcon.setImageResource(R.drawable.icon_material_oem_line);
            } else {
                materialNumberIcon.setImageResource(R.drawable.icon_material_oe_line);
            }
            materialNumberLabel.setText(goods.getMaterialNumberLabel());
        } else {
            materialNumberFrame.setVisibility(View.GONE);
        }



        // Same frame logic as bindVideoFrame, which bindGoodsDetail calls right after this method.
        if (!StringUtils.isBlank(goods.getPromotionFrameUrl())) {
            promotionFrameImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, promotionFrameImage, goods.getPromotionFrameUrl(), context.getResources().getColor(R.color.color_C4C4C4));
        } else {
            promotionFrameImage.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the guarantee tags first, then fills either the OE section or the non-OE section by
     * material type, and finally the material and promotion frame views.
     */
    public void bindGoodsDetail(final GoodsDetailData.GoodsDetailBean goods) {

        bindGuarantees(goods);

        // Only one of the two sections is visible at a time; the other one is hidden here.
        if (goods.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
            oeSection.setVisibility(View.VISIBLE);
            nonOeSection.setVisibility(View.GONE);

            // These are null checks only, so an empty OE number or brand name still shows its row,
            // unlike the isBlank tests in the non-OE branch.
            if (goods.getOeNumber() != null) {
                oeNumberRow.setVisibility(View.VISIBLE);
                oeNumberText.setText(goods.getOeNumber());
            } else {
                oeNumberRow.setVisibility(View.GONE);
            }
            if (goods.getBrandName() != null) {
                brandNameRow.setVisibility(View.VISIBLE);
                brandNameText.setText(goods.getBrandName());
            } else {
                brandNameRow.setVisibility(View.GONE);
            }

            if (GLListUtil.isEmpty(goods.getReplacementOeNumberList())) {
                replacementOeSection.setVisibility(View.GONE);
            } else {
                replacementOeSection.setVisibility(View.VISIBLE);
                // Drops the first and last characters of the list's text form; a list that prints
                // as [A1, B2] becomes A1, B2.
                replacementOeText.setText(goods.getReplacementOeNumberList().toString().substring(1, goods.getReplacementOeNumberList().toString().length() - 1));
            }

            if (goods.getPictureNo() != null) {
                pictureNoText.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the picture number into text.
                pictureNoText.setText(goods.getPictureNo() + "");
            } else {
                pictureNoText.setVisibility(View.GONE);
            }

        } else {
            oeSection.setVisibility(View.GONE);
            nonOeSection.setVisibility(View.VISIBLE);
            if (goods.getBrandName() != null) {
                brandRow.setVisibility(View.VISIBLE);
                nonOeBrandText.setText(goods.getBrandName());
            } else {
                brandRow.setVisibility(View.GONE);
            }
            if (StringUtils.isBlank(goods.getBrandSku())) {
                brandSkuRow.setVisibility(View.GONE);
            } else {
                brandSkuRow.setVisibility(View.VISIBLE);
                brandSkuText.setText(goods.getBrandSku());
            }

            if (GLListUtil.isEmpty(goods.getReplacementBrandSkuList())) {
                replacementBrandSection.setVisibility(View.GONE);
            } else {
                replacementBrandSection.setVisibility(View.VISIBLE);
                replacementBrandText.setText(goods.getReplacementBrandSkuList().toString().substring(1, goods.getReplacementBrandSkuList().toString().length() - 1));
            }
            if (!StringUtils.isBlank(goods.getOeNumber())) {
                oeTextRow.setVisibility(View.VISIBLE);
                oeNumberExpandText.setText(goods.getOeNumber());
            } else {
                oeTextRow.setVisibility(View.GONE);
            }

            // Non-OE goods clear the picture number text without hiding the view.
            pictureNoText.setText("");
        }


        // The flag is true when the video URL is blank, for example null or empty. Both calls
        // below show their views only when it is true, so a non-blank video URL hides the brand,
        // material and frame views.
        boolean isVideoExist = StringUtils.isBlank(goods.getVideoUrl());
        bindBrandAndMaterial( goods , isVideoExist);
        bindVideoFrame(goods , isVideoExist);

    }

    @SuppressLint("NotifyDataSetChanged")
    public void bindPromotions(GoodsDetailData data) {
        promotionContainer.removeAllViews();

        // One LayoutParams object with weight 1 is shared by every row added below.
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        for (int i = 0; i < data.getPromotionList().size(); i++) {
            View row = inflater.inflate(R.layout.layout_goods_detail_subblock, promotionContainer, false);
            TextView promotionText = row.findViewById(R.id.tv_promotion_goods);
            RecyclerView priceLevelList = row.findViewById(R.id.rvlist_goods_detail_price_level);
            RecyclerView giftsList = row.findViewById(R.id.rvlist_ymals_list);

            final GoodsDetailData.PromotionListBean promotionListBean = data.getPromotionList().get(i);
            // Rows with gifts get a fresh horizontal layout manager and adapter for their gift
            // strip; rows without gifts hide it.
            if (GLListUtil.isEmpty(promotionListBean.getFreeGiftSkuList())) {
                giftsList.setVisibility(View.GONE);
            } else {
                giftsList.setVisibility(View.VISIBLE);

                LinearLayoutManager giftsListLinearLayoutManager = new LinearLayoutManager(context);
                giftsListLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                giftsList.setLayoutManager(giftsListLinearLayoutManager);
                GiftsListAdapter giftsListAdapter = new GiftsListAdapter(context);
                giftsList.setAdapter(giftsListAdapter);
                giftsListAdapter.setGifts(promotionListBean.getFreeGiftSkuList());
                giftsListAdapter.notifyDataSetChanged();
            }

            // Price levels use a vertical list; rows without levels hide it.
            if (GLListUtil.isEmpty(promotionListBean.getPromotionLevelList())) {
                priceLevelList.setVisibility(View.GONE);
            } else {
                priceLevelList.setVisibility(View.VISIBLE);
                UnitPriceListAdapter unitPriceListAdapter = new UnitPriceListAdapter(R.layout.item_goods_details_price_level, promotionListBean.getPromotionLevelList());
                priceLevelList.setLayoutManager(new LinearLayoutManager(detailActivity));
                priceLevelList.setAdapter(unitPriceListAdapter);
            }

            promotionText.setText(promotionListBean.getActivityLabel());
            // Read before the listener is made, so each row's click uses its own promotion's URL.
            String activityUrl = promotionListBean.getActivityUrl();

            promotionText.setOnClickListener(view -> {
                onPromotionClicked(promotionListBean, activityUrl, view);
            });

            row.setLayoutParams(rowLp);
            promotionContainer.addView(row);
        }
    }

    /**
     * Follows the same rebuild pattern as bindPromotions: clears the container and adds one text
     * row per rule string.
     */
    public void bindPointsRules(GoodsDetailData data) {
        pointsRuleContainer.removeAllViews();

        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        for (int i = 0; i < data.getPointsRuleList().size(); i++) {
            View row = inflater.inflate(R.layout.layout_goods_detail_point_item, pointsRuleContainer, false);
            TextView pointsRuleText = row.findViewById(R.id.tv_point_rule);
            pointsRuleText.setText(data.getPointsRuleList().get(i));
            row.setLayoutParams(rowLp);
            pointsRuleContainer.addView(row);
        }
    }

    /**
     * Adds a page of goods to the existing discount adapter and ignores null or empty input.
     * discountAdapter is dereferenced, so bindDiscountList must already have created it.
     */
    public void appendDiscountGoods(List<Goods> goods) {
        if (goods != null && !goods.isEmpty()) {
            discountAdapter.getData().addAll(goods);
            discountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns an empty list before any discount list is bound; after that, returns the ids the
     * adapter reports.
     */
    public List<Long> getDiscountGoodsIds() {
        if (discountAdapter == null) {
            return new ArrayList<>();
        }
        return discountAdapter.getSkuOrgIds();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void bindDiscountList(final List<Goods> goodsList, RecyclerView discountList) {
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        discountAdapter = new HomeDiscountListAdapter(context, R.layout.item_home_discount, goodsList);
        discountList.setLayoutManager(gridLayoutManager);
        discountList.setAdapter(discountAdapter);
        discountAdapter.notifyDataSetChanged();

        discountAdapter.setOnHomeDiscountClickListener(new HomeDiscountListAdapter.OnDiscountClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignore rapid repeated clicks
                if (ClickBinder.isFastClick()) {
                    return;
                }
                // Looks up the tapped item in the list passed to this call and opens its detail
                // screen by SKU org id. It then logs a click event that includes the current
                // product's name from the activity's detail data.
                Goods goods = goodsList.get(position);
                UIHelper.gotoGoodDetailActivity(context, goods.getSkuOrgId()+"",null,null);
                FireBaseStatisticUtils.youMayAlsoLike(goods.getSkuOrgId(),  goods.getTitle(),goods.getStandardPrice(),goods.getBrandName(),detailActivity.goodsDetailData.getGoodsDetail().getGoodsName(),goods.getYouMayAlsoLikeSource(),"click_you_may_like_in_product_detail");
            }
        });
    }

    /**
     * Picks a shop id at random from the promotion's shop list, so with ids [12, 40] either one
     * can be chosen; zero means there is no shop.
     */
    private void onPromotionClicked(GoodsDetailData.PromotionListBean promotionListBean, String activityUrl, View v) {
        long shopId = 0;
        if (promotionListBean.getShopIdList() != null && !promotionListBean.getShopIdList().isEmpty()) {
            Random random = new Random();
            int index = random.nextInt(promotionListBean.getShopIdList().size());
            Integer shopIdInt = promotionListBean.getShopIdList().get(index);
            shopId = shopIdInt;
        }
        // A positive shop id opens the shop detail screen. Otherwise a non-blank activity URL is
        // passed to UIHelper.go2Web, and with neither the click does nothing.
        if (shopId > 0) {
            Intent intent = new Intent(context, EggShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            context.startActivity(intent);
        } else if (!StringUtils.isBlank(activityUrl)) {
            UIHelper.go2Web(context, activityUrl);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void bindRelatedGoods(List<RelateGoodsData.GoodsListBean> goodsList) {

        if(!GLListUtil.isEmpty(goodsList)){
            relatedGoodsContainer.setVisibility(View.VISIBLE);
            relatedGoodsAdapter.clear();
            relatedGoodsAdapter.addGoods(goodsList);
            relatedGoodsList.setAdapter(relatedGoodsAdapter);
            relatedGoodsAdapter.notifyDataSetChanged();
        }else {

            relatedGoodsContainer.setVisibility(View.GONE);
        }
    }

    // ==================== Guarantee (guaranteeList -> flow) ====================
    private void bindGuarantees(final GoodsDetailData.GoodsDetailBean goods) {
        // close popup if open
        if (guaranteePopup != null && guaranteePopup.isShowing()) {
            // Dismissed first, so a popup made for the earlier data does not stay over the rebound
            // screen.
            guaranteePopup.dismiss();
        }

        // No guarantees hides the section, leaving the old tags and click listener in place.
        if (GLListUtil.isEmpty(goods.getGuaranteeList())) {
            guaranteeSection.setVisibility(View.GONE);
            return;
        }
        guaranteeSection.setVisibility(View.VISIBLE);

        // The title is the guarantee string followed by a colon.
        guaranteeTitle.setText(String.format("%s:", context.getString(R.string.guarantee_title)));
        guaranteeTags.setAdapter(new TagAdapter<GoodsDetailData.WarrantyBean>(goods.getGuaranteeList()) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailData.WarrantyBean bean) {
                // Each tag is a TextView inflated from the tag layout that shows the warranty
                // title.
                TextView textView = (TextView) inflater.inflate(R.layout.tag_guarantee_item, guaranteeTags, false);
                textView.setText(bean.getTitle());
                return textView;
            }
        });
        // A tag tap builds a new popup with that warranty's description and shows it at the tag's
        // screen x, 32 dp above its top; returning true marks the tap as handled.
        guaranteeTags.setOnTagClickListener((view, position, parent) -> {
            guaranteePopup = new DescriptionPopup(context, goods.getGuaranteeList().get(position).getDescription());
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            guaranteePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - SystemUtil.dp2px(32));
            return true;
        });
    }
}
