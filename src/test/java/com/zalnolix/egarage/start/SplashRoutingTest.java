/*
 * Checks which screen the splash screen starts at each stage of first-run setup and login,
 * launching it anew after every change and naming the activity it starts. The steps must stay in
 * this order, because each assertion relies on the preferences and the token saved before it. The
 * stub server comes from TestServer.fresh(), and it is what the login in the middle goes through.
 */
package com.zalnolix.egarage.start;

import static org.junit.Assert.assertEquals;

import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.CacheUtil;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** The rules of SplashActivity.goNextPage: first-run choice, guide, main, supplier chat. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Test
    public void splashRoutesByFirstRunStateAndSession() throws Exception {
        AppHost.install();
        StubServer server = TestServer.fresh();
        assertEquals("SelectCountryActivity", route());
        PrefsUtils.saveString("selectLanguageAndCountry", "select");
        assertEquals("GuideActivity", route());
        PrefsUtils.saveString("isFirst", "first");
        assertEquals("MainActivity", route());
        CacheUtil.put("userToken", server.login(10001));
        // A session alone still leads to main; the route changes only once the supplier flag below
        // is also saved.
        assertEquals("MainActivity", route());
        PrefsUtils.saveString("supplier", "1");
        assertEquals("SupplierChatActivity", route());
    }

    private static String route() {
        // Waits up to 20 for the next started activity and strips everything up to the last dot,
        // so ".activity.SplashActivity" gives "SplashActivity"; if nothing starts, next gives null
        // and this line throws, failing the test.
        return AppHost.next(AppHost.launch(".activity.SplashActivity"), 20).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
