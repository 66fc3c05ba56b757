/*
 * Gives ReplacementTransformationMethod a lower-to-upper letter table; each original character is
 * swapped for the replacement at the same index at display time.
 */
package com.zalnolix.egarage.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed letters in upper case (when allCaps is set); the text itself is not changed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean allCaps;

    public AllCapTransformationMethod(boolean allCaps) {
        this.allCaps = allCaps;
    }

    @Override
    protected char[] getOriginal() {
        // Empty arrays when allCaps is off, so no character is replaced. Both arrays must keep the
        // same length and order.
        return allCaps ? LOWER : new char[0];
    }

    @Override
    protected char[] getReplacement() {
        return allCaps ? UPPER : new char[0];
    }
}
