/*
 * Contains two tests and a shared countdown probe. The first test logs in with a WXLoginModel that
 * has its own UnionId, opens today's bookings from the home header, and subscribes to the first
 * sale, waiting for the success toast. It then opens the going-offline page from its more button.
 * The second test runs in landscape and checks countdowns on a home going-offline row and a
 * today's-bookings row, including after the row leaves the screen and comes back from the view
 * cache. It also checks that each countdown stops when its activity is destroyed. ticks() advances
 * the real clock and the main looper together and compares the seconds text.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.follow;
import static com.mimevex.xiangkucun.home.HomeTestSupport.idle;
import static com.mimevex.xiangkucun.home.HomeTestSupport.positionOf;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startHome;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitForFirstProduct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.WXLoginModel;
import com.mimevex.xiangkucun.network.GsonUtil;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.all_product.DownLineActivity;
import com.mimevex.xiangkucun.view.all_product.TodayBookActivity;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter;
import org.junit.After;
import org.junit.Test;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 9: today's bookings page, where a sale can be subscribed to, and the products going offline. */
@RunWith(RobolectricTestRunner.class)
public class TodayBookDownLineTest {
    /**
     * The login model lives in the UserHelper singleton, so it is cleared here and later tests do
     * not run as this user.
     */
    @After public void forget() {
        UserHelper.INSTANCE.setWxLoginModel(null);
    }

    @Test public void todayBookingsAndDownLine() {
        // A reminder is kept per user and product, so this test subscribes as a user of its own.
        UserHelper.INSTANCE.setWxLoginModel(GsonUtil.getGson().fromJson("{\"UnionId\":\"today-book-test\"}", WXLoginModel.class));
        MainActivity main = startHome().get();
        RecyclerView home = main.findViewById(R.id.recyclerViewHome);

        row(home, positionOf(home, HomeAdapter.ItemType.TodayBookHeader.getTypeValue())).performClick();
        TodayBookActivity today = follow(TodayBookActivity.class);
        RecyclerView books = today.findViewById(R.id.recyclerView);
        // Exactly three bookings are listed, and the first row is read only after they arrive.
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        View first = row(books, 0);
        assertEquals("悦足足道精油SPA", text(first, R.id.tvName));
        // Only the suffix is fixed, because the time before it keeps counting down.
        assertTrue(text(first, R.id.tvBookCountDown).endsWith("开抢"));
        first.findViewById(R.id.tvZhuanPrice).performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));

        // The home list still belongs to the main activity, which stays alive while
        // TodayBookActivity is built beside it.
        row(home, positionOf(home, HomeAdapter.ItemType.Downline.getTypeValue())).findViewById(R.id.tvDownLineMore).performClick();
        DownLineActivity downLine = follow(DownLineActivity.class);
        waitForFirstProduct(downLine.findViewById(R.id.recyclerView), "丝发造型洗剪吹");
    }

    /** Turned sideways, the list is short enough for a row to scroll off screen. */
    @Config(qualifiers = "land")
    @Test public void countdownsRunWhileShownAndStopWithTheirScreens() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<MainActivity> main = startHome();
        RecyclerView home = main.get().findViewById(R.id.recyclerViewHome);
        View downLine = row(home, positionOf(home, HomeAdapter.ItemType.Downline.getTypeValue()));
        assertTrue(ticks(downLine));

        row(home, positionOf(home, HomeAdapter.ItemType.TodayBookHeader.getTypeValue())).performClick();
        // This loop does what follow() does but keeps the controller, skipping earlier recorded
        // intents until it finds the one for TodayBookActivity.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!TodayBookActivity.class.getName().equals(intent.getComponent().getClassName()));
        ActivityController<TodayBookActivity> today = Robolectric.buildActivity(TodayBookActivity.class, intent).setup();
        RecyclerView books = today.get().findViewById(R.id.recyclerView);
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        View first = row(books, 0);
        // Scrolled just off screen and back, the row returns from the view cache without a new bind.
        int end = first.getBottom() + ((ViewGroup.MarginLayoutParams) first.getLayoutParams()).bottomMargin;
        books.scrollBy(0, end + 1);
        idle();
        // No holder at position 0 confirms the row has left the screen.
        assertNull(books.findViewHolderForAdapterPosition(0));
        books.scrollBy(0, -end - 1);
        idle();
        // The same view object proves it came back from the cache without a new bind, so any
        // ticking that follows comes from the countdown that was already running.
        assertSame(first, books.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(ticks(first));

        // Destroying the bookings screen must stop the countdowns of its rows.
        today.pause().stop().destroy();
        assertFalse(ticks(first));
        // The home row's countdown must stop once the main activity is destroyed.
        main.pause().stop().destroy();
        assertFalse(ticks(downLine));
    }

    /** Whether a row's countdown seconds change within the next two and a half seconds. */
    public static boolean ticks(View row) {
        // A tick already on its way when a countdown stops still lands, so it is let in first.
        String before = null;
        // 100 rounds of 25 ms make the 2.5 seconds, and each round moves both the real clock and
        // the main looper's clock forward.
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // The baseline is read after the first round, not before the loop.
            if (before == null) before = text(row, R.id.tvSecond);
            else if (!before.equals(text(row, R.id.tvSecond))) return true;
        }
        // After about 99 comparisons with no change in the seconds text, the countdown is treated
        // as stopped.
        return false;
    }
}
