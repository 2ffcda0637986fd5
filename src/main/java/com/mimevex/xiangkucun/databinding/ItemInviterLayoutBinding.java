/*
 * Gives the item_inviter_layout layout a typed binding that exposes three views and carries one
 * MyTeamModel variable. The views are handed in by the concrete class's constructor and stay
 * fixed. setTeam is abstract so that class can flag the team dirty and schedule a rebind, and
 * getTeam returns the last team stored. Bindings come from the inflate overloads or from bind on a
 * view inflated from this layout.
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
import com.mimevex.xiangkucun.bean.MyTeamModel;

/**
 * Abstract binding for R.layout.item_inviter_layout: the inviter card and team totals of one
 * MyTeamModel. The adapter shows layoutFansZero or layoutHasFans and sets ivLevel's level.
 */
public abstract class ItemInviterLayoutBinding extends ViewDataBinding {
  /**
   * This view is final and public so callers can change it directly. The binding never writes to
   * it.
   */
  @NonNull
  public final ImageView ivLevel;

  /**
   * The visibility of this layout and of layoutHasFans is not bound, so each keeps whatever value
   * callers last gave it.
   */
  @NonNull
  public final LinearLayout layoutFansZero;

  @NonNull
  public final LinearLayout layoutHasFans;

  /**
   * Null until setTeam runs. The concrete class writes this field before it schedules the pass
   * that reads it.
   */
  @Bindable
  protected MyTeamModel mTeam;

  protected ItemInviterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLevel, LinearLayout layoutFansZero, LinearLayout layoutHasFans) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLevel = ivLevel;
    this.layoutFansZero = layoutFansZero;
    this.layoutHasFans = layoutHasFans;
  }

  public abstract void setTeam(@Nullable MyTeamModel Team);

  @Nullable
  public MyTeamModel getTeam() {
    return mTeam;
  }

  @NonNull
  public static ItemInviterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInviterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends its layout parameters.
    return ViewDataBinding.<ItemInviterLayoutBinding>inflateInternal(inflater, R.layout.item_inviter_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInviterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInviterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned row is detached, and the caller attaches it.
    return ViewDataBinding.<ItemInviterLayoutBinding>inflateInternal(inflater, R.layout.item_inviter_layout, null, false, component);
  }

  public static ItemInviterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInviterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_inviter_layout layout, because the result is cast to
    // this type.
    return (ItemInviterLayoutBinding)bind(component, view, R.layout.item_inviter_layout);
  }
}
