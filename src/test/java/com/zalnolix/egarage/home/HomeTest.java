package com.zalnolix.egarage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.cache.CacheUtil;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** The home page, banners, the web page, shops, searching shops, recommended products, the delivery list, calling support. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTest {
    private static final List<String> SHOPS = List.of("Parts Mall Official", "Bangkok Parts Hub", "Chiang Mai Auto Supply");

    /** Main's home tab, loaded, with the screens it asked for on start (permissions) taken off. */
    private static Activity home() {
        Activity main = AppHost.launch(".activity.MainActivity");
        Ui.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        return main;
    }

    /** The pages of the banner with this id. */
    private static ViewPager pager(Activity a, String id) {
        return (ViewPager) ((ViewGroup) Ui.view(a, id)).getChildAt(0);
    }

    /** What a tap on banner page i (or the view child in it) opens; null: nothing. */
    private static Intent tapBanner(Activity main, String id, int i, String child) {
        View page = (View) pager(main, id).getAdapter().instantiateItem(pager(main, id), i);
        (child == null ? page : page.findViewById(page.getResources().getIdentifier(child, "id", AppHost.PACKAGE))).performClick();
        return AppHost.next(main, 1);
    }

    /** The first text of each list row that has several (shops, products). */
    private static List<String> names(View root, String id) {
        return Ui.rows(root, id).stream().filter(r -> r.contains(" | ")).map(r -> r.substring(0, r.indexOf(" | "))).toList();
    }

    /** The shop's page as the shop list opens it. */
    private static Activity shop(long id) {
        Activity shop = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EggShopDetailActivity.class).putExtra("shopId", id).putExtra("sourcePage", "All Shop"));
        Ui.settle();
        return shop;
    }

    /** Types the keyword into a search-history screen and sends it; the screen it opens, or null. */
    private static Intent search(Activity his, String keyword) {
        Ui.type(his, "search_input", keyword);
        ((EditText) Ui.view(his, "search_input")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return AppHost.next(his, 1);
    }

    /** The home tab shows the seeded banners, hot categories and brands, points and top shops; its links change the batch of promotion goods and open all brands and all categories. */
    @Test
    public void homeShowsSeededSections() throws Exception {
        Ui.loggedIn();
        Activity main = home();
        List<String> text = AppHost.visibleText(main);
        assertEquals(3, pager(main, "topBanner").getAdapter().getCount());
        assertEquals(0, Collections.indexOfSubList(text, List.of("Workshop", "Search parts", "Scan", "1,200 points", "Search by vehicle", "Search by OE no.", "Oil Filter", "Air Filter", "Engine Oil", "Brake Pads", "Spark Plugs")));
        assertTrue(Collections.indexOfSubList(text, List.of("Toyota Genuine", "Bosch", "Brembo", "Mobil 1")) > 0);
        assertEquals(SHOPS, names(Ui.root(main), "shopRecyclerView"));
        // the links under the promotion goods: each change of batch shows the server's next 6, then all brands and all categories on the Search tab
        assertEquals(List.of("All brands", "Change batch", "Show all"), List.of(Ui.text(main, "text_one"), Ui.text(main, "text_two"), Ui.text(main, "text_three")));
        View list = Ui.view(main, "home_list");
        AppHost.click(main, "text_two");
        Ui.settle();
        List<String> batch = Ui.rows(list, "recycler_view");
        AppHost.click(main, "text_two");
        Ui.settle();
        assertTrue(batch.size() == 6 && Collections.disjoint(batch, Ui.rows(list, "recycler_view")));
        AppHost.click(main, "text_one");
        assertEquals(2, ((ViewPager) Ui.view(main, "view_pager_08d3")).getCurrentItem());
        AppHost.click(main, "text_three");
        assertEquals(1, ((ViewPager) Ui.view(main, "view_pager_08d3")).getCurrentItem());
        assertEquals(1, ((MainActivity) main).mainScreen.getCurrentFragment());
    }

    /** Logged out, the identity label falls back to "EGG Mall" (no price rule), and no points or delivery strip show. */
    @Test
    public void loggedOutHomeShowsMallName() throws Exception {
        AppHost.install();
        TestServer.fresh();
        CacheUtil.put("userToken", "");
        Activity main = home();
        List<String> text = AppHost.visibleText(main);
        assertEquals("EGG Mall", text.get(0));
        assertFalse(text.stream().anyMatch(t -> t.endsWith("points")));
        assertEquals(View.GONE, Ui.view(main, "sellOrderLayout").getVisibility());
        assertEquals(SHOPS, names(Ui.root(main), "shopRecyclerView"));
    }

    /** A web banner opens its page marked as from home, a shop banner opens the shop, a "###" banner does nothing; the promotion strip's page banner opens its page. */
    @Test
    public void bannersOpenTheirTargets() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity main = home();
        assertEquals(server.url() + "/h5/brake-week?sourcePage=Homepage", tapBanner(main, "topBanner", 0, null).getStringExtra("activity_url"));
        Intent shop = tapBanner(main, "topBanner", 1, null);
        assertEquals(2, shop.getLongExtra("shopId", 0));
        assertTrue(shop.getBooleanExtra("isBanner", false));
        assertNull(tapBanner(main, "topBanner", 2, null));
        assertEquals(3, pager(main, "xbanner").getAdapter().getCount());
        assertEquals(server.url() + "/h5/oil-week", tapBanner(main, "xbanner", 0, "buy_now_image").getStringExtra("activity_url"));
    }

    /** The web page gets the session on its URL, and the page's bridge opens a shop and a product; a page on another host gets neither the session nor the bridge, opened or followed to. */
    @Test
    public void webPageBridgeOpensShopAndProduct() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity web = AppHost.start(tapBanner(home(), "topBanner", 0, null));
        WebView view = (WebView) ((ViewGroup) Ui.view(web, "ll_check_web_panel")).getChildAt(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.url() + "/h5/brake-week?sourcePage=Homepage&token=" + CacheUtil.get("userToken") + "&countryId=1001"));
        ActiveWebActivity page = (ActiveWebActivity) shadowOf(view).getJavascriptInterface("messageHandlers");
        page.gotoShopDetailPage("1");
        assertEquals(1, AppHost.next(web, 1).getLongExtra("shopId", 0));
        AppHost.idle(1000);
        page.gotoGoodsDetailPage("3001");
        assertEquals("3001", AppHost.next(web, 1).getStringExtra("skuOrgId"));
        String other = "https://parts.example/brakes";
        view.loadUrl(other);
        shadowOf(view).getWebViewClient().onPageStarted(view, other, null);
        assertEquals(other, shadowOf(view).getLastLoadedUrl());
        Activity foreign = AppHost.start(new Intent(web, ActiveWebActivity.class).putExtra("activity_url", other));
        view = (WebView) ((ViewGroup) Ui.view(foreign, "ll_check_web_panel")).getChildAt(0);
        assertEquals(other, shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("messageHandlers"));
    }

    /** Home's top shops lead to the shop list; a shop opens with its own goods, and a holiday shop shows its notice. */
    @Test
    public void shopOpensWithItsOwnGoods() throws Exception {
        Ui.loggedIn();
        Activity list = Ui.open(home(), "topShopLayout");
        assertEquals(SHOPS, names(Ui.root(list), "recyclerView"));
        Ui.tapRow(Ui.root(list), "recyclerView", 2, "cl_container");
        Activity shop = Ui.opened(list);
        assertEquals("Chiang Mai Auto Supply", Ui.text(shop, "shopNameText"));
        assertEquals(List.of("Oil Filter", "Laser Iridium Spark Plug"), names(Ui.root(shop), "ptl_product_list"));
        Ui.tapRow(Ui.root(shop), "ptl_product_list", 2, "rl_main");
        assertEquals("3011", AppHost.next(shop, 1).getStringExtra("skuOrgId"));
        AppHost.click(shop, "holidayLayout");
        TextView notice = ShadowDialog.getLatestDialog().findViewById(shop.getResources().getIdentifier("tv_message", "id", AppHost.PACKAGE));
        assertEquals("Closed for Songkran, orders ship after the holiday", notice.getText().toString());
    }

    /** A shop with promotions opens on them, unless a banner opened it; a promotion opens its page for that shop; a shop the server refuses sends home. */
    @Test
    public void shopTabsAndRefusedShop() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity shop = shop(2);
        assertEquals(0, ((EggShopDetailActivity) shop).viewPager.getCurrentItem());
        Ui.tapRow(Ui.root(shop), "shop_home_recyclerview", 0, "img_iv");
        assertEquals(server.url() + "/h5/promotion/2?sourcePage=All Shop&shopId=2", AppHost.next(shop, 1).getStringExtra("activity_url"));
        Activity banner = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EggShopDetailActivity.class).putExtra("shopId", 2L).putExtra("isBanner", true));
        Ui.settle();
        assertEquals(1, ((EggShopDetailActivity) banner).viewPager.getCurrentItem());
        assertEquals("MainActivity", AppHost.next(shop(4), 1).getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    /** The category panel narrows a shop's goods to the chosen category. */
    @Test
    public void categoryPanelNarrowsShopGoods() throws Exception {
        Ui.loggedIn();
        Activity shop = shop(2);
        AppHost.click(shop, "category_ll");
        Ui.settle();
        assertEquals(List.of("Oils & Fluids", "Brake System", "Battery & Wipers", ""), Ui.rows(Ui.root(shop), "common_list"));
        Ui.tapRow(Ui.root(shop), "common_list", 0, "tv_name");
        AppHost.click(shop, "category_confirm");
        Ui.settle();
        assertEquals(List.of("Fully Synthetic Engine Oil 0W-20 4L"), names(Ui.root(shop), "ptl_product_list"));
    }

    /** Sharing a shop hands its server link and name to the share sheet. */
    @Test
    public void shareShopSendsItsLink() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity shop = shop(2);
        AppHost.click(shop, "shareText");
        Ui.settle();
        Ui.confirm("fmCustom");
        Intent send = AppHost.next(shop, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bangkok Parts Hub " + server.url() + "/h5/shop/2?brands=[]&categories=[]", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A search inside a shop lists only that shop's matching goods and is kept in the history; one letter is refused. */
    @Test
    public void searchInsideShop() throws Exception {
        Ui.loggedIn();
        Activity shop = shop(2);
        Activity his = Ui.open(shop, "searchShopLayout");
        assertNull(search(his, "b"));
        assertEquals("Enter at least 2 characters", ShadowToast.getTextOfLatestToast());
        Activity found = AppHost.start(search(his, "brake"));
        Ui.settle();
        assertEquals(List.of("Front Brake Pad Set", "Rear Brake Pad Set", "Brake Disc Front"), names(Ui.root(found), "ptl_product_list"));
        assertTrue(AppHost.visibleText(Ui.open(shop, "searchShopLayout")).contains("brake"));
    }

    /** A shop-name search lists only the matching shops; one that matches none shows the empty result. */
    @Test
    public void searchShopsByName() throws Exception {
        Ui.loggedIn();
        Activity his = Ui.open(Ui.open(home(), "topShopLayout"), "ll_search");
        Activity found = AppHost.start(search(his, "parts"));
        Ui.settle();
        assertEquals(List.of("Parts Mall Official", "Bangkok Parts Hub"), names(Ui.root(found), "ultimate_list_view"));
        Activity none = AppHost.start(search(his, "tyres"));
        Ui.settle();
        assertEquals(View.VISIBLE, ((UltimateRecyclerView) Ui.view(none, "ultimate_list_view")).getEmptyView().getVisibility());
        assertTrue(AppHost.visibleText(none).contains("No results"));
    }

    /** The promotion strip's "more" opens the new arrivals and the goods bought on promotion, by shop. */
    @Test
    public void recommendedAndPromotionProducts() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity main = home();
        Activity products = AppHost.start(tapBanner(main, "xbanner", 2, "more_layout"));
        Ui.settle();
        assertEquals(List.of("Recommended", "Front Brake Pad Set", "Official Iridium Spark Plug"), names(Ui.root(products), null));
        Ui.tapRow(Ui.root(products), null, 1, "txt_cart");
        int add = products.getResources().getIdentifier("tv_add_to_cart", "id", AppHost.PACKAGE);
        for (Object d : ShadowDialog.getShownDialogs().toArray()) {
            View v = ((Dialog) d).findViewById(add);
            if (v != null) {
                v.performClick();
            }
        }
        Ui.settle();
        assertTrue(server.state().getAsJsonArray("cart").toString().contains("\"skuOrgId\":3003"));
        Activity promos = AppHost.start(tapBanner(main, "xbanner", 1, "more_layout"));
        Ui.settle();
        assertEquals(List.of("Today's specials", "Parts Mall Official", "Bangkok Parts Hub", "Chiang Mai Auto Supply"), names(Ui.root(promos), null));
    }

    /** The delivery strip counts the orders on their way and lists them. */
    @Test
    public void deliveryStripListsShippedOrders() throws Exception {
        Ui.loggedIn();
        Activity main = home();
        assertEquals("1 orders to choose", Ui.text(main, "sellOrderCountText"));
        Activity driver = Ui.open(main, "sellOrderLayout");
        assertTrue(Ui.rows(Ui.root(driver), null).get(0).startsWith("Iridium Spark Plug | Order no. SO700004 | "));
    }

    /** "call us" dials the service number from the server's config; in Korea it is hidden. */
    @Test
    public void callUsDialsServiceNumber() throws Exception {
        Ui.loggedIn();
        Activity main = home();
        AppHost.click(main, "ll_call_us");
        Intent dial = AppHost.next(main, 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+66 2 000 1234", dial.getData().toString());
        PrefsUtils.saveLanguage(main, "countryCode", "KR");
        assertEquals(View.GONE, Ui.view(home(), "ll_call_us").getVisibility());
    }
}
