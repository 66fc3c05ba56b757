/*
 * Walks a fresh install through its first screens with real touch events under native graphics, so
 * views get real sizes and positions. The walk goes from splash to the country choice, through the
 * guide by swiping, then main's tabs, SMS sign-in, logout through the settings dialog and a shop's
 * product. Each tap asserts that its target has a size, lies fully on screen and itself takes the
 * press, so hidden or covered controls fail the test. opened turns the intent a tap started into a
 * running screen and discards anything else started with it. Main runs under a controller so
 * pausing and resuming it can refresh it after sign-in and logout.
 */
package com.zalnolix.egarage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.view.SecurityCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.cache.CacheUtil;
import stubs.server.StubServer;

/**
 * The first screens on a phone of 360 by 740 dp, walked by touch from a fresh install: the first-run choice, the guide,
 * main's tabs, signing in by SMS, logging out through the settings' dialog, the home tab's part search, and a product of
 * the first shop in the shop list. Each control touched has a size, lies on the screen and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @Test
    public void firstScreensTakeTouches() throws Exception {
        StubServer server = TestServer.fresh();
        AppHost.install();
        // The splash's started intent is launched by hand to reach the country choice.
        Activity choice = AppHost.start(AppHost.next(AppHost.launch(".activity.SplashActivity"), 8));
        // Waits until the country list has loaded before confirming.
        TestServer.await(() -> AppHost.visibleText(choice).contains("Thailand"));
        Activity guide = opened(tap(choice, "tv_confirm"));
        // Two swipes reach the last guide page, where the start button is shown.
        for (int page = 0; page < 2; page++) {
            swipe(guide);
        }
        // Main is built through a controller, because the guide's start only records an intent
        // here and main must be resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppHost.next(tap(guide, "start"), 1)).setup();
        Activity main = controller.get();
        Ui.settle();
        tap(main, "labelTwo");
        tap(main, "labelThree");
        tap(opened(tap(main, "labelFour")), "tv_know");
        Activity phone = opened(tap(main, "login_prompt"));
        // The local part of the number, without the country prefix.
        Ui.type(phone, "et_phone", "812345678");
        tap(phone, "cb_agree");
        assertTrue(((CheckBox) Ui.view(phone, "cb_agree")).isChecked());
        GLConstant.VERIFY_CODE_SWITCH = false; // the code comes by SMS without the web page's human check
        Activity code = opened(tap(phone, "nextButton"));
        // Reads the code the stub server sent, using the prefix and number the code screen was
        // started with.
        String sent = server.lastSmsCode(code.getIntent().getStringExtra("prefix"), code.getIntent().getStringExtra("cellPhone"));
        SecurityCodeView input = Ui.view(code, "code_view");
        // One digit per box across the four boxes, so the sent code must have at least four
        // characters.
        for (int i = 0; i < 4; i++) {
            input.codeInputs[i].setText(sent.substring(i, i + 1));
        }
        // Waits until the code screen finishes, which happens once the entered code is accepted.
        TestServer.await(() -> {
            AppHost.idle(50);
            return code.isFinishing();
        });
        // Resuming main makes it reload and show the signed-in user.
        controller.pause().resume();
        Ui.settle();
        assertEquals("somchai", Ui.text(main, "user_name_view"));
        Activity set = opened(tap(main, "settings_entry"));
        tap(set, "textSecond");
        // The confirm button lives in the dialog's own window, so the tap targets that window's
        // view tree.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "textview_confirm");
        TestServer.await(() -> {
            AppHost.idle(50);
            return "".equals(CacheUtil.get("userToken"));
        });
        // Resuming main again makes it drop the signed-in state after logout.
        controller.pause().resume();
        tap(main, "labelOne");
        Ui.settle();
        assertEquals("SearchProductActivity", opened(tap(main, "layout_product")).getClass().getSimpleName());
        Activity shop = opened(tap(opened(tap(main, "topShopLayout")), "cl_container"));
        assertEquals("Parts Mall Official", Ui.text(shop, "shopNameText"));
        // Only the intent of the product tap is checked; the product screen is not started.
        assertEquals("GoodsDetailActivity", AppHost.next(tap(shop, "rl_main"), 1).getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    /** The screen that the touch opened, started and settled; what the app opened on its own with it is dropped. */
    private static Activity opened(Activity from) {
        // Takes the first intent from the tap, then pops any others so later calls don't pick them
        // up.
        Intent intent = AppHost.next(from, 5);
        while (shadowOf(from).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        Activity next = AppHost.start(intent);
        Ui.settle();
        return next;
    }

    /**
     * Returns the activity so taps and opened can be chained.
     */
    private static Activity tap(Activity a, String id) {
        tap(a.getWindow().getDecorView(), id);
        return a;
    }

    /** Touches the middle of the shown view with this id as a finger does: it must have a size, lie on the screen and take the touch. */
    private static void tap(View root, String id) {
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", AppHost.PACKAGE));
        assertNotNull(id + " is not on the screen", v);
        // Scrolls the view into sight first, so a control below the fold is still reachable.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolls to it, as a person would
        AppHost.idle(100);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Display size in pixels, the same unit getLocationOnScreen reports.
        Rect screen = new Rect(0, 0, root.getResources().getDisplayMetrics().widthPixels, root.getResources().getDisplayMetrics().heightPixels);
        assertTrue(id + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0 && v.isShown());
        assertTrue(id + " lies off the screen at " + at[0] + "," + at[1], screen.contains(new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight())));
        // Touches are dispatched to the window's root, so the centre is taken in window
        // coordinates. Example: a 200x60 view at (40, 100) is touched at (140, 130).
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Views inside a scrolling container show the press only after the tap timeout, so time
        // runs on before the pressed check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Only the view that received the DOWN is pressed, so this fails when an overlapping view
        // takes the touch.
        assertTrue(id + " is covered: another view took the touch", v.isPressed());
        // Lifting 250 ms after the DOWN stays within the default long-press timeout, so the touch
        // counts as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle(500);
    }

    /** Drags a finger from right to left across the screen's middle. */
    private static void swipe(Activity a) {
        View root = a.getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starts 20 px in from the right edge, halfway down.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() - 20f, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps toward 20 px from the left. Example: on a 1000 px root the moves run
            // 884, 788, … down to 20.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, root.getWidth() - 20f - i * (root.getWidth() - 40f) / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 20f, y, 0));
        // Lets the pager finish settling on the next page before the next swipe or tap.
        AppHost.idle(1000);
    }
}
