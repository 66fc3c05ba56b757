/*
 * Builds the SDKOptions used to initialise the NIM SDK. It sets the app key from PrefsUtils, puts
 * storage under the app cache directory, sets the notification config and a notifier that turns
 * each message into short text, and applies several SDK switches. configServerAddress runs near
 * the end, so a non-empty PrivatizationConfig app key replaces the PrefsUtils one. Building the
 * notification config also stores the defaults in DemoCache, which the login helpers fall back to
 * when ChatSettings has no saved config.
 */
package com.zalnolix.egarage.chat.util;

import app.util.PrefsUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.chat.ChatSettings;
import com.zalnolix.egarage.chat.extensions.StickerAttachment;

import java.io.IOException;

public class NimSDKOptionConfig {
    /**
     * Shared by every SDKOptions built here. The notification body is the per-type digest, the
     * ticker is null, and revoke tips come from MessageRevokeTip.
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return NimSDKOptionConfig.getDefaultDigest(message, MyApplication.getInstance());
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null;
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
        }
    };

    /**
     * Only a non-empty app key and a non-null address set overwrite the options, so otherwise the
     * values set earlier stay.
     */
    private static void configServerAddress(SDKOptions options) {
        String appKey = PrivatizationConfig.getAppKey();
        if (!TextUtils.isEmpty(appKey)) {
            options.appKey = appKey;
        }
        ServerAddresses serverAddresses = PrivatizationConfig.getServerAddresses();
        if (serverAddresses != null) {
            options.serverConfig = serverAddresses;
        }
    }

    /**
     * 配置 APP 保存图片/语音/文件/log等数据的目录
     */
    public static String getAppCacheDir(Context context) {
        // Stays null if there is no external cache dir or resolving its canonical path throws
        // IOException. Either case sends the method to the fallback below.
        String storageRootPath = null;

        try {
            // 优先使用应用扩展缓存目录
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // In the fallback, the path is the external storage root plus "/" plus the package name
        // taken from DemoCache's context, not from the context argument.
        if (TextUtils.isEmpty(storageRootPath)) {
            // 如果获取失败，则使用 外部存储根目录/<application package>
            storageRootPath = Environment.getExternalStorageDirectory()
                    + "/" + DemoCache.getContext().getPackageName();
        }

        return storageRootPath;
    }


    /**
     * Text and tip messages return their raw content. Image, audio, sticker and other custom
     * messages return a bracketed string resource. Video and file return fixed bracketed literals,
     * and location returns an unbracketed literal. Notification messages return an empty string,
     * and any other type returns the app_digest resource without brackets.
     */
    private static String getDefaultDigest(IMMessage message,Context context) {
        switch (message.getMsgType()) {
            case text:
            case tip:
                return message.getContent();
            case image:
                return "[" + context.getResources().getString(R.string.picture) + "]";
            case video:
                return "[视频]";
            case audio:
                return "[" + context.getResources().getString(R.string.audio) + "]";
            case location:
                return "位置";
            case file:
                return "[PDF]";
            case notification:
                return "";
            case custom:
                // Only sticker attachments get their own label. Every other custom attachment
                // falls back to the bracketed app_digest text.
                if (message.getAttachment() instanceof StickerAttachment) {
                    return "[" + context.getResources().getString(R.string.sticker) + "]";
                }
                return "[" + context.getResources().getString(R.string.app_digest) + "]";
            default:
                return context.getResources().getString(R.string.app_digest);
        }
    }

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // Initial key, which configServerAddress may replace later.
        options.appKey = PrefsUtils.getChatKey();

        options.disableAwake = true;
        // Also persists the resulting config into ChatSettings.
        initStatusBarNotificationConfig(options);
        // SDK data lives in a fixed subfolder of the cache dir, e.g. "<cache dir>/whats_egg".
        options.sdkStorageRootPath = getAppCacheDir(context) + "/whats_egg";
        options.preloadAttach = true;

        // 配置缩略图的尺寸大小,
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

        // 定制通知栏提醒文案（可选，如果不定制将采用SDK默认文案）
        options.messageNotifierCustomization = messageNotifierCustomization;

        options.sessionReadAck = false;

        options.animatedImageThumbnailEnabled = true;

        // 开启异步初始化
        options.asyncInitSDK = true;

        options.reducedIM = false;

        options.checkManifestConfig = false;

        // 启用团队消息回执
        options.enableTeamMsgAck = true;

        options.shouldConsiderRevokedMessageUnreadCount = true;

        // Must stay after the appKey assignment above so that a PrivatizationConfig key takes
        // priority.
        configServerAddress(options);

        // 传递信息给服务端，如有需要可设置
        options.loginCustomTag = "登录自定义字段";

        return options;
    }

    // 配置通知栏提醒
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // 默认的 StatusBarNotificationConfig
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        // A saved user config keeps its own switches but has its entrance, color and small icon
        // reset to the defaults. Without a saved config, the defaults are used as they are.
        StatusBarNotificationConfig userConfig = ChatSettings.getNotificationConfig();
        if (userConfig != null) {
            // 已保存的配置沿用默认的跳转界面、颜色和图标
            userConfig.notificationEntrance = config.notificationEntrance;
            userConfig.notificationColor = MyApplication.getInstance().getResources().getColor(R.color.colorPrimary);
            userConfig.notificationSmallIconId = R.drawable.msg_notice;
            config = userConfig;
        }
        // 持久化生效
        ChatSettings.setNotificationConfig(config);
        options.statusBarNotificationConfig = config;

    }

    // 这里开发者可以自定义该应用默认的 StatusBarNotificationConfig
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        // The defaults open MainActivity on tap, use no vibration, blink a green LED 500 ms on and
        // 500 ms off, and show a badge. Each call creates a new object and overwrites the copy
        // held in DemoCache.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.drawable.msg_notice;
        config.notificationColor = MyApplication.getInstance().getResources().getColor(R.color.colorPrimary);

        config.vibrate = false;
        config.titleOnlyShowAppName = false;

        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 500;
        config.ledOffMs = 500;

        config.showBadge = true;

        // 保存到 DemoCache
        DemoCache.setNotificationConfig(config);

        return config;
    }

}
