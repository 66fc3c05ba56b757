// Stand-in for NIM's Observer: receives the events of an observed SDK service.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
