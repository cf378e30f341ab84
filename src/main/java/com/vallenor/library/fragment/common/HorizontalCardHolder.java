/*
 * Binds one card of a horizontal list: a title and, when the item has an image URL, an image
 * loaded by Glide with center-crop. The title, the URL and the check for a URL come from
 * overridable hooks that take the item and position, so subclasses can change what a card shows. A
 * click passes the held item to the listener given at construction.
 */
package com.vallenor.library.fragment.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vallenor.library.databinding.HorizontalCardListItemBinding;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Entry;

public class HorizontalCardHolder<I extends Entry> extends AbstractViewHolder<HorizontalCardListItemBinding> {
    private static final String TAG = HorizontalCardHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    private int position;
    private I horozontalItem;
    private final HorizontalCardListHolder.OnClickListener onClickListener;
    private final AbstractFragment fragment;


    public HorizontalCardHolder(AbstractFragment fragment, View itemView, Bundle extras) {
        super(itemView);

        this.fragment = fragment;
        // Holders made with this constructor have no click listener.
        onClickListener = null;
    }

    public HorizontalCardHolder(AbstractFragment fragment, HorizontalCardListHolder.OnClickListener onClickListener, HorizontalCardListItemBinding binding, Bundle extras) {
        super(binding);
        this.fragment = fragment;
        this.onClickListener = onClickListener;
    }

    protected String getImageUrl(I item, int position){
        return item.getImageURL();
    }

    protected boolean hasImageUrl(I item, int position){
        return item.hasImageURL();
    }

    protected String getTitle(I item, int position){
        return item.getTitle();
    }

    public void bindView(final I horozontalItem, int position) {
        this.horozontalItem = horozontalItem;
        // The field comes from getAdapterPosition, while the hooks below receive the position
        // argument instead.
        this.position = getAdapterPosition();

        itemView.setClickable(true);
        itemView.setEnabled(true);

        if (this.horozontalItem != null) {
            binding.title.setText(getTitle(horozontalItem, position));
            if (hasImageUrl(horozontalItem, position)) {
                // Clearing the old drawable keeps a recycled card from showing its previous image
                // while the new one loads. Glide.with(fragment) ties the request to the fragment's
                // lifecycle.
                binding.image.setImageDrawable(null);
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(fragment)
                        .load(getImageUrl(horozontalItem, position))
                        .centerCrop();
                requestBuilder.into(binding.image);
                // Returning here skips the final clear, which would otherwise wipe the requested
                // image.
                return;
            }
        } else
            binding.title.setText("Loading...");

        // Reached for a null item or an item without an image URL, so the image stays empty.
        binding.image.setImageDrawable(null);
    }


    public void onClick(View v) {
        // The held item is null while the card shows the placeholder.
        onClickListener.onClick(horozontalItem);
    }
}
