/*
 * Concrete binding for the featured-content text layout. It maps the inflated tree into a two-slot
 * array and passes slot 1 to the parent as title. It keeps slot 0, the RelativeLayout root, in its
 * own field. There are no variables or observable fields, so the rebind cycle only sets, reports
 * and clears one dirty flag.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class FeaturedContentHorizontalItemTextImpl extends FeaturedContentHorizontalItemText {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // title takes slot 1 because slot 0 is kept for the root.
        sViewsWithIds.put(R.id.title, 1);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FeaturedContentHorizontalItemTextImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 is one more than the highest slot used, which covers the root plus title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FeaturedContentHorizontalItemTextImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // The root has no id in sViewsWithIds, so it is not a parent field. It is cast from slot 0
        // and held here instead. A root of another view type throws ClassCastException.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapping has read it. setRootTag then records this binding on
        // the root for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding dirty so that its first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x1 marks one pending rebind, and hasPendingBindings stays true until executeBindings()
            // runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock the writers use gives a consistent value of the flag
            // across threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is all that is needed, since no view value depends on a variable.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No local fields are observed (the count is 0), so there is never a change to apply.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
