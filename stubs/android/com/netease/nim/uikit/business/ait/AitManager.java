// Stand-in for NIM UIKit's AitManager: tracks the "@robot " mention typed into the input box.
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

public class AitManager implements TextWatcher {
    private final boolean robotEnabled;
    private AitTextChangeListener listener;
    private String robotAccount;
    private String robotText;

    /** teamId: the team whose members can be mentioned; no member picker exists here, so only robots are tracked. */
    public AitManager(Context context, String teamId, boolean robotEnabled) {
        this.robotEnabled = robotEnabled;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /** The robot mentioned in the current text, or null. */
    public String getAitRobot() {
        return robotAccount;
    }

    public void insertAitRobot(String account, String name, int start) {
        if (!robotEnabled) {
            return;
        }
        robotAccount = account;
        robotText = "@" + name + " ";
        if (listener != null) {
            listener.onTextAdd(robotText, start, robotText.length());
        }
    }

    public String removeRobotAitString(String text, String account) {
        return account.equals(robotAccount) && robotText != null ? text.replace(robotText, "") : text;
    }

    public void reset() {
        robotAccount = null;
        robotText = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No member picker is opened, so there is no result to take.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Empty: typing "@" opens nothing and deleting part of a mention never calls onTextDelete,
     * whereas NIM UIKit's manager opens its member picker and removes the whole mention.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Deleting the mention from the text forgets the robot. */
    @Override
    public void afterTextChanged(Editable s) {
        if (robotText != null && !s.toString().contains(robotText)) {
            reset();
        }
    }
}
