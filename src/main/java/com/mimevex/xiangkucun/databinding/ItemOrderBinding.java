/*
 * Declares the typed binding for the order row layout: three views with ids (ivTicket,
 * layoutProduct, line1), the order variable, and static factories that inflate the layout or wrap
 * a view already inflated from it. The inflate overloads without a component forward to deprecated
 * twins. Those twins pass DataBindingUtil's default component and the layout id to
 * ViewDataBinding.inflateInternal. The class is abstract, so setOrder and the rebinding are left
 * to a subclass that receives the three views through the constructor.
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
import com.mimevex.xiangkucun.bean.order.DistributionOrderModel;

/**
 * Abstract binding for R.layout.item_order: one DistributionOrderModel row. layoutProduct is the
 * view with id hdr; line1 is the dashed line between the product and the buyer.
 */
public abstract class ItemOrderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTicket;

  @NonNull
  public final LinearLayout layoutProduct;

  @NonNull
  public final View line1;

  @Bindable
  protected DistributionOrderModel mOrder;

  /**
   * The view arguments are stored exactly as passed, so they must come in the order ivTicket,
   * layoutProduct, line1 and from the same inflated root.
   */
  protected ItemOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTicket, LinearLayout layoutProduct, View line1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTicket = ivTicket;
    this.layoutProduct = layoutProduct;
    this.line1 = line1;
  }

  public abstract void setOrder(@Nullable DistributionOrderModel Order);

  @Nullable
  public DistributionOrderModel getOrder() {
    return mOrder;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemOrderBinding>inflateInternal(inflater, R.layout.item_order, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row is inflated detached and without any parent's layout parameters.
    return ViewDataBinding.<ItemOrderBinding>inflateInternal(inflater, R.layout.item_order, null, false, component);
  }

  public static ItemOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOrderBinding)bind(component, view, R.layout.item_order);
  }
}
