/*
 * Gives the activity_coupon layout a typed binding that holds one CouponDetailModel. Callers get
 * one from inflate, which inflates the layout and returns the concrete binding, or from bind on a
 * view already inflated from that layout. setModel is left abstract so the concrete class can mark
 * the model dirty and schedule a rebind.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.order.CouponDetailModel;

/**
 * Abstract binding for R.layout.activity_coupon. Its views are reached by id from the activity;
 * the binding shows the order part of one CouponDetailModel.
 */
public abstract class ActivityCouponBinding extends ViewDataBinding {
  /**
   * getModel reads this field. It stays null until setModel runs, and the concrete class writes it
   * before it asks for a rebind.
   */
  @Bindable
  protected CouponDetailModel mModel;

  protected ActivityCouponBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable CouponDetailModel Model);

  @Nullable
  public CouponDetailModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityCouponBinding>inflateInternal(inflater, R.layout.activity_coupon, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and the caller must add it, for
    // example as the activity's content view.
    return ViewDataBinding.<ActivityCouponBinding>inflateInternal(inflater, R.layout.activity_coupon, null, false, component);
  }

  public static ActivityCouponBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCouponBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_coupon layout for the cast to this type to hold.
    return (ActivityCouponBinding)bind(component, view, R.layout.activity_coupon);
  }
}
