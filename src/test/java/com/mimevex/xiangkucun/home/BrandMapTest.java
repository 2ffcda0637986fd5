/*
 * Robolectric tests that start the app, open the brand page for id 1 and follow the activities it
 * launches. The first test waits for three product rows and switches to the store tab. It then
 * taps a store and the location area and checks the name and address on each map page. The second
 * test picks the store tab before the activity starts. It then checks that tabbing away and back
 * leaves the store rows in place and the list without decoration.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.follow;
import static com.mimevex.xiangkucun.home.HomeTestSupport.idle;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startApp;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.view.brand.BrandActivity;
import com.mimevex.xiangkucun.view.map.MapActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8: a brand's page with its products and stores, and the map of a store and of the brand. */
@RunWith(RobolectricTestRunner.class)
public class BrandMapTest {
    @Test public void brandPageAndMaps() {
        startApp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BrandActivity.Companion.newInstance(from, 1);
        BrandActivity brand = follow(BrandActivity.class);
        View root = brand.getWindow().getDecorView();
        RecyclerView list = brand.findViewById(R.id.recyclerView);
        // The brand's reply arrives asynchronously, so the test polls until the adapter exists and
        // holds three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("蜀香火锅", text(root, R.id.tvName));
        assertEquals("蜀香火锅双人套餐", text(row(list, 0), R.id.tvName));

        TabLayout tabs = brand.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        idle();
        // The store tab also shows three rows, so the count alone does not prove the switch; the
        // row name below does.
        assertEquals(3, list.getAdapter().getItemCount());
        View store = row(list, 0);
        assertEquals("蜀香火锅南京东路店", text(store, R.id.tvName));
        store.performClick();
        MapActivity storeMap = follow(MapActivity.class);
        assertEquals("蜀香火锅南京东路店", text(storeMap.getWindow().getDecorView(), R.id.tvName));
        assertEquals("南京东路100号3楼", text(storeMap.getWindow().getDecorView(), R.id.tvAddr));

        // The brand's location area opens a map of the brand itself, with the brand's full address
        // rather than a store's.
        root.findViewById(R.id.layoutLocation).performClick();
        MapActivity brandMap = follow(MapActivity.class);
        assertEquals("蜀香火锅", text(brandMap.getWindow().getDecorView(), R.id.tvName));
        assertEquals("上海市黄浦区南京东路100号", text(brandMap.getWindow().getDecorView(), R.id.tvAddr));
    }

    @Test public void storeTabPickedBeforeTheBrandArrives() {
        startApp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BrandActivity.Companion.newInstance(from, 1);
        // The activity is built from the started intent but only created, so the tab can be picked
        // before start and resume.
        ActivityController<BrandActivity> brand = Robolectric.buildActivity(BrandActivity.class, shadowOf(from).getNextStartedActivity()).create();
        RecyclerView list = brand.get().findViewById(R.id.recyclerView);
        TabLayout tabs = brand.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();  // before the brand's reply is taken in
        brand.start().resume().visible();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getItemDecorationCount() == 1);

        tabs.getTabAt(0).select();
        idle();
        tabs.getTabAt(1).select();
        idle();
        // After tabbing away and back, the store list carries no decoration, unlike the state
        // reached right after startup.
        assertEquals(0, list.getItemDecorationCount());
        assertEquals("蜀香火锅南京东路店", text(row(list, 0), R.id.tvName));
    }
}
