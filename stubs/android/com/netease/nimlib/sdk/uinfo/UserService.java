// Stand-in for NIM's UserService: the profiles (name, avatar) of IM accounts known to the local IM.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class whose updateUserInfo takes a whole UserInfo for any account, unlike the NIM SDK, where
 * UserService is an interface and updateUserInfo takes a map of UserInfoFieldEnum values and
 * returns an InvocationFuture.
 */
public class UserService {
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final List<Observer<List<UserInfo>>> observers = new CopyOnWriteArrayList<>();

    public UserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    /** Sets an account's profile, as the IM server does when that user edits it, and tells the observers. */
    public void updateUserInfo(UserInfo info) {
        users.put(info.getAccount(), info);
        NIMClient.runOnMain(() -> {
            for (Observer<List<UserInfo>> o : observers) {
                o.onEvent(Collections.singletonList(info));
            }
        });
    }

    public void observeUserInfoUpdate(Observer<List<UserInfo>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
