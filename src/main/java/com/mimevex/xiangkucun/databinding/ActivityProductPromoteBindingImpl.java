/*
 * Shows one ProductBean on a promote screen and sends taps on it to a ProductListListener: text
 * fields, a prices block, up to nine image cells, two optional image rows and three buttons.
 * setProduct and setCallback store their input, set a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears that mask, reads the product, formats texts through string
 * resources, loads images and sets visibility; on the first pass it also attaches the click
 * listeners. A tap comes back with a numeric id through _internalCallbackOnClick, which reads
 * mProduct and mCallback at that moment and picks the listener method. mDirtyFlags is only read or
 * written inside synchronized(this) blocks.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mimevex.xiangkucun.BR;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt;
import com.mimevex.xiangkucun.utils.extension.View_ExtensionKt;

/**
 * Also implements the OnClickListener.Listener interface, so each of the twelve click listeners
 * built in the constructor calls back into _internalCallbackOnClick on this object with its own
 * id.
 */
public class ActivityProductPromoteBindingImpl extends ActivityProductPromoteBinding implements com.mimevex.xiangkucun.generated.callback.OnClickListener.Listener {

    /**
     * Null tells mapBindings that the layout has no included layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 24 and 25 sit just past the tagged views, which use slots 0 to 23, so the array
        // size passed to mapBindings is 26.
        sViewsWithIds = new android.util.SparseIntArray();
        // ll_hao goes to slot 24 and reaches the superclass as its LinearLayout argument.
        sViewsWithIds.put(R.id.ll_hao, 24);
        // iv_close goes to slot 25 and reaches the superclass as its ImageView argument; no
        // listener is attached to it here.
        sViewsWithIds.put(R.id.iv_close, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows product.syts unformatted.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Container hidden by setIsGone with the negated hasSeaImgLine2, so it shows when that flag is
     * true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Image cell for images[3], paired with hasSeaImg4 and click id 4; the flag number is always
     * one above the array index.
     */
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView13;
    /**
     * Container hidden by setIsGone with the negated hasSeaImgLine3.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    @NonNull
    private final android.widget.ImageView mboundView15;
    @NonNull
    private final android.widget.ImageView mboundView16;
    @NonNull
    private final android.widget.ImageView mboundView17;
    /**
     * Old price text, product.oldPriceStr put into the R.string.msj format.
     */
    @NonNull
    private final android.widget.TextView mboundView18;
    /**
     * Price text, product.priceStr put into the R.string.fxj format.
     */
    @NonNull
    private final android.widget.TextView mboundView19;
    /**
     * Sales count text, the int newPayCount put into the R.string.yishou format; with a null
     * product it is formatted from 0.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Rebate text, product.rebateStr put into the R.string.yongjin format.
     */
    @NonNull
    private final android.widget.TextView mboundView20;
    /**
     * Button with click id 10, which passes displayWenAn to onClickCopy.
     */
    @NonNull
    private final android.widget.Button mboundView21;
    /**
     * Button with click id 11, which calls onClickSaveImage.
     */
    @NonNull
    private final android.widget.Button mboundView22;
    /**
     * Button with click id 12, which calls onClickPreview with the product's ID, NAME and bookImg.
     */
    @NonNull
    private final android.widget.Button mboundView23;
    /**
     * Remaining stock text, the int remainingInventory put into the R.string.sy format.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Brand name text, set from product.brandName as is.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Set from product.bookStr as is.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Set from product.displayWenAn, the same string the copy button sends.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * First image cell, images[0], hidden by the negated hasSeaImg flag; click id 1.
     */
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each listener field holds a fixed object made once in the constructor; only its id differs,
     * and that id selects the branch in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the root view tree and fills a 26-slot array: views carrying binding tags
     * land at their tag number, and the two id-mapped views land at 24 and 25. Slots and casts
     * must agree with the layout or the private constructor fails with a ClassCastException.
     */
    public ActivityProductPromoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed on is the number of observable local fields. Nothing is observed, which is why
     * onFieldChange always returns false.
     */
    private ActivityProductPromoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            );
        // Each setTag(null) clears the binding tag that mapBindings used to locate the view,
        // leaving the tag free once lookup is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.Button) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.Button) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.Button) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Attaches this binding to the root view so the binding can later be fetched from the
        // view.
        setRootTag(root);
        // listeners
        mCallback11 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 11);
        // Ids 1 to 9 go to the image cells and 10 to 12 to the three buttons; the id decides which
        // listener method a tap reaches and, for images, which index is sent.
        mCallback6 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 6);
        mCallback2 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 12);
        mCallback9 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 9);
        mCallback5 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 8);
        mCallback4 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 4);
        mCallback10 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 10);
        mCallback7 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 7);
        mCallback3 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 3);
        // Runs last so the first binding pass finds every view assigned and every listener built;
        // it sets only the 0x4 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.product == variableId) {
            setProduct((com.mimevex.xiangkucun.bean.ProductBean) variable);
        }
        else if (BR.callback == variableId) {
            setCallback((com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable com.mimevex.xiangkucun.bean.ProductBean Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the product property changed, then asks for a
        // binding pass.
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults stay in place when product is null: texts become null, counts 0, and every
        // image URL null; the flags are still negated, so each reaches the visibility calls as
        // true.
        java.lang.String productOldPriceStr = null;
        boolean productHasSeaImgLine2 = false;
        java.lang.String productSyts = null;
        java.lang.String productDisplayWenAn = null;
        boolean productHasSeaImg7 = false;
        boolean productHasSeaImg9 = false;
        java.lang.String productPriceStr = null;
        boolean productHasSeaImg3 = false;
        boolean productHasSeaImg5 = false;
        java.lang.String productRebateStr = null;
        boolean productHasSeaImg = false;
        java.lang.String productBookStr = null;
        boolean productHasSeaImgLine3 = false;
        java.lang.String productBrandName = null;
        int productNewPayCount = 0;
        int productRemainingInventory = 0;
        boolean productHasSeaImg6 = false;
        java.lang.String[] productImages = null;
        boolean productHasSeaImg8 = false;
        boolean productHasSeaImg2 = false;
        boolean productHasSeaImg4 = false;
        java.lang.String productImages0 = null;
        java.lang.String productImages1 = null;
        java.lang.String productImages2 = null;
        java.lang.String productImages3 = null;
        java.lang.String productImages4 = null;
        java.lang.String productImages5 = null;
        java.lang.String productImages6 = null;
        java.lang.String productImages7 = null;
        java.lang.String productImages8 = null;
        java.lang.String productOldPriceStrMboundView18androidStringMsjFormatted = null;
        java.lang.String productPriceStrMboundView19androidStringFxjFormatted = null;
        java.lang.String productRebateStrMboundView20androidStringYongjinFormatted = null;
        java.lang.String productNewPayCountMboundView2androidStringYishouFormatted = null;
        java.lang.String productRemainingInventoryMboundView3androidStringSyFormatted = null;
        // Local copies give the whole pass a single snapshot of the product even if setProduct
        // runs meanwhile.
        com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
        com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;

        // Reading happens in three stages: raw values from the product, resource formatting of
        // five texts, then negation of every hasSeaImg flag. After negation a true hasSeaImg4, for
        // example, reaches setIsInvisible on mboundView11 as false.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null product no getter runs, but the formatting and negation below still
                // run on the default values.
                if (product != null) {
                    // read product.oldPriceStr
                    productOldPriceStr = product.getOldPriceStr();
                    // read product.hasSeaImgLine2
                    productHasSeaImgLine2 = product.getHasSeaImgLine2();
                    // read product.syts
                    productSyts = product.getSyts();
                    // read product.displayWenAn
                    productDisplayWenAn = product.getDisplayWenAn();
                    // read product.hasSeaImg7
                    productHasSeaImg7 = product.getHasSeaImg7();
                    // read product.hasSeaImg9
                    productHasSeaImg9 = product.getHasSeaImg9();
                    // read product.priceStr
                    productPriceStr = product.getPriceStr();
                    // read product.hasSeaImg3
                    productHasSeaImg3 = product.getHasSeaImg3();
                    // read product.hasSeaImg5
                    productHasSeaImg5 = product.getHasSeaImg5();
                    // read product.rebateStr
                    productRebateStr = product.getRebateStr();
                    // read product.hasSeaImg
                    productHasSeaImg = product.getHasSeaImg();
                    // read product.bookStr
                    productBookStr = product.getBookStr();
                    // read product.hasSeaImgLine3
                    productHasSeaImgLine3 = product.getHasSeaImgLine3();
                    // read product.brandName
                    productBrandName = product.getBrandName();
                    // read product.newPayCount
                    productNewPayCount = product.getNewPayCount();
                    // read product.remainingInventory
                    productRemainingInventory = product.getRemainingInventory();
                    // read product.hasSeaImg6
                    productHasSeaImg6 = product.getHasSeaImg6();
                    // read product.images
                    productImages = product.getImages();
                    // read product.hasSeaImg8
                    productHasSeaImg8 = product.getHasSeaImg8();
                    // read product.hasSeaImg2
                    productHasSeaImg2 = product.getHasSeaImg2();
                    // read product.hasSeaImg4
                    productHasSeaImg4 = product.getHasSeaImg4();
                }


                // read R.string.msj
                productOldPriceStrMboundView18androidStringMsjFormatted = mboundView18.getResources().getString(R.string.msj, productOldPriceStr);

                // read R.string.fxj
                productPriceStrMboundView19androidStringFxjFormatted = mboundView19.getResources().getString(R.string.fxj, productPriceStr);

                // read R.string.yongjin
                productRebateStrMboundView20androidStringYongjinFormatted = mboundView20.getResources().getString(R.string.yongjin, productRebateStr);

                // read R.string.yishou
                productNewPayCountMboundView2androidStringYishouFormatted = mboundView2.getResources().getString(R.string.yishou, productNewPayCount);

                // read R.string.sy
                productRemainingInventoryMboundView3androidStringSyFormatted = mboundView3.getResources().getString(R.string.sy, productRemainingInventory);


                // read !productHasSeaImg7
                productHasSeaImg7 = !productHasSeaImg7;
                // read !productHasSeaImg9
                productHasSeaImg9 = !productHasSeaImg9;
                // read !productHasSeaImg3
                productHasSeaImg3 = !productHasSeaImg3;
                // read !productHasSeaImg5
                productHasSeaImg5 = !productHasSeaImg5;
                // read !productHasSeaImgLine2
                productHasSeaImgLine2 = !productHasSeaImgLine2;
                // read !productHasSeaImgLine3
                productHasSeaImgLine3 = !productHasSeaImgLine3;
                // read !productHasSeaImg
                productHasSeaImg = !productHasSeaImg;
                // read !productHasSeaImg6
                productHasSeaImg6 = !productHasSeaImg6;
                // read !productHasSeaImg8
                productHasSeaImg8 = !productHasSeaImg8;
                // read !productHasSeaImg2
                productHasSeaImg2 = !productHasSeaImg2;
                // read !productHasSeaImg4
                productHasSeaImg4 = !productHasSeaImg4;
                // getFromArray returns null for an index outside the array instead of throwing. A
                // product with four images fills images 0 to 3 and leaves 4 to 8 null, so those
                // cells load null. A null array leaves all nine null.
                if (productImages != null) {
                    // read product.images[2]
                    productImages2 = getFromArray(productImages, 2);
                    // read product.images[5]
                    productImages5 = getFromArray(productImages, 5);
                    // read product.images[1]
                    productImages1 = getFromArray(productImages, 1);
                    // read product.images[8]
                    productImages8 = getFromArray(productImages, 8);
                    // read product.images[4]
                    productImages4 = getFromArray(productImages, 4);
                    // read product.images[0]
                    productImages0 = getFromArray(productImages, 0);
                    // read product.images[7]
                    productImages7 = getFromArray(productImages, 7);
                    // read product.images[3]
                    productImages3 = getFromArray(productImages, 3);
                    // read product.images[6]
                    productImages6 = getFromArray(productImages, 6);
                }
        }
        // Uses the same 0x5 test as the reading block, so each value written here was read in this
        // pass and not left at a default.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, productSyts);
            // The row containers take only their line flag; the cells inside are hidden one at a
            // time by their own hasSeaImg flag.
            View_ExtensionKt.setIsGone(this.mboundView10, productHasSeaImgLine2);
            ImageView_ExtensionKt.load(this.mboundView11, productImages3);
            View_ExtensionKt.setIsInvisible(this.mboundView11, productHasSeaImg4);
            ImageView_ExtensionKt.load(this.mboundView12, productImages4);
            View_ExtensionKt.setIsInvisible(this.mboundView12, productHasSeaImg5);
            ImageView_ExtensionKt.load(this.mboundView13, productImages5);
            View_ExtensionKt.setIsInvisible(this.mboundView13, productHasSeaImg6);
            View_ExtensionKt.setIsGone(this.mboundView14, productHasSeaImgLine3);
            ImageView_ExtensionKt.load(this.mboundView15, productImages6);
            View_ExtensionKt.setIsInvisible(this.mboundView15, productHasSeaImg7);
            ImageView_ExtensionKt.load(this.mboundView16, productImages7);
            View_ExtensionKt.setIsInvisible(this.mboundView16, productHasSeaImg8);
            ImageView_ExtensionKt.load(this.mboundView17, productImages8);
            View_ExtensionKt.setIsInvisible(this.mboundView17, productHasSeaImg9);
            // The five formatted strings go to their text views; the other texts were set above or
            // below without formatting.
            TextViewBindingAdapter.setText(this.mboundView18, productOldPriceStrMboundView18androidStringMsjFormatted);
            TextViewBindingAdapter.setText(this.mboundView19, productPriceStrMboundView19androidStringFxjFormatted);
            TextViewBindingAdapter.setText(this.mboundView2, productNewPayCountMboundView2androidStringYishouFormatted);
            TextViewBindingAdapter.setText(this.mboundView20, productRebateStrMboundView20androidStringYongjinFormatted);
            TextViewBindingAdapter.setText(this.mboundView3, productRemainingInventoryMboundView3androidStringSyFormatted);
            TextViewBindingAdapter.setText(this.mboundView4, productBrandName);
            TextViewBindingAdapter.setText(this.mboundView5, productBookStr);
            TextViewBindingAdapter.setText(this.mboundView6, productDisplayWenAn);
            ImageView_ExtensionKt.load(this.mboundView7, productImages0);
            View_ExtensionKt.setIsInvisible(this.mboundView7, productHasSeaImg);
            ImageView_ExtensionKt.load(this.mboundView8, productImages1);
            View_ExtensionKt.setIsInvisible(this.mboundView8, productHasSeaImg2);
            ImageView_ExtensionKt.load(this.mboundView9, productImages2);
            View_ExtensionKt.setIsInvisible(this.mboundView9, productHasSeaImg3);
        }
        // Only invalidateAll sets 0x4, so listeners are attached on the first pass and after later
        // invalidations, never on a plain product or callback change. Their targets need no
        // refresh because they read state at tap time.
        if ((dirtyFlags & 0x4L) != 0) {

            // Cells map to ids in display order: mboundView7, 8, 9 take 1 to 3, mboundView11, 12,
            // 13 take 4 to 6, mboundView15, 16, 17 take 7 to 9.
            this.mboundView11.setOnClickListener(mCallback4);
            this.mboundView12.setOnClickListener(mCallback5);
            this.mboundView13.setOnClickListener(mCallback6);
            this.mboundView15.setOnClickListener(mCallback7);
            this.mboundView16.setOnClickListener(mCallback8);
            this.mboundView17.setOnClickListener(mCallback9);
            this.mboundView21.setOnClickListener(mCallback10);
            this.mboundView22.setOnClickListener(mCallback11);
            this.mboundView23.setOnClickListener(mCallback12);
            this.mboundView7.setOnClickListener(mCallback1);
            this.mboundView8.setOnClickListener(mCallback2);
            this.mboundView9.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        
        // Each branch re-reads mProduct and mCallback when the tap happens instead of using values
        // from the last binding pass. Ids 1 to 9 send image index id minus 1; 10 to 12 serve the
        // buttons.
        switch(sourceId) {
            // Tap on mboundView7: sends index 0 to onClickImage. Only the callback is checked, so
            // a null product is passed through.
            case 1: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                // With no callback set the tap is dropped quietly.
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    // Sends the tapped view, the current product and index 0.
                    callback.onClickImage(callbackArg_0, product, 0);
                }
                break;
            }
            // Tap on mboundView8, index 1.
            case 2: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    // Index 1 matches images[1], the URL this cell loaded.
                    callback.onClickImage(callbackArg_0, product, 1);
                }
                break;
            }
            // Tap on mboundView9, index 2.
            case 3: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onClickImage(callbackArg_0, product, 2);
                }
                break;
            }
            // Tap on mboundView11, index 3, matching images[3].
            case 4: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onClickImage(callbackArg_0, product, 3);
                }
                break;
            }
            // Tap on mboundView12, index 4.
            case 5: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onClickImage(callbackArg_0, product, 4);
                }
                break;
            }
            // Tap on mboundView13, index 5.
            case 6: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onClickImage(callbackArg_0, product, 5);
                }
                break;
            }
            // Tap on mboundView15, index 6.
            case 7: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onClickImage(callbackArg_0, product, 6);
                }
                break;
            }
            // Tap on mboundView16, index 7.
            case 8: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onClickImage(callbackArg_0, product, 7);
                }
                break;
            }
            // Tap on mboundView17, index 8, the last slot the cells read.
            case 9: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    callback.onClickImage(callbackArg_0, product, 8);
                }
                break;
            }
            // Copy button: needs both product and callback, since displayWenAn is read from the
            // product at tap time.
            case 10: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // productDisplayWenAn
                java.lang.String productDisplayWenAn = null;
                // product != null
                boolean productJavaLangObjectNull = false;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;


                // product != null
                productJavaLangObjectNull = (product) != (null);
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                // If either is null the tap does nothing; onClickCopy never receives text from a
                // missing product.
                if (productJavaLangObjectNull && callbackJavaLangObjectNull) {



                    // read product.displayWenAn
                    productDisplayWenAn = product.getDisplayWenAn();

                    // Sends the current displayWenAn, even if a rebind has not yet shown it in
                    // mboundView6.
                    callback.onClickCopy(productDisplayWenAn);
                }
                break;
            }
            // Save-image button: only the callback is checked, so onClickSaveImage may receive a
            // null product.
            case 11: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    // Receives the whole product, not a single image, leaving the listener to
                    // choose what to save.
                    callback.onClickSaveImage(product);
                }
                break;
            }
            // Preview button: reads three fields, so it needs a non-null product as well as a
            // callback.
            case 12: {
                // localize variables for thread safety
                // product
                com.mimevex.xiangkucun.bean.ProductBean product = mProduct;
                // product != null
                boolean productJavaLangObjectNull = false;
                // productBookImg
                java.lang.String productBookImg = null;
                // productNAME
                java.lang.String productNAME = null;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // productID
                int productID = 0;
                // callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener callback = mCallback;


                // product != null
                productJavaLangObjectNull = (product) != (null);
                // callback != null
                callbackJavaLangObjectNull = (callback) != (null);
                // Both null checks must pass; otherwise onClickPreview is skipped and the defaults
                // 0 and null are never sent.
                if (productJavaLangObjectNull && callbackJavaLangObjectNull) {


                    // read product.bookImg
                    productBookImg = product.getBookImg();
                    // read product.NAME
                    productNAME = product.getNAME();
                    // read product.ID
                    productID = product.getID();

                    // Sends ID, NAME and bookImg in that order, read at tap time.
                    callback.onClickPreview(productID, productNAME, productBookImg);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): callback
        flag 2 (0x4L): null
    flag mapping end*/
}
