/*
 * Converts dp to px with the app's density, rounding to nearest: 48 dp at density 1.5 gives 72.
 */
package com.beldano.sdk.util;

import com.beldano.sdk.NorviTor;

public class DensityUtil {
    public static int dp2px(int dp) {
        return (int) (dp * NorviTor.mApplication.getResources().getDisplayMetrics().density + 0.5f);
    }
}
