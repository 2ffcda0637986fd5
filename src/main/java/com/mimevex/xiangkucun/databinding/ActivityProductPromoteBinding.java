/*
 * Gives the activity_product_promote layout a typed binding. It exposes two views directly and
 * carries two variables, a ProductBean and a ProductListListener. The setters are abstract so the
 * concrete class can mark each variable dirty and request a rebind, while the getters return the
 * last value stored. Instances come from inflate, which inflates the layout first, or from bind on
 * a view already inflated from it.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ProductBean;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter;

/**
 * Abstract binding for R.layout.activity_product_promote: the poster page of one ProductBean, whose
 * clicks go to a ProductListListener. ivBrand is the view with id iv_close, llHao the one with ll_hao.
 */
public abstract class ActivityProductPromoteBinding extends ViewDataBinding {
  /**
   * This field is public and final, so callers reach the image view through the binding instead of
   * a findViewById lookup. The constructor fills it in once.
   */
  @NonNull
  public final ImageView ivBrand;

  @NonNull
  public final LinearLayout llHao;

  /**
   * getProduct returns this field. It is null until setProduct runs.
   */
  @Bindable
  protected ProductBean mProduct;

  /**
   * getCallback returns this field. It is null until setCallback runs.
   */
  @Bindable
  protected ProductListAdapter.ProductListListener mCallback;

  /**
   * The concrete class passes in the two views it found while mapping the layout, so both fields
   * are set before any binding pass.
   */
  protected ActivityProductPromoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBrand, LinearLayout llHao) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBrand = ivBrand;
    this.llHao = llHao;
  }

  public abstract void setProduct(@Nullable ProductBean Product);

  @Nullable
  public ProductBean getProduct() {
    return mProduct;
  }

  public abstract void setCallback(@Nullable ProductListAdapter.ProductListListener Callback);

  @Nullable
  public ProductListAdapter.ProductListListener getCallback() {
    return mCallback;
  }

  @NonNull
  public static ActivityProductPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends its layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.<ActivityProductPromoteBinding>inflateInternal(inflater, R.layout.activity_product_promote, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductPromoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root view comes back with no parent, so the caller must attach it.
    return ViewDataBinding.<ActivityProductPromoteBinding>inflateInternal(inflater, R.layout.activity_product_promote, null, false, component);
  }

  public static ActivityProductPromoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductPromoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_product_promote layout, because the result is cast
    // to this type.
    return (ActivityProductPromoteBinding)bind(component, view, R.layout.activity_product_promote);
  }
}
