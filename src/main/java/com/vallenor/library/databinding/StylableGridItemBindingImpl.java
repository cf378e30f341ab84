/*
 * Builds the concrete binding for listitem_generic_grid. The public constructor maps the view tree
 * into a 10-slot array. The private constructor then casts slots 1 to 9 into the parent's fields
 * and keeps the slot-0 root, a FrameLayout, in a private field, since the parent has no field for
 * it. The layout has no variables, so the rebind cycle only sets and clears mDirtyFlags: the
 * constructor ends in invalidateAll, and executeBindings later resets the flag without changing
 * any view.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * DataBinding for grid list items with an image and a title
 **/
public class StylableGridItemBindingImpl extends StylableGridItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to array slots; for example, R.id.card_view maps to 1, so bindings[1] is
        // the CardView passed as cardView. The numbers must stay in step with the indices in the
        // private constructor and the count 10 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 1);
        sViewsWithIds.put(R.id.card_content, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.card_view_image_container, 5);
        sViewsWithIds.put(R.id.card_view_image, 6);
        sViewsWithIds.put(R.id.card_content_image, 7);
        sViewsWithIds.put(R.id.image_image, 8);
        sViewsWithIds.put(R.id.title_image, 9);
    }

    /**
     * Root of the layout, held only here because the public binding exposes no root field.
     */
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    /**
     * -1L means every bit is set, so the binding starts dirty; invalidateAll sets 1L and
     * executeBindings sets 0.
     */
    private long mDirtyFlags = -1L;

    public StylableGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root in slot 0 plus nine mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private StylableGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.cardview.widget.CardView) bindings[1]
                , (androidx.cardview.widget.CardView) bindings[6]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
        );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout marker tag; setRootTag then stores this binding on the root so
        // the library can find it from the view.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and stores nothing, because the layout declares none.
        return true;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no field is observed, so no change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding step; afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
