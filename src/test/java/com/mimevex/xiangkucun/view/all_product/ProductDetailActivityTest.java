/*
 * Drives ProductDetailActivity through the AppFlow helpers against the server that AppFlow.start
 * brings up. It checks what the page shows for a product id and where its taps lead. Each test
 * opens the page with openDetail, or, for the countdown test, builds it from the intent
 * newInstance started. Tests then poll with waitFor until asynchronous loads reach the views. The
 * private list helper finds a section's RecyclerView by its adapter class inside
 * layoutInfoContainer, so the order the sections were added in does not matter. Tests that need a
 * user call AppFlow.login first.
 */
package com.mimevex.xiangkucun.view.all_product;

import static com.mimevex.xiangkucun.view.all_product.AppFlow.call;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.login;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.nextStarted;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.open;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.openDetail;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.tap;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.text;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.waitFor;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.home.TodayBookDownLineTest;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.view.all_product.adapter.ProductDetailPackageAdapter;
import com.mimevex.xiangkucun.view.all_product.adapter.ProductDetailStoreAdapter;
import com.mimevex.xiangkucun.view.map.MapActivity;
import com.mimevex.xiangkucun.view.pay.PayActivity;
import kotlin.Result;
import kotlin.jvm.functions.Function1;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The product page against the server replacement, opened as the app's product rows open it. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    /**
     * Runs before every test; the shared setup lives in AppFlow.start, which PayActivityTest uses
     * as well.
     */
    @Before public void start() {
        AppFlow.start();
    }

    /** The page's section list shown by this kind of adapter, once it shows its rows. */
    private static RecyclerView list(ProductDetailActivity detail, Class<?> adapter, int rows) {
        LinearLayout sections = detail.findViewById(R.id.layoutInfoContainer);
        // Sections are scanned in child order and the first one whose recyclerView holds an
        // adapter of the asked class is returned; isInstance also rejects a list with no adapter
        // yet.
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView list = sections.getChildAt(i).findViewById(R.id.recyclerView);
            if (list != null && adapter.isInstance(list.getAdapter())) {
                // Waits until the list shows exactly rows children, so callers can index
                // getChildAt right after it returns.
                waitFor(() -> list.getChildCount() == rows);
                return list;
            }
        }
        // Reached only when no section holds an adapter of that class.
        throw new AssertionError("no section listed by " + adapter);
    }

    /**
     * Product 101 is on sale: the test checks its header, counts, notice and running countdown,
     * then the rules web page, the two stores that open the map, and the reload after picking the
     * second package.
     */
    @Test public void showsTheProductAndReloadsForAPickedPackage() {
        ProductDetailActivity detail = openDetail(101);
        assertEquals("[蜀香火锅]蜀香火锅双人套餐", text(detail, R.id.tvName));
        assertEquals("158", text(detail, R.id.tvPrice));
        assertTrue(text(detail, R.id.tvYiShou).matches("已售\\d+件"));
        assertTrue(text(detail, R.id.tvShengYu).matches("仅剩\\d+件"));
        assertTrue(text(detail, R.id.tvNotice).startsWith("周末及节假日通用"));
        // tvSecond holds two digits once the countdown has ticked, which shows the timer runs
        // before layoutCountDown's visibility is checked.
        waitFor(() -> text(detail, R.id.tvSecond).length() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutCountDown).getVisibility());

        // The rules section is reached through the parent of its heading text, and the WebView is
        // looked up inside that section.
        ViewGroup rulesSection = (ViewGroup) withText(detail.findViewById(R.id.layoutInfoContainer), "商品须知").getParent();
        WebView rulesPage = rulesSection.findViewById(R.id.webView);
        // The page HTML goes in through loadDataWithBaseURL, which Robolectric's shadow records;
        // the record stays null until the content has arrived.
        waitFor(() -> shadowOf(rulesPage).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(rulesPage).getLastLoadDataWithBaseURL().data.contains("预约链接"));

        RecyclerView stores = list(detail, ProductDetailStoreAdapter.class, 2);
        // The store count in the subtitle matches the two store rows the list waited for.
        assertEquals("（2家）", text(detail, R.id.tvSubtitle));
        tap(stores.getChildAt(0));
        // Tapping a store row starts MapActivity.
        assertEquals(MapActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Picking the second package (index 1) reloads the page for that package's product, so the
        // title, the sale status and the recommendations all change.
        tap(list(detail, ProductDetailPackageAdapter.class, 2).getChildAt(1).findViewById(R.id.layout));
        waitFor(() -> text(detail, R.id.tvName).equals("[蜀香火锅]蜀香火锅四人套餐"));
        // The picked package is sold out on the server, so the status shows the sold-out text.
        assertEquals("已售罄", text(detail, R.id.tvSaleStatus));
        RecyclerView recommends = detail.findViewById(R.id.recyclerView);
        // After the switch, the two-person set shows up among the items of the activity-level
        // recyclerView.
        waitFor(() -> withText(recommends, "蜀香火锅双人套餐") != null);
    }

    /**
     * Builds the activity from the intent newInstance started, rather than through openDetail, so
     * the test keeps the ActivityController and can drive pause, stop and destroy.
     */
    @Test public void countdownStopsWhenThePageCloses() {
        ProductDetailActivity.Companion.newInstance(RuntimeEnvironment.getApplication(), 101);
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, nextStarted()).setup();
        waitFor(() -> text(page.get(), R.id.tvSecond).length() == 2);
        // ticks, run on the decor view, must be true while the page is live and false after
        // destroy, so the countdown ends together with the page.
        assertTrue(TodayBookDownLineTest.ticks(page.get().getWindow().getDecorView()));
        page.pause().stop().destroy();
        assertFalse(TodayBookDownLineTest.ticks(page.get().getWindow().getDecorView()));
    }

    /**
     * Product 109 is not yet on sale, so buy subscribes to a sale reminder. Product 101 is on sale
     * and needs a package picked before buy opens PayActivity.
     */
    @Test public void subscribesBeforeTheSaleAndBuysOnSale() {
        login("13800000002");
        ProductDetailActivity soon = openDetail(109);
        assertEquals("开售提醒", text(soon, R.id.tvSaleStatus));
        tap(soon.findViewById(R.id.layoutBuy));
        // String.valueOf turns the toast's CharSequence into a String, so equals can match it.
        waitFor(() -> "订阅成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A second bookProduct, called directly, shows the server kept the subscription: it
        // answers with a Result.Failure saying the user is already subscribed.
        Object again = call(cb -> XKCApiService.INSTANCE.bookProduct(109, null, (Function1) cb));
        assertEquals("已订阅开售提醒", ((Result.Failure) again).exception.getMessage());

        ProductDetailActivity onSale = openDetail(101);
        tap(onSale.findViewById(R.id.layoutBuy));
        // Buy is refused with a toast while no package is picked.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        RecyclerView packages = list(onSale, ProductDetailPackageAdapter.class, 2);
        tap(packages.getChildAt(0).findViewById(R.id.layout));
        // Picking a package rebuilds the section lists, so the test waits until list returns a
        // different RecyclerView before it taps buy.
        waitFor(() -> list(onSale, ProductDetailPackageAdapter.class, 2) != packages);
        tap(onSale.findViewById(R.id.layoutBuy));
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * With the first test account logged in, the page offers share, report, the level-up tip and
     * promote.
     */
    @Test public void sharesReportsPromotesAndOffersTheLevelUp() {
        login("13800000001");
        ProductDetailActivity detail = openDetail(101);
        tap(detail.findViewById(R.id.buttonShare));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // layoutTimeline shows that the latest dialog is the share sheet.
        assertNotNull(share.findViewById(R.id.layoutTimeline));
        share.dismiss();

        tap(detail.findViewById(R.id.buttonReport));
        // Report opens a web page whose URL_PARAM ends with the feedback path for proid 101;
        // endsWith keeps the server address prefix out of the check.
        assertTrue(nextStarted().getStringExtra("URL_PARAM").endsWith("/wechat/group/feedback.aspx?proid=101"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutLevelTips).getVisibility());
        tap(detail.findViewById(R.id.layoutLevelTips));
        assertTrue(nextStarted().getStringExtra("URL_PARAM").endsWith("/wechat/app/upgrade.aspx"));

        tap(detail.findViewById(R.id.layoutPromote));
        // The promote page is opened from the intent the promote button started.
        ProductPromoteActivity promote = open(ProductPromoteActivity.class, nextStarted());
        View page = promote.findViewById(R.id.ll_hao);
        waitFor(() -> withText(page, "蜀香火锅") != null);
        tap(withText(promote.getWindow().getDecorView(), "复制文案"));
        ClipboardManager clipboard = (ClipboardManager) promote.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text starts with the bracketed shop and product name plus a price, and ends
        // with the product link for serviceid 101.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("【蜀香火锅】蜀香火锅双人套餐 仅需"));
        assertTrue(copied.endsWith("/wechat/group/detail.aspx?serviceid=101"));
        // The third child of ll_hao (index 2) holds the posters; its first poster must be visible,
        // and tapping it makes getViewer non-null.
        View firstPoster = ((ViewGroup) ((ViewGroup) page).getChildAt(2)).getChildAt(0);
        assertEquals(View.VISIBLE, firstPoster.getVisibility());
        tap(firstPoster);
        assertNotNull(promote.getViewer());
    }

    @Test public void safeguardSheetListsTheServersGuarantees() {
        ProductDetailActivity detail = openDetail(101);
        tap(detail.findViewById(R.id.layoutServiceSafeguard));
        // The sheet loads after the tap, so the wait covers both the dialog appearing and its list
        // being inflated; the server gives three guarantees.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor(() -> withText(list, "随时退") != null);
    }
}
