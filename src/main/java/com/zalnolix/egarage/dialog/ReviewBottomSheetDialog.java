/*
 * Bottom sheet where the user rates one order on customer service, logistics and product quality,
 * adds a comment and posts the review. The constructor does all setup through initViews: it
 * inflates dialog_review, fills the shop and order details, starts each star row at 5, sizes the
 * sheet and requests the points tip. Star changes update a label and the matching score field,
 * which submitReview reads later. onNoFastClick routes close, submit and the item-list expander.
 * Close and a successful submit both go through finishReview, which notifies the callback and
 * dismisses.
 */
package com.zalnolix.egarage.dialog;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ReviewProductAdapter;
import app.callback.FinishCallback;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.ReviewListData;
import com.zalnolix.egarage.model.request.SubReviewParameter;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;
import com.zalnolix.egarage.view.StarGradeView;

import app.model.ApiResponse;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewBottomSheetDialog extends BottomSheetDialog implements ClickBinder.NoFastClickListener{
    private final BaseActivity activity;

    private final ReviewListData reviewData;

    /**
     * Notified by finishReview on close and on a successful submit; may be null.
     */
    FinishCallback callback;

    private StarGradeView serviceRating, logisticsRating, qualityRating;

    /**
     * Scores start at 5, so a star row the user never touches is submitted as the top rating; the
     * rating listeners overwrite these.
     */
    private int customerServiceScore = 5, logisticsScore = 5, productQualityScore = 5;

    private TextView orderNoText, shopNameText;

    private TextView logisticsRatingLabel, serviceRatingLabel, qualityRatingLabel;

    private ImageView shopLogo;

    private LinearLayout closeButton;

    private MyListView itemList;

    private EditText commentInput;

    private TextView submitButton;

    private ImageView expandArrow;

    /**
     * Set only by a successful loadReviewTip with non-null data; while it stays null or blank,
     * submitReview shows no points toast.
     */
    private String reviewTip;

    /**
     * Created in initItemList; the expander click flips its showAll flag.
     */
    ReviewProductAdapter itemAdapter;



    /**
     * All view setup runs here, so the dialog is complete before showDialog; the activity also
     * supplies the loading indicator used by both requests.
     */
    public ReviewBottomSheetDialog(BaseActivity activity, ReviewListData reviewData, FinishCallback callback) {
        super(activity);
        this.activity = activity;
        this.reviewData = reviewData;
        this.callback = callback;

        initViews();
    }



    /**
     * Needs initViews to have found every view first; labels are set from the default scores
     * before the change listeners are attached.
     */
    private void populateViews() {
        shopNameText.setText(reviewData.getShopName());
        orderNoText.setText(activity.getString(R.string.lang_order_no) + ": " + reviewData.getOrderNo());

        //加载店铺logo
        GlideUtils.loadImage(activity,shopLogo,reviewData.getShopLogo(),R.mipmap.default_img);

        //设置初始评分标签
        initStarRating(serviceRating,serviceRatingLabel,customerServiceScore);
        initStarRating(logisticsRating,logisticsRatingLabel,logisticsScore);
        initStarRating(qualityRating,qualityRatingLabel,productQualityScore);

        serviceRating.setStarRatingChangeListener(this::onServiceRatingChanged);
        logisticsRating.setStarRatingChangeListener(this::onLogisticsRatingChanged);
        qualityRating.setStarRatingChangeListener(this::onQualityRatingChanged);

    }

    private void initItemList(){
        @SuppressLint("InflateParams") View headerView = View.inflate(activity,R.layout.expand_layout,null);
        LinearLayout expandLayout = headerView.findViewById(R.id.expandLayout);
        expandArrow = headerView.findViewById(R.id.arrow);
        //点击事件只在headerView
        ClickBinder.bind(expandLayout, this);

        // The expand header is added only for two or more items, so a single item shows no toggle;
        // its click is bound either way.
        if ((reviewData.getItemList().size()) > 1){
            itemList.addHeaderView(headerView);
        }

        itemAdapter = new ReviewProductAdapter(false,reviewData.getItemList());
        itemList.setAdapter(itemAdapter);
    }

    private void bindClickListeners() {

        ClickBinder.bind(closeButton, this);
        ClickBinder.bind(submitButton, this);
    }
    // 初始化星形评分
    private void initStarRating(StarGradeView starGradeView, TextView ratingLabel,int score) {
        // Clears any stars from an earlier setup, applies the star settings, then sets the score
        // and a matching label, e.g. score 5 gives the excellent text.
        starGradeView.removeAllViews();
        starGradeView.setStarOnResId(R.mipmap.star_on);
        starGradeView.setStarOffResId(R.mipmap.star_off);
        starGradeView.setAllowClickStar(true);
        starGradeView.setWeight(true);

        // Each star is 24dp square, converted to pixels for the current screen density.
        int d = SystemUtil.dp2px(24);
        starGradeView.setStarSize(d,d);

        // 设置评分
        starGradeView.setRating(score);
        setRatingLabel(ratingLabel,score);
    }

    private void initViews() {
        @SuppressLint("InflateParams") View rootView = View.inflate(activity,R.layout.dialog_review,null);
        itemList = rootView.findViewById(R.id.itemList);
        serviceRating = rootView.findViewById(R.id.serviceRating);
        logisticsRating = rootView.findViewById(R.id.logisticsRating);
        qualityRating = rootView.findViewById(R.id.qualityRating);
        shopLogo = rootView.findViewById(R.id.iv_shop_logo);
        shopNameText = rootView.findViewById(R.id.tv_shop_name);
        serviceRatingLabel = rootView.findViewById(R.id.tv_service_label);
        logisticsRatingLabel = rootView.findViewById(R.id.tv_logistics_label);
        qualityRatingLabel = rootView.findViewById(R.id.tv_quality_label);
        orderNoText = rootView.findViewById(R.id.tv_order_no);
        TextView tvReviewTip = rootView.findViewById(R.id.tv_review_tip);
        LinearLayout logisticsLinearLayout = rootView.findViewById(R.id.ll_logistics);
        TextView logisticsText = rootView.findViewById(R.id.tv_logistics_service);
        // When the order allows no logistics review, the row is hidden and submitReview leaves the
        // logistics score out of the request.
        if (!reviewData.isCanReviewLogisticsService()){
            logisticsText.setVisibility(View.GONE);
            logisticsLinearLayout.setVisibility(View.GONE);
        }
        closeButton = rootView.findViewById(R.id.close_btn);
        commentInput = rootView.findViewById(R.id.etComment);
        submitButton = rootView.findViewById(R.id.submit_btn);

        initItemList();

        // Must come before the sheet container and rootView's parent are looked up, since
        // BottomSheetDialog places the content inside that container.
        setContentView(rootView);

        View   bottomSheet  =  getWindow().findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        // The sheet is 80% of the display area height, e.g. 1600px gives (int)(1600 * 0.8) =
        // 1280px.
        bottomSheet.getLayoutParams().height = (int) (SystemUtil.getDisplayAreaHeight() * 0.8);

        bindClickListeners();
        populateViews();
        // With the dialog not cancelable, back presses and outside touches do not dismiss it; only
        // close and a successful submit do.
        setCancelable(false);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.bottom_sheet_corner_bg);

        // After setContentView, rootView's parent is the sheet container that carries the
        // BottomSheetBehavior, which BottomSheetBehavior.from requires.
        View bottomLayout = (View) rootView.getParent();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomLayout);

        // Peek height equals the sheet height, and with hiding disabled the sheet opens at full
        // size and cannot be dragged away.
        int peekHeight = (int) (SystemUtil.getDisplayAreaHeight()*0.8);
        behavior.setPeekHeight(peekHeight);

        // 设置行为状态
        behavior.setHideable(false);

        // The tip arrives asynchronously, so tvReviewTip is updated after the dialog may already
        // be shown.
        loadReviewTip(14,tvReviewTip);

    }

    private void onServiceRatingChanged(int rating) {
        setRatingLabel(serviceRatingLabel,rating);

        customerServiceScore = rating;
    }

    private void onLogisticsRatingChanged(int rating) {
        setRatingLabel(logisticsRatingLabel,rating);

        logisticsScore = rating;
    }

    private void onQualityRatingChanged(int rating) {
        setRatingLabel(qualityRatingLabel,rating);
        productQualityScore = rating;
    }

    /**
     * Values 5 down to 2 each get their own string; anything else, including 1, 0 or out-of-range
     * numbers, gets the lowest label.
     */
    private void setRatingLabel(TextView ratingLabel, int rating) {
        if (rating == 5){
            ratingLabel.setText(activity.getString(R.string.lang_excellent));
        }else if (rating == 4){
            ratingLabel.setText(activity.getString(R.string.lang_very_good));
        }else if (rating == 3){
            ratingLabel.setText(activity.getString(R.string.lang_good));
        }else if (rating == 2){
            ratingLabel.setText(activity.getString(R.string.lang_fair));
        }else {
            ratingLabel.setText(activity.getString(R.string.lang_lowest));
        }

    }

    /**
     * Builds the request from the current score fields and the trimmed comment; each outcome below
     * dismisses the loading indicator shown here.
     */
    private void submitReview() {
        activity.showLoadingDialog();
        SubReviewParameter requestPart = new SubReviewParameter();
        requestPart.setCustomerService(customerServiceScore);
        if (reviewData.isCanReviewLogisticsService()){
            requestPart.setLogisticsService(logisticsScore);
        }
        requestPart.setProductQuality(productQualityScore);
        requestPart.setComment(commentInput.getText().toString().trim());
        requestPart.setReviewEntrance(1);
        //关联订单ID
        requestPart.setSourceOrderId(reviewData.getOrderId());
        //关联订单号
        requestPart.setSourceOrderNo(reviewData.getOrderNo());
        //订单明细ID
        requestPart.setIdList(reviewData.getIdList());
        requestPart.setShopId(reviewData.getShopId());
        ServiceProvider.getApiService().submitReview(requestPart).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                // Success means a non-null body whose code equals the string 200; otherwise a
                // warning appears, with an empty message for a null body, and the dialog stays
                // open for another try.
                if(response.body() == null || !"200".equals(response.body().getCode())){
                    ToastUtils.showWarnToast(activity,response.body() != null?response.body().getMessage():"");
                    activity.dismissLoading();
                    return;
                }
                activity.dismissLoading();

                //评论提示信息
                if (!StringUtils.isBlank(reviewTip)){
                    @SuppressLint("StringFormatInvalid")
                    String msg = String.format(activity.getString(R.string.lang_post_point_tip_xxx),reviewTip);
                    ToastUtils.showPointToast(activity,msg);
                }

                finishReview();
            }
        });
    }


    /**
     * Runs the callback before dismissing, and close takes the same path, so the callback fires
     * whether or not a review was posted.
     */
    public void finishReview(){
        if (callback != null){
            callback.onFinish();
        }
        this.dismiss();
    }

    /**
     * On success, non-blank data is stored in reviewTip and formatted into tvReviewTip; null or
     * blank data hides the view. A failed request only dismisses loading, leaving reviewTip null
     * and the view as inflated.
     */
    public void loadReviewTip(int id,TextView tvReviewTip){
        activity.showLoadingDialog();
        ServiceProvider.getApiService().getUserPoint(id).enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if(response.body() == null || !"200".equals(response.body().getCode())){
                    ToastUtils.showWarnToast(activity,response.body() != null?response.body().getMessage():"");
                    activity.dismissLoading();
                    return;
                }

                //评论提示信息
                if (response.body().getData() != null){
                    reviewTip = response.body().getData();
                    if (StringUtils.isBlank(reviewTip)){
                        tvReviewTip.setVisibility(View.GONE);
                    }else {
                        tvReviewTip.setVisibility(View.VISIBLE);
                        @SuppressLint("StringFormatInvalid")
                        String msg = String.format(activity.getString(R.string.lang_post_point_tip),reviewTip);
                        tvReviewTip.setText(msg);
                    }
                }else {
                    tvReviewTip.setVisibility(View.GONE);
                }

                activity.dismissLoading();
            }
        });

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        // Only the close button, submit button and expand header are bound to this listener, so
        // each is matched by its id.
        int id = view.getId();
        if (id == R.id.close_btn){
            finishReview();
        }else if (id == R.id.submit_btn){
            submitReview();
        }else if (id == R.id.expandLayout){
            // Flipping showAll and then calling notifyDataSetChanged makes the list redraw its
            // items, and the arrow switches between 0 and 180 degrees to match.
            itemAdapter.showAll = !itemAdapter.showAll;

            if (expandArrow.getRotation() == 180){
                expandArrow.setRotation(0);
            }else {
                expandArrow.setRotation(180);
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    public void showDialog() {
        this.show();
    }

}
