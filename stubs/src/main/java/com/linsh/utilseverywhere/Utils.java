/* Stand-in for com.linsh.utilseverywhere.Utils (UtilsEverywhere), which no registry here serves: keeps the application context the other utils use. */
package com.linsh.utilseverywhere;

import android.content.Context;

public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
