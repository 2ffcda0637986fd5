/*
 * Fills UserHelper's login with models parsed from JSON, saves it through an activity, then clears
 * the fields in memory as a restart would. It loads them back twice: once from the saved files,
 * and once after deleting the two model files from the files dir. The same three values must come
 * back both times.
 */
package com.mimevex.xiangkucun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.mimevex.xiangkucun.bean.UserInfoModel;
import com.mimevex.xiangkucun.bean.WXLoginModel;
import com.mimevex.xiangkucun.network.GsonUtil;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login kept by UserHelper.save comes back with UserHelper.load after a restart. */
@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {
    /**
     * Clears only the in-memory singleton; the files and preferences written by save stay.
     */
    private static void restart() {
        UserHelper.INSTANCE.setLogin(false);
        UserHelper.INSTANCE.setWxLoginModel(null);
        UserHelper.INSTANCE.setUserInfoModel(null);
    }

    private static void assertLoggedIn() {
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals("union-1", UserHelper.INSTANCE.getWxLoginModel().getUnionId());
        assertEquals("小明", UserHelper.INSTANCE.getUserInfoModel().getNickname());
    }

    @Test public void loginSurvivesRestart() {
        // A bare Activity serves as the Context that save and load write and read through.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserHelper.INSTANCE.setWxLoginModel(GsonUtil.getGson().fromJson(
                "{\"UnionId\":\"union-1\",\"OpenId\":\"open-1\",\"Phone\":\"13800000000\",\"UserID\":7}", WXLoginModel.class));
        UserHelper.INSTANCE.setUserInfoModel(GsonUtil.getGson().fromJson(
                "{\"ID\":7,\"Nickname\":\"小明\",\"UnionID\":\"union-1\",\"Phone\":\"13800000000\"}", UserInfoModel.class));
        UserHelper.INSTANCE.setLogin(true);
        UserHelper.INSTANCE.save(activity);

        restart();
        // Confirms the reset took effect, so the checks after load prove a real reload.
        assertFalse(UserHelper.INSTANCE.isLogin());
        UserHelper.INSTANCE.load(activity);
        assertLoggedIn();

        // Without the model files, the copies kept in the preferences stand in.
        new File(activity.getFilesDir(), "wxLoginModel.txt").delete();
        new File(activity.getFilesDir(), "userInfoModel.txt").delete();
        restart();
        UserHelper.INSTANCE.load(activity);
        assertLoggedIn();
    }
}
