/*
 * Creates one ApiService on first request and returns that same instance afterwards; getApi is an
 * alias.
 */
package app.http;

import app.api.ApiService;

public class ServiceProvider {

    private static ApiService apiService;

    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = RetrofitFactory.createService(ApiService.class);
        }
        return apiService;
    }

    public static ApiService getApi() {
        return getApiService();
    }

}
