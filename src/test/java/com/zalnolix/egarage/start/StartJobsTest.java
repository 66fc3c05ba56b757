package com.zalnolix.egarage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.AboutUsActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.alipush.AliPushReceiver;
import com.zalnolix.egarage.util.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import app.cache.CacheUtil;
import app.config.AppConfig;
import app.dialog2.TermsDialog;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** Start and onboarding, through the app's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        server = TestServer.fresh();
    }

    /** The ad counts down from 3 and goes on after 3 s; "skip" goes on at once, and only once. */
    @Test
    public void launchAdCountsDownThenGoesOnOrIsSkipped() throws Exception {
        Activity splash = adSplash();
        assertNull(AppHost.next(splash, 2));
        assertEquals("1", text(splash, "tv_jump"));
        assertEquals("MainActivity", name(AppHost.next(splash, 2)));
        splash = adSplash();
        AppHost.click(splash, "ll_jump");
        assertEquals("MainActivity", name(AppHost.next(splash, 0)));
        assertNull(AppHost.next(splash, 6));
    }

    /** Tapping the ad opens main with the ad's page. */
    @Test
    public void tappingLaunchAdOpensItsPage() throws Exception {
        Activity splash = adSplash();
        AppHost.click(splash, "iv_mainAD");
        Intent main = AppHost.next(splash, 0);
        assertEquals("Brake week", main.getStringExtra("advName"));
        assertEquals(server.url() + "/h5/brake-week", opened(AppHost.start(main), "ActiveWebActivity").getStringExtra("activity_url"));
    }

    /** A fresh install asks for country and language, keeps the choice, then shows the guide. */
    @Test
    public void firstRunChoosesCountryAndLanguage() {
        Activity choice = AppHost.start(AppHost.next(AppHost.launch(".activity.SplashActivity"), 8));
        TestServer.await(() -> AppHost.visibleText(choice).contains("Thailand"));
        AppHost.click(choice, "ll_country");
        pick("lv_country", "South Korea");
        AppHost.click(choice, "ll_language");
        pick("listview", "English");
        assertTrue(AppHost.visibleText(choice).containsAll(List.of("South Korea", "English")));
        AppHost.click(choice, "tv_confirm");
        assertEquals("GuideActivity", name(AppHost.next(choice, 1)));
        assertEquals("KR", PrefsUtils.getLanguageOrDefault(choice, "countryCode"));
        assertEquals("en", PrefsUtils.getLanguageOrEnglish(choice, "language"));
        assertEquals("1002", PrefsUtils.getString("countryId", null));
    }

    /** The guide's last page leads to main, and later launches go straight to main. */
    @Test
    public void guideLeadsToMainOnce() {
        PrefsUtils.saveString("selectLanguageAndCountry", "select");
        Activity guide = AppHost.start(AppHost.next(AppHost.launch(".activity.SplashActivity"), 8));
        ViewPager pager = guide.findViewById(id("pager"));
        assertEquals(View.GONE, view(guide, "start").getVisibility());
        pager.setCurrentItem(2);
        AppHost.idle(500);
        AppHost.click(guide, "start");
        assertEquals("MainActivity", name(AppHost.next(guide, 1)));
        assertEquals("MainActivity", name(AppHost.next(AppHost.launch(".activity.SplashActivity"), 8)));
    }

    /** The Mine tab's coach mark shows on the first visit; "Got it" closes it for good. */
    @Test
    public void coachMarkShowsOnceUntilGotIt() {
        Activity main = AppHost.launch(".activity.MainActivity");
        AppHost.click(main, "labelFour");
        Activity tip = AppHost.start(opened(main, "GuideMineActivity"));
        AppHost.click(tip, "tv_know");
        assertTrue(tip.isFinishing());
        main = AppHost.launch(".activity.MainActivity");
        AppHost.click(main, "labelFour");
        assertNull(opened(main, "Guide"));
    }

    /** After login a screen asks for the terms; agreed once, the next login doesn't ask again. */
    @Test
    public void termsAgreedOnceAreNotAskedAgain() {
        Dialog terms = termsAfterLogin();
        assertNotNull(withText(terms.getWindow().getDecorView(), "< Terms and Conditions >"));
        assertNotNull(withText(terms.getWindow().getDecorView(), "< Privacy Policy >"));
        click(terms, "tv_log_agree_all");
        click(ShadowDialog.getLatestDialog(), "tv_ok");
        TestServer.await(() -> server.state().has("consents") && server.state().getAsJsonArray("consents").size() == 2);
        for (JsonElement c : server.state().getAsJsonArray("consents")) {
            assertEquals(10001, c.getAsJsonObject().get("userId").getAsLong());
        }
        CacheUtil.put("userToken", "");
        assertSame(terms, termsAfterLogin());
    }

    /** Cancel on the agreement's confirmation registers the device for push, and the session stays. */
    @Test
    public void termsDeclinedRegistersTheDevice() throws Exception {
        click(termsAfterLogin(), "tv_log_agree_all");
        click(ShadowDialog.getLatestDialog(), "cancel");
        TestServer.await(() -> server.state().has("devices"));
        assertEquals(10001, server.state().getAsJsonArray("devices").get(0).getAsJsonObject().get("userId").getAsLong());
        assertEquals("200", ServiceProvider.getApiService().getStoreProfile().execute().body().getCode());
    }

    /** A shake opens the network switcher; another within 2 s doesn't, a later one does again. */
    @Test
    public void shakeOpensNetworkSwitcher() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 20, 0}).build();
        Activity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        sensors.sendSensorEventToListeners(shake);
        assertEquals("ChangeNetActivity", name(AppHost.next(screen, 0)));
        sensors.sendSensorEventToListeners(shake);
        assertNull(AppHost.next(screen, 0));
        Thread.sleep(2100);
        sensors.sendSensorEventToListeners(shake);
        assertEquals("ChangeNetActivity", name(AppHost.next(screen, 0)));
    }

    /** A promotion push pops the unread promotion up over the screen; close shuts it. */
    @Test
    public void promotionPushPopsUpUnreadPromotion() {
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        new AliPushReceiver().onNotification(screen.get(), "Brake week", "", Map.of("businessType", "ADVERTISEMENT_NOTICE"));
        screen.pause().resume();
        Activity adv = AppHost.start(opened(screen.get(), "PushAdvActivity"));
        assertTrue(AppHost.visibleText(adv).contains("Service kit for Toyota Vios: oil, oil filter and air filter"));
        AppHost.click(adv, "ll_close");
        assertTrue(adv.isFinishing());
    }

    /** A notice from the message centre opens its product; an unknown one shows the server's message; with no answer the screen closes. */
    @Test
    public void noticeOpensItsProduct() {
        Activity adv = AppHost.start(notice(1));
        TestServer.await(() -> AppHost.visibleText(adv).contains("Brake week: 10% off Brembo brake pads"));
        AppHost.click(adv, "ll_skip");
        assertEquals("3003", AppHost.next(adv, 1).getStringExtra("skuOrgId"));
        Activity unknown = AppHost.start(notice(99));
        TestServer.await(unknown::isFinishing);
        assertEquals("ads 99 not found", ShadowToast.getTextOfLatestToast());
        server.stop();
        Activity unanswered = AppHost.start(notice(1));
        TestServer.await(unanswered::isFinishing);
    }

    /** A newer forced version (update push) shows the reminder; its button opens the store page. */
    @Test
    public void forcedUpdateRemindsAndOpensStore() {
        server.setConfig("forceUpdateVersion", "1.1.0");
        Activity screen = updatePush(Robolectric.buildActivity(AboutUsActivity.class).setup());
        click(ShadowDialog.getLatestDialog(), "yesTextView");
        assertTrue(opened(screen, "ActiveWebActivity").getStringExtra("activity_url").endsWith("/store/apps/details?id=" + AppHost.PACKAGE));
    }

    /** "later" on the optional update keeps quiet about that version, not about a newer one. */
    @Test
    public void optionalUpdateLaterWaitsForNewerVersion() {
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        server.setConfig("optionalUpdateVersion", "1.1.0");
        updatePush(screen);
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate, "laterTextView");
        updatePush(screen);
        assertEquals(rate, ShadowDialog.getLatestDialog());
        server.setConfig("optionalUpdateVersion", "1.2.0");
        updatePush(screen);
        assertTrue(rate != ShadowDialog.getLatestDialog() && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A link opens the app past the first-run choice, on the linked screen, also with more parameters after the type (the cart's asks a logged-out user to log in, and shows a logged-in one the cart tab from a cold start). */
    @Test
    public void linksOpenTheirScreens() {
        assertEquals("3003", linked("eggrepair://app?skuOrgId=3003", "GoodsDetailActivity").getStringExtra("skuOrgId"));
        assertNotNull(linked("eggrepair://app?type=2", "LoginWordActivity"));
        assertNotNull(linked("eggrepair://app?type=2&from=mail", "LoginWordActivity"));
        assertNotNull(linked("partner://authorize", "AuthorActivity"));
        CacheUtil.put("userToken", server.login(10001));
        MainActivity main = (MainActivity) AppHost.start(AppHost.next(AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("eggrepair://app?type=2"))
                .setClassName(RuntimeEnvironment.getApplication(), AppHost.PACKAGE + ".activity.SplashActivity")), 1));
        assertEquals(2, main.mainScreen.getCurrentFragment());
    }

    /** Splash of a later launch (an earlier one fetched the config) whose ad image is on the server, once the ad shows. */
    private Activity adSplash() throws Exception {
        PrefsUtils.saveString("isFirst", "first");
        AppConfig.imageHeadUrl = ServiceProvider.getApiService().getConfig().execute().body().getData().getOssimageUrl();
        HttpURLConnection put = (HttpURLConnection) new URL(AppConfig.imageHeadUrl + "start/brake-week.jpg").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(PNG);
        assertEquals(200, put.getResponseCode());
        Activity splash = AppHost.launch(".activity.SplashActivity");
        TestServer.await(() -> "3".equals(text(splash, "tv_jump")));
        return splash;
    }

    /** A screen the user logs in from and returns to (the login sets the token); the last terms dialog shown. */
    private Dialog termsAfterLogin() {
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        CacheUtil.put("userToken", server.login(10001));
        screen.pause().resume();
        TestServer.await(() -> !screen.get().loadingDialog.isShowing());
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = d instanceof TermsDialog ? d : last;
        }
        return last;
    }

    /** An APPLICATION_UPDATE push while the screen is shown, then the screen resumed and the config read. */
    private static Activity updatePush(ActivityController<? extends Activity> screen) {
        new AliPushReceiver().onNotification(screen.get(), "Update", "", Map.of("businessType", "APPLICATION_UPDATE"));
        screen.pause().resume();
        TestServer.await(() -> MMKVUtils.getString("APPLICATION_UPDATE") == null);
        return screen.get();
    }

    /** The screen a link opens: Splash hands it to main, which opens the screen. */
    private static Intent linked(String link, String screen) {
        Activity splash = AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(RuntimeEnvironment.getApplication(), AppHost.PACKAGE + ".activity.SplashActivity"));
        Intent main = AppHost.next(splash, 1);
        assertEquals("MainActivity", name(main));
        return opened(AppHost.start(main), screen);
    }

    private static Intent notice(long id) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), AppHost.PACKAGE + ".activity.PushAdvActivity").putExtra("bulletinId", id);
    }

    /** The first screen the app starts whose class name starts with that, within 6 s; null if none. */
    private static Intent opened(Activity from, String screen) {
        for (Intent next; (next = AppHost.next(from, 6)) != null; ) {
            if (next.getComponent() != null && name(next).startsWith(screen)) {
                return next;
            }
        }
        return null;
    }

    /** Taps the row showing that text in the open dialog's list with this id (as its adapter renders it, shown or not). */
    private static void pick(String listId, String row) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(id(listId));
        for (int i = 0; i < list.getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (withText(item, row) != null) {
                list.performItemClick(item, i, list.getItemIdAtPosition(i));
                AppHost.idle(100);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static void click(Dialog dialog, String idName) {
        dialog.findViewById(id(idName)).performClick();
        AppHost.idle(500);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String name(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", AppHost.PACKAGE);
    }

    private static View view(Activity activity, String idName) {
        return activity.findViewById(id(idName));
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
