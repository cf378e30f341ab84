/*
 * Lists the signed-in user's gifts: onCreateView inflates the layout, sends the toolbar's back
 * arrow to the activity's authentication back handling, and asks an AreaViewModel to select this
 * fragment's area for its church. Each time a selected area is published, a new GivingAdapter is
 * built on that area's entries, and GivingHolder fills one row per gift through its view binding.
 * The header, picture and account helpers come from AbstractUserDetailsFragment.
 */
package com.vallenor.library.thub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;
import com.vallenor.library.area.GivingHistoryArea;
import com.vallenor.library.databinding.GivingtemBinding;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.view.NpaLinearLayoutManager;
import com.vallenor.library.viewmodel.AreaViewModel;

import java.util.List;
import java.util.Locale;

/**
 * The signed-in user's gifts (the giving-history area), newest first, in the authentication sheet:
 * amount, date, fund, and how it was paid or that it was refunded.
 */
public class GivingHistoryFragment extends AbstractUserDetailsFragment<GivingHistoryArea> {

	private static final String TAG = GivingHistoryFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * The arguments go through setArguments so that they are still there when the system recreates
	 * the fragment.
	 */
	public static GivingHistoryFragment newInstance(final Bundle arguments) {
		final GivingHistoryFragment fragment = new GivingHistoryFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_giving_history, container, false);
		final Toolbar toolbar = root.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(v -> activity.authenticateBackPressed());

		final RecyclerView list = root.findViewById(R.id.list);
		list.setLayoutManager(new NpaLinearLayoutManager(getContext()));
		// The area loads its gifts the first time it is selected.
		final AreaViewModel<GivingHistoryArea> areaViewModel = new ViewModelProvider(this).get(AreaViewModel.class);
		// Every update replaces the whole adapter rather than changing its data; a null entry list
		// is allowed, as the adapter counts it as zero rows.
		areaViewModel.getSelectedArea().observe(getViewLifecycleOwner(), loaded -> list.setAdapter(new GivingAdapter(loaded.getEntries())));
		areaViewModel.selectArea(church, area.getId());
		return root;
	}

	private static class GivingAdapter extends RecyclerView.Adapter<GivingHolder> {
		private final List<GivingHistoryItem> gifts;

		GivingAdapter(List<GivingHistoryItem> gifts) {
			this.gifts = gifts;
		}

		@NonNull
		@Override
		public GivingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new GivingHolder(GivingtemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull GivingHolder holder, int position) {
			holder.bind(gifts.get(position));
		}

		@Override
		public int getItemCount() {
			// A null list shows as an empty list instead of failing.
			return gifts != null ? gifts.size() : 0;
		}
	}

	private static class GivingHolder extends RecyclerView.ViewHolder {
		private final GivingtemBinding binding;

		GivingHolder(GivingtemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		void bind(GivingHistoryItem gift) {
			// Upper-cased in the root locale so that the user's locale rules cannot change the
			// letters of the code; a missing currency or amount leaves that view empty.
			binding.currency.setText(gift.getCurrency() != null ? gift.getCurrency().toUpperCase(Locale.ROOT) : null);
			// Two decimals in the user's locale, e.g. 25.5 shows as 25.50, or 25,50 where a comma
			// is the decimal mark.
			binding.amount.setText(gift.getAmount() != null ? String.format(Locale.getDefault(), "%.2f", gift.getAmount()) : null);
			binding.date.setText(DateUtils.formatMediumDate(binding.getRoot().getContext(), gift.getDate()));
			binding.fund.setText(gift.getFund());
			// E.g. "Visa *4242 - succeeded", or "Visa *4242 - refunded".
			final String source = StringUtils.join(" *", gift.getBrand(), gift.getCard4());
			// A refunded gift shows "refunded" whatever status the server reports; otherwise the
			// status text is shown as given.
			binding.sourceAndStatus.setText(StringUtils.join(" - ", source, gift.isRefunded() ? "refunded" : gift.getStatus()));
		}
	}
}
