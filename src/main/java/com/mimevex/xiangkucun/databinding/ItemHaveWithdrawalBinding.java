/*
 * Declares the binding for the item_have_withdrawal layout, whose one data variable is a
 * TXApplyBean. Callers create it through inflate or bind and then call setTxApply.
 * ItemHaveWithdrawalBindingImpl then copies the bean's values into the row's text views on the
 * next binding pass. No view fields are exposed here, so the row's text comes from the bean.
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
import com.mimevex.xiangkucun.bean.TXApplyBean;

public abstract class ItemHaveWithdrawalBinding extends ViewDataBinding {
  @Bindable
  protected TXApplyBean mTxApply;

  protected ItemHaveWithdrawalBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so that the subclass can store the value, set its dirty bit and request a rebind in
   * one call.
   */
  public abstract void setTxApply(@Nullable TXApplyBean TxApply);

  @Nullable
  public TXApplyBean getTxApply() {
    return mTxApply;
  }

  /**
   * Pass the list's parent and false: the row gets layout params from the parent, and the
   * container adds it later.
   */
  @NonNull
  public static ItemHaveWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHaveWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHaveWithdrawalBinding>inflateInternal(inflater, R.layout.item_have_withdrawal, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHaveWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHaveWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHaveWithdrawalBinding>inflateInternal(inflater, R.layout.item_have_withdrawal, null, false, component);
  }

  /**
   * Wraps a row view that was already inflated from item_have_withdrawal.
   */
  public static ItemHaveWithdrawalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHaveWithdrawalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHaveWithdrawalBinding)bind(component, view, R.layout.item_have_withdrawal);
  }
}
