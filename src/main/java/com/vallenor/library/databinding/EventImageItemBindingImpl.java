/*
 * Concrete binding for listitem_event_image. It maps the inflated tree into an eight-slot array,
 * hands each slot to the parent constructor as a typed view, and tags the root with itself. The
 * layout declares no variables or observable fields, so the rebind cycle only toggles one dirty
 * flag. invalidateAll sets the flag, hasPendingBindings reports it, and executeBindings clears it
 * without touching any view.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class EventImageItemBindingImpl extends EventImageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot in the bindings array. Slot 0 is left for the root, so seven
        // ids need eight slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemImage, 1);
        sViewsWithIds.put(R.id.textContainer, 2);
        sViewsWithIds.put(R.id.itemTitle, 3);
        sViewsWithIds.put(R.id.itemDescription1, 4);
        sViewsWithIds.put(R.id.itemRegistrationButton, 5);
        sViewsWithIds.put(R.id.arrow, 6);
        sViewsWithIds.put(R.id.divider, 7);
    }

    public EventImageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 must be one more than the highest slot registered in sViewsWithIds, which is
        // 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private EventImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in slot order. For example, arrow
        // is registered at slot 6, so bindings[6] is cast to ImageView and passed first, while
        // cardContent is the root at slot 0. A view of another type throws ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clears the root's own tag once mapping is done. setRootTag then stores this binding on
        // the root, so a later lookup of that view returns this instance.
        this.cardContent.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty so that its first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // No variables exist, so this reports success for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because with no variables there are no view
            // values to write.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // With a local field count of 0, no field observers exist, so no change is ever reported.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
