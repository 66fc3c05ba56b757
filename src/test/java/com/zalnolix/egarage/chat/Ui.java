/*
 * Test helpers that drive the app under Robolectric the way a person would: they open a session on
 * a fresh stub server, reach screens from Main's Account tab, and read or tap views by their
 * resource names. Every view is looked up by id name in AppHost.PACKAGE. Each step that can start
 * work ends in settle(), so replies have landed before the caller reads the screen. The list
 * helpers bind rows through the adapter, so rows scrolled off screen can be read and tapped too.
 */
package com.zalnolix.egarage.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.GoodsDetailActivity;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.cache.CacheUtil;
import stubs.server.StubServer;

/** Shared steps of the chat, points and account tests: a logged-in user, the Mine entries, lists as shown. */
public final class Ui {
    private Ui() {
    }

    public static StubServer loggedIn() throws Exception {
        // User 10001 is the default session for tests that do not care who is logged in.
        return loggedIn(10001);
    }

    public static StubServer loggedIn(long user) throws Exception {
        AppHost.install();
        StubServer server = TestServer.fresh();
        // The token the server issues for this user is stored under "userToken", the cache key the
        // other tests also clear or read for the session.
        CacheUtil.put("userToken", server.login(user));
        return server;
    }

    /** Main's Account tab, then the entry a person taps there: the screen it opens. */
    public static Activity fromMine(String id) {
        return started(mine(id));
    }

    /** What Main's Account tab opens from the entry with this id. */
    public static Intent mine(String id) {
        Activity main = AppHost.launch(".activity.MainActivity");
        AppHost.click(main, "labelFour");
        settle();
        // Main may open screens of its own on start. Draining every queued started intent after
        // the tab settles leaves only what the entry's tap opens for AppHost.next to return.
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        AppHost.click(main, id);
        return AppHost.next(main, 5);
    }

    /** A product's page, as the app opens it. */
    public static Activity goods(String sku) {
        // skuOrgId is the extra the product page is opened with, given as a string.
        Activity goods = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("skuOrgId", sku));
        settle();
        return goods;
    }

    /** Taps the button with this id in the dialog on screen. */
    public static void confirm(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The button is resolved in the app's package, and the settle after the click lets
        // whatever it starts run before the caller looks.
        d.findViewById(d.getContext().getResources().getIdentifier(button, "id", AppHost.PACKAGE)).performClick();
        settle();
    }

    /** Taps the view and starts the screen the app opens from it. */
    public static Activity open(Activity from, String id) {
        AppHost.click(from, id);
        return started(AppHost.next(from, 5));
    }

    /** The screen the app has just opened from this one, started. */
    public static Activity opened(Activity from) {
        return started(AppHost.next(from, 8));
    }

    private static Activity started(Intent next) {
        // A null intent fails the test here with "nothing opened" before AppHost.start is reached.
        if (next == null) {
            throw new AssertionError("nothing opened");
        }
        Activity a = AppHost.start(next);
        settle();
        return a;
    }

    /** Lets replies come in and the app's clock run on 2 s. */
    public static void settle() {
        // Twenty steps of 100 ms give the 2 s. Callers that need less use AppHost.idle directly,
        // as tapRow does with its 300 ms.
        for (int i = 0; i < 20; i++) {
            AppHost.idle(100);
        }
    }

    /**
     * This is an unchecked generic: the caller's target type decides the cast, so a wrong type
     * shows up as a ClassCastException at the call site.
     */
    public static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", AppHost.PACKAGE));
    }

    public static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    public static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** The list with this id under root (an UltimateRecyclerView's inner list); with no id, the first list there. */
    public static RecyclerView list(View root, String id) {
        // With no id, the search starts at root itself. With an id, only that one view is looked
        // at and nothing below it is searched.
        View v = id == null ? root : root.findViewById(root.getResources().getIdentifier(id, "id", AppHost.PACKAGE));
        // An UltimateRecyclerView wraps the real list, so its inner mRecyclerView is returned
        // whether it was named or met during the search.
        if (v instanceof UltimateRecyclerView) {
            return ((UltimateRecyclerView) v).mRecyclerView;
        }
        // The search is depth-first, in child order, and only runs when no id was given. It stops
        // at any RecyclerView, so a list nested inside a list is never reached, and the first list
        // found wins.
        for (int i = 0; id == null && v instanceof ViewGroup && !(v instanceof RecyclerView) && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i), null);
            if (found != null) {
                return found;
            }
        }
        // A named view that is neither kind of list, or a search that found no list, gives null.
        return v instanceof RecyclerView ? (RecyclerView) v : null;
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view of the i-th fragment the screen holds (its tabs, in order). */
    public static View page(Activity a, int i) {
        // Index i follows the order getFragments() returns. get throws IndexOutOfBoundsException
        // when the screen holds fewer fragments.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** The row at position as shown (laid out, or bound off screen) by the list's adapter. */
    public static View row(View root, String id, int position) {
        RecyclerView list = list(root, id);
        // Scrolling first lets the list lay the row out if it can, and the short idle lets that
        // layout pass run.
        list.scrollToPosition(position);
        AppHost.idle(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // An off-screen row gets a fresh holder that the adapter binds but the list never
        // attaches, so its views carry whatever binding set on them.
        if (holder == null) {
            holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** Taps the row at position, or the view with childId inside it (or its nearest tappable parent). */
    public static void tapRow(View root, String id, int position, String childId) {
        View v = row(root, id, position);
        // With childId, the click goes to the nearest clickable view from that child upward,
        // because a row may put its listener on a container. The climb stops at the top view even
        // if nothing on the way is clickable.
        v = childId == null ? v : v.findViewById(v.getResources().getIdentifier(childId, "id", AppHost.PACKAGE));
        while (childId != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.idle(300);
    }

    /** Every item of a list as the app's adapter renders it (also those scrolled out of view). */
    public static List<String> rows(View root, String id) {
        RecyclerView list = list(root, id);
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets its own freshly bound holder, so scroll position and recycling never
            // hide an item. A row with no visible text comes out as "".
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(String.join(" | ", texts(holder.itemView, new ArrayList<>())));
        }
        return rows;
    }

    private static List<String> texts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden labels
        // inside a row never appear.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Texts are collected in pre-order. Empty text is skipped, but whitespace-only text is
        // added, trimmed, as an empty entry.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
