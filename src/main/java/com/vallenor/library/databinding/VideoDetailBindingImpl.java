/*
 * Binds the video detail layout's views to typed fields for data binding. A static table maps each
 * view id to a slot in the array that mapBindings fills, and the private constructor casts those
 * slots into the parent's view fields. A single dirty-flag long, guarded by synchronizing on the
 * binding, records whether a rebind is pending. The layout binds no variables and observes no
 * fields, so executeBindings only clears that flag.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

public class VideoDetailBindingImpl extends VideoDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the index of its view in the bindings array that mapBindings fills;
        // index 0 is left for the root RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.waitSpinnerProgressBar, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.mediaContainer, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.date, 5);
        sViewsWithIds.put(R.id.summary, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.horizontal_view_pager, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public VideoDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 is the root slot 0 plus the eight ids registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VideoDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange has nothing to
        // handle and returns false.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextSwitcher) bindings[5]
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (android.widget.TextSwitcher) bindings[6]
            , (android.widget.TextSwitcher) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings is true
        // right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately.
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
        // No variable is stored for any id, and the method reports true for every call.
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
            // Clearing under the same lock used by hasPendingBindings means it reports false once
            // a pass has run; there are no views to update.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
