/*
 * Concrete binding for listitem_giving. It maps the inflated tree into a seven-slot array, hands
 * slots 1 to 6 to the parent as typed views, and keeps the MaterialCardView root from slot 0 in
 * its own field. The layout has no variables or observable fields, so rebinding comes down to one
 * dirty flag. invalidateAll sets the flag, hasPendingBindings reads it, and executeBindings clears
 * it.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class GivingtemBindingImpl extends GivingtemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because the root takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horiz_guideline, 1);
        sViewsWithIds.put(R.id.currency, 2);
        sViewsWithIds.put(R.id.amount, 3);
        sViewsWithIds.put(R.id.date, 4);
        sViewsWithIds.put(R.id.fund, 5);
        sViewsWithIds.put(R.id.source_and_status, 6);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public GivingtemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers slot 0 plus the highest registered slot, which is 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GivingtemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. amount is registered at
        // slot 3 and currency at slot 2, so bindings[3] comes before bindings[2]. A view of
        // another type throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // The root has no entry in sViewsWithIds, so it is held here rather than in a parent
        // field.
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Clears the root's tag after mapping. setRootTag then stores this binding on the root for
        // later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty so that a first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value means a rebind is pending, and 0x1 is the only value this method
            // writes.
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
        // Accepts any id without storing anything, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view value depends on a variable, so clearing the flag completes the pass.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // With zero local fields there are no observers to report a change.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
