/*
 * Gives typed access to the views of the fragment_me layout, so callers can reach each view
 * without looking it up by id. Each public final field is assigned once in the constructor from
 * the array that FragmentMeBindingImpl builds, and none is reassigned afterwards. Callers get an
 * instance in one of two ways: the inflate overloads create the layout and its binding together,
 * and bind attaches to a view already inflated from that layout. No data variables are declared,
 * so callers write any runtime content straight into these fields.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevex.xiangkucun.R;
import com.youth.banner.Banner;

/**
 * Abstract so that the concrete subclass can do the view lookup; the static factories return that
 * subclass through the ViewDataBinding machinery.
 */
public abstract class FragmentMeBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView buttonCopy;

  @NonNull
  public final ImageButton buttonSetting;

  @NonNull
  public final ImageView cardAvatar;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final LinearLayout layoutAccumulateEarnings;

  @NonNull
  public final LinearLayout layoutCollaborate;

  @NonNull
  public final LinearLayout layoutFans;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutGongGao;

  @NonNull
  public final LinearLayout layoutKefu;

  @NonNull
  public final LinearLayout layoutMemberEquity;

  @NonNull
  public final LinearLayout layoutMyEarnings;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutOrderDetail;

  @NonNull
  public final LinearLayout layoutQuestion;

  @NonNull
  public final LinearLayout layoutShangXueYuan;

  @NonNull
  public final LinearLayout layoutShareFriend;

  @NonNull
  public final LinearLayout layoutUpgrade;

  /**
   * The layout root. FragmentMeBindingImpl fills it from bindings[0], the slot mapBindings
   * reserves for the root view, so it is the same view the binding was built on.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAccumulateEarnings;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvLastMouthIncome;

  @NonNull
  public final TextView tvMaxLevel;

  @NonNull
  public final TextView tvMouthIncome;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvToDayIncome;

  @NonNull
  public final TextView tvUpLevel;

  @NonNull
  public final TextView tvUpgrade1;

  @NonNull
  public final TextView tvUpgrade2;

  @NonNull
  public final TextView tvYesterdayIncome;

  /**
   * Parameters are in alphabetical order of field name, and the casts in FragmentMeBindingImpl
   * must match them one for one. Swapping two arguments of the same type, such as two TextViews,
   * still compiles but wires the wrong view to a field. FragmentMeBindingImpl passes 0 for
   * _localFieldCount, so no observable fields are tracked.
   */
  protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, TextView buttonCopy, ImageButton buttonSetting, ImageView cardAvatar,
      ImageView iv, ImageView ivLevel, LinearLayout layoutAccumulateEarnings,
      LinearLayout layoutCollaborate, LinearLayout layoutFans, LinearLayout layoutFeedback,
      LinearLayout layoutGongGao, LinearLayout layoutKefu, LinearLayout layoutMemberEquity,
      LinearLayout layoutMyEarnings, LinearLayout layoutName, LinearLayout layoutOrderDetail,
      LinearLayout layoutQuestion, LinearLayout layoutShangXueYuan, LinearLayout layoutShareFriend,
      LinearLayout layoutUpgrade, SwipeRefreshLayout swipeRefreshLayout,
      TextView tvAccumulateEarnings, TextView tvInviteCode, TextView tvLastMouthIncome,
      TextView tvMaxLevel, TextView tvMouthIncome, TextView tvName, TextView tvToDayIncome,
      TextView tvUpLevel, TextView tvUpgrade1, TextView tvUpgrade2, TextView tvYesterdayIncome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.buttonCopy = buttonCopy;
    this.buttonSetting = buttonSetting;
    this.cardAvatar = cardAvatar;
    this.iv = iv;
    this.ivLevel = ivLevel;
    this.layoutAccumulateEarnings = layoutAccumulateEarnings;
    this.layoutCollaborate = layoutCollaborate;
    this.layoutFans = layoutFans;
    this.layoutFeedback = layoutFeedback;
    this.layoutGongGao = layoutGongGao;
    this.layoutKefu = layoutKefu;
    this.layoutMemberEquity = layoutMemberEquity;
    this.layoutMyEarnings = layoutMyEarnings;
    this.layoutName = layoutName;
    this.layoutOrderDetail = layoutOrderDetail;
    this.layoutQuestion = layoutQuestion;
    this.layoutShangXueYuan = layoutShangXueYuan;
    this.layoutShareFriend = layoutShareFriend;
    this.layoutUpgrade = layoutUpgrade;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAccumulateEarnings = tvAccumulateEarnings;
    this.tvInviteCode = tvInviteCode;
    this.tvLastMouthIncome = tvLastMouthIncome;
    this.tvMaxLevel = tvMaxLevel;
    this.tvMouthIncome = tvMouthIncome;
    this.tvName = tvName;
    this.tvToDayIncome = tvToDayIncome;
    this.tvUpLevel = tvUpLevel;
    this.tvUpgrade1 = tvUpgrade1;
    this.tvUpgrade2 = tvUpgrade2;
    this.tvYesterdayIncome = tvYesterdayIncome;
  }

  /**
   * Usual entry point from a fragment: pass the container as root with attachToRoot false. The
   * root's layout params are then resolved against the container, but the view is not added to it
   * here.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component instead of the default one; both non-deprecated inflate
   * overloads end up in this method or its sibling.
   */
  @NonNull
  @Deprecated
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not resolved until the view is
   * added somewhere.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_me, because the layout id passed on below is
   * fixed.
   */
  public static FragmentMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
  }
}
