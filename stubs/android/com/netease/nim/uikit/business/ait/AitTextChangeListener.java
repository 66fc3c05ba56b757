// Stand-in for NIM UIKit's AitTextChangeListener: the input box, told to add or remove @ text.
package com.netease.nim.uikit.business.ait;

public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
