/* Plain stand-in for com.qiyukf.nimlib.sdk.StatusBarNotificationConfig (Qiyu customer service SDK), which no registry here serves: how the service's messages are notified; nothing is set. */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
