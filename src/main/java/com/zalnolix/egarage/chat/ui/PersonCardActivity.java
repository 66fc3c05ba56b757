/*
 * Shows a profile card for a chat contact or a team, built only from values passed as Intent
 * extras. initListeners sets the layout, and initViews reads the extras, binds the back button and
 * calls refreshHeader, which loads a team icon or a buddy avatar and fills in the name. The views
 * looked up in initViews exist only after initListeners has set the content view, so the code
 * depends on that order.
 */
package com.zalnolix.egarage.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.zalnolix.egarage.base.BaseActivity;

import app.click.ClickBinder;

public class PersonCardActivity extends BaseActivity {


    private HeadImageView headImageView;
    private TextView nameView;
    private String shopName;
    private String avatarUrl;
    private boolean isTeam;
    private String contactId;

    private void refreshHeader() {

        // For a team, the icon comes from the team looked up by contactId; otherwise the avatar
        // extra is loaded directly as the image.
        if (isTeam) {

            Team team = NimUIKit.getTeamProvider().getTeamById(contactId);

            headImageView.loadTeamIconByTeam(team);

        } else {
            headImageView.loadBuddyAvatarBig(avatarUrl);
        }

        // The shopName extra takes priority. Without it, the name comes from the user info
        // provider, which is queried with the avatar extra as its key.
        if (shopName != null) {
            nameView.setText(shopName);
        } else {
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(avatarUrl);
            nameView.setText(userInfo.getName());
        }

    }

    @Override
    public void initViews() {

        Intent intent = getIntent();

        shopName = intent.getStringExtra("shopName");
        avatarUrl = intent.getStringExtra("avatar");
        // The team flag defaults to false, so a missing extra takes the personal avatar branch.
        isTeam = intent.getBooleanExtra("team", false);
        contactId = intent.getStringExtra("contactId");

        headImageView = (HeadImageView) findViewById(R.id.head_image);
        nameView = (TextView) findViewById(R.id.shop_name);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        LinearLayout backIv = (LinearLayout) findViewById(R.id.ll_back);

        ImageView imgLeft = (ImageView) findViewById(R.id.img_left);
        imgLeft.setBackgroundResource(R.mipmap.ic_back_blue_new);

        ClickBinder.bind(backIv, this);

        titleView.setText(getString(R.string.person_information));

        refreshHeader();

    }

    @Override
    public void initListeners() {
        // Sets the layout that initViews then searches for views, so this has to run before
        // initViews.
        setContentView(R.layout.activity_person_card);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
