/*
 * Opens each service that a row of the to-verify tab offers and checks what it shows. These are
 * the coupon codes with their QR dialog, a shipment's logistics with its number copied to the
 * clipboard, and a take-out order's delivery state with its timeline. Each path taps a row button,
 * brings up the started screen with next, and waits for the server's data before asserting.
 */
package com.mimevex.xiangkucun.order;

import static com.mimevex.xiangkucun.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.order.SelfOrderModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.view.order.CouponActivity;
import com.mimevex.xiangkucun.view.order.CouponDialog;
import com.mimevex.xiangkucun.view.order.DeliveryActivity;
import com.mimevex.xiangkucun.view.order.LogisticsActivity;
import com.mimevex.xiangkucun.view.order.ProcessDialog;
import java.time.LocalDate;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the buttons of an order row open: coupon codes, logistics, take-out delivery tracking. */
@RunWith(RobolectricTestRunner.class)
public class OrderServicesTest {
    @Before public void logIn() {
        logInDemoUser();
    }

    /** The row of this product in the tab of orders to verify. */
    private static View toVerify(String product) {
        // An item count of 4 means the 3 orders to verify plus the list's footer.
        RecyclerView list = tab(openMyOrders(), 1);
        waitUntil("the orders", () -> list.getAdapter().getItemCount() == 4);
        return row(list, product);
    }

    @Test public void couponCodesAndTheirQrDialog() {
        toVerify("蜀香火锅双人套餐").findViewById(R.id.buttonQuery).performClick();
        CouponActivity coupon = next(CouponActivity.class).get();
        RecyclerView codes = coupon.findViewById(R.id.recyclerViewCoupon);
        // The test waits until the adapter holds both codes and at least one row is laid out,
        // because the first child is clicked next.
        waitUntil("two codes", () -> codes.getAdapter().getItemCount() == 2 && codes.getChildCount() > 0);
        assertEquals("（2）", text(coupon, R.id.tvQRNumber));
        // Each code is shown as twelve digits.
        assertTrue(text(codes.getChildAt(0), R.id.tvCoupon).matches("\\d{12}"));
        codes.getChildAt(0).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof CouponDialog && qr.isShowing());
        // The QR dialog raises its window to full screen brightness.
        assertEquals(1.0f, qr.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test public void logisticsWithTheNumberCopied() {
        toVerify("鲜果优选当季水果礼盒").findViewById(R.id.buttonLogistics).performClick();
        LogisticsActivity logistics = next(LogisticsActivity.class).get();
        // The screen counts as ready once the courier name has arrived from the server.
        waitUntil("the courier", () -> text(logistics, R.id.tvSubtitle).equals("顺丰速运"));
        assertEquals("已发货", text(logistics, R.id.tvTitle));
        logistics.findViewById(R.id.buttonCopyWuLiu).performClick();
        // The copy button puts the tracking number into the clipboard as its first item.
        String copied = ((ClipboardManager) logistics.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("SF"));
        // The copied text must be the same number that the info text shows.
        assertTrue(text(logistics, R.id.tvWuLiuInfo).contains("单号：" + copied));
    }

    @Test public void deliveryTrackingWithItsTimeline() {
        // The take-out order is found by keyword and then booked for delivery through the API
        // directly, so the delivery screen has a booking to show.
        List<SelfOrderModel> takeout = call(cb -> XKCApiService.INSTANCE.orderlist(1, 1, "下午茶", null, cb));
        // This builds tomorrow's ISO date followed by the time, the same form the screen shows
        // back.
        String when = LocalDate.now().plusDays(1) + " 10:00";
        call(cb -> XKCApiService.INSTANCE.saveWMBook(takeout.get(0).getORDER_NO(), 108, when, false, 0, 3, 0, "王小明", PHONE, "", null, cb));

        toVerify("甜心烘焙下午茶外送套餐").findViewById(R.id.buttonQueryTakeOutBook).performClick();
        DeliveryActivity delivery = next(DeliveryActivity.class).get();
        waitUntil("the booking", () -> text(delivery, R.id.tvTitle).equals("已预约"));
        // The screen shows the booked time followed by the arrival label.
        assertEquals(when + " 送达", text(delivery, R.id.tvSongDa));
        delivery.findViewById(R.id.buttonProcess).performClick();
        Dialog process = ShadowDialog.getLatestDialog();
        assertTrue(process instanceof ProcessDialog);
        RecyclerView steps = process.findViewById(R.id.recyclerView);
        // A fresh booking has two steps in its timeline, with the created step first.
        waitUntil("the steps", () -> steps.getChildCount() == 2);
        assertEquals("订单创建成功", text(steps.getChildAt(0), R.id.tvName));
        assertEquals("开始派单", text(steps.getChildAt(1), R.id.tvName));
    }
}
