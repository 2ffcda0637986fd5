/* Plain stand-in for com.qiyukf.unicorn.api.ConsultSource (Qiyu customer service SDK), which no registry here serves: where a consultation was opened from. */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
    }
}
