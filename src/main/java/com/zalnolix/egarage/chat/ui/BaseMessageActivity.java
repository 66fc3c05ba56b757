/*
 * Runs the chat screen setup in a fixed order. onCreate sets the subclass layout, reads the
 * session from the sticky event, builds the toolbar and only then adds the fragment. Because of
 * that order, initToolBar and createMessageFragment can already use contactId.
 */
package com.zalnolix.egarage.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnolix.egarage.event.P2PMessageEvent;
import com.zalnolix.egarage.util.LanguageUtils;

import org.greenrobot.eventbus.EventBus;

import app.util.PrefsUtils;

/**
 * A chat screen: the subclass's layout and toolbar, and its message fragment placed in the
 * fragment's container. The session comes in the sticky P2PMessageEvent posted by start().
 */
public abstract class BaseMessageActivity extends AppCompatActivity {
    /** The session shown: the contact (team) id, or the peer account of a one-to-one chat. */
    protected String contactId;
    private MessageFragment messageFragment;

    protected abstract int getContentViewId();

    protected abstract MessageFragment createMessageFragment();

    protected abstract void initToolBar();

    /** Whether the proximity sensor should switch voice playback to the earpiece (the local IM plays none). */
    protected abstract boolean enableSensor();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language stored under the prefs key "language", so
        // resources load in that language before any view is made.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, PrefsUtils.getLanguageOrEnglish(newBase, "language")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // If no sticky event has been posted, contactId stays null for the toolbar and fragment.
        readSession();
        initToolBar();
        messageFragment = createMessageFragment();
        // commitNow attaches the fragment at once, so onBackPressed can reach it right away;
        // replace leaves one fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(messageFragment.getContainerId(), messageFragment).commitNow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent updates contactId, but the toolbar and fragment built in onCreate are not
        // rebuilt here.
        readSession();
    }

    private void readSession() {
        P2PMessageEvent event = EventBus.getDefault().getStickyEvent(P2PMessageEvent.class);
        if (event != null) {
            // A sticky event stays after it is read, so a later screen opened without a new post
            // shows the same session.
            contactId = event.getContactId() != null ? event.getContactId() : event.getSupplierTeamId();
        }
    }

    protected void setSubTitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment sees the back press first and keeps it by returning true.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
