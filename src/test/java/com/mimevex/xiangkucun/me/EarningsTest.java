/*
 * Drives the withdrawal screens end to end against the local server that MeAppBase starts. Each
 * screen is opened through its companion newInstance on MainActivity and then picked up with
 * follow. The first test reads the balances and opens the withdrawal note dialog. It then applies
 * once, checks that the available amount moves to the applied field, applies again to see the
 * server refuse, and reads the history list. The second test picks a bank from the list dialog,
 * types a card number and saves it, while capturing every OkHttp log message so that the card
 * number can be checked for afterwards.
 */
package com.mimevex.xiangkucun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.view.withdraw.BindBackCardActivity;
import com.mimevex.xiangkucun.view.withdraw.HaveWithdrawalActivity;
import com.mimevex.xiangkucun.view.withdraw.WithdrawActivity;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The withdrawal screens, which keep their own start (nothing in the app opens them). */
public class EarningsTest extends MeAppBase {
    @Test public void withdrawShowsTheBalancesAppliesAndListsTheHistory() {
        startApp();
        WithdrawActivity.Companion.newInstance(main);
        WithdrawActivity withdraw = follow(WithdrawActivity.class);
        // The balances arrive asynchronously, so the test waits for the available field to fill
        // before reading it; an earlier read would capture an empty string and the later
        // comparison would be meaningless.
        waitFor("the balances", () -> !text(withdraw, R.id.tvKTX).isEmpty());
        String available = text(withdraw, R.id.tvKTX);
        assertNotEquals("0", available);
        assertEquals("20", text(withdraw, R.id.tvYTX));

        click(withdraw.findViewById(R.id.layoutWithdrawMsg));
        assertTrue(text(dialog(androidx.appcompat.app.AlertDialog.class), android.R.id.message).contains("8-10号"));

        click(withdraw.findViewById(R.id.buttonSubmit));
        waitFor("the application", () -> "已提交提现申请".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A successful application moves the whole available amount into the applied field. For
        // example, an available "35" read above should become applied "35" with available "0".
        waitFor("the new balances", () -> text(withdraw, R.id.tvYSQ).equals(available));
        assertEquals("0", text(withdraw, R.id.tvKTX));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));  // past the single-click delay
        click(withdraw.findViewById(R.id.buttonSubmit));  // nothing left to apply for: the server's refusal shows
        waitFor("the refusal", () -> "暂无可提现金额".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        click(withdraw.findViewById(R.id.layoutWithdrawHistory));
        RecyclerView history = follow(HaveWithdrawalActivity.class).findViewById(R.id.recyclerView);
        waitFor("the history", () -> texts(history).contains("提现申请已提交"));
        assertTrue(texts(history).contains("提现到银行卡"));
        assertTrue(texts(history).contains("审核中"));  // the new application's status
    }

    @Test public void bindsABankCardChosenFromTheList() {
        List<String> logged = new CopyOnWriteArrayList<>();
        Logger okHttp = Logger.getLogger("okhttp3.OkHttpClient");  // where OkHttp's logging writes on a JVM
        // A java.util.logging handler that keeps each record's message; the list is copy-on-write
        // because OkHttp may log from its own threads while this thread reads the list later.
        Handler capture = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        okHttp.addHandler(capture);
        startApp();
        BindBackCardActivity.Companion.newInstance(main, null);
        BindBackCardActivity bind = follow(BindBackCardActivity.class);
        // A one-element array lets the lambda passed to waitFor hand back the dialog it found,
        // since locals captured by a lambda must be effectively final.
        AlertDialog[] banks = new AlertDialog[1];
        // Each attempt clicks the bank field again; dismissing an empty dialog means the next
        // attempt opens a fresh one instead of stacking dialogs.
        waitFor("the bank list", () -> {
            click(bind.findViewById(R.id.etSelectBank));
            banks[0] = ShadowAlertDialog.getLatestAlertDialog();
            if (banks[0] != null && banks[0].getListView().getCount() > 0) return true;
            if (banks[0] != null) banks[0].dismiss();  // asked before the banks came
            return false;
        });
        ListAdapter names = banks[0].getListView().getAdapter();
        int index = 0;
        while (!"招商银行".equals(names.getItem(index))) index++;
        shadowOf(banks[0]).clickOnItem(index);
        idle();
        assertEquals("招商银行", text(bind, R.id.etSelectBank));
        // The button stays disabled while the card number is empty, so seeing it enabled after
        // setText shows that the field's text is what enables it.
        assertFalse("no card number yet", bind.findViewById(R.id.buttonDone).isEnabled());

        ((EditText) bind.findViewById(R.id.etCardNo)).setText("6222020000001111");
        // Waited for rather than asserted, in case the enabling happens on a posted callback.
        waitFor("the done button", () -> bind.findViewById(R.id.buttonDone).isEnabled());
        click(bind.findViewById(R.id.buttonDone));
        waitFor("the saved card", () -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(bind.isFinishing());
        // Removed before the final check so that this logger stops feeding the list once the flow
        // is done.
        okHttp.removeHandler(capture);
        assertTrue(logged.toString(), logged.stream().noneMatch(line -> line.contains("6222020000001111")));  // a release build logs no card
    }
}
