/*
 * Covers three entry points. The first is the message list reached from the home page. The second
 * is the business school reached from the me tab. The third is the update dialog. Notification
 * taps are checked on ClickNotificationActivity alone, by building it with a push payload extra
 * and reading the splash intent it starts. The update tests lower the installed version name so
 * that the server's version is offered. They then follow the download either to the install label
 * with a file in Downloads, or to the retry label with a 404 toast and no file.
 */
package com.mimevex.xiangkucun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.UpdateModel;
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity;
import com.mimevex.xiangkucun.view.base.WebViewActivity;
import com.mimevex.xiangkucun.view.dialog.UpdateDialog;
import com.mimevex.xiangkucun.view.main.SplashActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.HomeFragment;
import com.mimevex.xiangkucun.view.message.ClickNotificationActivity;
import com.mimevex.xiangkucun.view.message.MessageActivity;
import com.mimevex.xiangkucun.view.shangxueyuan.QAActivity;
import com.mimevex.xiangkucun.view.shangxueyuan.ShangXueYuanActivity;
import com.mimevex.xiangkucun.view.shangxueyuan.fragment.SXYNewFragment;
import com.mimevex.xiangkucun.view.shangxueyuan.fragment.SXYOldFragment;
import com.mimevex.xiangkucun.view.shangxueyuan.fragment.SXYQAFragment;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Messages (from the home page), the business school (from the me tab) and the update prompt. */
public class MessageSchoolUpdateTest extends MeAppBase {
    @Test public void messagesListTheirFirstPageAndOpenTheProduct() {
        startApp();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.buttonMessage));
        RecyclerView messages = follow(MessageActivity.class).findViewById(R.id.recyclerView);
        waitFor("the messages", () -> texts(messages).contains("火锅双人套餐限时特惠"));
        assertTrue(texts(messages).contains("周末带娃去哪儿"));

        // The first row is the product message, and tapping it starts the product page with the
        // product id taken from the message data.
        click(messages.getChildAt(0));
        Intent product = started();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("PID_KEY", 0));
    }

    /** The product a tapped notification names, as the splash is asked to open it. */
    private static int notifiedProduct(ClickNotificationActivity tap) {
        // The tap forwards to the splash instead of opening the product itself, and the product id
        // travels as an extra. The notice below expects -1, so the activity writes that value
        // itself, and the default 0 shows only when the extra is missing.
        Intent splash = shadowOf(tap).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        return splash.getIntExtra("PID_KEY", 0);
    }

    private Intent notification(String extra) {
        // The extra carries the push as JSON; the sid in n_extras is the product id the tests
        // expect back.
        return new Intent(app, ClickNotificationActivity.class).putExtra("JMessageExtra", extra);
    }

    @Test public void notificationTapsOpenTheSplashForTheirProduct() {
        ActivityController<ClickNotificationActivity> tap = Robolectric.buildActivity(ClickNotificationActivity.class,
                notification("{\"n_title\":\"限时特惠\",\"n_extras\":{\"sid\":\"101\"}}")).create();
        assertEquals(101, notifiedProduct(tap.get()));
        // A second tap while the first is still being handled names another product.
        tap.newIntent(notification("{\"n_title\":\"周末特惠\",\"n_extras\":{\"sid\":\"102\"}}"));
        assertEquals(102, notifiedProduct(tap.get()));

        // A notice that names no product opens the splash without one.
        ClickNotificationActivity notice = Robolectric.buildActivity(ClickNotificationActivity.class,
                notification("{\"n_title\":\"系统公告\",\"n_content\":\"春节期间正常营业\"}")).create().get();
        assertEquals(-1, notifiedProduct(notice));
    }

    @Test public void schoolShowsTasksStudiesAndAnswers() {
        click(meTab().findViewById(R.id.layoutShangXueYuan));
        ShangXueYuanActivity school = follow(ShangXueYuanActivity.class);
        // The tasks fragment's root view is the RecyclerView itself.
        RecyclerView tasks = (RecyclerView) fragment(school, SXYNewFragment.class).getView();
        waitFor("the tasks", () -> texts(tasks).contains("完善微信号"));
        click(tasks.getChildAt(0));  // a banner without a link: its page comes from the server
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // DATA_PARAM carries the page's content, so the check looks for a phrase of it rather than
        // for a URL.
        assertTrue(page.getStringExtra("DATA_PARAM").contains("新人攻略"));

        // tv2 and tv3 switch the school's pages, and fragment waits for each page's fragment to be
        // attached.
        click(school.findViewById(R.id.tv2));
        View studies = fragment(school, SXYOldFragment.class).getView();
        waitFor("the studies", () -> texts(studies).contains("佣金怎么算"));

        click(school.findViewById(R.id.tv3));
        RecyclerView categories = (RecyclerView) fragment(school, SXYQAFragment.class).getView();
        waitFor("the questions", () -> texts(categories).contains("券码在哪里看？"));
        assertTrue(texts(categories).contains("提现问题"));
        // Each category row holds its own nested list, and the first question of the first
        // category is tapped.
        click(((ViewGroup) categories.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0));
        assertEquals("券码在哪里看？", text(follow(QAActivity.class), R.id.tvQuestion));
    }

    @Test public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        // Lowering the installed version name before startApp makes the start-up check find the
        // server's version newer, so the dialog appears.
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        installed.versionName = "2.22.0";
        shadowOf(app.getPackageManager()).installPackage(installed);
        startApp();

        UpdateDialog update = dialog(UpdateDialog.class);
        assertEquals("V2.23.3", text(update, R.id.tvVersion));
        // A visible cancel button means the offered update can be declined.
        assertEquals(View.VISIBLE, update.findViewById(R.id.buttonCancel).getVisibility());
        click(update.findViewById(R.id.buttonDone));
        // The button switches to the install label only once the download completes, and the bar
        // should then read 100.
        waitFor("the download", () -> "立即安装".equals(text(update, R.id.buttonDone)));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.progressBar)).getProgress());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xkc.apk").exists());
    }

    @Test public void aDownloadTheServerDoesNotHaveIsOfferedAgainNotInstalled() {
        startApp();
        // Built directly, with a download URL that the server answers with 404, as the toast below
        // shows.
        UpdateDialog update = new UpdateDialog.Builder(main,
                new UpdateModel("2.0.0", "2.23.3", "no", "yes", server + "/apk/xkc.apk", "修复已知问题")).create();
        update.show();
        // The window is attached on its first traversal, as it is before any user's tap.
        waitFor("the dialog's window", () -> update.findViewById(R.id.buttonDone).isAttachedToWindow());
        click(update.findViewById(R.id.buttonDone));
        // The button is hidden while the download runs and shows again when it ends, whether it
        // succeeded or failed.
        waitFor("the download's end", () -> update.findViewById(R.id.buttonDone).getVisibility() == View.VISIBLE);
        assertEquals("重新下载", text(update, R.id.buttonDone));
        assertEquals("下载失败（404）", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xkc.apk").exists());
    }
}
