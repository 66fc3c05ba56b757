/*
 * Shows the rejected-registration screen, where the user can either leave the flow through
 * ActivityStack.finishAll or reapply. Reapply reopens KoreaRegisterAccountActivity with the same
 * data and user id, then finishes this screen.
 */
package com.zalnolix.egarage.activity.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickBinder;
import app.manager.ActivityStack;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.RegisterInfoData;

public class KoreaRegisterRejectActivity extends BaseActivity {

    private RegisterInfoData registerInfo;
    private long userId;
    /**
     * Shared exit used by both the hardware back key and the on-screen back button.
     */
    private void exitFlow() {
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void initViews() {
        ActivityStack.getInstance().addActivity(this);

        Intent intent = getIntent();
        registerInfo = intent.getParcelableExtra("data");
        userId = intent.getLongExtra("userId", 0);

        TextView titleView = findViewById(R.id.tv_title);
        LinearLayout backButton = findViewById(R.id.ll_back);
        TextView reapplyButton = findViewById(R.id.btn_reapply);

        titleView.setText(getString(2131755078));

        ClickBinder.bind(backButton, this);
        ClickBinder.bind(reapplyButton, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_korea_register_reject);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, not only back, so no key press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitFlow();
        }
        return true;
    }

    @Override
    public void onNoFastClick(View v) {
        // Unlike the account screen, this method does not call super.onNoFastClick.
        int id = v.getId();
        if (id == R.id.ll_back) {
            exitFlow();
        } else if (id == R.id.btn_reapply) {
            Intent intent = new Intent(hostActivity, KoreaRegisterAccountActivity.class);
            intent.putExtra("data", registerInfo);
            intent.putExtra("userId", userId);
            hostActivity.startActivity(intent);
            finish();
        }
    }


}
