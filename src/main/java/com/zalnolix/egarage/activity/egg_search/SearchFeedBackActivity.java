/*
 * Collects feedback on search predictions and sends it to the server. The result texts passed in
 * the intent become selectable items, while the reasons come from the server. The tapped reason's
 * position is kept in selectedIndex and is read both from the reason adapter and from
 * feedBackDataList. Submitting checks that a reason is chosen and, for problem type 5, that its
 * other-reason text is filled in. It then posts the selected result names, the reason and the
 * search context. A header button opens a conversation after a login check.
 */
package com.zalnolix.egarage.activity.egg_search;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.http.ApiCallback;
import app.model.ApiResponse;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.util.ToastUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.FeedBackListAdapter;
import com.zalnolix.egarage.adapter.FeedBackReasonAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.FeedBackData;
import com.zalnolix.egarage.model.request.FeedBackParameter;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class SearchFeedBackActivity extends BaseActivity implements ItemClickListener {
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView chatNumView;
    private RecyclerView reasonList;
    private RecyclerView feedBackListView;
    private TextView submitButton;
    private TextView emptyTip;
    /**
     * Result texts from the "feedbackList" extra; may be null, which yields an empty item list.
     */
    private ArrayList<String> feedbackTexts;
    /**
     * Reasons from the server, also passed to reasonAdapter; stays null until a 200 response
     * arrives, and submitFeedback reads it by reason position.
     */
    private List<FeedBackData> feedBackDataList;
    private FeedBackReasonAdapter reasonAdapter;
    private FeedBackListAdapter feedBackAdapter;
    /**
     * Sent back unchanged with the feedback; 0 when the intent has none.
     */
    private int predictionsSource;
    private String searchText;
    /**
     * Set by a tap on a reason row and read by the submit check and by submitFeedback.
     */
    private int selectedIndex = -1;  // -1表示未选中

    private void initListener() {
        ClickBinder.bind(leftLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(submitButton, this);
    }

    /**
     * 加载搜索预测反馈列表
     */
    private void loadFeedBackList() {
        showLoadingDialog();

        ServiceProvider.getApiService().getFeedBackReasons().enqueue(new ApiCallback<ApiResponse<List<FeedBackData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<FeedBackData>>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<FeedBackData>>> call, Response<ApiResponse<List<FeedBackData>>> response) {
                // A 200 response replaces the reason list and fills the adapter; other responses
                // keep what was there.
                if(response.body() != null && "200".equals(response.body().getCode())) {
                    feedBackDataList = response.body().getData();
                    fillReasons(feedBackDataList);
                }
                dismissLoading();
            }
        });
    }

    /**
     * Joins the names of the selected result items with ';' and drops the trailing one: selecting
     * "A" and "C" gives "A;C", and selecting none gives an empty string.
     */
    private String getSelectedReasons() {
        List<FeedBackListAdapter.FeedBackItem> items = feedBackAdapter.getItems();
        StringBuilder builder = new StringBuilder();
        if (!GLListUtil.isEmpty(items)) {
            for (FeedBackListAdapter.FeedBackItem item : items) {
                if (item.feedBack != null && item.feedBack.isSelect()) {
                    builder.append(item.feedBack.getName()).append(";");
                }
            }
        }
        String content = builder.toString();
        if (content.length() > 0) {
            content = content.substring(0, content.length() - 1);
        }
        return content;
    }

    private void initRecyclerViews() {
        reasonList.setFocusable(false);
        reasonList.setFocusableInTouchMode(false);
        reasonList.setLayoutManager(new LinearLayoutManager(hostActivity));
        reasonAdapter = new FeedBackReasonAdapter(hostActivity, this);
        reasonList.setAdapter(reasonAdapter);

        feedBackListView.setLayoutManager(new LinearLayoutManager(hostActivity));
        feedBackAdapter = new FeedBackListAdapter(hostActivity, this);
        feedBackListView.setAdapter(feedBackAdapter);
    }

    /**
     * 判断其他原因是否为空
     */
    private boolean isOtherReasonEmpty() {
        // True only when the selected reason has data and its other-reason text is blank; callers
        // must make sure selectedIndex is not -1.
        FeedBackReasonAdapter.ReasonItem item = reasonAdapter.getItem(selectedIndex);
        return item.feedBack != null && StringUtils.isBlank(item.feedBack.getOtherReason());
    }

    /**
     * 填充用户搜索结果列表
     */
    private void fillFeedbackList() {
        // A local list of new items, one per intent text, each carrying only that text as its
        // name.
        List<FeedBackData> feedBackDataList = new ArrayList<>();

        if (!GLListUtil.isEmpty(feedbackTexts)) {
            for (String feedBackStr : feedbackTexts) {
                FeedBackData feedBackData = new FeedBackData();
                feedBackData.setName(feedBackStr);
                feedBackDataList.add(feedBackData);
            }
        }

        // With no texts the tip is hidden.
        if(GLListUtil.isEmpty(feedBackDataList)) {
            emptyTip.setVisibility(View.GONE);
        }
        feedBackAdapter.setData(feedBackDataList);
        feedBackAdapter.notifyDataSetChanged();
    }

    /**
     * 填充给用户的反馈理由数据与界面
     */
    private void fillReasons(List<FeedBackData> list) {
        // A null or empty list leaves the adapter unchanged.
        if (!GLListUtil.isEmpty(list)) {
            reasonAdapter.setData(list);
            reasonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交反馈数据，发送到服务端
     */
    private void submitFeedback() {
        showLoadingDialog();

        FeedBackParameter param = new FeedBackParameter();
        // selectedIndex is a reason adapter position and is used directly against
        // feedBackDataList.
        FeedBackData feedBack = feedBackDataList.get(selectedIndex);
        param.setPredictionsSource(predictionsSource);
        param.setSearchText(searchText);
        param.setRecommendText(getSelectedReasons());
        param.setProblemType(feedBack.getProblemType());
        // Only problem type 5 sends its other-reason text as the remark.
        if (feedBack.getProblemType() == 5) {
            param.setRemark(feedBack.getOtherReason());
        }

        ServiceProvider.getApiService().submitSearchFeedBack(param).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // Success shows a toast and closes the screen. Otherwise the server message is
                // shown, or an empty text when there is no body, and the user stays on the screen
                // to retry.
                if(response.body() != null && "200".equals(response.body().getCode())) {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.str_submit_success));
                    finish();
                } else {
                    ToastUtils.showMessageToast(hostActivity, response.body() != null ? response.body().getMessage() : "");
                }
                dismissLoading();
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // Tapping a reason row makes it the only selected one and turns off any single-choice and
        // required marks left by a failed submit.
        if (view.getId() == R.id.root_layout) {
            selectedIndex = position;
            reasonAdapter.clearSelection();
            reasonAdapter.setSingleChoiceMode(false);
            reasonAdapter.setOtherReasonRequired(false);
            FeedBackReasonAdapter.ReasonItem item = reasonAdapter.getItem(position);
            item.feedBack.setSelect(true);
            reasonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {
        feedbackTexts = getIntent().getStringArrayListExtra("feedbackList");
        predictionsSource = getIntent().getIntExtra("predictionsSource",0);
        searchText = getIntent().getStringExtra("searchText");
        leftLayout = findViewById(R.id.ll_left);
        rightLayout = findViewById(com.netease.nim.uikit.R.id.ll_right);
        chatNumView = findViewById(R.id.tv_chat_num);
        reasonList = findViewById(R.id.rcl_reason);
        feedBackListView = findViewById(R.id.rcl_result);
        submitButton = findViewById(R.id.tv_ok);
        emptyTip = findViewById(R.id.tv_empty_tip);

        TextView centerTextView = findViewById(R.id.tvHeaderTitle);
        centerTextView.setText(getString(R.string.str_search_feedback));
        initListener();
        // The adapters must exist before fillFeedbackList fills one of them; the reason request is
        // started last.
        initRecyclerViews();
        fillFeedbackList();
        loadFeedBackList();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.search_feedback_layout);
    }

    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);

        if (view.getId() == R.id.ll_left) {
            finish();
        } else if(view.getId() == com.netease.nim.uikit.R.id.ll_right) {
            if (LoginUtils.checkLogin(hostActivity)) {
                UIHelper.gotoConversionActivity(getBaseActivity(), new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
            }
        } else if (view.getId() == R.id.tv_ok) {
            // Example: with nothing chosen, a toast shows and both the single-choice and required
            // marks turn on. With type 5 chosen and blank text, only the required mark turns on.
            // Anything else submits.
            boolean isEmpty = selectedIndex != -1 && feedBackDataList.get(selectedIndex).getProblemType() == 5 && isOtherReasonEmpty();
            if (selectedIndex == -1 || isEmpty) {
                if (selectedIndex == -1) {
                    reasonAdapter.setSingleChoiceMode(true);
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.str_select_error_tip));
                }
                reasonAdapter.setOtherReasonRequired(true);
                reasonAdapter.notifyDataSetChanged();
            } else {
                submitFeedback();
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the unread chat count each time the screen comes back to the front.
        super.onResume();
        ChatNumUtil.getChatNum(chatNumView);
    }
}
