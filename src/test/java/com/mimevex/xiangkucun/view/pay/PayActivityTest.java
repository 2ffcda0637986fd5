/*
 * Drives PayActivity as reached from a product page's buy button. It uses AppFlow for login,
 * opening and polling, and calls XKCApiService directly to read server state. One test holds the
 * form's first network load on a TestScheduler to check that an address returned from
 * AddressManageActivity is applied when that load runs. The other fills the form field by field,
 * checks each refusal, and submits an order that it reads back, unpaid, through orderlist.
 */
package com.mimevex.xiangkucun.view.pay;

import static com.mimevex.xiangkucun.view.all_product.AppFlow.call;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.login;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.nextStarted;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.open;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.openDetail;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.tap;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.text;
import static com.mimevex.xiangkucun.view.all_product.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.datetime.utils.ViewExtKt;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.AvailableDateModel;
import com.mimevex.xiangkucun.bean.AvailableMonthModel;
import com.mimevex.xiangkucun.bean.AvailableTripDateModel;
import com.mimevex.xiangkucun.bean.UserAddressModel;
import com.mimevex.xiangkucun.bean.order.SelfOrderModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.view.address.AddressManageActivity;
import com.mimevex.xiangkucun.view.all_product.AppFlow;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import kotlin.jvm.functions.Function1;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order form, reached from a product page's buy button, against the server replacement and the unpaid pay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Same shared setup as ProductDetailActivityTest.
     */
    @Before public void start() {
        AppFlow.start();
    }

    /** The first trip date the server offers for a product. */
    private static String firstTripDate(int pid) {
        // getDatePicker is called synchronously through AppFlow.call; days are scanned month by
        // month and the first one with state 0 is returned as its yyyy-MM-dd date string.
        AvailableTripDateModel dates = (AvailableTripDateModel) call(cb -> XKCApiService.INSTANCE.getDatePicker(pid, null, (Function1) cb));
        for (AvailableMonthModel month : dates.getMonthPickers()) {
            for (AvailableDateModel day : month.getDateList()) {
                if (day.getState() == 0) return day.getDate();
            }
        }
        throw new AssertionError("no trip date");
    }

    private static void type(PayActivity pay, int id, String text) {
        ((EditText) pay.findViewById(id)).setText(text);
    }

    @Test public void anAddressPickedBeforeTheFormHasLoadedLoadsItWithThatAddress() {
        login("13800000001");
        // Product 110's form has a logistics address row.
        tap(openDetail(110).findViewById(R.id.layoutBuy));
        Intent payIntent = nextStarted();
        List<?> addresses = (List<?>) call(cb -> XKCApiService.INSTANCE.getaddlist(null, (Function1) cb));
        // The first saved address of this user is the one handed back from the address page.
        int aid = ((UserAddressModel) addresses.get(0)).getID();

        TestScheduler network = new TestScheduler();  // holds the form's first load until the address is picked
        // Every io scheduler now resolves to the TestScheduler, so the form's requests queue until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        PayActivity pay;
        try {
            pay = open(PayActivity.class, payIntent);
            pay.findViewById(R.id.layoutLogisticsAddress).performClick();
            Intent request = shadowOf(pay).getNextStartedActivityForResult().intent;
            assertEquals(AddressManageActivity.class.getName(), request.getComponent().getClassName());
            // Delivers result code 102 with the picked address id, while the first load is still
            // held.
            shadowOf(pay).receiveResult(request, 102, new Intent().putExtra("ADDRESS_ID_PARAM", aid));
        } finally {
            // Reset in finally so that a failing step does not leave later tests on the held
            // scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Only now do the held requests run, after the address has come back.
        network.triggerActions();
        // The receiver line shows the picked address's name and phone, joined by two spaces.
        waitFor(() -> text(pay, R.id.tvNameMobile).equals("王小明  13800000001"));
        assertEquals("鲜果优选当季水果礼盒", text(pay, R.id.tvName));
    }

    @Test public void refusesMissingFieldsThenOrdersUnpaid() throws Exception {
        login("13800000001");
        tap(openDetail(106).findViewById(R.id.layoutBuy));
        PayActivity pay = open(PayActivity.class, nextStarted());
        waitFor(() -> text(pay, R.id.tvName).equals("童趣乐园亲子畅玩票"));
        // One more ticket gives a count of 2, and the total of 138 is twice a unit price of 69.
        tap(pay.findViewById(R.id.buttonAdd));
        assertEquals("2", text(pay, R.id.tvNumber));
        assertEquals("¥138", text(pay, R.id.tvPayNum));

        type(pay, R.id.etName, "王小明");
        type(pay, R.id.etMobile, "13800000001");
        // Emptied so that the ID card check is the one that refuses.
        type(pay, R.id.etIDCard, "");
        tap(pay.findViewById(R.id.buttonSubmit));
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());

        type(pay, R.id.etIDCard, "310101201501011234");
        tap(pay.findViewById(R.id.buttonSubmit));
        // With no trip date, submit is refused and a MaterialDialog date picker opens, which the
        // next lines drive.
        assertEquals("请选择出行日期", ShadowToast.getTextOfLatestToast());
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        String day = firstTripDate(106);
        Calendar date = Calendar.getInstance();
        date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        // The picker is set to the first day the server offers; confirming with the positive
        // button writes it back as the same yyyy-MM-dd text.
        ViewExtKt.getDatePicker(picker).setDate(date, true);
        tap(DialogActionExtKt.getActionButton(picker, WhichButton.POSITIVE));
        assertEquals(day, text(pay, R.id.etTripDate));

        // With Alipay chosen, submit creates the order but ends with the unpaid toast, and no
        // activity is started.
        tap(pay.findViewById(R.id.layoutAliPay));
        tap(pay.findViewById(R.id.buttonSubmit));
        waitFor(() -> "未支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(nextStarted());
        // The first order returned for this search text has ORDER_STATUS 0 and the two tickets
        // that were submitted.
        List<?> orders = (List<?>) call(cb -> XKCApiService.INSTANCE.orderlist(0, 1, "童趣乐园", null, (Function1) cb));
        SelfOrderModel order = (SelfOrderModel) orders.get(0);
        assertEquals(0, order.getORDER_STATUS());
        assertEquals(2, order.getNum());
    }
}
