/*
 * Robolectric tests of the category lists reached from the home page. The first test taps the
 * first home category and finds the ProductListFragment for category 1 inside AllProductActivity.
 * It then works the filter menus in turn, choosing a child category, a sort and a district, and
 * waits after each for the products to change. Last, it taps grid cell 6 and checks
 * PinPaiActivity's title and first product. The second test adds a list opened on child category 6
 * to a bare host and removes it at once. It checks that the child categories still arrive, that
 * the category id stays 6 and that no callback error reaches RxJava's handler.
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
import static org.junit.Assert.assertNull;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter;
import com.mimevex.xiangkucun.view.all_product.AllProductActivity;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.ProductListFragment;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter;
import com.mimevex.xiangkucun.view.mianyuyue.PinPaiActivity;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a home category opens its list, filtered by child category, sort and district; the brand category opens PinPaiActivity. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
    @Test public void categoryListFiltersAndBrandCategory() {
        MainActivity home = startHome().get();
        RecyclerView homeList = home.findViewById(R.id.recyclerViewHome);
        // positionOf finds the category grid by its view type, so the test does not depend on
        // where the home list places it.
        RecyclerView grid = row(homeList, positionOf(homeList, HomeAdapter.ItemType.Category.getTypeValue()))
                .findViewById(R.id.recyclerViewCategory);

        row(grid, 0).performClick();
        AllProductActivity all = follow(AllProductActivity.class);
        TabLayout tabs = all.findViewById(R.id.tabLayoutProductMenu);
        // The first grid cell must open the product menu with 美食餐饮 as the selected tab.
        assertEquals("美食餐饮", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        AtomicReference<ProductListFragment> page = new AtomicReference<>();
        // Several ProductListFragment pages can exist at once; the loop picks the one for category
        // 1 and waits until its view exists.
        waitFor(() -> {
            for (Fragment f : all.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductListFragment && ((ProductListFragment) f).getCategoryId() == 1) page.set((ProductListFragment) f);
            }
            return page.get() != null && page.get().getView() != null;
        });
        View view = page.get().getView();
        RecyclerView products = view.findViewById(R.id.recyclerView);
        RecyclerView filter = view.findViewById(R.id.recyclerViewFilter);
        waitForFirstProduct(products, "蜀香火锅双人套餐");

        // Waits until more than one child category has loaded, so row 1 of the filter exists once
        // the menu opens.
        waitFor(() -> page.get().getChildCategorys().size() > 1);
        view.findViewById(R.id.layoutCategory).performClick();
        idle();
        assertEquals("火锅", text(row(filter, 1), R.id.textView));
        row(filter, 1).performClick();
        assertEquals("火锅", text(view, R.id.tvCategory));
        // Choosing 火锅 narrows the list to four products.
        waitFor(() -> products.getAdapter().getItemCount() == 4);

        view.findViewById(R.id.layoutNearby).performClick();
        idle();
        row(filter, 2).performClick();
        waitForFirstProduct(products, "蜀香火锅四人套餐");
        assertEquals("销量最多", text(view, R.id.tvNearby));
        idle();
        // The next filter starts only once the sort's load is no longer in progress.
        waitFor(() -> ((RecyclerViewLoadMoreAdapter) products.getAdapter()).getState() != RecyclerViewLoadMoreAdapter.FooterState.loading);

        view.findViewById(R.id.layoutDistrict).performClick();
        idle();
        row(filter, 2).performClick();
        assertEquals("静安区", text(view, R.id.tvDistrict));
        // The district leaves one product, and the footer state nomore shows that no further page
        // is expected.
        waitFor(() -> products.getAdapter().getItemCount() == 1
                && ((RecyclerViewLoadMoreAdapter) products.getAdapter()).getState() == RecyclerViewLoadMoreAdapter.FooterState.nomore);

        // Grid cell 6 is the brand category, which opens PinPaiActivity rather than
        // AllProductActivity.
        row(grid, 6).performClick();
        PinPaiActivity brand = follow(PinPaiActivity.class);
        assertEquals("品牌优选", brand.getTitle().toString());
        RecyclerView brandProducts = HomeTestSupport.fragment(brand, ProductListFragment.class).getView().findViewById(R.id.recyclerView);
        waitForFirstProduct(brandProducts, "蜀香火锅午市单人餐");
    }

    /** A category list opened on a child category is left before its child categories arrive. */
    @Test public void listLeftBeforeItsChildCategoriesArrive() {
        HomeTestSupport.startApp();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        RxJavaPlugins.setErrorHandler(crash::set);  // where a callback's exception goes, instead of ending the app
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ProductListFragment page = ProductListFragment.newInstance(1, 6);
            // The page is added and then removed synchronously, so its view is gone before any
            // network reply comes back.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            // The child-category reply still arrives after removal, and the test waits for it so
            // that any callback error has been raised by then.
            waitFor(() -> page.getChildCategorys().size() > 1);
            assertEquals(6, page.getCategoryId());
            assertNull(crash.get());
        } finally {
            // Restores RxJava's default error handler so later tests are not affected.
            RxJavaPlugins.reset();
        }
    }
}
