/*
 * Concrete binding for item_have_withdrawal that copies four values of a TXApplyBean into four
 * text views. setTxApply stores the bean, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under a lock. If either
 * bit was set, it reads remark, applyPrice, createTime and status and writes them to mboundView1
 * through mboundView4.
 */
package com.mimevex.xiangkucun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mimevex.xiangkucun.BR;
import com.mimevex.xiangkucun.bean.TXApplyBean;

public class ItemHaveWithdrawalBindingImpl extends ItemHaveWithdrawalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Null because no view here is looked up by id; all five slots are filled from the binding
    // tags that mapBindings reads.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final TextView mboundView4;

  public ItemHaveWithdrawalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root LinearLayout at 0 and the four bound text views at 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemHaveWithdrawalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Each setTag(null) clears the tag that was used to place that view in the array.
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the whole-layout bit. executeBindings tests the mask 0x3, so this bit alone
        // refreshes all four texts.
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
    // Only the txApply id is accepted; for any other id the method returns false, telling the
    // caller nothing was set.
    if (BR.txApply == variableId) {
      // A value that is not a TXApplyBean makes this cast throw ClassCastException.
      setTxApply((TXApplyBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setTxApply(@Nullable TXApplyBean TxApply) {
    this.mTxApply = TxApply;
    synchronized(this) {
      // ORs rather than assigns, so a pending 0x2 from invalidateAll survives.
      mDirtyFlags |= 0x1L;
    }
    // Tells property observers that txApply changed before the rebind is scheduled.
    notifyPropertyChanged(BR.txApply);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    Object txApplyRemark = null;
    double txApplyApplyPrice = 0.0;
    // Read outside the lock; if setTxApply runs during this pass, it sets a new bit and schedules
    // another pass.
    TXApplyBean txApply = mTxApply;
    String javaLangStringTxApplyApplyPrice = null;
    String txApplyStatus = null;
    String txApplyCreateTime = null;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing while copying means any change that arrives during this pass sets fresh bits and
      // is not lost.
      mDirtyFlags = 0;
    }

    // Either bit leads to the same work: with only 0x1 (a new bean) or only 0x2 (invalidateAll),
    // masking with 0x3 gives a non-zero value.
    if ((dirtyFlags & 0x3L) != 0) {

      // A null bean leaves remark, createTime and status null, so those three texts are cleared.
      if (txApply != null) {
        // read txApply.remark
        txApplyRemark = txApply.getRemark();
        // read txApply.applyPrice
        txApplyApplyPrice = txApply.getApplyPrice();
        // read txApply.createTime
        txApplyCreateTime = txApply.getCreateTime();
        // read txApply.status
        txApplyStatus = txApply.getStatus();
      }

      // without a bean the price still shows as 0.0
      javaLangStringTxApplyApplyPrice = "" + txApplyApplyPrice;
    }
    // Writing is a separate step from reading, but it depends on the same two bits.
    if ((dirtyFlags & 0x3L) != 0) {

      // The remark is held as Object, so it is cast to CharSequence for the text setter.
      TextViewBindingAdapter.setText(this.mboundView1, (CharSequence) txApplyRemark);
      // Java double-to-string conversion with no formatting or rounding: 12.5 shows as 12.5, 100
      // as 100.0, and 10000000 as 1.0E7.
      TextViewBindingAdapter.setText(this.mboundView2, javaLangStringTxApplyApplyPrice);
      TextViewBindingAdapter.setText(this.mboundView3, txApplyCreateTime);
      TextViewBindingAdapter.setText(this.mboundView4, txApplyStatus);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): txApply
        flag 1 (0x2L): null
    flag mapping end*/
}
