/* Plain stand-in for cn.jpush.android.api.JPushInterface (JPush, Jiguang's push service): no registry here serves the Android SDK and no push service is reached. Nothing registers, so there is no registration id ("") and aliases are not sent anywhere. */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
