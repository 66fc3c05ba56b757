/*
 * Runs the app as a user would meet it and prints each screen's visible text. start() gets a fresh
 * stub server and install, launches Splash and lets follow() chase each activity a screen starts
 * by itself. On a fresh install it confirms the country screen and taps start on the guide, then
 * launches Splash a second time to show a returning start.
 */
package com.zalnolix.egarage;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The app's start under Robolectric, its host here (README: Start): the stub server on a loopback
 * port, a fresh install launched through Splash and the first-run choice, then launched again.
 * Prints the visible text of each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.fresh();
        AppHost.install();
        System.out.println("stub server at " + server.url());
        System.out.println("-- fresh install --");
        Activity screen = follow(AppHost.launch(".activity.SplashActivity"));
        if (screen.getClass().getSimpleName().equals("SelectCountryActivity")) {
            screen = clickAndFollow(screen, "tv_confirm");
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                clickAndFollow(screen, "start");
            }
        }
        System.out.println("-- launched again --");
        follow(AppHost.launch(".activity.SplashActivity"));
    }

    /** Shows the screen, then each screen it goes on to by itself; returns the last one. */
    private static Activity follow(Activity screen) {
        while (true) {
            Intent next = AppHost.next(screen, 8);
            show(screen);
            if (next == null) {
                return screen;
            }
            // An intent with no component, such as one naming only an action and a URI, cannot be
            // started as a screen here, so its action and data are printed and the walk stops.
            if (next.getComponent() == null) {
                System.out.println("  (opens " + next.getAction() + " " + next.getData() + ")");
                return screen;
            }
            screen = AppHost.start(next);
        }
    }

    private static Activity clickAndFollow(Activity screen, String idName) {
        System.out.println("  (taps " + idName + ")");
        AppHost.click(screen, idName);
        Intent next = AppHost.next(screen, 8);
        // If the tap started nothing, the same screen is returned, so start() can test its class
        // again.
        return next == null ? screen : follow(AppHost.start(next));
    }

    private static void show(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + (screen.isFinishing() ? ", finished" : "") + "]");
        List<String> lines = AppHost.visibleText(screen);
        // At most 40 lines are printed; with 55 lines the first 40 show, followed by a note of 15
        // more.
        for (String line : lines.subList(0, Math.min(lines.size(), 40))) {
            System.out.println("  " + line);
        }
        if (lines.size() > 40) {
            System.out.println("  … " + (lines.size() - 40) + " more lines");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
