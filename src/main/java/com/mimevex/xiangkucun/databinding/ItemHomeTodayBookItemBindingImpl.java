/*
 * Wraps the today-booking row and keeps its Timer. setTimer stores the timer, sets bit 0x1 and
 * schedules a rebind. executeBindings then only zeroes mDirtyFlags under the lock, because the
 * layout has no expression to evaluate.
 */
package com.mimevex.xiangkucun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.mimevex.xiangkucun.BR;

import java.util.Timer;

/**
 * Holds the row's timer. No view shows it, so binding only clears the dirty flags.
 */
public class ItemHomeTodayBookItemBindingImpl extends ItemHomeTodayBookItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemHomeTodayBookItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot: the root LinearLayout, reached through its binding tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemHomeTodayBookItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the whole-layout bit. There is no view to refresh, so it only makes
        // hasPendingBindings true until the scheduled pass runs.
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
    // Only the timer id is known here. Any other id returns false, so the caller can tell the
    // layout lacks that variable.
    if (BR.timer == variableId) {
      setTimer((Timer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setTimer(@Nullable Timer Timer) {
    this.mTimer = Timer;
    synchronized(this) {
      // Only the reference changes here. A Timer set earlier keeps running unless its owner
      // cancels it.
      mDirtyFlags |= 0x1L;
    }
    // Listeners on this binding learn of the change through BR.timer.
    notifyPropertyChanged(BR.timer);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view shows a variable, so there is nothing to write.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): timer
        flag 1 (0x2L): null
    flag mapping end*/
}
