// Stand-in for NIM's AuthService: local login; with no IM server to check the token, any non-empty account and token log in.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.ResponseCode;

/**
 * In the SDK this is an interface that also has logout; here nothing ever clears the account.
 */
public class AuthService {
    private String account;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new LocalFuture<>(ResponseCode.RES_EPASSWORD, null);
        }
        account = info.getAccount();
        return new LocalFuture<>(ResponseCode.RES_SUCCESS, info);
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }
}
