/*
 * Marks the user as logged in, opens home, switches the bottom navigation to index 1 and waits for
 * MianyuyueFragment's view. It checks that the tab shows its title bar and the no-booking marker
 * on its first product. Once the child categories have loaded, it picks a category filter and
 * waits for the first product to change. It then starts ActionActivity through its companion,
 * follows the recorded intent, and applies a nearby filter on the campaign page the same way. The
 * @After method clears the login afterwards.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.follow;
import static com.mimevex.xiangkucun.home.HomeTestSupport.fragment;
import static com.mimevex.xiangkucun.home.HomeTestSupport.idle;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startHome;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitForFirstProduct;
import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.action.ActionActivity;
import com.mimevex.xiangkucun.view.action.ActionFragment;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.mianyuyue.MianyuyueFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the no-booking tab and a campaign page list products by category and sort. */
@RunWith(RobolectricTestRunner.class)
public class NoBookingTabTest {
    /**
     * UserHelper is a process-wide singleton, so the login set by the test is cleared here, and
     * this runs even when an assertion fails.
     */
    @After public void logOut() {
        UserHelper.INSTANCE.setLogin(false);
    }

    @Test public void noBookingTabAndActionPage() {
        UserHelper.INSTANCE.setLogin(true);
        MainActivity main = startHome().get();
        main.setNavigationIndex(1);
        MianyuyueFragment tab = fragment(main, MianyuyueFragment.class);
        View view = tab.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutTitle).getVisibility());
        RecyclerView products = view.findViewById(R.id.recyclerView);
        waitForFirstProduct(products, "丝发造型洗剪吹");
        assertEquals(View.VISIBLE, row(products, 0).findViewById(R.id.viewMianYuYue).getVisibility());

        // More than one child category must be loaded so that filter row 1 exists before it is
        // clicked.
        waitFor(() -> tab.getChildCategorys().size() > 1);
        view.findViewById(R.id.layoutCategory).performClick();
        idle();
        // The filter list only holds rows after the category click above has opened it and the
        // looper has idled.
        row(view.findViewById(R.id.recyclerViewFilter), 1).performClick();
        waitForFirstProduct(products, "甜心烘焙下午茶外送套餐");

        // newInstance only records a start request, and follow() builds the activity from that
        // recorded intent.
        ActionActivity.Companion.newInstance(main, 1, "春日美食节");
        ActionActivity action = follow(ActionActivity.class);
        assertEquals("春日美食节", action.getTitle().toString());
        View page = fragment(action, ActionFragment.class).getView();
        // The same layout id is visible in the tab but hidden on the campaign page, where the
        // activity's own title carries the campaign name.
        assertEquals(View.GONE, page.findViewById(R.id.layoutTitle).getVisibility());
        RecyclerView actionProducts = page.findViewById(R.id.recyclerView);
        waitForFirstProduct(actionProducts, "蜀香火锅双人套餐");
        page.findViewById(R.id.layoutNearby).performClick();
        idle();
        // Row 2 of the nearby filter list is expected to put the family play product first.
        row(page.findViewById(R.id.recyclerViewFilter), 2).performClick();
        waitForFirstProduct(actionProducts, "童趣乐园亲子畅玩票");
    }
}
