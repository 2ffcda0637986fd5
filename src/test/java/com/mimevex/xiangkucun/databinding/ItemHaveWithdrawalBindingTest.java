package com.mimevex.xiangkucun.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.TXApplyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A withdrawal row is inflated through the data-binding mapper and shows its bean once rebound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemHaveWithdrawalBindingTest {
    @Test
    public void rowShowsTheWithdrawal() {
        Application app = RuntimeEnvironment.getApplication();
        ItemHaveWithdrawalBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app),
                R.layout.item_have_withdrawal, new FrameLayout(app), false);

        binding.setTxApply(new TXApplyBean(12.5, "2024-05-01 10:00", false, 1, "", 7, "提现到银行卡", 0, "已到账"));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) binding.getRoot();
        ViewGroup top = (ViewGroup) root.getChildAt(0);
        ViewGroup bottom = (ViewGroup) root.getChildAt(1);
        assertEquals("提现到银行卡", ((TextView) top.getChildAt(0)).getText().toString());
        assertEquals("12.5", ((TextView) top.getChildAt(1)).getText().toString());
        assertEquals("2024-05-01 10:00", ((TextView) bottom.getChildAt(0)).getText().toString());
        assertEquals("已到账", ((TextView) bottom.getChildAt(1)).getText().toString());
    }
}
