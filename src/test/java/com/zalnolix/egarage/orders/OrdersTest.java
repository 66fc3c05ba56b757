/*
 * Exercises the order screens end to end under Robolectric against a stub server: status tabs,
 * order details, cancelling, price confirmation, delivery signing, buying again, returns, reviews,
 * tax invoices and the ordering web page. Each test acts through the UI and then checks both what
 * is shown and the stub's `state()` JSON. Shared helpers reach into views: `id` resolves id names,
 * `texts` collects visible text, and `find` locates a view by class. Those three are also used by
 * the address tests. `tab`, `groups` and `tapChild` reach the `ExpandableListView` inside one
 * fragment of the orders screen, while `order` and `cart` read the server state back.
 */
package com.zalnolix.egarage.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.activity.AllOrderActivity;
import com.zalnolix.egarage.activity.OrderDetailActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.fragment.AllOrderFragment;
import com.zalnolix.egarage.fragment.CancelledFragment;
import com.zalnolix.egarage.fragment.CompletedFragment;
import com.zalnolix.egarage.fragment.InProcessFragment;
import com.zalnolix.egarage.fragment.ReturnOrderFragment;
import com.zalnolix.egarage.fragment.UnPaidFragment;
import com.zalnolix.egarage.model.NewAddToCarData;
import com.zalnolix.egarage.util.RequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.cache.CacheUtil;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** Orders by status, details, cancelling, changed price, signing, buying again, returns, reviews, tax invoices, the ordering web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrdersTest {
    private static final String WAIT = "Waiting for confirmation";

    static int id(String name) {
        // Looks the name up as an id resource in the app package; `getIdentifier` returns 0 when
        // no such id exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", AppHost.PACKAGE);
    }

    static List<String> texts(View v, List<String> out) {
        // A view's own text is taken only if it is a visible `TextView` with non-empty text.
        // Buttons and edit fields count, being `TextView`s.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        // Children are visited only while the parent itself is visible, so a gone or invisible
        // group hides its whole subtree. Text is added in depth-first, parent-before-child order.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static View find(View v, Class<?> kind) {
        // Depth-first search: if `v` already matches, the loop is skipped and `v` is returned.
        // Otherwise the first match among its descendants wins, and null means none was found.
        for (int i = 0; !kind.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return kind.isInstance(v) ? v : null;
    }

    /** The list of the orders screen's tab of this kind. */
    static ExpandableListView tab(Activity orders, Class<? extends Fragment> kind) {
        // Picks the first attached fragment of the given class and searches its view for the list;
        // `orElseThrow` fails the test if that tab's fragment has not been added.
        return (ExpandableListView) find(((FragmentActivity) orders).getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().orElseThrow().getView(), ExpandableListView.class);
    }

    /** The orders (or return requests) a tab shows: each one's date and status. */
    static List<String> groups(Activity orders, Class<? extends Fragment> kind) {
        ExpandableListView list = tab(orders, kind);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        // A null adapter is treated as an empty tab.
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            List<String> t = texts(a.getGroupView(g, true, null, list), new ArrayList<>());
            // The first text of a group view is its date and the second its status. The replace
            // strips the year-and-midnight suffix, so the result reads as day.month followed by
            // the status.
            out.add(t.get(0).replace(".2024 00:00", "") + " " + t.get(1));
        }
        return out;
    }

    /** Taps the view with this id in a row (child) of an order in a tab. */
    static void tapChild(Activity orders, Class<? extends Fragment> kind, int group, int child, String viewId) {
        ExpandableListView list = tab(orders, kind);
        // The child view is built fresh from the adapter with no recycled view, and clicking the
        // view with this id runs the listener the adapter attached.
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(id(viewId)).performClick();
        Ui.settle();
    }

    static Activity detail(long order) {
        // The order id travels as a string extra, hence the `"" + order` conversion from long.
        Activity d = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("sellOrderId", "" + order));
        Ui.settle();
        return d;
    }

    static JsonObject order(StubServer server, long order) {
        // Finds the stub's order record by `sellOrderId` and throws if there is none.
        return server.state().getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject()).filter(o -> o.get("sellOrderId").getAsLong() == order).findFirst().orElseThrow();
    }

    static String cart(StubServer server) {
        // Renders the server cart as space-separated "skuOrgId x quantity" pairs, for example sku
        // 3001 with quantity 2 becomes "3001x2".
        return server.state().getAsJsonArray("cart").asList().stream().map(e -> e.getAsJsonObject().get("skuOrgId") + "x" + e.getAsJsonObject().get("quantity")).collect(Collectors.joining(" "));
    }

    static String shown(Activity a, String... ids) {
        // Joins the text of each given view id with " | ", in the order the ids are passed.
        return Arrays.stream(ids).map(i -> Ui.text(a, i)).collect(Collectors.joining(" | "));
    }

    static void tap(Dialog d, String viewId) {
        d.findViewById(id(viewId)).performClick();
        Ui.settle();
    }

    /** Mine's "all orders" opens the tabs; each lists exactly the user's orders in that state, newest first, and the returns tab the return requests. */
    @Test
    public void ordersListedByStatus() throws Exception {
        Ui.loggedIn();
        Activity orders = Ui.fromMine("all_orders_layout");
        // The first nine visible texts end with the six status tabs in their order on screen.
        assertEquals("[All, Home, Messages, All, Unpaid, In process, Completed, Returns, Cancelled]", AppHost.visibleText(orders).subList(0, 9).toString());
        // All shows every order newest first. The older order still waiting for confirmation is
        // listed under In process rather than Unpaid, as the next assertions show.
        assertEquals(List.of("10.06 " + WAIT, "09.06 " + WAIT, "08.06 Confirmed", "07.06 Shipped", "06.06 Completed", "05.06 Completed", "04.06 Cancelled",
                "03.06 Cancelled", "30.05 " + WAIT), groups(orders, AllOrderFragment.class));
        assertEquals(List.of("10.06 " + WAIT, "09.06 " + WAIT), groups(orders, UnPaidFragment.class));
        assertEquals(List.of("08.06 Confirmed", "07.06 Shipped", "30.05 " + WAIT), groups(orders, InProcessFragment.class));
        assertEquals(List.of("06.06 Completed", "05.06 Completed"), groups(orders, CompletedFragment.class));
        // The returns tab lists return requests, each labelled either Return or Exchange.
        assertEquals(List.of("07.06 Return", "06.06 Exchange"), groups(orders, ReturnOrderFragment.class));
        assertEquals(List.of("04.06 Cancelled", "03.06 Cancelled"), groups(orders, CancelledFragment.class));
    }

    /** An order's row opens its details; outside KR there is no cancel button. */
    @Test
    public void orderRowOpensItsDetails() throws Exception {
        Ui.loggedIn();
        Activity orders = Ui.fromMine("all_orders_layout");
        // Group 3 is the fourth newest order, the shipped one; its first child's `item_lay` opens
        // the details.
        tapChild(orders, AllOrderFragment.class, 3, 0, "item_lay");
        Activity d = Ui.opened(orders);
        assertEquals("Shipped | SO700004 Copy | 99 Sukhumvit Rd, Khlong Tan, Khlong Toei, Bangkok, 10110 | TRK700004 | ฿ 1,320.00",
                shown(d, "tv_status", "tv_order_no", "tv_address", "tv_tracking_no", "tv_order_amount"));
        ListView items = Ui.view(d, "item_list");
        assertTrue(texts(items.getAdapter().getView(0, null, items), new ArrayList<>()).containsAll(List.of("Iridium Spark Plug", "x4")));
        // No country code has been saved in this test, so the cancel button is gone.
        assertEquals(View.GONE, Ui.view(d, "btn_cancel").getVisibility());
    }

    /** A chat link to a cancelled order says so and opens nothing; a link to a live order opens it. */
    @Test
    public void orderLinkChecksTheOrderFirst() throws Exception {
        Ui.loggedIn();
        Activity host = detail(700001);
        // `availableOrder` checks the order with the server before opening anything; the cancelled
        // order shows a toast instead.
        new RequestUtil(host, "700007").availableOrder();
        // `AppHost.next` returns null when the host started no activity.
        assertNull(AppHost.next(host, 2));
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
        new RequestUtil(host, "700002").availableOrder();
        assertEquals("700002", AppHost.next(host, 2).getStringExtra("sellOrderId"));
    }

    /** KR shows the cancel button: no reason → the prompt; "Other" needs a text; with a reason (tapped twice, it stays chosen) the unpaid order is cancelled and moves to the cancelled tab. */
    @Test
    public void cancellingWithAReason() throws Exception {
        StubServer server = Ui.loggedIn(10003);
        // The country is stored through `saveLanguage` under the `countryCode` key; "KR" makes the
        // detail page show its cancel button.
        PrefsUtils.saveLanguage(RuntimeEnvironment.getApplication(), "countryCode", "KR");
        Activity d = detail(700011);
        AppHost.click(d, "btn_cancel");
        Ui.settle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Submitting with no reason chosen only shows the prompt.
        tap(reasons, "text_reason_submit");
        assertEquals("Please choose a cancel reason", ShadowToast.getTextOfLatestToast());
        ListView list = reasons.findViewById(id("list_cancel_reason"));
        // Row 3 is the reason that needs a text, so submitting it with the text empty is refused.
        list.performItemClick(null, 3, 0);
        tap(reasons, "text_reason_submit");
        assertEquals("Please enter a reason", ShadowToast.getTextOfLatestToast());
        // Tapping row 1 twice keeps it chosen rather than toggling it off; the stored description
        // below proves which reason was sent.
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 1, 0);
        tap(reasons, "text_reason_submit");
        assertFalse(reasons.isShowing());
        assertEquals("Cancelled | Cancelled", shown(d, "tv_status", "tv_cancel_status"));
        assertEquals("Delivery takes too long", order(server, 700011).getAsJsonObject("cancelHistory").getAsJsonArray("cancelStatusList").get(0).getAsJsonObject().get("description").getAsString());
        // A new orders screen reloads from the server and lists the order under the cancelled tab
        // only.
        Activity orders = AppHost.start(new Intent(d, AllOrderActivity.class));
        Ui.settle();
        assertEquals(List.of("10.06 Cancelled"), groups(orders, CancelledFragment.class));
    }

    /** A confirmed order's cancellation waits for the shop; the button then shows the cancellation's history. */
    @Test
    public void cancellingAConfirmedOrderAsksTheShop() throws Exception {
        Ui.loggedIn(10003);
        PrefsUtils.saveLanguage(RuntimeEnvironment.getApplication(), "countryCode", "KR");
        Activity d = detail(700013);
        AppHost.click(d, "btn_cancel");
        Ui.settle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((ListView) reasons.findViewById(id("list_cancel_reason"))).performItemClick(null, 0, 0);
        tap(reasons, "text_reason_submit");
        assertEquals("Cancellation requested | Pending", shown(d, "tv_status", "tv_cancel_status"));
        // Once a cancellation is pending, the same button opens a dialog with its history instead
        // of the reasons.
        AppHost.click(d, "btn_cancel");
        Ui.settle();
        List<String> history = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(history.toString(), history.containsAll(List.of("Ordered the wrong part", "Waiting for the shop to accept")));
    }

    /** A price the shop changed is confirmed from the pay button; the order then keeps that price and the button goes. */
    @Test
    public void confirmingAChangedPrice() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity d = detail(724001);
        // The pay button is visible only while a changed price awaits confirmation; the shown
        // amount is already the changed one.
        assertEquals(View.VISIBLE + " ฿ 600.00", Ui.view(d, "tv_pay").getVisibility() + " " + Ui.text(d, "tv_order_amount"));
        AppHost.click(d, "tv_pay");
        Ui.settle();
        assertEquals(View.GONE, Ui.view(d, "tv_pay").getVisibility());
        assertEquals(600, order(server, 724001).get("orderAmount").getAsInt());
        // Confirming moves the proposed price into `orderAmount` and removes `proposedAmount` from
        // the server record.
        assertFalse(order(server, 724001).has("proposedAmount"));
    }

    /** A shipped seller-delivered order is signed for; Next needs a signature, then the pad's image goes to storage and the order keeps its address; back from the receipt page opens the order and closes the page. */
    @Test
    public void signingForDelivery() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity d = detail(700004);
        // On a shipped order delivered by the seller, the pay button reads "Confirm receipt" and
        // opens the signing page.
        assertEquals("Confirm receipt", Ui.text(d, "tv_pay"));
        AppHost.click(d, "tv_pay");
        Activity sign = Ui.opened(d);
        AppHost.click(sign, "pay_button");
        // Next with an empty pad starts nothing.
        assertNull(AppHost.next(sign, 2));
        View pad = Ui.view(sign, "signature_view");
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Android's constants are DOWN 0, UP 1 and MOVE 2, so the stroke goes down at (20,30),
            // moves to (100,70) and lifts at (60,50). That is enough to count as a signature.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20 + action * 40, 30 + action * 20, 0));
        }
        AppHost.click(sign, "pay_button");
        Activity received = Ui.opened(sign);
        assertEquals("[Search, See order, Order received, Order received!]", AppHost.visibleText(received).toString());
        String url = order(server, 700004).get("signatureUrl").getAsString();
        // The pad's image is stored as a PNG, and the stub holds a non-empty object under the
        // "egarage/" prefix at that path.
        assertTrue(url, url.endsWith(".png") && server.object("egarage/" + url).length > 0);
        AppHost.click(received, "tv_see_order");
        // "See order" opens the order's details by its id.
        assertEquals("700004", AppHost.next(received, 2).getStringExtra("sellOrderId"));
        received.finish(); // what back ends in
        // Finishing the receipt page also opens the order, the same as "See order".
        assertEquals("700004", AppHost.next(received, 2).getStringExtra("sellOrderId"));
        assertTrue(received.isFinishing());
    }

    /** Buying again puts the order's goods back in the cart and opens the cart tab. */
    @Test
    public void buyingAgainRefillsTheCart() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity d = detail(700005);
        AppHost.click(d, "button_one_right");
        // The started intent carries `indexs` "2", which is how the cart tab is chosen.
        assertEquals("2", AppHost.next(d, 3).getStringExtra("indexs"));
        // The order's two goods lines are back in the cart with their quantities.
        assertEquals("3001x2 3002x1", cart(server));
    }

    /** The apply button of a return request puts its goods in the cart and offers the cart; refused, it stops loading. */
    @Test
    public void applyingOnAReturnRefillsTheCart() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity orders = Ui.fromMine("all_orders_layout");
        String token = CacheUtil.get("userToken");
        // Swaps in a token the stub refuses, to check that a failed request still closes the
        // loading dialog; the real token is restored afterwards.
        CacheUtil.put("userToken", "expired");
        // Child 2 of the first return request holds the apply button `tv_button`.
        tapChild(orders, ReturnOrderFragment.class, 0, 2, "tv_button");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CacheUtil.put("userToken", token);
        tapChild(orders, ReturnOrderFragment.class, 0, 2, "tv_button");
        Dialog done = ShadowDialog.getLatestDialog();
        // On success the dialog offers only Confirm and Cart.
        assertEquals("[Confirm, Cart]", texts(done.getWindow().getDecorView(), new ArrayList<>()).toString());
        assertEquals("3001x2 3002x1", cart(server));
        // `tv_check` opens the cart tab, the same `indexs` value as buying again.
        tap(done, "tv_check");
        assertEquals("2", AppHost.next(orders, 2).getStringExtra("indexs"));
    }

    /** A return request's row opens its status, goods and logistics. */
    @Test
    public void trackingAReturn() throws Exception {
        Ui.loggedIn();
        Activity orders = Ui.fromMine("all_orders_layout");
        // Group 1 is the second return request; its `rl_item` row opens the tracking page.
        tapChild(orders, ReturnOrderFragment.class, 1, 0, "rl_item");
        List<String> shown = AppHost.visibleText(Ui.opened(orders));
        assertTrue(shown.toString(), shown.containsAll(List.of("Delivered", "TRK710002", "RO710002", "Customer return", "Front Brake Pad Set", "฿ 1,450")));
    }

    /** A review with its stars and comment is stored, earns the review points, and is shown again (read-only, editable) on the order. */
    @Test
    public void reviewIsStoredAndShown() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity d = detail(700005);
        assertEquals("Write a review", Ui.text(d, "submit_review"));
        AppHost.click(d, "submit_review");
        Activity review = Ui.opened(d);
        assertEquals("Submit", Ui.text(review, "center_button_submit"));
        ((ViewGroup) Ui.view(review, "center_star_quality_activity")).getChildAt(2).performClick();
        Ui.type(review, "center_comment_activity", "Fits well");
        AppHost.click(review, "center_button_submit");
        Activity result = Ui.opened(review);
        assertEquals("Points earned  +10", Ui.text(result, "pointTv"));
        // The +10 review points bring the user's stored total to 1210.
        assertEquals(1210, server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("points").getAsInt());
        // The detail page is reopened so it reloads and shows the review as existing.
        d = detail(700005);
        assertEquals("View review", Ui.text(d, "submit_review"));
        AppHost.click(d, "submit_review");
        review = Ui.opened(d);
        assertEquals("Fair | Fits well | Edit", shown(review, "center_star_quality_desc", "center_comment_activity", "center_button_submit"));
        // An existing review opens read-only: the comment is not focusable and the button reads
        // "Edit".
        assertFalse(Ui.view(review, "center_comment_activity").isFocusable());
    }

    /** A tax invoice is requested with the shop's prefilled details, then shown; resending takes only a valid e-mail. */
    @Test
    public void taxInvoiceRequestedShownAndResent() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity d = detail(700005);
        AppHost.click(d, "button_three");
        Activity request = Ui.opened(d);
        // Submitting at once uses only the shop details the form is prefilled with.
        AppHost.click(request, "submit_button");
        Ui.settle();
        assertTrue(request.isFinishing());
        assertEquals("0105551234567", order(server, 700005).getAsJsonObject("invoiceInfo").get("taxId").getAsString());
        d = detail(700005);
        AppHost.click(d, "button_three");
        Activity tax = Ui.opened(d);
        assertTrue(AppHost.visibleText(tax).containsAll(List.of("Requested", "0105551234567", "Somchai Auto Service", "somchai@garage.example")));
        // `second_badge` opens the resend dialog, where `hint_text` sends.
        AppHost.click(tax, "second_badge");
        Dialog email = ShadowDialog.getLatestDialog();
        ((TextView) email.findViewById(id("third_input"))).setText("not-an-email");
        // A malformed address keeps the dialog open and sends nothing.
        tap(email, "hint_text");
        assertTrue(email.isShowing());
        ((TextView) email.findViewById(id("third_input"))).setText("books@garage.example");
        tap(email, "hint_text");
        assertFalse(email.isShowing());
        assertEquals("books@garage.example", Ui.text(tax, "twelfth_label"));
        // A valid address updates the label and is the recipient of the first e-mail recorded by
        // the stub.
        assertEquals("books@garage.example", server.state().getAsJsonArray("emails").get(0).getAsJsonObject().get("to").getAsString());
    }

    /** The tax form marks a missing or malformed field and sends nothing. */
    @Test
    public void taxFormNeedsItsFields() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity d = detail(700005);
        AppHost.click(d, "button_three");
        Activity request = Ui.opened(d);
        // A too-short value in the sixth field and an incomplete e-mail in the third should each
        // raise their field's label, while the untouched fourth stays invisible.
        Ui.type(request, "sixth_input", "12345");
        Ui.type(request, "third_input", "somchai@");
        AppHost.click(request, "submit_button");
        Ui.settle();
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.INVISIBLE), List.of(Ui.view(request, "sixth_label").getVisibility(),
                Ui.view(request, "third_label").getVisibility(), Ui.view(request, "fourth_label").getVisibility()));
        assertFalse(request.isFinishing());
        assertFalse(order(server, 700005).has("invoiceInfo"));
    }

    /** The web page places an order from cart lines (checkout opens), and its photo request uploads the picked photo and hands the page its address. */
    @Test
    public void webPageOrdersAndPostsPhotos() throws Exception {
        StubServer server = Ui.loggedIn();
        NewAddToCarData add = new NewAddToCarData();
        add.setSkuOrgId(3003);
        add.setQuantity(1);
        ServiceProvider.getApiService().addToCart(add).execute();
        // Opens the web activity on the stub's quotation page through the `activity_url` extra.
        ActiveWebActivity web = (ActiveWebActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ActiveWebActivity.class).putExtra("activity_url", server.url() + "/h5/quotation"));
        Ui.settle();
        // Calls the page's bridge method directly with a JSON array holding the cart line's id, as
        // the page script would.
        web.placeOrder("[" + server.state().getAsJsonArray("cart").get(0).getAsJsonObject().get("shoppingCartId") + "]");
        Activity checkout = Ui.opened(web);
        assertTrue(AppHost.visibleText(checkout).containsAll(List.of("Confirm order", "Front Brake Pad Set")));
        // The camera permission is granted beforehand, so the camera choice starts an activity
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The page's photo request asks for at most 3 photos for container "c7"; the picker config
        // below shows the limit was applied.
        web.JSBridgeInvokeTakePhoto("{\"limit\":\"3\",\"containerId\":\"c7\"}");
        Ui.settle();
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L); // the picker's double-tap guard outlives tests; clear it before and after
        tap(ShadowDialog.getLatestDialog(), "tvPopCamera");
        assertNotNull(AppHost.next(web, 2));
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        SelectorConfig picker = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(3, picker.maxSelectNum);
        // A three-byte temporary file stands for the picked photo, and its size is checked again
        // at the end.
        File photo = File.createTempFile("shot", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        // The pick result is delivered straight through the picker's result listener, which
        // triggers the upload.
        picker.onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        WebView page = (WebView) find(web.getWindow().getDecorView(), WebView.class);
        // The upload runs asynchronously. This polls up to 50 times, idling between checks, until
        // the page has been sent a `javascript:` URL.
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().startsWith("javascript"); i++) {
            AppHost.idle(100);
        }
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JSBridgePhotoUploaded({\"containerId\":\"c7\",\"imageArray\":[\"app/"));
        // Splitting the callback on quotes leaves the first image path at index 7, after the
        // tokens for containerId, its value "c7" and imageArray. The stored object has the photo's
        // 3 bytes.
        assertEquals(3, server.object("egarage/" + js.split("\"")[7]).length);
    }
}
