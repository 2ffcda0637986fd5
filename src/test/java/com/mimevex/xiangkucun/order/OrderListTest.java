/*
 * Drives the orders screen through its tabs while the server's data changes underneath. The demo
 * user's 5 own orders spread over the tabs, with 3 to verify and 1 refunded, and the toggle swaps
 * the tabs checked here to the 5 shared distribution orders. Some tests change data through
 * XKCApiService directly and then call onRefresh on the screen's OrderFragment so the lists
 * reload. Others act through the rows' buttons and the confirmation dialog. Each list carries one
 * footer item after its rows, and the waits count it.
 */
package com.mimevex.xiangkucun.order;

import static com.mimevex.xiangkucun.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.order.SelfOrderModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment;
import com.mimevex.xiangkucun.view.main.fragment.order.child.DistributionOrderListAdapter;
import com.mimevex.xiangkucun.view.main.fragment.order.child.SelfOrderListAdapter;
import com.mimevex.xiangkucun.view.order.OrderActivity;
import com.mimevex.xiangkucun.view.order.SearchOrderActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The orders screen: own orders by tab, distribution orders, search, delete. The demo user has 5 orders and shared 5. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * A fresh server for each test matters here, because some tests delete orders.
     */
    @Before public void logIn() {
        logInDemoUser();
    }

    /**
     * The adapter holds the rows plus a footer, so 5 rows give an item count of 6. The list must
     * also be visible, not just filled.
     */
    private static void waitForRows(RecyclerView list, int rows) {
        waitUntil(rows + " rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == rows + 1);
    }

    @Test public void ownOrdersByTabPagedRefreshedAndEmpty() {
        OrderActivity orders = openMyOrders();
        RecyclerView all = tab(orders, 0);
        waitForRows(all, 5);
        // Position 5 is the footer, just after the five rows. The server has nothing more on page
        // 2, so the footer ends up in its no-more state.
        all.scrollToPosition(5); // the footer asks for page 2, which has none left
        waitUntil("the end of the list", () -> all.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.layoutNoMore).getVisibility() == View.VISIBLE);
        waitForRows(tab(orders, 1), 3);
        // row fails the test by itself if no row shows this product.
        row(tab(orders, 1), "甜心烘焙下午茶外送套餐");

        RecyclerView refunded = tab(orders, 3);
        waitForRows(refunded, 1);
        // Type 8 lists the refunded orders, as the deletion test checks later. The order found is
        // deleted through the API, not through the screen.
        List<SelfOrderModel> gone = call(cb -> XKCApiService.INSTANCE.orderlist(8, 1, "", null, cb));
        call(cb -> XKCApiService.INSTANCE.delOrder(String.valueOf(gone.get(0).getID()), null, cb));
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment) ((OrderFragment) f).onRefresh();
        // The empty view sits two parents up from the list, not inside it.
        View empty = ((View) refunded.getParent().getParent()).findViewById(R.id.layoutEmpty);
        // An item count of 1 is the footer alone.
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE && refunded.getAdapter().getItemCount() == 1);
        assertEquals("没有找到任何订单", text(empty, R.id.tvTitle));
    }

    @Test public void aRowShowsALargeSumToTheCentAndAnOrderWithoutAnEndDate() {
        OrderActivity orders = openMyOrders();
        RecyclerView all = tab(orders, 0);
        waitForRows(all, 5);
        // One more order as the server may send it: a sum in the hundreds of thousands, and no end date.
        List<SelfOrderModel> mine = call(cb -> XKCApiService.INSTANCE.orderlist(0, 1, "", null, cb));
        Gson gson = new Gson();
        // The first order is turned into a JSON tree so fields can be set under their server names
        // and then parsed back with Gson, as a reply would be.
        JsonObject order = gson.toJsonTree(mine.get(0)).getAsJsonObject();
        order.addProperty("TOTAL_AMT", 345678.93);
        // With an empty end date, the row must still show the label, with nothing after it.
        order.addProperty("EndTime", "");
        ((SelfOrderListAdapter) all.getAdapter()).addOrders(List.of(gson.fromJson(order, SelfOrderModel.class)));
        // The row must show the full sum to the cent, not rounded and not in another notation.
        View added = row(all, "总价：¥345678.93");
        assertEquals("有效期至: ", text(added, R.id.tvDate));
    }

    @Test public void distributionOrdersThroughTheToggle() {
        OrderActivity orders = openMyOrders();
        RecyclerView all = tab(orders, 0);
        waitForRows(all, 5);
        // The toggle swaps the lists to distribution adapters, which load the 5 shared orders.
        orders.findViewById(R.id.layoutOrderChange).performClick();
        waitUntil("shared orders", () -> all.getAdapter() instanceof DistributionOrderListAdapter);
        waitForRows(all, 5);
        // The other tabs switch too, and the verified tab holds 3 of the shared orders.
        RecyclerView verified = tab(orders, 2);
        assertTrue(verified.getAdapter() instanceof DistributionOrderListAdapter);
        waitForRows(verified, 3);
    }

    /** The list of the page the order screen's pager shows first (all orders). */
    private static RecyclerView shownList(OrderActivity orders) {
        return ((View) orders.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
    }

    @Test public void ordersShowAgainAndToggleWhenTheScreenComesBackFromTheBackStack() {
        OrderActivity orders = openMyOrders();
        // An item count of 6 means 5 orders plus the footer.
        waitUntil("the orders", () -> shownList(orders).getAdapter().getItemCount() == 6);
        // Whatever the container holds is replaced by an empty fragment on the back stack, and
        // popping it brings the order pages back.
        orders.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new Fragment()).addToBackStack(null).commit();
        idle(100);
        orders.getSupportFragmentManager().popBackStack();
        idle(100);
        // The lists must load again after the pop, and the toggle must still work on what is
        // shown.
        waitUntil("the orders shown again", () -> shownList(orders).getAdapter().getItemCount() == 6);
        orders.findViewById(R.id.layoutOrderChange).performClick();
        waitUntil("shared orders", () -> shownList(orders).getAdapter() instanceof DistributionOrderListAdapter);
        waitForRows(shownList(orders), 5);
    }

    @Test public void returningAfterAnActionOnTheLastRowOfAListThatShrankMeanwhile() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions that reach this thread's uncaught handler are collected instead of ending the
        // run, so the test can assert afterwards that none occurred.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Activity mePage = Robolectric.buildActivity(Activity.class).setup().get();
            OrderActivity.newInstance(mePage, OrderFragment.OrderFragmentType.Self);
            ActivityController<OrderActivity> controller = next(OrderActivity.class);
            RecyclerView all = tab(controller.get(), 0);
            waitForRows(all, 5);
            all.scrollToPosition(4);
            idle(100);
            // The query button of the last row opens its coupons, leaving the order screen behind.
            all.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.buttonQuery).performClick();
            controller.pause();  // the coupons are on screen

            // Deleting the refunded order, which also appears in the all tab, shrinks that list
            // from 5 rows to 4 while the screen is paused.
            List<SelfOrderModel> gone = call(cb -> XKCApiService.INSTANCE.orderlist(8, 1, "", null, cb));
            call(cb -> XKCApiService.INSTANCE.delOrder(String.valueOf(gone.get(0).getID()), null, cb));
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
                if (f instanceof OrderFragment) ((OrderFragment) f).onRefresh();
            waitForRows(all, 4);
            // The screen resumes on a list where the tapped position 4 no longer holds a row. The
            // second of idling gives any late work time to run.
            controller.resume();
            idle(1000);
        } finally {
            // The handler is restored even if a step fails.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list prints any collected exceptions if it fails.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test public void searchOrdersByKeyword() {
        OrderActivity orders = openMyOrders();
        orders.findViewById(R.id.layoutSearch).performClick();
        SearchOrderActivity search = next(SearchOrderActivity.class).get();
        EditText keyword = search.findViewById(R.id.etSearchOrder);
        RecyclerView found = search.findViewById(R.id.recyclerViewSearch);

        keyword.setText("火锅");
        // The search is started by the keyboard's search action.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(found, 1);
        // Exactly one order matches this keyword.
        row(found, "蜀香火锅双人套餐");

        keyword.setText("没有这种订单");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = search.findViewById(R.id.layoutEmpty);
        // A keyword that matches nothing shows the empty view with its title.
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有找到任何订单", text(empty, R.id.tvTitle));
    }

    @Test public void deleteAnOrderAfterConfirming() {
        OrderActivity orders = openMyOrders();
        RecyclerView refunded = tab(orders, 3);
        waitForRows(refunded, 1);
        // The delete button asks for confirmation, which confirm accepts.
        row(refunded, "悦足足道90分钟足疗").findViewById(R.id.buttonDel).performClick();
        confirm();
        waitUntil("the row removed", () -> refunded.getAdapter().getItemCount() == 1);
        // The server is checked too: no refunded order remains.
        List<SelfOrderModel> left = call(cb -> XKCApiService.INSTANCE.orderlist(8, 1, "", null, cb));
        assertTrue(left.isEmpty());
    }
}
