/*
 * Hosts RecommendFragment, and then DiscoverFragment, in a plain AppCompatActivity, because no app
 * screen contains them. For the feed, it waits for the header rows, scrolls to the end so products
 * load, then checks the top banner, the today strip with its upcoming toggle, and the first
 * product row. It builds and binds the sticky header by hand to click its nearby tab, then checks
 * the nearby ordering and the reused rows. Last, it swaps in DiscoverFragment and reads the first
 * sale of the newest day.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.assertNoStrayActionImage;
import static com.mimevex.xiangkucun.home.HomeTestSupport.positionOf;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startApp;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ProductModel;
import com.mimevex.xiangkucun.utils.ViewHolderHelper;
import com.mimevex.xiangkucun.view.discover.DiscoverFragment;
import com.mimevex.xiangkucun.view.recommend.RecommendFragment;
import com.mimevex.xiangkucun.view.recommend.adapter.RecommendAdapter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 7: the recommend feed and the discover list, each in a screen of its own (nothing in the app adds them). */
@RunWith(RobolectricTestRunner.class)
public class RecommendDiscoverTest {
    @Test public void recommendAndDiscoverLists() {
        startApp();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompatActivity needs an AppCompat theme while it is being created, so the theme is
        // set before setup() runs onCreate.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();

        RecommendFragment recommend = new RecommendFragment();
        // commitNow attaches the fragment synchronously, so getView() below is already non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
        RecommendAdapter adapter = recommend.getRecommendAdapter();
        RecyclerView feed = recommend.getView().findViewById(R.id.recyclerView);
        // More than one item means rows beyond the first have been added to the feed.
        waitFor(() -> adapter.getItemCount() > 1);
        // The products load once the list is scrolled to its end.
        row(feed, adapter.getItemCount() - 1);
        waitFor(() -> adapter.getProducts().size() > 0);
        assertEquals(RecommendAdapter.ItemType.TopBanner.getTypeValue(), adapter.getItemViewType(0));
        View today = row(feed, positionOf(feed, RecommendAdapter.ItemType.TodayRecommend.getTypeValue()));
        RecyclerView strip = today.findViewById(R.id.recyclerView);
        assertEquals("蜀香火锅双人套餐", text(row(strip, 0), R.id.tvName));
        // The upcoming toggle swaps the strip's data in place, so the same strip view is read
        // again and must now show a different first product.
        today.findViewById(R.id.tvUpcoming).performClick();
        assertEquals("悦足足道精油SPA", text(row(strip, 0), R.id.tvName));
        int first = positionOf(feed, RecommendAdapter.ItemType.Product.getTypeValue());
        assertEquals("蜀香火锅双人套餐", text(row(feed, first), R.id.tvProductName));

        // The product list's sticky header, bound as its decoration binds it: the nearby tab
        // reloads the list with the nearby products from page 1.
        ViewHolderHelper tabs = adapter.onCreateHeaderViewHolder(feed);
        // It is bound for the position of the first product row, which is how the decoration binds
        // the header that sits above those rows.
        adapter.onBindHeaderViewHolder(tabs, first);
        tabs.itemView.findViewById(R.id.layoutFujin).performClick();
        // The adapter's page index reaches 2 once page 1 of the nearby list is in, and the product
        // check guards against reading an empty list.
        waitFor(() -> adapter.getProductPageIndex() == 2 && adapter.getProducts().size() > 0);
        assertEquals(RecommendAdapter.ProductType.FuJin, adapter.getProductType());
        List<ProductModel> nearby = adapter.getProducts();
        for (int i = 1; i < nearby.size(); i++) {
            assertTrue("not nearest first", nearby.get(i - 1).getDistance() <= nearby.get(i).getDistance());
        }
        // Rows reused for products without an action image show none.
        assertNoStrayActionImage(feed, RecommendAdapter.ItemType.Product.getTypeValue(), nearby);

        DiscoverFragment discover = new DiscoverFragment();
        // replace removes the recommend fragment, so only the discover list sits in the content
        // view.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, discover).commitNow();
        RecyclerView days = discover.getView().findViewById(R.id.list);
        // More than one row is needed because the check below reads the last day row.
        waitFor(() -> days.getAdapter().getItemCount() > 1);
        // The newest day is the last row; the sale starting last opens it.
        RecyclerView newest = row(days, days.getAdapter().getItemCount() - 1).findViewById(R.id.recyclerView);
        assertEquals("蜀香火锅午市单人餐", text(row(newest, 0), R.id.tv));
    }
}
