// Stand-in for NIM UIKit's NimUIKit facade: UIKit setup, login, providers, observables and the session registries.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.impl.ObserverList;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class NimUIKit {
    public interface TeamProvider {
        Team getTeamById(String teamId);
    }

    private static UIKitOptions options = new UIKitOptions();
    private static NimUserInfoProvider userInfoProvider;
    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionEventListener sessionListener;
    private static final ObserverList<UserInfoObserver> userInfoObservable = new ObserverList<>();
    private static final ObserverList<ContactChangedObserver> contactChangedObservable = new ObserverList<>();
    private static final ObserverList<OnlineStateChangeObserver> onlineStateChangeObservable = new ObserverList<>();
    private static final Observer<List<UserInfo>> userInfoUpdate = infos -> {
        List<String> accounts = new ArrayList<>();
        for (UserInfo info : infos) {
            accounts.add(info.getAccount());
        }
        for (UserInfoObserver o : userInfoObservable.getObservers()) {
            o.onUserInfoChanged(accounts);
        }
    };

    /** Call after NIMClient.init. Starts with empty registries and observables. */
    public static void init(Context context, UIKitOptions uiKitOptions) {
        options = uiKitOptions != null ? uiKitOptions : new UIKitOptions();
        userInfoProvider = new NimUserInfoProvider(context);
        commonP2PSessionCustomization = null;
        sessionListener = null;
        userInfoObservable.clear();
        contactChangedObservable.clear();
        onlineStateChangeObservable.clear();
        MsgViewHolderFactory.reset();
        NIMClient.getService(UserService.class).observeUserInfoUpdate(userInfoUpdate, true);
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        // The callback is passed straight through, whereas NIM UIKit's login also records the
        // account and builds its data caches on success before calling it.
        future.setCallback(callback);
        return future;
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static NimUserInfoProvider getUserInfoProvider() {
        if (userInfoProvider == null) {
            userInfoProvider = new NimUserInfoProvider(null);
        }
        return userInfoProvider;
    }

    public static TeamProvider getTeamProvider() {
        // Each call makes a new provider that queries TeamService directly; NIM UIKit's team
        // provider reads its team cache.
        return teamId -> NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }

    public static ObserverList<UserInfoObserver> getUserInfoObservable() {
        return userInfoObservable;
    }

    /** Friends and black lists do not exist in the local IM, so these observers are never called. */
    public static ObserverList<ContactChangedObserver> getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static ObserverList<OnlineStateChangeObserver> getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /** The local IM publishes no online state. */
    public static boolean enableOnlineState() {
        return false;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.registerTipMsgViewHolder(viewHolder);
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }
}
