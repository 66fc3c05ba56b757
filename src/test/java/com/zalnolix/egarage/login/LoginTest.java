/*
 * Robolectric tests of signing in, registering and account upkeep against a stub server that is
 * reset before each test. The server's state is read back as JSON to check what the app sent. Most
 * flows start on Main's Account tab: fill types a number, code moves on to the SMS screen, and
 * enter types the code the server recorded. header then reads back who the tab shows. Replies
 * arrive on other threads, so the helpers poll with until and settle with real pauses rather than
 * only running the app's clock. Screens are started by hand from the intents the previous one
 * queued, via next and after.
 */
package com.zalnolix.egarage.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.ChooseIdentityActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.activity.SetActivity;
import com.zalnolix.egarage.activity.SubmitShopCartOrderActivity;
import com.zalnolix.egarage.activity.VerifyCodeActivity;
import com.zalnolix.egarage.activity.login.LoginAddressStepOneActivity;
import com.zalnolix.egarage.activity.login.LoginCellActivity;
import com.zalnolix.egarage.activity.login.LoginPassActivity;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.activity.login.MyPersonalProfileActivity;
import com.zalnolix.egarage.chat.Ui;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.view.SecurityCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.cache.CacheUtil;
import app.dialog2.MessageDialog;
import app.dialog2.SetPassDialog;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** Login, registration, address step, passwords, phone, identity, invitation, shop verification, deletion, logout, 401. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Reset in start(). Tests use it to read sent codes, issue tokens and inspect stored users.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        AppHost.install();
        server = TestServer.fresh();
        // This static flag lives across tests, so it is switched off each time. captchaBeforeCode
        // asks for the check through the server's config instead.
        GLConstant.VERIFY_CODE_SWITCH = false;
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Main on its Account tab. */
    private static ActivityController<MainActivity> mine() {
        // Main is built with a controller rather than AppHost.launch so that header() can later
        // pause and resume this same Main.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        AppHost.click(main.get(), "labelFour");
        drain(main.get());
        return main;
    }

    /** Runs the app's clock on 2 s, giving replies a second of real time (the machine may be busy). */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            AppHost.idle(100);
            // Each step also parks the thread for 35 ms, about 0.7 s of real time in all, so
            // replies handled on other threads can land.
            LockSupport.parkNanos(35_000_000);
        }
    }

    /** Runs the app's clock until the condition holds (10 s of real time at most: replies come on other threads). */
    private static void until(BooleanSupplier condition) {
        // TestServer.await repeats the check, and each try first runs 50 ms of app clock so that
        // posted work moves on.
        TestServer.await(() -> {
            AppHost.idle(50);
            return condition.getAsBoolean();
        });
    }

    /** What this screen opens next. */
    private static Intent next(Activity a) {
        // peek waits without taking the intent, then get removes it, so each queued screen is
        // returned only once.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static Activity after(Activity a) {
        Activity b = AppHost.start(next(a));
        settle();
        return b;
    }

    private static Activity open(Activity a, String id) {
        AppHost.click(a, id);
        return after(a);
    }

    /** Lets the screen settle and drops what it opened on its own (the Account tab's coach marks). */
    private static void drain(Activity a) {
        settle();
        // Screens Main starts on its own are taken off the queue, so next() sees only what the
        // test's tap opens.
        while (shadowOf(a).getNextStartedActivity() != null) {
            AppHost.idle(10);
        }
    }

    /** Whom the Account tab shows once Main is back on top. */
    private static String header(ActivityController<MainActivity> main) {
        // Pausing and then resuming makes Main run its resume path again, as when it comes back on
        // top, so the tab refreshes from the current session.
        main.pause().resume();
        Activity a = main.get();
        drain(a);
        // The wait ends when either the logged-out prompt shows or a name has loaded, because the
        // profile reply arrives later than the resume.
        until(() -> Ui.view(a, "login_prompt").getVisibility() == View.VISIBLE || Ui.text(a, "user_name_view").length() > 0);
        // A user_name_view of "A" and a user_id_view of "ID: 1" give "A ID: 1".
        return Ui.view(a, "login_prompt").getVisibility() == View.VISIBLE ? "logged out" : Ui.text(a, "user_name_view") + " " + Ui.text(a, "user_id_view");
    }

    /** A phone screen with the number typed (KR for 10…) and the terms agreed. */
    private static Activity fill(Activity a, String number) {
        // Only numbers starting with "10" switch the country, to item 1 of the country-code list.
        // All other numbers keep the default code.
        if (number.startsWith("10")) {
            AppHost.click(a, "tv_country_code");
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        }
        Ui.type(a, "et_phone", number);
        ((CheckBox) Ui.view(a, "cb_agree")).setChecked(true);
        return a;
    }

    /** Types the code the server last sent to this code screen's number, or a wrong one, and waits for the outcome. */
    private Activity enter(Activity a, boolean right) {
        String sent = server.lastSmsCode(a.getIntent().getStringExtra("prefix"), a.getIntent().getStringExtra("cellPhone"));
        // The wrong code only has to differ from the sent one: it is "0000" unless that was sent,
        // and then "1111".
        String c = right ? sent : sent.equals("0000") ? "1111" : "0000";
        SecurityCodeView v = Ui.view(a, "code_view");
        // One digit goes into each box of the four-box view. The sent code is taken to have four
        // digits, and a shorter one throws in substring.
        for (int i = 0; i < 4; i++) {
            v.codeInputs[i].setText(c.substring(i, i + 1));
        }
        // Any of three outcomes ends the wait: the code screen closes, it opens another screen, or
        // it shows an error.
        until(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null || Ui.text(a, "tv_message_code").length() > 0);
        settle();
        return a;
    }

    /** Next on a phone screen, then the right code. */
    private Activity code(Activity phone) {
        return enter(open(phone, "nextButton"), true);
    }

    /** Logs in by SMS from the Account tab's prompt; returns the code screen. */
    private Activity login(ActivityController<MainActivity> main, String number) {
        return code(fill(open(main.get(), "login_prompt"), number));
    }

    /** Opens a session for this seeded user. */
    private void as(long id) {
        // The token the server issues is stored as the app's session, skipping the login screens.
        CacheUtil.put("userToken", server.login(id));
    }

    /** Picks the first province, city and district; the picker returns to the form. */
    private static void region(Activity form, String id) {
        Activity a = open(form, id);
        for (int i = 0; i < 3; i++) {
            // The copy is needed because the lambda requires a variable that is not reassigned,
            // and a changes at each level.
            Activity list = a;
            until(() -> Ui.list(Ui.root(list), null).getAdapter().getItemCount() > 0);
            // Row 0 at each level is the first province, then the first city, then the first
            // district.
            Ui.tapRow(Ui.root(a), null, 0, null);
            // Taps on the first two levels open the next level, and the third level returns to the
            // form.
            a = i < 2 ? after(a) : a;
        }
        // The last level must queue the form's own class, which shows the picker hands its result
        // back.
        assertEquals(form.getClass().getName(), next(a).getComponent().getClassName());
    }

    private JsonObject user(long id) {
        // This throws NoSuchElementException if the server has no such user.
        return server.state().getAsJsonArray("users").asList().stream().map(JsonElement::getAsJsonObject).filter(u -> u.get("userId").getAsLong() == id).findFirst().get();
    }

    /** Taps the view, waits until the condition holds, then settles (a view takes no second tap within 1 s). */
    private static void tap(Activity a, String id, BooleanSupplier done) {
        AppHost.click(a, id);
        // Settling after the condition runs 2 s of clock, past the 1 s guard, so the same view can
        // be tapped again straight away.
        until(done);
        settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the logged-out Account tab, a number and the code sent log in; the tab then shows the user. */
    @Test
    public void smsLoginFromAccountTab() throws Exception {
        ActivityController<MainActivity> main = mine();
        // A fresh server and an empty cache leave the tab logged out before the login.
        assertEquals("logged out", header(main));
        Activity code = login(main, "812345678");
        assertEquals("Logged in", toast());
        assertTrue(code.isFinishing());
        assertEquals("somchai ID: 10001", header(main));
    }

    /** A number breaking the country's rule, or terms not agreed, send no code; a wrong code is refused with the server's message. */
    @Test
    public void wrongNumberTermsAndCodeRefused() throws Exception {
        // 512345678 breaks the country's number rule, so Next shows an inline error.
        Activity word = fill(open(mine().get(), "login_prompt"), "512345678");
        AppHost.click(word, "nextButton");
        assertEquals("Invalid phone number", Ui.text(word, "tv_error_prompt"));
        Ui.type(word, "et_phone", "812345678");
        ((CheckBox) Ui.view(word, "cb_agree")).setChecked(false);
        // A second passes before each further Next tap, because the button ignores a repeat within
        // 1 s.
        AppHost.idle(1000);
        AppHost.click(word, "nextButton");
        assertEquals("You have to agree to the terms first", toast());
        // No SMS was recorded for this number, so neither refusal sent a code.
        assertNull(server.lastSmsCode("66", "812345678"));
        ((CheckBox) Ui.view(word, "cb_agree")).setChecked(true);
        AppHost.idle(1000);
        Activity code = enter(open(word, "nextButton"), false);
        assertEquals("The verification code is wrong", Ui.text(code, "tv_message_code"));
        // A refused code leaves the session empty.
        assertEquals("", CacheUtil.get("userToken"));
    }

    /** With the captcha switch on, the code is sent only after the picture check passes. */
    @Test
    public void captchaBeforeCode() throws Exception {
        // With the switch on in the server's config, Next opens the picture check instead of the
        // code screen.
        server.setConfig("verifyCodeSwitch", "true");
        Activity word = fill(open(mine().get(), "login_prompt"), "812345678");
        AppHost.click(word, "nextButton");
        Intent check = next(word);
        VerifyCodeActivity captcha = (VerifyCodeActivity) AppHost.start(check);
        String page = shadowOf((WebView) ((ViewGroup) Ui.view(captcha, "webview_ll")).getChildAt(0)).getLastLoadedUrl();
        // The page the stub serves holds a sum such as "3 + 4 = " and a captchaId. The answer 7
        // and that id are then posted the way the page would post them.
        Matcher m = Pattern.compile("(\\d) \\+ (\\d) = .*captchaId:'(\\w+)'").matcher(new String(new URL(page).openStream().readAllBytes()));
        assertTrue(m.find());
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app-h5/captcha/check").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"captchaId\":\"" + m.group(3) + "\",\"answer\":" + (Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2))) + "}").getBytes());
        // The check's data object is handed to the screen as the page's script callback would hand
        // it.
        captcha.jmCaptchaSuccess(JsonParser.parseString(new String(c.getInputStream().readAllBytes())).getAsJsonObject().get("data").toString());
        // The check alone sends no SMS. The code only goes out once the phone screen gets the
        // check's result.
        assertNull(server.lastSmsCode("66", "812345678"));
        // receiveResult hands the captcha screen's result back to the phone screen, standing in
        // for the activity result the system would deliver.
        shadowOf(word).receiveResult(check, shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        enter(after(word), true);
        assertEquals("Logged in", toast());
    }

    /** Password login; an unknown number and a wrong password are refused; then the Account tab shows the user. */
    @Test
    public void passwordLoginFromAccountTab() throws Exception {
        ActivityController<MainActivity> main = mine();
        // ll_right switches from the SMS login to the password login's phone screen.
        Activity cell = fill(open(open(main.get(), "login_prompt"), "ll_right"), "899999999");
        // An unregistered number stays on the screen with an error.
        tap(cell, "nextButton", () -> Ui.text(cell, "tv_error_prompt").length() > 0);
        assertEquals("This number is not registered", Ui.text(cell, "tv_error_prompt"));
        Ui.type(cell, "et_phone", "812345678");
        Activity pass = open(cell, "nextButton");
        Ui.type(pass, "edpassword1", "Garage2025");
        tap(pass, "next", () -> Ui.text(pass, "tv_error_message1").length() > 0);
        assertEquals("Wrong password", Ui.text(pass, "tv_error_message1"));
        // A wrong password opens no session.
        assertEquals("", CacheUtil.get("userToken"));
        Ui.type(pass, "edpassword1", "Garage2024");
        tap(pass, "next", pass::isFinishing);
        // The right password closes both the password screen and the phone screen before it.
        assertTrue(pass.isFinishing() && cell.isFinishing());
        assertEquals("somchai ID: 10001", header(main));
    }

    /** A number with two identity types chooses one before a session opens. */
    @Test
    public void twoIdentityTypesAskFirst() throws Exception {
        // This number has two identity types, so the code leads to a choice screen and no token
        // yet.
        Activity choose = after(login(mine(), "623456789"));
        assertEquals("", CacheUtil.get("userToken"));
        // Choosing the first type opens the session and stores the user's id.
        tap(choose, "tv_type_one", choose::isFinishing);
        assertEquals(10005L, PrefsUtils.getLong("userId", 0L));
    }

    /** A third-party login's phone link logs in and records the link. */
    @Test
    public void thirdPartyLoginLinksPhone() throws Exception {
        // The third-party extras travel from the phone screen to the login request.
        code(fill(AppHost.start(intent(LoginCellActivity.class).putExtra("thirdPartId", "fb-4711").putExtra("thirdPartType", 1)), "812345678"));
        assertEquals("Logged in", toast());
        // The server records the type, sent as 1, as the string "1".
        assertEquals("{\"thirdPartId\":\"fb-4711\",\"thirdPartType\":\"1\"}", user(10001).get("thirdParty").toString());
    }

    /** A web login's token logs in through the identity screen; logout then opens the web logout page. */
    @Test
    public void webLoginAndWebLogout() throws Exception {
        // A token issued outside the app's screens stands in for the one a web login hands over.
        String token = server.login(10002);
        Activity choose = AppHost.start(intent(ChooseIdentityActivity.class).putExtra("isBoschLogin", true).putExtra("token", token).putExtra("verified", 3));
        // Choosing the type stores the given token as the session, unchanged.
        tap(choose, "tv_type_one", choose::isFinishing);
        assertEquals(token, CacheUtil.get("userToken"));
        // With this flag saved as "1", logout opens the web logout page as well as ending the
        // session.
        PrefsUtils.saveString(GLConstant.BOSCH_LOGIN, "1");
        Activity set = AppHost.start(intent(SetActivity.class));
        AppHost.click(set, "textSecond");
        // textSecond is the logout entry, and textview_confirm confirms the dialog it shows.
        Ui.confirm("textview_confirm");
        until(set::isFinishing);
        assertEquals(server.url() + "/h5/ciam/logout?loginSource=EGG_MALL_ANDROID", next(set).getStringExtra("activity_url"));
        assertEquals("", CacheUtil.get("userToken"));
    }

    /** An unregistered KR number gets the application form, no session; an empty form is refused; submitting stores it and shows the pending page. */
    @Test
    public void koreanRegistrationApplication() throws Exception {
        // An unregistered number with the "10" prefix leads to the application form rather than a
        // session.
        Activity form = after(login(mine(), "1098765432"));
        assertEquals("", CacheUtil.get("userToken"));
        // The empty form is refused on its first field, the contact name.
        AppHost.click(form, "tv_continue");
        assertEquals("Please enter the contact name", toast());
        Ui.type(form, "et_contact_name", "Kim Jiho");
        Ui.type(form, "et_address", "12 Teheran-ro");
        region(form, "et_state");
        // The picked region appears in the field as province / city / district.
        assertEquals("Seoul / Gangnam-gu / Yeoksam-dong", Ui.text(form, "et_state"));
        assertEquals("[Registration submitted, Check status]", AppHost.visibleText(open(form, "tv_continue")).toString());
        JsonObject u = user(10004), info = u.getAsJsonObject("registerInfo");
        // Four values are checked in one string: the status the server set, the contact name, the
        // address, and the district id from the picker.
        assertEquals("1 Kim Jiho 12 Teheran-ro 2011", u.get("applyStatus") + " " + info.get("contactName").getAsString() + " " + info.get("detailAddress").getAsString() + " " + info.get("districtId"));
    }

    /** A rejected application reapplies from a form filled with the earlier one. */
    @Test
    public void rejectedApplicationReapplies() throws Exception {
        // This user's application was rejected, and btn_reapply on its status page opens the form.
        Activity form = open(after(login(mine(), "1055556666")), "btn_reapply");
        // The form comes filled with the earlier application's name, region and address.
        assertEquals("[Register your shop, Park Seoyeon, Busan / Haeundae-gu / U-dong, 7 Haeundae-ro, Confirm]", AppHost.visibleText(form).toString());
        open(form, "tv_continue");
        assertEquals(1, user(10021).get("applyStatus").getAsInt());
    }

    /** Checkout's login refuses a wrong code, registers a new number, saves its first address and goes on to the order. */
    @Test
    public void addressStepAfterFirstLogin() throws Exception {
        Activity one = AppHost.start(intent(LoginAddressStepOneActivity.class));
        Ui.type(one, "et_phone", "655554444");
        // The wait lasts until the server has recorded a code for this number.
        tap(one, "tv_send_code", () -> server.lastSmsCode("66", "655554444") != null);
        String sent = server.lastSmsCode("66", "655554444");
        // The wrong code is chosen the same way as in enter: whichever of "0000" and "1111"
        // differs from the sent code.
        Ui.type(one, "et_phone_code", sent.equals("0000") ? "1111" : "0000");
        tap(one, "tv_next", () -> Ui.text(one, "tv_error_prompt_code").length() > 0);
        assertEquals("The verification code is wrong", Ui.text(one, "tv_error_prompt_code"));
        Ui.type(one, "et_phone_code", sent);
        // The right code moves on to the address step for a new account.
        Activity two = open(one, "tv_next");
        Ui.type(two, "contactNameInput", "New Buyer");
        Ui.type(two, "detailAddressInput", "1 Rama IV Rd");
        region(two, "regionText");
        AppHost.click(two, "submitButton");
        // Submitting the address goes on to the order screen.
        assertEquals(SubmitShopCartOrderActivity.class.getName(), next(two).getComponent().getClassName());
        List<JsonElement> all = server.state().getAsJsonArray("addresses").asList();
        // The newest address is the last one in the server's list.
        JsonObject a = all.get(all.size() - 1).getAsJsonObject();
        // The address must belong to the user id the app stored for the new account.
        assertEquals("New Buyer 1 Rama IV Rd 1011 10110 " + PrefsUtils.getLong("userId", 0L), a.get("contactName").getAsString() + " " + a.get("detailAddress").getAsString() + " " + a.get("districtId") + " " + a.get("postCode").getAsString() + " " + a.get("userId"));
    }

    /** A forgotten password is reset through a code; one breaking the rules is not sent; the new one logs in. */
    @Test
    public void forgottenPasswordReset() throws Exception {
        Activity pass = AppHost.start(intent(LoginPassActivity.class).putExtra("userName", "812345678").putExtra("prefix", "66"));
        // tv_forgot_password1 opens a phone screen, and its code leads to the screen for the new
        // password.
        Activity check = after(code(fill(open(pass, "tv_forgot_password1"), "812345678")));
        Ui.type(check, "edt_verify", "short");
        AppHost.click(check, "next_btn");
        settle();
        // A password that breaks the rules opens nothing.
        assertNull(AppHost.next(check, 1));
        Ui.type(check, "edt_verify", "NewPass2025");
        Activity again = open(check, "next_btn");
        // A valid one resets the password and returns to a password login, which the new password
        // passes.
        assertEquals("Password reset", toast());
        Ui.type(again, "edpassword1", "NewPass2025");
        tap(again, "next", again::isFinishing);
        assertEquals("Logged in", toast());
    }

    /** After login without a password, the next screen asks to set one. */
    @Test
    public void setPasswordPrompt() throws Exception {
        ActivityController<MainActivity> main = mine();
        login(main, "898765432");
        Activity profile = open(main.get(), "profile_entry");
        // Only a SetPassDialog that is still showing is taken, because getShownDialogs keeps every
        // dialog shown so far.
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SetPassDialog && d.isShowing()).findFirst().get();
        // Its confirm button opens the screen where the password is set.
        prompt.findViewById(profile.getResources().getIdentifier("text_submit_confirm", "id", AppHost.PACKAGE)).performClick();
        Activity check = after(profile);
        Ui.type(check, "edt_verify", "MaleePass1");
        // The wait lasts until the server's user has a password field at all.
        tap(check, "next_btn", () -> user(10002).has("password"));
        assertEquals("MaleePass1", user(10002).get("password").getAsString());
    }

    /** , 17: the profile's password change sends a code, replaces password and session, and opens the Account tab. */
    @Test
    public void changePasswordFromProfile() throws Exception {
        as(10001);
        // tv_name on the profile first asks for a code to the current number, then opens the
        // password screen.
        Activity pass = after(enter(open(open(mine().get(), "profile_entry"), "tv_name"), true));
        Ui.type(pass, "password_input", "Changed2025");
        AppHost.click(pass, "next_btn");
        // The screen queued after the change carries the string "3" under "indexs".
        assertEquals("3", next(pass).getStringExtra("indexs"));
        assertEquals("Password changed", toast());
        assertEquals("Changed2025", user(10001).get("password").getAsString());
        // A direct, synchronous API call with the cached token succeeds, so the session was
        // replaced with one the server accepts.
        assertEquals("200", ServiceProvider.getApiService().getStoreProfile().execute().body().getCode());
    }

    /** A phone change checks the old number's code, refuses a registered number and binds the new one by its code. */
    @Test
    public void changePhoneFromProfile() throws Exception {
        as(10001);
        // tv_sex opens the phone change, guarded by a code sent to the old number.
        Activity change = after(enter(open(open(mine().get(), "profile_entry"), "tv_sex"), true));
        Ui.type(change, "phone_input", "898765432");
        tap(change, "next_btn", () -> Ui.text(change, "error_text").length() > 0);
        // 898765432 belongs to another seeded user, the one setPasswordPrompt logs in with, so it
        // is refused.
        assertEquals("This number cannot be used", Ui.text(change, "error_text"));
        Ui.type(change, "phone_input", "611112222");
        // A free number gets its own code screen, and the right code binds it.
        Activity sure = enter(open(change, "next_btn"), true);
        assertEquals("Done", toast());
        assertEquals("3", next(sure).getStringExtra("indexs"));
        assertEquals("611112222", user(10001).get("cellphone").getAsString());
    }

    /** With several price identities and none chosen, the user picks one after login. */
    @Test
    public void priceIdentityChosenAfterLogin() throws Exception {
        Activity select = after(login(mine(), "645678901"));
        // The wait lasts until both identities have loaded.
        until(() -> Ui.list(Ui.root(select), "id_select_identity_list").getAdapter().getItemCount() == 2);
        // Each row joins its visible texts: the name first, then its price rule.
        assertEquals(List.of("Retail | List prices", "Workshop | Workshop prices, 5% off"), Ui.rows(Ui.root(select), "id_select_identity_list"));
        // Row 1 is chosen by tapping its coupon_layout.
        Ui.tapRow(Ui.root(select), "id_select_identity_list", 1, "coupon_layout");
        until(select::isFinishing);
        // The choice is kept in two prefs and on the server as the user's last price id.
        assertEquals("2 Workshop 2", PrefsUtils.getString("priceId", null) + " " + PrefsUtils.getString("selectIdentity", null) + " " + user(10020).get("lastPriceId"));
    }

    /** Blank and unknown invitation codes are refused; a valid one grants its price identity and reloads Main. */
    @Test
    public void invitationCode() throws Exception {
        as(10002);
        Activity main = mine().get();
        AppHost.click(main, "seller_invitation_layout");
        Dialog d = ShadowDialog.getLatestDialog();
        TextView error = d.findViewById(main.getResources().getIdentifier("error", "id", AppHost.PACKAGE));
        List<String> shown = new ArrayList<>();
        // The three codes go into the same dialog in turn: blank, then unknown, then valid.
        for (String code : new String[] {"", "NOPE1", "EGG624"}) {
            ((EditText) d.findViewById(main.getResources().getIdentifier("input_invitation_code", "id", AppHost.PACKAGE))).setText(code);
            Ui.confirm("textview_confirm");
            // Either the dialog closes on success or its error line shows.
            until(() -> !d.isShowing() || error.getVisibility() == View.VISIBLE);
            // A closed dialog is recorded as "closed" instead of an error text.
            shown.add(d.isShowing() ? error.getText().toString() : "closed");
        }
        assertEquals(List.of("Please enter the code", "Invalid invitation code", "closed"), shown);
        // A valid code reopens Main.
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
        // The server's priceIds is a JSON array, printed as [1,2].
        assertEquals("2 [1,2]", PrefsUtils.getString("priceId", null) + " " + user(10002).get("priceIds"));
    }

    /** The form tells the points verifying earns and refuses a missing name; gallery photos go to object storage; submitting shows the pending view. The picker's double-tap guard is static: cleared. */
    @Test
    public void shopVerification() throws Exception {
        as(10002);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity form = open(mine().get(), "verify_layout");
        // points_text shows the points submitting the form earns.
        assertEquals("Earned 50 points", Ui.text(form, "points_text"));
        AppHost.click(form, "submit_text");
        assertEquals("Please enter the shop name", toast());
        // lastClickTime is a static field, hence null as the object in setLong. Setting it to 0
        // makes the next picker tap count as the first one.
        Field guard = DoubleUtils.class.getDeclaredField("lastClickTime");
        guard.setAccessible(true);
        guard.setLong(null, 0);
        File photo = File.createTempFile("shop", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // Three bytes are enough, and the stored object's length is checked against them at the
        // end.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        for (String slot : new String[] {"shop_door_layout", "business_license_layout"}) {
            AppHost.click(form, slot);
            // tvPopCamera in the pop-up leads into the picture selector.
            Ui.confirm("tvPopCamera");
            assertTrue(next(form).getComponent().getClassName().endsWith("PictureSelectorSupporterActivity"));
            ArrayList<LocalMedia> picked = new ArrayList<>(List.of(LocalMedia.generateLocalMedia(photo.getPath(), "image/jpeg")));
            picked.get(0).setRealPath(photo.getPath());
            // The selector screen itself never runs: its result listener is handed the picked
            // photo directly.
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
            // "shop_door_layout" becomes "shop_door_background", and a background appearing there
            // means the slot took the photo.
            until(() -> Ui.view(form, slot.replace("layout", "background")).getBackground() != null);
        }
        Ui.type(form, "shop_name_edit", "Malee Garage");
        Ui.type(form, "address_edit", "5 Silom Rd");
        region(form, "address_layout");
        // Submitting swaps the form for the pending status view.
        tap(form, "submit_text", () -> Ui.view(form, "status_layout").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, Ui.view(form, "status_layout").getVisibility());
        assertEquals(View.GONE, Ui.view(form, "form_layout").getVisibility());
        JsonObject u = user(10002);
        assertEquals("2 Malee Garage 1011", u.get("verified") + " " + u.get("shopName").getAsString() + " " + u.get("districtId"));
        // The license photo's key, prefixed with "egarage/", must hold the 3 bytes written above.
        assertEquals(3, server.object("egarage/" + u.get("businessLicensePhoto").getAsString()).length);
    }

    /** A customer's login prompts shop verification, which opens the form. */
    @Test
    public void customerLoginPromptsVerification() throws Exception {
        ActivityController<MainActivity> main = mine();
        login(main, "611223344");
        // Main is resumed after the login so it can act on the new session, and the screen it then
        // opens offers btn_submit, which leads to the form.
        main.pause().resume();
        Activity form = open(after(main.get()), "btn_submit");
        assertEquals(View.VISIBLE, Ui.view(form, "form_layout").getVisibility());
    }

    /** Account deletion: the code opens the deletion page with its key; a pending request opens its page at once. */
    @Test
    public void accountDeletion() throws Exception {
        as(10001);
        // settings_entry and then layoutSixth reach the screen that has delete_account.
        Activity security = open(open(mine().get(), "settings_entry"), "layoutSixth");
        // For this user, deletion asks for a code first.
        Activity code = enter(open(security, "delete_account"), true);
        String page = next(code).getStringExtra("activity_url");
        // The page's URL carries the token, and it must end with the key the server stored for
        // this user's request.
        assertTrue(page, page.startsWith(server.url() + "/h5/deleteAccount?JSBridgePlatform=EGG_MALL_ANDROID&base64Token="));
        assertTrue(page.endsWith("&key=" + user(10001).get("deleteKey").getAsString()));
        assertTrue(code.isFinishing());
        // This seeded user already has a pending request, so no code is asked for.
        as(10020);
        Activity pending = open(open(mine().get(), "settings_entry"), "layoutSixth");
        AppHost.click(pending, "delete_account");
        // Without a code step, the page opens with no query at all.
        assertEquals(server.url() + "/h5/deleteAccount", next(pending).getStringExtra("activity_url"));
        assertTrue(pending.isFinishing());
    }

    /** Logout from Settings returns to the logged-out Account tab. */
    @Test
    public void logoutReturnsToLoggedOutAccountTab() throws Exception {
        as(10001);
        ActivityController<MainActivity> main = mine();
        assertEquals("somchai ID: 10001", header(main));
        Activity set = open(main.get(), "settings_entry");
        AppHost.click(set, "textSecond");
        Ui.confirm("textview_confirm");
        until(set::isFinishing);
        assertTrue(set.isFinishing());
        assertEquals("logged out", header(main));
    }

    /** A 401 reply ends the session and opens the login screen, which says so. */
    @Test
    public void expiredSessionOpensLogin() throws Exception {
        // A token the server never issued makes its first reply a 401.
        CacheUtil.put("userToken", "expired");
        // The profile's request is refused, and the screen that opens instead is the login screen.
        Activity login = after(AppHost.start(intent(MyPersonalProfileActivity.class)));
        assertTrue(login instanceof LoginWordActivity);
        // The login screen shows a MessageDialog about the ended session.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", CacheUtil.get("userToken"));
    }
}
