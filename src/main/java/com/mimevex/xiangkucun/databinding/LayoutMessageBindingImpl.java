/*
 * Fills one message row from a MessageModel: the top image url goes to the load extension on an
 * ImageView, and five TextViews get the title, alert, price, old price and creation time.
 * setMessage stores the model, sets dirty flag 0x1 and asks for a rebind, while invalidateAll sets
 * 0x2. executeBindings takes and clears the flags under the lock and writes all six views when
 * either is set. All seven views come from tag slots 0 to 6.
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
import com.mimevex.xiangkucun.bean.MessageModel;
import com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt;

/**
 * Binds one message: picture, title, text, price, old price and time.
 */
public class LayoutMessageBindingImpl extends LayoutMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final TextView mboundView4;
  @NonNull
  private final TextView mboundView5;
  @NonNull
  private final TextView mboundView6;

  public LayoutMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns 7 slots: the root LinearLayout at 0 and the bound views at 1 to 6, in
    // the order the fields below read them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private LayoutMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    // setRootTag stores this binding on the root, so a later bind or getBinding on that view finds
    // it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones starting value with only the invalidate flag.
        mDirtyFlags = 0x2L;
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
    // Any other id is reported back as not set.
    if (BR.message == variableId) {
      setMessage((MessageModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setMessage(@Nullable MessageModel Message) {
    this.mMessage = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.message);
    // The flag is set first and the rebind requested second, so the pending executeBindings sees
    // the new model.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so changes inside MessageModel show only after
    // setMessage is called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String messageTopImg = null;
    String messageTitle = null;
    String messageAlert = null;
    String messagePriceDisplay = null;
    String messageOldPriceDisplay = null;
    String messageCreateTime = null;
    MessageModel message = mMessage;

    synchronized(this) {
      // Taking and zeroing the flags in one locked step means a setter that runs during the bind
      // leaves its flag for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // A null message leaves every value null, so each view is given null.
      if (message != null) {
        // read message.TopImg
        messageTopImg = message.getTopImg();
        // read message.Title
        messageTitle = message.getTitle();
        // read message.Alert
        messageAlert = message.getAlert();
        // read message.priceDisplay
        messagePriceDisplay = message.getPriceDisplay();
        // read message.oldPriceDisplay
        messageOldPriceDisplay = message.getOldPriceDisplay();
        // read message.CreateTime
        messageCreateTime = message.getCreateTime();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Each value goes to its view as read. Price and old price are written as the model formats
      // them, with no label added here.
      ImageView_ExtensionKt.load(this.mboundView1, messageTopImg);
      TextViewBindingAdapter.setText(this.mboundView2, messageTitle);
      TextViewBindingAdapter.setText(this.mboundView3, messageAlert);
      TextViewBindingAdapter.setText(this.mboundView4, messagePriceDisplay);
      TextViewBindingAdapter.setText(this.mboundView5, messageOldPriceDisplay);
      TextViewBindingAdapter.setText(this.mboundView6, messageCreateTime);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
