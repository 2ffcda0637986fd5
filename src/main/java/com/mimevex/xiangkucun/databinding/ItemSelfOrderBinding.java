/*
 * Declares the view references and the bindable order for the self-order list item: six buttons, a
 * logo image and four text views, all fixed by the constructor. It also holds a SelfOrderModel
 * that a subclass fills through setOrder. The static inflate and bind methods create a binding for
 * R.layout.item_self_order or attach one to an existing view. The shorter overloads fill in
 * DataBindingUtil's default component.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.order.SelfOrderModel;

public abstract class ItemSelfOrderBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonBook;

  @NonNull
  public final Button buttonDel;

  @NonNull
  public final Button buttonLogistics;

  @NonNull
  public final Button buttonQuery;

  @NonNull
  public final Button buttonQueryTakeOutBook;

  @NonNull
  public final Button buttonTakeOutBook;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  /**
   * Null until setOrder is called; getOrder returns this field as it stands.
   */
  @Bindable
  protected SelfOrderModel mOrder;

  /**
   * _localFieldCount is passed straight through to ViewDataBinding, and each view argument is
   * stored as given in its final field.
   */
  protected ItemSelfOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonBook, Button buttonDel, Button buttonLogistics, Button buttonQuery,
      Button buttonQueryTakeOutBook, Button buttonTakeOutBook, ImageView ivLogo, TextView tvBrand,
      TextView tvDate, TextView tvName, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBook = buttonBook;
    this.buttonDel = buttonDel;
    this.buttonLogistics = buttonLogistics;
    this.buttonQuery = buttonQuery;
    this.buttonQueryTakeOutBook = buttonQueryTakeOutBook;
    this.buttonTakeOutBook = buttonTakeOutBook;
    this.ivLogo = ivLogo;
    this.tvBrand = tvBrand;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  public abstract void setOrder(@Nullable SelfOrderModel Order);

  @Nullable
  public SelfOrderModel getOrder() {
    return mOrder;
  }

  /**
   * Inflates the layout under root, attaches it only when attachToRoot is true, and uses the
   * default component.
   */
  @NonNull
  public static ItemSelfOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelfOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelfOrderBinding>inflateInternal(inflater, R.layout.item_self_order, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelfOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelfOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, root is null and attachToRoot is false, so the returned root view is not
    // attached to anything and the caller must add it.
    return ViewDataBinding.<ItemSelfOrderBinding>inflateInternal(inflater, R.layout.item_self_order, null, false, component);
  }

  public static ItemSelfOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelfOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an item_self_order layout; the result is cast to this
    // type.
    return (ItemSelfOrderBinding)bind(component, view, R.layout.item_self_order);
  }
}
