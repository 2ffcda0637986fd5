/*
 * Declares the abstract binding for the item_product_list layout, exposing its product container
 * view and two bindable variables, a ProductBean and a ProductListAdapter listener. Subclasses
 * implement the setters, while the getters return the protected fields directly. The static
 * inflate and bind factories resolve to ViewDataBinding helpers with this layout id, with the
 * short forms filling in the default binding component.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ProductBean;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter;

public abstract class ItemProductListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutProduct;

  @Bindable
  protected ProductBean mProduct;

  @Bindable
  protected ProductListAdapter.ProductListListener mCallback;

  protected ItemProductListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutProduct) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutProduct = layoutProduct;
  }

  /**
   * Implementations are expected to store the value in mProduct and schedule a rebind, as the
   * order binding does for its variable.
   */
  public abstract void setProduct(@Nullable ProductBean product);

  @Nullable
  public ProductBean getProduct() {
    return mProduct;
  }

  public abstract void setCallback(@Nullable ProductListAdapter.ProductListListener callback);

  @Nullable
  public ProductListAdapter.ProductListListener getCallback() {
    return mCallback;
  }

  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProductListBinding>inflateInternal(inflater, R.layout.item_product_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach mean the returned binding's root is detached, and the
    // caller must add it to a parent.
    return ViewDataBinding.<ItemProductListBinding>inflateInternal(inflater, R.layout.item_product_list, null, false, component);
  }

  public static ItemProductListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ItemProductListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an item_product_list layout.
    return (ItemProductListBinding)bind(component, view, R.layout.item_product_list);
  }
}
