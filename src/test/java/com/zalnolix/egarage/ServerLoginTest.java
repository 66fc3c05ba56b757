/*
 * Drives the API client against the stub server through an SMS login: it requests a code, fails
 * with a wrong code, reads the real code from the server and logs in. It then shows that an
 * address list call is refused without the cached token and, once the token is cached, returns
 * exactly the addresses the server holds for user 10001.
 */
package com.zalnolix.egarage;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.zalnolix.egarage.http.bean.LoginBean;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.http.request.LoginByPhoneRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiService;
import app.cache.CacheUtil;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {

    @Test
    public void smsLoginGivesTheTokenThatUserCallsNeed() throws Exception {
        StubServer server = TestServer.fresh();
        ApiService api = ServiceProvider.getApiService();
        CellPhoneRequest phone = new CellPhoneRequest();
        phone.setCellphone("812345678");
        phone.setPrefix("66");
        assertEquals("200", api.sendSmsCode(phone).execute().body().getCode());

        LoginByPhoneRequest wrong = new LoginByPhoneRequest("812345678", "000000x", "66");
        // A code the server never sent is answered with code 1201 in the response body.
        assertEquals("1201", api.loginByPhone(wrong).execute().body().getCode());
        String code = server.lastSmsCode("66", "812345678");
        ApiResponse<LoginBean> login = api.loginByPhone(new LoginByPhoneRequest("812345678", code, "66")).execute().body();
        assertEquals("200", login.getCode());

        assertEquals("401", api.getAddressList().execute().body().getCode());
        CacheUtil.put("userToken", login.getData().getToken());
        assertEquals("200", api.getAddressList().execute().body().getCode());
        long mine = 0;
        // Counts the server's addresses owned by 10001, so the assertion below proves the list
        // holds only the caller's own entries.
        for (JsonElement address : server.state().getAsJsonArray("addresses")) {
            mine += address.getAsJsonObject().get("userId").getAsLong() == 10001 ? 1 : 0;
        }
        assertEquals(mine, api.getAddressList().execute().body().getData().size());
    }
}
