/*
 * Base for horizontal card lists. Subclasses supply entries by position. Each card is created from
 * the shared card layout, sized to the fixed width and height given at construction, and then
 * bound to its entry. The activity and fragment are held through weak references, and the click
 * listener is handed to every created holder.
 */
package com.vallenor.library.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.databinding.HorizontalCardListItemBinding;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Entry;

import java.lang.ref.WeakReference;

public abstract class AbstractHorizontalCardAdapter<F extends AbstractFragment> extends RecyclerView.Adapter<HorizontalCardHolder> {

    private static final String TAG = AbstractHorizontalCardAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;   // for debugging

    public static final float CARD_WIDTH = 0.55f;

    private final WeakReference<LibAbstractActivity> activityRef;
    private final WeakReference<F> fragmentRef;
    private final HorizontalCardListHolder.OnClickListener onClickListener;
    private final int height;
    private final int width;

    public AbstractHorizontalCardAdapter(LibAbstractActivity activity, F fragment, HorizontalCardListHolder.OnClickListener onClickListener, int width, int height) {
        this.activityRef = new WeakReference<LibAbstractActivity>(activity);
        this.fragmentRef = new WeakReference<F>(fragment);
        this.onClickListener = onClickListener;
        this.width = width;
        this.height = height;
        this.setHasStableIds(true);
    }

    /**
     * Applies the adapter's fixed card width and height to the item view.
     *
     * @param itemView The item view to size.
     */
    private void setItemHeight(View itemView) {
        View parent = itemView;
        // Relies on the view already having layout params, which inflating against the parent in
        // onCreateViewHolder provides.
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

        layoutParams.height = this.height;
        layoutParams.width = this.width;
        parent.setLayoutParams(layoutParams);
    }

    public LibAbstractActivity getActivity() {
        return this.activityRef.get();
    }

    public abstract Entry getEntry(int position);

    public F getFragment() {
        return this.fragmentRef.get();
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalCardHolder holder, int position) {

        // The size is reapplied on every bind so that recycled views keep the card dimensions.
        this.setItemHeight(holder.itemView);
        Entry entry = this.getEntry(position);
        holder.bindView(entry, position);
    }

    @Override
    @NonNull
    public HorizontalCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LibAbstractActivity activity = this.activityRef.get();
        F fragment = this.fragmentRef.get();

        // Inflated against the parent so the card gets layout params, but not attached, since
        // RecyclerView adds the view itself.
        HorizontalCardListItemBinding binding = HorizontalCardListItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new HorizontalCardHolder<Entry>(fragment, this.onClickListener, binding, null);
    }
}
