package com.mimevex.xiangkucun.view.all_product;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.VerifyCodeModel;
import com.mimevex.xiangkucun.bean.WXLoginModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.utils.UserHelper;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import xkcserver.XkcServer;

/** What the product and pay tests share: the app's start against the server replacement, a login, waiting, tapping. */
public final class AppFlow {
    private AppFlow() {
    }

    /** The server replacement and the network layer, as the app's start sets them up, with nobody signed in. */
    public static void start() {
        UserHelper.INSTANCE.setLogin(false);
        UserHelper.INSTANCE.setWxLoginModel(null);
        UserHelper.INSTANCE.setUserInfoModel(null);
        XkcServer.ensureStarted();
        XKCApiService.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (where replies and delayed posts land) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A call's reply, unboxed from its kotlin.Result (a Result.Failure on failure). */
    public static Object call(java.util.function.Consumer<Function1<Object, Unit>> call) {
        AtomicReference<Object> box = new AtomicReference<>();
        call.accept(r -> {
            box.set(r);
            return Unit.INSTANCE;
        });
        waitFor(() -> box.get() != null);
        try {
            return box.get().getClass().getMethod("unbox-impl").invoke(box.get());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs a seeded user in with a code from the server's phone login, as the phone-login screen does. */
    public static void login(String phone) {
        VerifyCodeModel code = (VerifyCodeModel) call(cb -> XKCApiService.INSTANCE.verifyCode(phone, null, (Function1) cb));
        WXLoginModel user = (WXLoginModel) call(cb -> XKCApiService.INSTANCE.phoneLogin(phone, code.getVCode(), null, (Function1) cb));
        UserHelper.INSTANCE.setWxLoginModel(user);
        UserHelper.INSTANCE.setLogin(true);
    }

    /** The activity an intent the app sent starts. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a product's detail the way the app does and waits until its name shows. */
    public static ProductDetailActivity openDetail(int pid) {
        ProductDetailActivity.Companion.newInstance(RuntimeEnvironment.getApplication(), pid);
        ProductDetailActivity detail = open(ProductDetailActivity.class, nextStarted());
        waitFor(() -> text(detail, R.id.tvName).length() > 0);
        return detail;
    }

    /** The next intent the app started an activity with. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view the way a user would, a moment after the last tap. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root showing this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
