/*
 * Fills a twelve-slot news feed item layout into its base binding's view fields and keeps a
 * private handle on the root CoordinatorLayout, which the base class does not expose. mapBindings
 * uses the static id table to place views in slots. The private constructor hands eleven of them
 * to the parent in its parameter order, then clears the root tag, registers the binding and
 * requests a rebind. One dirty flag, guarded by the object's lock, is the only state;
 * executeBindings just resets it because nothing is bound to data.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class NewsFeedItemBindingImpl extends NewsFeedItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each of the eleven ids gets its own slot from 1 to 11, leaving slot 0 for the root;
        // adding a view means a new slot here and a larger count below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.verticalLine, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.area, 3);
        sViewsWithIds.put(R.id.date, 4);
        sViewsWithIds.put(R.id.card_view, 5);
        sViewsWithIds.put(R.id.banner_container, 6);
        sViewsWithIds.put(R.id.banner, 7);
        sViewsWithIds.put(R.id.playAction, 8);
        sViewsWithIds.put(R.id.action, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.content, 11);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;
    public NewsFeedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 equals the root slot plus the eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private NewsFeedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers and argument order differ: R.id.card_view maps to slot 5, and bindings[5]
        // is passed fifth as cardView, while slot 9, R.id.action, goes first as the Button.
        super(bindingComponent, root, 0
            ,(Button) bindings[9]
            ,(TextView) bindings[3]
            ,(ImageView) bindings[7]
            ,(ConstraintLayout) bindings[6]
            ,(CardView) bindings[5]
            ,(TextView) bindings[11]
            ,(TextView) bindings[4]
            ,(ImageView) bindings[2]
            ,(ImageView) bindings[8]
            ,(TextView) bindings[10]
            ,(View) bindings[1]
            );
        // The root is read from slot 0 rather than through the id table, since it has no entry
        // there.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
