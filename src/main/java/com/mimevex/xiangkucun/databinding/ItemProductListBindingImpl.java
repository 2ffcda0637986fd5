/*
 * Binds one product row: a ProductBean supplies the logo, brand, detail, formatted prices, rebate,
 * sales and stock counts and up to nine images, and a ProductListListener receives taps.
 * setProduct, setCallback and invalidateAll set bits in mDirtyFlags (0x1 product, 0x2 callback,
 * 0x4 full refresh) and request a rebind. executeBindings later takes and clears those bits under
 * the object lock and redraws only the parts they select. Twelve OnClickListener objects, each
 * built with this binding and an id from 1 to 12, route taps into _internalCallbackOnClick, whose
 * switch turns the id into a listener call. The listener is read at tap time, not at bind time.
 */
package com.mimevex.xiangkucun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimevex.xiangkucun.BR;
import com.mimevex.xiangkucun.R;

/**
 * Implementing the Listener interface lets each click listener built with this binding hand its id
 * and the tapped view back to _internalCallbackOnClick.
 */
public class ItemProductListBindingImpl extends ItemProductListBinding implements com.mimevex.xiangkucun.generated.callback.OnClickListener.Listener {

    /**
     * Null tells mapBindings that there are no included layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression, each mapped to its slot in the bindings
     * array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // dataView goes to slot 24, after the 24 bound views in slots 0 to 23. This is why the
        // array has 25 entries and why the constructor reads bindings[24] for the superclass.
        sViewsWithIds.put(R.id.dataView, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView13;
    @NonNull
    private final android.widget.ImageView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.Button mboundView21;
    @NonNull
    private final android.widget.Button mboundView22;
    @NonNull
    private final android.widget.Button mboundView23;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public ItemProductListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the tree under root and fills a 25-element array with the views it
        // finds by their binding tags and through sViewsWithIds. It then hands that array to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Takes each view out of the array by slot and casts it to its widget type. If a layout change
     * moves or retypes a view, the failure shows up here as a ClassCastException.
     */
    private ItemProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, so onFieldChange is never given anything
        // to react to.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[24]
            );
        // All bits are set until invalidateAll at the end narrows the value to 0x4.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that was used to locate this view, so each bound view ends with a null
        // tag; the same step follows every view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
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
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback15 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 3);
        // Each listener's id picks a case in _internalCallbackOnClick, and every field name ends
        // in its id plus 12. For example, mCallback15 above has id 3 and mCallback23 here has id
        // 11.
        mCallback23 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 11);
        mCallback19 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 7);
        mCallback16 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 4);
        mCallback24 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 12);
        mCallback17 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 5);
        mCallback13 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 1);
        mCallback21 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 9);
        mCallback20 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 8);
        mCallback14 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 2);
        mCallback22 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 10);
        mCallback18 = new com.mimevex.xiangkucun.generated.callback.OnClickListener(this, 6);
        // Runs last, so every view field and every listener exists before the first binding pass
        // is scheduled.
        invalidateAll();
    }

    /**
     * Replaces the pending bits with 0x4 rather than ORing it in. Because 0x4 falls inside both
     * the 0x5 and 0x4 masks of executeBindings, the next pass redraws every product view and
     * reattaches every listener. A pending 0x2 is dropped, which loses nothing because no pass
     * tests that bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is still waiting for executeBindings; the read is locked, like
     * every write to mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id, and the cast throws ClassCastException if the object has the
     * wrong type. An unknown id leaves both fields alone and returns false, so the caller can tell
     * that this layout has no such variable.
     */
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

    /**
     * Stores the product first, then ORs in bit 0x1 so the 0x5 branch of executeBindings rebuilds
     * every text and image from the new bean. Passing null resets the row to its default values.
     */
    public void setProduct(@Nullable com.mimevex.xiangkucun.bean.ProductBean Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which no branch of executeBindings tests, so the pass it requests redraws
     * nothing. The new listener is picked up from mCallback on the next tap.
     */
    public void setCallback(@Nullable com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is never a change to apply.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the bits in one locked step. A setter that runs while this pass is
        // drawing sets its bit afresh and gets its own pass, instead of having that bit cleared
        // unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mProduct is read once, so every view in this pass is drawn from the same bean even if
        // setProduct swaps it in the meantime.
        com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
        java.lang.String MsjYuan = null;
        java.lang.String FxjYuan = null;
        java.lang.String RebateStrUnit = null;
        java.lang.String YishouText = null;
        java.lang.String SyText = null;
        java.lang.String Product1OldPriceStr = null;
        java.lang.String Product1PriceStr = null;
        java.lang.String Product1RebateStr = null;
        java.lang.String Product1Syts = null;
        java.lang.String Product1Detail = null;
        java.lang.String Product1BrandName = null;
        java.lang.String Product1LogoImg = null;
        // Counts start at 0 and every visibility flag starts at false; these are the values drawn
        // when Product is null.
        int Product1NewPayCount = 0;
        int Product1RemainingInventory = 0;
        java.lang.String[] Product1Images = null;
        boolean Product1HasSeaImg = false;
        boolean Product1HasSeaImg2 = false;
        boolean Product1HasSeaImg3 = false;
        boolean Product1HasSeaImg4 = false;
        boolean Product1HasSeaImg5 = false;
        boolean Product1HasSeaImg6 = false;
        boolean Product1HasSeaImg7 = false;
        boolean Product1HasSeaImg8 = false;
        boolean Product1HasSeaImg9 = false;
        boolean Product1HasSeaImgLine2 = false;
        boolean Product1HasSeaImgLine3 = false;
        java.lang.String Product1Image0 = null;
        java.lang.String Product1Image1 = null;
        java.lang.String Product1Image2 = null;
        java.lang.String Product1Image3 = null;
        java.lang.String Product1Image4 = null;
        java.lang.String Product1Image5 = null;
        java.lang.String Product1Image6 = null;
        java.lang.String Product1Image7 = null;
        java.lang.String Product1Image8 = null;

        // 0x5 combines the product bit and the full-refresh bit, so both setProduct and
        // invalidateAll lead here.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null Product every local keeps its default, so the formatted texts get
                // null or 0 as their argument. The rebate text becomes the word null followed by
                // the unit, because Java string concatenation writes a null reference that way.
                if (Product != null) {
                    // read Product.oldPriceStr
                    Product1OldPriceStr = Product.getOldPriceStr();
                    // read Product.hasSeaImgLine2
                    Product1HasSeaImgLine2 = Product.getHasSeaImgLine2();
                    // read Product.syts
                    Product1Syts = Product.getSyts();
                    // read Product.detail
                    Product1Detail = Product.getDetail();
                    // read Product.hasSeaImg7
                    Product1HasSeaImg7 = Product.getHasSeaImg7();
                    // read Product.hasSeaImg9
                    Product1HasSeaImg9 = Product.getHasSeaImg9();
                    // read Product.priceStr
                    Product1PriceStr = Product.getPriceStr();
                    // read Product.hasSeaImg3
                    Product1HasSeaImg3 = Product.getHasSeaImg3();
                    // read Product.hasSeaImg5
                    Product1HasSeaImg5 = Product.getHasSeaImg5();
                    // read Product.rebateStr
                    Product1RebateStr = Product.getRebateStr();
                    // read Product.brandName
                    Product1BrandName = Product.getBrandName();
                    // read Product.hasSeaImgLine3
                    Product1HasSeaImgLine3 = Product.getHasSeaImgLine3();
                    // read Product.newPayCount
                    Product1NewPayCount = Product.getNewPayCount();
                    // read Product.remainingInventory
                    Product1RemainingInventory = Product.getRemainingInventory();
                    // read Product.hasSeaImg
                    Product1HasSeaImg = Product.getHasSeaImg();
                    // read Product.logoImg
                    Product1LogoImg = Product.getLogoImg();
                    // read Product.images
                    Product1Images = Product.getImages();
                    // read Product.hasSeaImg6
                    Product1HasSeaImg6 = Product.getHasSeaImg6();
                    // read Product.hasSeaImg8
                    Product1HasSeaImg8 = Product.getHasSeaImg8();
                    // read Product.hasSeaImg2
                    Product1HasSeaImg2 = Product.getHasSeaImg2();
                    // read Product.hasSeaImg4
                    Product1HasSeaImg4 = Product.getHasSeaImg4();
                }


                // read @string/msj
                MsjYuan = mboundView15.getResources().getString(R.string.msj, Product1OldPriceStr);
                // read @string/fxj
                FxjYuan = mboundView16.getResources().getString(R.string.fxj, Product1PriceStr);
                // read @string/money_unit
                RebateStrUnit = Product1RebateStr + mboundView17.getResources().getString(R.string.money_unit);
                // read @string/yishou
                YishouText = mboundView19.getResources().getString(R.string.yishou, Product1NewPayCount);
                // read @string/sy
                SyText = mboundView20.getResources().getString(R.string.sy, Product1RemainingInventory);

                // getFromArray returns null rather than throwing when an index lies past the end
                // of the array. An array of three images fills Image0 to Image2 and leaves Image3
                // to Image8 null, and a null array leaves all nine null.
                if (Product1Images != null) {
                    // read Product.images[2]
                    Product1Image2 = getFromArray(Product1Images, 2);
                    // read Product.images[5]
                    Product1Image5 = getFromArray(Product1Images, 5);
                    // read Product.images[1]
                    Product1Image1 = getFromArray(Product1Images, 1);
                    // read Product.images[8]
                    Product1Image8 = getFromArray(Product1Images, 8);
                    // read Product.images[4]
                    Product1Image4 = getFromArray(Product1Images, 4);
                    // read Product.images[0]
                    Product1Image0 = getFromArray(Product1Images, 0);
                    // read Product.images[7]
                    Product1Image7 = getFromArray(Product1Images, 7);
                    // read Product.images[3]
                    Product1Image3 = getFromArray(Product1Images, 3);
                    // read Product.images[6]
                    Product1Image6 = getFromArray(Product1Images, 6);
                }

                // append @string/money_unit
                MsjYuan = MsjYuan + mboundView15.getResources().getString(R.string.money_unit);
                // append @string/money_unit
                FxjYuan = FxjYuan + mboundView16.getResources().getString(R.string.money_unit);
            }
        // Repeats the 0x5 test to apply the values read above. Each image view loads one array
        // entry and is hidden when its flag is false, and the flag's number is one above the
        // index. So mboundView4 shows images[0] under hasSeaImg, mboundView5 shows images[1] under
        // hasSeaImg2, and so on up to mboundView14 with images[8] under hasSeaImg9. The
        // LinearLayouts mboundView7 and mboundView11 use setIsGone with hasSeaImgLine2 and
        // hasSeaImgLine3 instead.
        if ((dirtyFlags & 0x5L) != 0) {
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView1, Product1LogoImg);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView10, Product1Image5);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView10, !Product1HasSeaImg6);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsGone(this.mboundView11, !Product1HasSeaImgLine3);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView12, Product1Image6);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView12, !Product1HasSeaImg7);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView13, Product1Image7);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView13, !Product1HasSeaImg8);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView14, Product1Image8);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView14, !Product1HasSeaImg9);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, MsjYuan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, FxjYuan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, RebateStrUnit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, Product1Syts);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, YishouText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, Product1BrandName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, SyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, Product1Detail);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView4, Product1Image0);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView4, !Product1HasSeaImg);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView5, Product1Image1);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView5, !Product1HasSeaImg2);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView6, Product1Image2);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView6, !Product1HasSeaImg3);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsGone(this.mboundView7, !Product1HasSeaImgLine2);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView8, Product1Image3);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView8, !Product1HasSeaImg4);
            com.mimevex.xiangkucun.utils.extension.ImageView_ExtensionKt.load(this.mboundView9, Product1Image4);
            com.mimevex.xiangkucun.utils.extension.View_ExtensionKt.setIsInvisible(this.mboundView9, !Product1HasSeaImg5);
        }
        // Only invalidateAll sets 0x4, so listeners are attached on the first pass and not again
        // on later product changes; the logo view mboundView1 gets none. The image views
        // mboundView4, 5, 6, 8, 9, 10, 12, 13 and 14 get ids 1 to 9 in that order, and the buttons
        // mboundView21, 22 and 23 get ids 10, 11 and 12.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView10.setOnClickListener(mCallback18);
            this.mboundView12.setOnClickListener(mCallback19);
            this.mboundView13.setOnClickListener(mCallback20);
            this.mboundView14.setOnClickListener(mCallback21);
            this.mboundView21.setOnClickListener(mCallback22);
            this.mboundView22.setOnClickListener(mCallback23);
            this.mboundView23.setOnClickListener(mCallback24);
            this.mboundView4.setOnClickListener(mCallback13);
            this.mboundView5.setOnClickListener(mCallback14);
            this.mboundView6.setOnClickListener(mCallback15);
            this.mboundView8.setOnClickListener(mCallback16);
            this.mboundView9.setOnClickListener(mCallback17);
        }
    }

    /**
     * Runs on a tap, with the id given to that listener; an id outside 1 to 12 matches no case and
     * does nothing. In every case, a null mCallback makes the tap a no-op.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        switch(sourceId)
        {
            // Ids 1 to 9 each report an image tap with index id minus 1, which matches the entry
            // the tapped view displays. For example, id 1 comes from mboundView4, which shows
            // images[0].
            case 1: {

                // Both fields are copied once, so the null check and the call below use the same
                // listener even if setCallback runs in between.
                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Product is passed as it is and may be null here; only the listener is
                    // checked.
                    Callback.onClickImage(callbackArg_0, Product, 0);
                }
                break;
            }
            case 2: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 1, from mboundView5.
                    Callback.onClickImage(callbackArg_0, Product, 1);
                }
                break;
            }
            case 3: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 2, from mboundView6.
                    Callback.onClickImage(callbackArg_0, Product, 2);
                }
                break;
            }
            case 4: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 3, from mboundView8; the LinearLayout mboundView7 has no listener, so
                    // the indexes stay consecutive.
                    Callback.onClickImage(callbackArg_0, Product, 3);
                }
                break;
            }
            case 5: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 4, from mboundView9.
                    Callback.onClickImage(callbackArg_0, Product, 4);
                }
                break;
            }
            case 6: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 5, from mboundView10.
                    Callback.onClickImage(callbackArg_0, Product, 5);
                }
                break;
            }
            case 7: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 6, from mboundView12, which again passes over the LinearLayout
                    // mboundView11.
                    Callback.onClickImage(callbackArg_0, Product, 6);
                }
                break;
            }
            case 8: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 7, from mboundView13.
                    Callback.onClickImage(callbackArg_0, Product, 7);
                }
                break;
            }
            case 9: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    // Index 8, from mboundView14, the last of the nine image slots.
                    Callback.onClickImage(callbackArg_0, Product, 8);
                }
                break;
            }
            // Id 10 comes from the button mboundView21 and needs both a listener and a product.
            case 10: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Product != null
                boolean ProductJavaLangObjectNull = false;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;
                // Product != null ? Product.detail : null
                java.lang.String ProductDetail = null;



                CallbackJavaLangObjectNull = (Callback) != (null);
                ProductJavaLangObjectNull = (Product) != (null);
                if (CallbackJavaLangObjectNull) {
                    if (ProductJavaLangObjectNull) {

                        // The detail is read fresh from the bean at tap time, not taken from the
                        // text last drawn, and it may itself be null.
                        ProductDetail = Product.getDetail();
                        Callback.onClickCopy(ProductDetail);
                    }
                }
                break;
            }
            // Id 11 comes from mboundView22; unlike id 10, it passes the product even when it is
            // null.
            case 11: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;



                CallbackJavaLangObjectNull = (Callback) != (null);
                if (CallbackJavaLangObjectNull) {


                    Callback.onClickSaveImage(Product);
                }
                break;
            }
            // Id 12 comes from mboundView23 and, like id 10, calls the listener only when both
            // listener and product are non-null.
            case 12: {

                com.mimevex.xiangkucun.bean.ProductBean Product = mProduct;
                // localize variables for thread safety
                // Product != null ? Product.ID : null
                java.lang.Integer ProductID = null;
                // Product != null ? Product.bookImg : null
                java.lang.String ProductBookImg = null;
                // Callback
                com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter.ProductListListener Callback = mCallback;
                // Product != null ? Product.NAME : null
                java.lang.String ProductNAME = null;
                // Callback != null
                boolean CallbackJavaLangObjectNull = false;
                // Product != null
                boolean ProductJavaLangObjectNull = false;



                CallbackJavaLangObjectNull = (Callback) != (null);
                ProductJavaLangObjectNull = (Product) != (null);
                if (CallbackJavaLangObjectNull) {
                    if (ProductJavaLangObjectNull) {

                        // getID returns an Integer, so the id handed to onClickPreview can be
                        // null. The name and book image are likewise read at tap time.
                        ProductID = Product.getID();
                        ProductNAME = Product.getNAME();
                        ProductBookImg = Product.getBookImg();
                        Callback.onClickPreview(ProductID, ProductNAME, ProductBookImg);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Product
        flag 1 (0x2L): Callback
        flag 2 (0x4L): null
    flag mapping end*/
}
