/*
 * Fills HorizontalCardListItemBinding from an inflated card. One walk of the view tree places the
 * CardView root at slot 0 and the content, image and title at slots 1 to 3, and each slot is cast
 * into its field. Nothing is bound to data, so the dirty flag only records whether a rebind is
 * pending.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding for one horizontal card; the CardView is the root at slot 0.
 */
public class HorizontalCardListItemBindingImpl extends HorizontalCardListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; each id maps to its slot in the array filled by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_content, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.title, 3);
    }
    private long mDirtyFlags = -1L;

    public HorizontalCardListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three ids mapped to 1, 2 and 3 above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorizontalCardListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow the field order content, card, image, title, so the root at slot 0 is
        // passed second, as cardView.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (CardView) bindings[0]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        // The root is itself a public field here, so its tag is cleared through cardView rather
        // than through a separate private root field.
        this.cardView.setTag(null);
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
        // The layout declares no variables; every id is reported as set.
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
            // Clearing the flag under the lock is the whole pass; there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
}
