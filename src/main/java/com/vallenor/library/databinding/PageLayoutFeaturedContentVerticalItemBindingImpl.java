/*
 * Resolves the views of one vertical featured-content item into a six-slot array and tracks
 * pending rebinds with a dirty flag. The card view is the root and fills slot 0. The five child
 * ids below fill slots 1 to 5 and are then passed to the superclass in its parameter order.
 * invalidateAll, hasPendingBindings and executeBindings all read or write mDirtyFlags under this
 * object's lock, and executeBindings only resets the flag without setting any view properties.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class PageLayoutFeaturedContentVerticalItemBindingImpl extends PageLayoutFeaturedContentVerticalItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_content, 1);
        sViewsWithIds.put(R.id.itemImage, 2);
        sViewsWithIds.put(R.id.textContainer, 3);
        sViewsWithIds.put(R.id.itemTitle, 4);
        // The highest slot, 5, plus one gives the array size of 6 used by mapBindings.
        sViewsWithIds.put(R.id.itemDescription, 5);
    }

    public PageLayoutFeaturedContentVerticalItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PageLayoutFeaturedContentVerticalItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        // The card view is the root, so its tag is cleared before setRootTag attaches this binding
        // to it.
        this.cardView.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind runs outside the lock, after the flag is set, so any scheduled rebind sees
        // the binding as dirty.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
