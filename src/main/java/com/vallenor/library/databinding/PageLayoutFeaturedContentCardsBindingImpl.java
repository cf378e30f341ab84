/*
 * Maps a four-slot featured-cards layout onto the base binding's fields: a title, a horizontal
 * scroller and a custom linear layout under a root LinearLayout. The id table sets each view's
 * slot, and mapBindings builds the array from it. The private constructor passes slots 2, 3 and 1
 * to the parent before keeping the root privately. A single dirty flag shows whether a rebind is
 * due; with no variables, rebinding only clears it.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.fragment.pagelayout.WrapHeightLinearLayout;

public class PageLayoutFeaturedContentCardsBindingImpl extends PageLayoutFeaturedContentCardsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 3 follow the id order title, scroller, card container; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.cards_scroll, 2);
        sViewsWithIds.put(R.id.cards_view_pager, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;
    public PageLayoutFeaturedContentCardsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PageLayoutFeaturedContentCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] is cast to WrapHeightLinearLayout, so the view with R.id.cards_view_pager
        // must be that type in the layout, or the cast throws during construction.
        super(bindingComponent, root, 0
            ,(HorizontalScrollView) bindings[2]
            ,(WrapHeightLinearLayout) bindings[3]
            ,(TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so the flag is set and a rebind requested only after every field has been
        // assigned.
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
}
