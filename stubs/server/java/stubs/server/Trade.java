// Stand-in for the backend's buying endpoints: cart, checkout, orders and their status changes, payment, coupons, points, reviews, returns and bills.
package stubs.server;

import static stubs.server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Trade {
    private static final List<String> FLOW = List.of("CREATED", "CONFIRMED", "SHIPPED", "INVOICED", "COMPLETED");
    private static final List<String> TIMES = List.of("As soon as possible", "Next working day, morning", "Next working day, afternoon");
    private static final Map<String, String> SHOW = Map.of("CREATED", "Waiting for confirmation", "CONFIRMED", "Confirmed", "SHIPPED", "Shipped",
            "INVOICED", "Invoiced", "COMPLETED", "Completed", "CANCEL_APPLYING", "Cancellation requested", "CANCEL_REFUSED", "Cancellation refused", "CANCELLED", "Cancelled");
    private static final long DAY = 86_400_000L;
    private final StubServer s;
    private final Catalog c;

    /** The caller's shipped orders, on their way (the driver-position list). */
    JsonObject onTheWay(long uid) {
        List<JsonObject> shipped = s.mine("orders", uid).filter(x -> "SHIPPED".equals(s(x, "newOrderStatus"))).toList();
        return o("total", shipped.size(), "sellOrderList", arr(shipped.stream().map(x -> merge(pick(each(x.get("orderItemList")).findFirst().orElseThrow(), "goodsName", "thumb", "quantity"),
                o("sellOrderNo", s(x, "sellOrderNo"), "confirmTimeStamp", l(x, "shippedTime"))))));
    }

    Trade(StubServer s) {
        this.s = s;
        this.c = s.catalog;
        cart();
        checkout();
        orders();
        coupons();
        points();
        bills();
    }

    // ---- cart ----

    private JsonObject line(JsonObject cart, Req r) {
        JsonObject g = c.goods(l(cart, "skuOrgId")), card = c.card(g, r);
        double price = d(card, "standardPrice");
        long q = l(cart, "quantity");
        return merge(card, o("shoppingCartId", l(cart, "shoppingCartId"), "goodsQuantity", q, "quantity", q, "selectStatus", bool(cart, "selectStatus"),
                "goodsAmount", money(price * q), "afterDiscountPerPrice", price, "holidayShopCommodity", bool(c.shop(l(g, "shopId")), "holidayMode"),
                "cartItemPriceTips", new JsonArray()));
    }

    private boolean valid(JsonObject cart) {
        JsonObject g = s.find("goods", "skuOrgId", l(cart, "skuOrgId"));
        return g != null && (c.stock(g) > 0 || bool(g, "canBuyOutOfStock"));
    }

    private JsonObject shopHead(long shopId) {
        JsonObject sh = c.shop(shopId);
        return merge(pick(sh, "shopId", "shopName", "shopLogo", "shopType", "officialShopLabel", "holidayMode", "holidayModeAnnouncement"),
                o("deliveryRuleDesc", "Free delivery over " + money(d(sh, "freeDeliveryAmount")) + ", otherwise " + money(d(sh, "deliveryFee")), "freeGiftSkuList", new JsonArray()));
    }

    private JsonObject cartView(Req r) {
        JsonObject u = r.user();
        List<JsonObject> rows = s.mine("cart", l(u, "userId")).sorted(Comparator.comparingLong(x -> -l(x, "addedAt"))).toList();
        Map<Long, List<JsonObject>> byShop = group(rows.stream().filter(this::valid).map(x -> line(x, r)), x -> l(x, "shopId"));
        List<JsonObject> lines = byShop.values().stream().flatMap(List::stream).toList();
        double total = money(lines.stream().filter(x -> bool(x, "selectStatus")).mapToDouble(x -> d(x, "goodsAmount")).sum());
        boolean verified = l(u, "verified") == 3;
        return o("shopList", arr(byShop.entrySet().stream().map(e -> merge(shopHead(e.getKey()), o("itemList", List.of(o("shopName", s(c.shop(e.getKey()), "shopName"),
                        "maxDiscountPaymentMethodNameList", List.of(), "cartList", e.getValue())), "freeGiftSkuList", gifts(e.getKey(), e.getValue(), r))))),
                "invalidCartList", arr(rows.stream().filter(x -> !valid(x)).map(x -> s.find("goods", "skuOrgId", l(x, "skuOrgId")) == null
                        ? o("shoppingCartId", l(x, "shoppingCartId"), "skuOrgId", l(x, "skuOrgId"), "goodsQuantity", l(x, "quantity"), "failCause", "No longer sold")
                        : merge(pick(line(x, r), "shoppingCartId", "skuOrgId", "shopId", "shopType", "shopName", "oeNumber", "goodsImg", "goodsName", "goodsQuantity", "vehicleModelId"),
                        o("failCause", "Out of stock")))),
                "hasInvalidCart", rows.size() > lines.size(), "totalAmount", total, "totalGoodsAmount", total,
                "check", !lines.isEmpty() && lines.stream().allMatch(x -> bool(x, "selectStatus")),
                "pointsDescription", total > 0 ? "Earn " + points(total) + " points with this order" : null,
                "activationStatus", verified ? 1 : 0, "activationStatusStr", verified ? null : "Verify your shop to get workshop prices");
    }

    /** The shop's free gift (its giftRule) once the selected goods reach the rule's amount. */
    private List<JsonObject> gifts(long shopId, List<JsonObject> lines, Req r) {
        JsonObject rule = c.shop(shopId).get("giftRule") instanceof JsonObject j ? j : null;
        return rule == null || sum(lines.stream().filter(x -> bool(x, "selectStatus")).toList(), "goodsAmount") < d(rule, "minAmount") ? List.of()
                : List.of(merge(pick(c.card(c.goods(l(rule, "skuOrgId")), r), "skuOrgId", "goodsName", "goodsImg", "listPrice"), o("qty", l(rule, "qty"), "displayPrice", true)));
    }

    private long points(double amount) {
        return (long) Math.floor(amount * d(s.cfg(), "pointsPerAmount"));
    }

    private JsonObject ownLine(long uid, long cartId) {
        return s.owned("cart", "shoppingCartId", cartId, uid, "20049011");
    }

    /** Fails with the code the calling screen reads for "not enough stock" (add: 10001, quantity change: 2003). */
    private void checkStock(JsonObject g, long quantity, String code) {
        check(quantity <= c.stock(g) || bool(g, "canBuyOutOfStock"), code, "Only " + c.stock(g) + " left in stock");
    }

    /** Adds to the user's line for that product (and delivery type), or opens a selected line. */
    void addToCart(long uid, long sku, long quantity, long deliveryType) {
        JsonObject g = c.goods(sku), u = s.need("users", "userId", uid);
        if (l(u, "verified") != 3) {
            throw new Fail("20047000", "Please verify your shop first", o("verified", l(u, "verified")));
        }
        check(quantity > 0, "500", "Please choose a quantity");
        JsonObject x = s.mine("cart", uid).filter(y -> l(y, "skuOrgId") == sku && l(y, "expectedDeliveryType") == deliveryType).findFirst().orElse(null);
        long total = quantity + (x == null ? 0 : l(x, "quantity"));
        checkStock(g, total, "10001");
        if (x == null) {
            x = s.insert("cart", o("shoppingCartId", s.nextId(), "userId", uid, "skuOrgId", sku, "expectedDeliveryType", deliveryType, "selectStatus", true));
        }
        x.addProperty("quantity", total);
        // A later add sorts first, also within the same millisecond.
        x.addProperty("addedAt", Math.max(now(), s.mine("cart", uid).mapToLong(y -> l(y, "addedAt")).max().orElse(0) + 1));
    }

    private void cart() {
        s.on("POST", "platform/app-api/v5/shoppingCart/add", r -> {
            addToCart(r.uid(), r.bl("skuOrgId"), r.bl("quantity", 1), r.bl("expectedDeliveryType"));
            JsonObject g = c.goods(r.bl("skuOrgId"));
            long qty = c.cartQuantity(r);
            return o("cartQuantity", qty, "num", r.bl("quantity", 1), "availableStock", c.stock(g), "canBuyOutOfStock", bool(g, "canBuyOutOfStock"),
                    "alertContent", c.stock(g) < qty && bool(g, "canBuyOutOfStock") ? "Part of this item is on back order and ships later" : null,
                    "giftSkuPicList", List.of(), "verified", l(r.user(), "verified"));
        });
        s.on("GET", "platform/client/v5/shoppingCart/getCartQuantity", r -> o("cartQuantity", c.cartQuantity(r)));
        s.on("GET", "platform/app/v5/getMyCartList", r -> {
            if (r.q("selectStatus") != null) {
                s.mine("cart", r.uid()).forEach(x -> x.addProperty("selectStatus", Boolean.parseBoolean(r.q("selectStatus"))));
            }
            return cartView(r);
        });
        s.on("PUT", "platform/app-api/v6/shoppingCart/quantity", r -> {
            JsonObject x = ownLine(r.uid(), r.bl("shoppingCartId"));
            long q = r.bl("quantity", 1);
            check(q > 0, "500", "The quantity must be at least 1");
            checkStock(c.goods(l(x, "skuOrgId")), q, "2003");
            x.addProperty("quantity", q);
            return cartView(r);
        });
        s.on("PUT", "platform/app-api/v6/shoppingCart/selectStatus", r -> {
            boolean on = List.of("1", "true").contains(String.valueOf(r.b("selectStatus")));
            r.bls("shoppingCartIdList").forEach(id -> ownLine(r.uid(), id).addProperty("selectStatus", on));
            return cartView(r);
        });
        s.on("DELETE", "platform/app-api/v6/shoppingCart/delete", r -> {
            long uid = r.uid();
            List<Long> ids = r.bls("shoppingCartIdList");
            s.remove("cart", x -> l(x, "userId") == uid && ids.contains(l(x, "shoppingCartId")));
            return cartView(r);
        });
        s.on("GET", "platform/app-api/shoppingCart/noteToBLog", r -> o("cartQuantity", c.cartQuantity(r)));
    }

    // ---- checkout ----

    private JsonObject coupon(long uid, long id) {
        return s.owned("coupons", "myCouponId", id, uid, "500");
    }

    private JsonObject template(JsonObject coupon) {
        return s.need("couponTemplates", "templateId", l(coupon, "templateId"));
    }

    private String status(JsonObject coupon) {
        return "UNUSED".equals(s(coupon, "status")) && l(coupon, "useEndTime") < now() ? "EXPIRES" : s(coupon, "status");
    }

    /** Why a coupon cannot be used on this shop's goods, or null when it can. */
    private String unusable(JsonObject coupon, long shopId, double goods) {
        JsonObject t = template(coupon);
        return !"UNUSED".equals(status(coupon)) ? "This coupon is " + status(coupon).toLowerCase()
                : l(t, "shopRange") == 2 && l(t, "shopId") != shopId ? "Only for " + s(c.shop(l(t, "shopId")), "shopName")
                : goods < d(t, "minSpend") ? "Spend " + money(d(t, "minSpend")) + " to use this coupon" : null;
    }

    /** One shop's part of an order: goods, delivery fee, the coupons asked (refused with their reason when invalid) and what the customer pays. */
    private JsonObject shopQuote(long uid, long shopId, List<JsonObject> lines, JsonObject p, String couponKey) {
        JsonObject sh = c.shop(shopId);
        List<Long> couponIds = p == null ? List.of() : longs(p.get(couponKey)).stream().distinct().toList();
        long shipBy = p == null || l(p, "shipByType") != 4 ? 1 : 4, ask = p == null ? 0 : l(p, "shippingTimeOption"), time = ask >= 1 && ask <= TIMES.size() ? ask : 1;
        double goods = sum(lines, "goodsAmount"), rule = goods >= d(sh, "freeDeliveryAmount") ? 0 : d(sh, "deliveryFee"), fee = shipBy == 4 ? 0 : rule, cash = 0, shipping = 0;
        List<Long> cashIds = new ArrayList<>(), shipIds = new ArrayList<>();
        for (long id : couponIds) {
            JsonObject cp = coupon(uid, id), t = template(cp);
            String why = unusable(cp, shopId, goods);
            check(why == null, "500", why);
            boolean ship = "SHIPPING_COUPON".equals(s(t, "couponType"));
            (ship ? shipIds : cashIds).add(id);
            if (ship) {
                shipping = Math.min(fee, shipping + d(t, "couponAmount"));
            } else {
                cash = Math.min(goods, cash + d(t, "couponAmount"));
            }
        }
        long available = s.mine("coupons", uid).filter(x -> unusable(x, shopId, goods) == null).count();
        boolean own = l(sh, "shopType") == 1;
        List<JsonObject> shipBys = List.of(o("shipByType", 1, "shipByTypeName", "Shop delivery", "shippingFee", rule), o("shipByType", 4, "shipByTypeName", "Pick up at the shop", "shippingFee", 0));
        return merge(shopHead(shopId), o("goodsList", own ? List.of() : lines, "eggSearchGoodsList", own ? lines : List.of(), "eggBuyGoodsList", List.of(), "shoppingCartList", lines,
                "totalOrderAmount", goods, "customerPayAmount", money(goods + fee - cash - shipping), "deliveryFee", fee, "listDeliveryFee", d(sh, "deliveryFee"),
                "initDeliveryFe", fee, "couponAmount", cash, "cashCouponAmount", cash, "shippingCouponAmount", shipping, "cashCouponIdList", cashIds,
                "shippingCouponIdList", shipIds, "myCouponIdList", couponIds, "cashCouponCount", available, "canUseCashCoupon", available > 0, "maxReductionAmount", goods,
                "canUseShippingFeeCoupon", fee > 0, "shipByType", shipBy, "shipByTypeName", shipBy == 4 ? "Pick up at the shop" : "Shop delivery",
                "shipByTypeAndShippingFeeList", shipBys, "shipByTypeList", shipBys, "deliveryType", 1,
                "shippingTimeOption", time, "shippingTimeOptionText", TIMES.get((int) time - 1), "shippingTimeOptionList", arr(java.util.stream.IntStream.rangeClosed(1, TIMES.size())
                        .mapToObj(i -> o("shippingTimeOption", i, "shippingTimeOptionText", TIMES.get(i - 1), "selected", i == time))),
                "deliveryFeeSavedTips", fee == 0 ? "Free delivery" : "Spend " + money(d(sh, "freeDeliveryAmount") - goods) + " more for free delivery",
                "canSelectDeliveryTypeList", List.of(1), "defaultSelectedDeliveryType", 1));
    }

    /** The whole order quote for these cart lines, coupons per shop and payment; a stock shortfall comes back as checkGoodsStockResult. */
    /** The whole order quote for these cart lines, with each shop's coupons (body shopList[].couponKey), ship-by type and shipping time. */
    private JsonObject quote(Req r, List<Long> cartIds, String couponKey, long method, long channel) {
        long uid = r.uid();
        Map<Long, JsonObject> params = each(r.body.get("shopList")).collect(Collectors.toMap(x -> l(x, "shopId"), x -> x, (a, b) -> a));
        cartIds = cartIds.stream().distinct().toList();
        List<JsonObject> carts = cartIds.stream().map(id -> ownLine(uid, id)).toList();
        check(!carts.isEmpty(), "20049011", "Please select the items to order");
        List<JsonObject> shops = group(carts.stream().map(x -> line(x, r)), x -> l(x, "shopId")).entrySet().stream()
                .map(e -> shopQuote(uid, e.getKey(), e.getValue(), params.get(e.getKey()), couponKey)).toList();
        JsonObject stock = carts.stream().filter(x -> l(x, "quantity") > c.stock(c.goods(l(x, "skuOrgId")))).findFirst().map(x -> {
            JsonObject g = c.goods(l(x, "skuOrgId"));
            return bool(g, "canBuyOutOfStock") ? o("checkResult", "20047102", "reminder", s(g, "goodsName") + ": only " + c.stock(g) + " in stock, the rest is back-ordered. Order anyway?")
                    : o("checkResult", "20047104", "reminder", s(g, "goodsName") + ": only " + c.stock(g) + " in stock");
        }).orElse(null);
        double pay = sum(shops, "customerPayAmount");
        return o("shoppingCartIdList", cartIds, "shopList", shops, "totalOrderAmount", sum(shops, "totalOrderAmount"), "customerPayAmount", pay,
                "deliveryFee", sum(shops, "deliveryFee"), "cashCouponAmount", sum(shops, "cashCouponAmount"), "shippingCouponAmount", sum(shops, "shippingCouponAmount"),
                "paymentMethod", method, "paymentChannel", channel, "paymentMethodAndChannelList", methods(r), "canGetPoints", points(pay), "canRedeemCoupon", true,
                "showVatIncl", true, "checkGoodsStockResult", stock);
    }

    private static double sum(List<JsonObject> rows, String key) {
        return money(rows.stream().mapToDouble(x -> d(x, key)).sum());
    }

    /** Payment methods open to the user; credit terms only with open credit. */
    private JsonArray methods(Req r) {
        boolean credit = l(r.user(), "creditStatus") == 1;
        return arr(each(s.cfg().get("paymentMethods")).filter(m -> credit || !bool(m, "credit")).map(m -> pick(m, "paymentMethod", "paymentChannel", "name", "logo", "describe")));
    }

    private List<Long> ids(List<JsonObject> orders) {
        return orders.stream().map(x -> l(x, "sellOrderId")).toList();
    }

    private String payUrl(Req r, List<JsonObject> orders) {
        return r.root() + "/h5/pay?orderIdList=" + ids(orders).stream().map(String::valueOf).collect(Collectors.joining(",")) + "&amount=" + sum(orders, "orderAmount");
    }

    private void checkout() {
        s.on("POST", "platform/app-api/v5/shoppingCart/toOrder", r -> {
            long uid = r.uid();
            List<Long> ids = r.bls("shoppingCartIds");
            JsonObject m = each(s.cfg().get("paymentMethods")).findFirst().orElseThrow();
            JsonObject q = quote(r, ids.isEmpty() ? s.mine("cart", uid).filter(x -> bool(x, "selectStatus") && valid(x)).map(x -> l(x, "shoppingCartId")).toList() : ids,
                    "", l(m, "paymentMethod"), l(m, "paymentChannel"));
            if ("true".equals(r.b("stillOrder")) && q.get("checkGoodsStockResult") instanceof JsonObject st && "20047102".equals(s(st, "checkResult"))) {
                q.remove("checkGoodsStockResult");
            }
            JsonObject a = r.bl("addressId") > 0 ? s.owned("addresses", "id", r.bl("addressId"), uid, "500") : Extras.defaultAddress(s, uid);
            return a == null ? q : merge(q, o("shippingAddress", Extras.address(s, a), "shippingAddressId", l(a, "id"), "contactMobile", s(a, "cellphone")));
        });
        s.on("POST", "platform/app-api/order/calc/price", r -> quote(r, each(r.body.get("shopList")).flatMap(x -> longs(x.get("shopCartIdList")).stream()).toList(),
                "couponIdList", r.bl("paymentMethod", 5), r.bl("paymentChannel")));
        s.on("POST", "platform/app/version3/submitOrder", this::submit);
        s.on("GET", "platform/app-api/v1/sellOrder/placeOrderResult", r -> result(r, r.qls("orderIdList")));
        s.on("POST", "platform/luckyDraw/sellOrder/abandonDrawRecords", r -> o("orderIdList", ids(own(r, r.bls("sellOrderIdList")))));
        s.on("GET", "credit/creditInvoiceBillRecord/isOverdue", r -> o("overdue", overdue(r.uid(), r.qls("shopIdList")) > 0));
        s.on("GET", "platform/app-api/v1/account/info", r -> {
            r.uid();
            return merge(s.cfg().getAsJsonObject("bank").deepCopy(), o("showVatIncl", true));
        });
        s.on("POST", "platform/app-api/v1/sellOrder/bindBankTransfer", r -> {
            List<String> nos = r.body.get("orderNoList") instanceof JsonArray a ? a.asList().stream().map(x -> x.getAsString()).toList() : List.of();
            s.mine("orders", r.uid()).filter(x -> nos.contains(s(x, "sellOrderNo"))).forEach(x -> x.addProperty("bankTransferImage", r.b("bankTransferImage")));
            return null;
        });
        s.on("POST", "platform/app-api/order/getOnlinePayment/h5", r -> payUrl(r, own(r, r.bls("orderIdList"))));
        // The payment gateway is a billing service: its page takes no payment (tests mark an order paid through stub/orders/{id}/PAID).
        s.on("GET", "h5/pay", r -> {
            String ids = String.join(",", r.qls("orderIdList").stream().map(String::valueOf).toList());
            return new Raw(200, "text/html;charset=UTF-8", ("<html><head><title>Payment</title></head><body><h1>Payment</h1><p>" + money(Double.parseDouble(r.q("amount")))
                    + "</p><p>Not paid</p><button onclick='messageHandlers.backToMerchant(JSON.stringify({salesOrderIds:\"" + ids + "\"}))'>Back</button></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8), null);
        });
        s.on("POST", "platform/app-api/order/paymentMethod/list", r -> {
            own(r, r.bls("orderIdList"));
            return methods(r);
        });
        s.on("PUT", "platform/app-api/order/paymentMethod/update", r -> {
            List<JsonObject> os = own(r, r.bls("orderIdList"));
            long method = r.bl("paymentMethod"), channel = r.bl("paymentChannel");
            check(!os.isEmpty() && os.stream().allMatch(this::changeable), "500", "The payment method of this order can no longer be changed");
            check(methods(r).asList().stream().map(m -> m.getAsJsonObject()).anyMatch(m -> l(m, "paymentMethod") == method && l(m, "paymentChannel") == channel), "500", "This payment method is not available");
            os.forEach(x -> {
                x.addProperty("paymentMethod", method);
                x.addProperty("paymentChannel", channel);
                x.addProperty("payStatus", method == 6 || method == 7 ? "PENDING_PAYMENT" : "UNPAID");
            });
            return o("orderNos", os.stream().map(x -> s(x, "sellOrderNo")).toList(), "orderTotalAmount", sum(os, "orderAmount"), "canUpdatePaymentMethod", true,
                    "paymentMethodChannelName", methodName(os.get(0)));
        });
        s.on("GET", "platform/app-api/v1/payment/scb/qrcode", r -> merge(pick(s.cfg().getAsJsonObject("bank"), "accountName", "simpleName"),
                o("qrImage", qr(payUrl(r, own(r, r.qls("orderIdList")))), "logo", "pay/qr.png", "expiryIn", 900)));
        s.on("GET", "platform/app-api/v1/sellOrder/paymentResult", r -> own(r, r.qls("orderIdList")).stream().allMatch(x -> "PAID".equals(s(x, "payStatus"))));
    }

    /** An order may change its payment method until it is paid, shipped or cancelled. */
    private boolean changeable(JsonObject x) {
        return !"PAID".equals(s(x, "payStatus")) && List.of("CREATED", "CONFIRMED").contains(s(x, "newOrderStatus"));
    }

    /** A QR code of the text as a base64 PNG, as the payment page decodes it. */
    private static String qr(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private List<JsonObject> own(Req r, List<Long> ids) {
        return ids.stream().map(id -> order(r.uid(), id)).toList();
    }

    private JsonObject order(long uid, long id) {
        return s.owned("orders", "sellOrderId", id, uid, "500");
    }

    /** Creates one order per shop from the cart lines: takes the stock, uses the coupons and empties those lines. */
    private Object submit(Req r) {
        long uid = r.uid(), method = r.bl("eggPaymentMethod", 5);
        check(methods(r).asList().stream().anyMatch(m -> l(m.getAsJsonObject(), "paymentMethod") == method), "500", "This payment method is not available");
        JsonObject a = r.bl("receiveAddressId") > 0 ? s.find("addresses", "id", r.bl("receiveAddressId")) : Extras.defaultAddress(s, uid);
        check(a != null && l(a, "userId") == uid, "500", "Please add a delivery address");
        JsonObject q = quote(r, r.bls("shoppingCartIdList"), "myCouponIdList", method, r.bl("paymentChannel"));
        JsonObject stock = q.get("checkGoodsStockResult").isJsonObject() ? q.getAsJsonObject("checkGoodsStockResult") : null;
        check(stock == null || "20047102".equals(s(stock, "checkResult")) && "true".equals(r.b("stillOrder")), stock == null ? "" : s(stock, "checkResult"), stock == null ? "" : s(stock, "reminder"));
        Map<Long, JsonObject> shopParams = each(r.body.get("shopList")).collect(Collectors.toMap(x -> l(x, "shopId"), x -> x, (x, y) -> x));
        JsonObject view = Extras.address(s, a);
        List<Long> ids = new ArrayList<>();
        each(q.get("shopList")).forEach(sq -> {
            long id = s.nextId(), shopId = l(sq, "shopId");
            ids.add(id);
            JsonArray items = arr(each(sq.get("shoppingCartList")).map(x -> merge(pick(x, "skuOrgId", "goodsName", "thumb", "oeNumber", "brandSku", "brandName", "eggSku", "materialType",
                    "standardPrice", "listPrice", "vehicleModelId", "localMaterialTypeLabel", "materialNumberLabel", "showBrandSkuIcon", "creditTerm", "promotionList", "quantity"),
                    o("showLine", true))));
            each(items).forEach(it -> {
                JsonObject g = c.goods(l(it, "skuOrgId"));
                g.addProperty("stock", Math.max(0, c.stock(g) - l(it, "quantity")));
                g.addProperty("salesVolume", l(g, "salesVolume") + l(it, "quantity"));
            });
            longs(sq.get("myCouponIdList")).forEach(cid -> coupon(uid, cid).addProperty("status", "USED"));
            s.insert("orders", o("sellOrderId", id, "sellOrderNo", "SO" + id, "userId", uid, "shopId", shopId, "createTime", now(), "newOrderStatus", "CREATED",
                    "payStatus", method == 6 || method == 7 ? "PENDING_PAYMENT" : "UNPAID", "paymentMethod", method, "paymentChannel", r.bl("paymentChannel"),
                    "orderItemList", items, "goodsAmount", d(sq, "totalOrderAmount"), "shippingFee", d(sq, "deliveryFee"), "couponDiscount", d(sq, "cashCouponAmount"),
                    "shippingCouponAmount", d(sq, "shippingCouponAmount"), "orderAmount", d(sq, "customerPayAmount"), "myCouponIdList", sq.get("myCouponIdList"),
                    "receiveFullAddressShow", s(view, "receiveFullAddressShow"), "contact", s(a, "contactName"), "contactNumber", s(a, "cellphone"), "expectedDeliveryType", 1,
                    "shipByType", l(sq, "shipByType"), "shipByTypeName", s(sq, "shipByTypeName"), "shippingTimeOptionText", s(sq, "shippingTimeOptionText"),
                    "remark", s(shopParams.get(shopId), "remark"), "invoiceInfo", r.body.get("requestTaxInvoiceParam")));
            notice(uid, id, "Order placed", "Your order SO" + id + " was sent to " + s(c.shop(shopId), "shopName") + ".");
        });
        List<Long> carts = r.bls("shoppingCartIdList");
        s.remove("cart", x -> l(x, "userId") == uid && carts.contains(l(x, "shoppingCartId")));
        return result(r, ids);
    }

    private void notice(long uid, long orderId, String title, String body) {
        s.insert("notices", o("recordsId", s.nextId(), "userId", uid, "noticeType", "order", "title", title, "body", body, "hasRead", false, "createTime", now(), "businessId", orderId));
    }

    private JsonObject result(Req r, List<Long> ids) {
        List<JsonObject> os = own(r, ids);
        check(!os.isEmpty(), "500", "No orders given");
        JsonObject first = os.get(0);
        return merge(pick(first, "paymentMethod", "paymentChannel", "contact", "contactNumber"), o("orderIdList", ids, "orderNos", os.stream().map(x -> s(x, "sellOrderNo")).toList(),
                "orderList", arr(os.stream().map(this::placedView)), "orderTotalAmount", sum(os, "orderAmount"), "subTotalAmount", sum(os, "goodsAmount"),
                "shippingFee", sum(os, "shippingFee"), "couponAmount", sum(os, "couponDiscount"), "shippingCouponAmount", sum(os, "shippingCouponAmount"),
                "paymentMethodChannelName", methodName(first), "payStatus", os.stream().allMatch(x -> "PAID".equals(s(x, "payStatus"))) ? "PAID" : s(first, "payStatus"),
                "address", s(first, "receiveFullAddressShow"), "orderGoodsNumber", os.stream().flatMap(x -> each(x.get("orderItemList"))).mapToLong(i -> l(i, "quantity")).sum(),
                "successTitle", "Order placed", "showVatIncl", true, "canUpdatePaymentMethod", os.stream().allMatch(this::changeable)));
    }

    /** An order as the place-order result lists it (PlaceOrderInfoData): amounts, the VAT included (7%) and the coupons used. */
    private JsonObject placedView(JsonObject x) {
        return o("orderId", s(x, "sellOrderId"), "orderNo", s(x, "sellOrderNo"), "shopId", l(x, "shopId"), "orderAmount", d(x, "orderAmount"),
                "vat", money(d(x, "orderAmount") * 7 / 107), "shippingFee", d(x, "shippingFee"),
                "coupon", longs(x.get("myCouponIdList")).stream().map(id -> s(template(coupon(l(x, "userId"), id)), "name")).collect(Collectors.joining(",")),
                "itemList", arr(each(x.get("orderItemList")).map(i -> merge(pick(i, "skuOrgId", "goodsName", "brandName", "brandSku", "eggSku", "oeNumber", "standardPrice", "quantity"),
                        o("itemId", l(i, "skuOrgId"), "shopId", l(x, "shopId"))))));
    }

    private String methodName(JsonObject order) {
        return each(s.cfg().get("paymentMethods")).filter(m -> l(m, "paymentMethod") == l(order, "paymentMethod") && l(m, "paymentChannel") == l(order, "paymentChannel")).map(m -> s(m, "name")).findFirst().orElse(null);
    }

    // ---- orders ----

    private JsonObject listView(JsonObject x) {
        JsonObject sh = c.shop(l(x, "shopId"));
        return merge(pick(x, "sellOrderId", "sellOrderNo", "createTime", "orderAmount", "payStatus", "paymentMethod", "paymentChannel", "expectedDeliveryType", "orderItemList", "canReview"),
                o("shopName", s(sh, "shopName"), "shopLogo", s(sh, "shopLogo"), "fulfillByShopName", s(sh, "shopName"), "paymentMethodChannelName", methodName(x),
                        "orderStatusShowName", SHOW.get(s(x, "newOrderStatus")), "showVatIncl", true, "canUpdatePaymentMethod", changeable(x)));
    }

    private JsonObject detailView(JsonObject x) {
        JsonObject sh = c.shop(l(x, "shopId"));
        return merge(listView(x), merge(pick(x, "newOrderStatus", "shippingFee", "couponDiscount", "shippingCouponAmount", "receiveFullAddressShow", "contact", "contactNumber",
                "remark", "shopId", "trackingNo", "cancelHistory", "deliveryDate"), o("invoiceInfo", invoice(x), "thirdOrderStatus", s(x, "newOrderStatus"), "points", points(d(x, "orderAmount")),
                "shopType", l(sh, "shopType"), "shopEnable", true, "shipByType", x.has("shipByType") ? l(x, "shipByType") : 1, "shipByTypeName", x.has("shipByType") ? s(x, "shipByTypeName") : "Shop delivery", "availableSellerChat", l(sh, "shopType") == 2,
                "confirmModifyPrice", x.has("proposedAmount") ? 1 : 0, "orderAmount", d(x, x.has("proposedAmount") ? "proposedAmount" : "orderAmount"), "freeGiftSkuList", List.of(), "goodsTogether", d(x, "goodsAmount"), "eggOrderType", 1)));
    }

    /** The tax invoice block: a request is offered until the order is cancelled; once sent, its details show and can be resent. */
    private JsonObject invoice(JsonObject x) {
        JsonObject i = x.get("invoiceInfo") instanceof JsonObject j ? j.deepCopy() : new JsonObject();
        boolean sent = i.has("taxId");
        if (sent && !i.has("applyTime")) {
            i.addProperty("applyTime", l(x, "createTime"));
        }
        return merge(i, o("orderId", l(x, "sellOrderId"), "showRequest", !"CANCELLED".equals(s(x, "newOrderStatus")), "showInvoiceStatus", sent ? "Requested" : null,
                "showInvoiceContent", sent, "showResend", sent, "showEditApplicationInfo", sent && !"COMPLETED".equals(s(x, "newOrderStatus"))));
    }

    private boolean inGroup(JsonObject x, String group) {
        String st = s(x, "newOrderStatus");
        boolean unpaid = "PENDING_PAYMENT".equals(s(x, "payStatus")) && !"CANCELLED".equals(st);
        return switch (group == null ? "ALL" : group) {
            case "UNPAID" -> unpaid;
            case "PROCESSING" -> !unpaid && !"COMPLETED".equals(st) && !"CANCELLED".equals(st);
            case "COMPLETED", "CANCELLED" -> group.equals(st);
            default -> true;
        };
    }

    /** Moves an order on: the shop's side (confirm, ship, invoice, complete, cancel) and the payment. */
    void setStatus(JsonObject x, String to) {
        String from = s(x, "newOrderStatus");
        if ("PAID".equals(to)) {
            x.addProperty("payStatus", "PAID");
            return;
        }
        check(!"CANCELLED".equals(from) && !"COMPLETED".equals(from), "500", "The order is already " + from.toLowerCase());
        check(!FLOW.contains(to) || FLOW.indexOf(to) >= FLOW.indexOf(from), "500", "The order cannot go back from " + from + " to " + to);
        x.addProperty("newOrderStatus", to);
        long uid = l(x, "userId");
        switch (to) {
            case "SHIPPED" -> {
                x.addProperty("trackingNo", "TRK" + l(x, "sellOrderId"));
                x.addProperty("shippedTime", now());
                x.addProperty("deliveryDate", java.time.LocalDate.now().plusDays(1).toString());
            }
            case "COMPLETED" -> {
                x.addProperty("canReview", 1);
                addPoints(s.need("users", "userId", uid), points(d(x, "orderAmount")), "Order " + s(x, "sellOrderNo") + " completed");
            }
            case "CANCELLED" -> {
                longs(x.get("myCouponIdList")).forEach(id -> coupon(uid, id).addProperty("status", "UNUSED"));
                each(x.get("orderItemList")).forEach(i -> c.goods(l(i, "skuOrgId")).addProperty("stock", c.stock(c.goods(l(i, "skuOrgId"))) + l(i, "quantity")));
                history(x, "CANCEL", "The order was cancelled");
            }
            case "CANCEL_REFUSED" -> history(x, "REFUSED", "The shop has already prepared the order");
            default -> {
            }
        }
        notice(uid, l(x, "sellOrderId"), "Order " + SHOW.getOrDefault(to, to).toLowerCase(), "Order " + s(x, "sellOrderNo") + ": " + SHOW.getOrDefault(to, to) + ".");
    }

    private void addPoints(JsonObject u, long points, String reason) {
        u.addProperty("points", l(u, "points") + points);
        s.insert("pointRecords", o("userId", l(u, "userId"), "createTime", now(), "points", Math.abs(points), "pointChangeReasonStr", reason, "direction", points < 0 ? 2 : 1));
    }

    private void history(JsonObject x, String status, String description) {
        JsonObject h = x.get("cancelHistory") instanceof JsonObject j ? j : o("cancelStatusList", new JsonArray());
        each(h.get("cancelStatusList")).forEach(e -> e.addProperty("current", false));
        h.getAsJsonArray("cancelStatusList").add(o("cancelStatus", status, "createTime", now(), "description", description, "overTime", now() + DAY, "remainTime", DAY / 1000, "current", true));
        h.addProperty("currentCancelStatus", status);
        h.addProperty("overTime", now() + DAY);
        x.add("cancelHistory", h);
    }

    private void orders() {
        s.on("GET", "platform/app/material/order/myOrders", r -> page(s.mine("orders", r.uid()).filter(x -> inGroup(x, r.q("queryOrderGroup")))
                .sorted(Comparator.comparingLong(x -> -l(x, "createTime"))).map(this::listView).toList(), r.page(), r.limit(10)));
        s.on("GET", "platform/client/version2/order/detail/{id}", r -> detailView(order(r.uid(), r.var(0))));
        s.on("GET", "platform/client/version2/order/cancel/reason/{orderId}", r -> {
            order(r.uid(), r.var(0));
            return s.cfg().get("cancelReasons");
        });
        s.on("POST", "platform/client/version2/order/apply/cancel/submit", r -> {
            JsonObject x = order(r.uid(), r.bl("orderId"));
            String st = s(x, "newOrderStatus"), reason = r.b("otherReason") != null && !r.b("otherReason").isEmpty() ? r.b("otherReason") : r.b("reason");
            check(List.of("CREATED", "CONFIRMED").contains(st), "500", "This order can no longer be cancelled");
            history(x, "CREATE", reason);
            if ("CREATED".equals(st) && !"PAID".equals(s(x, "payStatus"))) {
                setStatus(x, "CANCELLED");
            } else {
                history(x, "PENDING", "Waiting for the shop to accept");
                x.addProperty("newOrderStatus", "CANCEL_APPLYING");
            }
            return null;
        });
        s.on("GET", "platform/client/version2/order/cancel/apply/accept", r -> {
            JsonObject x = order(r.uid(), r.ql("orderId"));
            check(List.of("CREATED", "CANCEL_APPLYING").contains(s(x, "newOrderStatus")), "500", "This order can no longer be cancelled");
            setStatus(x, "CANCELLED");
            return null;
        });
        s.on("GET", "platform/client/version2/order/verify/split", r -> {
            JsonObject x = order(r.uid(), r.ql("orderId"));
            check(!"CANCELLED".equals(s(x, "newOrderStatus")) && !"PAID".equals(s(x, "payStatus")), "20040101", "This order can no longer be paid");
            return null;
        });
        s.on("GET", "platform/client/version2/order/again/{orderId}", r -> {
            each(order(r.uid(), r.var(0)).get("orderItemList")).forEach(i -> addToCart(r.uid(), l(i, "skuOrgId"), l(i, "quantity"), 0));
            return o("cartQuantity", c.cartQuantity(r));
        });
        s.on("GET", "platform/logistics/messenger/customer/orderInfo", r -> onTheWay(r.uid()));
        s.on("POST", "platform/app-api/order/confirmModifyPrice", r -> {
            JsonObject x = order(r.uid(), r.bl("orderId"));
            check(x.has("proposedAmount") && d(x, "proposedAmount") == d(r.body, "amount"), "20045102", "The shop has not proposed this price");
            x.add("orderAmount", x.remove("proposedAmount"));
            return null;
        });
        s.on("POST", "platform/client/version2/order/submitInvoiceInfo", r -> {
            order(r.uid(), r.bl("orderId")).add("invoiceInfo", merge(r.body.deepCopy(), o("applyTime", now())));
            return null;
        });
        s.on("POST", "platform/client/version2/order/invoice/resend", r -> s.insert("emails", o("to", r.b("email"), "time", now(),
                "subject", "Tax invoice for " + s(order(r.uid(), r.bl("orderId")), "sellOrderNo"))));
        s.on("POST", "platform/client/version2/order/sellerDelivery/customerInvoice", r -> {
            order(r.uid(), r.bl("orderId")).addProperty("signatureUrl", r.b("signatureUrl"));
            return null;
        });
        s.on("GET", "platform/app-api/v1/tip/account", r -> {
            List<JsonObject> mine = s.mine("orders", r.uid()).toList();
            return o("unPayNum", mine.stream().filter(x -> inGroup(x, "UNPAID")).count(), "inProcessNum", mine.stream().filter(x -> inGroup(x, "PROCESSING")).count(),
                    "returnedNum", s.mine("returns", r.uid()).filter(x -> "AUDIT".equals(s(x, "returnOrderStatus"))).count(),
                    "quotationNum", s.mine("quotations", r.uid()).filter(q -> l(q, "quotationStatus") == 8).count());
        });
        // The shop's side of an order, which the app has no screen for: tests and the README drive it here (status, PAID, or PRICE?amount=).
        s.on("PUT", "stub/orders/{id}/{status}", r -> {
            JsonObject x = s.need("orders", "sellOrderId", r.var(0));
            if ("PRICE".equals(r.vars.get(1))) {
                x.addProperty("proposedAmount", r.ql("amount"));
            } else {
                setStatus(x, r.vars.get(1));
            }
            return detailView(x);
        });
        // Buying a return's goods again: they go back into the cart.
        s.on("POST", "platform/client/version2/order/reOrder/returnOrder/{id}", r -> {
            each(s.owned("returns", "saleReturnOrderId", r.var(0), r.uid(), "500").get("items")).forEach(i -> addToCart(r.uid(), l(i, "skuOrgId"), l(i, "quantity"), 0));
            return o("cartQuantity", c.cartQuantity(r));
        });
        s.on("GET", "platform/app-api/saleReturnOrder/page", r -> page(s.mine("returns", r.uid()).sorted(Comparator.comparingLong(x -> -l(x, "createTime"))).map(x -> {
            JsonObject sh = c.shop(l(x, "shopId"));
            return merge(pick(x, "saleReturnOrderId", "createTime", "returnType"), o("orderAmount", d(x, "returnOrderAmount"), "orderItems", returnItems(x),
                    "fulfillByShopName", s(sh, "shopName"), "shopName", s(sh, "shopName"), "shopLogo", s(sh, "shopLogo"), "showVatIncl", true));
        }).toList(), r.page(), r.limit(10)));
        s.on("GET", "platform/client/saleReturnOrder/detail/{saleReturnOrderId}", r -> {
            JsonObject x = s.owned("returns", "saleReturnOrderId", r.var(0), r.uid(), "500");
            return merge(pick(x, "saleReturnOrderId", "saleReturnOrderNo", "returnOrderStatus", "returnType", "cause", "returnOrderAmount", "auditStatus", "qualityStatus",
                    "settlementStatus", "deliveryStatus", "receivedStatus", "logisticsNo", "showStatuses"), o("saleReturnOrderItems", returnItems(x), "freeGiftSkuList", List.of()));
        });
        s.on("GET", "platform/app-api/orderReview/needReviewList", r -> arr(s.mine("orders", r.uid()).filter(x -> l(x, "canReview") == 1).map(this::review)));
        s.on("GET", "platform/app-api/orderReview/getByOrderId", r -> review(order(r.uid(), r.ql("orderId"))));
        s.on("POST", "platform/app-api/orderReview/submitReview", r -> saveReview(r, false));
        s.on("POST", "platform/app-api/orderReview/modifyReview", r -> saveReview(r, true));
        s.on("GET", "platform/points/rule/behavior", r -> s(s.cfg().getAsJsonObject("behaviorPoints"), r.q("type")));
    }

    private JsonArray returnItems(JsonObject ret) {
        return arr(each(ret.get("items")).map(i -> merge(pick(i, "brandSku", "goodsName", "localMaterialTypeLabel", "materialNumberLabel", "materialType", "oeNumber", "thumb",
                "showBrandSkuIcon", "quantity", "promotionList"), o("price", d(i, "standardPrice"), "qualifiedQuantity", l(i, "quantity"), "showLine", true))));
    }

    private JsonObject review(JsonObject x) {
        JsonObject sh = c.shop(l(x, "shopId")), rv = s.find("reviews", "orderId", l(x, "sellOrderId"));
        return merge(rv == null ? new JsonObject() : pick(rv, "productQuality", "logisticsService", "customerService", "comment", "idList"), o("orderId", l(x, "sellOrderId"),
                "orderNo", s(x, "sellOrderNo"), "shopId", l(sh, "shopId"), "shopName", s(sh, "shopName"), "shopLogo", s(sh, "shopLogo"), "itemList", arr(each(x.get("orderItemList")).map(i -> merge(i.deepCopy(), o("img", s(i, "thumb"))))),
                "reviewed", rv != null ? 2 : 1, "canModify", rv != null && now() - l(rv, "time") < 30 * DAY, "canReviewLogisticsService", true));
    }

    /** Stores the review, turns it into a product comment per item and, the first time, gives the review points. */
    private Object saveReview(Req r, boolean modify) {
        JsonObject u = r.user(), x = order(r.uid(), r.bl("sourceOrderId"));
        long id = l(x, "sellOrderId");
        check(modify ? s.find("reviews", "orderId", id) != null : l(x, "canReview") == 1, "500", modify ? "There is no review to change" : "This order cannot be reviewed");
        s.remove("reviews", v -> l(v, "orderId") == id);
        s.remove("comments", v -> l(v, "orderId") == id);
        s.insert("reviews", merge(pick(r.body, "productQuality", "logisticsService", "customerService", "comment", "idList"), o("orderId", id, "userId", r.uid(), "time", now())));
        each(x.get("orderItemList")).forEach(i -> s.insert("comments", o("skuOrgId", l(i, "skuOrgId"), "orderId", id, "userId", r.uid(), "customerName", s(u, "username"),
                "content", r.b("comment"), "starLevel", r.bl("productQuality", 5), "ratingTimeStamp", now())));
        x.addProperty("canReview", 2);
        if (!modify) {
            addPoints(u, l(s.cfg().getAsJsonObject("behaviorPoints"), "14"), "Review of " + s(x, "sellOrderNo"));
        }
        return null;
    }

    // ---- coupons and points ----

    private JsonObject couponView(JsonObject cp) {
        JsonObject t = template(cp);
        return merge(pick(cp, "myCouponId", "useStartTime", "useEndTime"), merge(pick(t, "name", "couponType", "couponAmount", "shopRange", "shopId"), o(
                "status", status(cp), "json", G.toJson(o("sub", new java.math.BigDecimal(String.valueOf(d(t, "couponAmount"))).stripTrailingZeros().toPlainString())), "useRule", d(t, "minSpend") > 0 ? "Min. spend " + money(d(t, "minSpend")) : "No minimum spend",
                "expiring", "UNUSED".equals(status(cp)) && l(cp, "useEndTime") - now() < 7 * DAY,
                "shopInfo", l(t, "shopRange") == 2 ? pick(c.shop(l(t, "shopId")), "shopId", "shopName", "shopLogo") : null)));
    }

    /** The amounts of these coupons: all, cash, shipping and expiring. */
    private static JsonObject couponTotals(List<JsonObject> list) {
        return o("totalCouponAmount", sum(list, "couponAmount"), "totalCashCouponAmount", sum(list.stream().filter(x -> "FULL_SUB_COUPON".equals(s(x, "couponType"))).toList(), "couponAmount"),
                "totalServiceCouponAmount", sum(list.stream().filter(x -> "SHIPPING_COUPON".equals(s(x, "couponType"))).toList(), "couponAmount"),
                "totalExpiringCouponAmount", sum(list.stream().filter(x -> bool(x, "expiring")).toList(), "couponAmount"));
    }

    private Stream<JsonObject> myCoupons(Req r) {
        return s.mine("coupons", r.uid()).filter(x -> r.q("couponStatus") == null || r.q("couponStatus").equals(status(x))).map(this::couponView);
    }

    private void coupons() {
        s.on("GET", "platform/client/myCoupon", r -> page(myCoupons(r).filter(x -> (r.q("shopId") == null || r.ql("shopId") == l(x, "shopId"))
                        && (r.q("couponType") == null || ("EXPIRING_COUPON".equals(r.q("couponType")) ? bool(x, "expiring") : r.q("couponType").equals(s(x, "couponType"))))
                        && (r.q("shopRange") == null || ("ALL_SHOPS".equals(r.q("shopRange")) ? 1 : 2) == l(x, "shopRange")))
                .sorted(Comparator.comparingLong(x -> l(x, "useEndTime"))).toList(), r.page(), r.limit(10)));
        s.on("GET", "platform/client/myCoupon/summary", r -> {
            List<JsonObject> mine = myCoupons(r).toList();
            JsonObject all = couponTotals(mine);
            return merge(all, o("expiringCouponAmount", all.get("totalExpiringCouponAmount"), "shopCouponDetails", arr(group(mine.stream(), x -> l(x, "shopRange") == 2 ? l(x, "shopId") : 0).entrySet().stream()
                    .map(e -> merge(e.getKey() == 0 ? o("shopId", 0) : pick(c.shop(e.getKey()), "shopId", "shopName", "shopLogo"), couponTotals(e.getValue()))))));
        });
        s.on("POST", "platform/client/myCoupon/exchange/{code}", r -> {
            long uid = r.uid();
            JsonObject t = s.rows("couponTemplates").filter(x -> r.vars.get(0).equalsIgnoreCase(s(x, "code"))).findFirst().orElseThrow(() -> new Fail("500", "This code is not valid"));
            check(s.mine("coupons", uid).noneMatch(x -> l(x, "templateId") == l(t, "templateId") && "UNUSED".equals(status(x))), "500", "You already have this coupon");
            JsonObject cp = s.insert("coupons", o("myCouponId", s.nextId(), "userId", uid, "templateId", l(t, "templateId"), "status", "UNUSED", "useStartTime", now(), "useEndTime", now() + 30 * DAY));
            return merge(pick(cp, "myCouponId"), pick(t, "couponAmount", "shopId", "shopRange"));
        });
        s.on("POST", "platform/app-api/v4/shoppingCart/coupon/list", r -> {
            List<Long> skus = r.bls("skuOrgIdList");
            double goods = s.mine("cart", r.uid()).filter(x -> skus.contains(l(x, "skuOrgId"))).mapToDouble(x -> d(line(x, r), "goodsAmount")).sum();
            return arr(s.mine("coupons", r.uid()).filter(x -> "UNUSED".equals(status(x)) && (r.b("couponType") == null || r.b("couponType").equals(s(template(x), "couponType"))))
                    .map(x -> {
                        String why = unusable(x, r.bl("shopId"), goods);
                        return merge(couponView(x), o("canUse", why == null, "canSelect", why == null, "selected", l(x, "myCouponId") == r.bl("redeemedCouponId", -1), "notAvailableReason", why));
                    }));
        });
    }

    private void points() {
        s.on("GET", "platform/points", r -> {
            JsonObject u = r.user();
            long year = 365 * DAY, start = now() - now() % year;
            double spent = s.mine("orders", l(u, "userId")).filter(x -> "COMPLETED".equals(s(x, "newOrderStatus"))).mapToDouble(x -> d(x, "orderAmount")).sum();
            int level = spent >= 50000 ? 3 : spent >= 10000 ? 2 : 1;
            double begin = level == 1 ? 0 : level == 2 ? 10000 : 50000, end = level == 1 ? 10000 : 50000;
            return merge(pick(u, "points", "userId", "customerType", "customerTypeName"), o("expiredTime", start + year, "level", level,
                    "percent", level == 3 ? 1 : (spent - begin) / (end - begin), "orderAmount", money(spent), "orderAmountBegin", begin, "orderAmountEnd", end,
                    "validBeginTime", start, "validEndTime", start + year, "extraPointsStr", "+" + Math.min(level, 2) * 5 + "%",
                    "pointsDescribeUrl", r.root() + "/h5/points", "excludePromotionList", List.of()));
        });
        s.on("GET", "platform/points/rule", r -> List.of(
                o("pointsRuleName", "Shop", "obtainPointsMethodStr", List.of("Earn " + Math.round(100 * d(s.cfg(), "pointsPerAmount")) + " point for every 100 spent on a completed order")),
                o("pointsRuleName", "Review", "obtainPointsMethodStr", List.of("Earn " + l(s.cfg().getAsJsonObject("behaviorPoints"), "14") + " points for each order you review"))));
        s.on("GET", "platform/points/record", r -> page(s.mine("pointRecords", r.uid()).filter(p -> r.q("pointsDirectionType") == null || l(p, "direction") == r.ql("pointsDirectionType"))
                .sorted(Comparator.comparingLong(p -> -l(p, "createTime"))).map(p -> merge(pick(p, "createTime", "pointChangeReasonStr", "direction"),
                        o("points", l(p, "direction") == 2 ? -l(p, "points") : l(p, "points")))).toList(), r.page(), r.limit(10)));
        s.on("GET", "platform/points/redemption/pageQuery", r -> page(s.rows("gifts").filter(g -> l(g, "stock") > 0).map(g -> pick(g, "id", "redemptionName", "thumb", "speedPoints"))
                .toList(), r.page(), r.limit(10)));
        s.on("GET", "platform/points/redemption/{id}", r -> pick(s.need("gifts", "id", r.var(0)), "id", "pic", "redemptionName", "speedPoints", "specialNote", "termConditions"));
        s.on("POST", "platform/points/redemption/{id}", r -> {
            JsonObject u = r.user(), g = s.need("gifts", "id", r.var(0));
            check(l(g, "stock") > 0, "500", "This gift is out of stock");
            check(l(u, "points") >= l(g, "speedPoints"), "500", "Not enough points");
            g.addProperty("stock", l(g, "stock") - 1);
            addPoints(u, -l(g, "speedPoints"), "Redeemed " + s(g, "redemptionName"));
            return pick(u, "points");
        });
    }

    // ---- bills: orders paid by credit term ----

    private Stream<JsonObject> creditOrders(long uid, List<Long> shops) {
        return s.mine("orders", uid).filter(x -> l(x, "paymentMethod") == 1 && !"CANCELLED".equals(s(x, "newOrderStatus")) && (shops.isEmpty() || shops.contains(l(x, "shopId"))));
    }

    /** A bill line per credit order: 1 invoiced and open, 2 invoiced and overdue (past the shop's credit term), 3 not yet invoiced (order not completed), 4 paid. */
    private JsonObject bill(JsonObject x) {
        long due = l(x, "createTime") + l(c.shop(l(x, "shopId")), "creditTerm") * DAY;
        return o("orderNo", s(x, "sellOrderNo"), "amount", d(x, "orderAmount"), "billStatus", "PAID".equals(s(x, "payStatus")) ? 4 : !"COMPLETED".equals(s(x, "newOrderStatus")) ? 3 : due < now() ? 2 : 1,
                "invoiceDateStamp", l(x, "createTime"), "dueDateStamp", due, "time", l(x, "createTime"));
    }

    private List<JsonObject> bills(long uid, List<Long> shops, int status) {
        return creditOrders(uid, shops).map(this::bill).filter(b -> status == 0 || l(b, "billStatus") == status).toList();
    }

    private double overdue(long uid, List<Long> shops) {
        return sum(bills(uid, shops, 2), "amount");
    }

    private JsonObject credit(long uid, JsonObject sh) {
        double used = sum(bills(uid, List.of(l(sh, "shopId")), 0).stream().filter(b -> l(b, "billStatus") != 4).toList(), "amount");
        return merge(pick(sh, "shopId", "shopName", "shopLogo", "creditTerm", "totalCredit"), o("usedAmount", used, "surplusCredit", money(d(sh, "totalCredit") - used),
                "blocked", overdue(uid, List.of(l(sh, "shopId"))) > 0, "pendingOrdersAmount", used, "duePayAmount", overdue(uid, List.of(l(sh, "shopId"))),
                "overCredit", used > d(sh, "totalCredit")));
    }

    private static int part(long time, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(field) + (field == Calendar.MONTH ? 1 : 0);
    }

    private void bills() {
        s.on("GET", "platform/app-api/bill/summary", r -> {
            List<JsonObject> shops = s.rows("shops").filter(sh -> d(sh, "totalCredit") > 0 && l(sh, "countryId") == r.countryId()).map(sh -> credit(r.uid(), sh)).toList();
            return merge(pick(s.cfg().getAsJsonObject("bank"), "bankName", "accountName", "accountNo"), o("totalCredit", sum(shops, "totalCredit"),
                    "totalSurplusCredit", sum(shops, "surplusCredit"), "totalUsedAmount", sum(shops, "usedAmount"), "shopCreditDetails", shops));
        });
        s.on("GET", "credit/creditInvoiceBillRecord/myBill", r -> credit(r.uid(), c.shop(r.ql("shopId"))));
        s.on("GET", "credit/creditInvoiceBillRecord/historyList", r -> {
            Map<Long, List<JsonObject>> years = group(bills(r.uid(), List.of(r.ql("shopId")), 0).stream(), b -> part(l(b, "time"), Calendar.YEAR));
            return arr(years.entrySet().stream().skip((r.page() - 1) * 10L).limit(10).map(y -> o("year", y.getKey(), "monthBillList", arr(group(y.getValue().stream(), b -> part(l(b, "time"), Calendar.MONTH)).entrySet().stream()
                    .map(m -> o("year", y.getKey(), "month", m.getKey(), "monthAmount", sum(m.getValue(), "amount"), "dateRange", y.getKey() + "-" + m.getKey(),
                            "monthTimeStamp", l(m.getValue().get(0), "time")))))));
        });
        s.on("GET", "credit/creditInvoiceBillRecord/searchMonthList", r -> {
            List<JsonObject> items = bills(r.uid(), List.of(r.ql("shopId")), 0).stream().filter(b -> part(l(b, "time"), Calendar.MONTH) == r.ql("month")
                    && (r.q("year") == null || part(l(b, "time"), Calendar.YEAR) == r.ql("year"))).toList();
            return merge(page(items, r.page(), 20), o("monthAmount", sum(items, "amount"), "overdueAmount", sum(items.stream().filter(b -> l(b, "billStatus") == 2).toList(), "amount")));
        });
        s.on("POST", "platform/app-api/bill/getBillRecordDetail", r -> {
            List<Long> st = r.bls("billStatusList"), shops = r.bl("shopId") > 0 ? List.of(r.bl("shopId")) : List.of();
            List<JsonObject> items = bills(r.uid(), shops, 0).stream().filter(b -> st.isEmpty() || st.contains(l(b, "billStatus"))).toList();
            return o("shopName", shops.isEmpty() ? null : s(c.shop(shops.get(0)), "shopName"), "totalAmount", sum(items, "amount"),
                    "overdueAmount", sum(items.stream().filter(b -> l(b, "billStatus") == 2).toList(), "amount"), "items", items);
        });
    }
}
