/*
 * with wraps a context in a new factory on every call, and load reads the XML resource through
 * that context's resources into a new Loader.
 */
package app.loading;

import android.content.Context;

/**
 * Opens an XML resource of the application as a Loader.
 */
public class LoaderFactory {
    private final Context context;

    private LoaderFactory(Context context) {
        this.context = context;
    }

    public static LoaderFactory with(Context context) {
        return new LoaderFactory(context);
    }

    public Loader load(int xmlResId) {
        return new Loader(context.getResources().getXml(xmlResId));
    }
}
