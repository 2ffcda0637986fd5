/* Plain stand-in for com.qiyukf.unicorn.api.Unicorn (Qiyu customer service SDK), which no registry here serves: no customer service is reached, so init, the user and logout change nothing and opening the service opens no screen. */
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {
    private Unicorn() {
    }

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
    }

    public static void logout() {
    }
}
