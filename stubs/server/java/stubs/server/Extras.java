// Stand-in for the backend's remaining endpoints: analytics upload, addresses and regions, notices, chat, quotations, credit cards, feedback and web pages.
package stubs.server;

import static stubs.server.StubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Registers request handlers on the given StubServer as soon as it is constructed, covering
 * analytics batches, address and region lookups, notices, chat and customer-service settings,
 * quotations, and share links, QR codes, feedback, credit cards and plain HTML pages. The handlers
 * keep no state of their own. They read and change the server's shared rows (such as addresses,
 * notices, creditCards and conversations), its analytics list and its config, and most of them
 * scope rows to the caller through r.uid(). Changes are made in place on the stored JsonObject
 * rows, so later requests see them at once. For example, the address save handler either updates
 * the caller's existing row or inserts a new one, and the list handler then returns it first
 * because rows are sorted by descending id.
 */
final class Extras {
    private final StubServer s;

    Extras(StubServer s) {
        this.s = s;
        analytics();
        addresses();
        notices();
        chat();
        misc();
    }

    /** The events of every uploaded batch: each array of objects a batch holds, or the batch itself. */
    private Stream<JsonObject> events() {
        return s.analytics.stream().flatMap(b -> b.isJsonArray() ? each(b) : b.isJsonObject() && b.getAsJsonObject().entrySet().stream().anyMatch(e -> e.getValue().isJsonArray())
                ? b.getAsJsonObject().entrySet().stream().filter(e -> e.getValue().isJsonArray()).flatMap(e -> each(e.getValue())) : Stream.of(b.getAsJsonObject()));
    }

    private void analytics() {
        s.on("POST", "coaster/web-api/v1/eventTracking/batchSave", r -> {
            JsonElement batch = com.google.gson.JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
            s.analytics.add(batch);
            return o("count", events().count());
        });
        s.on("GET", "coaster/web-api/v1/eventTracking/getById", r -> {
            JsonObject e = events().skip(Math.max(0, r.ql("id", 1) - 1)).findFirst().orElse(new JsonObject());
            return new Raw(200, "application/json;charset=UTF-8", G.toJson(e).getBytes(StandardCharsets.UTF_8), null);
        });
    }

    private static String region(StubServer s, long id) {
        JsonObject x = s.find("regions", "id", id);
        return x == null ? null : s(x, "name");
    }

    /** An address row as the app shows it, with the region names and the full line. */
    static JsonObject address(StubServer s, JsonObject a) {
        String state = region(s, l(a, "stateId")), city = region(s, l(a, "cityId")), area = region(s, l(a, "districtId"));
        return merge(pick(a, "id", "contactName", "cellphone", "stateId", "cityId", "districtId", "detailAddress", "postCode"), o("isDefault", bool(a, "default"), "state", state, "city", city, "area", area,
                "receiveFullAddressShow", Stream.of(s(a, "detailAddress"), area, city, state, s(a, "postCode")).filter(v -> v != null && !v.isEmpty()).collect(Collectors.joining(", ")),
                "canEdit", true, "receiveAddressIsCompleted", state != null && city != null && area != null && s(a, "detailAddress") != null));
    }

    static JsonObject defaultAddress(StubServer s, long uid) {
        return s.mine("addresses", uid).min(Comparator.comparing(a -> !bool(a, "default"))).orElse(null);
    }

    private List<JsonObject> regions(Req r, long parent, int level) {
        long country = r.q("countryId") != null ? r.ql("countryId") : r.countryId();
        return s.rows("regions").filter(x -> l(x, "level") == level && l(x, "countryId") == country && (level == 1 || l(x, "parentId") == parent)
                && (r.q("nameLike") == null || s(x, "name").toLowerCase().contains(r.q("nameLike").toLowerCase()))).map(x -> pick(x, "id", "name")).toList();
    }

    private void addresses() {
        s.on("GET", "platform/app-api/v1/province/list", r -> regions(r, 0, 1));
        s.on("GET", "platform/app-api/v1/city/list", r -> regions(r, r.ql("provinceId"), 2));
        s.on("GET", "platform/app-api/v1/district/list", r -> regions(r, r.ql("cityId"), 3));
        s.on("GET", "platform/app-api/v1/address/postCode/config", r -> bool(s.need("countries", "id", r.countryId()), "postCodeRequired"));
        s.on("GET", "platform/app-api/v1/district/{districtId}/postCode", r -> s.need("regions", "id", r.var(0)).get("postCodes"));
        // Newest first: after adding at checkout the list screen hands back its first row.
        s.on("GET", "platform/app-api/v1/address/list", r -> arr(s.mine("addresses", r.uid()).sorted(Comparator.comparingLong(a -> -l(a, "id"))).map(a -> address(s, a))));
        s.on("POST", "platform/app-api/v1/address/save", r -> {
            long uid = r.uid();
            for (String k : List.of("contactName", "cellphone", "detailAddress")) {
                check(r.b(k) != null && !r.b(k).isBlank(), "500", "Please fill in " + k);
            }
            long district = r.bl("districtId");
            JsonObject d = s.need("regions", "id", district);
            check(l(d, "parentId") == r.bl("cityId") && l(s.need("regions", "id", r.bl("cityId")), "parentId") == r.bl("stateId"), "500", "The region does not match");
            check(!bool(s.need("countries", "id", l(d, "countryId")), "postCodeRequired") || longs(d.get("postCodes")).contains(r.bl("postCode", -1)), "500", "Please choose a post code of " + s(d, "name"));
            JsonObject a = r.bl("id") > 0 ? s.find("addresses", "id", r.bl("id")) : null;
            if (a == null || l(a, "userId") != uid) {
                a = s.insert("addresses", o("id", s.nextId(), "userId", uid, "default", s.mine("addresses", uid).findAny().isEmpty()));
            }
            merge(a, pick(r.body, "contactName", "cellphone", "stateId", "cityId", "districtId", "detailAddress", "postCode"));
            return address(s, a);
        });
    }

    private Stream<JsonObject> notices(long uid, String type) {
        return s.mine("notices", uid).filter(n -> type == null || type.equals(s(n, "noticeType")));
    }

    private void notices() {
        s.on("GET", "platform/basic/notice/records/app/condition", r -> page(notices(r.uid(), r.q("noticeType")).sorted(Comparator.comparingLong(n -> -l(n, "createTime")))
                .map(n -> merge(pick(n, "recordsId", "title", "body", "createTime", "noticeType", "businessId", "appUrl", "oeNumber", "vehicleModelId"),
                        o("noticeType", n.has("kind") ? s(n, "kind") : s(n, "noticeType"), "hasRead", bool(n, "hasRead") ? "YES" : "NO", "available", true, "brandList", "[]", "categoryList", "[]"))).toList(), r.page(), r.limit(10)));
        s.on("PUT", "platform/basic/notice/records/app/{id}", r -> {
            JsonObject n = s.need("notices", "recordsId", r.var(0));
            check(l(n, "userId") == r.uid(), "500", "Notice not found");
            n.addProperty("hasRead", !"NO".equals(r.b("readState")));
            return null;
        });
        s.on("PUT", "platform/basic/notice/records/app/oneKeyRead/{noticeType}", r -> {
            notices(r.uid(), r.vars.get(0)).forEach(n -> n.addProperty("hasRead", true));
            return null;
        });
        s.on("GET", "platform/basic/notice/records/app/querySummary", r -> {
            long uid = r.uid();
            return o("orderNoticeUnReadCount", notices(uid, "order").filter(n -> !bool(n, "hasRead")).count(),
                    "promotionUnReadCount", notices(uid, "notOrder").filter(n -> !bool(n, "hasRead")).count(), "additionalNoticeUnReadCount", 0);
        });
    }

    private void chat() {
        s.on("GET", "platform/app/settings/chat", r -> {
            JsonObject u = r.user();
            if (!u.has("chatSettings")) {
                u.add("chatSettings", s.cfg().get("chatSettings").deepCopy());
            }
            return u.get("chatSettings");
        });
        s.on("PUT", "platform/app/settings/turn/{type}/{turn}", r -> {
            JsonObject u = r.user();
            if (!u.has("chatSettings")) {
                u.add("chatSettings", s.cfg().get("chatSettings").deepCopy());
            }
            JsonObject item = each(u.get("chatSettings")).flatMap(g -> each(g.get("subList"))).filter(x -> l(x, "typeCode") == r.var(0)).findFirst()
                    .orElseThrow(() -> new Fail("500", "Unknown setting"));
            item.addProperty("openStatus", r.var(1));
            return item;
        });
        s.on("GET", "imserver/account/listCs", r -> arr(each(s.cfg().get("customerService")).map(x -> pick(x, "nickname", "teamId", "yunxinAccId"))));
        s.on("POST", "imserver/conversation/customerInitiate", r -> {
            long uid = r.uid(), shopId = r.ql("shopId");
            JsonObject cs = each(s.cfg().get("customerService")).filter(x -> r.ql("teamId") > 0 ? r.ql("teamId") == l(x, "teamId") : shopId == 0 ? !x.has("shopId") : l(x, "shopId") == shopId)
                    .findFirst().orElse(each(s.cfg().get("customerService")).findFirst().orElseThrow());
            JsonObject sh = shopId == 0 ? null : s.catalog.shop(shopId);
            JsonObject conv = s.insert("conversations", o("assignRecordId", s.nextId(), "userId", uid, "shopId", shopId, "name", sh == null ? s(cs, "nickname") : s(sh, "shopName"),
                    "icon", sh == null ? null : s(sh, "shopLogo"), "staff", s(cs, "yunxinAccId"), "time", now()));
            return o("shopId", shopId, "shopName", s(conv, "name"), "assignRecordId", l(conv, "assignRecordId"), "customerServiceStaffYunxinAccId", s(cs, "teamId"),
                    "customerServiceStaffAccIds", List.of(s(cs, "yunxinAccId")));
        });
        s.on("GET", "imserver/conversation/customer/queryByKeywords", r -> {
            String kw = String.valueOf(r.q("keywords")).toLowerCase();
            List<JsonObject> convs = s.mine("conversations", r.uid()).filter(x -> String.valueOf(s(x, "name")).toLowerCase().contains(kw)).toList();
            return o("conversationList", arr(convs.stream().map(x -> merge(pick(x, "name", "icon", "shopId"), o("message", "", "msgTimestamp", l(x, "time"), "bottom", false)))),
                    "sellerList", arr(s.rows("shops").filter(sh -> l(sh, "countryId") == r.countryId() && s(sh, "shopName").toLowerCase().contains(kw))
                            .map(sh -> o("icon", s(sh, "shopLogo"), "name", s(sh, "shopName"), "shopId", l(sh, "shopId")))), "moreList", List.of());
        });
        s.on("GET", "platform/quotation/chat/query/all/quotation", r -> {
            long st = r.ql("queryQuotationStatus", 1);
            return page(s.mine("quotations", r.uid()).filter(q -> st == 1 || (st == 2 ? l(q, "quotationStatus") == 1 : l(q, "quotationStatus") == 8))
                    .sorted(Comparator.comparingLong(q -> -l(q, "inquiryTime"))).map(q -> merge(pick(q, "quotationId", "quotationNo", "quotationStatus", "inquiryTime", "sendTime",
                            "payableAmount", "carBrandList", "carModelList"), o("quotationCustomerId", l(q, "userId")))).toList(), r.page(), 10);
        });
    }

    private void misc() {
        s.on("GET", "platform/app-api/v1/common/h5", r -> r.root() + "/h5/quotation?type=" + r.q("type"));
        s.on("GET", "platform/friendReference/h5", r -> {
            JsonObject u = r.userOrNull();
            return u == null ? "" : r.root() + "/h5/share?inviter=" + l(u, "userId");
        });
        s.on("POST", "platform/app-api/qrcode/common/share", r -> {
            String url = String.valueOf(r.b("url")).trim();
            check(url.matches("https?://.+"), "500", "This QR code is not supported");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\Q" + r.root() + "\\E/h5/(goods|shop)/(\\d+)([?#].*)?").matcher(url);
            if (!m.matches()) return o("jumpLink", url);
            boolean goods = m.group(1).equals("goods");
            s.need(goods ? "goods" : "shops", goods ? "skuOrgId" : "shopId", m.group(2));
            return o("jumpLink", "eggrepair://app?" + (goods ? "skuOrgId=" : "shopId=") + m.group(2));
        });
        s.on("POST", "platform/client/feedback", r -> {
            String text = r.b("report"), contact = r.b("contactInfo");
            check(text != null && !text.isBlank() && contact != null && !contact.isBlank(), "500", "Please enter your feedback and a contact");
            return s.insert("feedback", merge(r.body.deepCopy(), o("userId", r.uid(), "time", now())));
        });
        s.on("GET", "platform/app-api/card/myCreditCardList", r -> o("creditCardList", arr(s.mine("creditCards", r.uid()).map(x -> merge(pick(x, "id", "cardHolderName",
                "expiryDate", "emailAddress", "selectDefault"), o("creditCardNo", "**** **** **** " + s(x, "creditCardNo").substring(s(x, "creditCardNo").length() - 4),
                "logoImg", logo(s(x, "creditCardNo")), "backGroundImg", "cards/background.png"))))));
        s.on("GET", "platform/app-api/card/getCardValidation", r -> o("creditCardValidateList", s.cfg().get("cardValidation")));
        s.on("POST", "platform/app-api/card/manageMyCreditCard", r -> {
            long uid = r.uid();
            String type = String.valueOf(r.b("dealType")).toLowerCase();
            JsonObject card = r.bl("id") > 0 ? s.mine("creditCards", uid).filter(x -> l(x, "id") == r.bl("id")).findFirst()
                    .orElseThrow(() -> new Fail("500", "Card not found")) : null;
            if ("2".equals(type)) {
                s.remove("creditCards", x -> card != null && l(x, "id") == l(card, "id"));
                return null;
            }
            JsonObject row = card != null ? card : s.insert("creditCards", o("id", s.nextId(), "userId", uid, "creditCardNo", String.valueOf(r.b("creditCardNo")).replaceAll("\\D", "")));
            if (card == null && logo(s(row, "creditCardNo")) == null) {
                s.remove("creditCards", x -> x == row);
                throw new Fail("500", "This card is not supported");
            }
            merge(row, pick(r.body, "cardHolderName", "expiryDate", "emailAddress", "selectDefault"));
            if (bool(row, "selectDefault") || "1".equals(s(row, "selectDefault"))) {
                s.mine("creditCards", uid).filter(x -> x != row).forEach(x -> x.addProperty("selectDefault", false));
            }
            return null;
        });
        s.on("GET", "h5/{page}", r -> html(r.vars.get(0), r));
        s.on("GET", "h5/{page}/{id}", r -> html(r.vars.get(0) + " " + r.vars.get(1), r));
    }

    private String logo(String number) {
        return each(s.cfg().get("cardValidation")).filter(v -> number.matches(s(v.getAsJsonObject("validation"), "cardNo"))).map(v -> s(v, "logoUrl")).findFirst().orElse(null);
    }

    /** The web pages the app opens: a titled page echoing what was asked. */
    private static Raw html(String title, Req r) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + r.query + "</p></body></html>";
        return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), null);
    }
}
