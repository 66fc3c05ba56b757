// Stand-in for the backend's catalogue endpoints: vehicles, categories, brands, shops, goods, search, stock, favourites and history.
package stubs.server;

import static stubs.server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Catalog {
    private final StubServer s;

    Catalog(StubServer s) {
        this.s = s;
        vehicles();
        categories();
        goods();
        shops();
    }

    // ---- shared views of catalogue rows ----

    JsonObject goods(long skuOrgId) {
        JsonObject g = s.find("goods", "skuOrgId", skuOrgId);
        check(g != null, "20049040", "This product is no longer available");
        return g;
    }

    JsonObject shop(long shopId) {
        return s.need("shops", "shopId", shopId);
    }

    private JsonObject category(long id) {
        return s.find("categories", "id", id);
    }

    /** The category and its ancestors, leaf first. */
    private List<JsonObject> path(long categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c = category(categoryId); c != null; c = category(l(c, "parentId"))) {
            out.add(c);
        }
        return out;
    }

    private JsonObject atLevel(JsonObject g, int level) {
        return path(l(g, "categoryId")).stream().filter(c -> l(c, "level") == level).findFirst().orElse(null);
    }

    private boolean inCategory(JsonObject g, long categoryId) {
        return path(l(g, "categoryId")).stream().anyMatch(c -> l(c, "id") == categoryId);
    }

    private static boolean fits(JsonObject g, long vehicleModelId) {
        return vehicleModelId == 0 || longs(g.get("vehicleModelIds")).contains(vehicleModelId);
    }

    /** The price for the caller's price identity (header priceId, else the user's last choice). */
    private double price(JsonObject g, Req r) {
        JsonObject u = r.userOrNull();
        String h = r.header("priceId");
        JsonObject p = s.find("priceIdentities", "priceId", h != null && !h.isEmpty() ? Long.parseLong(h) : u != null ? l(u, "lastPriceId") : 1);
        return money(d(g, "standardPrice") * (1 - (p == null ? 0 : d(p, "discount"))));
    }

    long stock(JsonObject g) {
        return l(g, "stock");
    }

    private Stream<JsonObject> local(Req r) {
        return s.rows("goods").filter(g -> l(shop(l(g, "shopId")), "countryId") == r.countryId());
    }

    /** A product card: the members every list of products reads. */
    JsonObject card(JsonObject g, Req r) {
        JsonObject sh = shop(l(g, "shopId")), c3 = atLevel(g, 3);
        double price = price(g, r), list = d(g, "listPrice");
        boolean oe = l(g, "materialType") == 1;
        String img = "goods/" + l(g, "skuOrgId") + ".jpg", cat = c3 == null ? null : s(c3, "name");
        return merge(pick(g, "skuOrgId", "goodsName", "oeNumber", "brandSku", "eggSku", "materialType", "listPrice", "salesVolume", "pictureNo", "brandId"), o(
                "brandName", s(s.need("brands", "brandId", l(g, "brandId")), "brandName"), "thumb", img, "goodsImg", img, "standardPrice", price,
                "defaultStandardPrice", d(g, "standardPrice"), "showDiscount", list > price ? money(1 - price / list) : 0, "displayPrice", true, "shopId", l(sh, "shopId"),
                "shopName", s(sh, "shopName"), "shopType", l(sh, "shopType"), "officialShopLabel", s(sh, "officialShopLabel"), "thirdCategoryName", cat,
                "thirdCategoryNameBuried", cat, "localMaterialTypeLabel", oe ? "OE" : "IAM", "materialNumberLabel", s(g, oe ? "oeNumber" : "brandSku"),
                "showBrandSkuIcon", !oe, "expectedDeliveryType", stock(g) > 0 ? 1 : 3, "creditTerm", l(sh, "creditTerm"),
                "operationButton", stock(g) > 0 || bool(g, "canBuyOutOfStock") ? "ADD_TO_CART" : "CONTACT_US", "promotionList", promotions(g),
                "refCarModels", models(g).map(m -> s(m, "model")).collect(Collectors.joining(", ")), "vehicleModelId", longs(g.get("vehicleModelIds")).stream().findFirst().orElse(null)));
    }

    private JsonArray cards(Stream<JsonObject> goods, Req r) {
        return arr(goods.map(g -> card(g, r)));
    }

    /** The cash coupons that apply to this product's shop, shown as promotion labels. */
    private JsonArray promotions(JsonObject g) {
        return arr(s.rows("couponTemplates").filter(t -> (l(t, "shopRange") == 1 || l(t, "shopId") == l(g, "shopId")) && "FULL_SUB_COUPON".equals(s(t, "couponType")))
                .map(t -> o("activityId", l(t, "templateId"), "activityName", s(t, "name"), "activityLabel", "Coupon", "productRange", l(t, "shopRange"),
                        "shopIdList", l(t, "shopRange") == 2 ? List.of(l(t, "shopId")) : List.of())));
    }

    private Stream<JsonObject> models(JsonObject g) {
        return longs(g.get("vehicleModelIds")).stream().map(id -> s.need("vehicleModels", "vehicleModelId", id));
    }

    private static String letter(String name) {
        return name.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /** Groups rows by the initial of a name: [{letter, key: [...]}]. */
    private static JsonArray byLetter(Stream<JsonObject> rows, Function<JsonObject, String> name, String key) {
        Map<String, JsonArray> groups = new TreeMap<>();
        rows.forEach(x -> groups.computeIfAbsent(letter(name.apply(x)), k -> new JsonArray()).add(x));
        return arr(groups.entrySet().stream().map(e -> o("letter", e.getKey(), key, e.getValue())));
    }

    private static boolean has(String text, String keyword) {
        return text != null && keyword != null && norm(text).contains(norm(keyword));
    }

    private static String norm(String v) {
        return v.toLowerCase(Locale.ROOT).replaceAll("[\\s\\-.]", "");
    }

    private static String highlight(String text, String keyword) {
        int i = keyword == null ? -1 : text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        return i < 0 ? text : text.substring(0, i) + "<font color='#EC6D20'>" + text.substring(i, i + keyword.length()) + "</font>" + text.substring(i + keyword.length());
    }

    /** The caller's row in a favourites table matching all members of key, or null. */
    private JsonObject favourite(Req r, String table, JsonObject key) {
        JsonObject u = r.userOrNull();
        return u == null ? null : s.mine(table, l(u, "userId")).filter(f -> key.entrySet().stream().allMatch(e -> e.getValue().equals(f.get(e.getKey())))).findFirst().orElse(null);
    }

    /** Adds or drops the caller's favourite as isCollect asks, and answers its state. */
    private JsonObject toggle(Req r, String table, JsonObject key) {
        JsonObject f = favourite(r, table, key);
        boolean on = "YES".equals(r.b("isCollect"));
        if (on && f == null) {
            f = s.insert(table, merge(o("collectId", s.nextId(), "userId", r.uid(), "time", now()), key));
        } else if (!on && f != null) {
            JsonObject gone = f;
            s.remove(table, x -> x == gone);
            f = null;
        }
        return collected(f);
    }

    private static JsonObject collected(JsonObject f) {
        return o("isCollected", f == null ? "NO" : "YES", "collectId", f == null ? 0 : l(f, "collectId"));
    }

    // ---- vehicles ----

    JsonObject model(long vehicleModelId) {
        JsonObject m = s.need("vehicleModels", "vehicleModelId", vehicleModelId), sr = serial(s.need("vehicleSerials", "vehicleSerialId", l(m, "vehicleSerialId")));
        return merge(pick(m, "vehicleModelId", "vinCode", "model", "productionDate", "eggVehicleKeyDescription", "yearCapacityImg", "yearCapacityId"), merge(sr, o(
                "serialName", s(sr, "vehicleSerialName"), "oeBrandName", s(sr, "vehicleBrandName"), "serialYearCapacity", s(sr, "vehicleSerialName") + " " + s(m, "yearCapacity"))));
    }

    private JsonObject serial(JsonObject sr) {
        JsonObject b = s.need("vehicleBrands", "vehicleBrandId", l(sr, "vehicleBrandId"));
        return merge(pick(sr, "vehicleSerialId", "vehicleSerialName", "vehicleSerialImg", "vehicleBrandId"), pick(b, "vehicleBrandName", "brandImg"));
    }

    /** Models whose VIN shares the first 10 characters (maker, type, model year) with the one asked. */
    private Stream<JsonObject> byVin(String vin) {
        String v = String.valueOf(vin).trim().toUpperCase(Locale.ROOT);
        return s.rows("vehicleModels").filter(m -> v.length() == 17 && s(m, "vinCode").startsWith(v.substring(0, 10))).map(m -> merge(model(l(m, "vehicleModelId")), o("vinCode", v)));
    }

    /** A VIN's match, kept in the caller's VIN history. */
    private JsonObject vinFound(Req r, JsonObject m) {
        history(r, 1, s(m, "vinCode"), l(m, "vehicleModelId"));
        return m;
    }

    /** Keeps a logged-in caller's search (1 VIN, 2 vehicle, 3 keyword, 4 OE/brand no., 5 keyword and 6 category for a vehicle), newest once. */
    private JsonObject history(Req r, int type, String value, Long modelId) {
        JsonObject u = r.userOrNull();
        if (u == null || value == null || value.isEmpty()) {
            return new JsonObject();
        }
        s.remove("searchHistory", h -> l(h, "userId") == l(u, "userId") && l(h, "searchType") == type && value.equals(s(h, "searchValue")));
        return s.insert("searchHistory", o("userId", l(u, "userId"), "searchType", type, "searchValue", value, "vehicleModelId", modelId, "time", now()));
    }

    private void vehicles() {
        s.on("GET", "platform/app-api/vehicle/getBrandList", r -> byLetter(s.rows("vehicleBrands").map(b ->
                merge(pick(b, "vehicleBrandId", "vehicleBrandName", "hot"), o("vehicleBrandImg", s(b, "brandImg"), "letter", letter(s(b, "vehicleBrandName"))))), b -> s(b, "vehicleBrandName"), "vehicleBrandList"));
        s.on("GET", "platform/app-api/vehicle/getSerialListByBrandId", r -> o("vehicleSerialList",
                arr(s.rows("vehicleSerials").filter(sr -> l(sr, "vehicleBrandId") == r.ql("brandId")).map(this::serial))));
        s.on("GET", "platform/app-api/vehicle/list", r -> o("hot", arr(s.rows("vehicleSerials").filter(sr -> bool(sr, "hot")).map(this::serial)),
                "items", byLetter(s.rows("vehicleSerials").map(this::serial), sr -> s(sr, "vehicleSerialName"), "vehicleSerialList")));
        s.on("POST", "platform/app-api/vehicle/search/vehicleSerial", r -> o("vehicleSerialBOList", arr(s.rows("vehicleSerials").map(this::serial)
                .filter(sr -> has(s(sr, "vehicleSerialName"), r.b("vehicleSerialName")) || has(s(sr, "vehicleBrandName"), r.b("vehicleSerialName"))))));
        // 3 opens the serial's years, 2 the brand's serials, 1 the brand list.
        s.on("POST", "platform/app-api/vehicle/search/vehicleSerial/more", r -> {
            String name = String.valueOf(r.b("vehicleSerialName")).trim();
            return Stream.concat(s.rows("vehicleSerials").filter(x -> s(x, "vehicleSerialName").equalsIgnoreCase(name)).map(x -> merge(serial(x), o("jumpToVehicleTypePage", 3))),
                    s.rows("vehicleBrands").filter(x -> s(x, "vehicleBrandName").equalsIgnoreCase(name)).map(x -> merge(pick(x, "vehicleBrandId", "vehicleBrandName"), o("jumpToVehicleTypePage", 2))))
                    .findFirst().orElse(o("jumpToVehicleTypePage", 1));
        });
        s.on("GET", "platform/app-api/vehicle/getYearCapacityListBySerialId", r -> {
            JsonObject sr = serial(s.need("vehicleSerials", "vehicleSerialId", r.ql("vehicleSerialId")));
            return o("brandAndSerialInfo", sr, "yearCapacityList", arr(group(s.rows("vehicleModels").filter(m -> l(m, "vehicleSerialId") == l(sr, "vehicleSerialId")),
                    m -> l(m, "yearCapacityId")).values().stream().map(ms -> merge(pick(ms.get(0), "yearCapacityId", "yearCapacity", "yearCapacityImg"),
                    o("vehicleModelList", arr(ms.stream().map(m -> model(l(m, "vehicleModelId")))))))));
        });
        s.on("GET", "platform/cms/vehicle/searchByVinCode", r -> vinFound(r, merge(byVin(r.q("vinCode")).findFirst().orElseThrow(() -> new Fail("500", "No vehicle found for this VIN")),
                o("matchingDuration", System.currentTimeMillis() - r.start))));
        s.on("GET", "platform/cms/vehicle/kr/searchByVinCode", r -> {
            List<JsonObject> found = byVin(r.q("vinCode")).map(m -> merge(m, o("matchingDuration", System.currentTimeMillis() - r.start))).toList();
            found.stream().filter(m -> found.size() == 1).forEach(m -> vinFound(r, m));
            return arr(found.stream());
        });
        s.on("GET", "platform/app-api/v5/material/search/checkVinCode", r -> String.valueOf(r.q("keyword")).trim().toUpperCase(Locale.ROOT).matches("[A-HJ-NPR-Z0-9]{17}"));
        s.on("GET", "platform/cms/vehicle/getVinSearchSupportBrandList", r -> s.rows("vehicleBrands").map(b -> s(b, "vehicleBrandName")).collect(Collectors.joining(", ")));
        s.on("GET", "platform/cms/vehicle/recordSearchHistory", r -> {
            r.user();
            history(r, 1, r.q("vinCode"), r.ql("vehicleModelId"));
            return null;
        });
        s.on("GET", "platform/app/search2/getSearchHistory", r -> {
            List<Long> types = r.qls("searchTypeList");
            if (r.q("searchType") != null) {
                types.add(r.ql("searchType"));
            }
            return arr(s.mine("searchHistory", r.uid()).filter(h -> types.isEmpty() || types.contains(l(h, "searchType"))).sorted(Comparator.comparingLong(h -> -l(h, "time")))
                    .limit(20).map(h -> merge(merge(pick(h, "searchValue", "vehicleModelId", "thirdCategoryId", "fourCategoryId"), o("searchType", l(h, "searchType") == 1 ? "VIN_CODE" : l(h, "searchType") == 2 ? "VEHICLE_TYPE" : s(h, "searchType"))), l(h, "vehicleModelId") > 0
                            ? pick(model(l(h, "vehicleModelId")), "eggVehicleKeyDescription", "model") : new JsonObject())));
        });
        s.on("GET", "platform/cms/vehicle/getVehicleModel", r -> {
            JsonObject m = model(r.ql("vehicleModelId"));
            history(r, 2, s(m, "eggVehicleKeyDescription"), l(m, "vehicleModelId"));
            return merge(m, collected(favourite(r, "favoriteCars", o("vehicleModelId", l(m, "vehicleModelId")))));
        });
        s.on("GET", "platform/cms/vehicle/isCollected", r -> collected(favourite(r, "favoriteCars", o("vehicleModelId", r.ql("vehicleModelId")))));
        s.on("POST", "platform/cms/vehicle/updateFavoriteCar", r -> toggle(r, "favoriteCars", o("vehicleModelId", l(model(r.bl("vehicleModelId")), "vehicleModelId"))));
        s.on("GET", "platform/cms/vehicle/myFavoriteCar", r -> arr(group(s.mine("favoriteCars", r.uid()).sorted(Comparator.comparingLong(f -> -l(f, "time")))
                .map(f -> merge(model(l(f, "vehicleModelId")), collected(f))), m -> l(m, "vehicleBrandId")).values().stream()
                .map(ms -> merge(pick(ms.get(0), "vehicleBrandName", "brandImg"), o("vehicleModelList", arr(ms.stream()))))));
        s.on("POST", "platform/app-api/vehicle/application/more", r -> arr(group(models(goods(r.bl("skuOrgId"))).map(m -> model(l(m, "vehicleModelId"))), m -> l(m, "vehicleSerialId"))
                .values().stream().map(ms -> o("applicationName", s(ms.get(0), "vehicleBrandName") + " " + s(ms.get(0), "vehicleSerialName"),
                        "yearCapacityImg", s(ms.get(0), "yearCapacityImg"), "vehicleModelInfoList", arr(ms.stream().map(m -> pick(m, "vehicleModelId", "eggVehicleKeyDescription")))))));
    }

    // ---- categories and brands ----

    private Stream<JsonObject> level(int level) {
        return s.rows("categories").filter(c -> l(c, "level") == level);
    }

    /** Whether any local product (fitting the vehicle, when given) lies under this category. */
    private boolean stocked(Req r, long categoryId, long vehicleModelId) {
        return local(r).anyMatch(g -> inCategory(g, categoryId) && fits(g, vehicleModelId));
    }

    /** A category as the lists show it: id, name, picture (and whether the caller collected it). */
    private JsonObject view(Req r, JsonObject c, String img) {
        JsonObject u = r.userOrNull();
        return o("goodsCategoryId", l(c, "id"), "categoryName", s(c, "name"), img, s(c, "icon"),
                "collected", u != null && s.mine("categoryCollects", l(u, "userId")).anyMatch(x -> l(x, "categoryId") == l(c, "id")));
    }

    private JsonObject oeCategory(Req r, JsonObject c, long modelId) {
        JsonObject f = collected(favourite(r, "favoriteCategories", o("vehicleModelId", modelId, "oeCategoryId", l(c, "id"))));
        return o("oeCategoryId", l(c, "id"), "oeCategoryName", s(c, "name"), "imageUrl", s(c, "icon"), "isCollect", s(f, "isCollected"), "collectId", l(f, "collectId"));
    }

    private JsonObject brandView(JsonObject b) {
        return merge(pick(b, "brandId", "brandName", "brandLogo"), o("showStatus", 1, "letter", letter(s(b, "brandName"))));
    }

    private void categories() {
        s.on("GET", "platform/app/search2/searchFirstEggCategory", r -> arr(level(1).filter(c -> stocked(r, l(c, "id"), r.ql("vehicleModelId"))
                && (r.q("categoryName") == null || s.rows("categories").anyMatch(d -> has(s(d, "name"), r.q("categoryName")) && path(l(d, "id")).contains(c))))
                .map(c -> view(r, c, "imgUrl"))));
        s.on("POST", "platform/app/search2/searchSecondOeCategory", r -> arr(level(3).filter(c -> path(l(c, "id")).stream().anyMatch(p -> l(p, "id") == r.bl("firstGoodsCategoryId"))
                && stocked(r, l(c, "id"), r.bl("vehicleModelId")) && (r.b("secondOeCategoryName") == null || has(s(c, "name"), r.b("secondOeCategoryName"))))
                .map(c -> oeCategory(r, c, r.bl("vehicleModelId")))));
        s.on("POST", "platform/cms/vehicle/updateFavoriteCategory", r -> toggle(r, "favoriteCategories",
                o("vehicleModelId", r.bl("vehicleModelId"), "oeCategoryId", l(s.need("categories", "id", r.bl("oeCategoryId")), "id"))));
        s.on("GET", "platform/cms/vehicle/myFavoriteCategory", r -> arr(s.mine("favoriteCategories", r.uid()).filter(f -> l(f, "vehicleModelId") == r.ql("vehicleModelId"))
                .map(f -> oeCategory(r, category(l(f, "oeCategoryId")), l(f, "vehicleModelId")))));
        s.on("GET", "platform/app/search2/notLogin/searchCategoryByName", r -> {
            String name = r.q("categoryName");
            return arr(level(1).map(c -> o("categoryName", s(c, "name"), "icon", s(c, "icon"), "children", arr(level(3).filter(d -> path(l(d, "id")).contains(c)
                    && (name == null || has(s(d, "name"), name) || has(s(c, "name"), name))).map(d -> view(r, d, "imgUrl"))))).filter(c -> !c.getAsJsonArray("children").isEmpty()));
        });
        s.on("GET", "platform/cms/vehicle/getCommonCategory", r -> arr(s.rows("categories").filter(c -> bool(c, "fastMoving") && stocked(r, l(c, "id"), r.ql("vehicleModelId")))
                .map(c -> view(r, c, "icon"))));
        s.on("POST", "platform/client/categoryCollect/collect", r -> {
            long uid = r.uid(), cat = l(s.need("categories", "id", r.bl("categoryId")), "id");
            s.remove("categoryCollects", c -> l(c, "userId") == uid && l(c, "categoryId") == cat);
            return s.insert("categoryCollects", o("userId", uid, "categoryId", cat, "isFastMoving", r.bl("isFastMoving"), "time", now()));
        });
        s.on("POST", "platform/client/categoryCollect/cancel", r -> {
            long uid = r.uid();
            s.remove("categoryCollects", c -> l(c, "userId") == uid && l(c, "categoryId") == r.bl("categoryId"));
            return null;
        });
        s.on("POST", "platform/client/categoryCollect/page", r -> {
            JsonObject cond = r.body.get("condition") instanceof JsonObject j ? j : new JsonObject();
            return page(s.mine("categoryCollects", r.uid()).filter(c -> !cond.has("isFastMoving") || l(c, "isFastMoving") == l(cond, "isFastMoving"))
                    .sorted(Comparator.comparingLong(c -> -l(c, "time"))).map(c -> view(r, category(l(c, "categoryId")), "icon")).toList(), r.page(), 20);
        });
        s.on("GET", "platform/client/brand", r -> page(s.rows("brands").filter(b -> r.q("brandName") == null || has(s(b, "brandName"), r.q("brandName")))
                .map(this::brandView).toList(), r.page(), r.limit(20)));
        s.on("GET", "platform/app-api/v4/material/search/brand", r -> {
            long cat = r.ql("fourthCategoryId", r.ql("thirdCategoryId"));
            List<JsonObject> brands = s.rows("brands").filter(b -> local(r).anyMatch(g -> l(g, "brandId") == l(b, "brandId") && (cat == 0 || inCategory(g, cat)))).toList();
            return o("hot", arr(brands.stream().filter(b -> bool(b, "hot")).map(this::brandView)), "items", byLetter(brands.stream().map(this::brandView), b -> s(b, "brandName"), "brandList"));
        });
        s.on("GET", "platform/app-api/v4/material/search/category", r -> {
            List<JsonObject> cats = level(3).filter(c -> local(r).anyMatch(g -> (r.ql("brandId") == 0 || l(g, "brandId") == r.ql("brandId")) && inCategory(g, l(c, "id")))).toList();
            return o("hot", arr(cats.stream().filter(c -> bool(c, "fastMoving")).map(this::searchCategory)),
                    "items", byLetter(cats.stream().map(this::searchCategory), c -> s(c, "categoryName"), "categoryList"));
        });
        s.on("POST", "platform/app-api/vehicle/search/brandNameOrCategoryName", r -> {
            String b = r.b("brandName"), c = r.b("thirdCategoryName");
            return o("brandSearchParamList", arr(s.rows("brands").filter(x -> has(s(x, "brandName"), b))
                    .map(x -> merge(pick(x, "brandId", "brandName"), o("brandNameHighlight", highlight(s(x, "brandName"), b))))),
                    "categorySearchParamList", arr(s.rows("categories").filter(x -> l(x, "level") >= 3 && has(s(x, "name"), c))
                            .map(x -> merge(searchCategory(x), o("categoryNameHighlight", highlight(s(x, "name"), c))))));
        });
    }

    private JsonObject searchCategory(JsonObject c) {
        boolean fourth = l(c, "level") == 4;
        return o("thirdCategoryId", fourth ? l(c, "parentId") : l(c, "id"), "fourthCategoryId", fourth ? l(c, "id") : null, "categoryName", s(c, "name"));
    }

    // ---- goods and search ----

    /** Products matching the search body's keyword and filters, sorted as asked (1 price up, 2 price down, else best sellers). */
    private List<JsonObject> search(Req r) {
        String kw = r.b("keyword", "oeNumberOrBrandSku", "goodsName");
        long vm = r.bl("vehicleModelId"), serial = r.bl("vehicleSerialId"), third = r.bl("thirdCategoryId"), fourth = r.bl("fourCategoryId"), sort = r.bl("sortPriceNumber");
        List<Long> brands = r.bls("brandIdList"), shops = r.bls("shopIdList"), second = r.bls("secondEggCategoryIdList");
        List<String> types = new ArrayList<>();
        if (r.body.get("materialTypeList") instanceof JsonArray a) a.forEach(t -> types.add(t.getAsString()));
        Stream.of(r.bl("brandId")).filter(v -> v > 0).forEach(brands::add);
        Stream.of(r.bl("shopId")).filter(v -> v > 0).forEach(shops::add);
        Stream.of(r.bl("secondEggCategoryId")).filter(v -> v > 0).forEach(second::add);
        return local(r).filter(g -> kw == null || kw.isBlank() || Stream.of(s(g, "goodsName"), s(g, "oeNumber"), s(g, "brandSku"), s(g, "eggSku"),
                        s(s.need("brands", "brandId", l(g, "brandId")), "brandName"), s(atLevel(g, 3), "name")).anyMatch(t -> has(t, kw.trim())))
                .filter(g -> fits(g, vm) && (serial == 0 || models(g).anyMatch(m -> l(m, "vehicleSerialId") == serial)))
                .filter(g -> (third == 0 || inCategory(g, third)) && (fourth == 0 || inCategory(g, fourth)) && (second.isEmpty() || second.stream().anyMatch(c -> inCategory(g, c))))
                .filter(g -> (brands.isEmpty() || brands.contains(l(g, "brandId"))) && (shops.isEmpty() || shops.contains(l(g, "shopId"))))
                .filter(g -> (types.isEmpty() || types.contains(l(g, "materialType") == 1 ? "OE" : "IAM")) && !r.bls("excludingMaterialOrgIdList").contains(l(g, "skuOrgId")))
                .sorted(Comparator.comparingDouble(g -> sort == 1 ? d(g, "standardPrice") : sort == 2 ? -d(g, "standardPrice") : -d(g, "salesVolume"))).toList();
    }

    /** The brand, category and shop facets of a result list. */
    private JsonObject facets(List<JsonObject> found, Req r) {
        String kw = r.b("keyword");
        return o("total", found.size(), "brandList", arr(found.stream().map(g -> s.need("brands", "brandId", l(g, "brandId"))).distinct().map(b -> merge(pick(b, "brandName", "brandLogo"),
                        o("brandId", s(b, "brandId"), "selected", r.bls("brandIdList").contains(l(b, "brandId")))))),
                "categoryList", arr(found.stream().map(g -> atLevel(g, 2)).distinct().map(c -> o("categoryId", l(c, "id"), "categoryName", s(c, "name"), "categoryType", 2,
                        "selected", r.bls("secondEggCategoryIdList").contains(l(c, "id")), "secondCategoryList", arr(level(3).filter(d -> l(d, "parentId") == l(c, "id"))
                                .map(d -> o("categoryId", l(d, "id"), "categoryName", s(d, "name"))))))),
                "shopList", arr(found.stream().map(g -> l(g, "shopId")).distinct().map(id -> merge(pick(shop(id), "shopId", "shopName", "shopLogo", "shopType"),
                        o("checked", r.bls("shopIdList").contains(id), "eggBuyOrEggSearchShopIdList", List.of(id))))),
                "includeOeOrBrandSku", found.stream().anyMatch(g -> has(s(g, "oeNumber"), kw) || has(s(g, "brandSku"), kw)), "duration", System.currentTimeMillis() - r.start,
                "chooseBrandId", r.bl("brandId"), "chooseThirdCategoryId", r.bl("thirdCategoryId"));
    }

    private Map<String, List<JsonObject>> byOe(List<JsonObject> found) {
        return found.stream().collect(Collectors.groupingBy(g -> s(g, "oeNumber").isEmpty() ? "#" + l(g, "skuOrgId") : s(g, "oeNumber"), java.util.LinkedHashMap::new, Collectors.toList()));
    }

    private void goods() {
        s.on("POST", "platform/app-api/v5/material/search", r -> {
            List<JsonObject> found = search(r);
            history(r, r.bl("vehicleModelId") > 0 ? 5 : 3, r.b("keyword"), null);
            JsonObject p = page(arr(byOe(found).values().stream().map(gs -> o("materialList", cards(gs.stream(), r), "refMaterialList", new JsonArray(),
                    "showOeNumber", s(gs.get(0), "oeNumber"), "showBrandSku", s(gs.get(0), "brandSku"), "oeId", l(gs.get(0), "skuOrgId"), "brandSkuId", l(gs.get(0), "skuOrgId"))))
                    .asList(), r.page(), r.limit(10));
            return merge(facets(found, r), o("totalMaterialList", p.get("items")));
        });
        s.on("POST", "platform/app-api/v4/material/accurateSearch", r -> {
            List<JsonObject> found = search(r);
            if (r.bl("vehicleModelId") > 0) {
                merge(history(r, 6, r.b("keyword"), null), pick(r.body, "thirdCategoryId", "fourCategoryId"));
            } else {
                history(r, 4, r.b("oeNumberOrBrandSku"), null);
            }
            return merge(facets(found, r), o("materialList", arr(byOe(found).entrySet().stream().map(e -> o("oeNumber", e.getKey(), "priority", 1,
                    "oeItemList", cards(e.getValue().stream().filter(g -> l(g, "materialType") == 1), r), "iamItemList", cards(e.getValue().stream().filter(g -> l(g, "materialType") != 1), r),
                    "iamRefItemList", new JsonArray())))));
        });
        s.on("POST", "platform/app-api/v4/material/list", r -> {
            r.body.addProperty("thirdCategoryId", r.bl("secondOeCategoryId"));
            return o("materialList", arr(byOe(search(r)).values().stream().map(gs -> merge(pick(gs.get(0), "oeNumber", "pictureNo", "goodsName"), o("itemList",
                    arr(gs.stream().map(g -> merge(card(g, r), o("goodsNameHighlight", s(g, "goodsName"), "oeNumberHighlight", s(g, "oeNumber"), "activityName", List.of())))))))));
        });
        s.on("GET", "platform/app-api/v4/material/search/multiField", r -> suggestions(r, true));
        s.on("GET", "platform/app-api/v4/material/search/oeNumberOrBrandSku", r -> suggestions(r, false));
        s.on("GET", "platform/app-api/v5/material/search/correctKeyword", r -> {
            String kw = String.valueOf(r.q("keyword")).trim().toLowerCase(Locale.ROOT);
            return local(r).flatMap(g -> Stream.of(s(g, "goodsName").toLowerCase(Locale.ROOT).split("\\s+"))).filter(w -> w.length() > 2).distinct().min(Comparator.comparingInt(w -> distance(w, kw)))
                    .filter(w -> distance(w, kw) > 0 && distance(w, kw) <= 2).orElse("");
        });
        s.on("GET", "platform/cms/vehicle/getSearchRecommendations", r -> {
            String kw = r.q("keywords");
            return o("keywords", kw, "duration", System.currentTimeMillis() - r.start, "recommendations", arr(s.rows("categories").filter(c -> l(c, "level") >= 3 && has(s(c, "name"), kw)
                    && stocked(r, l(c, "id"), r.ql("vehicleModelId"))).map(c -> merge(searchCategory(c), o("standardName", s(c, "name"), "nickname", s(c, "name"),
                    "nicknameHighlight", highlight(s(c, "name"), kw), "fourCategoryId", l(c, "level") == 4 ? l(c, "id") : null)))));
        });
        s.on("POST", "platform/app-api/v4/material/search/recommendYouMayAlsoLike", r -> {
            List<Long> shown = r.bls("showedSkuOrgIdList");
            List<JsonObject> picks = local(r).filter(g -> !shown.contains(l(g, "skuOrgId")) && (r.bl("fourthCategoryId") == 0 || inCategory(g, r.bl("fourthCategoryId"))))
                    .sorted(Comparator.comparingLong(g -> -l(g, "salesVolume"))).limit(6).toList();
            return o("recommendGoodsList", arr(picks.stream().map(g -> merge(card(g, r), o("title", s(g, "goodsName"), "youMayAlsoLikeSource", "HOT")))),
                    "ruleOffset", o("offset", shown.size() + picks.size()));
        });
        s.on("GET", "platform/client/activity/newArrivalSku/list", r -> cards(local(r).filter(g -> bool(g, "newArrival")), r));
        s.on("POST", "platform/client/activity/pageBoughtProductOnPromotion", r -> page(arr(group(local(r).filter(g -> !promotions(g).isEmpty()), g -> l(g, "shopId")).entrySet().stream()
                .map(e -> o("shopInfo", pick(shop(e.getKey()), "shopId", "shopName", "shopLogo", "shopType"), "promotionList", promotions(e.getValue().get(0)),
                        "materialList", cards(e.getValue().stream(), r)))).asList(), r.page(), r.limit(10)));
        s.on("POST", "platform/client/version2/goods/new/detail", this::detail);
        s.on("GET", "platform/client/version2/goods/getEggBuyAvailableStock", this::stockView);
        s.on("GET", "platform/client/version2/goods/getEggShopAvailableStock", this::stockView);
        s.on("GET", "platform/client/version2/goods/getShopDistance", r -> {
            JsonObject sh = shop(l(goods(r.ql("skuOrgId")), "shopId"));
            String lon = r.header("userLongitude"), lat = r.header("userLatitude");
            return o("detailAddress", s(sh, "detailAddress"), "shopDistance", lon == null || lat == null ? null
                    : km(Double.parseDouble(lat), Double.parseDouble(lon), d(sh, "latitude"), d(sh, "longitude")));
        });
        s.on("GET", "platform/client/version2/goods/recommendSameShop", r -> {
            JsonObject g = goods(r.ql("skuOrgId"));
            return o("recommendSameShop", cards(local(r).filter(x -> l(x, "shopId") == l(g, "shopId") && x != g).limit(6), r));
        });
        s.on("GET", "platform/client/version2/goods/getGoodsCommentList", r -> page(comments(r.ql("skuOrgId")), r.page(), r.limit(10)));
        s.on("POST", "platform/app-api/v4/goodsCollect/save", r -> {
            long uid = r.uid(), sku = l(goods(r.bl("skuOrgId", r.bl("goodsId", r.bl("id")))), "skuOrgId");
            s.remove("goodsCollects", c -> l(c, "userId") == uid && l(c, "skuOrgId") == sku);
            return s.insert("goodsCollects", o("userId", uid, "skuOrgId", sku, "time", now()));
        });
        s.on("PUT", "platform/app-api/v4/goodsCollect/cancel/skuOrgId/{skuOrgId}", r -> {
            long uid = r.uid();
            s.remove("goodsCollects", c -> l(c, "userId") == uid && l(c, "skuOrgId") == r.var(0));
            return null;
        });
        s.on("GET", "platform/app-api/v4/goodsCollect", r -> mineList(r, "goodsCollects", 10));
        s.on("GET", "platform/app-api/v4/browseRecord", r -> mineList(r, "browseRecords", r.limit(10)));
        s.on("GET", "platform/friendReference/searchProductTimes", this::searchesLeft);
        s.on("POST", "platform/friendReference/search", r -> {
            JsonObject u = r.user();
            check(!"0".equals(searchesLeft(r)), "500", "No searches left today, share the app to get more");
            u.addProperty("searchesUsed", l(u, "searchesUsed") + 1);
            return searchesLeft(r);
        });
        s.on("GET", "platform/app-api/v4/material/search/feedback/promotionType", r -> s.cfg().get("feedbackTypes"));
        s.on("POST", "platform/app-api/v4/material/search/feedback", r -> s.insert("searchFeedback", merge(pick(r.body, "searchText", "problemType", "remark", "recommendText"),
                o("userId", r.userOrNull() == null ? null : l(r.userOrNull(), "userId"), "time", now()))));
        s.on("GET", "platform/client/oeBanner", r -> o("bannerUrl", s.rows("ads").filter(a -> l(a, "countryId") == r.countryId()).map(a -> s(a, "imgUrl")).findFirst().orElse(null)));
    }

    /** The caller's collected or browsed products, newest first, as cards in "item" (and "items"). */
    private JsonObject mineList(Req r, String table, int limit) {
        JsonObject p = page(cards(s.mine(table, r.uid()).sorted(Comparator.comparingLong(c -> -l(c, "time"))).map(c -> goods(l(c, "skuOrgId"))), r).asList(), r.page(), limit);
        each(p.get("items")).forEach(i -> merge(i, o("shopIdList", List.of(l(i, "shopId")), "productRange", 2)));
        return merge(p, o("item", p.get("items")));
    }

    /** Searches left today: verified shops search freely (null), others have the daily allowance. */
    private String searchesLeft(Req r) {
        JsonObject u = r.user();
        long today = now() / 86_400_000L;
        if (l(u, "searchDay") != today) {
            u.addProperty("searchDay", today);
            u.addProperty("searchesUsed", 0);
        }
        return l(u, "verified") == 3 ? null : String.valueOf(Math.max(0, l(s.cfg(), "searchTimesPerDay") - l(u, "searchesUsed")));
    }

    private JsonArray suggestions(Req r, boolean vehicles) {
        String kw = String.valueOf(r.q("keyword")).trim();
        Stream<JsonObject> cars = !vehicles ? Stream.empty() : s.rows("vehicleModels").map(m -> model(l(m, "vehicleModelId"))).filter(m -> has(s(m, "eggVehicleKeyDescription"), kw))
                .map(m -> merge(pick(m, "vehicleModelId", "eggVehicleKeyDescription", "matchingDuration"), o("field", s(m, "eggVehicleKeyDescription"),
                        "fieldHighLight", highlight(s(m, "eggVehicleKeyDescription"), kw), "bannerUrl", s(m, "brandImg"))));
        return arr(Stream.concat(cars, local(r).flatMap(g -> Stream.of(s(g, "oeNumber"), s(g, "brandSku"), vehicles ? s(g, "goodsName") : null))
                .filter(f -> has(f, kw) && !f.isEmpty()).distinct().limit(10).map(f -> o("field", f, "fieldHighLight", highlight(f, kw)))));
    }

    private static int distance(String a, String b) {
        a = a.toLowerCase(Locale.ROOT);
        int[] prev = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
            prev = cur;
        }
        return prev[b.length()];
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return money(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private List<JsonObject> comments(long skuOrgId) {
        return s.rows("comments").filter(c -> l(c, "skuOrgId") == skuOrgId).sorted(Comparator.comparingLong(c -> -l(c, "ratingTimeStamp")))
                .map(c -> pick(c, "content", "customerName", "ratingTimeStamp", "starLevel")).toList();
    }

    long cartQuantity(Req r) {
        JsonObject u = r.userOrNull();
        return u == null ? 0 : s.mine("cart", l(u, "userId")).mapToLong(c -> l(c, "quantity")).sum();
    }

    private JsonObject stockView(Req r) {
        JsonObject g = goods(r.ql("skuOrgId"));
        return o("availableStock", stock(g), "canBuyOutOfStock", bool(g, "canBuyOutOfStock"), "cartQuantity", cartQuantity(r));
    }

    /** The product page; a logged-in caller's browse history records it. */
    private Object detail(Req r) {
        JsonObject g = goods(r.bl("skuOrgId")), sh = shop(l(g, "shopId")), c = card(g, r), u = r.userOrNull();
        long sku = l(g, "skuOrgId");
        if (u != null) {
            s.remove("browseRecords", b -> l(b, "userId") == l(u, "userId") && l(b, "skuOrgId") == sku);
            s.insert("browseRecords", o("userId", l(u, "userId"), "skuOrgId", sku, "time", now()));
        }
        List<JsonObject> ratings = comments(sku);
        boolean oe = l(g, "materialType") == 1;
        JsonObject detail = merge(c, o("oeNumberSingle", s(g, "oeNumber"), "marketPrice", d(g, "listPrice"), "goodsImgList", List.of(s(c, "thumb")),
                "oneWordDescription", s(g, "oneWordDescription"), "canAddToCart", stock(g) > 0 || bool(g, "canBuyOutOfStock"), "supplierId", l(sh, "shopId"),
                "guaranteeList", List.of(o("title", "Genuine guarantee", "description", "Refund if the part is not genuine"),
                        o("title", oe ? "OE quality" : "Fitment check", "description", "Checked against the vehicle's OE number")),
                "replacementOeNumberList", local(r).filter(x -> x != g && !s(x, "oeNumber").isEmpty() && s(x, "oeNumber").equals(s(g, "oeNumber"))).map(x -> s(x, "brandSku")).toList(),
                "replacementBrandSkuList", List.of()));
        return o("goodsDetail", detail, "priceCompareImg", s(g, "priceCompareImg"), "shopInfo", pick(sh, "shopId", "shopName", "shopType", "shopLogo", "detailAddress"),
                "collection", u != null && s.mine("goodsCollects", l(u, "userId")).anyMatch(x -> l(x, "skuOrgId") == sku), "cartQuantity", cartQuantity(r),
                "availableSellerChat", l(sh, "shopType") == 2, "promotionList", c.get("promotionList"), "creditTerm", l(sh, "creditTerm"),
                "vehicleModelInfoList", arr(models(g).map(m -> pick(model(l(m, "vehicleModelId")), "vehicleModelId", "eggVehicleKeyDescription", "yearCapacityImg"))),
                "rating", o("total", ratings.size(), "ratingList", ratings.subList(0, Math.min(3, ratings.size()))),
                "shareLink", r.root() + "/h5/goods/" + sku, "shareTitle", s(g, "goodsName") + " - " + s(c, "brandName"),
                "eachSpecialCouponAmount", g.has("shareCoupon") ? money(d(c, "standardPrice") - d(g, "shareCoupon")) : null,
                "friendReferenceActivityUrl", g.has("shareCoupon") ? r.root() + "/h5/share?skuOrgId=" + sku + (u == null ? "" : "&inviter=" + l(u, "userId")) : null,
                "pointsRuleList", List.of("Earn " + Math.round(d(c, "standardPrice") * d(s.cfg(), "pointsPerAmount")) + " points with this product"));
    }

    // ---- shops and home ----

    private JsonObject shopView(JsonObject sh, Req r) {
        return merge(pick(sh, "shopId", "shopName", "shopLogo", "shopBackground", "workTime", "holidayMode", "holidayModeAnnouncement", "officialShopLabel", "shopType"), o(
                "workStatus", bool(sh, "holidayMode") ? 0 : 1, "imgUrls", sh.has("shopBackground") ? List.of(s(sh, "shopBackground")) : List.of(),
                "skuList", cards(local(r).filter(g -> l(g, "shopId") == l(sh, "shopId")).sorted(Comparator.comparingLong(g -> -l(g, "salesVolume"))).limit(4), r)));
    }

    /** A link the seed gives relative to the server ("h5/..."), made absolute. */
    private static String h5(Req r, String link) {
        return link != null && link.startsWith("h5/") ? r.root() + "/" + link : link;
    }

    private Stream<JsonObject> localShops(Req r) {
        return s.rows("shops").filter(sh -> l(sh, "countryId") == r.countryId());
    }

    private void shops() {
        s.on("GET", "platform/eggshop/client/page", r -> page(localShops(r).map(sh -> shopView(sh, r)).toList(), r.page(), 10));
        s.on("GET", "platform/eggshop/client/page/keywords", r -> page(localShops(r).filter(sh -> r.q("keywords") == null || has(s(sh, "shopName"), r.q("keywords")))
                .map(sh -> shopView(sh, r)).toList(), r.page(), 10));
        s.on("GET", "platform/eggshop/client/info/{shopId}", r -> shopView(localShops(r).filter(sh -> l(sh, "shopId") == r.var(0)).findFirst()
                .orElseThrow(() -> new Fail("20049002", "This shop is not available")), r));
        s.on("GET", "platform/eggshop/client/home/{shopId}", r -> o("shopPromotions", arr(s.rows("couponTemplates").filter(t -> l(t, "shopId") == r.var(0))
                .map(t -> o("promotionId", l(t, "templateId"), "imgUrl", "promotions/" + l(t, "templateId") + ".jpg", "productRange", l(t, "shopRange"), "linkUrl", r.root() + "/h5/promotion/" + l(t, "templateId"))))));
        s.on("POST", "platform/eggshop/client/queryShareLink", r -> {
            JsonObject sh = shop(r.bl("shopId"));
            return o("link", r.root() + "/h5/shop/" + l(sh, "shopId") + "?brands=" + r.bls("brandIdList") + "&categories=" + r.bls("secondEggCategoryIdList"), "title", s(sh, "shopName"));
        });
        s.on("GET", "platform/app-api/v1/index/shopList", r -> arr(localShops(r).map(sh -> shopView(sh, r))));
        s.on("GET", "platform/client/homePage/getMultipleData", r -> {
            JsonObject u = r.userOrNull(), pid = u == null ? null : s.find("priceIdentities", "priceId", l(u, "lastPriceId")), way = u == null ? null : s.trade.onTheWay(l(u, "userId"));
            return o("banners", o("items", arr(s.rows("homeBanners").filter(b -> l(b, "countryId") == r.countryId())
                            .map(b -> merge(b.deepCopy(), o("linkUrl", h5(r, s(b, "linkUrl"))))))),
                    "landingPageAreaShowInfo", arr(s.rows("landingPages").filter(p -> l(p, "countryId") == r.countryId()).map(p -> o("type", l(p, "type"),
                            "headPicUrl", s(p, "headPicUrl"), "H5Url", h5(r, s(p, "h5Url")), "materialList", l(p, "type") == 1 ? null
                                    : cards(local(r).filter(g -> l(p, "type") == 2 ? !promotions(g).isEmpty() : bool(g, "newArrival")).limit(4), r)))),
                    "logisticsSellOrder", way == null || l(way, "total") == 0 ? null : way,
                    "category", o("items", arr(level(3).filter(c -> bool(c, "fastMoving")).map(c -> view(r, c, "icon")))),
                    "brand", o("items", arr(s.rows("brands").filter(b -> bool(b, "hot")).map(b -> pick(b, "brandId", "brandName", "brandLogo")))),
                    "oeZoneBrandList", arr(s.rows("brands").filter(b -> bool(b, "oe")).map(b -> merge(pick(b, "brandId", "brandName", "brandLogo"),
                            o("discount", local(r).filter(g -> l(g, "brandId") == l(b, "brandId")).mapToDouble(g -> d(card(g, r), "showDiscount")).max().orElse(-1))))
                            .filter(b -> d(b, "discount") >= 0)),
                    "shopList", arr(localShops(r).map(sh -> shopView(sh, r))), "priceRuleName", s(pid, "priceIdentityName"),
                    "promotionGoodsFirstPage", page(cards(local(r).filter(g -> !promotions(g).isEmpty()), r).asList(), 1, 6));
        });
        s.on("GET", "platform/client/homePage/getRecommendGoodsPage", r -> {
            JsonObject u = r.userOrNull(), p = page(cards(local(r).filter(g -> !"PROMOTION".equals(r.q("recommendType")) || !promotions(g).isEmpty())
                    .sorted(Comparator.comparingLong(g -> -l(g, "salesVolume"))), r).asList(), r.page(), r.limit(10));
            return u == null ? p : merge(p, pick(u, "userId", "customerType", "customerTypeName"));
        });
    }
}
