package com.mimevex.xiangkucun.home;

import static com.mimevex.xiangkucun.home.HomeTestSupport.follow;
import static com.mimevex.xiangkucun.home.HomeTestSupport.positionOf;
import static com.mimevex.xiangkucun.home.HomeTestSupport.row;
import static com.mimevex.xiangkucun.home.HomeTestSupport.startHome;
import static com.mimevex.xiangkucun.home.HomeTestSupport.text;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitFor;
import static com.mimevex.xiangkucun.home.HomeTestSupport.waitForFirstProduct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: today's bookings page, where a sale can be subscribed to, and the products going offline. */
@RunWith(RobolectricTestRunner.class)
public class TodayBookDownLineTest {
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
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        View first = row(books, 0);
        assertEquals("悦足足道精油SPA", text(first, R.id.tvName));
        assertTrue(text(first, R.id.tvBookCountDown).endsWith("开抢"));
        first.findViewById(R.id.tvZhuanPrice).performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));

        row(home, positionOf(home, HomeAdapter.ItemType.Downline.getTypeValue())).findViewById(R.id.tvDownLineMore).performClick();
        DownLineActivity downLine = follow(DownLineActivity.class);
        waitForFirstProduct(downLine.findViewById(R.id.recyclerView), "丝发造型洗剪吹");
    }
}
