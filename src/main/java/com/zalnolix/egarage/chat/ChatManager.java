/*
 * Singleton that wires app-wide chat hooks into the NIM SDK. init registers a filter that drops
 * some incoming messages. It keeps the SDK's status bar notification strings in the current
 * language by refreshing them now and on each locale change. It also adds or removes an observer
 * that toasts full broadcast messages. The locale receiver and broadcast observer are fields, so
 * the same instances can be removed later, and unregistering the receiver needs an earlier
 * init(true).
 */
package com.zalnolix.egarage.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.zalnolix.egarage.chat.util.DemoCache;

import java.util.Map;

public class ChatManager {


    /**
     * 单例模式
     */
    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is loaded.
         */
        static ChatManager instance = new ChatManager();
    }

    public static ChatManager getInstance() {
        return InstanceHolder.instance;
    }

    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, but the action is still checked
            // before refreshing.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateStatusBarStrings();
            }
        }
    };


    /**
     * 全员广播
     */

    private Observer<BroadcastMessage> broadcastMessageObserver = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage message) {
            ToastHelper.showToast(DemoCache.getContext(), "Receive a full broadcast ：" + message.getContent());
        }
    };

    private void observeBroadcastMessage(boolean register) {
        // register true adds the observer and false removes it. Each call passes the same
        // Observer instance.
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(broadcastMessageObserver, register);
    }

    private void observeBroadcast(boolean register) {
        observeBroadcastMessage(register);
    }


    /**
     * 提示消息过滤器
     */

    private void registerMessageFilter() {
        // A true result from shouldIgnore marks the message as ignored, and a new filter object is
        // registered on each call.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {

                if (message.getMsgType() == MsgTypeEnum.notification) {

                    return true;

                }

                Map<String, Object> remoteExtension = message.getRemoteExtension();

                // Messages whose remote extension carries autoMessageType MSG_RECALL are ignored,
                // and the null checks cover messages with no extension or no such key.
                if (remoteExtension != null && remoteExtension.get("autoMessageType") != null
                        && "MSG_RECALL".equals(remoteExtension.get("autoMessageType"))) {
                    return true;
                }

                //忽略群图标更新的通知
                if (ChatSettings.isFilterEnabled() && message.getAttachment() != null
                        && message.getAttachment() instanceof UpdateTeamAttachment) {
                    UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                    for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                        if (field.getKey() == TeamFieldEnum.ICON) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * 注册/注销语言切换广播
     */
    private void registerLocaleReceiver(boolean register) {
        // Strings are refreshed at registration so the SDK has current text before any locale
        // change arrives.
        if (register) {
            updateStatusBarStrings();
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            DemoCache.getContext().registerReceiver(localeReceiver, filter);
        } else {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so this relies on an earlier register call.
            DemoCache.getContext().unregisterReceiver(localeReceiver);
        }
    }

    private void updateStatusBarStrings() {
        Context context = DemoCache.getContext();
        com.netease.nimlib.sdk.NimStrings nimStrings = new com.netease.nimlib.sdk.NimStrings();
        nimStrings.status_bar_multi_messages_incoming = context.getString(R.string.nim_status_bar_multi_messages_incoming);
        nimStrings.status_bar_image_message = context.getString(R.string.nim_status_bar_image_message);
        nimStrings.status_bar_audio_message = context.getString(R.string.nim_status_bar_audio_message);
        nimStrings.status_bar_custom_message = context.getString(R.string.nim_status_bar_custom_message);
        // The file message label is a fixed literal rather than a localized resource, so it stays
        // the same in every language.
        nimStrings.status_bar_file_message = "PDF";
        nimStrings.status_bar_location_message = context.getString(R.string.nim_status_bar_location_message);
        nimStrings.status_bar_notification_message = context.getString(R.string.nim_status_bar_notification_message);
        nimStrings.status_bar_ticker_text = context.getString(R.string.nim_status_bar_ticker_text);
        nimStrings.status_bar_unsupported_message = context.getString(R.string.nim_status_bar_unsupported_message);
        nimStrings.status_bar_video_message = context.getString(R.string.nim_status_bar_video_message);
        nimStrings.status_bar_hidden_message_content = context.getString(R.string.nim_status_bar_hidden_msg_content);
        NIMClient.updateStrings(nimStrings);
    }

    /**
     * 注册消息相关的观察者
     */
    public void init(boolean register) {
        /**
         * 注册消息过滤类
         */
        registerMessageFilter();

        // The message filter above is registered whatever the flag is, so each init call adds one,
        // while the locale receiver and the broadcast observer follow the flag.
        registerLocaleReceiver(register);
        /**
         * 监听全员广播
         */
        observeBroadcast(register);

    }

    /**
     * Private so the holder's instance is the only one.
     */
    private ChatManager() {
    }
}
