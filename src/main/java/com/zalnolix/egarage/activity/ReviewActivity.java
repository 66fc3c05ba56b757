/*
 * Shows the review form for one order and either sends a new review or edits an existing one.
 * onResume drops edit mode and loads the order's review data, and bindReviewData applies it. That
 * sets which sections show, the submit button label, whether the comment box and stars take input,
 * and the product list. The three scores start at 5, are replaced by stored values once the order
 * is reviewed, and are changed by the star listeners. submitReview and updateReview read those
 * scores with reviewData and idList, so both need a successful load first. The point string from
 * loadPointText is passed on to the result screen.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ReviewProductAdapter;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ToastUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.ItemReviewProductBean;
import com.zalnolix.egarage.model.ReviewListData;
import com.zalnolix.egarage.model.request.SubReviewParameter;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;
import com.zalnolix.egarage.view.StarGradeView;

import app.model.ApiResponse;
import app.click.ClickBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewActivity extends BaseActivity {

    private LinearLayout backLayout;
    private StarGradeView customerServiceStars;
    private StarGradeView logisticsStars;
    private StarGradeView productStars;

    private TextView customerServiceScoreText;
    private TextView logisticsScoreText;
    private TextView productScoreText;

    private EditText commentInput;
    private TextView submitButton;
    private MyListView itemListView;

    /**
     * Parsed from the string extra "orderId" and used as the key loadReviewData queries by; it
     * stays 0 when that extra is absent.
     */
    private long orderId;
    /**
     * Integer extra, defaulting to 0, passed unchanged into both the submit and the update
     * request.
     */
    private int reviewEntrance;
    /**
     * True when the loaded data's reviewed value equals 2; it drives the read-only versus editable
     * states in bindReviewData.
     */
    private boolean reviewed;
    /**
     * When false, the logistics score is left out of both requests and the logistics rows are
     * hidden.
     */
    private boolean logisticsReviewable;

    /**
     * Each score stays at 5, shown as excellent, until the user taps a star or a reviewed order's
     * stored score replaces it.
     */
    private int customerServiceScore = 5;
    private int logisticsScore = 5;
    private int productQualityScore = 5;

    /**
     * Ids copied from the loaded review data and sent back in the request as they are.
     */
    private List<Long> idList;
    /**
     * Null until the first successful load; onNoFastClick ignores submit taps while it is null.
     */
    ReviewListData reviewData;

    private LinearLayout submitLayout;
    private LinearLayout logisticsLayout;
    private TextView logisticsTitle;
    private ReviewProductAdapter itemAdapter;
    /**
     * Assigned in addItemHeader on the first successful load; the header tap rotates it.
     */
    private ImageView headerArrow;

    /**
     * Star listener target: updates the label, then stores the value that submitReview or
     * updateReview will send.
     */
    private void setCustomerServiceScore(int star) {
        setScoreText(customerServiceScoreText, star);
        customerServiceScore = star;
    }

    private void setLogisticsScore(int star) {
        setScoreText(logisticsScoreText, star);
        logisticsScore = star;
    }

    private void setProductQualityScore(int star) {
        setScoreText(productScoreText, star);
        productQualityScore = star;
    }

    /**
     * Points text filled by loadPointText; it stays empty if that request fails or returns no
     * data, so the result screen and the toast have nothing to show.
     */
    String point = "";

    /**
     * Maps 5, 4, 3 and 2 to their own labels; every other value, including 1, 0 or anything above
     * 5, gets the very-bad label. For example, a score of 6 shows the very-bad text.
     */
    private void setScoreText(TextView textView, int score) {
        if (score == 5) {
            textView.setText(getString(R.string.text_excellent));
        } else if (score == 4) {
            textView.setText(getString(R.string.text_good));
        } else if (score == 3) {
            textView.setText(getString(R.string.text_fair));
        } else if (score == 2) {
            textView.setText(getString(R.string.text_bad));
        } else {
            textView.setText(getString(R.string.text_very_bad));
        }
    }

    private TextView titleText;

    /**
     * Builds the request from the current scores, the trimmed comment and the order fields in
     * reviewData, so reviewData must already be loaded. The loading dialog is dismissed on both
     * the failure and the response path.
     */
    private void submitReview() {
        showLoadingDialog();

        SubReviewParameter subReviewParameter = new SubReviewParameter();
        subReviewParameter.setCustomerService(customerServiceScore);
        // Without this guard the default or stored logistics score would be sent even when the
        // logistics rows are hidden.
        if (logisticsReviewable)
            subReviewParameter.setLogisticsService(logisticsScore);
        subReviewParameter.setProductQuality(productQualityScore);
        subReviewParameter.setComment(commentInput.getText().toString().trim());
        subReviewParameter.setReviewEntrance(reviewEntrance);
        subReviewParameter.setSourceOrderId(reviewData.getOrderId());
        subReviewParameter.setSourceOrderNo(reviewData.getOrderNo());
        subReviewParameter.setIdList(idList);
        subReviewParameter.setShopId(reviewData.getShopId());

        ServiceProvider.getApiService().submitReview(subReviewParameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                // Success means exactly the code string "200". Any other code shows the server
                // message, and a missing body shows an empty string.
                if (response.body() != null && response.body().getCode().equals("200")) {
                    Intent intent = new Intent(hostActivity, ReviewResultActivity.class);
                    intent.putExtra("point", point);
                    startActivity(intent);
                    // Only a new review gets the points toast; updateReview opens the result
                    // screen without it.
                    if (!StringUtils.isBlank(point)) {
                        String showtoast = String.format(getString(R.string.show_point), point);
                        ToastUtils.showPointToast(hostActivity, showtoast);
                    }
                } else {
                    String message = response.body() != null ? response.body().getMessage() : "";
                    ToastUtils.showWarnToast(hostActivity, message);
                }
                dismissLoading();
            }
        });
    }

    /**
     * editing is set by the first submit tap on a reviewed, modifiable order. firstLoad stays true
     * until the first successful load, so the list header is set up only once.
     */
    private boolean editing = false;
    private boolean firstLoad = true;
    /**
     * Sends the same request as submitReview, but to modifyReview. It is reached only from the
     * second submit tap while in edit mode.
     */
    private void updateReview() {
        showLoadingDialog();

        SubReviewParameter subReviewParameter = new SubReviewParameter();
        subReviewParameter.setCustomerService(customerServiceScore);
        if (logisticsReviewable)
            subReviewParameter.setLogisticsService(logisticsScore);
        subReviewParameter.setProductQuality(productQualityScore);
        subReviewParameter.setComment(commentInput.getText().toString().trim());
        subReviewParameter.setReviewEntrance(reviewEntrance);
        subReviewParameter.setSourceOrderId(reviewData.getOrderId());
        subReviewParameter.setSourceOrderNo(reviewData.getOrderNo());
        subReviewParameter.setIdList(idList);
        subReviewParameter.setShopId(reviewData.getShopId());

        ServiceProvider.getApiService().modifyReview(subReviewParameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().getCode().equals("200")) {
                    Intent intent = new Intent(hostActivity, ReviewResultActivity.class);
                    intent.putExtra("point", point);
                    startActivity(intent);
                } else {
                    String message = response.body() != null ? response.body().getMessage() : "";
                    ToastUtils.showWarnToast(hostActivity, message);
                }
                dismissLoading();
            }
        });
    }

    private TextView pointText;

    @Override
    public void initViews() {
        Intent fromIntent = getIntent();
        // The order id arrives as a string; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        String orderIdStr = fromIntent.getStringExtra("orderId");
        reviewEntrance = fromIntent.getIntExtra("reviewEntrance", 0);
        if (orderIdStr != null) {
            orderId = Long.parseLong(orderIdStr);
        }
        // These lookups need the layout that initListeners sets with setContentView.
        backLayout = findViewById(R.id.ll_left_back);
        titleText = findViewById(R.id.center_titlebar);
        customerServiceStars = findViewById(R.id.center_star_service_activity);
        logisticsStars = findViewById(R.id.center_star_logistics_activity);
        productStars = findViewById(R.id.center_star_quality_activity);
        customerServiceScoreText = findViewById(R.id.center_star_service_desc);
        logisticsScoreText = findViewById(R.id.center_star_logistics_desc);
        productScoreText = findViewById(R.id.center_star_quality_desc);
        commentInput = findViewById(R.id.center_comment_activity);
        submitButton = findViewById(R.id.center_button_submit);
        logisticsLayout = findViewById(R.id.ll_logistics);
        logisticsTitle = findViewById(R.id.logistics_title);

        itemListView = findViewById(R.id.reviewproduct);
        pointText = findViewById(R.id.pointTv);
        submitLayout = findViewById(R.id.ll_submit);
        // Requests points for function id 14 straight away. This runs alongside the review load
        // from onResume, and each request calls showLoadingDialog and dismissLoading on its own.
        loadPointText(14, pointText);

        titleText.setText(getString(R.string.review_title));
        initListener();

    }

    /**
     * Routes back and submit taps to onNoFastClick; the list header's tap is bound later, in
     * addItemHeader.
     */
    private void initListener() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(submitButton, this);
        ClickBinder.bind(submitButton, this);

    }

    // Set the page content
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_review);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.ll_left_back:
                finish();
                break;

            case R.id.center_button_submit:
                if (reviewData == null) {
                    return;
                }

                // A reviewed, modifiable order needs two taps. The first only switches to edit
                // mode and rebinds without sending anything, and the second sends the update.
                // Every other loaded state sends a new review.
                if (reviewed && reviewData.isCanModify()) {
                    if (!editing) {
                        editing = true;
                        bindReviewData(reviewData.getItemList());
                        return;
                    } else {
                        updateReview();
                    }

                } else {
                    submitReview();
                }
                break;
            // Reached only through the header bound in addItemHeader. It flips the adapter's
            // showAll flag, turns the arrow between 0 and 180 degrees, and redraws the list.
            case R.id.center_title_bar:
                itemAdapter.showAll = !itemAdapter.showAll;
                if (headerArrow.getRotation() == 180) {
                    headerArrow.setRotation(0);
                } else {
                    headerArrow.setRotation(180);
                }
                itemAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    protected void onResume() {
        // Reloads on every resume, including the return from the result screen, and leaves edit
        // mode so the form reopens locked or fresh.
        super.onResume();
        editing = false;
        loadReviewData();
    }

    private void loadReviewData() {
        showLoadingDialog();
        ServiceProvider.getApiService().getReviewByOrderId(orderId).enqueue(new ApiCallback<ApiResponse<ReviewListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<ReviewListData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<ReviewListData>> call, Response<ApiResponse<ReviewListData>> response) {
                super.onResponse(call, response);
                // On any other code nothing is bound and no message is shown, and reviewData keeps
                // its previous value.
                if (response.body() != null && response.body().getCode().equals("200")) {
                    reviewData = response.body().getData();
                    logisticsReviewable = reviewData.isCanReviewLogisticsService();
                    idList = reviewData.getIdList();
                    // A reviewed value of 2 gives true; 0, 1 or any other value treats the order
                    // as not yet reviewed.
                    reviewed = reviewData.getReviewed() == 2;

                    bindReviewData(reviewData.getItemList());
                    firstLoad = false;
                }
                dismissLoading();
            }
        });
    }

    /**
     * Rebuilds the whole form from reviewData and the editing flag. It runs after each load and
     * again when edit mode starts.
     */
    private void bindReviewData(List<ItemReviewProductBean> itemList) {
        // Logistics rows are hidden when not reviewable; otherwise they keep their visibility from
        // the layout.
        if (!logisticsReviewable) {
            logisticsTitle.setVisibility(View.GONE);
            logisticsLayout.setVisibility(View.GONE);
        }

        // The submit area is hidden only for a reviewed order that can no longer be changed.
        if (reviewed && !reviewData.isCanModify()) {
            submitLayout.setVisibility(View.GONE);
        } else {
            submitLayout.setVisibility(View.VISIBLE);
        }

        // The label reads edit only for a reviewed, modifiable order that is not yet in edit mode;
        // every other case reads submit.
        if (reviewed && reviewData.isCanModify() && editing) {
            submitButton.setText(getString(R.string.submit));
        } else if (reviewed && reviewData.isCanModify() && !editing) {
            submitButton.setText(getString(com.netease.nim.uikit.R.string.edit));
        } else {
            submitButton.setText(getString(R.string.submit));
        }

        // A reviewed order takes its scores from the server. For a new review the local values are
        // kept across reloads: 5 by default, or whatever the user tapped.
        if (reviewed) {
            customerServiceScore = reviewData.getCustomerService();
        }

        if (reviewed) {
            logisticsScore = reviewData.getLogisticsService();
        }

        if (reviewed) {
            productQualityScore = reviewData.getProductQuality();
        }

        // The comment box takes input for a new review or in edit mode. It is locked while a
        // reviewed order is only being shown.
        if (reviewed && reviewData.isCanModify() && editing) {
            commentInput.setClickable(true);
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
        } else if (reviewed && reviewData.isCanModify() && !editing) {
            commentInput.setClickable(false);
            commentInput.setFocusable(false);
            commentInput.setFocusableInTouchMode(false);
        } else if (reviewed && !reviewData.isCanModify()) {
            commentInput.setClickable(false);
            commentInput.setFocusable(false);
            commentInput.setFocusableInTouchMode(false);
        } else {
            commentInput.setClickable(true);
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
        }

        bindStarGrade(customerServiceStars, customerServiceScoreText, reviewed, customerServiceScore);
        bindStarGrade(logisticsStars, logisticsScoreText, reviewed, logisticsScore);
        bindStarGrade(productStars, productScoreText, reviewed, productQualityScore);

        // The header is set up on the first successful bind only; later binds reuse whatever was
        // attached.
        if (firstLoad) {
            addItemHeader();
        }

        // A new adapter is made on every bind, so any show-all toggle starts again from a fresh
        // adapter.
        itemAdapter = new ReviewProductAdapter(false, itemList);
        itemListView.setAdapter(itemAdapter);
        customerServiceStars.setStarRatingChangeListener(this::setCustomerServiceScore);
        logisticsStars.setStarRatingChangeListener(this::setLogisticsScore);
        productStars.setStarRatingChangeListener(this::setProductQualityScore);

        // For a new review the typed comment is left as it is across reloads.
        if (reviewed) {
            commentInput.setText(reviewData.getComment());
        }
    }

    /**
     * Binds the header's tap and keeps its arrow in any case, but attaches the header only when
     * there are two or more items.
     */
    private void addItemHeader() {
        View titleBar = View.inflate(hostActivity, R.layout.center_item_title, null);

        LinearLayout layout = titleBar.findViewById(R.id.center_title_bar);
        headerArrow = titleBar.findViewById(R.id.iv_list);
        ClickBinder.bind(layout, this);
        itemListView.removeHeaderView(titleBar);
        if (reviewData.getItemList().size() > 1) {
            itemListView.addHeaderView(titleBar);
        }
    }

    /**
     * Resets the star view before setting the rating: children removed, on and off icons set, and
     * each star sized at 24dp converted to pixels. The label beside it comes from the same score
     * through setScoreText.
     */
    private void bindStarGrade(StarGradeView starGradeView, TextView textView, boolean reviewed, int score) {
        starGradeView.removeAllViews();
        starGradeView.setStarOnResId(R.drawable.btn_star_on);
        starGradeView.setStarOffResId(R.drawable.btn_star_off);
        // Stars are clickable when not yet reviewed, or when the review can be modified and is being edited
        starGradeView.setAllowClickStar(!reviewed ||  (reviewData.isCanModify() && editing));
        starGradeView.setWeight(true);
        int widthAndHeight = SystemUtil.dp2px(24);
        starGradeView.setStarSize(widthAndHeight, widthAndHeight);
        starGradeView.setRating(score);
        setScoreText(textView, score);
    }

    /**
     * Fetches the points for the given function id. A null or blank value hides the points line;
     * otherwise the line shows the formatted alert text. The value is also kept in point for the
     * result screen.
     */
    public void loadPointText(int funId, TextView pointText) {
        showLoadingDialog();
        ServiceProvider.getApiService().getUserPoint(funId).enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    if (response.body().getData() != null) {
                        point = response.body().getData();
                        // This early return must dismiss the loading dialog itself, because it
                        // skips the dismiss at the end.
                        if (StringUtils.isBlank(point)) {
                            pointText.setVisibility(View.GONE);
                            dismissLoading();
                            return;
                        }
                        pointText.setVisibility(View.VISIBLE);
                        String myFormat = String.format(hostActivity.getString(R.string.show_point_alert), point);
                        pointText.setText(myFormat);
                    } else {
                        pointText.setVisibility(View.GONE);
                    }

                } else {
                    // Exception code
                    String message = response.body() != null ? response.body().getMessage() : "";
                    ToastUtils.showWarnToast(hostActivity, message);
                }
                dismissLoading();
            }
        });
    }
}
