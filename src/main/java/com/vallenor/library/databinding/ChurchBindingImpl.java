/*
 * Concrete binding for listitem_search: its constructor maps the root and the five id-mapped views
 * into a six-slot array and passes five of the slots to ChurchBinding. The root LinearLayout is
 * kept privately as mboundView0 rather than exposed as a public field. With no variables or
 * observed fields, the only state is a dirty flag that invalidateAll sets, hasPendingBindings
 * reads and executeBindings clears.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class ChurchBindingImpl extends ChurchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 here must agree with the bindings indexes read in the constructor; slot 0
        // is the root.
        sViewsWithIds.put(R.id.churchLogo, 1);
        sViewsWithIds.put(R.id.churchName, 2);
        sViewsWithIds.put(R.id.churchAddress, 3);
        sViewsWithIds.put(R.id.churchDenomination, 4);
        sViewsWithIds.put(R.id.churchDistance, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ChurchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at index 0 plus five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChurchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ChurchBinding's parameter order, not slot order: churchAddress comes
        // from slot 3 and churchLogo from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root after it has been captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind as soon as the binding exists.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
