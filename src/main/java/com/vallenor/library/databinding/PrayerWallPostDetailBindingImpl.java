/*
 * Wires the prayer wall post detail views into their binding. mapBindings walks the inflated tree
 * once into an eleven-slot array, and the constructor casts each slot into the base class's
 * fields. The dirty-flag methods keep the usual rebind cycle, but executeBindings has nothing to
 * set because the layout binds no data.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallenor.library.R;

/**
 * Binding for the prayer wall post; the sheet's own views are found by id in the fragment.
 */
public class PrayerWallPostDetailBindingImpl extends PrayerWallPostDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings builds no nested bindings.
        sIncludes = null;
        // Slot 0 is the root; each id maps to its slot in the array filled by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prayerwallAuthorLetter, 1);
        sViewsWithIds.put(R.id.prayerwallTitle, 2);
        sViewsWithIds.put(R.id.prayerwallAuthor, 3);
        sViewsWithIds.put(R.id.prayerwallDate, 4);
        sViewsWithIds.put(R.id.prayerwallRequest, 5);
        sViewsWithIds.put(R.id.buttonCommitToPray, 6);
        sViewsWithIds.put(R.id.prayerwallPrayCount, 7);
        sViewsWithIds.put(R.id.commentsList, 8);
        sViewsWithIds.put(R.id.new_comment_button, 9);
        sViewsWithIds.put(R.id.sheet, 10);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;

    /**
     * Starts with all bits set, so the binding is pending until the first executeBindings;
     * invalidateAll sets only 0x1.
     */
    private long mDirtyFlags = -1L;

    public PrayerWallPostDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root in slot 0 plus the ten ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PrayerWallPostDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example,
        // buttonCommitToPray is slot 6 but the first argument, and prayerwallAuthorLetter (slot 1)
        // is the fifth. The six TextView casts accept any text slot, so a wrong index only shows
        // up as text in the wrong view.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (LinearLayout) bindings[8]
            , (FloatingActionButton) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[10]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the tag the inflated root carried; setRootTag then stores this binding on the
        // root so DataBindingUtil.getBinding can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind; hasPendingBindings stays true until it
        // runs.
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
            // Clearing the flags is all a rebind does here, since there are no variables to push
            // into the views.
            mDirtyFlags = 0;
        }
    }
}
