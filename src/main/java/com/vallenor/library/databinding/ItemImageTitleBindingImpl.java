/*
 * Connects a six-slot item layout to the typed view fields of its base binding and tracks, through
 * one dirty flag, whether a rebind is pending. The static table gives each view id a slot, and
 * mapBindings fills the array from it. The private constructor passes those slots to the parent
 * before marking everything dirty. With no variables or observed fields, a rebind only resets the
 * flag.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class ItemImageTitleBindingImpl extends ItemImageTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 5 go to the identified views; slot 0 holds the root ConstraintLayout, later
        // exposed as cardContent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemImage, 1);
        sViewsWithIds.put(R.id.itemTitle, 2);
        sViewsWithIds.put(R.id.itemDescription, 3);
        sViewsWithIds.put(R.id.arrow, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }
    private long mDirtyFlags = -1L;
    public ItemImageTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root plus five ids; the count must exceed the highest slot, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemImageTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // R.id.divider was given slot 5, so bindings[5] lands in the divider parameter, third in
        // the base order.
        super(bindingComponent, root, 0
            ,(ImageView) bindings[4]
            ,(ConstraintLayout) bindings[0]
            ,(View) bindings[5]
            ,(TextView) bindings[3]
            ,(ImageView) bindings[1]
            ,(TextView) bindings[2]
            );
        this.cardContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written and read under this object's lock, while requestRebind runs after
        // the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
}
