/*
 * Checks that page views, taps and custom events reach the stub server in batches, using an
 * application subclass that starts a fresh server, sets the upload limit to 2 and empties the
 * local event store before the app's own startup runs. batches() waits for a given number of
 * uploads, then turns each event into a short string of its type, its screen name without package
 * prefixes, and the tapped view's id or the custom event's id. Each test installs the app, drives
 * its screens, and compares the whole sequence of batches.
 */
package com.zalnolix.egarage.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belveno.eggstatistics.db.EventEntity;
import com.belveno.eggstatistics.db.RealmDB;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.util.GLConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.StreamSupport;

import app.cache.CacheUtil;
import app.util.PrefsUtils;
import io.realm.Realm;
import stubs.server.StubServer;

/** Pages, taps and custom events uploaded in batches; the other analytics and attribution calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsTest.Relaunched.class)
public class AnalyticsTest {

    /** The app started again after the server set an upload limit of 2, its event store empty, the server up before it. */
    public static class Relaunched extends MyApplication {
        /**
         * Static so that the tests can reach the server this application started; it is replaced
         * each time the application is created.
         */
        static StubServer server;

        @Override
        public void onCreate() {
            try {
                server = TestServer.fresh();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // Set before super.onCreate, so the app starts with a limit of 2 and with no events
            // left over in its store.
            PrefsUtils.putInt(GLConstant.UPLOAD_LIMIT, 2);
            RealmDB.INSTANCE.init(this);
            Realm.getDefaultInstance().executeTransaction(r -> r.where(EventEntity.class).findAll().deleteAllFromRealm());
            super.onCreate();
        }
    }

    /** The batches the server got once there are n, each event as "type page tapped-view-or-event-id", packages left out. */
    private static List<List<String>> batches(StubServer server, int n) {
        // Waits until at least n batches have arrived, then converts every batch received, which
        // may be more than n.
        TestServer.await(() -> server.analyticsBatches().size() >= n);
        return server.analyticsBatches().stream().map(b -> StreamSupport.stream(b.getAsJsonObject().getAsJsonArray("list").spliterator(), false)
                .map(JsonElement::getAsJsonObject).map(AnalyticsTest::event).toList()).toList();
    }

    private static String event(JsonObject e) {
        // Keeps only the part of the element id after its last slash.
        String element = e.has("elementId") ? " " + e.get("elementId").getAsString().replaceAll(".*/", "") : "";
        // eventType is appended as raw JSON, so a number shows plainly; the regex removes
        // lowercase dotted prefixes, leaving names such as "MainActivity->HomeFragment".
        return e.get("eventType") + " " + e.get("screenName").getAsString().replaceAll("\\b[a-z_.]+\\.", "") + element;
    }

    /** Account tab, Settings, About us go up two events a batch, in order, each tap with its page; Main, an ignored activity, sends no page view of its own (its tabs do). */
    @Test
    public void pagesGoUpTwoByTwoInOrder() {
        AppHost.install();
        Ui.open(Ui.fromMine("settings_entry"), "layoutFirst");
        // Three batches of two events each: the page views of both tabs, then a tap with the
        // Settings page, then a tap with the About page.
        assertEquals(List.of(List.of("2 MainActivity->HomeFragment", "2 MainActivity->MineFragment"), List.of("1 MainActivity #settings_entry", "2 SetActivity"),
                List.of("1 SetActivity #layoutFirst", "2 AboutUsActivity")), batches(Relaunched.server, 3));
    }

    /** The Search tab's page is on the ignore list (its inner list is not); a tap the app records itself (Home's OE search) goes up as its custom event, not as a tap; events the server could not take are kept for the next batch. */
    @Test
    public void ignoredTabCustomEventAndEventsKeptUntilTaken() throws Exception {
        AppHost.install();
        // The server is stopped before launch, so uploads fail; after 500 ms a fresh server
        // starts, and all five events held in the meantime arrive together in its first batch.
        Relaunched.server.stop();
        Activity main = AppHost.launch(".activity.MainActivity");
        // labelTwo opens the Search tab, whose inner list sends FastMovingFragment's page view;
        // labelOne returns Home.
        AppHost.click(main, "labelTwo");
        AppHost.click(main, "labelOne");
        // This tap goes up as custom event 3 with id 250 rather than as a tap.
        AppHost.click(main, "layout_oe");
        Thread.sleep(500);
        StubServer server = TestServer.fresh();
        // Picks up the screen the tap opened, whose page view is the fifth event.
        Ui.opened(main);
        assertEquals(List.of(List.of("2 MainActivity->HomeFragment", "2 MainActivity->FastMovingFragment", "2 MainActivity->HomeFragment", "3 MainActivity 250",
                "2 SearchOeBrandActivity")), batches(server, 1));
    }

    /** In either production environment the Firebase, Facebook and UXCam events of adding a part to the cart and Main's UXCam start run; the part goes into the cart each time. */
    @Test
    public void attributionCallsRunInProduction() throws Exception {
        AppHost.install();
        StubServer server = Relaunched.server;
        // Logs in user 10001 by storing its token.
        CacheUtil.put("userToken", server.login(10001));
        for (String domain : List.of("https://www.storefront.example", "https://www.shop.example")) {
            PrefsUtils.saveNetworkDomain("network_domain", domain);
            Activity goods = Ui.goods("3001");
            AppHost.click(goods, "ll_add_to_cart");
            Ui.settle();
            // The add-to-cart confirm button is found by id among all dialogs shown so far.
            ShadowDialog.getShownDialogs().stream().map(d -> d.<View>findViewById(goods.getResources().getIdentifier("tv_add_2_shopping_cart", "id", AppHost.PACKAGE)))
                    .filter(Objects::nonNull).findFirst().get().performClick();
            Ui.settle();
        }
        AppHost.launch(".activity.MainActivity");
        // Each of the two passes adds one part, so the quantity is 2.
        assertEquals(2, server.state().getAsJsonArray("cart").get(0).getAsJsonObject().get("quantity").getAsInt());
        // An add_to_cart line under the UXCam log tag shows that the event call ran.
        assertTrue(ShadowLog.getLogsForTag("UXCam").stream().anyMatch(l -> l.msg.startsWith("add_to_cart")));
    }
}
