/*
 * Each test launches SplashActivity with no stored consent, so the terms dialog is the latest one
 * shown. Consent is read back from the agreeKey boolean in the "SplashActivity" preferences. The
 * link tests expect the terms pages under the server replacement's base URL.
 */
package com.mimevex.xiangkucun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.view.base.WebViewActivity;
import com.mimevex.xiangkucun.view.main.SplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import xkcserver.XkcServer;

/** Job 1, first launch: the terms dialog; Quit closes, Agree stores the consent and goes on, the links open their pages. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    /**
     * The base URL that the terms and privacy page URLs must start with.
     */
    private final String server = XkcServer.ensureStarted();

    @After public void close() { Start.closeAll(); }

    private static boolean agreed(SplashActivity splash) {
        // False when the key was never written, as after Quit.
        return splash.getSharedPreferences("SplashActivity", 0).getBoolean("agreeKey", false);
    }

    @Test public void quitClosesWithoutConsent() {
        SplashActivity splash = Start.launch();
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonQuit));
        assertTrue(splash.isFinishing());
        assertFalse(agreed(splash));
    }

    @Test public void agreeStoresConsentAndGoesOn() {
        SplashActivity splash = Start.launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        Start.tap(terms.findViewById(R.id.buttonAgree));
        assertFalse(terms.isShowing());
        assertTrue(agreed(splash));
        assertTrue(Start.until(() -> splash.findViewById(R.id.layoutCountDown).isShown(), 10000));
        // The dialog shown by the first launch stays in the record, so a count of one means this
        // launch added none.
        Start.launch();  // the next launch asks no more
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test public void linksOpenTermsAndPrivacyPages() {
        SplashActivity splash = Start.launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        Start.tap(terms.findViewById(R.id.tvTermDetail));
        // Getting the intent removes it, so the check below sees only the second link's page.
        Intent page = Start.started(splash);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server + "/wechat/app/xy.aspx", page.getStringExtra("URL_PARAM"));
        Start.tap(terms.findViewById(R.id.tvTermDetail2));
        assertEquals(server + "/wechat/app/ys.aspx", Start.started(splash).getStringExtra("URL_PARAM"));
        // The links open pages without dismissing the dialog.
        assertTrue(terms.isShowing());
    }
}
