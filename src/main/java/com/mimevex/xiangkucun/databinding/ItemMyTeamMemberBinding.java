/*
 * Declares the typed binding for the team member row layout: the ivLevel view, the member
 * variable, and static factories that either inflate the layout or attach to a view already
 * inflated from it. Each factory without a component argument forwards to its deprecated twin with
 * DataBindingUtil's default component. That twin hands the layout id to
 * ViewDataBinding.inflateInternal, and bind does the same through ViewDataBinding.bind.
 * ItemMyTeamMemberBindingImpl supplies setMember and the rebinding, while getMember returns the
 * last value set.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.TeamMemberBean;

/**
 * Abstract binding for R.layout.item_my_team_member: one TeamMemberBean row. The adapter sets
 * ivLevel's level.
 */
public abstract class ItemMyTeamMemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLevel;

  @Bindable
  protected TeamMemberBean mMember;

  protected ItemMyTeamMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLevel = ivLevel;
  }

  public abstract void setMember(@Nullable TeamMemberBean Member);

  @Nullable
  public TeamMemberBean getMember() {
    return mMember;
  }

  @NonNull
  public static ItemMyTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for the row's layout parameters, and the
    // binding's root is the inflated row itself.
    return ViewDataBinding.<ItemMyTeamMemberBinding>inflateInternal(inflater, R.layout.item_my_team_member, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyTeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMyTeamMemberBinding>inflateInternal(inflater, R.layout.item_my_team_member, null, false, component);
  }

  public static ItemMyTeamMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyTeamMemberBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMyTeamMemberBinding)bind(component, view, R.layout.item_my_team_member);
  }
}
