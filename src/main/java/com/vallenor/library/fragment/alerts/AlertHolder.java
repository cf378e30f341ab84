/*
 * Fills one alerts inbox row from its alert: title, date, summary, a forward icon, and a dot in
 * the church's theme colour that shows only while the alert is unread.
 */
package com.vallenor.library.fragment.alerts;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vallenor.library.R;
import com.vallenor.library.databinding.AlertItemBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;

/**
 * Row of the alerts inbox: a dot in the church's colour marks an unread alert.
 */
public class AlertHolder extends AreaItemHolder<Alert, AlertItemBinding, AlertsAdapter, AlertsFragment> {

    @SuppressWarnings("unused")
    private static final String TAG = AlertHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Shared by all rows; each bind builds a drawable from it in light gray at action menu size.
     */
    private static final Icon NEXT_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf054);

    public AlertHolder(AlertItemBinding binding, AlertsFragment fragment, AlertsAdapter adapter) {
        super(binding, fragment, adapter);
    }

    @Override
    public void bindViewEntry() {
        final Context context = binding.getRoot().getContext();
        binding.title.setText(entry.getTitle());
        binding.date.setText(DateUtils.formatMediumDateTime(context, entry.getDate()));
        binding.description.setText(entry.getSummaryHTML());

        // The dot's width and height: 12dp converted to pixels for the circle drawing.
        final int dot = (int) ThemeHelper.dipToPixels(12f);
        binding.readStatus.setImageDrawable(Utils.drawCircle(context, dot, dot, entry.getChurch().getThemeColor()));
        // INVISIBLE rather than GONE keeps the dot's space, so the row's layout does not shift
        // once the alert is read.
        binding.readStatus.setVisibility(entry.isRead() ? View.INVISIBLE : View.VISIBLE);
        binding.next.setImageDrawable(NEXT_ICON.getDrawable(Icon.SIZE.ACTION_MENU, ContextCompat.getColor(context, R.color.lightGray)));
    }
}
