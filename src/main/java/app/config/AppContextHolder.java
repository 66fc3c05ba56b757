/*
 * The static instance is set in attachBaseContext, the earliest point an application has a
 * context, so get and getContext return null until then.
 */
package app.config;

import android.app.Application;
import android.content.Context;

/**
 * The application base class; it keeps the running application for code without a context.
 */
public class AppContextHolder extends Application {
    public static AppContextHolder instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    public static AppContextHolder get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
