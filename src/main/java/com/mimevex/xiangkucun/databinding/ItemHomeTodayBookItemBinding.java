/*
 * Gives the item_home_today_book_item layout a typed binding whose one variable is a
 * java.util.Timer. setTimer is abstract so the concrete class can record a dirty bit and request a
 * rebind, and getTimer hands back whatever was stored last. Instances come from the inflate
 * overloads, which inflate the layout, or from bind on an existing root.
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
import java.util.Timer;

/**
 * Abstract binding for R.layout.item_home_today_book_item. It holds the row's countdown timer so the
 * adapter can cancel it; the row's views are filled by the adapter.
 */
public abstract class ItemHomeTodayBookItemBinding extends ViewDataBinding {
  /**
   * Null until setTimer runs. The binding only stores the reference and never starts or stops the
   * timer itself.
   */
  @Bindable
  protected Timer mTimer;

  protected ItemHomeTodayBookItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTimer(@Nullable Timer Timer);

  @Nullable
  public Timer getTimer() {
    return mTimer;
  }

  @NonNull
  public static ItemHomeTodayBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeTodayBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root at once. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemHomeTodayBookItemBinding>inflateInternal(inflater, R.layout.item_home_today_book_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeTodayBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeTodayBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row comes back detached.
    return ViewDataBinding.<ItemHomeTodayBookItemBinding>inflateInternal(inflater, R.layout.item_home_today_book_item, null, false, component);
  }

  public static ItemHomeTodayBookItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeTodayBookItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to succeed.
    return (ItemHomeTodayBookItemBinding)bind(component, view, R.layout.item_home_today_book_item);
  }
}
