package com.mimevex.xiangkucun.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.tabs.TabLayout;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.VerifyCodeModel;
import com.mimevex.xiangkucun.bean.WXLoginModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.main.fragment.order.OrderFragment;
import com.mimevex.xiangkucun.view.order.OrderActivity;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import xkcserver.XkcServer;

/** What the order tests share: a fresh server with the demo user logged in, waiting, screens and rows. */
final class OrderTestSupport {
    static final String PHONE = "13800000001";

    private OrderTestSupport() {}

    /** A server of its own for each test (its orders change), then the phone login as the login screen makes it. */
    static void logInDemoUser() {
        System.clearProperty("xkc.server");
        XkcServer.ensureStarted();
        XKCApiService.INSTANCE.init(RuntimeEnvironment.getApplication());
        VerifyCodeModel code = call(cb -> XKCApiService.INSTANCE.verifyCode(PHONE, null, cb));
        WXLoginModel login = call(cb -> XKCApiService.INSTANCE.phoneLogin(PHONE, code.getVCode(), null, cb));
        UserHelper.INSTANCE.setWxLoginModel(login);
        UserHelper.INSTANCE.setUserInfoModel(call(cb -> XKCApiService.INSTANCE.getUserInfo(null, cb)));
        UserHelper.INSTANCE.setLogin(true);
    }

    interface Call { void start(Function1<Object, Unit> callback); }

    /** Runs one of the app's server calls and returns its data (a failure fails the test). */
    @SuppressWarnings("unchecked")
    static <T> T call(Call c) {
        AtomicReference<Object> box = new AtomicReference<>();
        c.start(r -> { box.set(r); return Unit.INSTANCE; });
        waitUntil("the server's reply", () -> box.get() != null);
        try {
            Object value = box.get().getClass().getMethod("unbox-impl").invoke(box.get());
            if (value instanceof Result.Failure) throw new AssertionError(((Result.Failure) value).exception);
            return (T) value;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper (and its clock) run while the server answers, until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle(50);
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                // views or data not there yet
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        fail("timed out waiting for " + what);
    }

    /** The screen the app started last, which must be of this class, brought up. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return controller;
    }

    /** My orders (own ones), opened as the me page opens them. */
    static OrderActivity openMyOrders() {
        Activity mePage = Robolectric.buildActivity(Activity.class).setup().get();
        OrderActivity.newInstance(mePage, OrderFragment.OrderFragmentType.Self);
        return next(OrderActivity.class).get();
    }

    /** The list of a tab (0 all, 1 to verify, 2 verified, 3 refunded), after tapping the tab; the pages are the order screen's own. */
    static RecyclerView tab(FragmentActivity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle(100);
        OrderFragment orders = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof OrderFragment) orders = (OrderFragment) f;
        View page = orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).requireView();
        return page.findViewById(R.id.recyclerView);
    }

    /** The row (scrolled to) that shows this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) return holder.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Confirms the dialog on screen. */
    static void confirm() {
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
    }
}
