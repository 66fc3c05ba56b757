// Stand-in for the backend's start-up, login and account endpoints (config, countries, terms, SMS codes, sessions, profile).
package stubs.server;

import static stubs.server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class Account {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final StubServer s;
    /** Picture-captcha state: captchaId to answer, and each issued ticket to its captchaId (one use). */
    private final Map<String, String> captchas = new HashMap<>(), tickets = new HashMap<>();

    Account(StubServer s) {
        this.s = s;
        s.on("GET", "platform/commons/config", this::config);
        s.on("GET", "platform/cms/startPages/detail", r -> arr(s.rows("startPages")
                .filter(p -> l(p, "countryId") == r.countryId() && p.get("pageType").getAsString().equals(r.q("pageType")))
                .map(p -> merge(pick(p, "id", "imgUrl", "validDateStart", "validDateEnd", "isDump", "startPageName", "shopId"),
                        o("jumpUrl", p.has("jumpUrl") ? r.root() + "/" + s(p, "jumpUrl") : null)))));
        s.on("GET", "platform/app-api/v1/country/list", r -> arr(s.rows("countries").map(c -> country(c, r))));
        s.on("GET", "platform/app-api/countryLanguage", r -> languages(s.need("countries", "id", r.countryId()), r));
        s.on("GET", "platform/app-api/v2/agreement/listNeedAgreement", r -> terms(r, true));
        s.on("GET", "platform/app-api/v2/agreement/listByParentId", r -> terms(r, false));
        s.on("POST", "platform/app-api/v5/agreement/agree", this::agree);
        s.on("GET", "h5/terms/{id}", r -> html(s.need("terms", "termsConditionsId", r.var(0))));
        s.on("GET", "platform/cms/ad/unread", this::unreadPromotion);
        s.on("GET", "platform/cms/ad/promotion", r -> page(s.rows("ads").filter(a -> l(a, "countryId") == r.countryId()).toList(), r.page(), 10));
        s.on("GET", "platform/app-api/push/notice/detail/{id}", r -> s.need("ads", "adId", r.var(0)));
        s.on("GET", "platform/cms/ad/statistics/{id}", r -> s.insert("adClicks", o("adId", r.var(0), "time", now())));
        s.on("GET", "app-h5/views/repair/pictureVerify.html", this::captchaPage);
        s.on("POST", "app-h5/captcha/check", r -> {
            String id = r.b("captchaId");
            check(id != null && String.valueOf(r.b("answer")).trim().equals(captchas.remove(id)), "2002", "Wrong answer, please try again");
            String ticket = UUID.randomUUID().toString().replace("-", "");
            tickets.put(ticket, id);
            return o("captchaId", id, "ticket", ticket);
        });
        s.on("POST", "platform/app-api/v1/phoneCode/send", r -> sendCode(r, r.b("prefix"), r.b("cellphone", "cellPhone", "phone")));
        s.on("POST", "landcruiser/account/rm/send/verification/code", r -> sendCode(r, s(r.user(), "prefix"), s(r.user(), "cellphone")));
        s.on("POST", "platform/app-api/v1/phoneCode/check", r -> {
            checkCode(r.b("prefix"), r.b("cellphone", "cellPhone", "phone"), r.b("phoneCode", "code"), false);
            return null;
        });
        s.on("POST", "landcruiser/account/rm/safety/verification", this::safetyCheck);
        s.on("GET", "landcruiser/account/rm/apply/info", r -> o("applyStatus", l(r.user(), "deleteApplyStatus"), "jumpUrl", "h5/deleteAccount"));
        s.on("GET", "platform/app-api/profile/checkCellphoneBeforeLogin", this::checkBeforeLogin);
        s.on("GET", "platform/client/register/isRegister/cellphone", r -> {
            check(user(r.q("prefix"), r.q("cellphone")) != null, "1501", "This number is not registered");
            return null;
        });
        s.on("GET", "platform/app-api/v1/login/chooseIdentity", r -> {
            JsonObject u = user(r.q("prefix"), r.q("cellphone"));
            return o("identityInfoList", u == null || !u.has("identityTypes") ? List.of(1) : u.get("identityTypes"));
        });
        s.on("POST", "platform/app-api/v1/login/opt", this::loginByCode);
        s.on("POST", "platform/app-api/v1/login/thirdPartLogin", this::loginByCode);
        s.on("POST", "platform/app-api/v1/login/password", r -> {
            JsonObject u = checkPassword(r.b("prefix"), r.b("userName", "username", "cellphone"), r.b("password"));
            return session(r, u, false);
        });
        s.on("POST", "platform/app-api/password/check", r -> {
            checkPassword(r.b("prefix"), r.b("cellphone", "userName"), r.b("password"));
            return null;
        });
        s.on("GET", "platform/client/password/checkUserNameMatchPhone", r -> {
            JsonObject u = user(r.q("prefix"), r.q("cellphone"));
            check(u != null && (r.q("userName").equals(s(u, "username")) || digits(r.q("userName")).equals(digits(s(u, "cellphone")))), "1101", "The user name does not match this phone number");
            return null;
        });
        s.on("POST", "platform/app-api/v1/login/forgetPassword", r -> {
            JsonObject u = known(r.b("prefix"), r.b("cellphone", "phone"));
            checkCode(r.b("prefix"), r.b("cellphone", "phone"), r.b("phoneCode", "code"), true);
            setPassword(u, r.b("password"));
            return renewToken(r, u);
        });
        s.on("POST", "platform/app-api/v1/login/resetPassword", r -> {
            JsonObject u = r.user();
            setPassword(u, r.b("password"));
            return renewToken(r, u);
        });
        s.on("PUT", "platform/client/password/resetPassword", r -> setPassword(known(r.b("prefix"), r.b("phone", "cellphone")), r.b("password")));
        s.on("GET", "platform/client/auth/logout", r -> {
            s.sessions.remove(r.header("token"));
            s.remove("devices", d -> String.valueOf(r.q("equipmentNo")).equals(s(d, "deviceId")));
            return null;
        });
        s.on("PUT", "platform/client/clientUser", r -> {
            long uid = r.uid();
            String device = r.b("deviceId", "equipmentNo", "clientDevice");
            s.remove("devices", d -> String.valueOf(device).equals(s(d, "deviceId")));
            return s.insert("devices", o("userId", uid, "deviceId", device, "phoneModel", r.header("phoneModel"), "time", now()));
        });
        s.on("POST", "platform/app/statistics/device", r -> {
            s.insert("deviceStats", merge(pick(r.body, "deviceNo", "userId", "phoneModel", "osVersion", "appVersion", "notificationEnabled"), o("time", now())));
            return null;
        });
        s.on("POST", "platform/app/statistics/visit", r -> {
            s.insert("pageVisits", merge(pick(r.body, "pageCode", "activityId", "skuOrgId", "advId", "operateType", "enterTime", "operateTime", "deviceNo", "userId"), o("time", now())));
            return null;
        });
        s.on("GET", "platform/app-api/profile/info", r -> profile(r.user()));
        s.on("GET", "platform/client/profile/storeInfomation", r -> storeInfo(r.user()));
        s.on("GET", "platform/app/price/identity/getUserIdentity", r -> {
            JsonObject u = r.user();
            return arr(longs(u.get("priceIds")).stream().map(id -> {
                JsonObject p = s.need("priceIdentities", "priceId", id);
                return merge(pick(p, "priceId", "priceIdentityName", "priceIdentityRemark"), o("lastCheck", l(p, "priceId") == l(u, "lastPriceId")));
            }));
        });
        s.on("POST", "platform/app/price/identity/user/check/last", r -> {
            JsonObject u = r.user();
            long id = r.bl("priceId");
            check(longs(u.get("priceIds")).contains(id), "500", "Unknown price identity");
            u.addProperty("lastPriceId", id);
            return null;
        });
        s.on("POST", "platform/clientUser/verification/sellerInvitationCode", r -> {
            JsonObject u = r.user();
            JsonObject code = s.find("invitationCodes", "invitationCode", r.b("invitationCode"));
            check(code != null, "20040501", "Invalid invitation code");
            JsonArray ids = u.has("priceIds") ? u.getAsJsonArray("priceIds") : new JsonArray();
            if (!ids.contains(code.get("priceId"))) {
                ids.add(code.get("priceId"));
            }
            u.add("priceIds", ids);
            u.add("lastPriceId", code.get("priceId"));
            return pick(code, "priceId");
        });
        s.on("GET", "imserver/account/getToken", r -> {
            JsonObject u = r.user();
            if (!u.has("imToken")) {
                u.addProperty("imToken", UUID.randomUUID().toString().replace("-", ""));
            }
            return o("token", s(u, "imToken"), "yunxinAccId", "u" + l(u, "userId"), "yunxinAppKey", s(s.cfg(), "yunxinAppKey"));
        });
        s.on("POST", "platform/client/profile/bindCellphone", r -> {
            JsonObject u = r.user();
            String prefix = r.b("prefix"), phone = r.b("cellphone", "cellPhone", "phone");
            JsonObject other = user(prefix, phone);
            check(other == null || other == u, "1502", "This number is already used by another account");
            checkCode(prefix, phone, r.b("phoneCode", "code"), true);
            u.addProperty("prefix", digits(prefix));
            u.addProperty("cellphone", digits(phone));
            return null;
        });
        s.on("POST", "platform/app-api/v1/login/verified", r -> {
            JsonObject u = r.user();
            merge(u, pick(r.body, "shopName", "stateId", "cityId", "districtId", "address", "shopDoorPhoto", "businessLicensePhoto"));
            u.addProperty("verified", 2);
            return null;
        });
        s.on("PUT", "platform/app-api/v1/login/verified/airshow", r -> {
            r.user().addProperty("verified", 2);
            return null;
        });
        s.on("GET", "landcruiser/universe/passwordPattern", r -> s.cfg().get("passwordPattern"));
        s.on("POST", "platform/client/register/apply", r -> {
            JsonObject u = s.need("users", "userId", r.bl("userId"));
            u.add("registerInfo", pick(r.body, "contactName", "countryId", "stateId", "cityId", "districtId", "detailAddress", "cellphone", "prefix"));
            u.addProperty("applyStatus", 1);
            return null;
        });
        s.on("GET", "platform/app/profile/apply/info", r -> {
            JsonObject u = s.need("users", "userId", r.ql("userId"));
            JsonObject out = merge(o("userId", l(u, "userId"), "applyStatus", l(u, "applyStatus"), "cellphone", s(u, "cellphone"), "prefix", s(u, "prefix"), "countryId", l(u, "countryId")), u.has("registerInfo") ? u.getAsJsonObject("registerInfo") : new JsonObject());
            for (String k : List.of("state", "city", "district")) {
                out.addProperty(k, s(s.find("regions", "id", l(out, k + "Id")), "name"));
            }
            return out;
        });
        s.on("GET", "landcruiser/ciam/logoutUrl", r -> r.root() + "/h5/ciam/logout?loginSource=" + r.q("loginSource"));
        s.on("GET", "platform/client/salesman/mySalesman", r -> {
            long uid = r.uid();
            return arr(s.rows("salesmen").filter(m -> longs(m.get("userIds")).contains(uid)).map(m -> pick(m, "fullName", "head", "mobilePhone")));
        });
    }

    private JsonObject config(Req r) {
        JsonObject c = s.need("countries", "id", r.countryId());
        JsonObject out = pick(s.cfg(), "contactUs", "emailAddress", "uploadLimit", "forceUpdateVersion", "optionalUpdateVersion", "testUserIdList", "verifyCodeSwitch", "applyStatus");
        out.addProperty("ossimageUrl", r.root() + "/" + s(s.cfg(), "ossBucket") + "/");
        out.addProperty("partsImgUrl", r.root() + "/" + s(s.cfg(), "ossBucket") + "/parts/");
        out.addProperty("priceGuaranteeWatermark", r.root() + "/" + s(s.cfg(), "ossBucket") + "/watermark.png");
        out.addProperty("fetchFileUrl", r.root() + "/" + s(s.cfg(), "ossBucket") + "/files/");
        out.addProperty("telephoneRule", s(c, "mobileRule"));
        return merge(out, pick(c, "currency", "currencyUnit", "currencyPrecision"));
    }

    private JsonObject country(JsonObject c, Req r) {
        JsonObject out = pick(c, "id", "countryName", "countryCode", "areaCode", "countryFlag", "mobileRule");
        out.addProperty("isDefault", l(c, "id") == r.countryId());
        out.add("languageList", languages(c, r));
        return out;
    }

    private JsonArray languages(JsonObject c, Req r) {
        boolean current = l(c, "id") == r.countryId();
        return arr(each(c.get("languages")).map(lang -> merge(pick(lang, "langCode", "localName", "nativeLanguage"), o(
                "countryCode", s(c, "countryCode"), "countryFlag", s(c, "countryFlag"),
                "selected", current && r.lang().equals(s(lang, "langCode")) ? 1 : 0, "isDefault", bool(lang, "isDefault")))));
    }

    /** Terms of the caller's country grouped by type; "needed" leaves out those the user agreed to. */
    private JsonArray terms(Req r, boolean needed) {
        JsonObject u = r.userOrNull();
        long country = r.q("countryId") != null ? r.ql("countryId") : r.countryId();
        Integer type = r.q("termsType") == null ? null : Integer.parseInt(r.q("termsType"));
        List<JsonObject> list = s.rows("terms").filter(t -> l(t, "countryId") == country && (type == null || l(t, "termsType") == type))
                .filter(t -> !needed || u == null || s.rows("consents").noneMatch(c -> l(c, "userId") == l(u, "userId")
                        && l(c, "termsConditionsId") == l(t, "termsConditionsId") && l(c, "isAgree") == 1))
                .toList();
        return arr(list.stream().map(t -> l(t, "termsType")).distinct().map(tt -> {
            List<JsonObject> group = list.stream().filter(t -> l(t, "termsType") == tt).toList();
            return o("termsType", tt, "termsName", s(group.get(0), "typeName"), "termsConditionList", arr(group.stream().map(t ->
                    merge(pick(t, "termsConditionsId", "termsName", "promotionUrl"), o("termsHtmlUrl", r.root() + "/h5/terms/" + l(t, "termsConditionsId"))))));
        }));
    }

    private Object agree(Req r) {
        long uid = r.uid();
        long agree = r.bl("isAgree", 1);
        for (long id : r.bls("termsConditionsIdList")) {
            s.need("terms", "termsConditionsId", id);
            s.remove("consents", c -> l(c, "userId") == uid && l(c, "termsConditionsId") == id);
            s.insert("consents", o("userId", uid, "termsConditionsId", id, "isAgree", agree, "time", now()));
        }
        return null;
    }

    /** A sum to solve; the page reports the passed check to the app through its messageHandlers bridge. */
    private Raw captchaPage(Req r) {
        int a = 1 + RANDOM.nextInt(9), b = 1 + RANDOM.nextInt(9);
        String id = UUID.randomUUID().toString().replace("-", "");
        captchas.put(id, String.valueOf(a + b));
        String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body><p>" + a + " + " + b + " = ?</p>"
                + "<input id=\"a\" type=\"number\"><button onclick=\"go()\">OK</button> <button onclick=\"messageHandlers.jmCaptchaCancel('')\">Cancel</button><p id=\"m\"></p><script>"
                + "function go(){fetch('../../captcha/check',{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({captchaId:'" + id + "',answer:document.getElementById('a').value})})"
                + ".then(x=>x.json()).then(j=>{if(j.code=='200')messageHandlers.jmCaptchaSuccess(JSON.stringify(j.data));else{document.getElementById('m').textContent=j.message;setTimeout(()=>location.reload(),800);}});}"
                + "</script></body></html>";
        return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private Raw html(JsonObject t) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + s(t, "termsName") + "</title></head><body><h1>" + s(t, "termsName") + "</h1><p>" + s(t, "content") + "</p></body></html>";
        return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    /** The newest ad of the caller's country that this user or device has not been shown yet; shown from now on. */
    private Object unreadPromotion(Req r) {
        JsonObject u = r.userOrNull();
        String viewer = u != null ? "u" + l(u, "userId") : "d" + (r.header("deviceNo") != null ? r.header("deviceNo") : r.header("touristId"));
        long now = now();
        JsonObject ad = s.rows("ads").filter(a -> l(a, "countryId") == r.countryId() && l(a, "pushTime") <= now)
                .filter(a -> s.rows("adViews").noneMatch(v -> viewer.equals(s(v, "viewer")) && l(v, "adId") == l(a, "adId")))
                .max((a, b) -> Long.compare(l(a, "pushTime"), l(b, "pushTime"))).orElse(null);
        if (ad != null) {
            s.insert("adViews", o("viewer", viewer, "adId", l(ad, "adId"), "time", now));
        }
        return ad;
    }

    private Object sendCode(Req r, String prefix, String phone) {
        JsonObject c = s.find("countries", "areaCode", digits(prefix));
        String local = phone == null ? "" : phone.replaceAll("\\D", "");
        check(c != null && local.matches(s(c, "mobileRule")), "2001", "Please enter a valid phone number");
        check(!bool(s.cfg(), "verifyCodeSwitch") || r.b("captchaId") != null && r.b("captchaId").equals(tickets.remove(String.valueOf(r.b("ticket")))), "2001", "Please complete the verification first");
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        s.smsCodes.put(phoneKey(prefix, phone), code);
        // The code only goes to standard output with the number; no SMS is sent, so it has to be
        // read from the server's console.
        System.out.println("SMS to +" + digits(prefix) + " " + digits(phone) + ": your verification code is " + code);
        return new Ok("The verification code has been sent to +" + digits(prefix) + " " + local, null);
    }

    private void checkCode(String prefix, String phone, String code, boolean consume) {
        String key = phoneKey(prefix, phone);
        check(code != null && code.equals(s.smsCodes.get(key)), "1201", "The verification code is wrong");
        if (consume) {
            s.smsCodes.remove(key);
        }
    }

    private Object safetyCheck(Req r) {
        JsonObject u = r.user();
        // the app's code screen sends the SMS code in the "password" field
        checkCode(s(u, "prefix"), s(u, "cellphone"), r.b("phoneCode", "password"), true);
        u.addProperty("deleteKey", UUID.randomUUID().toString().replace("-", ""));
        return s(u, "deleteKey");
    }

    private Object checkBeforeLogin(Req r) {
        JsonObject c = s.find("countries", "areaCode", digits(r.q("prefix")));
        check(c != null && String.valueOf(r.q("cellphone")).replaceAll("\\D", "").matches(s(c, "mobileRule")), "1127", "Please enter a valid phone number");
        boolean exists = user(r.q("prefix"), r.q("cellphone")) != null;
        check(r.ql("checkType", 1) != 3 || !exists, "1103", "This number is already registered, please log in");
        check(r.ql("checkType", 1) == 3 || exists, "1102", "This number is not registered yet, please sign up");
        return null;
    }

    /** SMS-code login; an unknown number is registered on the way (register=true). */
    private Object loginByCode(Req r) {
        String prefix = r.b("prefix"), phone = r.b("cellphone", "cellPhone", "phone");
        checkCode(prefix, phone, r.b("phoneCode", "code"), true);
        JsonObject u = user(prefix, phone);
        boolean register = u == null;
        if (register) {
            JsonObject c = s.need("countries", "areaCode", digits(prefix));
            u = s.insert("users", o("userId", s.nextId(), "username", "+" + digits(prefix) + digits(phone), "cellphone", digits(phone), "prefix", digits(prefix),
                    "countryId", l(c, "id"), "verified", 1, "customerType", "1", "customerTypeName", "Customer", "priceIds", s.cfg().get("defaultPriceIds").deepCopy(),
                    "lastPriceId", s.cfg().getAsJsonArray("defaultPriceIds").get(0), "points", 0, "createTime", now()));
        }
        if (r.b("thirdPartId") != null) {
            u.add("thirdParty", o("thirdPartId", r.b("thirdPartId"), "thirdPartType", r.b("thirdPartType")));
        }
        return session(r, u, register);
    }

    private JsonObject session(Req r, JsonObject u, boolean register) {
        JsonObject c = s.need("countries", "id", l(u, "countryId"));
        if (bool(c, "registerApproval") && l(u, "applyStatus") != 2) {
            throw new Fail("20049600", "Please complete your registration", o("userId", l(u, "userId")));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, l(u, "userId"));
        u.addProperty("lastLoginLangCode", r.lang());
        return o("token", token, "userId", l(u, "userId"), "passwordStatus", s(u, "password") == null ? 2 : 1,
                "popupInvitation", longs(u.get("priceIds")).isEmpty() ? 1 : 0,
                "verified", l(u, "verified"), "existAddress", s.mine("addresses", l(u, "userId")).findAny().isPresent(), "register", register);
    }

    JsonObject user(String prefix, String phoneOrName) {
        String key = phoneKey(prefix, phoneOrName);
        return s.rows("users").filter(u -> key.equals(phoneKey(s(u, "prefix"), s(u, "cellphone"))) || String.valueOf(phoneOrName).equals(s(u, "username")))
                .findFirst().orElse(null);
    }

    private JsonObject known(String prefix, String phone) {
        JsonObject u = user(prefix, phone);
        check(u != null, "1102", "This number is not registered yet, please sign up");
        return u;
    }

    /** The app sends the password DES-encrypted; the seed's plain password is encrypted the same way and the cipher texts compared. */
    private JsonObject checkPassword(String prefix, String name, String cipher) {
        JsonObject u = known(prefix, name);
        check(s(u, "password") != null && des(Cipher.ENCRYPT_MODE, s(u, "password")).equals(cipher), "1105", "The password is wrong");
        return u;
    }

    /** A password change ends the caller's session and opens a new one, whose token is the reply. */
    private String renewToken(Req r, JsonObject u) {
        s.sessions.remove(String.valueOf(r.header("token")));
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, l(u, "userId"));
        return token;
    }

    /** The new password must pass every rule of the password pattern the app shows. */
    private Object setPassword(JsonObject u, String cipher) {
        String plain = des(Cipher.DECRYPT_MODE, cipher);
        check(each(s.cfg().getAsJsonObject("passwordPattern").get("checkPatternList")).allMatch(p -> plain.matches(s(p, "expression"))),
                "20049022", "The password does not meet the rules");
        u.addProperty("password", plain);
        return null;
    }

    /** DES/ECB/PKCS5Padding with the first 8 bytes of the app's key, cipher text in Base64. */
    private String des(int mode, String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(s(s.cfg(), "desKey").getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("1105", "The password is wrong");
        }
    }

    private JsonObject profile(JsonObject u) {
        return merge(pick(u, "userId", "username", "cellphone", "prefix", "verified", "customerType", "customerTypeName", "creditStatus", "shopDoorPhoto"),
                o("canSellerInvitation", bool(s.need("countries", "id", l(u, "countryId")), "sellerInvitation"), "showCreditCard", bool(u, "showCreditCard")));
    }

    private JsonObject storeInfo(JsonObject u) {
        JsonObject c = s.need("countries", "id", l(u, "countryId"));
        return merge(pick(u, "userId", "shopName", "fullName", "email", "cellphone", "taxId", "taxIdType", "branchNo", "vatNumber", "billingAddress",
                "billingPostCode", "taxPostCode", "customerTypeName", "lastLoginLangCode"), o("country", o("countryId", l(c, "id"), "countryCode", s(c, "countryCode"))));
    }
}
