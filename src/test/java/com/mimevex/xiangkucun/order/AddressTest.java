/*
 * Walks the address book as the take-out booking reaches it. The booking screen starts the manage
 * screen for a result. A new address is added and edited, the original one is deleted, and tapping
 * a row hands the picked address back to the booking. Each screen the app starts is brought up by
 * hand with next, and lists are checked only after waitUntil has let the server replies arrive on
 * the main looper.
 */
package com.mimevex.xiangkucun.order;

import static com.mimevex.xiangkucun.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.view.address.AddressManageActivity;
import com.mimevex.xiangkucun.view.address.EditAddressActivity;
import com.mimevex.xiangkucun.view.order.TakeoutBookActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The addresses, as the take-out booking opens them to pick one: list, add, edit, delete, pick. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Each test starts from a freshly logged-in demo user on a server of its own.
     */
    @Before public void logIn() {
        logInDemoUser();
    }

    /**
     * A save counts as done once the edit screen finishes and the success toast is the latest one.
     */
    private static void save(EditAddressActivity edit, String address) {
        ((EditText) edit.findViewById(R.id.etAddress)).setText(address);
        edit.findViewById(R.id.tvSaveAddress).performClick();
        waitUntil("the address saved", edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test public void addEditDeleteAndPickForTheBooking() {
        ActivityController<TakeoutBookActivity> booking = TakeoutBookingTest.openBooking();
        TakeoutBookActivity book = booking.get();
        waitUntil("the booking info", () -> text(book, R.id.tvNameMobile).equals("王小明  " + PHONE));
        book.findViewById(R.id.layoutAddress).performClick();
        // The request intent is kept so the manage screen's result can be delivered back to the
        // booking with it later.
        Intent request = shadowOf(book).getNextStartedActivityForResult().intent;
        ActivityController<AddressManageActivity> manage = next(AddressManageActivity.class);
        RecyclerView list = manage.get().findViewById(R.id.recyclerView);
        // The demo user starts with a single address.
        waitUntil("the address", () -> list.getChildCount() == 1);

        manage.get().findViewById(R.id.tvAddAddress).performClick();
        EditAddressActivity add = next(EditAddressActivity.class).get();
        ((EditText) add.findViewById(R.id.etName)).setText("李四");
        ((EditText) add.findViewById(R.id.etMobile)).setText("13800000009");
        ((EditText) add.findViewById(R.id.etMobileAgain)).setText("13800000009");
        ((EditText) add.findViewById(R.id.etCity)).setText("上海市静安区");
        ((Switch) add.findViewById(R.id.switchIsDefault)).setChecked(true);
        save(add, "南京西路1号");
        // The test pauses and resumes the manage screen after the edit screen closes, and expects
        // the list to show the new row afterwards.
        manage.pause().resume();
        waitUntil("two addresses", () -> list.getChildCount() == 2);
        View added = row(list, "李四");
        // The new address was saved with the default switch on, so its row shows the selected
        // mark.
        assertEquals(View.VISIBLE, added.findViewById(R.id.layoutSelected).getVisibility());

        added.findViewById(R.id.layoutEdit).performClick();
        EditAddressActivity edit = next(EditAddressActivity.class).get();
        assertEquals("13800000009", text(edit, R.id.etMobile));
        // The edit screen comes up filled with the stored values, including the default flag.
        assertTrue(((Switch) edit.findViewById(R.id.switchIsDefault)).isChecked());
        save(edit, "南京西路2号");
        manage.pause().resume();
        // The row shows city and street joined, so matching the joined text proves the new street
        // was stored.
        waitUntil("the edit", () -> shows(list, "上海市静安区南京西路2号"));

        row(list, "王小明").findViewById(R.id.layoutDelete).performClick();
        // Deleting asks first, and confirm presses the dialog's positive button.
        confirm();
        waitUntil("one address left", () -> list.getChildCount() == 1);

        // Tapping the row itself, not its edit or delete controls, picks it and finishes the
        // manage screen.
        row(list, "李四").performClick();
        assertTrue(manage.get().isFinishing());
        // Robolectric does not carry the result between screens built separately, so it is handed
        // to the booking here with the saved request intent.
        shadowOf(book).receiveResult(request, shadowOf(manage.get()).getResultCode(), shadowOf(manage.get()).getResultIntent());
        booking.pause().resume();
        // The booking shows the name and the phone separated by two spaces.
        waitUntil("the picked address", () -> text(book, R.id.tvNameMobile).equals("李四  13800000009"));
    }
}
