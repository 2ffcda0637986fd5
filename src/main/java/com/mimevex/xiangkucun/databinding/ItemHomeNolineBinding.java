/*
 * Declares the binding for the item_home_noline layout: ten views exposed as public fields plus
 * three data variables, a ProductBean, a java.util.Timer and a
 * ProductListAdapter.ProductListListener. The views are assigned once in the constructor. Each
 * variable has a public getter over its protected field and an abstract setter, so storing a value
 * and any rebind it triggers are left to the concrete subclass. Callers get the binding through
 * the inflate overloads, or through bind on a view already inflated from item_home_noline.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ProductBean;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter;

import java.util.Timer;

public abstract class ItemHomeNolineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final LinearLayout layoutCountDown;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvKQSJ;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvZhjUnit;

  @NonNull
  public final TextView tvZhjValue;

  @Bindable
  protected ProductBean mProduct;

  /**
   * The binding only holds this reference and never cancels the Timer, so its thread's lifetime
   * stays with whoever created it.
   */
  @Bindable
  protected Timer mTimer;

  @Bindable
  protected ProductListAdapter.ProductListListener mCallback;

  /**
   * ivBook through tvZhjValue come in alphabetical order of field name, and the subclass's super
   * call must pass its views in that same order.
   */
  protected ItemHomeNolineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBook, LinearLayout layoutCountDown, TextView tvDay, TextView tvHour,
      TextView tvKQSJ, TextView tvMinute, TextView tvOldPrice, TextView tvSecond, TextView tvZhjUnit,
      TextView tvZhjValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBook = ivBook;
    this.layoutCountDown = layoutCountDown;
    this.tvDay = tvDay;
    this.tvHour = tvHour;
    this.tvKQSJ = tvKQSJ;
    this.tvMinute = tvMinute;
    this.tvOldPrice = tvOldPrice;
    this.tvSecond = tvSecond;
    this.tvZhjUnit = tvZhjUnit;
    this.tvZhjValue = tvZhjValue;
  }

  /**
   * Abstract: what happens to the views after a product is set depends on the subclass that
   * inflate or bind returns.
   */
  public abstract void setProduct(@Nullable ProductBean Product);

  @Nullable
  public ProductBean getProduct() {
    return mProduct;
  }

  public abstract void setTimer(@Nullable Timer Timer);

  @Nullable
  public Timer getTimer() {
    return mTimer;
  }

  public abstract void setCallback(@Nullable ProductListAdapter.ProductListListener Callback);

  @Nullable
  public ProductListAdapter.ProductListListener getCallback() {
    return mCallback;
  }

  /**
   * Pass the parent and false, so the row is sized against the parent but added by the caller.
   */
  @NonNull
  public static ItemHomeNolineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeNolineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeNolineBinding>inflateInternal(inflater, R.layout.item_home_noline, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeNolineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeNolineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeNolineBinding>inflateInternal(inflater, R.layout.item_home_noline, null, false, component);
  }

  /**
   * The view must have been inflated from item_home_noline, because the layout id passed on below
   * is fixed.
   */
  public static ItemHomeNolineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeNolineBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeNolineBinding)bind(component, view, R.layout.item_home_noline);
  }
}
