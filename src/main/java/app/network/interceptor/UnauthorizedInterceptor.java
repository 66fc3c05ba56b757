/*
 * Watches successful responses for an application-level 401 inside the JSON body. It sends the
 * request on, and for HTTP 200 it reads the body without consuming it and parses it as JSON. If
 * the body's "code" is "401", it resets login settings and opens LoginWordActivity. The original
 * response is returned in every case.
 */
package app.network.interceptor;

import android.content.Intent;

import app.config.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.util.LoginInitSetting;
import com.zalnolix.egarage.util.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class UnauthorizedInterceptor implements Interceptor {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");//编码格式

    /**
     * Held per interceptor instance and rebuilt on each HTTP 200 response.
     */
    private JSONObject lastResponse;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();

        // Non-200 responses skip the check entirely, so a 401 sent as the HTTP status does not
        // open the login screen here.
        if (response.code() != 200) {
            return response;
        }

        // Cleared first so that JSON from an earlier call cannot trigger a login redirect.
        lastResponse = null;

        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffers the whole body so that reading a clone leaves the original bytes for the
            // caller.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();//获取content的支持流

            //获取content的类型
            MediaType contentType = responseBody.contentType();
            // Uses the charset declared in the content type, or UTF-8 if none is declared.
            Charset charset = contentType != null ? contentType.charset(UTF8_CHARSET) : UTF8_CHARSET;

            //克隆buffer，Buffer对象只能读取一次
            String str = buffer.clone().readString(charset);

            try {
                if (!StringUtils.isBlank(str)) {
                    lastResponse = JSON.parseObject(str);
                }
            } catch (JSONException ex) {
                // body is not JSON; ignore
            }
        }

        // The code is compared as a string, so a body without "code", or one that failed to parse,
        // never matches.
        if (lastResponse != null && "401".equals(lastResponse.getString("code"))) {
            LoginInitSetting.initSetting(AppContextHolder.getContext());
            Intent intent = new Intent(AppContextHolder.getContext(), LoginWordActivity.class);
            intent.putExtra("invalidToken", "invalid");
            intent.putExtra("home", "home");
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);

        }

        return response;
    }
}
