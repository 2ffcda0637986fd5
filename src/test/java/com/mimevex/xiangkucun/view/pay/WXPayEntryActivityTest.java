/*
 * Builds the intent WeChat would send to WXPayEntryActivity after a payment and follows what it
 * starts. The entry finishes and starts PaySuccessActivity, whose back-home button returns to
 * MainActivity with a tab index and a refresh flag. The extras carry the response bundle plus the
 * message fields the SDK checks when the intent arrives.
 */
package com.mimevex.xiangkucun.view.pay;

import static com.mimevex.xiangkucun.view.all_product.AppFlow.nextStarted;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.open;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a payment, delivered to the app's pay entry as WeChat sends it; only here is one paid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /** The intent WeChat starts the entry with: the response's bundle, signed with the SDK's checksum. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the PayResp fields into the extras, so the entry can rebuild the
        // response from them.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx";
        int version = 0x28000000;
        // The checksum is computed from the same content, version and package values put in the
        // other extras, so all of them must stay in step.
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
    }

    @Test public void paidOpensTheSuccessPageWhichGoesBackToTheRefreshedOrderTab() {
        PayResp paid = new PayResp();
        // ERR_OK makes this a successful payment response.
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.prepayId = "prepay_1";
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, fromWeChat(paid));
        // The entry finishes itself once it has handled the response.
        assertTrue(entry.isFinishing());

        Intent success = nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity page = open(PaySuccessActivity.class, success);
        tap(page.findViewById(R.id.tvBackHome));
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The defaults -1 and false make a missing extra fail these asserts; the intent must ask
        // for tab index 2 with refresh on.
        assertEquals(2, back.getIntExtra("jumpIndexParam", -1));
        assertTrue(back.getBooleanExtra("isRefreshParam", false));
    }
}
