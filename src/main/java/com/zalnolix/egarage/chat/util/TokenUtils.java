/*
 * Drives three chat entry flows through the app backend and the NIM SDK. getYunToken fetches a NIM
 * token and app key, logs in through login, and opens the conversation list. getYunTokenAttach
 * fetches the same data, logs in through loginAttach, and then calls getConversionAccount to look
 * up a shop's customer service staff and open a P2P chat carrying goods, order or SKU attachments.
 * A backend reply counts as success only with HTTP 200, a non-null body and body code "200". The
 * optional dialogListener gets onStart when a flow begins and onFinish on each exit path. The app
 * key is saved before logging in because LoginInfo reads it back from PrefsUtils.
 */
package com.zalnolix.egarage.chat.util;

import app.callback.ConversionCallback;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.app.Activity;
import android.content.Intent;

import app.cache.CacheUtil;

import com.netease.nim.uikit.business.session.module.ExtensionMessageData;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zalnolix.egarage.chat.ChatSettings;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.chat.model.NimUIKit;
import com.zalnolix.egarage.chat.ui.ConversionActivity;
import com.zalnolix.egarage.model.YunCustomerData;
import com.zalnolix.egarage.model.YunxinToken;
import com.zalnolix.egarage.util.StringUtils;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

public class TokenUtils {

    /**
     * 获取客服云信账号，并打开单聊页面
     */
    public static void getConversionAccount(Long accountId, Activity mContext, GoodsAttachMent goodsAttach, OrderAttachMent orderAttach,
                                            ConversionCallback dialogListener, CustomerWithoutSkuAttachment skuAttachment) {
        if (dialogListener != null) {
            dialogListener.onStart();
        }
        // accountId may be null, which is what loginAttach passes when shopId is 0.
        ServiceProvider.getApiService().getConversionAccount(accountId, null).enqueue(new ApiCallback<ApiResponse<YunCustomerData>>() {
            @Override
            public void onResponse(Call<ApiResponse<YunCustomerData>> call, Response<ApiResponse<YunCustomerData>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    if (dialogListener != null) {
                        dialogListener.onFinish();
                    }
                    ApiResponse<YunCustomerData> body = response.body();
                    YunCustomerData yunCustomerData = body.getData();
                    // The staff NIM account becomes the chat target. The shop id is passed a
                    // second time as a string built by concatenation, e.g. a shop id of 42 becomes
                    // "42".
                    String accid = yunCustomerData.getCustomerServiceStaffYunxinAccId();
                    ExtensionMessageData extensionMessageData = new ExtensionMessageData();
                    extensionMessageData.setShopId(yunCustomerData.getShopId());
                    extensionMessageData.setShopName(yunCustomerData.getShopName());
                    // The assign record id is copied only when the backend supplies one.
                    if (yunCustomerData.getAssignRecordId() != null) {
                        extensionMessageData.setAssignRecordId(yunCustomerData.getAssignRecordId());
                    }
                    NimUIKit.startP2PActivity(mContext, accid, null, goodsAttach, orderAttach, yunCustomerData.getCustomerServiceStaffAccIds(), "" + yunCustomerData.getShopId(), extensionMessageData, null, null, skuAttachment);
                } else {
                    // When the body is null, the warning toast is shown with an empty message.
                    String msg = "";

                    if (response.body() != null) {
                        msg = response.body().getMessage();
                    }
                    ToastUtils.showWarnToast(mContext, msg);
                    if (dialogListener != null) {
                        dialogListener.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<YunCustomerData>> call, Throwable t) {
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
            }
        });
    }

    /**
     * 获取云信 token 并登录，成功后进入会话列表
     */
    public static void getYunToken(Activity mContext, ConversionCallback dialogListener) {
        if (dialogListener != null) {
            dialogListener.onStart();
        }
        // The request is authenticated with the user token cached under "userToken".
        ServiceProvider.getApiService().getYunxinToken(CacheUtil.get("userToken")).enqueue(new ApiCallback<ApiResponse<YunxinToken>>() {
            @Override
            public void onResponse(Call<ApiResponse<YunxinToken>> call, Response<ApiResponse<YunxinToken>> response) {
                // On success, onFinish fires here and again later from login's callback, so the
                // listener can see onFinish twice in one flow.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    if (dialogListener != null) {
                        dialogListener.onFinish();
                    }
                    // A blank key leaves the previously saved key in place.
                    String key = response.body().getData().getYunxinAppKey();
                    if (!StringUtils.isBlank(key)) {
                        PrefsUtils.saveChatKey("chat_key", key);
                    }
                    // Arguments go as token and then account, matching login's parameter order.
                    login(mContext, dialogListener, response.body().getData().getToken(), response.body().getData().getYunxinAccId());
                } else {
                    if (dialogListener != null) {
                        dialogListener.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<YunxinToken>> call, Throwable t) {
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
            }
        });
    }

    /**
     * 获取云信 token 并登录，成功后打开店铺客服会话
     */
    public static void getYunTokenAttach(Activity mContext, GoodsAttachMent goodsAttachment, OrderAttachMent orderAttachment, long shopId,
                                         ConversionCallback dialogListener, CustomerWithoutSkuAttachment skuAttachment) {
        if (dialogListener != null) {
            dialogListener.onStart();
        }
        ServiceProvider.getApiService().getYunxinToken(CacheUtil.get("userToken")).enqueue(new ApiCallback<ApiResponse<YunxinToken>>() {
            @Override
            public void onResponse(Call<ApiResponse<YunxinToken>> call, Response<ApiResponse<YunxinToken>> response) {
                // Unlike getYunToken, onFinish is not called on success. The dialog stays open
                // through loginAttach and getConversionAccount, which calls onStart a second time
                // before finishing.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    YunxinToken yunxinToken = response.body().getData();
                    String key = yunxinToken.getYunxinAppKey();
                    if (!StringUtils.isBlank(key)) {
                        PrefsUtils.saveChatKey("chat_key", key);
                    }
                    loginAttach(mContext, goodsAttachment, orderAttachment, shopId, dialogListener, yunxinToken.getToken(), response.body().getData().getYunxinAccId(), skuAttachment);
                } else {
                    if (dialogListener != null) {
                        dialogListener.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<YunxinToken>> call, Throwable t) {
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
            }
        });
    }

    /**
     * Tracks the conversation-list login and is cleared by onLoginDone on success.
     */
    private static AbortableFuture<LoginInfo> loginRequest;

    /**
     * Tracks the login that leads into a shop chat and is cleared directly in its own onSuccess.
     */
    private static AbortableFuture<LoginInfo> loginRequestAttach;

    /**
     * Same steps as LoginUtils.initNotificationConfig. It first syncs the switch from
     * ChatSettings, then falls back to and persists the DemoCache config when none is saved.
     */
    private static void initNotificationConfig() {
        // 同步通知栏消息开关
        NIMClient.toggleNotification(ChatSettings.isNotificationEnabled());
        // 初始化消息提醒配置
        StatusBarNotificationConfig config = ChatSettings.getNotificationConfig();
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            ChatSettings.setNotificationConfig(config);
        }
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * 登录云信，成功后进入会话列表
     */
    public static void login(Activity mContext, ConversionCallback dialogListener, final String token, final String account) {
        // LoginInfo takes the account first, then the token, then the app key saved by
        // getYunToken.
        LoginInfo loginInfo = new LoginInfo(account, token, PrefsUtils.getChatKey());
        loginRequest = NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                onLoginDone();
                // Saves the credentials in Preferences, which is where LoginUtils.login reads them
                // for later logins.
                Preferences.saveUserToken(token);
                Preferences.saveUserAccount(account);
                DemoCache.setAccount(account);
                // 初始化消息提醒
                initNotificationConfig();
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
                // onFinish runs before the activity starts, so the dialog closes first.
                mContext.startActivity(new Intent(mContext, ConversionActivity.class));
            }

            @Override
            public void onFailed(int code) {
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
            }
        });
    }

    public static void loginAttach(Activity mContext, GoodsAttachMent goodsAttachment, OrderAttachMent orderAttachment, long shopId,
                                   ConversionCallback dialogListener, final String token, final String account, CustomerWithoutSkuAttachment skuAttachment) {
        LoginInfo loginInfo = new LoginInfo(account, token, PrefsUtils.getChatKey());
        loginRequestAttach = NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Only a successful login clears this field. Failures leave it set.
                loginRequestAttach = null;
                Preferences.saveUserToken(token);
                Preferences.saveUserAccount(account);
                DemoCache.setAccount(account);
                // 初始化消息提醒
                initNotificationConfig();
                // A shopId of 0 is sent as null; any other value is boxed, e.g. 15 stays 15.
                // getConversionAccount then drives the remaining listener callbacks.
                getConversionAccount(shopId != 0 ? shopId : null, mContext, goodsAttachment, orderAttachment, dialogListener, skuAttachment);
            }

            @Override
            public void onFailed(int code) {
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (dialogListener != null) {
                    dialogListener.onFinish();
                }
            }
        });
    }


    /**
     * Clears only loginRequest and never touches loginRequestAttach.
     */
    private static void onLoginDone() {
        loginRequest = null;
    }
}
