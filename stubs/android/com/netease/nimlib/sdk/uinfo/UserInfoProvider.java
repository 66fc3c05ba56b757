// Stand-in for NIM's UserInfoProvider: where the SDK finds a user's name and avatar.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
