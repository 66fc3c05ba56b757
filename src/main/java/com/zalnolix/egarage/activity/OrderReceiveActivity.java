/*
 * Confirmation screen shown after an order is received, holding the "sellOrderId" intent extra as
 * a string. Its two styled buttons go to the order detail or back to the main screen. The right
 * header opens the conversation screen with a loading dialog around it, and the chat count is
 * refreshed on every resume. finish is overridden, so any call to finish() also opens the order
 * detail for sellOrderId.
 */
package com.zalnolix.egarage.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ConversionCallback;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

public class OrderReceiveActivity extends BaseActivity {

    private TextView firstCornerText, secondCornerText, chatNumText;
    private LinearLayout receiveLayout;

    /**
     * Kept as a string and parsed with Long.parseLong at each use, so it must hold a decimal
     * number.
     */
    private String sellOrderId;

    private void initListener() {
        ClickBinder.bind(receiveLayout, this);
        ClickBinder.bind(firstCornerText, this);
        ClickBinder.bind(secondCornerText, this);
    }

    @Override
    public void initViews() {
        sellOrderId = getIntent().getStringExtra("sellOrderId");
        firstCornerText = findViewById(R.id.tv_go_search);
        secondCornerText = findViewById(R.id.tv_see_order);
        TextView tvTitle = findViewById(R.id.tv_title);
        receiveLayout = findViewById(R.id.ll_right);
        TextView titleText = findViewById(R.id.text_title);
        chatNumText = findViewById(R.id.chat_num);
        // The left header icon is hidden but keeps its space, so no back button shows.
        findViewById(R.id.img_left).setVisibility(View.INVISIBLE);
        // Both buttons get a 4 dp corner shape. They differ only in the first color, and the
        // color_ec6d20 value is shared.
        firstCornerText.setBackground(CornerUtils.getShapeCorner(Color.parseColor("#FFF5EF"), SystemUtil.dp2px(4.0F), hostActivity.getResources().getColor(R.color.color_ec6d20)));
        secondCornerText.setBackground(CornerUtils.getShapeCorner(Color.parseColor("#FFF3F4"), SystemUtil.dp2px(4.0F), hostActivity.getResources().getColor(R.color.color_ec6d20)));
        tvTitle.setText(getString(R.string.order_receive));
        titleText.setText(getString(R.string.order_receive) + "!");
        initListener();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_order_receive);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the count is current after returning from the conversation
        // screen.
        ChatNumUtil.getChatNum(chatNumText);
    }


    // 关闭页面时改为跳转到订单详情
    @Override
    public void finish() {
        // Runs before super.finish(), so the detail screen starts from this activity. Because of
        // this, every finish() call, including the system back path, lands on the order detail.
        UIHelper.gotoOrderDetailActivity(this, Long.parseLong(sellOrderId));
        super.finish();
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()){
            case R.id.tv_see_order:
                UIHelper.gotoOrderDetailActivity(this, Long.parseLong(sellOrderId));
                break;
            case R.id.tv_continue_shopping:
            // Opening the main screen does not finish this activity here.
            case R.id.tv_go_search:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.ll_right:
                // The callback shows the loading dialog on onStart and dismisses it on onFinish,
                // around the conversation launch.
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
        }
    }
}
