/* Plain stand-in for com.qiyukf.unicorn.api.YSFOptions (Qiyu customer service SDK), which no registry here serves: the options given to Unicorn.init. */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
