/*
 * Fills the team member row from a TeamMemberBean: the avatar url goes to the load extension on an
 * ImageView, and five TextViews get the nickname, the phone and three labelled values. setMember
 * stores the bean, sets dirty flag 0x1 and asks for a rebind, while invalidateAll sets flag 0x2.
 * executeBindings later takes and clears the flags under the object lock and, when either is set,
 * reads the bean and writes all six views together. mDirtyFlags is the state shared between the
 * setters and executeBindings, so every access to it is synchronized.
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
import com.mimevex.xiangkucun.bean.TeamMemberBean;
import com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt;

/**
 * Binds one team member: avatar, nickname, phone, sign-up time, orders and sales.
 */
public class ItemMyTeamMemberBindingImpl extends ItemMyTeamMemberBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // ivLevel is found by its id and lands in slot 7 of the bindings array, while slots 0 to 6
    // hold the views found by binding tags.
    sViewsWithIds.put(R.id.ivLevel, 7);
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

  public ItemMyTeamMemberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree into an array of 8 entries, one per slot read below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ItemMyTeamMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[7]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Each tag used only to find a view is cleared once that view is held in a field.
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
    setRootTag(root);
    // Schedules the first bind before any member is set, so the row starts from the null-member
    // values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR replaces the all-ones starting value, leaving only the
        // invalidate flag set.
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
    if (BR.member == variableId) {
      setMember((TeamMemberBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setMember(@Nullable TeamMemberBean Member) {
    this.mMember = Member;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.member);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String memberHeadimgurl = null;
    String memberNickname = null;
    String memberPhone = null;
    String memberCreateTime = null;
    int memberCds = 0;
    int memberZxse = 0;
    TeamMemberBean member = mMember;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x3 covers both the member flag and the invalidate flag, so either a new bean or
    // invalidateAll rereads every getter.
    if ((dirtyFlags & 0x3L) != 0) {

      // With a null member the strings stay null and cds and zxse stay 0, so the order and sales
      // rows show their label followed by 0.
      if (member != null) {
        // read member.headimgurl
        memberHeadimgurl = member.getHeadimgurl();
        // read member.Nickname
        memberNickname = member.getNickname();
        // read member.Phone
        memberPhone = member.getPhone();
        // read member.CreateTime
        memberCreateTime = member.getCreateTime();
        // read member.cds
        memberCds = member.getCds();
        // read member.zxse
        memberZxse = member.getZxse();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageView_ExtensionKt.load(this.mboundView1, memberHeadimgurl);
      TextViewBindingAdapter.setText(this.mboundView2, memberNickname);
      TextViewBindingAdapter.setText(this.mboundView3, memberPhone);
      TextViewBindingAdapter.setText(this.mboundView4, ("注册时间：") + (memberCreateTime));
      TextViewBindingAdapter.setText(this.mboundView5, ("出单：") + (memberCds));
      // Each number is joined to its label by string concatenation; for example, cds 12 gives the
      // order label followed by 12.
      TextViewBindingAdapter.setText(this.mboundView6, ("销售额：¥") + (memberZxse));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): member
        flag 1 (0x2L): null
    flag mapping end*/
}
