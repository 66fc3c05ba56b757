// Stand-in for NIM UIKit's InputPanel: the text box, send button and "more" actions of a chat, over the app's message layout.
package com.netease.nim.uikit.business.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ExtensionMessageUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Finds its views in the root by these id names: editTextMessage (EditText), buttonSendMessage,
 * and optionally buttonMoreFuntionInText (shows or hides the actions) and actionsLayout (a
 * ViewGroup that gets one button per action).
 */
public class InputPanel implements AitTextChangeListener {
    public EditText messageEditText;
    private final View root;
    private final List<BaseAction> actions;
    private final View moreButton;
    private final ViewGroup actionsLayout;
    private Container container;
    private SessionCustomization customization;

    public InputPanel(Container container, View root, List<BaseAction> actions) {
        this.root = root;
        this.actions = actions;
        messageEditText = find("editTextMessage");
        moreButton = find("buttonMoreFuntionInText");
        actionsLayout = find("actionsLayout");
        find("buttonSendMessage").setOnClickListener(v -> sendText());
        if (moreButton != null && actionsLayout != null) {
            moreButton.setOnClickListener(v -> {
                boolean show = actionsLayout.getVisibility() != View.VISIBLE;
                hideKeyboard();
                actionsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    container.proxy.onInputPanelExpand();
                }
            });
            // Each action becomes a plain Button with its title, all in one layout, whereas NIM
            // UIKit's InputPanel lays the actions out as pages of icons.
            for (int i = 0; i < actions.size(); i++) {
                BaseAction action = actions.get(i);
                action.setIndex(i);
                Button button = new Button(root.getContext());
                button.setText(action.getTitle());
                button.setOnClickListener(v -> action.onClick());
                actionsLayout.addView(button);
            }
            actionsLayout.setVisibility(View.GONE);
        }
        reload(container, null);
    }

    private <T extends View> T find(String idName) {
        Context c = root.getContext();
        int id = c.getResources().getIdentifier(idName, "id", c.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private void sendText() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        ExtensionMessageUtils.attach(root.getContext(), message);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        this.customization = customization;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    /** A robot chat has only the text box. */
    public void switchRobotMode(boolean robot) {
        if (moreButton != null) {
            moreButton.setVisibility(robot ? View.GONE : View.VISIBLE);
        }
    }

    /** Hides the keyboard and the actions; true when the actions were showing. */
    public boolean collapse(boolean immediately) {
        // The immediately argument is ignored and everything hides at once; NIM UIKit's
        // InputPanel, when it is false, hides its layouts after a short delay.
        hideKeyboard();
        boolean open = actionsLayout != null && actionsLayout.getVisibility() == View.VISIBLE;
        if (open) {
            actionsLayout.setVisibility(View.GONE);
        }
        return open;
    }

    public void switchToTextLayout(boolean showKeyboard) {
        if (actionsLayout != null) {
            actionsLayout.setVisibility(View.GONE);
        }
        messageEditText.setVisibility(View.VISIBLE);
        messageEditText.requestFocus();
        if (showKeyboard) {
            keyboard().showSoftInput(messageEditText, 0);
        }
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void hideKeyboard() {
        keyboard().hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    /** No audio is recorded here. */
    public boolean isRecording() {
        // NIM UIKit's InputPanel returns true while a voice message is being recorded; this stub
        // never does.
        return false;
    }

    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        messageEditText.getEditableText().insert(start, content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        messageEditText.getEditableText().delete(start, start + length);
    }

    /** Results of an action's request (see BaseAction.makeRequestCode) go to that action, others to the customization. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        } else if (customization != null) {
            customization.onActivityResult(container.activity, requestCode, resultCode, data);
        }
    }

    public void onPause() {
        hideKeyboard();
    }

    public void onDestroy() {
        hideKeyboard();
    }
}
