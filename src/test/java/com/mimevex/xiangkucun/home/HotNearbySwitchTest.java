/*
 * Finds the hot header row by view type and records its current-tab card's width. It then clicks
 * the hot/nearby switch and waits until the header reads the nearby label and the adapter again
 * holds 10 products. After that it checks the FuJin product type, nearest-first ordering, an
 * unchanged card width with a 42 dp left margin, and finally walks the product rows with
 * assertNoStrayActionImage. The header view is captured before the click and read afterwards, so
 * the check relies on that bound row being updated in place.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.assertNoStrayActionImage;
import static com.mimevex.xiangkucun.home.HomeTestSupport.homeAdapter;
import static com.mimevex.xiangkucun.home.HomeTestSupport.positionOf;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startHome;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ProductModel;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter;
import com.mimevex.xiangkucun.view.recommend.adapter.RecommendAdapter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the hot/nearby switch replaces the hot list with the nearby one. */
@RunWith(RobolectricTestRunner.class)
public class HotNearbySwitchTest {
    @Test public void nearbyListReplacesTheHotList() {
        MainActivity activity = startHome().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewHome);
        HomeAdapter adapter = homeAdapter(activity);
        View header = row(list, positionOf(list, HomeAdapter.ItemType.HotHeader.getTypeValue()));
        View card = header.findViewById(R.id.cardHotCurrent);
        // The width is taken before the switch so the check below can show that the switch moves
        // the card by its margin without resizing it.
        int width = card.getLayoutParams().width;

        header.findViewById(R.id.layoutHotChange).performClick();
        waitFor(() -> "附近".equals(text(header, R.id.tvHotTipe1)) && adapter.getProducts().size() == 10);

        assertEquals(RecommendAdapter.ProductType.FuJin, adapter.getProductType());
        List<ProductModel> products = adapter.getProducts();
        // Each product is compared with the one before it, and equal distances are allowed.
        for (int i = 1; i < products.size(); i++) {
            assertTrue("not nearest first", products.get(i - 1).getDistance() <= products.get(i).getDistance());
        }
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(width, card.getLayoutParams().width);
        // 42 dp is converted to pixels with the display density and rounded, so at a density of
        // 1.5 the expected margin is 63 px.
        assertEquals(Math.round(42 * density), ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).leftMargin);

        // Rows reused for products without an action image show none.
        assertNoStrayActionImage(list, HomeAdapter.ItemType.Product.getTypeValue(), products);
    }
}
