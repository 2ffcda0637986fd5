/*
 * Opens SearchActivity and waits for the hot keyword list. It then runs a search with an empty
 * box, which must leave the screen unchanged and record no history. A real keyword search must
 * show SearchFragment's results, hide the keyword panel and add the keyword as the only history
 * entry. A keyword with no match must show the empty layout. Last, it starts PriceSearchActivity
 * with a label and a range, and checks that its own SearchFragment lists products.
 */
package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.follow;
import static com.mimevex.xiangkucun.home.HomeTestSupport.fragment;
import static com.mimevex.xiangkucun.home.HomeTestSupport.idle;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startApp;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitForFirstProduct;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.view.search.PriceSearchActivity;
import com.mimevex.xiangkucun.view.search.SearchActivity;
import com.mimevex.xiangkucun.view.search.SearchFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: hot keywords, history, a search with results and with none, an empty keyword, price search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test public void keywordAndPriceSearch() {
        startApp();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.recyclerViewKeyword);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutKeyword).getVisibility());
        // History starts hidden because nothing has been searched yet in this test.
        assertEquals(View.GONE, search.findViewById(R.id.layoutHistory).getVisibility());

        EditText box = search.findViewById(R.id.etSearch);
        // The keyboard's search action is fired while the box is still empty.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutKeyword).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layoutHistory).getVisibility());

        box.setText("火锅");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = fragment(search, SearchFragment.class).getView();
        waitForFirstProduct(results.findViewById(R.id.recyclerView), "蜀香火锅双人套餐");
        assertEquals(View.VISIBLE, results.getVisibility());
        // The keyword panel becomes INVISIBLE rather than GONE while results are shown.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.layoutKeyword).getVisibility());
        RecyclerView history = search.findViewById(R.id.recyclerViewHistory);
        // Exactly one history entry shows that the empty search above added nothing.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("火锅", text(row(history, 0), R.id.textView));

        box.setText("没有这种商品");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results view from the first search is read again, so the same fragment view must
        // switch to its empty layout.
        waitFor(() -> results.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);

        // The label and the price range string are passed exactly as the activity receives them.
        PriceSearchActivity.Companion.newInstance(search, "9.9起", "0-60");
        PriceSearchActivity price = follow(PriceSearchActivity.class);
        View priced = fragment(price, SearchFragment.class).getView();
        waitForFirstProduct(priced.findViewById(R.id.recyclerView), "丝发造型洗剪吹");
        assertEquals(View.VISIBLE, priced.getVisibility());
    }
}
