/* Stand-in for com.linsh.utilseverywhere.ContextUtils (UtilsEverywhere), which no registry here serves: the package manager of the context given to Utils.init. */
package com.linsh.utilseverywhere;

import android.content.pm.PackageManager;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static PackageManager getPackageManager() {
        return Utils.getContext().getPackageManager();
    }
}
