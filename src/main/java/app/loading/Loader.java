/*
 * Holds the parser it is given; only classes in this package can create one.
 */
package app.loading;

import android.content.res.XmlResourceParser;

/**
 * An XML resource opened by LoaderFactory.
 */
public class Loader {
    private final XmlResourceParser parser;

    Loader(XmlResourceParser parser) {
        this.parser = parser;
    }
}
