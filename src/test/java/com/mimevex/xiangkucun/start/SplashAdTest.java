/*
 * Each test runs SplashActivity from the launcher. Ads come either from the server replacement or,
 * with xkc.server pointed at a dead port, from the JSON list cached in the "SplashActivity"
 * preferences. The tests cover the countdown shown in turn and then MainActivity, a tap on the
 * countdown to skip, and a tap on the ad opening a product, an action or a web page. They also
 * check the back press, which must keep later timers and replies from opening anything, and the
 * no-ad case, where MainActivity follows after about two seconds. close() destroys the opened
 * activities and restores xkc.server.
 */
package com.mimevex.xiangkucun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.TopBannerModel;
import com.mimevex.xiangkucun.network.GsonUtil;
import com.mimevex.xiangkucun.view.action.ActionActivity;
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity;
import com.mimevex.xiangkucun.view.base.WebViewActivity;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.SplashActivity;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xkcserver.XkcServer;

/** Job 2, the splash ad: fetched and cached, shown with its 3-2-1-0 countdown; skip; a tap opens its page; no ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * The key under which the ad list is cached as JSON; the tests read it to check the cache and
     * write it to seed one.
     */
    private static final String AD_LIST_KEY = "{SplashActivity}_adListKey";
    private final String server = XkcServer.ensureStarted();

    @After public void close() {
        Start.closeAll();
        System.setProperty("xkc.server", server);
    }

    /**
     * Null-safe, because Start.started returns null when nothing was started.
     */
    private static boolean isMain(Intent intent) {
        return intent != null && intent.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test public void adFetchedCachedAndCountedDownToMain() {
        SplashActivity splash = Start.agreed();
        View countDown = splash.findViewById(R.id.layoutCountDown);
        assertTrue(Start.until(countDown::isShown, 10000));
        assertTrue(splash.findViewById(R.id.ivAD).isShown());
        // Mode 0 is Context.MODE_PRIVATE; an empty default makes the check fail if nothing was
        // cached.
        String cached = splash.getSharedPreferences("SplashActivity", 0).getString(AD_LIST_KEY, "");
        assertTrue(cached.contains("开屏推荐") && cached.contains("春日美食节"));

        TextView number = splash.findViewById(R.id.tvCountDown);
        List<String> shown = new ArrayList<>();
        // Records each countdown text that differs from the last one recorded while the looper
        // advances, until any activity is started. Texts seen as 3, 3, 2 are recorded as 3, 2, so
        // the expected list means each value appeared in that order with none skipped.
        assertTrue(Start.until(() -> {
            String n = number.getText().toString();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(n)) shown.add(n);
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000));
        assertEquals(Arrays.asList("3", "2", "1", "0"), shown);
        assertTrue(isMain(Start.started(splash)));
    }

    @Test public void tapOnCountdownSkips() {
        SplashActivity splash = Start.agreed();
        View countDown = splash.findViewById(R.id.layoutCountDown);
        assertTrue(Start.until(countDown::isShown, 10000));
        // Tapped at once, without waiting for the count to reach 0.
        Start.tap(countDown);
        assertTrue(isMain(Start.started(splash)));
        assertTrue(splash.isFinishing());
    }

    /** Starts with one cached ad while no server answers, so that ad is the one shown; taps it. */
    private static Intent tapCachedAd(TopBannerModel ad) {
        // agreeKey true skips the terms dialog; commit writes synchronously, so both values are in
        // place before the launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("SplashActivity", 0).edit().putBoolean("agreeKey", true)
                .putString(AD_LIST_KEY, GsonUtil.getGson().toJson(Collections.singletonList(ad))).commit();
        SplashActivity splash = Start.launch();
        View image = splash.findViewById(R.id.ivAD);
        assertTrue(Start.until(image::isShown, 10000));
        Start.tap(image);
        // started returns the latest intent first, so this is the ad's page, and the next call
        // gets MainActivity, started before it.
        Intent page = Start.started(splash);
        assertTrue(isMain(Start.started(splash)));  // started just before the page
        return page;
    }

    @Test public void tapOnAdOpensItsProductActionOrPage() throws Exception {
        // A port that was free and is closed again, so the ad fetch fails and the cached ad is the
        // one shown.
        System.setProperty("xkc.server", Start.nowhere());
        Intent product = tapCachedAd(new TopBannerModel("", 101, "", "product", "开屏推荐"));
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("PID_KEY", 0));

        Intent action = tapCachedAd(new TopBannerModel("", 1, "", "action", "春日美食节"));
        assertEquals(ActionActivity.class.getName(), action.getComponent().getClassName());
        assertEquals(1, action.getIntExtra("ACTION_KEY", 0));
        assertEquals("春日美食节", action.getStringExtra("TITLE_KEY"));

        // The web ad carries a full URL; the expected page is that URL with a query appended.
        String url = server + "/wechat/app/action.aspx";
        Intent page = tapCachedAd(new TopBannerModel("", 0, url, "web", "活动"));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the start and end of the query are checked; its middle is left open.
        assertTrue(page.getStringExtra("URL_PARAM").startsWith(url + "?fromusername1="));
        assertTrue(page.getStringExtra("URL_PARAM").endsWith("&source=1"));
    }

    /** Back pressed while the cached ad waits to show, and while the ad fetch is still out: nothing opens later. */
    @Test public void backDuringSplashOpensNothingLater() throws Exception {
        System.setProperty("xkc.server", Start.nowhere());
        RuntimeEnvironment.getApplication().getSharedPreferences("SplashActivity", 0).edit().putBoolean("agreeKey", true)
                .putString(AD_LIST_KEY, GsonUtil.getGson().toJson(Collections.singletonList(new TopBannerModel("", 101, "", "product", "开屏推荐")))).commit();
        SplashActivity splash = Start.launch();
        // Pressed right after launch, before the cached ad has shown.
        splash.onBackPressed();
        Start.closeAll();
        // 2100 ms of looper time, more than the two seconds after which a splash with no ad moves
        // on, so any leftover timer would have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, splash.findViewById(R.id.layoutCountDown).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // An empty cache forces the second launch to wait on the fetch.
        RuntimeEnvironment.getApplication().getSharedPreferences("SplashActivity", 0).edit().putString(AD_LIST_KEY, "").commit();
        SplashActivity second;
        // The socket accepts the connection into its backlog but never reads or replies, so the
        // request hangs until the socket closes when this block ends.
        try (ServerSocket silent = new ServerSocket(0)) {  // takes the ad fetch and answers nothing
            System.setProperty("xkc.server", "http://127.0.0.1:" + silent.getLocalPort());
            second = Start.launch();
            second.onBackPressed();
            Start.closeAll();
        }
        Thread.sleep(500);  // the fetch fails meanwhile, after the splash is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(second).peekNextStartedActivity());
    }

    @Test public void noAdOpensMainAfterTwoSeconds() throws Exception {
        System.setProperty("xkc.server", Start.nowhere());
        SplashActivity splash = Start.agreed();
        // Real time for the refused connection to come back, since network failures do not depend
        // on the looper clock.
        Thread.sleep(500);  // the fetch fails meanwhile
        // At 1900 ms nothing has started yet; after 200 ms more, at 2100 ms, MainActivity has,
        // which places the move between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(isMain(Start.started(splash)));
        assertFalse(splash.findViewById(R.id.ivAD).isShown());
    }
}
