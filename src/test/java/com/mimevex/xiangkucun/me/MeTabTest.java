/*
 * Checks the me tab and the settings screen against the data the local server returns for the demo
 * user. Entries that open web pages are checked through url, which takes the next started intent,
 * waiting through started, and reads its URL_PARAM extra. The tests cover the user card and
 * copying the invite code. They also cover pull-to-refresh, the banner and customer service. The
 * settings test goes through clearing the cache and logging out, and ends with a relaunched
 * MainActivity that asks for login.
 */
package com.mimevex.xiangkucun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.utils.URLUtil;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.dialog.KefuDialog;
import com.mimevex.xiangkucun.view.login.LoginActivity;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.setting.SettingActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab: the user's card, its web pages, customer service and the settings. */
public class MeTabTest extends MeAppBase {
    private String url() {
        // Each call consumes one started intent, so calls must match the clicks one for one and in
        // order.
        return started().getStringExtra("URL_PARAM");
    }

    @Test public void showsTheUserCopiesTheCodeRefreshesAndOpensItsBanner() throws Exception {
        View me = meTab();
        assertEquals("王小明", text(me, R.id.tv_name));
        assertEquals("Lv3", text(me, R.id.tv_upLevel));
        assertEquals(2, me.findViewById(R.id.iv_level).getBackground().getLevel());
        assertEquals("a1b2c3d", text(me, R.id.tv_inviteCode));
        assertEquals("54", text(me, R.id.tv_accumulateEarnings));

        click(me.findViewById(R.id.buttonCopy));
        assertEquals("a1b2c3d", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // A pull asks the server again and stops the spinner.
        SwipeRefreshLayout swipe = me.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is private, so reflection reaches it to run the refresh that a pull
        // would trigger without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((TextView) me.findViewById(R.id.tv_name)).setText("");
        // The spinner is switched on by hand, because calling onRefresh directly does not show it,
        // and the wait below needs it to turn off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the refresh", () -> !swipe.isRefreshing());
        assertEquals("王小明", text(me, R.id.tv_name));

        // The first banner of the me page links to the business page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) me.findViewById(R.id.banner)).getChildAt(0);
        waitFor("the banner", () -> pages.getChildCount() > 0);
        click(pages.getChildAt(0));
        // The link carries the demo OpenId in both user fields and its UnionId, all taken from the
        // login set in startApp.
        assertEquals(server + "/wechat/app/business.aspx?fromusername1=o-demo&tousername1=o-demo&unionid1=u-demo&source=1", url());
    }

    @Test public void opensTheFaqBenefitCooperationAndEarningsPages() {
        View me = meTab();
        click(me.findViewById(R.id.layoutQuestion));
        assertEquals(server + "/wechat/app/faq.aspx", url());
        click(me.findViewById(R.id.layoutMemberEquity));
        assertEquals(server + "/wechat/app/vip.aspx", url());
        click(me.findViewById(R.id.layoutCollaborate));
        assertEquals(server + "/wechat/app/business.aspx", url());
        click(me.findViewById(R.id.layoutMyEarnings));
        // This start is read whole instead of through url, because its title extra is checked as
        // well.
        Intent earnings = started();
        assertEquals(server + "/wechat/ldx/tixian.aspx?source=app&fromusername=o-demo&tousername=o-demo&unionid=u-demo", earnings.getStringExtra("URL_PARAM"));
        assertEquals("我的收益", earnings.getStringExtra("TITLE_PARAM"));
    }

    @Test public void customerServiceShowsItsWeChatNumberToCopy() {
        click(meTab().findViewById(R.id.layoutKefu));
        KefuDialog kefu = dialog(KefuDialog.class);
        assertEquals("点击复制：xkc_kefu01", text(kefu, R.id.buttonCopyKefu));
        click(kefu.findViewById(R.id.buttonCopyKefu));
        assertEquals("xkc_kefu01", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying also closes the dialog.
        assertFalse(kefu.isShowing());
    }

    @Test public void settingsShowThePagesClearTheCacheAndLogOut() {
        click(meTab().findViewById(R.id.buttonSetting));
        SettingActivity settings = follow(SettingActivity.class);
        assertEquals("V2.23.3", text(settings, R.id.tvVersion));
        click(settings.findViewById(R.id.layoutTerm));
        assertEquals(URLUtil.INSTANCE.getTermURL(), url());
        click(settings.findViewById(R.id.layoutTerm1));
        assertEquals(URLUtil.INSTANCE.getPrivaUrl(), url());
        click(settings.findViewById(R.id.layoutClearCache));
        // Clearing finishes asynchronously, and the toast appears only after it does, so the test
        // waits for the toast.
        waitFor("the cache cleared", () -> "清理成功".equals(ShadowToast.getTextOfLatestToast()));

        click(settings.findViewById(R.id.layoutLogout));
        // Confirms the logout dialog's positive button.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(UserHelper.INSTANCE.isLogin());
        assertEquals(2, shadowOf(settings).getResultCode());

        // MainActivity starts again, and its me tab now asks to log in.
        shadowOf(main).receiveResult(settings.getIntent(), 2, null);
        MainActivity again = follow(MainActivity.class);
        again.setNavigationIndex(3);
        // With the login cleared, choosing the me tab launches LoginActivity instead of showing
        // the tab.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
