/*
 * Puts the app into the state the me screens expect and provides the helpers every test here uses
 * to drive it. startApp starts the local server, grants storage permissions and initialises the
 * API service. It then stores the demo login in UserHelper and builds MainActivity. The helpers
 * that use main or the opened list assume startApp has already run. idle advances the main looper
 * in small steps, and waitFor repeats idle and a short real sleep until a condition holds, because
 * server replies come on other threads. Every activity built through startApp or follow is
 * recorded in opened, which started polls for the next launched intent.
 */
package com.mimevex.xiangkucun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.WXLoginModel;
import com.mimevex.xiangkucun.network.GsonUtil;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.me.MeFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import xkcserver.XkcServer;

/**
 * The app as its splash leaves it for a logged-in user: the server replacement started, the demo
 * user (phone 13800000001, union id u-demo) logged in through UserHelper, XKCApiService set up,
 * MainActivity started; the pages are then reached by the app's own clicks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class MeAppBase {
    /**
     * The login record given to UserHelper; its OpenId and UnionId are the values that the
     * web-page URLs checked in the tests carry.
     */
    static final String DEMO = "{\"Name\":\"王小明\",\"OpenId\":\"o-demo\",\"Phone\":\"13800000001\",\"RegisterStatus\":1,"
            + "\"UnionId\":\"u-demo\",\"UserID\":2,\"CityID\":1}";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected String server;
    protected MainActivity main;
    /**
     * Every activity built so far; started searches all of them, because the next start may come
     * from any open screen.
     */
    private final List<Activity> opened = new ArrayList<>();

    protected MainActivity startApp() {
        server = XkcServer.ensureStarted();
        // Granted before the app runs, so that code writing to storage, such as the update
        // download, finds the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        XKCApiService.INSTANCE.init(app);
        UserHelper.INSTANCE.setWxLoginModel(GsonUtil.getGson().fromJson(DEMO, WXLoginModel.class));
        // Cleared so that no user info from an earlier test is shown, and the screens have to load
        // it from the server.
        UserHelper.INSTANCE.setUserInfoModel(null);
        UserHelper.INSTANCE.setLogin(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        opened.add(main);
        idle();
        return main;
    }

    /** The me tab, chosen in the bottom navigation, once the user's info has come. */
    protected View meTab() {
        // Starts the app lazily, so a test may call meTab without calling startApp first.
        if (main == null) startApp();
        main.setNavigationIndex(3);
        View me = fragment(main, MeFragment.class).getView();
        // A non-empty name field is taken as the sign that the user-info reply has been applied.
        waitFor("the user's name", () -> !text(me, R.id.tv_name).isEmpty());
        return me;
    }

    static void idle() {
        // Runs main-looper tasks due within the next 10 ms of the paused clock; posts delayed
        // further than that wait for later calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void waitFor(String what, BooleanSupplier done) {
        // The condition is checked before each round, so one that already holds returns without
        // idling. Otherwise it fails after 1500 rounds of 10 ms idle plus a 10 ms real sleep,
        // which is about 15 s of each.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1500) fail("waited for " + what);
            idle();
            // An interrupt becomes an AssertionError so that the test fails instead of looping on.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static void click(View view) {
        // performClick returns false when the view has no click listener, so this assertion
        // catches clicks on views that do nothing.
        assertTrue(view.performClick());
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first, with a view's own text before its children's. For example, a row holding a
        // title and then a price yields [title, price].
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The waitFor above guarantees that a matching fragment exists, so get() on the first
        // match cannot find it empty.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The last dialog of this type shown so far, once there is one. */
    static <T extends Dialog> T dialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog; the loop needs no end test because the waitFor above
        // guarantees a match.
        for (int i = shown.size() - 1; ; i--) if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
    }

    /** The next activity one of the app's screens started, once one has. */
    Intent started() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> {
            // The assignment inside the condition keeps the found intent. Robolectric's
            // getNextStartedActivity removes the intent it returns, so each start is seen only
            // once.
            for (Activity a : opened) if ((next[0] = shadowOf(a).getNextStartedActivity()) != null) return true;
            return false;
        });
        return next[0];
    }

    /** Follows the next start, which must be of this activity. */
    <T extends Activity> T follow(Class<T> type) {
        Intent intent = started();
        // Checked before building, so a start of an unexpected activity fails here instead of
        // building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(activity);
        idle();
        return activity;
    }

    String clipboard() {
        // Reads the text of the first item of the primary clip, where the copy buttons put the
        // copied value.
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
    }
}
