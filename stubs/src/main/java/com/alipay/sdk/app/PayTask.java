/* Plain stand-in for com.alipay.sdk.app.PayTask (Alipay's pay SDK), which no registry here serves: no payment is made, so every order answers unpaid (resultStatus 6001, the payer left without paying), never success. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "未支付");
        return result;
    }
}
