/*
 * Builds the concrete binding for listitem_sermon_serie. The public constructor walks the inflated
 * view tree once with mapBindings, which produces a 15-slot array: slot 0 holds the root and slots
 * 1 to 14 hold the views whose ids are listed in sViewsWithIds. The private constructor then casts
 * those slots into the parent's fields. The layout has no variables or observed fields, so the
 * rebind cycle only keeps a dirty flag. invalidateAll marks work pending and requests a rebind,
 * and executeBindings later clears the flag without touching any view.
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
 * DataBinding class for the list item of a sermon serie
 **/
public class SermonSerieItemBindingImpl extends SermonSerieItemBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps a view id to its slot in the bindings array; for example, R.id.title maps to 5, so
        // bindings[5] is the TextView passed as title below. The slot numbers must match the
        // indices read in the private constructor and the count 15 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_audio, 1);
        sViewsWithIds.put(R.id.icon_video, 2);
        sViewsWithIds.put(R.id.icon_notes, 3);
        sViewsWithIds.put(R.id.iconsBarrier, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.date, 6);
        sViewsWithIds.put(R.id.play_complete, 7);
        sViewsWithIds.put(R.id.play_progress, 8);
        sViewsWithIds.put(R.id.play_remaining, 9);
        sViewsWithIds.put(R.id.playAudio, 10);
        sViewsWithIds.put(R.id.download_placeholder, 11);
        sViewsWithIds.put(R.id.download_progressBar, 12);
        sViewsWithIds.put(R.id.download, 13);
        sViewsWithIds.put(R.id.divider, 14);
    }

    /**
     * -1L has every bit set, so the binding starts out dirty. invalidateAll narrows it to 1L and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public SermonSerieItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root in slot 0 plus the 14 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private SermonSerieItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[14]
                , (android.widget.Button) bindings[13]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.ProgressBar) bindings[12]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (androidx.constraintlayout.widget.Barrier) bindings[4]
                , (android.widget.ImageButton) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ProgressBar) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[5]
        );
        // Clears the layout marker tag left on the root. setRootTag then stores this binding on
        // the root view so the library can find it from the view.
        this.cardContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Guarded by the same lock that hasPendingBindings and executeBindings use when they
            // read or clear the flag.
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
        // Reports any variable id as accepted while storing nothing, since the layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the only effect; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
