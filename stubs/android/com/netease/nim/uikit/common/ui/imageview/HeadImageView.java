// Stand-in for NIM UIKit's HeadImageView: the avatar of a user or team (local image files only; nothing is downloaded).
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class HeadImageView extends ImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBuddyAvatar(String account) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        load(info == null ? null : info.getAvatar());
    }

    public void loadBuddyAvatarBig(String account) {
        loadBuddyAvatar(account);
    }

    public void loadTeamIconByTeam(Team team) {
        load(team == null ? null : team.getIcon());
    }

    private void load(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        // An http(s) avatar, or no avatar at all, leaves the view empty; NIM UIKit downloads
        // remote avatars and shows a default avatar in the meantime.
        setImageBitmap(path == null || url.startsWith("http") ? null : BitmapFactory.decodeFile(path));
    }
}
