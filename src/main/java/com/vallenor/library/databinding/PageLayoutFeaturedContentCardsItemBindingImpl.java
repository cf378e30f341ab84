/*
 * Binds the featured-content card item layout to typed view fields, using a bindings array that is
 * filled once at construction and a dirty flag that tracks pending rebinds. The public constructor
 * has the view tree walked into a six-slot array whose slot 0 is the root and whose slots 1 to 5
 * come from the id table below. The private constructor then hands those views to the superclass.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under this object's
 * lock, and because executeBindings sets no view properties, a rebind only clears the flag.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class PageLayoutFeaturedContentCardsItemBindingImpl extends PageLayoutFeaturedContentCardsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array, and the root takes slot 0, so these five ids need
        // an array of size 6, which is the count passed to mapBindings.
        sViewsWithIds.put(R.id.card_view, 1);
        sViewsWithIds.put(R.id.card_content, 2);
        sViewsWithIds.put(R.id.banner, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.description, 5);
    }

    public PageLayoutFeaturedContentCardsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PageLayoutFeaturedContentCardsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.vallenor.library.fragment.pagelayout.AdaptableCardView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // The root is the top card view, so its tag is cleared before setRootTag stores this
        // binding on the root view for later lookup.
        this.topCardView.setTag(null);
        setRootTag(root);
        this.invalidateAll();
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
            // Clearing to zero is the whole rebind, and hasPendingBindings returns false until
            // invalidateAll sets the flag again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
