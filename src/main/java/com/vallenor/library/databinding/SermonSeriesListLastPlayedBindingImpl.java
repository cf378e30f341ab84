/*
 * Builds the concrete binding for listitem_sermonserieslist_lastplayed. The public constructor
 * maps the view tree into an 8-slot array (the root plus the seven ids in sViewsWithIds), and the
 * private constructor casts those slots into the parent's fields. There are no variables, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear mDirtyFlags.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class SermonSeriesListLastPlayedBindingImpl extends SermonSeriesListLastPlayedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot numbers must match the indices the private constructor reads; for example,
        // R.id.date maps to 4, so bindings[4] becomes the date field.
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.playAudio, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.date, 4);
        sViewsWithIds.put(R.id.play_progress, 5);
        sViewsWithIds.put(R.id.play_remaining, 6);
        sViewsWithIds.put(R.id.divider, 7);
    }

    /**
     * Starts with all bits set so a rebind is pending from construction; executeBindings resets it
     * to 0.
     */
    private long mDirtyFlags = -1L;
    public SermonSeriesListLastPlayedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root in slot 0 plus seven mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SermonSeriesListLastPlayedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's layout marker tag, then setRootTag stores this binding on the root
        // view.
        this.lastPlayerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
        // Returns true for any id while storing nothing; the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // Nothing is observed, so no change triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated; the only effect is that hasPendingBindings returns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
