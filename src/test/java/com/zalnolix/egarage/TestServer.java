/*
 * Keeps one stub server for the whole test run. fresh() replaces it with one holding new state on
 * the same port and points the app's network domain and root URL at it, while await() pumps the
 * main looper until a condition holds.
 */
package com.zalnolix.egarage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** The backend replacement on a loopback port, as the app's network_domain setting names it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /** A server with fresh state, on the same port for the whole run (the app keeps its root URL). */
    public static StubServer fresh() throws IOException {
        // screens of earlier tests stay on the event bus and would react to this test's events: a fresh bus leaves them behind
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the static field set to null, the next EventBus.getDefault() call builds a new
            // bus.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The first call passes 0; later calls reuse the old server's port, and the old server is
        // stopped before the new one starts on that port.
        int port = server == null ? 0 : server.port();
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(port);
        PrefsUtils.saveNetworkDomain("network_domain", server.url());
        AppConfig.rootUrl = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    public static void await(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, checked between 20 ms sleeps; a timeout or an
        // interruption fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the main thread queued while the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
