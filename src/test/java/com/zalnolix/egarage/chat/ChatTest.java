/*
 * Chat tests that drive the app through the NIMClient team and message services, as well as the
 * usual Ui and AppHost helpers. shopTeam grants the chat permissions and registers team 502,
 * linked through its extension JSON to shop 2. supplierSays delivers a text from account cs502
 * into that team and idles so the app can show it. Conversation rows are compared without their
 * date or time. Supplier-mode tests set the supplier preference before launching the splash screen
 * so the app starts in the supplier chat.
 */
package com.zalnolix.egarage.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.zalnolix.egarage.AppHost;
import com.zalnolix.egarage.TestServer;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.chat.extensions.DefaultCustomAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import app.cache.CacheUtil;
import app.util.PrefsUtils;
import stubs.server.StubServer;

/** Chat with a shop through the IM stand-in, conversations, search, settings, supplier mode, quotations. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The shop's service team as the IM server holds it; chat permissions granted. */
    static void shopTeam() {
        // Grants the camera, audio and phone-state permissions the chat screens can ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // The extension JSON ties team 502 to shop 2, whose name the team carries.
        NIMClient.getService(TeamService.class).updateTeam(new Team("502", "Bangkok Parts Hub", null, "{\"shopId\":2}"));
    }

    static Activity shopChat() {
        shopTeam();
        // Product 3003 is sold by Bangkok Parts Hub, so its chat button opens team 502's chat.
        return Ui.open(Ui.goods("3003"), "tv_chat");
    }

    static void supplierSays(String text) {
        // The message comes from account cs502 in team 502. The idle gives the app 200 ms to show
        // it.
        NIMClient.getService(MsgService.class).receiveMessage("cs502", MessageBuilder.createTextMessage("502", SessionTypeEnum.Team, text));
        AppHost.idle(200);
    }

    /** The conversation rows without their date or time. */
    static List<String> conversations(Activity a, String id) {
        // Strips a " | " field holding a date such as 2024-04-08 or a time such as 10:30. For
        // example, "Bangkok Parts Hub | Your pads are ready | 10:30 | 1" becomes "Bangkok Parts
        // Hub | Your pads are ready | 1".
        return Ui.rows(Ui.root(a), id).stream().map(r -> r.replaceAll(" \\| (\\d{4}-\\d\\d-\\d\\d|\\d\\d:\\d\\d)", "")).toList();
    }

    /** "contact seller" opens the shop's service chat; a typed text and the goods card are sent and shown by the app's holders. */
    @Test
    public void contactSellerChatsWithTheShop() throws Exception {
        Ui.loggedIn();
        Activity chat = shopChat();
        assertEquals("Bangkok Parts Hub", Ui.text(chat, "tv_title"));
        Ui.type(chat, "editTextMessage", "Do you have it in stock?");
        AppHost.click(chat, "buttonSendMessage");
        // tv_goods_sure sends the product as a goods card after the text.
        AppHost.click(chat, "tv_goods_sure");
        List<String> thread = Ui.rows(Ui.root(chat), "messageListView");
        assertEquals("Do you have it in stock?", thread.get(0));
        // The card shows the price in whole baht, 1,378 for the page's 1,377.50.
        assertTrue(thread.get(1), thread.get(1).startsWith("Front Brake Pad Set | ฿ 1,378 | IAM | P83 140 | Brand: Brembo"));
        assertEquals(2, thread.size());
    }

    /** Logged out, "contact seller" dials the shop instead of chatting. */
    @Test
    public void contactSellerLoggedOutDials() throws Exception {
        // Installs the app and starts a fresh server without logging in.
        AppHost.install();
        TestServer.fresh();
        Activity goods = Ui.goods("3003");
        AppHost.click(goods, "tv_chat");
        // Logged out, the chat button starts a dial intent.
        assertEquals(Intent.ACTION_DIAL, AppHost.next(goods, 2).getAction());
    }

    /** The conversation list shows the supplier's message unread; opening it shows the thread and clears the mark; a reply while open is not unread. */
    @Test
    public void conversationListShowsUnreadSupplierMessage() throws Exception {
        Ui.loggedIn();
        shopTeam();
        Activity list = Ui.fromMine("message_layout");
        supplierSays("Your pads are ready");
        // The trailing 1 is the conversation's unread count.
        assertEquals(List.of("Bangkok Parts Hub | Your pads are ready | 1"), conversations(list, "messages_recycler_view"));
        Ui.tapRow(Ui.root(list), "messages_recycler_view", 0, null);
        Activity chat = Ui.opened(list);
        supplierSays("Shall I send them?");
        // In the open thread each message is prefixed with its sender, cs502.
        assertEquals(List.of("cs502 | Your pads are ready", "cs502 | Shall I send them?"), Ui.rows(Ui.root(chat), "messageListView"));
        // A reply received while the thread is open leaves no unread count on the conversation.
        assertEquals(List.of("Bangkok Parts Hub | Shall I send them?"), conversations(list, "messages_recycler_view"));
    }

    /** Chat search finds the shop among sellers and conversations; one letter searches nothing; a seller opens its chat. */
    @Test
    public void chatSearchFindsTheShop() throws Exception {
        Ui.loggedIn();
        shopTeam();
        Activity search = Ui.open(Ui.fromMine("message_layout"), "tv_chatHis");
        // A single letter must list nothing, even after 500 ms.
        Ui.type(search, "etSearch", "B");
        AppHost.idle(500);
        assertEquals(List.of(), Ui.rows(Ui.root(search), "recyclerview"));
        Ui.type(search, "etSearch", "bangkok");
        AppHost.idle(500);
        // Both the seller and the chat sections find the shop; the chat row carries the
        // conversation's date.
        assertEquals("[Sellers, Bangkok Parts Hub, Chats, Bangkok Parts Hub | 08 เม.ย. 2567 00:00]", Ui.rows(Ui.root(search), "recyclerview").toString());
        // Row 0 is the "Sellers" header, so row 1 is the shop itself.
        Ui.tapRow(Ui.root(search), "recyclerview", 1, "seller_layout");
        Activity chat = Ui.opened(search);
        assertEquals("Bangkok Parts Hub", Ui.text(chat, "tv_title"));
    }

    /** From the shop chat, chat settings list their switches; turning one off is saved on the server. */
    @Test
    public void chatSettingSwitchIsSaved() throws Exception {
        StubServer server = Ui.loggedIn();
        Activity settings = Ui.open(shopChat(), "ll_right");
        assertEquals(List.of("Notifications"), Ui.rows(Ui.root(settings), null));
        Ui.tapRow(Ui.root(settings), null, 0, null);
        Activity sub = Ui.opened(settings);
        assertEquals(List.of("Order updates", "Promotions", "Chat messages"), Ui.rows(Ui.root(sub), null));
        // Row 1's toggle is Promotions. Turning it off must store typeCode 2 with openStatus 0 on
        // the server.
        Ui.tapRow(Ui.root(sub), null, 1, "toggle");
        AppHost.idle(500);
        assertTrue(server.state().toString().contains("{\"buttonName\":\"Promotions\",\"typeCode\":2,\"openStatus\":0}"));
    }

    /** A supplier account starts in the supplier chat with its conversations; its service list opens a team chat. */
    @Test
    public void supplierModeListsCustomerService() throws Exception {
        Activity home = supplierHome();
        // The supplier chat lists the team conversation with the one unread message sent before
        // launch.
        assertEquals(List.of("Bangkok Parts Hub | New order question | 1"), conversations(home, "recyclerview"));
        Activity cs = Ui.open(home, "csButton");
        assertEquals(List.of("Parts Mall support", "Bangkok Parts Hub"), Ui.rows(Ui.root(cs), "ultimate_recyclerview"));
        // Row 1 is the shop's team, and its chat holds the message sent before launch.
        Ui.tapRow(Ui.root(cs), "ultimate_recyclerview", 1, null);
        Activity chat = Ui.opened(cs);
        assertEquals(List.of("cs502 | New order question"), Ui.rows(Ui.root(chat), "messageListView"));
    }

    /** Leaving supplier mode asks first; only "OK" logs out and goes to the main screen. */
    @Test
    public void supplierLeavesOnlyAfterConfirming() throws Exception {
        Activity home = supplierHome();
        AppHost.click(home, "backButton");
        // Here textview_confirm keeps the supplier home open; only textview_cancel leads to
        // logging out.
        Ui.confirm("textview_confirm");
        assertFalse(home.isFinishing());
        AppHost.click(home, "backButton");
        Ui.confirm("textview_cancel");
        // The logout finishes the screen later, so the test polls until it is finishing.
        TestServer.await(home::isFinishing);
        assertEquals("", CacheUtil.get("userToken"));
        // Leaving supplier mode also removes the supplier preference and clears the token.
        assertNull(PrefsUtils.getString("supplier", null));
        assertEquals(MainActivity.class.getName(), AppHost.next(home, 1).getComponent().getClassName());
    }

    private static Activity supplierHome() throws Exception {
        Ui.loggedIn();
        // Both preferences are set before the splash screen starts. With the supplier one set, the
        // splash goes to the supplier home, which Ui.opened returns.
        PrefsUtils.saveString("isFirst", "first");
        PrefsUtils.saveString("supplier", "supplier");
        shopTeam();
        supplierSays("New order question");
        Activity home = Ui.opened(AppHost.launch(".activity.SplashActivity"));
        return home;
    }

    /** The quotation tabs list the user's quotations by status; one opens its quotation page. */
    @Test
    public void quotationsByStatus() throws Exception {
        Ui.loggedIn();
        Activity q = Ui.fromMine("quotation_label");
        String[] tabs = new String[3];
        for (int i = 0; i < 3; i++) {
            // Collects every quotation number found in a tab's rows, in order, by matching Q
            // followed by digits in the list's text.
            tabs[i] = String.join(" ", Pattern.compile("Q\\d+").matcher(Ui.rows(Ui.page(q, i), null).toString()).results().map(MatchResult::group).toList());
        }
        // The first tab lists all five quotations; the other two split four of them by status.
        assertEquals(List.of("Q240420004 Q240415003 Q240402002 Q240301001 Q240201005", "Q240415003 Q240402002", "Q240420004 Q240301001"), List.of(tabs));
        Ui.tapRow(Ui.page(q, 0), null, 1, "root_container");
        // Row 1 is Q240415003, and the page opened for it carries quotationId 3 and the user's
        // confirm id 10001.
        assertTrue(AppHost.next(q, 5).getStringExtra("activity_url").endsWith("/h5/quotation?type=3&quotationId=3&quotationChatConfirmId=10001"));
    }

    /** A supplier's quotation reply arrives as a card in the chat; tapping it opens the confirmation page. */
    @Test
    public void supplierQuotationCardOpensConfirmation() throws Exception {
        Ui.loggedIn();
        Activity chat = shopChat();
        // A quotation card of type 10 with two days, three parts, confirm id 77 and one vehicle.
        String card = "{\"type\":10,\"data\":{\"quotationOrderData\":{\"sellOrderNo\":\"Q240420004\",\"sendTime\":2,\"sendParts\":3,\"chatConfirmId\":77,"
                + "\"vehicleList\":[{\"vehicleBrandName\":\"Isuzu\",\"vehicleModelName\":\"D-Max 1.9 Ddi\"}]}}}";
        // The card arrives as a custom message from cs502 in team 502 and is held by the app's
        // DefaultCustomAttachment.
        NIMClient.getService(MsgService.class).receiveMessage("cs502", MessageBuilder.createCustomMessage("502", SessionTypeEnum.Team, new DefaultCustomAttachment(card)));
        AppHost.idle(300);
        // The card row shows sendParts 3 as "3 kinds", sendTime 2 as "Every 2 days" and the
        // vehicle as brand plus model.
        assertEquals(List.of("cs502 | Q240420004 | Isuzu D-Max 1.9 Ddi | 3 kinds | Every 2 days"), Ui.rows(Ui.root(chat), "messageListView"));
        Ui.tapRow(Ui.root(chat), "messageListView", 0, "tv_quo_no");
        // Tapping the quotation number opens the confirmation page with the card's confirm id 77.
        assertTrue(AppHost.next(chat, 5).getStringExtra("activity_url").endsWith("/h5/quotation?type=2&quotationChatConfirmId=77"));
    }
}
