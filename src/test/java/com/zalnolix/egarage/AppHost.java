/*
 * Test helper for driving the app under Robolectric. install gives the package a signing
 * certificate. launch and start build an activity through its full lifecycle from an intent. next,
 * idle and click advance the main looper's clock while also waiting in real time for OkHttp calls,
 * so network replies arrive before the UI is read. visibleText walks the view tree to collect what
 * is on screen.
 */
package com.zalnolix.egarage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part for the app under Robolectric: a signing certificate, starting activities, reading screens. */
public final class AppHost {
    public static final String PACKAGE = "com.zalnolix.egarage";

    private AppHost() {
    }

    /** Every installed app gets a signing certificate; this one is a debug key's, not the release key. */
    public static void install() {
        Context context = RuntimeEnvironment.getApplication();
        // Edits the package record held by the shadow package manager, so reading this package's
        // signatures through the package manager returns this certificate.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(PACKAGE);
        info.signatures = new Signature[] {new Signature("3082019f30820108a00302010202044d2a1e0e300d06092a864886f70d01010505")};
    }

    public static Activity start(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    public static Activity launch(String activity) {
        // The argument is appended directly to PACKAGE, so it must begin with a dot, as in
        // ".SomeActivity".
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), PACKAGE + activity);
        return start(intent);
    }

    /** Lets the app's clock and network run until it starts another screen; null if it starts none. */
    public static Intent next(Activity activity, long seconds) {
        // Polls ten times per second of app time; for example, seconds 3 gives 30 rounds of 100
        // ms, each also waiting real time for network. peek leaves the intent queued, while get
        // removes it, so a returned intent is not reported again.
        for (int i = 0; i < seconds * 10; i++) {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
            idle(100);
        }
        // One last check after the final round.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Advances the app's clock by millis while replies on OkHttp's threads come in. */
    public static void idle(long millis) {
        try {
            // A short real pause first gives a request that was just queued time to start its
            // thread before the check below.
            Thread.sleep(15);
            // a call in flight runs on a thread OkHttp names after its URL; give it up to 2 s of real time
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("OkHttp http") && t.getState() == Thread.State.RUNNABLE); ) {
                // The wait ends as soon as no such thread is running, or after two seconds even if
                // one still is; either way the method continues without failing.
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure.
            throw new AssertionError(e);
        }
        // Only then are main-looper tasks due within millis run, so callbacks posted by the
        // replies run during this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(Activity activity, String idName) {
        // The view is looked up by id name. An unknown name makes getIdentifier return 0, no view
        // is found, and performClick throws NullPointerException.
        View view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", PACKAGE));
        view.performClick();
        // Idles 100 ms so the click's posted work, and any request it started, settle before the
        // next step.
        idle(100);
    }

    /** The text a person sees on the screen, one line per visible text view. */
    public static List<String> visibleText(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        // Skips whole hidden subtrees: a GONE or INVISIBLE parent leaves out all its children,
        // even those marked VISIBLE. Lines come out depth-first in tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The text is trimmed, so a text of only spaces adds an empty line.
            lines.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the activity class named by the intent's component; an intent without a
            // component throws NullPointerException here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
