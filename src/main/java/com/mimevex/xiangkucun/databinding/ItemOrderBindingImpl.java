/*
 * Binds one order record to a list-row layout of seven text and image views plus a ticket image.
 * Setting an order through setOrder or setVariable raises a dirty bit and asks for a rebind.
 * executeBindings then reads and clears the bits under a lock, reads every field of the order
 * once, and builds the composite strings from string resources. It pushes all views in one pass.
 * The constructor's invalidateAll makes sure the first pass runs even before any order arrives.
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

import com.mimevex.xiangkucun.bean.order.DistributionOrderModel;
import com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt;

public class ItemOrderBindingImpl extends ItemOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The two extra views get slots 9 and 10, after the 0–8 slots the other views take, which
        // is why mapBindings is asked for 11 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hdr, 9);
        sViewsWithIds.put(R.id.line1, 10);
    }

    /**
     * Starting at -1L sets every bit, so hasPendingBindings reports true before the constructor
     * reaches invalidateAll. Afterwards 0x1 marks a new order and 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;

    public ItemOrderBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks root and fills an 11-element array indexed by slot, and the private
        // constructor below unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemOrderBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 3 becomes the inherited ivTicket field and slots 9 and 10 go to the parent's other
        // two views. The 0 says no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[9]
                , (View) bindings[10]
        );
        // The mapped views have their tags cleared so the layout's binding tags are not left on
        // them. Only the root keeps a tag, set by setRootTag.
        this.ivTicket.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // This schedules the first binding pass, so views are filled even if setOrder is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, and 0x2 still falls inside the 0x3 mask
            // checked in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the order variable belongs to this layout. Any other id returns false so the caller
        // learns it was not applied.
        if (BR.order == variableId) {
            setOrder((DistributionOrderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrder(@Nullable DistributionOrderModel Order) {
        this.mOrder = Order;
        synchronized (this) {
            // The flag is set under the same lock that executeBindings uses to read and clear it,
            // so an update that arrives mid-pass stays pending for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // This lets listeners on this binding observe BR.order before the views are redrawn.
        notifyPropertyChanged(BR.order);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. Bits set after this point start
        // another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commissionText = null;
        java.lang.String numberAndPayText = null;
        java.lang.String orderDetailText = null;
        java.lang.String buyerText = null;
        int mNUM = 0;
        java.lang.String mREMARK = null;
        double fy = 0.0;
        java.lang.String gMRDISPLAY = null;
        java.lang.String brandName = null;
        java.lang.String mOrderstate = null;
        java.lang.String mobile = null;
        java.lang.String TRANSDATE = null;
        java.lang.String fxrDisplay = null;
        double totalAMT = 0.0;
        java.lang.String headimgurl = null;
        java.lang.String oRDERNO = null;
        java.lang.String topImg = null;

        // The order is read once into a local, so a concurrent setOrder cannot swap it halfway
        // through the pass.
        DistributionOrderModel order = mOrder;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null order the locals keep their defaults. Numbers print as 0 or 0.0, and
            // string pieces concatenate as "null": the buyer text becomes "null(null)".
            if (order != null) {
                // read order.ORDER_NO
                oRDERNO = order.getORDER_NO();
                // read order.NUM
                mNUM = order.getNUM();
                // read order.brandName
                brandName = order.getBrandName();
                // read order.REMARK
                mREMARK = order.getREMARK();
                // read order.orderstate
                mOrderstate = order.getOrderstate();
                // read order.mobile
                mobile = order.getMobile();
                // read order.topImg
                topImg = order.getTopImg();
                // read order.gmrDisplay
                gMRDISPLAY = order.getGmrDisplay();
                // read order.TRANS_DATE
                TRANSDATE = order.getTRANS_DATE();
                // read order.TOTAL_AMT
                totalAMT = order.getTOTAL_AMT();
                // read order.headimgurl
                headimgurl = order.getHeadimgurl();
                // read order.FY
                fy = order.getFY();
                // read order.fxrDisplay
                fxrDisplay = order.getFxrDisplay();
            }


            // read (@string/number) + (NUM)
            java.lang.String numberText = mboundView5.getResources().getString(com.mimevex.xiangkucun.R.string.number) + mNUM;

            // read (order.gmrDisplay) + ("(")
            java.lang.String gmrDisplayText = (gMRDISPLAY) + ("(");

            // read (@string/ddyj) + (@string/rmb) + (FY)
            java.lang.String commissionAmountText = mboundView2.getResources().getString(com.mimevex.xiangkucun.R.string.ddyj) + mboundView2.getResources().getString(com.mimevex.xiangkucun.R.string.rmb) + fy;
            // read @string/order_detail
            orderDetailText = mboundView8.getResources().getString(com.mimevex.xiangkucun.R.string.order_detail, mOrderstate, fxrDisplay, oRDERNO, TRANSDATE);

            // read ((@string/number) + (NUM)) + ("  |  ")
            java.lang.String numberSeparatorText = (numberText) + ("  |  ");
            // read ((order.gmrDisplay) + ("(")) + (order.mobile)
            java.lang.String gmrDisplayMobileText = (gmrDisplayText) + (mobile);
            // read (... + (FY)) + (@string/money_unit)
            commissionText = (commissionAmountText) + (mboundView2.getResources().getString(com.mimevex.xiangkucun.R.string.money_unit));
            // read (... + ("  |  ")) + (@string/real_pay)
            java.lang.String realPayText = (numberSeparatorText) + (mboundView5.getResources().getString(com.mimevex.xiangkucun.R.string.real_pay));
            // read ((order.gmrDisplay) + ("(")) + (order.mobile) + (")")
            buyerText = (gmrDisplayMobileText) + (")");
            // read (... + (@string/real_pay)) + (@string/rmb)
            java.lang.String realPayRmbText = (realPayText) + (mboundView5.getResources().getString(com.mimevex.xiangkucun.R.string.rmb));
            // read (... + (@string/rmb)) + (TOTAL_AMT)
            numberAndPayText = (realPayRmbText) + (totalAMT);
        }

        // Views are written only when a bit in 0x3 is set. For example, NUM 2 and TOTAL_AMT 59.9
        // give mboundView5 the number label, then "2  |  ", the real_pay and rmb labels, then
        // "59.9".
        if ((dirtyFlags & 0x3L) != 0) {

            // Image loading goes through the extension function with the URL string, which is null
            // when the order is null.
            ImageView_ExtensionKt.load(this.ivTicket, topImg);

            TextViewBindingAdapter.setText(this.mboundView1, brandName);
            TextViewBindingAdapter.setText(this.mboundView2, commissionText);
            TextViewBindingAdapter.setText(this.mboundView4, mREMARK);
            TextViewBindingAdapter.setText(this.mboundView5, numberAndPayText);

            ImageView_ExtensionKt.load(this.mboundView6, headimgurl);

            TextViewBindingAdapter.setText(this.mboundView7, buyerText);
            // The order_detail resource is formatted with four arguments in the fixed order
            // orderstate, fxrDisplay, ORDER_NO, TRANS_DATE. Its placeholders must follow that
            // order.
            TextViewBindingAdapter.setText(this.mboundView8, orderDetailText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): order
        flag 1 (0x2L): null
    flag mapping end*/
}
