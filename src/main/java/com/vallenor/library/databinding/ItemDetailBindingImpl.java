/*
 * Concrete binding for listitem_generic_date. It maps the inflated tree into an eleven-slot array,
 * passes every slot to the parent in the parent's parameter order, and tags the ConstraintLayout
 * root with itself. With no variables or observable fields, the rebind cycle only sets, reports
 * and clears one dirty flag.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class ItemDetailBindingImpl extends ItemDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ten ids take slots 1 to 10. Slot 0 is the root, which becomes cardContent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemDateBox, 1);
        sViewsWithIds.put(R.id.month, 2);
        sViewsWithIds.put(R.id.day, 3);
        sViewsWithIds.put(R.id.textContainer, 4);
        sViewsWithIds.put(R.id.itemTitle, 5);
        sViewsWithIds.put(R.id.itemDescription1, 6);
        sViewsWithIds.put(R.id.itemDescription2, 7);
        sViewsWithIds.put(R.id.itemRegistrationButton, 8);
        sViewsWithIds.put(R.id.arrow, 9);
        sViewsWithIds.put(R.id.divider, 10);
    }

    public ItemDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 is one more than the highest slot, which is 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters, not slot numbers. day is slot 3 and month is slot
        // 2, and both are TextViews, so swapping bindings[3] and bindings[2] would still compile
        // but bind the wrong views. A view of another type throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        // Clears the root's tag after mapping. setRootTag then stores this binding on the root for
        // later lookup.
        this.cardContent.setTag(null);
        setRootTag(root);
        // Starts dirty so that the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // hasPendingBindings treats any non-zero value as pending.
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
        // No variables exist, so any id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because no view value depends on a variable.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Zero local fields means there are no observers, so no change is reported.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
