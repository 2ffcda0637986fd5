/* Stand-in for com.linsh.utilseverywhere.IntentUtils (UtilsEverywhere), which no registry here serves: the dial intent for a number, and opening this app's settings page. */
package com.linsh.utilseverywhere;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static Intent getDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    /** Opens the app's details in the system settings, where its permissions are; false if that fails. */
    public static boolean gotoPermissionSetting() {
        try {
            Context context = Utils.getContext();
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
