/* Stand-in for com.linsh.utilseverywhere.ScreenUtils (UtilsEverywhere), which no registry here serves: the screen's height in px. */
package com.linsh.utilseverywhere;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenHeight() {
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
