/*
 * Starts the home screen and checks the adapter's first six view types in a fixed order. It then
 * reads text from the nested lists inside those rows (category grid, today's bookings,
 * going-offline strip, area block) and from the first product below the hot header. Next it binds
 * the footer to page through products until the footer state is nomore. Finally it fires the
 * pull-to-refresh listener directly and waits for the spinner to stop and the list to be rebuilt
 * from the top.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.homeAdapter;
import static com.mimevex.xiangkucun.home.HomeTestSupport.idle;
import static com.mimevex.xiangkucun.home.HomeTestSupport.positionOf;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startHome;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter.FooterState;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter.ItemType;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the home page's rows, its paging and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Test public void homeShowsItsRowsPagesAndRefreshes() throws Exception {
        MainActivity activity = startHome().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewHome);
        HomeAdapter adapter = homeAdapter(activity);

        ItemType[] order = {ItemType.CenterBanner, ItemType.Category, ItemType.TodayBookHeader,
                ItemType.TodayRecommend, ItemType.Downline, ItemType.AreaProduct};
        // Positions 0 to 5 must match the order exactly, so a new row type inserted above them
        // shifts every later index-based check.
        for (int i = 0; i < order.length; i++) assertEquals(order[i].getTypeValue(), adapter.getItemViewType(i));

        // row() scrolls each position into view before reading it, because RecyclerView only binds
        // views near the visible area.
        RecyclerView grid = row(list, 1).findViewById(R.id.recyclerViewCategory);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("美食餐饮", text(row(grid, 0), R.id.tvName));
        assertEquals("/2", text(row(list, 2), R.id.tvTodayBookTotal));
        assertEquals("/5", text(row(list, 3), R.id.tvTodayBookTotal));
        RecyclerView downline = row(list, 4).findViewById(R.id.recyclerViewDownLine);
        assertEquals("丝发造型洗剪吹", text(row(downline, 0), R.id.tvName));
        assertEquals("美食餐饮", text(row(list, 5), R.id.tvAreaTitle));
        // The hot header's position depends on how many rows come before it, so it is found by
        // view type, and the first hot product is one row below it.
        int hot = positionOf(list, ItemType.HotHeader.getTypeValue());
        assertEquals("蜀香火锅双人套餐", text(row(list, hot + 1), R.id.tvProductName));

        // The footer asks for the next page until there is none.
        row(list, adapter.getItemCount() - 1);
        // All pages together give 10 products, which the next line checks once the footer reports
        // there is nothing more.
        waitFor(() -> adapter.getState() == FooterState.nomore);
        assertEquals(10, adapter.getProducts().size());

        // Pull to refresh reloads the page from the top.
        list.scrollToPosition(0);
        idle();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout offers no public call to fire its listener without a touch gesture,
        // so reflection reads its private mListener field, and this name must match the library's
        // field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The gesture that would normally show the spinner is skipped, so this holds only if the
        // app's listener turns refreshing on itself.
        assertTrue(swipe.isRefreshing());
        // Both conditions together mean the reload finished: the spinner is off and the list holds
        // the full 10 products again.
        waitFor(() -> !swipe.isRefreshing() && adapter.getProducts().size() == 10);
        assertEquals(ItemType.CenterBanner.getTypeValue(), adapter.getItemViewType(0));
    }
}
