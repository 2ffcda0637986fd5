package com.mimevex.xiangkucun.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.VerifyCodeModel;
import com.mimevex.xiangkucun.bean.WXLoginModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.SplashActivity;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app from its launcher as a user would: what it starts is opened from the intents it sends. */
final class Start {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The activity the manifest names as launcher, SplashActivity, started as the launcher does. */
    static <T extends Activity> T launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    /** The launcher on a first run, its terms agreed to. */
    static SplashActivity agreed() {
        SplashActivity splash = launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonAgree));
        return splash;
    }

    /** From the splash on to MainActivity: a tap on the countdown once the ad shows. */
    static MainActivity toMain(SplashActivity splash) {
        View countDown = splash.findViewById(R.id.layoutCountDown);
        assertTrue(until(countDown::isShown, 10000));
        tap(countDown);
        return open(started(splash));
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that one started last (taken off the record), or null. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Lets the clocks run, the main looper's in steps of 100 ms, real time 20 ms a step (network, timers), until done or realMs passed. */
    static boolean until(BooleanSupplier done, long realMs) {
        long end = System.currentTimeMillis() + realMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        return true;
    }

    /** A tap on a view the user sees. */
    static void tap(View v) {
        assertTrue(v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view of a bottom tab (the items carry no ids). */
    static View tab(MainActivity main, int index) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        return ((ViewGroup) navigation.getChildAt(0)).getChildAt(index);
    }

    /** Whether a fragment of that type is on screen. */
    static boolean shows(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isVisible()) return true;
        return false;
    }

    /** Ends the activities opened, so their timers stop. */
    static void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** A server address where nothing answers. */
    static String nowhere() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return "http://127.0.0.1:" + s.getLocalPort(); }
    }

    /** Logs the server's demo user in by phone and code, as the login screen does. */
    static void logIn() {
        String code = ((VerifyCodeModel) await(cb -> XKCApiService.INSTANCE.verifyCode("13800000001", null, cb))).getVCode();
        UserHelper.INSTANCE.setWxLoginModel((WXLoginModel) await(cb -> XKCApiService.INSTANCE.phoneLogin("13800000001", code, null, cb)));
        UserHelper.INSTANCE.setLogin(true);
    }

    /** The data of a call's kotlin.Result, waited for on the main looper. */
    private static Object await(Consumer<Function1<Object, Unit>> call) {
        AtomicReference<Object> box = new AtomicReference<>();
        call.accept(r -> { box.set(r); return Unit.INSTANCE; });
        assertTrue(until(() -> box.get() != null, 10000));
        try {
            Object value = box.get().getClass().getMethod("unbox-impl").invoke(box.get());
            if (value instanceof Result.Failure) throw new IllegalStateException(((Result.Failure) value).exception);
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
