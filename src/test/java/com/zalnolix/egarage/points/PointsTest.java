/*
 * Exercises coupons, redeem codes, checkout discounts, points history and gift redemption against
 * the stub server, under Robolectric. Rows are read through Ui as " | "-joined strings and
 * compared whole, or split to pick single fields. Server effects are checked in the stub's JSON
 * state: the first user's points and the pointRecords array. Where a screen returns a result to
 * another screen, the test builds the result and delivers it by hand before reading the calling
 * screen again.
 */
package com.zalnolix.egarage.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.activity.ShopCarActivity;
import com.zalnolix.egarage.activity.coupon.CouponActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.model.NewAddToCarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.http.ServiceProvider;
import stubs.server.StubServer;

/** Coupons by state, redeeming a code, coupons at checkout, points, gifts, earning points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Expected rows of the two coupons in the first tab, given whole so that each field is
     * checked.
     */
    private static final String HUNDRED = "฿ | 100 | Cash voucher | Official shop | Min. spend 1000.0 | Valid: 01.01.2024-01.01.2100";
    private static final String FORTY = "฿ | 40 | Discount voucher | Bangkok Parts Hub voucher | No minimum spend | Valid: 01.01.2024-01.01.2100";

    /**
     * Keeps field 1 of each row, the amount, for example "฿ | 100 | Cash voucher | …" gives "100".
     */
    private static List<String> amounts(Activity a, int tab) {
        return Ui.rows(Ui.page(a, tab), "swipe_target").stream().map(r -> r.split(" \\| ")[1]).toList();
    }

    /** My coupons by state; the shop strip narrows the list to a shop's; a coupon opens its details. */
    @Test
    public void couponsByStateAndShop() throws Exception {
        Ui.loggedIn();
        Activity coupons = Ui.fromMine("coupons_entry");
        // Tabs 1 and 2 are compared by amount only. The 50 coupon appears in both.
        assertEquals(List.of(HUNDRED, FORTY), Ui.rows(Ui.page(coupons, 0), "swipe_target"));
        assertEquals(List.of("100", "50"), amounts(coupons, 1));
        assertEquals(List.of("40", "50"), amounts(coupons, 2));
        // The shop strip lists each shop with its coupon total.
        assertEquals(List.of("Official shop | ฿ 100.00", "Bangkok Parts Hub | ฿ 40.00"), Ui.rows(Ui.page(coupons, 0), "shop_recycler"));
        // Row 1 of the strip narrows the list to that shop's single coupon.
        Ui.tapRow(Ui.page(coupons, 0), "shop_recycler", 1, "sticker_container");
        Ui.settle();
        assertEquals(List.of(FORTY), Ui.rows(Ui.page(coupons, 0), "swipe_target"));
        Ui.tapRow(Ui.page(coupons, 0), "swipe_target", 0, "ll_content");
        Activity detail = Ui.opened(coupons);
        assertEquals("[Coupon details, Free delivery at Bangkok Parts Hub, Shipping coupon, Valid, 2024.01.01-2100.01.01, Rules, No minimum spend]", AppHost.visibleText(detail).toString());
    }

    /** A seeded code redeems into the unused tab. */
    @Test
    public void redeemedCodeLandsInUnusedTab() throws Exception {
        Ui.loggedIn();
        // Built through ActivityController so the test can hand back a result and cycle the
        // lifecycle of the coupons screen.
        ActivityController<CouponActivity> coupons = Robolectric.buildActivity(CouponActivity.class, Ui.mine("coupons_entry")).setup();
        Activity redeem = Ui.open(coupons.get(), "ll_right");
        Ui.type(redeem, "et_code_input", "brake50");
        AppHost.click(redeem, "tv_submit");
        Ui.settle();
        assertEquals("Gift redeemed", ShadowToast.getTextOfLatestToast());
        assertTrue(redeem.isFinishing());
        // The result is delivered by hand, with the redeem screen's intent standing as the request
        // and its own result code.
        shadowOf(coupons.get()).receiveResult(new Intent(redeem.getIntent()), shadowOf(redeem).getResultCode(), null);
        coupons.pause().resume();
        Ui.settle();
        // The newly redeemed 50 coupon comes first, ahead of the two coupons held before.
        assertEquals(List.of("50", "100", "40"), amounts(coupons.get(), 0));
    }

    /** A blank code sends nothing; a code already held, or unknown, is refused with the server's message and the screen stays. */
    @Test
    public void redeemingRefusals() throws Exception {
        Ui.loggedIn();
        Activity redeem = Ui.open(Ui.fromMine("coupons_entry"), "ll_right");
        // Cleared so that the null below proves a blank code showed no toast.
        ShadowToast.reset();
        AppHost.click(redeem, "tv_submit");
        Ui.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        Ui.type(redeem, "et_code_input", "HUBSHIP");
        AppHost.click(redeem, "tv_submit");
        Ui.settle();
        assertEquals("You already have this coupon", ShadowToast.getTextOfLatestToast());
        Ui.type(redeem, "et_code_input", "NOSUCH");
        AppHost.click(redeem, "tv_submit");
        Ui.settle();
        assertEquals("This code is not valid", ShadowToast.getTextOfLatestToast());
        assertFalse(redeem.isFinishing());
    }

    /** At checkout a coupon whose threshold is met lowers the total by its amount; one whose threshold is not met can't be chosen. */
    @Test
    public void couponAtCheckoutLowersTotal() throws Exception {
        Ui.loggedIn();
        // Redeemed through the API to add a coupon whose spending threshold this cart does not
        // meet.
        ServiceProvider.getApiService().redeemCoupon("TYRE200").execute();
        NewAddToCarData add = new NewAddToCarData();
        add.setSkuOrgId(3003);
        add.setQuantity(1);
        ServiceProvider.getApiService().addToCart(add).execute();
        Activity car = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class));
        Ui.settle();
        Activity submit = Ui.open(car, "tv_checkout");
        // The total before any coupon. The check is a prefix because more text may follow the
        // number.
        assertTrue(Ui.text(submit, "tv_total_price").startsWith("฿ 1,378"));
        AppHost.click(submit, "tv_cash_coupon");
        Intent pick = AppHost.next(submit, 3);
        Activity select = AppHost.start(pick);
        Ui.settle();
        // Row 2 is the 200 coupon, which states it needs 3000 spent.
        assertTrue(Ui.rows(Ui.root(select), null).get(2).matches("฿ \\| 200 \\|.* \\| Spend 3000.0 to use this coupon"));
        Ui.tapRow(Ui.root(select), null, 2, "item_layout");
        // Tapping the unusable coupon leaves the discount at 0.
        assertEquals("฿ 0", Ui.text(select, "tv_total_discount"));
        Ui.tapRow(Ui.root(select), null, 1, "item_layout");
        assertEquals("฿ 100", Ui.text(select, "tv_total_discount"));
        AppHost.click(select, "tv_comfirm");
        // The original pick intent is passed back together with the select screen's result code
        // and data.
        shadowOf(submit).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Ui.settle();
        // The total drops by the chosen coupon: 1,378 − 100 = 1,278.
        assertTrue(Ui.text(submit, "tv_total_price").startsWith("฿ 1,278"));
    }

    /** The points balance, then the history: all, earned, used. */
    @Test
    public void pointsBalanceAndHistory() throws Exception {
        Ui.loggedIn();
        Activity points = Ui.fromMine("points_layout");
        // The first row starts with the balance of 1,200.
        assertTrue(Ui.rows(Ui.root(points), "point_recycler_view").get(0).startsWith("1,200 | "));
        Ui.tapRow(Ui.root(points), "point_recycler_view", 0, "tv_detail");
        Activity history = Ui.opened(points);
        String[] tabs = new String[3];
        for (int i = 0; i < 3; i++) {
            // The regex removes the " | timestamp | " between reason and amount, so a row like
            // "Welcome bonus | <digits-and-dashes> <time> | +1,000" becomes "Welcome bonus
            // +1,000".
            tabs[i] = Ui.rows(Ui.page(history, i), null).toString().replaceAll(" \\| [0-9-]+ [0-9:]+ \\| ", " ");
        }
        assertEquals(List.of("[Points expired -200, Redeemed Parts Mall cap -300, Order completed +500, Order completed +200, Welcome bonus +1,000]",
                "[Order completed +500, Order completed +200, Welcome bonus +1,000]", "[Points expired -200, Redeemed Parts Mall cap -300]"), List.of(tabs));
    }

    /** The gift in this row of the points page, redeemed through its dialog. */
    private static Activity redeemGift(int row) {
        Activity points = Ui.fromMine("points_layout");
        // Row selects the gift. The dialog is confirmed before the gift screen is returned.
        Ui.tapRow(Ui.root(points), "point_recycler_view", row, "gift_container");
        Activity gift = Ui.opened(points);
        AppHost.click(gift, "tv_redeem_btn");
        Ui.confirm("text_redeem_title");
        return gift;
    }

    private static long points(StubServer server) {
        // Balance of the server's first user.
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("points").getAsLong();
    }

    /** Redeeming a gift shows the points spent, lowers the balance by them and adds a record. */
    @Test
    public void redeemingAGiftSpendsItsPoints() throws Exception {
        StubServer server = Ui.loggedIn();
        // The gift in row 2 costs 300.
        Activity success = Ui.opened(redeemGift(2));
        assertEquals("[Redeemed, 300, Delivered with your next order, Home]", AppHost.visibleText(success).toString());
        // 1,200 − 300 = 900.
        assertEquals(900, points(server));
        // Five records exist before this, the ones the history lists, so the new record sits at
        // index 5.
        JsonObject record = server.state().getAsJsonArray("pointRecords").get(5).getAsJsonObject();
        assertEquals("Redeemed Parts Mall cap 300 2", record.get("pointChangeReasonStr").getAsString() + " " + record.get("points") + " " + record.get("direction"));
    }

    /** A gift dearer than the balance is refused with the server's message and costs nothing. */
    @Test
    public void giftDearerThanBalanceIsRefused() throws Exception {
        StubServer server = Ui.loggedIn();
        // The gift in row 4 costs more than the balance, so no screen follows.
        assertNull(AppHost.next(redeemGift(4), 1));
        assertEquals("Not enough points", ShadowToast.getTextOfLatestToast());
        // The balance stays at its starting 1,200.
        assertEquals(1200, points(server));
    }

    /** "my points" explains how points are earned. */
    @Test
    public void earnPointsListsTheRules() throws Exception {
        Ui.loggedIn();
        Activity earn = Ui.open(Ui.fromMine("points_layout"), "tv_my_point");
        // The rules list is shown as numbered titles, each followed by its description.
        assertEquals(List.of("1.Shop", "Earn 1 point for every 100 spent on a completed order", "2.Review", "Earn 10 points for each order you review"), Ui.rows(Ui.root(earn), "recycler_view"));
    }
}
