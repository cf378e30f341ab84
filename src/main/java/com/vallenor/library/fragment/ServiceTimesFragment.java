/*
 * Shows a services area's services as a non-clickable list, one row each with a short day name,
 * the title and a start time or time range. onCreateView gives the area's service list to
 * ServiceAdapter, which reuses row views through MyHolder. onStart logs the area each time the
 * fragment starts.
 */
package com.vallenor.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.model.Service;

import java.util.List;

public class ServiceTimesFragment extends AbstractFragment<ServicesArea, ChurchActivity> {
    static private final String TAG = ServiceTimesFragment.class.getSimpleName();
    static private final boolean DEBUG = false;

    /**
     * Caches a row's three text views in the row's tag, so recycled rows skip findViewById.
     */
    static class MyHolder {
        TextView dayView = null;
        TextView titleView = null;
        TextView startView = null;
    }

    public class ServiceAdapter extends ArrayAdapter<Service> {
        private final LayoutInflater inflation;
        private final List<Service> services;
        private final Context mycontext;

        /**
         * Every row is disabled, so the list is display-only.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        public ServiceAdapter(Context c, int arrayResourceId,
                              List<Service> serviceList) {
            super(c, arrayResourceId, serviceList);
            this.mycontext = c;
            this.inflation = LayoutInflater.from(c);
            // Rows are read from this same list in getView.
            this.services = serviceList;

        }

        @Override
        @NonNull
        public View getView(int pos, View convertView, @NonNull ViewGroup parent) {
            View v = convertView;
            MyHolder holder;
            // A new row is inflated only when there is none to reuse, and the theme color on the
            // day label is set once per inflated row.
            if( v == null) {
                v=inflation.inflate(R.layout.listitem_service, parent, false);
                holder= new MyHolder();
                holder.dayView = v.findViewById(R.id.serviceDay);
                holder.titleView = v.findViewById(R.id.serviceTitle);
                holder.startView = v.findViewById(R.id.serviceStart);
                activity.getThemeHelper().setChurchThemeColor(holder.dayView);
                v.setTag(holder);
            } else holder = (MyHolder) v.getTag();
            Service service = this.services.get(pos);
            // Takes the first three characters in upper case, for example "Sunday" becomes "SUN";
            // the day must be at least three characters long.
            holder.dayView.setText(service.getDay().substring(0, 3).toUpperCase());
            holder.titleView.setText(service.getTitle());
            // Equal start and end show a single time; otherwise, for example, "9:00" and "10:30"
            // show "9:00 - 10:30".
            final boolean singleService = service.getStart().equals(service.getEnd());
            holder.startView.setText(singleService ? service.getStart() : String.format("%1$s - %2$s", service.getStart(), service.getEnd()));
            return v;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_service_times, container, false);
        final ListView mListView = fragmentView.findViewById(R.id.list);
        final ServicesArea servicesArea = this.getArea();
        // The layout id passed here goes to ArrayAdapter, but getView inflates listitem_service
        // itself.
        final ServiceAdapter adapter = new ServiceAdapter(this.activity, R.layout.listitem_service, servicesArea.getServices());
        mListView.setAdapter(adapter);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, including returns to this screen.
        Stats.logArea(this.church, this.area);
    }


}
