/*
 * Exercises the team list, the VIP level screen and the invite posters, all opened from the me
 * tab. Team checks compare the member names shown in the list, in order, and also wait for the
 * load-more footer to reach nomore, so that no page is still loading. The VIP test reads the
 * levels and their conditions and opens two benefit cards. The invite test views a poster full
 * screen, saves one, and sets a new WeChat number through a MaterialDialog input, which is then
 * checked in UserHelper.
 */
package com.mimevex.xiangkucun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.android.material.tabs.TabLayout;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter;
import com.mimevex.xiangkucun.utils.UserHelper;
import com.mimevex.xiangkucun.view.dialog.KefuDialog;
import com.mimevex.xiangkucun.view.dialog.LevelQYDialog;
import com.mimevex.xiangkucun.view.dialog.TeamSortDialog;
import com.mimevex.xiangkucun.view.invite.InviteFriendActivity;
import com.mimevex.xiangkucun.view.myteam.MyTeamActivity;
import com.mimevex.xiangkucun.view.myvip.MyVipActivity;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My team, my VIP level and the invite posters, opened from the me tab. */
public class TeamVipInviteTest extends MeAppBase {
    /**
     * The demo team's member names; any other text in the list is ignored by members.
     */
    private static final List<String> MEMBERS = Arrays.asList("李雷", "韩梅梅", "张伟", "陈静");

    private static List<String> members(RecyclerView list) {
        // Keeps only member names, in the order shown, so headers and counters drop out while the
        // row order is kept.
        return texts(list).stream().filter(MEMBERS::contains).collect(Collectors.toList());
    }

    /** Waits for these rows and the end of the list, so that no page is still on its way. */
    private static void showsMembers(RecyclerView list, String... names) {
        RecyclerViewLoadMoreAdapter adapter = (RecyclerViewLoadMoreAdapter) list.getAdapter();
        // Both conditions must hold: the rows alone could match while a further page is still
        // loading, so the footer must also show nomore.
        waitFor(Arrays.toString(names), () -> members(list).equals(Arrays.asList(names))
                && adapter.getState() == RecyclerViewLoadMoreAdapter.FooterState.nomore);
    }

    @Test public void teamShowsTheInviterAndItsMembersByDaySortedAndSearched() {
        click(meTab().findViewById(R.id.layoutFans));
        RecyclerView list = follow(MyTeamActivity.class).findViewById(R.id.recyclerView);
        showsMembers(list, "李雷", "韩梅梅", "张伟", "陈静");
        List<String> card = texts(list);
        assertTrue(card.contains("享库生活"));
        assertTrue(card.contains("邀请码：2a8cd13"));
        assertTrue(card.contains("今日新增：1"));

        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // Tabs 1 and 2 each narrow the list to the one member that the server's data places in
        // that range.
        tabs.getTabAt(1).select();
        showsMembers(list, "李雷");
        tabs.getTabAt(2).select();
        showsMembers(list, "韩梅梅");
        tabs.getTabAt(0).select();
        showsMembers(list, "李雷", "韩梅梅", "张伟", "陈静");

        // Selecting the tab that is already selected opens the sort dialog instead of filtering
        // again.
        tabs.getTabAt(0).select();  // again: the sort choices
        click(dialog(TeamSortDialog.class).findViewById(R.id.tvXiaoShou));
        // The sort option reorders the list by the server's sorted reply, so this order differs
        // from the default one above.
        showsMembers(list, "张伟", "陈静", "韩梅梅", "李雷");

        EditText search = list.findViewById(R.id.etSearch);
        search.setText("陈");
        // Calling onEditorAction with the search action runs the same path as the keyboard's
        // search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        showsMembers(list, "陈静");
    }

    @Test public void vipShowsTheLevelsTheirConditionsAndABenefit() {
        click(meTab().findViewById(R.id.layoutUpgrade));
        MyVipActivity vip = follow(MyVipActivity.class);
        waitFor("the nickname", () -> text(vip, R.id.tvNickname).equals("王小明"));
        RecyclerView levels = vip.findViewById(R.id.recyclerViewLevel);
        waitFor("the current level", () -> texts(levels).contains("当前等级"));
        View conditions = vip.findViewById(R.id.recyclerViewLevelCondition);
        waitFor("the conditions", () -> texts(conditions).containsAll(Arrays.asList("LV2", "直属粉丝", "已达标")));

        View current = null;
        // The wait above ensures that some child row contains the current-level mark, so current
        // is set before it is used.
        for (int i = 0; i < levels.getChildCount(); i++) if (texts(levels.getChildAt(i)).contains("当前等级")) current = levels.getChildAt(i);
        RecyclerView benefits = current.findViewById(R.id.recyclerViewLevelQY);
        waitFor("the benefits", () -> benefits.getChildCount() > 0);
        click(benefits.getChildAt(0));
        Dialog benefit = dialog(LevelQYDialog.class);
        assertEquals("分享佣金", text(benefit, R.id.tvTitle));
        assertEquals("分享商品获得佣金", text(benefit, R.id.tvDesc));
        click(benefits.getChildAt(1));  // 专属客服, the card at index 1, opens the customer-service contact
        assertTrue(text(dialog(KefuDialog.class), R.id.buttonCopyKefu).startsWith("点击复制："));
    }

    @Test public void invitePostersShowFullScreenSaveAndSetTheWeChatNumber() {
        click(meTab().findViewById(R.id.layoutShareFriend));
        InviteFriendActivity invite = follow(InviteFriendActivity.class);
        RecyclerView posters = invite.findViewById(R.id.recyclerView);
        // Waits for all three posters in the adapter and at least one laid-out row, because the
        // click below needs an attached child.
        waitFor("the posters", () -> posters.getAdapter().getItemCount() == 3 && posters.getChildCount() > 0);

        View poster = posters.getChildAt(0);
        click(poster);
        Dialog viewer = dialog(Dialog.class);
        // The tag holds the poster's zero-based index, so the pager label reads index plus one
        // over three; for example, tag 0 gives "1/3".
        assertEquals(((int) poster.getTag() + 1) + "/3", text(viewer, R.id.txt_pager));
        viewer.dismiss();

        click(invite.findViewById(R.id.buttonDownload));
        waitFor("the saved poster", () -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        click(invite.findViewById(R.id.buttonSaveWeChat));
        MaterialDialog input = dialog(MaterialDialog.class);
        // From Java, the input field and the positive button are reached through the library's
        // Kotlin extension functions.
        DialogInputExtKt.getInputField(input).setText("xkc_new");
        click(DialogActionExtKt.getActionButton(input, WhichButton.POSITIVE));
        waitFor("the update", () -> "更新成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Once the server accepts the number, it is stored in the cached user info.
        assertEquals("xkc_new", UserHelper.INSTANCE.getUserInfoModel().getWechatNo());
    }
}
