/*
 * Each test reaches MainActivity logged out, through the splash via Start, then checks the bottom
 * navigation. Logged out, a tap on a non-home tab starts LoginActivity for result with request
 * code 1 and leaves home selected. After Start.logIn, the same tap selects the tab and shows its
 * fragment. UserHelper is a shared singleton, so the login flag is reset before and after each
 * test.
 */
package com.mimevex.xiangkucun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.login.LoginActivity;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.HomeFragment;
import com.mimevex.xiangkucun.view.main.fragment.me.MeFragment;
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment;
import com.mimevex.xiangkucun.view.mianyuyue.MianyuyueFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import xkcserver.XkcServer;

/** Job 3, the main tabs: home without login; the other tabs ask for login when logged out and show when logged in; back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Parallel to PAGES: entry i is the tab at bottom position i + 1, since position 0 is home, so
     * the order must follow the menu.
     */
    private static final int[] TABS = {R.id.navigation_mainyuyue, R.id.navigation_order, R.id.navigation_my};
    private static final Class<?>[] PAGES = {MianyuyueFragment.class, OrderFragment.class, MeFragment.class};
    private MainActivity main;

    @Before public void start() {
        XkcServer.ensureStarted();
        // Set before toMain so MainActivity starts in the logged-out state.
        UserHelper.INSTANCE.setLogin(false);
        main = Start.toMain(Start.agreed());
    }

    @After public void close() {
        Start.closeAll();
        UserHelper.INSTANCE.setLogin(false);
    }

    private int selected() {
        // The id of the checked menu item, compared with the R.id.navigation_* ids.
        return ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId();
    }

    @Test public void homeShowsWithoutLogin() {
        assertEquals(R.id.navigation_home, selected());
        assertTrue(Start.shows(main, HomeFragment.class));
        // Null means the start opened no further screen, such as the login screen.
        assertNull(Start.started(main));
    }

    @Test public void otherTabsAskForLoginWhenLoggedOut() {
        for (int i = 0; i < TABS.length; i++) {
            Start.tap(Start.tab(main, i + 1));
            // Getting the intent removes it from the record, so each pass sees only its own tap's
            // login request.
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
            assertEquals(1, asked.requestCode);
            assertEquals(R.id.navigation_home, selected());
            assertFalse(Start.shows(main, PAGES[i]));
        }
    }

    @Test public void otherTabsShowWhenLoggedIn() {
        // Logged in after MainActivity is created, so the flag is read at each tap rather than at
        // start.
        Start.logIn();
        for (int i = 0; i < TABS.length; i++) {
            Start.tap(Start.tab(main, i + 1));
            assertEquals(TABS[i], selected());
            assertTrue(Start.shows(main, PAGES[i]));
            assertFalse(Start.shows(main, HomeFragment.class));
        }
        assertNull(Start.started(main));
    }

    @Test public void backTwiceExits() {
        // No looper time passes between the two presses, so the second one counts as the repeat
        // the toast asks for.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
