/*
 * Concrete binding for fragment_me. Its constructor has mapBindings walk the view tree once into a
 * 32-slot array, then casts each slot into the matching public field of FragmentMeBinding.
 * sViewsWithIds maps each view id to its slot, and slot 0 holds the root SwipeRefreshLayout. The
 * layout binds no expressions, so the dirty-flag cycle only records that a rebind was asked for:
 * invalidateAll sets 0x1, hasPendingBindings reports it, and executeBindings clears it without
 * touching any view.
 */
package com.mimevex.xiangkucun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevex.xiangkucun.R;
import com.youth.banner.Banner;

public class FragmentMeBindingImpl extends FragmentMeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 1 to 31 are used with no gaps; with the root at 0 that gives the 32 passed to
    // mapBindings. Adding a view id needs a new slot and a larger count.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.buttonSetting, 1);
    sViewsWithIds.put(R.id.card_avatar, 2);
    sViewsWithIds.put(R.id.layoutName, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
    sViewsWithIds.put(R.id.iv_level, 5);
    sViewsWithIds.put(R.id.tv_inviteCode, 6);
    sViewsWithIds.put(R.id.buttonCopy, 7);
    sViewsWithIds.put(R.id.layoutAccumulateEarnings, 8);
    sViewsWithIds.put(R.id.tv_accumulateEarnings, 9);
    sViewsWithIds.put(R.id.tv_toDayIncome, 10);
    sViewsWithIds.put(R.id.tv_yesterdayIncome, 11);
    sViewsWithIds.put(R.id.tv_mouthIncome, 12);
    sViewsWithIds.put(R.id.tv_lastMouthIncome, 13);
    sViewsWithIds.put(R.id.tv_upgrade1, 14);
    sViewsWithIds.put(R.id.tv_upLevel, 15);
    sViewsWithIds.put(R.id.tv_upgrade2, 16);
    sViewsWithIds.put(R.id.tv_maxLevel, 17);
    sViewsWithIds.put(R.id.layoutUpgrade, 18);
    sViewsWithIds.put(R.id.layoutMyEarnings, 19);
    sViewsWithIds.put(R.id.layoutOrderDetail, 20);
    sViewsWithIds.put(R.id.layoutFans, 21);
    sViewsWithIds.put(R.id.layoutShareFriend, 22);
    sViewsWithIds.put(R.id.banner, 23);
    sViewsWithIds.put(R.id.layoutQuestion, 24);
    sViewsWithIds.put(R.id.layoutMemberEquity, 25);
    sViewsWithIds.put(R.id.layoutCollaborate, 26);
    sViewsWithIds.put(R.id.layoutKefu, 27);
    sViewsWithIds.put(R.id.layoutFeedback, 28);
    sViewsWithIds.put(R.id.layoutShangXueYuan, 29);
    sViewsWithIds.put(R.id.layoutGongGao, 30);
    sViewsWithIds.put(R.id.iv, 31);
  }

  public FragmentMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has to exist before the super call, which is why it is built in this delegating
    // call and not in the constructor body.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }
  private FragmentMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast takes the slot given by sViewsWithIds. For example, tvName receives bindings[4]
    // because the tv_name id was put at 4, and the root at bindings[0] becomes swipeRefreshLayout.
    super(bindingComponent, root, 0
        , (Banner) bindings[23]
        , (TextView) bindings[7]
        , (ImageButton) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[31]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[21]
        , (LinearLayout) bindings[28]
        , (LinearLayout) bindings[30]
        , (LinearLayout) bindings[27]
        , (LinearLayout) bindings[25]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[20]
        , (LinearLayout) bindings[24]
        , (LinearLayout) bindings[29]
        , (LinearLayout) bindings[22]
        , (LinearLayout) bindings[18]
        , (SwipeRefreshLayout) bindings[0]
        , (TextView) bindings[9]
        , (TextView) bindings[6]
        , (TextView) bindings[13]
        , (TextView) bindings[17]
        , (TextView) bindings[12]
        , (TextView) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[15]
        , (TextView) bindings[14]
        , (TextView) bindings[16]
        , (TextView) bindings[11]
        );
    // Clears the tag that mapBindings read to place the root; setRootTag then ties the root view
    // to this binding.
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that a first binding pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x1 is the only bit this binding defines.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the same lock the writers use, so a flag set on another thread is
    // seen.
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions are bound, so clearing the flags is the whole pass; views are filled by
    // callers through the public fields.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
