/*
 * View holder for one prayer-request row. bindViewEntry writes the request's date as a month and a
 * day, then its title and author, into an ItemDetailBinding row; the entry and binding fields it
 * reads come from DateItemDetailHolder.
 */
package com.vallenor.library.fragment.prayerwall;

import android.text.format.DateFormat;

import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.fragment.common.DateItemDetailHolder;
import com.vallenor.library.model.PrayRequest;

public class PayerWallHolder  extends DateItemDetailHolder<PrayRequest, ChurchPrayRequestAdapter,  PrayerWallFragment> {

    public PayerWallHolder( ItemDetailBinding binding, PrayerWallFragment fragment) {
       super(binding, fragment, true, false);
    }

    @Override
    public void bindViewEntry() {
        // "MMM" gives the short month name and "dd" the two-digit day, so a date on the fifth of
        // March shows as "Mar" and "05".
        CharSequence month = DateFormat.format("MMM", entry.getDate());
        binding.month.setText(month);
        CharSequence day = DateFormat.format("dd", entry.getDate());
        binding.day.setText(day);
        binding.itemTitle.setText(entry.getTitle());
        // The second text line shows the request's author.
        binding.itemDescription1.setText( entry.getAuthor());

    }
}
