/*
 * Books the take-out order three ways through TakeoutBookActivity: delivery to the shown address,
 * a refund when the address is one no store serves, and self pick-up at a chosen store. Each test
 * opens the booking from the order's row, fills the form, submits and waits for the screen to
 * finish. It then reads the saved booking back from the server with showWMBook and compares it
 * with what was picked. openBooking is also used by the address test.
 */
package com.mimevex.xiangkucun.order;

import static com.mimevex.xiangkucun.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ShowTakeoutModel;
import com.mimevex.xiangkucun.bean.order.SelfOrderModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.view.dialog.SelectDateTimeDialog;
import com.mimevex.xiangkucun.view.order.TakeoutBookActivity;
import com.mimevex.xiangkucun.view.order.fragment.TakeoutSelfGetFragment;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking the take-out order (the afternoon-tea set): delivery, refund where no store delivers, self pick-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's height: the store list gets room under the form
public class TakeoutBookingTest {
    /**
     * This is the product name of the take-out order, used to find its row.
     */
    static final String PRODUCT = "甜心烘焙下午茶外送套餐";

    @Before public void logIn() {
        logInDemoUser();
    }

    /** The booking screen, opened from the order's row. */
    static ActivityController<TakeoutBookActivity> openBooking() {
        // The booking button sits on the order's row in the to-verify tab, which holds 3 orders
        // plus the footer.
        RecyclerView list = tab(openMyOrders(), 1);
        waitUntil("the orders", () -> list.getAdapter().getItemCount() == 4);
        row(list, PRODUCT).findViewById(R.id.buttonTakeOutBook).performClick();
        return next(TakeoutBookActivity.class);
    }

    /** In the date-time dialog: tomorrow (all its slots are open), then its first slot; returns what was picked. */
    static String pickTomorrowAtTen() {
        SelectDateTimeDialog dialog = (SelectDateTimeDialog) ShadowDialog.getLatestDialog();
        RecyclerView dates = dialog.findViewById(R.id.recyclerViewDate), times = dialog.findViewById(R.id.recyclerViewTime);
        // The dialog opens on today, whose slot list has 10 entries. A row must be laid out before
        // the dates are clicked.
        waitUntil("today's slots", () -> times.getAdapter().getItemCount() == 10 && times.getChildCount() > 0);
        // Today's model list is kept so the wait below can tell, by reference, when a new list has
        // been set.
        Object todays = dialog.getTimeAdapter().getModels();
        String day = text(dates.getChildAt(1), R.id.textView);
        // The second date is tomorrow.
        dates.getChildAt(1).performClick();
        waitUntil("tomorrow's slots", () -> dialog.getTimeAdapter().getModels() != todays && times.getChildCount() > 0);
        // The returned text assumes tomorrow's first slot is 10:00. Picking a slot closes the
        // dialog.
        times.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        return day + " 10:00";
    }

    private static ShowTakeoutModel booking() {
        // The order is found by keyword, and its order number fetches the booking stored for it.
        List<SelfOrderModel> order = call(cb -> XKCApiService.INSTANCE.orderlist(0, 1, "下午茶", null, cb));
        return call(cb -> XKCApiService.INSTANCE.showWMBook(order.get(0).getORDER_NO(), null, cb));
    }

    @Test public void bookDelivery() {
        TakeoutBookActivity book = openBooking().get();
        waitUntil("the address", () -> text(book, R.id.tvNameMobile).equals("王小明  " + PHONE));
        // With the demo address in range, the submit button offers to book.
        assertEquals("立即预约", text(book, R.id.tvSubmit));
        book.findViewById(R.id.tvDateTime).performClick();
        String when = pickTomorrowAtTen();
        // The form shows the picked date and time back in the same text.
        assertEquals(when, text(book, R.id.tvDateTime));
        ((EditText) book.findViewById(R.id.etRemark)).setText("少放糖");
        book.findViewById(R.id.layoutSubmit).performClick();
        waitUntil("the booking", book::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        ShowTakeoutModel booked = booking();
        // The stored delivery mode is the merchant-delivery one.
        assertEquals("商家配送", booked.getPs());
        assertEquals(when, booked.getPtime());
        assertEquals("少放糖", booked.getBookremark());
    }

    @Test public void refundWhereNoStoreDelivers() {
        // An address in another city is saved first, and the booking then finds no store that
        // delivers to it.
        call(cb -> XKCApiService.INSTANCE.saveadd(0, "王小明", PHONE, PHONE, "杭州市西湖区", "文三路1号", true, null, cb));
        TakeoutBookActivity book = openBooking().get();
        // With no store in range, the submit button turns into a refund request.
        waitUntil("the refund offer", () -> text(book, R.id.tvSubmit).equals("申请退款"));
        book.findViewById(R.id.layoutSubmit).performClick();
        waitUntil("the refund", book::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // After the refund, the order is listed under type 8, the refunded orders.
        List<SelfOrderModel> refunded = call(cb -> XKCApiService.INSTANCE.orderlist(8, 1, "下午茶", null, cb));
        assertEquals(1, refunded.size());
    }

    @Test public void selfPickUpRefusesAMissingPhone() {
        TakeoutBookActivity book = openBooking().get();
        waitUntil("the booking info", () -> text(book, R.id.tvSubmit).equals("立即预约"));
        // Switching to self pick-up brings up a fragment of its own, which is found below by its
        // type.
        book.findViewById(R.id.tvSelfGet).performClick();
        idle(500);
        View form = null;
        for (Fragment f : book.getSupportFragmentManager().getFragments())
            if (f instanceof TakeoutSelfGetFragment) form = f.requireView();
        RecyclerView stores = form.findViewById(R.id.recyclerView);
        // The phone-sized screen set by the Config qualifiers leaves room for both store rows to
        // be laid out.
        waitUntil("the stores", () -> stores.getChildCount() == 2);
        // The second store's name is kept to compare with the stored booking.
        String store = text(stores.getChildAt(1), R.id.tvName);
        stores.getChildAt(1).performClick();
        form.findViewById(R.id.tvDateTime).performClick();
        String when = pickTomorrowAtTen();
        ((EditText) form.findViewById(R.id.etName)).setText("王小明");

        form.findViewById(R.id.layoutSubmit).performClick();
        // With the phone left empty, the form refuses to submit, shows the warning toast and stays
        // open.
        assertEquals("请填写手机", ShadowToast.getTextOfLatestToast());
        assertFalse(book.isFinishing());

        ((EditText) form.findViewById(R.id.etMobile)).setText(PHONE);
        // The main looper runs for 600 ms before the second submit.
        idle(600);
        form.findViewById(R.id.layoutSubmit).performClick();
        waitUntil("the booking", book::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        ShowTakeoutModel booked = booking();
        assertEquals("到店自取", booked.getPs());
        // The stored booking names the picked store, under the self pick-up mode checked above.
        assertEquals(store, booked.getStorename());
        assertEquals(when, booked.getPtime());
    }
}
