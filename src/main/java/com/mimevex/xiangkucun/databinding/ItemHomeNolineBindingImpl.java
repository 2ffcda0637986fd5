/*
 * Writes a ProductBean's image URL, start time, old price and earning into a product row. It also
 * stores the row's Timer and ProductListListener without showing either. Each setter records its
 * own bit in mDirtyFlags (product 0x1, timer 0x2, callback 0x4) and schedules a rebind.
 * executeBindings clears the flags under the lock and touches the views only when the product bit
 * or the whole-layout bit 0x8 is set.
 */
package com.mimevex.xiangkucun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mimevex.xiangkucun.BR;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ProductBean;
import com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter;
import java.util.Timer;

/**
 * Binds a ProductBean's cover, start time, old price and earning. The timer and callback are only
 * held for the adapter; the countdown views are filled by whoever runs the timer.
 */
public class ItemHomeNolineBindingImpl extends ItemHomeNolineBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views that have ids but no expressions get fixed slots 5 to 10 in the bindings array, after
    // the tagged views 0 to 4.
    sViewsWithIds.put(R.id.layoutCountDown, 5);
    sViewsWithIds.put(R.id.tvDay, 6);
    sViewsWithIds.put(R.id.tvHour, 7);
    sViewsWithIds.put(R.id.tvMinute, 8);
    sViewsWithIds.put(R.id.tvSecond, 9);
    sViewsWithIds.put(R.id.tvZhjUnit, 10);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemHomeNolineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots: 0 is the row root, 1 to 4 are the views with expressions, and 5 to 10 are the
    // views listed by id above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ItemHomeNolineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The ten views are passed in the order of the parent constructor's parameters, which is not
    // index order. Swapping two indices would hand the wrong view to a field, or throw
    // ClassCastException where the types differ.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[3]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the root and the four views with expressions carried binding tags, so only those tags
    // are cleared.
    this.ivBook.setTag(null);
    this.tvKQSJ.setTag(null);
    this.tvOldPrice.setTag(null);
    this.tvZhjValue.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the whole-layout bit. It passes the 0x9 mask, so the first pass writes the four
        // views even before setProduct.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts the three variable ids of this layout and returns false for any other id.
    if (BR.product == variableId) {
      setProduct((ProductBean) variable);
    }
    else if (BR.timer == variableId) {
      setTimer((Timer) variable);
    }
    else if (BR.callback == variableId) {
      setCallback((ProductListAdapter.ProductListListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setProduct(@Nullable ProductBean Product) {
    this.mProduct = Product;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.product);
    super.requestRebind();
  }

  @Override
  public void setTimer(@Nullable Timer Timer) {
    this.mTimer = Timer;
    synchronized(this) {
      // The timer bit lies outside the 0x9 mask, so setTimer alone schedules a pass that writes
      // nothing: 0x2 & 0x9 is 0.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.timer);
    super.requestRebind();
  }

  @Override
  public void setCallback(@Nullable ProductListAdapter.ProductListListener Callback) {
    this.mCallback = Callback;
    synchronized(this) {
      // In the same way 0x4 & 0x9 is 0, so a new callback does not rewrite the row's views.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.callback);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String productBookImg = null;
    String productKqsj = null;
    String productOldPriceStr = null;
    String productEarning = null;
    ProductBean product = mProduct;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: setProduct followed by setTimer leaves 0x3, and 0x3 & 0x9 is 0x1, so the four
    // getters run. A null product leaves all four strings null.
    if ((dirtyFlags & 0x9L) != 0) {

      if (product != null) {
        // read product.BookImg
        productBookImg = product.getBookImg();
        // read product.kqsj
        productKqsj = product.getKqsj();
        // read product.oldPriceStr
        productOldPriceStr = product.getOldPriceStr();
        // read product.earning
        productEarning = product.getEarning();
      }
    }
    if ((dirtyFlags & 0x9L) != 0) {
      // The image URL goes through the project's load extension on ImageView. The three texts go
      // through TextViewBindingAdapter.setText, which skips the write when the text is unchanged.
      ImageView_ExtensionKt.load(this.ivBook, productBookImg);
      TextViewBindingAdapter.setText(this.tvKQSJ, productKqsj);
      TextViewBindingAdapter.setText(this.tvOldPrice, productOldPriceStr);
      TextViewBindingAdapter.setText(this.tvZhjValue, productEarning);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): timer
        flag 2 (0x4L): callback
        flag 3 (0x8L): null
    flag mapping end*/
}
