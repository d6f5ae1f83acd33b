// Stand-in for MPAndroidChart v2 (outside library, not served here): only the members this app calls.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public abstract class Utils {

    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, (separateThousands ? "%,." : "%.") + digitCount + "f", number);
    }
}
