/*
 * Drives the cart's order screen under Robolectric against a stub server, checking both what the
 * screens show and what the server recorded. Each test logs in, fills the cart through CartTest,
 * opens checkout and chooses options by tapping rows in the dialog that each option opens.
 * placed() chains these steps into one order with a chosen pay method and returns the result page,
 * which later tests start from to reach the payment, receipt and method-change pages. Orders are
 * read back from the server's state, keeping only ids above 900000. The card tests reach the
 * saved-cards list from the Mine screen and reread its rows after each form closes.
 */
package com.zalnolix.egarage.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.activity.OnlinePayActivity;
import com.zalnolix.egarage.chat.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Checking out the cart, the result page, paying online, by transfer with a receipt, changing the method, saved cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CheckoutTest {
    /**
     * Positions of pay methods in the payment dialog's list, passed to pick(); position 0, cash on
     * delivery, is passed as a bare number by the cash test.
     */
    private static final int BANK = 1, QR = 2, CARD = 3;

    /** The cart's checkout: the order screen. */
    private static Activity checkout() {
        return Ui.open(CartTest.cart(), "tv_checkout");
    }

    /** Picks the item at this position in the list of the dialog on screen. */
    private static void pick(int position) {
        // Takes the first ListView found depth-first under the latest dialog's decor view; with no
        // dialog or no list this throws rather than clicking anything.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // reuse, and the position is passed again as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Ui.settle();
    }

    /**
     * Depth-first search that returns v itself when it is of the type, else the first match among
     * its children in order, else null. The loop condition stops at once when v matches and never
     * enters views that are not groups. Example: a decor view holding a FrameLayout that holds a
     * ListView yields the ListView after two levels of recursion.
     */
    private static <T> T find(View v, Class<T> type) {
        for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /** One Oil Filter checked out with the pay method at this position: the result page. */
    private static Activity placed(int method) throws Exception {
        // One unit of item 3001; callers must already be logged in, as every test calls
        // Ui.loggedIn first.
        CartTest.add(3001, 1);
        Activity submit = checkout();
        // Opens the pay-method dialog that pick() then reads.
        AppHost.click(submit, "payment_layout");
        pick(method);
        // Tapping tv_status places the order; the activity this tap starts is the result page
        // returned.
        return Ui.open(submit, "tv_status");
    }

    private static List<JsonObject> orders(StubServer server) {
        // Keeps the server's own order of the orders array, so tests that place one order read it
        // as get(0).
        return server.state().getAsJsonArray("orders").asList().stream().map(x -> x.getAsJsonObject()).filter(x -> x.get("sellOrderId").getAsLong() > 900000).toList();
    }

    /** Two goods from two shops, paid by transfer, become two orders with the shops' totals; the cart empties and the result page shows them awaiting payment. */
    @Test
    public void checkoutTwoShopsGivesTwoOrders() throws Exception {
        StubServer server = Ui.loggedIn();
        CartTest.add(3001, 2);
        CartTest.add(3003, 1);
        Activity submit = checkout();
        // The order screen shows a whole-baht figure here, while the two orders recorded below add
        // up to 1377.5 + 392.0 = 1769.5, which the result page shows to the satang as 1,769.50.
        assertEquals("฿ 1,770", Ui.text(submit, "tv_customer_pay"));
        AppHost.click(submit, "payment_layout");
        pick(BANK);
        assertEquals("Bank transfer", Ui.text(submit, "tv_payment_method"));
        AppHost.click(submit, "tv_status");
        // The order is only placed after the confirm dialog's button is tapped.
        Ui.confirm("textview_confirm");
        Activity result = Ui.opened(submit);
        // One order per shop, in cart order, each with its shop's share of the total and still
        // unpaid.
        assertEquals(List.of("2 1377.5 PENDING_PAYMENT", "1 392.0 PENDING_PAYMENT"), orders(server).stream().map(x -> x.get("shopId") + " " + x.get("orderAmount") + " " + x.get("payStatus").getAsString()).toList());
        // The server's cart is emptied once the orders exist.
        assertEquals("[]", server.state().get("cart").toString());
        assertEquals("฿ 1,769.50", Ui.text(result, "tv_order_total"));
        assertEquals("Waiting for payment", Ui.text(result, "tv_status"));
        // The pay button stays because a transfer order is still awaiting payment.
        assertEquals(View.VISIBLE, Ui.view(result, "tv_pay").getVisibility());
    }

    /** With no delivery address the order screen prompts for one and places nothing. */
    @Test
    public void checkoutWithoutAddressPrompts() throws Exception {
        // Account 10005 is the one this test relies on having no delivery address.
        StubServer server = Ui.loggedIn(10005);
        CartTest.add(3001, 1);
        Activity submit = checkout();
        AppHost.click(submit, "tv_status");
        Ui.settle();
        assertEquals("Please complete the shipping address", ShadowToast.getTextOfLatestToast());
        // A null here means the order screen started no activity.
        assertNull(AppHost.next(submit, 1));
        assertEquals(List.of(), orders(server));
    }

    /** Pick-up at the shop drops the delivery fee; the shipping time chosen goes with the order. */
    @Test
    public void shippingChoiceAndTimeGoWithTheOrder() throws Exception {
        StubServer server = Ui.loggedIn();
        CartTest.add(3001, 1);
        Activity submit = checkout();
        // 221 with delivery; after pick-up is chosen it drops to 171, so the fee dropped is 50.
        assertEquals("฿ 221", Ui.text(submit, "tv_custom_pay_price"));
        AppHost.click(submit, "layoutShipByType");
        pick(1);
        assertEquals("฿ 171", Ui.text(submit, "tv_custom_pay_price"));
        AppHost.click(submit, "layout_shipping_time");
        pick(1);
        assertEquals("Next working day, morning", Ui.text(submit, "tv_shipping_time"));
        Ui.open(submit, "tv_status");
        JsonObject order = orders(server).get(0);
        // The recorded order has shipByType 4, a fee of 0.0 and an amount of 171.0, matching the
        // price shown, and carries the chosen time's text.
        assertEquals("4 0.0 171.0 Next working day, morning", order.get("shipByType") + " " + order.get("shippingFee") + " " + order.get("orderAmount") + " " + order.get("shippingTimeOptionText").getAsString());
    }

    /** Cash on delivery is placed without a pay button; "all orders" opens the order list. */
    @Test
    public void resultPageForCashOnDelivery() throws Exception {
        Ui.loggedIn();
        // Position 0 of the pay-method list is cash on delivery.
        Activity result = placed(0);
        assertEquals("Order placed", Ui.text(result, "tv_status"));
        assertEquals(View.GONE, Ui.view(result, "tv_pay").getVisibility());
        AppHost.click(result, "tv_all_orders");
        // The short class name is relative to the app package, hence the leading dot.
        assertEquals(".activity.AllOrderActivity", AppHost.next(result, 1).getComponent().getShortClassName());
    }

    /** Paying by card opens the gateway's page for the order; coming back from it unpaid shows the order still awaiting payment. */
    @Test
    public void onlinePaymentComesBackUnpaid() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity result = placed(CARD);
        Activity pay = Ui.open(result, "tv_pay");
        long id = orders(server).get(0).get("sellOrderId").getAsLong();
        String url = shadowOf((WebView) Ui.view(pay, "webView")).getLastLoadedUrl();
        // Only the prefix up to the token parameter is compared; it holds the new order's id and
        // its amount, 221.0.
        assertTrue(url, url.startsWith(server.url() + "/h5/pay?orderIdList=" + id + "&amount=221.0&token="));
        ((OnlinePayActivity) pay).backToMerchant("{\"salesOrderIds\":\"" + id + "\"}");
        assertEquals("Waiting for payment", Ui.text(Ui.opened(pay), "tv_status"));
        assertEquals("PENDING_PAYMENT", orders(server).get(0).get("payStatus").getAsString());
    }

    /** A transfer shows the bank account and amount; an uploaded receipt photo is bound to the order. */
    @Test
    public void transferReceiptIsBoundToTheOrder() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity detail = Ui.open(placed(BANK), "tv_pay");
        // Each of the amount and the account details must appear among the page's visible texts.
        for (String s : List.of("฿ 221", "Siam Commercial Bank", "123-4-56789-0", "Parts Mall Co., Ltd.")) {
            assertTrue(s, AppHost.visibleText(detail).contains(s));
        }
        Activity receipt = Ui.open(detail, "tv_upload_receipt");
        // The camera permission is granted before the image area is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHost.click(receipt, "rl_image");
        CartTest.tapIn("tvPopSheet");
        // A real 8×8 PNG is written to the cache dir so the upload has bytes; the server's copy is
        // later checked to be non-empty.
        File file = File.createTempFile("receipt", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(file.getPath(), "image/png"));
        picked.get(0).setRealPath(file.getPath());
        // Hands the picked file straight to the selector's result listener instead of going
        // through the picker's screens.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        Ui.settle();
        AppHost.click(receipt, "tv_submit");
        // The intent the receipt page starts after submitting carries the stored image's key under
        // "receipt".
        Intent back = AppHost.next(receipt, 5);
        String image = back.getStringExtra("receipt");
        assertEquals(image, orders(server).get(0).get("bankTransferImage").getAsString());
        // The server stores the uploaded file under the "egarage/" prefix plus that key.
        assertTrue(server.object("egarage/" + image).length > 0);
        // Delivers that intent to the still-open detail page through onNewIntent, which switches
        // its label.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(detail, back);
        assertEquals("Receipt uploaded", Ui.text(detail, "tv_upload_receipt"));
    }

    /** By QR: the payment page shows the code to scan and how long it lasts. */
    @Test
    public void qrPaymentShowsTheCode() throws Exception {
        Ui.loggedIn();
        Activity detail = Ui.open(placed(QR), "tv_pay");
        assertEquals(View.VISIBLE, Ui.view(detail, "layout_qr").getVisibility());
        assertTrue(AppHost.visibleText(detail).containsAll(List.of("Save to album", "Expires in 900", "฿ 221")));
    }

    /** The payment page's "change method" lists the methods and saves the one picked. */
    @Test
    public void changingThePaymentMethod() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity change = Ui.open(Ui.open(placed(BANK), "tv_pay"), "tv_change_method");
        // Taps the first row of the page's root, with no list id given, to choose that method.
        Ui.tapRow(Ui.root(change), null, 0, null);
        AppHost.click(change, "pay_button");
        Ui.settle();
        assertTrue(change.isFinishing());
        // After saving, the order's paymentMethod is 5 and its status is UNPAID.
        assertEquals("5 UNPAID", orders(server).get(0).get("paymentMethod") + " " + orders(server).get(0).get("payStatus").getAsString());
    }

    /** The saved cards list; a card edited or added there shows in it, and one whose delete was called off stays. */
    @Test
    public void savedCardsListAndAdd() throws Exception {
        Ui.loggedIn();
        Activity cards = Ui.fromMine("credit_card_layout");
        // The default card comes first and is marked; numbers are masked to their last four
        // digits.
        assertEquals(List.of("Default | **** **** **** 1111 | SOMCHAI JAIDEE | 01/2030", "**** **** **** 4444 | SOMCHAI JAIDEE | 01/2028"), Ui.rows(Ui.root(cards), "credit_card_recycler"));
        // Tapping the second card's number opens its edit form.
        Ui.tapRow(Ui.root(cards), "credit_card_recycler", 1, "cardNoTxt");
        Activity edit = Ui.opened(cards);
        // A delete called off leaves nothing pending for the help dialog's button.
        AppHost.idle(1000);
        AppHost.click(edit, "deleteButton");
        Ui.confirm("textview_cancel");
        AppHost.idle(1000);
        // The help dialog is opened and confirmed after the cancelled delete; the form must stay
        // open through both.
        AppHost.click(edit, "helpLayout");
        Ui.confirm("textview_confirm");
        assertFalse(edit.isFinishing());
        Ui.type(edit, "holderNameInput", "KANYA JAIDEE");
        // The edited card keeps its place as the second row, now with the new holder name.
        assertEquals("**** **** **** 4444 | KANYA JAIDEE | 01/2028", saved(edit, cards).get(1));
        Activity add = Ui.open(cards, "btn_add_step");
        Ui.type(add, "cardNumberInput", "4000 1234 5678 9010");
        Ui.type(add, "holderNameInput", "NIRAN SRISUK");
        ((TextView) Ui.view(add, "expiryText")).setText("3/2031");
        // The new card is added after the two existing ones, as the third row.
        assertEquals("**** **** **** 9010 | NIRAN SRISUK | 03/2031", saved(add, cards).get(2));
    }

    /** Saves the card form, which closes, and gives the card list's rows once it is back. */
    private static List<String> saved(Activity form, Activity cards) {
        AppHost.click(form, "saveButton");
        Ui.settle();
        assertTrue(form.isFinishing());
        // The list is resumed by hand, so it reloads its rows before they are read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cards);
        Ui.settle();
        return Ui.rows(Ui.root(cards), "credit_card_recycler");
    }

    /** A card number that is not the brand's pattern is marked and nothing is saved. */
    @Test
    public void invalidCardNumberIsMarked() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity add = Ui.open(Ui.fromMine("credit_card_layout"), "btn_add_step");
        // Eight digits only, which the form should reject.
        Ui.type(add, "cardNumberInput", "4000 1234");
        Ui.type(add, "holderNameInput", "NIRAN SRISUK");
        ((TextView) Ui.view(add, "expiryText")).setText("3/2031");
        AppHost.click(add, "saveButton");
        Ui.settle();
        assertEquals(View.VISIBLE, Ui.view(add, "cardNumberError").getVisibility());
        // The server still holds only its two cards, so nothing was saved.
        assertEquals(2, server.state().getAsJsonArray("creditCards").size());
    }
}
