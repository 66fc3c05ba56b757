/*
 * Robolectric tests that drive the account-side screens through the Ui and AppHost helpers and
 * check rendered row text, started intents, toasts, dialogs and the JSON state of the StubServer.
 * Each test starts with Ui.loggedIn, optionally with another user id such as 10005, which returns
 * the server whose state() is read after UI actions. Screens are reached through Ui.fromMine or
 * Ui.open with a view id name. The next screen comes from Ui.opened, and a started intent from
 * AppHost.next. Some tests change process-wide state, such as the security manager, the static
 * GLConstant currency fields and the cached userToken, and put the first two back in finally
 * blocks so later tests see the original values.
 */
package com.zalnolix.egarage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.util.GLConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.cache.CacheUtil;
import app.dialog2.MessageDialog2;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** Bills, favourites, history, language, country, settings, salesperson, feedback, notices, promotions, push, refer a friend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The credit summary per shop, the shop's bills invoiced and not yet invoiced, past bills by month and one month's bills (a paid one marked paid). */
    @Test
    public void creditBillsByShopAndMonth() throws Exception {
        // The credit figures below belong to user 10005: the shop row's purchase credit is total
        // minus used, 50,000 - 1,850 = 48,150, and the summary row follows the same rule with
        // 70,000 - 1,850 = 68,150.
        Ui.loggedIn(10005);
        Activity bills = Ui.fromMine("credit_layout");
        // A null list id reads the root's list, and each row comes back as its visible texts
        // joined by " | ". The summary row is only matched with startsWith, so text after the used
        // amount is allowed.
        List<String> shops = Ui.rows(Ui.root(bills), null);
        assertTrue(shops.get(0), shops.get(0).startsWith("Purchase credit (฿) | 68,150 | Total credit (฿) | 70,000 | Used (฿) | 1,850"));
        assertEquals("Parts Mall Official | Credit term: 30 days | Purchase credit (฿) | 48,150 | Total credit (฿) | 50,000 | Used (฿) | 1,850", shops.get(2));
        // Taps the root_layout child of row 2, the Parts Mall Official row, which starts that
        // shop's bill screen.
        Ui.tapRow(Ui.root(bills), null, 2, "root_layout");
        Activity shop = Ui.opened(bills);
        // Page 0 holds the shop's invoiced bills and page 1 those not yet invoiced. The May bill
        // SO700021 is the only one carrying "Paid" and a due date.
        assertEquals("01/05/2024 | Paid | SO700021 | 31/05/2024 | Amount(฿) | 770", Ui.rows(Ui.page(shop, 0), null).get(1));
        assertEquals("01/06/2024 | SO700022 | Amount(฿) | 1,850", Ui.rows(Ui.page(shop, 1), null).get(1));
        Activity history = Ui.open(shop, "ll_right");
        // The history list starts with an empty row and a year header, so the May and June bills
        // sit at indexes 2 and 3.
        assertEquals(List.of("", "2024", "Bill for May 2024 | 2024-5 | ฿ 770", "Bill for Jun 2024 | 2024-6 | ฿ 1,850"), Ui.rows(Ui.root(history), null));
        Ui.tapRow(Ui.root(history), null, 3, "itemLayout");
        Activity month = Ui.opened(history);
        // June's total equals its single order, SO700022 at 1,850, so the "This month" line must
        // match it exactly.
        assertEquals(List.of("This month(฿) | 1,850", "01/06/2024 | SO700022 | 01/07/2024 | Order amount(฿) | 1,850"), Ui.rows(Ui.root(month), null));
        // The same history screen is tapped again, and Ui.opened then returns the newest screen it
        // started, the May bill.
        Ui.tapRow(Ui.root(history), null, 2, "itemLayout");
        assertEquals("01/05/2024 | Paid | SO700021 | 31/05/2024 | Order amount(฿) | 770", Ui.rows(Ui.root(Ui.opened(history)), null).get(1));
    }

    /** A favourite added on a product shows first in the products tab; the fast-moving and category tabs list theirs, and a category opens its products. */
    @Test
    public void favouriteAddedOnProductShows() throws Exception {
        Ui.loggedIn();
        // Adds product 3002 to the favourites through its heart. The settle lets the request reach
        // the server before the favourites list is loaded.
        AppHost.click(Ui.goods("3002"), "ll_collect");
        Ui.settle();
        Activity favourites = Ui.fromMine("favorites_entry");
        // Product rows carry more fields after the name, so only the text before the first " |" is
        // compared; a row without " |" would make substring throw.
        assertEquals(List.of("Air Filter Element", "Oil Filter", "Front Brake Pad Set"), Ui.rows(Ui.page(favourites, 0), null).stream().map(r -> r.substring(0, r.indexOf(" |"))).toList());
        assertEquals(List.of("Engine Oil", "Spark Plugs"), Ui.rows(Ui.page(favourites, 1), null));
        assertEquals(List.of("Brake Pads", "Oil Filter"), Ui.rows(Ui.page(favourites, 2), null));
        Ui.tapRow(Ui.page(favourites, 2), null, 0, "fast_moving_layout");
        // The first fast-moving row must start a screen whose intent carries category id 211.
        assertEquals("211", AppHost.next(favourites, 3).getStringExtra("categoryId"));
    }

    /** Viewed goods appear in the browsing history, newest first; a row opens the product. */
    @Test
    public void browsingHistoryNewestFirst() throws Exception {
        Ui.loggedIn();
        // Viewing product 3003 here must put it at the head of the history, ahead of the goods the
        // server already holds.
        Ui.goods("3003");
        Activity history = Ui.fromMine("browsing_history_entry");
        // Rows are cut at the first " |" to compare names only. Front Brake Pad Set leads because
        // it was viewed last.
        assertEquals(List.of("Front Brake Pad Set", "Iridium Spark Plug", "Air Filter Element"), Ui.rows(Ui.root(history), "swipe_target").stream().map(r -> r.substring(0, r.indexOf(" |"))).toList());
        // A null child id taps the row itself; the product screen it starts must carry skuOrgId
        // 3003.
        Ui.tapRow(Ui.root(history), "swipe_target", 0, null);
        assertEquals("3003", AppHost.next(history, 3).getStringExtra("skuOrgId"));
    }

    /** Choosing a language saves it (and the price identity) and restarts into the main screen in that locale; the server then hears the new language. The app ends its process there: the exit is caught. */
    @Test
    public void languageSwitchRestartsInTheChosenLanguage() throws Exception {
        Ui.loggedIn();
        Activity language = Ui.open(Ui.fromMine("settings_entry"), "layoutSeventh");
        assertEquals(List.of("ไทย", "English"), Ui.rows(Ui.root(language), null));
        // English is ticked before the switch: Thai's tick is GONE and English's is VISIBLE.
        assertEquals(List.of(View.GONE, View.VISIBLE), checks(language));
        SecurityManager before = System.getSecurityManager();
        // The app calls System.exit after switching language. This manager turns that call into a
        // SecurityException carrying the status, and its empty checkPermission lets every other
        // check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        // exit stays null if no exit happens, so the assert on "exit 0" fails in that case.
        String exit = null;
        try {
            Ui.tapRow(Ui.root(language), null, 0, null);
            Ui.settle();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally, so the throwing manager never outlives this test, even when the
            // tap fails.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        assertTrue(language.isFinishing());
        assertEquals("th", PrefsUtils.getLanguageOrEnglish(language, "language"));
        // The switch also stores the price identity "Workshop" under selectIdentity.
        assertEquals("Workshop", PrefsUtils.getString("selectIdentity", null));
        Intent restart = AppHost.next(language, 1);
        // Equality on the flags means the restart intent carries exactly NEW_TASK and CLEAR_TASK
        // and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Starting the restart intent must give an activity whose first configured locale is Thai.
        assertEquals("th", AppHost.start(restart).getResources().getConfiguration().getLocales().get(0).getLanguage());
        // After the restart the tick has moved to row 0, Thai.
        assertEquals(List.of(View.VISIBLE, View.GONE), checks(Ui.open(Ui.fromMine("settings_entry"), "layoutSeventh")));
    }

    /**
     * Returns the visibility of the image_select tick in rows 0 and 1 of the language list. A row
     * without that view throws a NullPointerException.
     */
    private static List<Integer> checks(Activity language) {
        return List.of(0, 1).stream().map(i -> Ui.row(Ui.root(language), null, i).findViewById(R.id.image_select).getVisibility()).toList();
    }

    /** Changing the country asks first (the current one does nothing), logs out, saves the country, its language and currency and reloads the main screen. */
    @Test
    public void countryChangeSwitchesCountryAndLanguage() throws Exception {
        Ui.loggedIn();
        // Changing the country rewrites these static currency fields, which live for the whole
        // test JVM, so they are saved here and put back in finally.
        String symbol = GLConstant.CURRENCY_SYMBOL, currency = GLConstant.CURRENCY, precision = GLConstant.CURRENCY_PRECISION;
        try {
            Activity country = Ui.open(Ui.fromMine("settings_entry"), "layoutThird");
            ListView list = Ui.view(country, "list_view_00f9");
            assertEquals(2, list.getCount());
            // Row 0 is the current country; tapping it must open no MessageDialog2 confirmation.
            shadowOf(list).performItemClick(0);
            assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog2);
            shadowOf(list).performItemClick(1);
            // Row 1 asks first, and only confirming applies the change.
            Ui.confirm("textview_confirm");
            assertEquals(MainActivity.class.getName(), AppHost.next(country, 3).getComponent().getClassName());
            // Country code, country id, language and currency symbol are compared as one string,
            // so any single wrong value shows up in the message.
            assertEquals("KR 1002 ko ₩", PrefsUtils.getLanguageOrDefault(country, "countryCode") + " " + PrefsUtils.getString("countryId", null) + " "
                    + PrefsUtils.getLanguageOrEnglish(country, "language") + " " + GLConstant.CURRENCY_SYMBOL);
            // The logout leaves the cached token as an empty string.
            assertEquals("", CacheUtil.get("userToken"));
        } finally {
            GLConstant.CURRENCY_SYMBOL = symbol;
            GLConstant.CURRENCY = currency;
            GLConstant.CURRENCY_PRECISION = precision;
        }
    }

    /** Clearing the cache asks first; the push switch is kept; About shows the version; the terms list opens a term. */
    @Test
    public void settingsCachePushAboutTerms() throws Exception {
        Ui.loggedIn();
        Activity set = Ui.fromMine("settings_entry");
        // Clearing the cache asks first; after tv_ok the size shown becomes "0.00B".
        AppHost.click(set, "layoutSecond");
        Ui.confirm("tv_ok");
        assertEquals("0.00B", Ui.text(set, "textFirst"));
        // Switching the push toggle off and reopening settings shows it still off, so the choice
        // is stored rather than kept on the screen.
        Ui.view(set, "toggleButton").performClick();
        Activity again = Ui.fromMine("settings_entry");
        assertFalse(((CompoundButton) Ui.view(again, "toggleButton")).isChecked());
        // Switching it back on is checked on a third, freshly opened settings screen.
        Ui.view(again, "toggleButton").performClick();
        assertTrue(((CompoundButton) Ui.view(Ui.fromMine("settings_entry"), "toggleButton")).isChecked());
        // The About screen's visible text is exactly the title and the version.
        assertEquals("[About, 1.0.0]", AppHost.visibleText(Ui.open(again, "layoutFirst")).toString());
        Activity terms = Ui.fromMine("terms_layout");
        assertEquals(List.of("Terms and Conditions", "Privacy Policy"), Ui.rows(Ui.root(terms), null));
        Ui.tapRow(Ui.root(terms), null, 0, "item_terms_root");
        Activity page = Ui.opened(terms);
        assertEquals("[Terms and Conditions, Terms of Use]", AppHost.visibleText(page).toString());
        // The terms page loads its text in a WebView; only the end of the URL is compared because
        // the server's host and port vary.
        assertTrue(shadowOf((WebView) Ui.view(page, "wv_terms_conditions")).getLastLoadedUrl().endsWith("/h5/terms/1"));
    }

    /** Log out from settings asks first: cancel keeps the session, confirming ends it on the server too. */
    @Test
    public void logoutAsksFirst() throws Exception {
        StubServer server = Ui.loggedIn();
        // The token is kept so the same session can be replayed against the server after logout.
        String token = CacheUtil.get("userToken");
        Activity set = Ui.fromMine("settings_entry");
        AppHost.click(set, "textSecond");
        // Cancelling must leave the cached token unchanged.
        Ui.confirm("textview_cancel");
        assertEquals(token, CacheUtil.get("userToken"));
        // Lets 1000 ms pass before textSecond is tapped again.
        AppHost.idle(1000);
        AppHost.click(set, "textSecond");
        Ui.confirm("textview_confirm");
        // Confirming clears the token locally and finishes settings.
        assertEquals("", CacheUtil.get("userToken"));
        assertTrue(set.isFinishing());
        // Putting the old token back and calling the API shows the server ended the session: it
        // answers 401 instead of the address list.
        CacheUtil.put("userToken", token);
        assertEquals("401", ServiceProvider.getApiService().getAddressList().execute().body().getCode());
    }

    /** My salesperson, called from the row; a user with none sees the empty page. */
    @Test
    public void mySalesperson() throws Exception {
        Ui.loggedIn();
        Activity sales = Ui.fromMine("my_sales_entry");
        // The only row is the salesperson's name and phone number. The double space after "Tel:"
        // is part of the rendered text.
        assertEquals(List.of("Anan Srisuk | Tel:  +66 81 111 2222"), Ui.rows(Ui.root(sales), null));
        Ui.tapRow(Ui.root(sales), null, 0, null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts a tel: intent with the number as shown, spaces kept.
        assertEquals("tel:+66 81 111 2222", AppHost.next(sales, 1).getData().toString());
        // User 10005 has no salesperson, so the empty view shows and the list is hidden.
        Ui.loggedIn(10005);
        Activity none = Ui.fromMine("my_sales_entry");
        assertEquals(View.VISIBLE, Ui.view(none, "empty_list").getVisibility());
        assertEquals(View.GONE, Ui.list(Ui.root(none), null).getVisibility());
    }

    /** Feedback with text and a contact is stored; empty text, no contact or a bad e-mail is refused without sending. */
    @Test
    public void feedbackStoredOnlyWhenComplete() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity feedback = Ui.open(Ui.fromMine("settings_entry"), "layoutFourth");
        // Each case is the title, content and contact text, then the expected toast. The first
        // three are refused because the title is empty, the contact details are missing, or
        // "somchai" in contact_edit is not an e-mail address. Only the last is sent.
        String[][] cases = {{"", "812345678", "", "Report failed"}, {"Wrong fitment shown", "", "", "Please check the contact details"},
                {"Wrong fitment shown", "", "somchai", "Invalid email address"}, {"Wrong fitment shown", "812345678", "", "Report sent"}};
        for (String[] c : cases) {
            // Checked before every case, so none of the refused cases may store anything. The loop
            // ends after the successful case, so the check never runs after it.
            assertFalse(server.state().has("feedback"));
            Ui.type(feedback, "title_edit", c[0]);
            Ui.type(feedback, "content_edit", c[1]);
            Ui.type(feedback, "contact_edit", c[2]);
            AppHost.click(feedback, "submit_button_0728");
            Ui.settle();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Only a successful send finishes the feedback screen.
        assertTrue(feedback.isFinishing());
        JsonObject stored = server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The title becomes report and the content_edit text becomes contactInfo. The user id
        // 10001 is the default logged-in user; get("userId") is printed without quotes only if it
        // is a JSON number.
        assertEquals("Wrong fitment shown 812345678 10001", stored.get("report").getAsString() + " " + stored.get("contactInfo").getAsString() + " " + stored.get("userId"));
    }

    /**
     * For each row of the swipe_target list, reports whether the image with id tip was created
     * from the drawable resource mark, that is, whether the row shows the unread sign. A row whose
     * image has no drawable fails.
     */
    private static List<Boolean> unread(Activity notices, int tip, int mark) {
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < Ui.list(Ui.root(notices), "swipe_target").getAdapter().getItemCount(); i++) {
            ImageView view = Ui.row(Ui.root(notices), "swipe_target", i).findViewById(tip);
            marks.add(shadowOf(view.getDrawable()).getCreatedFromResId() == mark);
        }
        return marks;
    }

    /** Notices show unread marks; opening one goes to its product and marks it read; "all read" clears the order notices' marks. */
    @Test
    public void noticesReadOneAndAll() throws Exception {
        StubServer server = Ui.loggedIn();
        // Camera and audio permissions are granted before the message centre is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity centre = Ui.fromMine("message_layout");
        Activity notices = Ui.open(centre, "rl_necessary_notice");
        // Only the notice titles, the text before the first " |", are compared.
        assertEquals(List.of("Brake week", "New arrivals"), Ui.rows(Ui.root(notices), "swipe_target").stream().map(r -> r.substring(0, r.indexOf(" |"))).toList());
        // Before any reading, only the first notice, "Brake week", is unread.
        assertEquals(List.of(true, false), unread(notices, R.id.img_type_tip, R.drawable.ic_message_unread_tip));
        Ui.tapRow(Ui.root(notices), "swipe_target", 0, null);
        Ui.settle();
        // Opening the first notice starts its product, 3003.
        assertEquals("3003", AppHost.next(notices, 1).getStringExtra("skuOrgId"));
        // Opening it also clears its mark in the list shown.
        assertEquals(List.of(false, false), unread(notices, R.id.img_type_tip, R.drawable.ic_message_unread_tip));
        Activity orders = Ui.open(centre, "rl_order_notice");
        // The order notices use other views and drawables for their unread sign, and both start
        // unread.
        assertEquals(List.of(true, true), unread(orders, R.id.iv_unread, R.drawable.ic_message_state));
        // ll_right is "all read". It asks first, and after textview_confirm both marks are gone.
        AppHost.click(orders, "ll_right");
        Ui.confirm("textview_confirm");
        assertEquals(List.of(false, false), unread(orders, R.id.iv_unread, R.drawable.ic_message_state));
        // Every stored notice, from either list, must be read on the server; the failing notice's
        // JSON is the assert message.
        for (JsonElement n : server.state().getAsJsonArray("notices")) {
            assertTrue(n.toString(), n.getAsJsonObject().get("hasRead").getAsBoolean());
        }
    }

    /** The promotion list; an ad opens its product. */
    @Test
    public void promotionsOpenTheirProduct() throws Exception {
        Ui.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity promos = Ui.open(Ui.fromMine("message_layout"), "rl_adv_promo");
        // Row 0 is empty; each promotion row is its text and its start time.
        assertEquals(List.of("", "Brake week: 10% off Brembo brake pads | 01 Jan 2024 00:00", "Service kit for Toyota Vios: oil, oil filter and air filter | 01 Feb 2024 00:00"), Ui.rows(Ui.root(promos), null));
        // Tapping row 1's root_container opens the promoted product 3003.
        Ui.tapRow(Ui.root(promos), null, 1, "root_container");
        assertEquals("3003", AppHost.next(promos, 2).getStringExtra("skuOrgId"));
    }

    /** A pushed notice, when opened, is marked read. */
    @Test
    public void openedPushMarksItsNoticeRead() throws Exception {
        StubServer server = Ui.loggedIn();
        // The push library's opened action is sent only to the app's package. Its extraMap JSON
        // names record 3.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MessageReceiver.ACTION_OPENED).setPackage(AppHost.PACKAGE).putExtra("extraMap", "{\"recordsId\":3}"));
        // Polls the server until the notice at index 2 is read; the neighbour at index 3 must stay
        // unread, so only one notice was marked.
        TestServer.await(() -> server.state().getAsJsonArray("notices").get(2).getAsJsonObject().get("hasRead").getAsBoolean());
        assertFalse(server.state().getAsJsonArray("notices").get(3).getAsJsonObject().get("hasRead").getAsBoolean());
    }

    /** The home share banner opens the refer-a-friend page with the user as inviter; logged out there is none. */
    @Test
    public void referAFriendBanner() throws Exception {
        Ui.loggedIn();
        Activity main = AppHost.launch(".activity.MainActivity");
        Ui.settle();
        // Drains every activity started while the main screen loaded. This way AppHost.next below
        // sees only what the share banner starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        AppHost.click(main, "share_card");
        // The refer-a-friend URL names the logged-in user 10001 as inviter.
        assertTrue(AppHost.next(main, 2).getStringExtra("activity_url").endsWith("/h5/share?inviter=10001"));
        // An empty token counts as logged out, so a newly launched main screen hides the share
        // banner.
        CacheUtil.put("userToken", "");
        Activity out = AppHost.launch(".activity.MainActivity");
        Ui.settle();
        assertEquals(View.GONE, Ui.view(out, "share_card").getVisibility());
    }
}
