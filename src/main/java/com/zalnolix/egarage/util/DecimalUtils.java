/*
 * Builds a DecimalFormat pattern from the scale once and reuses it for every format call on the
 * instance.
 */
package com.zalnolix.egarage.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats amounts with thousands separators and a fixed number of decimals (half-up), e.g. with
 * scale 2: 1234.5 gives "1,234.50"; with scale 0: 1234.5 gives "1,235".
 */
public class DecimalUtils {
    private final DecimalFormat format;

    public DecimalUtils(int scale) {
        // For example, scale 3 gives "#,##0.000"; a scale of 0 or below adds no decimal point.
        StringBuilder pattern = new StringBuilder("#,##0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        // English symbols keep "," and "." fixed regardless of the device locale.
        format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
    }

    public String format(double value) {
        return format.format(value);
    }
}
