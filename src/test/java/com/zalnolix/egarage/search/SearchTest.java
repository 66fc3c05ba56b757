package com.zalnolix.egarage.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.util.PrefsUtils;
import stubs.server.StubServer;

/** Keyword, OE, vehicle, VIN, brand and category search, filters, history, feedback, pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SearchTest {
    private static final String PADS_OE = "Official Front Brake Pad Set | ฿ 1,795.50", PADS = "Front Brake Pad Set | OE no. 04465-0D140", REAR = "Rear Brake Pad Set | OE no. 04466-0K090";

    private static StubServer server;

    /** Home's entry with this id, tapped by the seeded user (on a fresh server): the screen it opens. */
    public static Activity home(String id) throws Exception {
        server = Ui.loggedIn();
        Activity main = AppHost.launch(".activity.MainActivity");
        Ui.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        AppHost.click(main, id);
        return Ui.opened(main);
    }

    /** Taps the shown view with this text: its nearest tappable parent or a tappable view laid over it, else its row in a list. */
    static void tap(View root, String text) {
        TestServer.await(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            ViewGroup p = (ViewGroup) v.getParent();
            View next = p;
            for (int i = p.indexOfChild(v) + 1; i < p.getChildCount(); i++) {
                View o = p.getChildAt(i);
                if (o.isClickable() && o.getTop() <= v.getTop() && o.getBottom() >= v.getBottom() && o.getLeft() <= v.getLeft() && o.getRight() >= v.getRight()) {
                    next = o;
                }
            }
            v = next;
        }
        if (v.isClickable()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        }
        Ui.settle();
    }

    static Activity open(Activity from, String text) {
        tap(Ui.root(from), text);
        return Ui.opened(from);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The products a result list shows (name and price, or name and number), without the recommendations below them. */
    static List<String> goods(View root, String list) {
        return Ui.rows(root, list).stream().filter(r -> r.contains("Shop: ") || r.contains("Sold by "))
                .map(r -> r.substring(0, r.indexOf(" | ")) + List.of(r.split(" \\| ")).stream().filter(t -> t.startsWith("OE no. ") || t.startsWith("฿ ")).findFirst().map(t -> " | " + t).orElse(""))
                .collect(Collectors.toList());
    }

    /** A list's rows that show any text. */
    static String shown(View root, String list) {
        return Ui.rows(root, list).stream().filter(r -> !r.isEmpty()).collect(Collectors.toList()).toString();
    }

    static void search(Activity a, String field, String text) {
        Ui.type(a, field, text);
        ((EditText) Ui.view(a, field)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Lets a drawer slide: its animation steps in the draw passes Robolectric doesn't make. */
    static void slide(View drawer) {
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            AppHost.idle(16);
        }
    }

    static Activity keyword(String text) throws Exception {
        Activity sp = home("layout_product");
        Ui.type(sp, "et_search", text);
        AppHost.click(sp, "tv_search");
        return Ui.opened(sp);
    }

    /** The Search tab's page (0 fast moving, 1 category, 2 brand). */
    static View searchTab(int tab) throws Exception {
        Ui.loggedIn();
        Activity main = AppHost.launch(".activity.MainActivity");
        AppHost.click(main, "labelTwo");
        Ui.settle();
        Fragment search = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SearchFragment).findFirst().get();
        return search.getChildFragmentManager().getFragments().get(tab).getView();
    }

    static Activity vehicle(String vin) throws Exception {
        Activity brands = home("layout_vehicle");
        Ui.type(brands, "et_input_vin", vin);
        AppHost.click(brands, "vin_search_tv");
        return brands;
    }

    /** The search page shows the user's keywords; a keyword and a suggestion each list exactly the matching goods. */
    @Test
    public void keywordSearchListsMatchingGoods() throws Exception {
        Activity sp = home("layout_product");
        assertEquals("[Search, Home, Messages, History, oil filter, spark plug, Select vehicle, Search]", AppHost.visibleText(sp).toString());
        Activity found = open(sp, "oil filter");
        assertEquals("2 results", Ui.rows(Ui.root(found), "rv_product").get(0));
        assertEquals(List.of("Official Oil Filter | ฿ 171.00", "Oil Filter | ฿ 199.50"), goods(Ui.root(found), "rv_product"));
        Ui.type(sp, "et_search", "0D14");
        Ui.settle();
        found = open(sp, "04465-0D140");
        assertEquals(List.of(PADS, PADS_OE), goods(Ui.root(found), "rv_product"));
    }

    /** An OE number lists exactly the parts with that number, OE and aftermarket; the number joins the OE history. */
    @Test
    public void oeNumberListsItsParts() throws Exception {
        Activity oe = home("layout_oe");
        assertEquals("[90915-YZZD4, P83 140]", Ui.rows(Ui.root(oe), "ultimate_list_view").toString());
        search(oe, "et_search", "04465-0D140");
        Activity found = Ui.opened(oe);
        assertEquals(List.of(PADS_OE, PADS), goods(Ui.root(found), "rv_refresh"));
        oe = AppHost.start(oe.getIntent());
        Ui.settle();
        assertEquals("[04465-0D140, 90915-YZZD4, P83 140]", Ui.rows(Ui.root(oe), "ultimate_list_view").toString());
    }

    /** Brand → series → year/capacity → model opens the vehicle's page, whose brake pads are exactly those that fit it. */
    @Test
    public void vehicleChoiceListsItsParts() throws Exception {
        Activity serials = open(home("layout_vehicle"), "Toyota");
        assertEquals("[Vios, Hilux Revo]", Ui.rows(Ui.root(serials), null).toString());
        Activity years = open(serials, "Vios");
        tap(Ui.root(years), "Vios 2017-2022 1.5L");
        Activity car = open(years, "Toyota Vios 2017-2022 1.5L 2NR-FE CVT G");
        assertTrue(AppHost.visibleText(car).toString().startsWith("[Vios, Vios 2017-2022 1.5L, Vios 1.5 G CVT, Search parts, Home, Messages, Fast moving, All categories, Favourite categories, Oil Filter, Air Filter, Engine Oil, Brake Pads, Spark Plugs"));
        assertEquals(List.of(PADS_OE, PADS), goods(Ui.root(open(car, "Brake Pads")), "rv_refresh"));
    }

    /** A typed VIN opens its vehicle; its brake pads, reached through the categories, are exactly those that fit. */
    @Test
    public void typedVinListsItsParts() throws Exception {
        Activity brands = vehicle("mr2b29f30l2345678");
        Activity car = Ui.opened(brands);
        assertEquals("MR2B29F30L2345678", car.getIntent().getStringExtra("vinCode"));
        ((ViewPager) Ui.view(car, "view_pager")).setCurrentItem(1);
        Activity categories = open(car, "Brakes");
        // the pull header says "Updated." or not by the wall clock: the list's load calls refreshComplete, which casts the time since a refresh that never began to int
        assertEquals("[Brakes, Messages, Brake Pads, Brake Discs, Home]", AppHost.visibleText(categories).stream().filter(t -> !t.equals("Updated.")).toList().toString());
        Activity parts = open(categories, "Brake Pads");
        assertEquals("[Add to cart | Front Brake Pad Set | OE no.: 04465-0D140 | ฿ 1,377.50 | Sold by Bangkok Parts Hub | ฿ 1,690.00 | Brand: Brembo | -18%, "
                + "Add to cart | Official Front Brake Pad Set | OE no.: 04465-0D140 | ฿ 1,795.50 | Sold by Parts Mall Official | ฿ 2,100.00 | Brand: Toyota Genuine | -15%]",
                shown(Ui.page(parts, 0), null));
    }

    /** A VIN under 7 characters isn't sent; one that matches nothing says so; in Korea several matches are offered to pick from, and the pick is kept in history. */
    @Test
    public void vinRules() throws Exception {
        Activity brands = vehicle("MR2B29");
        assertEquals("Vehicle number is too short", ShadowToast.getTextOfLatestToast());
        Ui.type(brands, "et_input_vin", "MR2B29F30X2345678");
        Ui.settle();
        AppHost.click(brands, "vin_search_tv");
        Ui.settle();
        assertEquals("The VIN does not match the vehicle", ShadowToast.getTextOfLatestToast());
        PrefsUtils.saveLanguage(brands, "countryCode", "KR");
        Activity picker = Ui.opened(vehicle("KMHJ381ABNU999999"));
        assertEquals("[Tucson 2020-2024 2.0L | Tucson 2.0 Smartstream, Tucson 2020-2024 2.0L | Tucson 2.0 Smartstream 4WD]", Ui.rows(Ui.root(picker), null).toString());
        Ui.tapRow(Ui.root(picker), null, 1, "ll_layout");
        assertEquals("22001", Ui.opened(picker).getIntent().getStringExtra("vehicleModelId"));
        assertTrue(server.state().getAsJsonArray("searchHistory").toString().contains("\"searchValue\":\"KMHJ381ABNU999999\",\"vehicleModelId\":22001"));
    }

    /** The vehicle and one of its categories are favourited; the favourites tab then lists the category. */
    @Test
    public void favouriteVehicleAndCategory() throws Exception {
        ActivityController<EggFrequencyActivity> car = Robolectric.buildActivity(EggFrequencyActivity.class, AppHost.next(vehicle("MR2B29F30L2345678"), 8)).setup();
        Ui.settle();
        AppHost.click(car.get(), "ll_right2");
        Ui.settle();
        assertTrue(server.state().getAsJsonArray("favoriteCars").toString().contains("\"vehicleModelId\":112"));
        ((ViewPager) Ui.view(car.get(), "view_pager")).setCurrentItem(1);
        Activity categories = open(car.get(), "Brakes");
        Ui.tapRow(Ui.root(categories), null, 1, "click_layout");
        Ui.settle();
        car.pause().resume();
        Ui.settle();
        assertEquals("[Brake Discs]", shown(Ui.page(car.get(), 2), null));
    }

    /** From the vehicle page a keyword lists exactly that vehicle's matching goods; the page offers the user's vehicle searches. */
    @Test
    public void vehicleKeywordSearch() throws Exception {
        Activity car = Ui.opened(vehicle("MR2B29F30L2345678"));
        AppHost.click(car, "tv_search");
        Activity search = Ui.opened(car);
        assertEquals("[Front Brake Pads, wiper, Cancel]", AppHost.visibleText(search).toString());
        search(search, "et_input_search", "brake");
        Activity found = Ui.opened(search);
        assertEquals(List.of(PADS, PADS_OE, "Brake Disc Front | OE no. 43512-0D200"), goods(Ui.root(found), "rv_product"));
    }

    /** A pixel of the logo shown in the tile at position i of the brand grid; 0 while it shows none. */
    private static int logo(View brands, int i) {
        Drawable d = ((ImageView) Ui.row(brands, "ultimate_recycler_view", i).findViewById(brands.getResources().getIdentifier("iv_brand_img", "id", AppHost.PACKAGE))).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(8, 8) : 0;
    }

    /** A brand in the Search tab lists exactly its goods; the grid shows each brand's logo. */
    @Test
    public void brandListsItsGoods() throws Exception {
        View brands = searchTab(2);
        // the grid shows logos only: the server's images, one colour each
        TestServer.await(() -> IntStream.range(0, 3).mapToObj(i -> logo(brands, i)).distinct().count() == 3);
        Ui.tapRow(brands, "ultimate_recycler_view", 2, "brand_container");
        Activity found = Ui.opened((Activity) brands.getContext());
        assertEquals(List.of("Aerotwin Wiper Blade 24\" | OE no. 85212-0D130", REAR, "Official Maintenance-free Battery 65D26L | OE no. 28800-0L040"),
                goods(Ui.root(found), null));
    }

    /** A category in the Search tab lists exactly its goods. */
    @Test
    public void categoryListsItsGoods() throws Exception {
        View categories = searchTab(1);
        tap(categories, "Ignition & Electrical");
        tap(categories, "Spark Plugs");
        Activity found = Ui.opened((Activity) categories.getContext());
        assertEquals(List.of("Official Iridium Spark Plug | OE no. 90919-01253", "Laser Iridium Spark Plug | OE no. 12290-5R0-003"), goods(Ui.root(found), null));
    }

    /** A fast-moving category lists exactly its goods. */
    @Test
    public void fastMovingListsItsGoods() throws Exception {
        View fast = searchTab(0);
        tap(fast, "Brake Pads");
        Activity found = Ui.opened((Activity) fast.getContext());
        assertEquals(List.of(PADS, PADS_OE, REAR), goods(Ui.root(found), null));
    }

    /** A price sort reorders the results; the OE filter keeps only OE parts. */
    @Test
    public void sortAndFilter() throws Exception {
        Activity found = keyword("brake");
        assertEquals(List.of(PADS, PADS_OE, REAR, "Brake Disc Front | OE no. 43512-0D200"), goods(Ui.root(found), "rv_product"));
        AppHost.click(found, "ll_filter");
        tap(Ui.view(found, "panel_container"), "Price: high to low");
        assertEquals(List.of(PADS_OE, PADS, "Brake Disc Front | OE no. 43512-0D200", REAR), goods(Ui.root(found), "rv_product"));
        AppHost.click(found, "ll_drawer_open");
        slide(Ui.view(found, "nav_left_drawer"));
        AppHost.click(found, "tv_oe");
        AppHost.click(found, "tv_complete");
        slide(Ui.view(found, "nav_left_drawer"));
        Ui.settle();
        assertEquals(List.of(PADS_OE), goods(Ui.root(found), "rv_product"));
    }

    /** A model picked through brand → series → year comes back to the search page and narrows the keyword's goods to those that fit it. */
    @Test
    public void pickedVehicleNarrowsSearch() throws Exception {
        Activity sp = home("layout_product");
        AppHost.click(sp, "tv_vehicle_brand");
        Activity years = open(open(Ui.opened(sp), "Toyota"), "Hilux Revo");
        tap(Ui.root(years), "Hilux Revo 2015-2023 2.4L");
        tap(Ui.root(years), "Toyota Hilux Revo 2015-2023 2.4L 2GD-FTV");
        assertTrue(years.isFinishing());
        assertEquals("Toyota Hilux Revo 2015-2023 2.4L 2GD-FTV", Ui.text(sp, "tv_vehicle_name"));
        Ui.type(sp, "et_search", "brake");
        AppHost.click(sp, "tv_search");
        assertEquals(List.of(REAR), goods(Ui.root(Ui.opened(sp)), "rv_product"));
    }

    /** From the search page: a brand and a category picked through its chips narrow the search to the goods with both. */
    @Test
    public void brandAndCategoryChips() throws Exception {
        Activity sp = home("layout_product");
        AppHost.click(sp, "tv_brand_name");
        tap(Ui.root(Ui.opened(sp)), "Bosch");
        AppHost.click(sp, "tv_category_name");
        tap(Ui.root(Ui.opened(sp)), "Wiper Blades");
        assertEquals("[Search, Home, Messages, History, oil filter, spark plug, Bosch, Wiper Blades, Select vehicle, Search]", AppHost.visibleText(sp).toString());
        AppHost.click(sp, "tv_search");
        assertEquals(List.of("Aerotwin Wiper Blade 24\" | OE no. 85212-0D130"), goods(Ui.root(Ui.opened(sp)), "rv_product"));
    }

    /** A search with nothing typed is refused; a keyword that matches nothing shows the not-found row above the suggestions. */
    @Test
    public void searchRules() throws Exception {
        Activity sp = home("layout_product");
        AppHost.click(sp, "tv_search");
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        Ui.settle();
        Ui.type(sp, "et_search", "zzqx");
        AppHost.click(sp, "tv_search");
        Activity none = Ui.opened(sp);
        List<String> rows = Ui.rows(Ui.root(none), "rv_product");
        assertTrue(rows.get(0), rows.get(0).startsWith("Not found? Ask the shops for a quote"));
        assertEquals(List.of(), goods(Ui.root(none), "rv_product"));
    }

    /** The keyword history and the vehicle history each re-run a search. */
    @Test
    public void historyRerunsSearches() throws Exception {
        Activity sp = home("layout_product");
        AppHost.click(sp, "tv_history_oe");
        Activity history = Ui.opened(sp);
        assertEquals(List.of("Official Iridium Spark Plug | OE no. 90919-01253", "Laser Iridium Spark Plug | OE no. 12290-5R0-003"),
                goods(Ui.root(open(history, "spark plug")), "rv_product"));
        Activity brands = home("layout_vehicle");
        AppHost.click(brands, "ll_history");
        history = Ui.opened(brands);
        assertEquals("[History, Toyota Vios 2017-2022 1.5L 2NR-FE CVT, MR0HA3CD7J0123456]", AppHost.visibleText(history).toString());
        assertEquals("111", open(history, "Toyota Vios 2017-2022 1.5L 2NR-FE CVT").getIntent().getStringExtra("vehicleModelId"));
        Activity car = open(history, "MR0HA3CD7J0123456");
        assertEquals("121 MR0HA3CD7J0123456", car.getIntent().getStringExtra("vehicleModelId") + " " + car.getIntent().getStringExtra("vinCode"));
    }

    /** Feedback needs a reason; with one it is sent with the search text and the page closes. */
    @Test
    public void searchFeedback() throws Exception {
        Activity sp = home("layout_product");
        Ui.type(sp, "et_search", "wiper");
        // shown above the keyboard while typing
        AppHost.click(sp, "tv_feedback");
        Activity feedback = Ui.opened(sp);
        AppHost.click(feedback, "tv_ok");
        assertEquals("Please choose an option", ShadowToast.getTextOfLatestToast());
        Ui.tapRow(Ui.root(feedback), "rcl_reason", 1, "root_layout");
        Ui.settle();
        AppHost.click(feedback, "tv_ok");
        Ui.settle();
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        assertEquals("wiper 2", server.state().getAsJsonArray("searchFeedback").get(0).getAsJsonObject().get("searchText").getAsString() + " "
                + server.state().getAsJsonArray("searchFeedback").get(0).getAsJsonObject().get("problemType"));
    }

    /** A result's picture opens full-screen, and its detail button opens the product. */
    @Test
    public void pictureOpensProduct() throws Exception {
        Activity found = keyword("battery");
        Ui.tapRow(Ui.root(found), "rv_product", 1, "iv_thumb");
        Activity picture = Ui.opened(found);
        AppHost.click(picture, "btn_check_full");
        assertEquals("3013", Ui.opened(picture).getIntent().getStringExtra("skuOrgId"));
    }
}
