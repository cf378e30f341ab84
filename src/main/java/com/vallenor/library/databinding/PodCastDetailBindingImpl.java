/*
 * Fills PodCastDetailBinding from an inflated podcast detail. In one tree walk the constructor
 * maps the RelativeLayout root and twelve views with ids into a thirteen-slot array, then casts
 * each slot into its field. The layout declares no variables and observes no fields. So the dirty
 * flag only tracks whether a pass is scheduled, and that pass just clears it.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.vallenor.library.R;

/**
 * Binding for the podcast detail; content and waitSpinnerProgressBar are found by id elsewhere.
 */
public class PodCastDetailBindingImpl extends PodCastDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; each id maps to its slot in the array filled by mapBindings.
        sViewsWithIds = new SparseIntArray();
        // Slots follow the order the ids are listed, 1 to 12, with 0 left for the root; the
        // constructor depends on these numbers, not on field names.
        sViewsWithIds.put(R.id.mediaContainer, 1);
        sViewsWithIds.put(R.id.seriesTitle, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.authorName, 4);
        sViewsWithIds.put(R.id.date, 5);
        sViewsWithIds.put(R.id.playButton, 6);
        sViewsWithIds.put(R.id.notesButton, 7);
        sViewsWithIds.put(R.id.downloadButton, 8);
        sViewsWithIds.put(R.id.imageDownloadButton, 9);
        sViewsWithIds.put(R.id.downloadButtonProgressBar, 10);
        sViewsWithIds.put(R.id.shareButton, 11);
        sViewsWithIds.put(R.id.summary, 12);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * All bits are set until invalidateAll in the constructor lowers the flag to 0x1L;
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public PodCastDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root plus the twelve ids mapped to 1 through 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PodCastDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the base class's alphabetical parameter order, so the slots come out
        // shuffled: authorName takes slot 4, date 5, downloadButton 8, and title comes last from
        // slot 3. Changing a slot number above means changing the matching cast here too.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (Button) bindings[8]
            , (ProgressBar) bindings[10]
            , (ImageButton) bindings[9]
            , (FragmentContainerView) bindings[1]
            , (Button) bindings[7]
            , (Button) bindings[6]
            , (TextView) bindings[2]
            , (MaterialButton) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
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
            // Zero ends the pending state reported by hasPendingBindings; no view is touched.
            mDirtyFlags = 0;
        }
    }
}
