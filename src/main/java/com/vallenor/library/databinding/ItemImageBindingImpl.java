/*
 * Binds an item layout with nine tracked views to typed fields. A static id-to-slot table drives
 * mapBindings, and the resulting array is passed to the parent constructor in the base class's
 * parameter order. A single dirty flag records whether a rebind is owed. There are no variables or
 * observed fields, so executeBindings only clears that flag, and construction ends by marking the
 * binding dirty and requesting a rebind.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class ItemImageBindingImpl extends ItemImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the
        // ids run from 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemImage, 1);
        sViewsWithIds.put(R.id.textContainer, 2);
        sViewsWithIds.put(R.id.itemTitle, 3);
        sViewsWithIds.put(R.id.itemDescription1, 4);
        sViewsWithIds.put(R.id.itemDescription2, 5);
        sViewsWithIds.put(R.id.itemRegistrationButton, 6);
        sViewsWithIds.put(R.id.arrow, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }
    /**
     * Starts with all bits set, so hasPendingBindings reports true even before invalidateAll
     * narrows it to 0x1; zero means the views are current.
     */
    private long mDirtyFlags = -1L;
    public ItemImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is one more than the highest slot, 8; a smaller count would leave no room
        // for the divider's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: R.id.arrow sits
        // in slot 7, so bindings[7] becomes arrow, the first argument.
        super(bindingComponent, root, 0
            ,(ImageView) bindings[7]
            ,(ConstraintLayout) bindings[0]
            ,(View) bindings[8]
            ,(TextView) bindings[4]
            ,(TextView) bindings[5]
            ,(ImageView) bindings[1]
            ,(Button) bindings[6]
            ,(TextView) bindings[3]
            ,(LinearLayout) bindings[2]
            );
        // Clears the tag left on the root after mapBindings has read it; setRootTag then links the
        // root view to this binding.
        this.cardContent.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions write to views, so clearing the flag is the whole rebind and
        // hasPendingBindings turns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
