/* Plain stand-in for com.qiyukf.unicorn.api.YSFUserInfo (Qiyu customer service SDK), which no registry here serves: the user shown to the service, an id and a JSON array of key/value data. */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
