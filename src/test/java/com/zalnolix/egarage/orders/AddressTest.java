/*
 * Drives the app's delivery-address screens and favourite-vehicle screens under Robolectric
 * against a stub server, then checks both what the screens show and what the server stored. Most
 * tests start with `Ui.loggedIn()`, which returns the `StubServer` whose `state()` JSON is read
 * after the UI steps. Adding an address is built from three helpers used in order. `region` walks
 * the chained province, city and area pickers, `fill` types the fields and confirms, and `rows`
 * resumes the list and reads it back. The favourite tests star and unstar a vehicle on its parts
 * page and read the grouped favourites list through `shown`.
 */
package com.zalnolix.egarage.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.CheckAddressActivity;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.ShopCarActivity;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.model.NewAddToCarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.http.ServiceProvider;
import stubs.server.StubServer;

/** Delivery addresses (list, form with region pickers and post code, checkout choice) and favourite vehicles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AddressTest {
    /**
     * Expected list rows as `Ui.rows` renders them: name and phone, then the address line with
     * area, city, province and post code, then "Default" only on the default address, then "Edit".
     */
    private static final String HOME = "Somchai Jaidee   0812345678 | 99 Sukhumvit Rd, Khlong Tan, Khlong Toei, Bangkok, 10110 | Default | Edit";
    private static final String WORKSHOP = "Somchai Workshop   0898765432 | 12 Nimmanhaemin Rd, Si Phum, Mueang Chiang Mai, Chiang Mai, 50200 | Edit";

    /** Picks a province, city and area (rows of each picker) for the address form. */
    static void region(Activity form, int province, int city, int area) {
        // `tv_01` opens the first picker. Tapping a province or city row opens the next picker, so
        // `picker` is reassigned to the newly opened activity after each tap.
        Activity picker = Ui.open(form, "tv_01");
        for (int row : new int[] {province, city}) {
            Ui.tapRow(Ui.root(picker), null, row, null);
            picker = Ui.opened(picker);
        }
        // The area row is the last choice; it opens no further picker but returns to the form, and
        // the settle lets that result reach it.
        Ui.tapRow(Ui.root(picker), null, area, null);
        Ui.settle();
    }

    /**
     * The click on `tv_03` runs the form's checks and, when they pass, the save. The settle lets
     * the request finish, so callers can assert on `isFinishing()` right after.
     */
    static void fill(Activity form, String name, String phone, String line) {
        Ui.type(form, "et_add_name", name);
        Ui.type(form, "et_add_number07", phone);
        Ui.type(form, "et_add_address_info", line);
        AppHost.click(form, "tv_03");
        Ui.settle();
    }

    static List<String> rows(ActivityController<? extends Activity> list) {
        // Pausing and resuming the list makes it show addresses saved since it was built; the
        // tests rely on this instead of rebuilding the activity.
        list.pause().resume();
        Ui.settle();
        return Ui.rows(Ui.root(list.get()), "recyclerview");
    }

    static int visible(Activity a, String id) {
        // Returns one of the View visibility constants, so callers compare against `View.VISIBLE`
        // and the like.
        return Ui.view(a, id).getVisibility();
    }

    /** Mine → addresses lists the user's; one added through the form (region picked, the area's one post code filled in) joins the list. */
    @Test
    public void addressAddedThroughTheForm() throws Exception {
        Ui.loggedIn();
        // `Ui.mine("addresses_entry")` supplies the intent that Mine's addresses entry would
        // start.
        ActivityController<CheckAddressActivity> list = Robolectric.buildActivity(CheckAddressActivity.class, Ui.mine("addresses_entry")).setup();
        Ui.settle();
        // The seeded addresses come back with the workshop first, even though the home address is
        // the default.
        assertEquals(List.of(WORKSHOP, HOME), Ui.rows(Ui.root(list.get()), "recyclerview"));
        Activity form = Ui.open(list.get(), "btn_add_step");
        // Row 0 of each picker gives the area checked below; because that area has one post code,
        // the form fills `tv_02` with it without asking.
        region(form, 0, 0, 0);
        assertEquals("Bangkok / Khlong Toei / Khlong Tan | 10110", Ui.text(form, "tv_01") + " | " + Ui.text(form, "tv_02"));
        fill(form, "Garage Two", "0811112222", "7 Silom Rd");
        assertTrue(form.isFinishing());
        // The new address is listed first and without "Default", so adding one does not change
        // which address is the default.
        assertEquals(List.of("Garage Two   0811112222 | 7 Silom Rd, Khlong Tan, Khlong Toei, Bangkok, 10110 | Edit", WORKSHOP, HOME), rows(list));
    }

    /** A form missing fields marks each one with the code's message and saves nothing; an area with two post codes leaves the choice to the picker. */
    @Test
    public void addressFormRules() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity form = Ui.open(Ui.fromMine("addresses_entry"), "btn_add_step");
        // Empty name, a two-digit phone, no region and no address line: each field shows its own
        // message, and the form stays open.
        fill(form, "", "12", "");
        assertEquals("[Add address, Please enter a name, 12, Invalid mobile number, Please select the district, Please enter the address, *, Please enter the postcode, Confirm]",
                AppHost.visibleText(form).toString());
        // Area row 1 has two post codes, so `tv_02` is left empty. The next confirm fails on it
        // alone, and `et_add_number04` is shown.
        region(form, 0, 0, 1);
        fill(form, "Garage Two", "0811112222", "7 Silom Rd");
        assertFalse(form.isFinishing());
        assertEquals(View.VISIBLE, visible(form, "et_add_number04"));
        AppHost.click(form, "tv_02");
        Dialog codes = ShadowDialog.getLatestDialog();
        ((ListView) codes.findViewById(OrdersTest.id("list_item"))).performItemClick(null, 1, 0);
        fill(form, "Garage Two", "0811112222", "7 Silom Rd");
        assertTrue(form.isFinishing());
        JsonArray all = server.state().getAsJsonArray("addresses");
        // The newest saved record is the last element of `addresses`; it keeps the chosen code
        // together with the area's `districtId`.
        assertEquals("10260 1012", all.get(all.size() - 1).getAsJsonObject().get("postCode").getAsString() + " " + all.get(all.size() - 1).getAsJsonObject().get("districtId"));
    }

    /** An edit from the list opens the form filled in and changes the address. */
    @Test
    public void editingChangesTheAddress() throws Exception {
        Ui.loggedIn();
        ActivityController<CheckAddressActivity> list = Robolectric.buildActivity(CheckAddressActivity.class, Ui.mine("addresses_entry")).setup();
        Ui.settle();
        // Row 1 is the home address; tapping its "edit" view opens the form prefilled from that
        // record.
        Ui.tapRow(Ui.root(list.get()), "recyclerview", 1, "edit");
        Activity form = Ui.opened(list.get());
        assertEquals("Somchai Jaidee | Bangkok / Khlong Toei / Khlong Tan | 10110", Ui.text(form, "et_add_name") + " | " + Ui.text(form, "tv_01") + " | " + Ui.text(form, "tv_02"));
        fill(form, "Somchai Home", "0812345678", "101 Sukhumvit Rd");
        // Saving an edit sets result code 200 on the form.
        assertEquals(200, shadowOf(form).getResultCode());
        // The edited address keeps its place in the list and its "Default" mark.
        assertEquals(List.of(WORKSHOP, "Somchai Home   0812345678 | 101 Sukhumvit Rd, Khlong Tan, Khlong Toei, Bangkok, 10110 | Default | Edit"), rows(list));
    }

    /** At checkout the address row opens the list to choose from; one added there through the form comes back as the order's address. */
    @Test
    public void addressAddedAtCheckoutIsUsed() throws Exception {
        Ui.loggedIn();
        Activity main = AppHost.launch(".activity.MainActivity"); // the app's start loads the country's phone rule the form checks
        Ui.settle();
        // Lets every activity queued by the app's start run, idling between checks, until no more
        // are pending.
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
        NewAddToCarData add = new NewAddToCarData();
        add.setSkuOrgId(3003);
        add.setQuantity(1);
        // Puts a line in the server cart directly through the API, so checkout has something to
        // submit.
        ServiceProvider.getApiService().addToCart(add).execute();
        Activity cart = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class));
        Ui.settle(); // checkout does nothing until the cart's lines have come
        Activity submit = Ui.open(cart, "tv_checkout");
        AppHost.click(submit, "add_address_layout");
        // Takes the intent the submit screen started for the address row and builds the list from
        // it below, so the list runs in its pick-for-checkout mode.
        Intent pick = AppHost.next(submit, 3);
        ActivityController<CheckAddressActivity> list = Robolectric.buildActivity(CheckAddressActivity.class, pick).setup();
        Ui.settle();
        Activity form = Ui.open(list.get(), "btn_add_step");
        region(form, 1, 0, 0);
        fill(form, "Chiang Mai Branch", "0899990000", "3 Huay Kaew Rd");
        // Resuming the list after the save is what sets its result to 600 with the new address, as
        // the next assertion checks.
        rows(list);
        assertEquals(600, shadowOf(list.get()).getResultCode());
        // The list was built separately rather than started for a result, so its result is handed
        // to the submit screen by hand.
        shadowOf(submit).receiveResult(pick, 600, shadowOf(list.get()).getResultIntent());
        Ui.settle();
        assertTrue(AppHost.visibleText(submit).containsAll(List.of("Chiang Mai Branch", "3 Huay Kaew Rd, Si Phum, Mueang Chiang Mai, Chiang Mai, 50200")));
    }

    private static Activity parts(String model) {
        // The parts page is opened for one vehicle model, passed as the string extra
        // `vehicleModelId`.
        Activity parts = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EggFrequencyActivity.class).putExtra("vehicleModelId", model));
        Ui.settle();
        return parts;
    }

    /**
     * The favourites list is reached from the brands screen through its `ll_favorite` entry.
     */
    private static Activity favourites() {
        Activity brands = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VehicleBrandActivity.class));
        Ui.settle();
        return Ui.open(brands, "ll_favorite");
    }

    /** The favourite list: each brand and its vehicles. */
    private static String shown(Activity favourites) {
        // Group views are built as expanded and each is followed by its children, so the output
        // reads brand, its vehicles, next brand. `OrdersTest.texts` keeps only visible non-empty
        // text.
        ExpandableListView cars = Ui.view(favourites, "swipe_target");
        ExpandableListAdapter a = cars.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            OrdersTest.texts(a.getGroupView(g, true, null, cars), out);
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                OrdersTest.texts(a.getChildView(g, c, false, null, cars), out);
            }
        }
        return out.toString();
    }

    /** A vehicle starred on its parts page joins "my vehicles" under its brand and opens its parts page from there; unstarring removes it. */
    @Test
    public void favouriteVehicleStarredAndUnstarred() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity parts = parts("112");
        // `ll_right2` on the parts page toggles the star for the page's vehicle model.
        AppHost.click(parts, "ll_right2");
        Ui.settle();
        Activity favourites = favourites();
        // The starred model joins the Toyota group next to the vehicle already there, and the
        // Honda group is unchanged.
        assertEquals("[Toyota, Toyota Vios 2017-2022 1.5L 2NR-FE CVT G, Toyota Vios 2017-2022 1.5L 2NR-FE CVT, Honda, Honda City 2019-2024 1.0L P10A6 Turbo]", shown(favourites));
        ExpandableListView cars = Ui.view(favourites, "swipe_target");
        // Child 0 of group 0 is the newly starred vehicle; clicking its built view opens its parts
        // page.
        cars.getExpandableListAdapter().getChildView(0, 0, false, null, cars).performClick();
        parts = Ui.opened(favourites);
        assertEquals("112", parts.getIntent().getStringExtra("vehicleModelId"));
        AppHost.click(parts, "ll_right2");
        Ui.settle();
        assertEquals("[Toyota, Toyota Vios 2017-2022 1.5L 2NR-FE CVT, Honda, Honda City 2019-2024 1.0L P10A6 Turbo]", shown(favourites()));
        // After unstarring, the server's `favoriteCars` holds its three seeded entries again.
        assertEquals(3, server.state().getAsJsonArray("favoriteCars").size());
    }

    /** Starring needs a login: a guest's tap goes to the login screen and stores nothing. */
    @Test
    public void guestStarGoesToLogin() throws Exception {
        // No login here: only the app host is installed, and the stub server starts from its fresh
        // state.
        AppHost.install();
        StubServer server = TestServer.fresh();
        Activity parts = parts("112");
        AppHost.click(parts, "ll_right2");
        assertEquals(LoginWordActivity.class.getName(), AppHost.next(parts, 2).getComponent().getClassName());
        // The guest's tap leaves the seeded three favourites untouched.
        assertEquals(3, server.state().getAsJsonArray("favoriteCars").size());
    }
}
