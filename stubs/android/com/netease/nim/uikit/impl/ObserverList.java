// Stand-in for NIM UIKit's observables (user info, contacts, online state): observers added and removed with one call.
package com.netease.nim.uikit.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList<T> {
    private final List<T> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /** The name the online-state observable uses for registerObserver. */
    public void registerOnlineStateChangeListeners(T observer, boolean register) {
        registerObserver(observer, register);
    }

    public List<T> getObservers() {
        return observers;
    }

    public void clear() {
        observers.clear();
    }
}
