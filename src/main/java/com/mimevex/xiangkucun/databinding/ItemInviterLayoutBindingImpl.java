/*
 * Fills the inviter card and the team totals from a MyTeamModel: one image view and nine text
 * views. setTeam stores the team, sets bit 0x1 and schedules a rebind. executeBindings swaps the
 * flags for zero under the lock; when the team bit or the whole-layout bit 0x2 is set, it reads
 * ten getters and writes every bound view. Nothing inside the team is observed, so edits to the
 * same object show only after setTeam or invalidateAll is called again.
 */
package com.mimevex.xiangkucun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mimevex.xiangkucun.BR;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.MyTeamModel;
import com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt;

/**
 * Binds the inviter's avatar, name, WeChat, phone and invite code, and the team's totals.
 */
public class ItemInviterLayoutBindingImpl extends ItemInviterLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // ivLevel and the two fans layouts have ids but no expressions, so they get fixed slots 11 to
    // 13 after the eleven tagged views.
    sViewsWithIds.put(R.id.ivLevel, 11);
    sViewsWithIds.put(R.id.layoutFansZero, 12);
    sViewsWithIds.put(R.id.layoutHasFans, 13);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final TextView mboundView4;
  @NonNull
  private final TextView mboundView5;
  @NonNull
  private final TextView mboundView6;
  @NonNull
  private final TextView mboundView7;
  @NonNull
  private final TextView mboundView8;
  @NonNull
  private final TextView mboundView9;
  @NonNull
  private final TextView mboundView10;

  public ItemInviterLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots: 0 is the root, 1 the avatar, 2 to 10 the text views, and 11 to 13 the views
    // listed by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ItemInviterLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Only the three views listed by id go to the parent, which exposes them publicly. The other
    // eleven stay private here.
    super(bindingComponent, root, 0
        , (ImageView) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Binding tags are cleared only on the tagged views, indices 0 to 10.
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (TextView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (TextView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (TextView) bindings[9];
    this.mboundView9.setTag(null);
    this.mboundView10 = (TextView) bindings[10];
    this.mboundView10.setTag(null);
    setRootTag(root);
    // Sets the whole-layout bit so the first pass runs even when no team has been set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the team id is accepted here. Any other id returns false.
    if (BR.team == variableId) {
      setTeam((MyTeamModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setTeam(@Nullable MyTeamModel Team) {
    this.mTeam = Team;
    synchronized(this) {
      // Or-ing keeps a pending 0x2, so setTeam right after construction leaves 0x3.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.team);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is zero, so no field is ever registered and this callback has nothing
    // to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String teamYqrtx = null;
    String teamYqrnc = null;
    String teamYqrwechat = null;
    String teamYqrphone = null;
    String teamYqryqm = null;
    String teamZrsDisplay = null;
    String teamByss = null;
    String teamSyss = null;
    // Both counts start at 0, so with no team views 9 and 10 show their label followed by 0.
    int teamJr = 0;
    int teamZr = 0;
    MyTeamModel team = mTeam;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are taken and zeroed in one locked step, so a bit set by a later setTeam
      // survives for the next pass.
      mDirtyFlags = 0;
    }
    // Example: after setTeam on a bound row the flags are 0x1, and 0x1 & 0x3 is 0x1, so all ten
    // getters run. A pass with no team skips them and keeps the defaults.
    if ((dirtyFlags & 0x3L) != 0) {

      if (team != null) {
        // read team.yqrtx
        teamYqrtx = team.getYqrtx();
        // read team.yqrnc
        teamYqrnc = team.getYqrnc();
        // read team.yqrwechat
        teamYqrwechat = team.getYqrwechat();
        // read team.yqrphone
        teamYqrphone = team.getYqrphone();
        // read team.yqryqm
        teamYqryqm = team.getYqryqm();
        // read team.zrsDisplay
        teamZrsDisplay = team.getZrsDisplay();
        // read team.byss
        teamByss = team.getByss();
        // read team.syss
        teamSyss = team.getSyss();
        // read team.jr
        teamJr = team.getJr();
        // read team.zr
        teamZr = team.getZr();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The avatar URL goes through the project's load extension. The texts go through
      // TextViewBindingAdapter.setText.
      ImageView_ExtensionKt.load(this.mboundView1, teamYqrtx);
      TextViewBindingAdapter.setText(this.mboundView2, teamYqrnc);
      // Labels are joined in front of the values by string concatenation, so changing a label
      // means changing it here, not in the model.
      TextViewBindingAdapter.setText(this.mboundView3, ("微信号：") + (teamYqrwechat));
      TextViewBindingAdapter.setText(this.mboundView4, ("手机号：") + (teamYqrphone));
      TextViewBindingAdapter.setText(this.mboundView5, ("邀请码：") + (teamYqryqm));
      TextViewBindingAdapter.setText(this.mboundView6, ("团队总人数：") + (teamZrsDisplay));
      TextViewBindingAdapter.setText(this.mboundView7, ("本月团队收益：¥") + (teamByss));
      TextViewBindingAdapter.setText(this.mboundView8, ("上月团队收益：¥") + (teamSyss));
      // The int counts become text through the concatenation. For example, jr of 3 shows as
      // 今日新增：3.
      TextViewBindingAdapter.setText(this.mboundView9, ("今日新增：") + (teamJr));
      TextViewBindingAdapter.setText(this.mboundView10, ("昨日新增：") + (teamZr));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): team
        flag 1 (0x2L): null
    flag mapping end*/
}
