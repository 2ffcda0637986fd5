/*
 * Fills one self order row from a SelfOrderModel: the brand logo url goes to the load extension,
 * and five TextViews get the brand, name, end time, total and count. Six buttons are then hidden
 * or shown by the order's IsShow flags. setOrder stores the model, sets dirty flag 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the flags
 * under the lock and, when either is set, reads every getter and writes every view together. The
 * views come from the bindings array filled by mapBindings: eleven go to the parent constructor,
 * and the root and count TextView are kept here.
 */
package com.mimevex.xiangkucun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mimevex.xiangkucun.BR;
import com.mimevex.xiangkucun.bean.order.SelfOrderModel;
import com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt;
import com.mimevex.xiangkucun.utils.extension.View_ExtensionKt;

/**
 * Binds one SelfOrderModel: logo, brand, name, validity, price and count, and shows only the
 * buttons the order allows. A null order empties the texts and hides every button.
 */
public class ItemSelfOrderBindingImpl extends ItemSelfOrderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is found by id, so all 13 slots are filled from binding tags.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView6;

  public ItemSelfOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 13 slots hold the root at 0, the logo and texts at 1 to 6, and the buttons at 7 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ItemSelfOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Buttons are passed from slots 7, 12, 9, 8, 11 and 10 in that order, then the logo and text
    // slots 2, 4, 3 and 5. The parent constructor's parameter order decides which field each one
    // becomes.
    super(bindingComponent, root, 0
        , (Button) bindings[7]
        , (Button) bindings[12]
        , (Button) bindings[9]
        , (Button) bindings[8]
        , (Button) bindings[11]
        , (Button) bindings[10]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.ivLogo.setTag(null);
    this.tvBrand.setTag(null);
    this.tvName.setTag(null);
    this.tvDate.setTag(null);
    this.tvPrice.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.buttonBook.setTag(null);
    this.buttonQuery.setTag(null);
    this.buttonLogistics.setTag(null);
    this.buttonTakeOutBook.setTag(null);
    this.buttonQueryTakeOutBook.setTag(null);
    this.buttonDel.setTag(null);
    setRootTag(root);
    // Schedules the first bind before any order is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the all-ones starting value so only the invalidate flag stays set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true after any setter or invalidateAll until executeBindings clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, so the caller knows this layout has no such variable.
    if (BR.order == variableId) {
      setOrder((SelfOrderModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setOrder(@Nullable SelfOrderModel Order) {
    this.mOrder = Order;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.order);
    // The flag is set before requestRebind, so the scheduled executeBindings sees it.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change inside the model does not rebind; call
    // setOrder again to refresh the row.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String orderBrandLogo = null;
    String orderBrandName = null;
    String orderName = null;
    String orderEndTimeDisplay = null;
    String orderTotalAMT = null;
    String orderNumberDisplay = null;
    boolean orderIsShowBook = false;
    boolean orderIsShowOrderDis = false;
    boolean orderIsShowOrderPost = false;
    boolean orderIsShowTakeBook = false;
    boolean orderIsShowTaskBookDetail = false;
    boolean orderIsShowDelButton = false;
    SelfOrderModel order = mOrder;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x3 covers the order flag and the invalidate flag, so either one rereads all twelve
    // getters.
    if ((dirtyFlags & 0x3L) != 0) {

      if (order != null) {
        // read order.BrandLogo
        orderBrandLogo = order.getBrandLogo();
        // read order.BrandName
        orderBrandName = order.getBrandName();
        // read order.Name
        orderName = order.getName();
        // read order.endTimeDisplay
        orderEndTimeDisplay = order.getEndTimeDisplay();
        // read order.totalAMT
        orderTotalAMT = order.getTotalAMT();
        // read order.numberDisplay
        orderNumberDisplay = order.getNumberDisplay();
        // read order.IsShowBook
        orderIsShowBook = order.getIsShowBook();
        // read order.IsShowOrderDis
        orderIsShowOrderDis = order.getIsShowOrderDis();
        // read order.IsShowOrderPost
        orderIsShowOrderPost = order.getIsShowOrderPost();
        // read order.IsShowTakeBook
        orderIsShowTakeBook = order.getIsShowTakeBook();
        // read order.IsShowTaskBookDetail
        orderIsShowTaskBookDetail = order.getIsShowTaskBookDetail();
        // read order.IsShowDelButton
        orderIsShowDelButton = order.getIsShowDelButton();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageView_ExtensionKt.load(this.ivLogo, orderBrandLogo);
      TextViewBindingAdapter.setText(this.tvBrand, orderBrandName);
      TextViewBindingAdapter.setText(this.tvName, orderName);
      TextViewBindingAdapter.setText(this.tvDate, orderEndTimeDisplay);
      TextViewBindingAdapter.setText(this.tvPrice, orderTotalAMT);
      TextViewBindingAdapter.setText(this.mboundView6, orderNumberDisplay);
      // Each button is gone when its flag is false. For example, IsShowBook true gives
      // setIsGone(buttonBook, false), and the button shows.
      View_ExtensionKt.setIsGone(this.buttonBook, !orderIsShowBook);
      View_ExtensionKt.setIsGone(this.buttonQuery, !orderIsShowOrderDis);
      View_ExtensionKt.setIsGone(this.buttonLogistics, !orderIsShowOrderPost);
      View_ExtensionKt.setIsGone(this.buttonTakeOutBook, !orderIsShowTakeBook);
      View_ExtensionKt.setIsGone(this.buttonQueryTakeOutBook, !orderIsShowTaskBookDetail);
      View_ExtensionKt.setIsGone(this.buttonDel, !orderIsShowDelButton);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): order
        flag 1 (0x2L): null
    flag mapping end*/
}
