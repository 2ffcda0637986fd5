/*
 * Copies the order fields of a CouponDetailModel into the five text views of the coupon page.
 * setModel stores the model, sets bit 0x1 of mDirtyFlags and schedules a rebind. executeBindings
 * later takes the flags and clears them under the lock; when bit 0x1 or the whole-layout bit 0x2
 * is set, it reads six getters and writes the texts. mDirtyFlags is the state shared between the
 * setter and the binding pass, which is why each access to it is synchronized.
 */
package com.mimevex.xiangkucun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mimevex.xiangkucun.BR;
import com.mimevex.xiangkucun.bean.order.CouponDetailModel;

/**
 * Binds the order part of a CouponDetailModel: state, order number, time, amount and buyer. The
 * product and the codes are filled by CouponActivity.
 */
public class ActivityCouponBindingImpl extends ActivityCouponBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // With no views listed by id, each of the six bound views is located by its binding tag.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final TextView mboundView4;
  @NonNull
  private final TextView mboundView5;

  public ActivityCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of six slots before the private constructor takes them out: index
    // 0 is the ScrollView root and 1 to 5 are the text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed local fields. No property of the model is observed, so later
    // changes inside the same model object do not show until setModel or invalidateAll is called
    // again.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (ScrollView) bindings[0];
    // The binding tags are needed only while mapBindings finds the views, so each one is cleared
    // once its view is taken.
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    // setRootTag stores this binding on the root view, which is how bind and
    // DataBindingUtil.getBinding find an existing binding for that view.
    setRootTag(root);
    // Sets the whole-layout bit so the first pass fills every view even if setModel is never
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than or-ing, so it replaces the all-ones start value. 0x2 alone
        // already passes the 0x3 mask in executeBindings.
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
    // Returns false for any other variable id, so a caller that sets variables generically can
    // tell which ones this layout has.
    if (BR.model == variableId) {
      setModel((CouponDetailModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setModel(@Nullable CouponDetailModel Model) {
    this.mModel = Model;
    synchronized(this) {
      // Or-ing keeps a pending 0x2 from invalidateAll, so a model set right after construction
      // leaves 0x3 for the first pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String modelOrderState = null;
    String modelOrderNo = null;
    String modelTRANSDATE = null;
    String modelAmtDisplay = null;
    String modelUserName = null;
    String modelPhone = null;
    CouponDetailModel model = mModel;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are taken and zeroed in one locked step, so bits set by a later setModel stay
      // for the next pass.
      mDirtyFlags = 0;
    }
    // Example: after setModel on a new binding the flags are 0x3, and 0x3 & 0x3 is non-zero, so
    // the getters run. If the model is null they are skipped and the six strings stay null.
    if ((dirtyFlags & 0x3L) != 0) {

      if (model != null) {
        // read model.OrderState
        modelOrderState = model.getOrderState();
        // read model.OrderNo
        modelOrderNo = model.getOrderNo();
        // read model.TRANS_DATE
        modelTRANSDATE = model.getTRANS_DATE();
        // read model.amtDisplay
        modelAmtDisplay = model.getAmtDisplay();
        // read model.UserName
        modelUserName = model.getUserName();
        // read model.Phone
        modelPhone = model.getPhone();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, modelOrderState);
      // Views 2 to 4 put a fixed label in front of their value: order number, order time and
      // amount paid. View 5 joins the name and phone with two spaces.
      TextViewBindingAdapter.setText(this.mboundView2, ("订单号：") + (modelOrderNo));
      TextViewBindingAdapter.setText(this.mboundView3, ("下单时间：") + (modelTRANSDATE));
      TextViewBindingAdapter.setText(this.mboundView4, ("实付：") + (modelAmtDisplay));
      TextViewBindingAdapter.setText(this.mboundView5, (modelUserName) + ("  ") + (modelPhone));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
