/*
 * Product page and cart tests. Goods are either added through the page's add-to-cart sheet or put
 * straight into the server cart with add. Dialog buttons are pressed through dialogWith and tapIn,
 * which look views up by resource name. Cart contents are read twice: once as shown, through rows,
 * which trims each row to name, price and quantity, and once on the server, through quantity,
 * which sums the stored lines of a product. The class runs on a 360 by 2400 dp screen.
 */
package com.zalnolix.egarage.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.fragment.ShopCarFragment;
import com.zalnolix.egarage.model.NewAddToCarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.http.ServiceProvider;
import stubs.server.StubServer;

/** The product page, fitment, ratings, favourite, sharing, adding to the cart and managing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CartTest {
    /**
     * Expected header rows of the two shops. Bangkok Parts Hub delivers free over 800.0 and
     * otherwise charges 40.0; Parts Mall Official's limits are 1000.0 and 50.0.
     */
    private static final String HUB = "Bangkok Parts Hub | Free delivery over 800.0, otherwise 40.0";
    private static final String MALL = "Parts Mall Official | Official | Free delivery over 1000.0, otherwise 50.0";

    /**
     * Puts goods straight into the server cart through the app's API service, outside the UI. The
     * response is not checked, so a refused add passes silently.
     */
    static void add(long sku, int quantity) throws Exception {
        NewAddToCarData add = new NewAddToCarData();
        add.setSkuOrgId(sku);
        add.setQuantity(quantity);
        ServiceProvider.getApiService().addToCart(add).execute();
    }

    /** The showing dialog that holds a view with this id (the newest first). */
    static Dialog dialogWith(String id) {
        // Shown dialogs are kept after they close, so only showing ones count. Searching from the
        // end picks the newest dialog that has a view with the given resource name; when none has
        // it, an AssertionError names the id.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", AppHost.PACKAGE)) != null) {
                return all.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    static void tapIn(String id) {
        // Clicks the view in the newest showing dialog that has it, then settles so the click's
        // requests and UI updates finish.
        dialogWith(id).findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", AppHost.PACKAGE)).performClick();
        Ui.settle();
    }

    /** The product page's add-to-cart sheet: plus tapped this many times, then added. */
    static void addFromPage(Activity goods, int plus) {
        // Opens the sheet at its starting quantity of 1. With plus = 1 the line is added with
        // quantity 2, which is why the product page's cart count then reads "2".
        AppHost.click(goods, "ll_add_to_cart");
        Ui.settle();
        for (int i = 0; i < plus; i++) {
            tapIn("tv_plus");
        }
        tapIn("tv_add_2_shopping_cart");
    }

    /** The cart rows as shown: a shop's name and delivery rule, or a line's name, price and quantity. */
    static List<String> rows(View cart) {
        // Keeps the first three fields of a row after dropping "-" and "+" tokens. A row whose
        // fields are name, price, "-", quantity and "+" becomes "name | price | quantity"; a shop
        // header keeps its name and delivery rule.
        return Ui.rows(cart, "swipe_target").stream().map(r -> Arrays.stream(r.split(" \\| ")).filter(t -> !t.equals("-") && !t.equals("+")).limit(3).collect(Collectors.joining(" | "))).toList();
    }

    static Activity cart() {
        // Reaches the cart screen through the cart icon on product 3001's page.
        return Ui.open(Ui.goods("3001"), "rl_cart");
    }

    private static long quantity(StubServer server, long sku) {
        // Sums the quantities of every server cart line for that product, so a product with no
        // line counts as 0.
        return server.state().getAsJsonArray("cart").asList().stream().map(x -> x.getAsJsonObject()).filter(x -> x.get("skuOrgId").getAsLong() == sku)
                .mapToLong(x -> x.get("quantity").getAsLong()).sum();
    }

    /** The page shows the product, its price, shop, fitting vehicles, ratings and the shop's other goods. */
    @Test
    public void productPageShowsTheProduct() throws Exception {
        Ui.loggedIn();
        // Each expected text must be one whole visible text of the page, not part of a longer one.
        List<String> shown = AppHost.visibleText(Ui.goods("3001"));
        for (String s : List.of("Oil Filter", "฿ 171.00", "฿ 220.00", "Sold by Parts Mall Official", "Toyota Hilux Revo 2015-2023 2.4L 2GD-FTV", "Right fit for the Vios, good price.",
                "Air Filter Element", "Earn 2 points with this product")) {
            assertTrue(s, shown.contains(s));
        }
    }

    /** "more" lists every fitting vehicle, grouped by series; with three vehicles or fewer the page shows them all and no "more". */
    @Test
    public void fitmentListsEveryVehicle() throws Exception {
        Ui.loggedIn();
        // Product 3001 fits three vehicles or fewer, so its "more" link is hidden.
        assertEquals(View.GONE, Ui.view(Ui.goods("3001"), "tv_more").getVisibility());
        ExpandableListView list = Ui.view(Ui.open(Ui.goods("3012"), "tv_more"), "elV_vic_list");
        ExpandableListAdapter models = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int g = 0; g < models.getGroupCount(); g++) {
            // Each group view shows a series title and each child view one vehicle. Views are
            // built without a recycled view, so every row is read fresh from the adapter.
            shown.add(text(models.getGroupView(g, true, null, list), "title_text"));
            for (int c = 0; c < models.getChildrenCount(g); c++) {
                shown.add(text(models.getChildView(g, c, false, null, list), "title"));
            }
        }
        assertEquals(List.of("Toyota Vios", "Toyota Vios 2017-2022 1.5L 2NR-FE CVT", "Toyota Vios 2017-2022 1.5L 2NR-FE CVT G", "Toyota Hilux Revo",
                "Toyota Hilux Revo 2015-2023 2.4L 2GD-FTV", "Honda City", "Honda City 2019-2024 1.0L P10A6 Turbo"), shown);
    }

    /** "more ratings" lists every review, newest first; the price-compare picture opens full screen. With two reviews there is no "more". */
    @Test
    public void ratingsAndComparePicture() throws Exception {
        Ui.loggedIn();
        // Product 3003 has two reviews, so the page shows no "more ratings" link.
        assertEquals(View.GONE, Ui.view(Ui.goods("3003"), "tv_more_rating_label").getVisibility());
        Activity goods = Ui.goods("3001");
        assertEquals(List.of("Prasert | Right fit for the Vios, good price. | 01.05.2024 00:00", "Somchai | Genuine part, delivered the same day. | 01.04.2024 00:00",
                "Malee | Box was dented, filter fine. | 01.02.2024 00:00"), Ui.rows(Ui.root(Ui.open(goods, "tv_more_rating_label")), "swipe_target"));
        Activity picture = Ui.open(goods, "iv_price_compare");
        // The full-screen screen gets the picture path through its "imgs" extra.
        assertEquals("goods/3001-compare.jpg", picture.getIntent().getStringExtra("imgs"));
        AppHost.click(picture, "ll_left_back");
        assertTrue(picture.isFinishing());
    }

    /** The heart removes a favourite and adds it back; logged out it asks to log in. */
    @Test
    public void favouriteToggles() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity goods = Ui.goods("3003");
        AppHost.click(goods, "ll_collect");
        Ui.settle();
        // Product 3003 starts as a favourite, so the first tap removes it from the server's
        // goodsCollects.
        assertFalse(server.state().get("goodsCollects").toString().contains("3003"));
        AppHost.click(goods, "ll_collect");
        Ui.settle();
        // The second tap stores it again with its skuOrgId as a JSON number.
        assertTrue(server.state().get("goodsCollects").toString().contains("\"skuOrgId\":3003"));
        // With an empty token the heart no longer calls the server and starts the password login
        // screen instead.
        app.cache.CacheUtil.put("userToken", "");
        AppHost.click(goods, "ll_collect");
        assertEquals(".activity.login.LoginWordActivity", AppHost.next(goods, 1).getComponent().getShortClassName());
    }

    /** Sharing offers the share sheet with the product's link, or copies it; share-for-coupon opens the campaign page with the user as inviter. */
    @Test
    public void shareAndShareForCoupon() throws Exception {
        Ui.loggedIn();
        Activity goods = Ui.goods("3003");
        AppHost.click(goods, "tv_share");
        // fmCustom offers the system share sheet. The chooser wraps the real share intent in
        // EXTRA_INTENT, and its text is the product name, brand and link.
        tapIn("fmCustom");
        Intent chooser = AppHost.next(goods, 1);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link points at the local server, so any port is accepted.
        assertTrue(text, text.matches("Front Brake Pad Set - Brembo http://127.0.0.1:\\d+/h5/goods/3003"));
        AppHost.click(goods, "tv_share");
        // fmCopy puts exactly the shared text on the clipboard.
        tapIn("fmCopy");
        assertEquals(text, ((ClipboardManager) goods.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        AppHost.click(goods, "tv_share_coupon_activity");
        // Share-for-coupon adds the product and the inviter, user 10001, to the campaign URL.
        assertTrue(AppHost.next(goods, 1).getStringExtra("activity_url").endsWith("/h5/share?skuOrgId=3003&inviter=10001"));
    }

    /** Two goods added from their pages show in the cart tab with their quantities, the total and the tab's badge. */
    @Test
    public void goodsAddedFromTheirPagesFillTheCartTab() throws Exception {
        Ui.loggedIn();
        Activity oil = Ui.goods("3001");
        addFromPage(oil, 1);
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Ui.text(oil, "tv_cart_num"));
        addFromPage(Ui.goods("3003"), 0);
        Activity main = AppHost.launch(".activity.MainActivity");
        AppHost.click(main, "labelThree");
        Ui.settle();
        View tab = null;
        // Finds the cart tab's fragment among the main screen's fragments; if there were several,
        // the last one would be used.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            tab = f instanceof ShopCarFragment ? f.getView() : tab;
        }
        // One brake pad set at 1,377.50 and two oil filters at 171.00 give 1,377.50 + 342.00 =
        // 1,719.50. The tab badge counts units, 1 + 2 = 3. The trailing empty row follows the last
        // shop.
        assertEquals(List.of(HUB, "Front Brake Pad Set | ฿ 1,377.50 | 1", MALL, "Oil Filter | ฿ 171.00 | 2", ""), rows(tab));
        assertEquals("฿ 1,719.50", ((TextView) tab.findViewById(tab.getResources().getIdentifier("tv_amount_price", "id", AppHost.PACKAGE))).getText().toString());
        assertEquals("3", Ui.text(main, "car_num"));
    }

    /** From a list: a favourite's cart button adds it through the quick dialog. */
    @Test
    public void listAddButtonAddsToCart() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity favourites = Ui.fromMine("favorites_entry");
        // The frame_tv button of favourite row 0, Oil Filter 3001, opens the quick add dialog at
        // quantity 1. One plus makes 2 on the server.
        Ui.tapRow(Ui.page(favourites, 0), null, 0, "frame_tv");
        Ui.settle();
        tapIn("tv_plus");
        tapIn("tv_add_to_cart");
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        assertEquals(2, quantity(server, 3001));
    }

    /** Adding beyond the stock (the cart already holds all 6) shows the code's message and adds nothing; an unverified shop is sent to verification. */
    @Test
    public void addingBeyondStockOrUnverifiedIsRefused() throws Exception {
        StubServer server = Ui.loggedIn();
        // The cart already holds all 6 of product 3006, so one more is refused with the server's
        // message and the stored quantity stays 6.
        add(3006, 6);
        addFromPage(Ui.goods("3006"), 0);
        assertEquals("Out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals(6, quantity(server, 3006));
        // User 10002's shop is unverified, so adding sends it to the shop verification screen
        // instead.
        Ui.loggedIn(10002);
        Activity goods = Ui.goods("3006");
        addFromPage(goods, 0);
        assertEquals(".activity.ShopVerificationActivity", AppHost.next(goods, 1).getComponent().getShortClassName());
    }

    /** Plus and minus change a line's quantity and the total; a deleted line leaves the cart and the total. */
    @Test
    public void quantityAndDeletionUpdateTheTotal() throws Exception {
        StubServer server = Ui.loggedIn();
        add(3001, 2);
        add(3003, 1);
        // Starts with 2 × 171.00 + 1 × 1,377.50 = 1,719.50.
        Activity cart = cart();
        // Plus on row 1 raises the brake pads to 2: 2,755.00 + 342.00 = 3,097.00.
        Ui.tapRow(Ui.root(cart), "swipe_target", 1, "tv_plus");
        Ui.settle();
        assertEquals("฿ 3,097.00", Ui.text(cart, "tv_amount_price"));
        // On these lines tv_add lowers the quantity. The oil filters drop to 1, giving 2,755.00 +
        // 171.00 = 2,926.00.
        Ui.tapRow(Ui.root(cart), "swipe_target", 3, "tv_add");
        Ui.settle();
        assertEquals(List.of(HUB, "Front Brake Pad Set | ฿ 1,377.50 | 2", MALL, "Oil Filter | ฿ 171.00 | 1", ""), rows(Ui.root(cart)));
        assertEquals("฿ 2,926.00", Ui.text(cart, "tv_amount_price"));
        // At quantity 1 the same button leaves the server line at 1, so the quantity never drops
        // to zero this way.
        Ui.tapRow(Ui.root(cart), "swipe_target", 3, "tv_add");
        Ui.settle();
        assertEquals(1, quantity(server, 3001));
        Ui.tapRow(Ui.root(cart), "swipe_target", 3, "tv_delete");
        // Deleting asks first. After the dialog confirms, the Parts Mall shop disappears with its
        // only line, and the total becomes 2 × 1,377.50 = 2,755.00.
        Ui.confirm("button_dialog2_confirm");
        assertEquals(List.of(HUB, "Front Brake Pad Set | ฿ 1,377.50 | 2", ""), rows(Ui.root(cart)));
        assertEquals("฿ 2,755.00", Ui.text(cart, "tv_amount_price"));
        assertEquals(0, quantity(server, 3001));
    }

    /** A typed quantity beyond the stock shows the code's message and keeps the line as it was. */
    @Test
    public void typedQuantityBeyondStockIsRefused() throws Exception {
        StubServer server = Ui.loggedIn();
        add(3006, 2);
        Activity cart = cart();
        Ui.tapRow(Ui.root(cart), "swipe_target", 1, "tv_quantity");
        ((TextView) dialogWith("et_input").findViewById(cart.getResources().getIdentifier("et_input", "id", AppHost.PACKAGE))).setText("7");
        tapIn("tv_confirm");
        assertEquals("Maximum purchase quantity exceeded", ShadowToast.getTextOfLatestToast());
        // The refused change leaves both the server line and the row shown at 2.
        assertEquals(2, quantity(server, 3006));
        assertEquals("Brake Disc Front | ฿ 1,662.50 | 2", rows(Ui.root(cart)).get(1));
    }

    /** Only selected lines count: a line, a shop and "all" toggle selection and the total; with nothing selected checkout asks for a product. */
    @Test
    public void selectionDecidesTheTotal() throws Exception {
        Ui.loggedIn();
        add(3001, 2);
        add(3003, 1);
        Activity cart = cart();
        // Unselecting the brake pads in row 1 leaves only the oil filters: 2 × 171.00 = 342.00.
        Ui.tapRow(Ui.root(cart), "swipe_target", 1, "ll_check_area");
        Ui.settle();
        assertEquals("฿ 342.00", Ui.text(cart, "tv_amount_price"));
        // Tapping the Parts Mall header in row 2 unselects that shop's lines, so nothing counts
        // and the total is 0.00.
        Ui.tapRow(Ui.root(cart), "swipe_target", 2, "layout_shop");
        Ui.settle();
        assertEquals("฿ 0.00", Ui.text(cart, "tv_amount_price"));
        AppHost.click(cart, "tv_checkout");
        assertEquals("Please select a product", ShadowToast.getTextOfLatestToast());
        // With nothing selected, checkout shows the toast and starts no screen.
        assertEquals(null, AppHost.next(cart, 1));
        // "All" selects every line again, back to 1,719.50.
        AppHost.click(cart, "ll_select");
        Ui.settle();
        assertEquals("฿ 1,719.50", Ui.text(cart, "tv_amount_price"));
    }

    /** A shop's free gift shows under its goods once the selected goods reach its amount, and goes when they fall below. */
    @Test
    public void giftShowsOnceTheShopAmountIsReached() throws Exception {
        Ui.loggedIn();
        add(3001, 1);
        // Three brake pads at 1,377.50 make 4,132.50 for Bangkok Parts Hub, enough for its gift.
        // After the empty row, the gift row shows the gift at 520.00 "x1".
        add(3003, 3);
        Activity cart = cart();
        assertEquals(List.of(HUB, "Front Brake Pad Set | ฿ 1,377.50 | 3", "", "Aerotwin Wiper Blade 24\" | ฿ 520.00 | x1", MALL, "Oil Filter | ฿ 171.00 | 1", ""), rows(Ui.root(cart)));
        // tv_add lowers the pads to 2, or 2,755.00, which is below the gift's amount, so the gift
        // row goes. The amount therefore lies above 2,755.00 and at most 4,132.50.
        Ui.tapRow(Ui.root(cart), "swipe_target", 1, "tv_add");
        Ui.settle();
        assertEquals(List.of(HUB, "Front Brake Pad Set | ฿ 1,377.50 | 2", MALL, "Oil Filter | ฿ 171.00 | 1", ""), rows(Ui.root(cart)));
    }

    /**
     * Reads a TextView's text inside any view, looking the id up by resource name.
     */
    private static String text(View v, String id) {
        return ((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", AppHost.PACKAGE))).getText().toString();
    }
}
