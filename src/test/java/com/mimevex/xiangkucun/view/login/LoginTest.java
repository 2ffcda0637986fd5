/*
 * Exercises LoginActivity's fragment pages and WXEntryActivity against XkcServer, starting each
 * test logged out with a freshly set up LoginActivity. Tests move between pages with tap and
 * tapToPush, read the top BaseFragment with top, and poll asynchronous results with waitFor, which
 * runs the main looper between sleeps. Some steps call XKCApiService directly, store the Kotlin
 * callback's result in an AtomicReference and unwrap the kotlin.Result through value. Login state
 * is read back from the UserHelper singleton. The setup clears it, and the restart test reloads it
 * from what was saved.
 */
package com.mimevex.xiangkucun.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.VerifyCodeModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.base.BaseFragment;
import com.mimevex.xiangkucun.view.base.WebViewActivity;
import com.mimevex.xiangkucun.view.login.fragment.InputInviterFragment;
import com.mimevex.xiangkucun.view.login.fragment.PhoneLoginFragment;
import com.mimevex.xiangkucun.view.login.fragment.RegisterFragment;
import com.mimevex.xiangkucun.view.login.fragment.SureInviterFragment;
import com.mimevex.xiangkucun.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlin.Result;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import xkcserver.XkcServer;

/** Login and registration (LoginActivity and its pages, WXEntryActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Rebuilt in start for every test; top, find, tap and weChatAnswers all work on this activity.
     */
    private ActivityController<LoginActivity> login;

    @Before public void start() {
        // ensureStarted also returns the server's base address, which the terms test uses.
        XkcServer.ensureStarted();
        XKCApiService.INSTANCE.init(RuntimeEnvironment.getApplication());  // as SplashActivity does
        // UserHelper is a process-wide singleton, so clearing it here keeps one test's login from
        // carrying into the next.
        UserHelper.INSTANCE.setLogin(false);
        UserHelper.INSTANCE.setWxLoginModel(null);
        UserHelper.INSTANCE.setUserInfoModel(null);
        // Opened as MainActivity.checkLogin opens it for a user not logged in.
        login = Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 seconds in all), running queued main-thread
     * tasks each round so that callbacks from network replies get delivered; the final assert
     * fails the test if done never holds.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private Fragment top() {
        List<Fragment> pages = login.get().getSupportFragmentManager().getFragments();
        pages.removeIf(f -> !(f instanceof BaseFragment));  // Glide keeps a fragment of its own there
        // The last BaseFragment in the manager's list is taken as the page on top; an empty list
        // would throw here.
        return pages.get(pages.size() - 1);
    }

    private <T extends View> T find(int id) {
        // requireView throws if the top page has no view yet.
        return top().requireView().findViewById(id);
    }

    /** Taps a view once the page's single-click guard lets a tap through again. */
    private void tap(int id) {
        // Advancing Robolectric's system clock by a second means the guard sees a second passed
        // since any earlier tap, with no real waiting.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        find(id).performClick();
    }

    /** The next page is pushed only a second after the last one (BaseFragmentActivity.push). */
    private void tapToPush(int id, Class<? extends Fragment> page) throws InterruptedException {
        // A real 1.1-second sleep, just over the second named above, separates this push from the
        // last one; the clock advance in tap comes on top of it.
        Thread.sleep(1100);
        tap(id);
        // Waits until the expected page class is on top; a push that is dropped makes this wait
        // fail.
        waitFor(() -> page.isInstance(top()));
    }

    /** WeChat hands the auth response to WXEntryActivity, which passes its code on to LoginActivity. */
    private void weChatAnswers(String code) {
        // Only create runs, and onResp is then called by hand with a built response instead of
        // arriving through an intent.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "xiangkucun";
        entry.onResp(resp);
        // The entry finishes itself after handing the code on.
        assertTrue(entry.isFinishing());
        // The intent the entry started reaches the running LoginActivity through newIntent.
        login.newIntent(shadowOf(entry).getNextStartedActivity());
    }

    /** The value a call delivered to its callback (a kotlin.Result, boxed). */
    private static Object value(AtomicReference<Object> delivered) throws ReflectiveOperationException {
        // kotlin.Result is an inline class, so the callback receives it boxed; its unbox-impl
        // method returns the inner value, which is either the success value or a Result.Failure.
        return delivered.get().getClass().getMethod("unbox-impl").invoke(delivered.get());
    }

    private static String newPhone() {
        // 137 followed by eight zero-padded random digits gives an 11-digit number; for example,
        // nextInt returning 42 yields 13700000042, so repeated runs seldom hit a phone already
        // registered.
        return String.format("137%08d", new Random().nextInt(100_000_000));
    }

    /**
     * With an empty phone, the code request is refused on the page and the button keeps its
     * original label, so no countdown has started.
     */
    @Test public void phoneLoginRefusesAnEmptyPhone() throws Exception {
        tapToPush(R.id.layoutPhoneLogin, PhoneLoginFragment.class);
        tap(R.id.buttonGetValiCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(login.get().getString(R.string.me_get_code), ((Button) find(R.id.buttonGetValiCode)).getText().toString());
    }

    @Test public void phoneLoginWithCode() throws Exception {
        tapToPush(R.id.layoutPhoneLogin, PhoneLoginFragment.class);
        PhoneLoginFragment page = (PhoneLoginFragment) top();
        Button getCode = find(R.id.buttonGetValiCode);
        ((EditText) find(R.id.etMobile)).setText("13800000001");
        tap(R.id.buttonGetValiCode);
        // The button is disabled as soon as the code is requested.
        assertFalse(getCode.isEnabled());
        // Shows the countdown has started.
        waitFor(() -> getCode.getText().toString().equals("59s"));  // counting down

        ((EditText) find(R.id.etValiCode)).setText(page.getValiCode().equals("000000") ? "111111" : "000000");
        // The code typed above is chosen to differ from the one sent (111111 if the real code is
        // 000000, else 000000), so the server has to refuse it.
        tap(R.id.buttonLogin);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));  // the server's refusal
        // A wrong code leaves the user logged out.
        assertFalse(UserHelper.INSTANCE.isLogin());

        ((EditText) find(R.id.etValiCode)).setText(page.getValiCode());
        // getValiCode exposes the code the server sent to the page; logging in with it finishes
        // LoginActivity.
        tap(R.id.buttonLogin);
        waitFor(() -> login.get().isFinishing());
        assertTrue(UserHelper.INSTANCE.isLogin());
        // User info is set asynchronously after login, so it is polled apart from isLogin.
        waitFor(() -> UserHelper.INSTANCE.getUserInfoModel() != null);
        assertEquals("王小明", UserHelper.INSTANCE.getUserInfoModel().getName());
    }

    /**
     * The terms box is tapped before the WeChat button, which here only toasts; the auth reply is
     * then delivered through weChatAnswers.
     */
    @Test public void weChatLoginRegisteredOrNot() throws Exception {
        tap(R.id.layoutTerm);
        tap(R.id.layoutWXLogin);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());  // the served SDK finds no WeChat app
        // A fresh random code each run makes this WeChat login one the server does not know, so it
        // falls through to the inviter pages.
        String code = "code-" + UUID.randomUUID();
        weChatAnswers(code);
        waitFor(() -> top() instanceof InputInviterFragment);  // not registered: the inviter steps
        assertFalse(UserHelper.INSTANCE.isLogin());

        // That WeChat user registers (a phone with its code, an inviter) ...
        String phone = newPhone();
        AtomicReference<Object> sent = new AtomicReference<>(), registered = new AtomicReference<>();
        // verifyCode is called directly; its callback stores the boxed Result so the test can wait
        // for it.
        XKCApiService.INSTANCE.verifyCode(phone, null, r -> { sent.set(r); return Unit.INSTANCE; });
        waitFor(() -> sent.get() != null);
        // register takes no inviter argument, so the inviter code is set on the WeChat login model
        // first.
        UserHelper.INSTANCE.getWxLoginModel().setSharerYQM("a1b2c3d");
        String vCode = ((VerifyCodeModel) value(sent)).getVCode();
        // Uses the same code-differing choice as phoneLoginWithCode, so this first register must
        // be refused.
        XKCApiService.INSTANCE.register("微信新人", phone, vCode.equals("000000") ? "111111" : "000000", 1, "上海", null, r -> { registered.set(r); return Unit.INSTANCE; });
        waitFor(() -> registered.get() != null);
        assertEquals("验证码错误", ((Result.Failure) value(registered)).exception.getMessage());  // the server checks the code
        // Cleared so that the next wait sees only the second register's reply.
        registered.set(null);
        XKCApiService.INSTANCE.register("微信新人", phone, vCode, 1, "上海", null, r -> { registered.set(r); return Unit.INSTANCE; });
        waitFor(() -> registered.get() != null);

        // ... and the next WeChat login takes it back to the app, logged in.
        weChatAnswers(code);
        waitFor(() -> login.get().isFinishing());
        assertTrue(UserHelper.INSTANCE.isLogin());
        // The WeChat model now carries the phone just registered, so the same auth code leads to
        // that account.
        assertEquals(phone, UserHelper.INSTANCE.getWxLoginModel().getPhone());
    }

    /**
     * Walks the inviter pages: sure is enabled only after a code is typed, confirming shows the
     * inviter's name, cancel goes back, and skip confirms the default inviter before the register
     * page.
     */
    @Test public void inviterEnterSeeConfirmCancelSkip() throws Exception {
        weChatAnswers("code-" + UUID.randomUUID());
        waitFor(() -> top() instanceof InputInviterFragment);
        // Disabled while the invite code field is empty.
        assertFalse(find(R.id.buttonSure).isEnabled());
        ((EditText) find(R.id.etInviteCode)).setText("a1b2c3d");
        assertTrue(find(R.id.buttonSure).isEnabled());

        tapToPush(R.id.buttonSure, SureInviterFragment.class);
        assertEquals("王小明", ((TextView) find(R.id.tvInviterName)).getText().toString());
        tap(R.id.buttonCancel);
        waitFor(() -> top() instanceof InputInviterFragment);

        tapToPush(R.id.buttonJump, SureInviterFragment.class);  // skip: the default inviter
        assertEquals("享库生活", ((TextView) find(R.id.tvInviterName)).getText().toString());
        tapToPush(R.id.buttonSure, RegisterFragment.class);
        // Confirming the default inviter stores its code on the WeChat model and fills it into the
        // register page.
        assertEquals("2a8cd13", UserHelper.INSTANCE.getWxLoginModel().getSharerYQM());
        assertEquals("2a8cd13", ((EditText) find(R.id.etInviteCode)).getText().toString());

        login.recreate();  // a rotation: the pages kept, the confirm-inviter page among them, are made again
        // Runs the work posted by the recreation, so a crash or a finish would show before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(login.get().isFinishing());
    }

    @Test public void registerLogsInAndKeepsItAfterRestart() throws Exception {
        weChatAnswers("code-" + UUID.randomUUID());
        waitFor(() -> top() instanceof InputInviterFragment);
        ((EditText) find(R.id.etInviteCode)).setText("a1b2c3d");
        tapToPush(R.id.buttonSure, SureInviterFragment.class);
        tapToPush(R.id.buttonSure, RegisterFragment.class);
        RegisterFragment page = (RegisterFragment) top();

        String phone = newPhone();
        ((EditText) find(R.id.etName)).setText("赵六");
        ((EditText) find(R.id.etMobile)).setText(phone);
        tap(R.id.buttonGetValiCode);
        // The page's code stays empty until the server's reply has filled it.
        waitFor(() -> !page.getValiCode().isEmpty());
        ((EditText) find(R.id.etValiCode)).setText(page.getValiCode());

        waitFor(() -> ((EditText) find(R.id.etCity)).getText().length() > 0);  // the city list has come
        tap(R.id.etCity);
        // Tapping the city field opens a MaterialDialog list of cities.
        MaterialDialog cities = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = DialogListExtKt.getRecyclerView(cities);
        // The dialog list is not attached to a sized window under Robolectric, so it is measured
        // and laid out by hand (1080 wide, at most 1920 high) so that view holders exist to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Position 1 is the second city, which the checks expect to be 杭州, with city id 2 after
        // the restart.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("杭州", ((EditText) find(R.id.etCity)).getText().toString());

        tap(R.id.buttonRegister);
        waitFor(() -> login.get().isFinishing());
        assertTrue(UserHelper.INSTANCE.isLogin());
        waitFor(() -> UserHelper.INSTANCE.getUserInfoModel() != null);

        // A restart: the process forgets the user, then the app loads what it kept.
        UserHelper.INSTANCE.setLogin(false);
        // Only memory is cleared; whatever UserHelper saved at login stays for load to read.
        UserHelper.INSTANCE.setWxLoginModel(null);
        UserHelper.INSTANCE.setUserInfoModel(null);
        // A plain Activity is enough as the argument load takes.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        UserHelper.INSTANCE.load(next);
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(phone, UserHelper.INSTANCE.getWxLoginModel().getPhone());
        // City id 2 is the city picked from the list.
        assertEquals(2, UserHelper.INSTANCE.getWxLoginModel().getCityID());
        assertEquals("赵六", UserHelper.INSTANCE.getUserInfoModel().getName());
    }

    @Test public void registerAsksForTheCodeSentInIt() throws Exception {
        // A new phone logs in with its code, then goes through the inviter pages to register.
        tapToPush(R.id.layoutPhoneLogin, PhoneLoginFragment.class);
        PhoneLoginFragment phoneLogin = (PhoneLoginFragment) top();
        String phone = newPhone();
        ((EditText) find(R.id.etMobile)).setText(phone);
        tap(R.id.buttonGetValiCode);
        waitFor(() -> !phoneLogin.getValiCode().isEmpty());
        ((EditText) find(R.id.etValiCode)).setText(phoneLogin.getValiCode());
        // An unregistered phone that logs in with a valid code is sent to the inviter pages
        // instead of finishing.
        tapToPush(R.id.buttonLogin, InputInviterFragment.class);
        ((EditText) find(R.id.etInviteCode)).setText("a1b2c3d");
        tapToPush(R.id.buttonSure, SureInviterFragment.class);
        tapToPush(R.id.buttonSure, RegisterFragment.class);
        // The register page is prefilled with the phone from the login page.
        assertEquals(phone, ((EditText) find(R.id.etMobile)).getText().toString());
        ((EditText) find(R.id.etName)).setText("钱七");

        // Refused on the page itself, before any call: no code asked for on this page, none typed ...
        ShadowToast.reset();
        // ShadowToast.reset just before makes sure the toast checked is new, not one left from an
        // earlier step.
        tap(R.id.buttonRegister);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // ... or a code that was never sent.
        ShadowToast.reset();
        ((EditText) find(R.id.etValiCode)).setText("777888");
        tap(R.id.buttonRegister);
        // The page refuses with the same message, comparing what is typed with a code it requested
        // itself, and it has requested none.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Runs queued work, so a login or finish set off by the taps would show in the checks
        // below.
        ShadowLooper.idleMainLooper();
        assertFalse(login.get().isFinishing());
        assertFalse(UserHelper.INSTANCE.isLogin());
    }

    /**
     * The terms link starts WebViewActivity; building it from that intent shows its WebView loads
     * the server base address plus /wechat/app/xy.aspx.
     */
    @Test public void termsLinkOpensTheWebPage() throws Exception {
        tap(R.id.tvTerm1);
        Intent opened = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(XkcServer.ensureStarted() + "/wechat/app/xy.aspx", shadowOf(web).getLastLoadedUrl());
    }
}
