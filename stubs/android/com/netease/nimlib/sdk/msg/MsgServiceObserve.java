// Stand-in for NIM's MsgServiceObserve: observer registration; every event reaches the observers on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A concrete class with a package-private notify hook, unlike the NIM SDK, where MsgServiceObserve
 * is an interface reached through NIMClient.getService and its events come from inside the SDK.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MsgServiceObserve {
    static final int RECEIVE = 0, RECENT = 1, STATUS = 2, RECEIPT = 3, NOTIFICATION = 4, REVOKE = 5, BROADCAST = 6;
    private final List<List<Observer>> observers = new ArrayList<>();

    public MsgServiceObserve() {
        for (int i = 0; i <= BROADCAST; i++) {
            observers.add(new CopyOnWriteArrayList<>());
        }
    }

    private void observe(int kind, Observer observer, boolean register) {
        observers.get(kind).remove(observer);
        if (register) {
            observers.get(kind).add(observer);
        }
    }

    /** Observers are looked up when the event is delivered, so one removed meanwhile gets nothing. */
    void notify(int kind, Object event) {
        NIMClient.runOnMain(() -> {
            for (Observer o : observers.get(kind)) {
                o.onEvent(event);
            }
        });
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(RECEIVE, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(RECENT, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(STATUS, observer, register);
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(RECEIPT, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(NOTIFICATION, observer, register);
    }

    /** The observers get each revoked message. */
    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        observe(REVOKE, observer, register);
    }

    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        observe(BROADCAST, observer, register);
    }
}
