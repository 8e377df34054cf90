package com.beldano.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on doubles through BigDecimal.valueOf, which uses the shortest string form,
 * so subDouble(0.3, 0.1) gives 0.2 and not 0.19999999999999998.
 */
public class BigDecimalUtil {
    public static double div(double a, double b, int scale) {
        // Rounds half up to scale places, so div(10, 3, 2) gives 3.33.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subDouble(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
