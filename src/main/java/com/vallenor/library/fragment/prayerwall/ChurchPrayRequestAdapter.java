/*
 * Adapter for the prayer wall list. Its only job here is to inflate an ItemDetailBinding row for
 * each view holder and wrap it in a PayerWallHolder tied to the owning PrayerWallFragment; binding
 * of items is left to the holder.
 */
package com.vallenor.library.fragment.prayerwall;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.fragment.common.AbstractAreaItemsAdapter;
import com.vallenor.library.model.PrayRequest;

public class ChurchPrayRequestAdapter extends AbstractAreaItemsAdapter<PrayRequest, PrayerWallArea, PayerWallHolder, PrayerWallFragment>{


    public ChurchPrayRequestAdapter(PrayerWallFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public PayerWallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false keeps the row unattached to the parent, because the RecyclerView attaches
        // it itself when the holder is laid out.
        ItemDetailBinding binding = ItemDetailBinding.inflate(inflater, parent, false);
        return new PayerWallHolder(binding, fragment);
    }

}
