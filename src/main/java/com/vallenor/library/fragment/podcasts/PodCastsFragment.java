/*
 * Shows podcasts in a pull-to-refresh list and lets the user switch its order between date and
 * alphabetical from an options-menu item. The sortByDate flag is shared by the two menu callbacks.
 * onOptionsItemSelected flips it, asks the activity to rebuild the menu, and passes the new order
 * to the adapter. The rebuild then runs onPrepareOptionsMenu, which reads the flag to set the
 * item's icon and title.
 */
package com.vallenor.library.fragment.podcasts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.PodCast;

public class PodCastsFragment extends
        StylableAbstractPullToRefreshListAreaFragment<PodCast, PodCastsArea, PodCastsFragment, AreaItemHolder<PodCast,? extends ViewDataBinding, PodCastAdapter,PodCastsFragment>>
{
    private static final String TAG = PodCastsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * True while the list is in date order. The menu item always offers the other order.
     */
    private boolean sortByDate = true;

    public static PodCastsFragment newInstance(Bundle arguments)
    {
        PodCastsFragment fragment = new PodCastsFragment();
        fragment.setArguments(arguments);
        // Without this, the options-menu callbacks below are never invoked for this fragment.
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    @Override
    protected PodCastAdapter createStylableAdapter(Bundle securitySettings)
    {
        // The adapter keeps this fragment, so onOptionsItemSelected can later cast the inherited
        // adapter field back to PodCastAdapter and re-sort it.
        PodCastAdapter fromProvider = new PodCastAdapter(this);
        return fromProvider;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_podcasts, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_podcasts_sort){
            // The flag must flip before the menu is invalidated, because the rebuild reads it in
            // onPrepareOptionsMenu to pick the icon and title.
            sortByDate = !sortByDate;
            activity.supportInvalidateOptionsMenu();
            ((PodCastAdapter)adapter).changeSorting(sortByDate);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        final MenuItem item = menu.findItem(R.id.menu_podcasts_sort);
        // The item can be absent, for example if the menu was not inflated, so a missing item is
        // skipped rather than dereferenced.
        if(item != null)
        {
            int titleId;
            // The item shows the order a tap switches to. With sortByDate true it shows the
            // alphabetical icon and the menu_sort_alpha title, and with false the calendar icon
            // and menu_sort_date.
            if(sortByDate)
            {
                item.setIcon(R.drawable.ic_sort_by_alpha_black_24dp);
                titleId = R.string.menu_sort_alpha;
            }
            else
            {
                item.setIcon(R.drawable.ic_sort_by_calendar_black_24dp);
                titleId = R.string.menu_sort_date;
            }
            item.setTitle(titleId);
            // Tints whichever icon was just set, so the tint is reapplied each time the icon
            // changes.
            item.getIcon().setColorFilter(church.getNavBarComplementaryColorFilter());
        }
        super.onPrepareOptionsMenu(menu);
    }
}
