package com.vallenor.library.thub;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.area.GivingHistoryArea;
import com.vallenor.library.area.UserDetailsArea;
import com.vallenor.library.area.UserProfileArea;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.viewmodel.AreaViewModel;
import com.vallenor.library.viewmodel.UnreadAlertsViewModel;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Profile screen for the signed-in user: quick-give button, links to details, giving history and
 * help, and an alerts badge. Each link is hidden when its area or the church email is missing.
 */
public class UserProfileFragment extends AbstractUserDetailsFragment<UserProfileArea> {

	private static final String TAG = UserProfileFragment.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	private Toolbar toolbar;
	
	private TextView titleCenteredView, amountCenteredView;
	private TextView titleView, methodView, amountView, fundView;

	private View quickGiveButton;
	private View badgeView;

	private String quickGiveURl;

	private AlertsArea alertsArea;
	private UserDetailsArea userDetailsArea;
	private GivingHistoryArea givingHistoryArea;

	private LiveData<GivingHistoryArea> givingHistoryAreaLiveData;
	private AreaViewModel<GivingHistoryArea> givingHistoryAreaViewModel;
	private UnreadAlertsViewModel unreadAlertsViewModel;


	public UserProfileFragment() {
		super();
	}

	public static UserProfileFragment newInstance(final Bundle bundle){
		final UserProfileFragment lFragment = new UserProfileFragment();
		lFragment.setArguments(bundle);
		return lFragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.quick_give_button) {
			// quickGiveURl is set only by the giving-history observer. The button stays clickable
			// before that observer runs, so the URL can still be null here.
			activity.goUrl(quickGiveURl, null, null, null, true);
		} else if (v.getId() == R.id.my_details_button) {
			((ChurchActivity) activity).selectArea(userDetailsArea, null);
		} else if (v.getId() == R.id.giving_history_button) {
			((ChurchActivity) activity).selectArea(givingHistoryArea, null);
		} else if (v.getId() == R.id.help_support_button) {
			activity.sendEmail(church.getEmail(), "EmailUs", null);
		} else {
			super.onClick(v);
		}
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup parent, final Bundle state) {

		// Any of these lookups may return null. Every later use of the three areas is guarded,
		// except the click handlers, which can only fire for buttons left wired.
		alertsArea = (AlertsArea) church.getAreaByType("alert");
		userDetailsArea = (UserDetailsArea) church.getAreaByType("my-details");
		givingHistoryArea = (GivingHistoryArea) church.getAreaByType("giving-history");

		final View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);

		toolbar = root.findViewById(R.id.toolbar);
		toolbar.setTitle(null);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ChurchActivity)activity).authenticateBackPressed();
			}
		});

		if (alertsArea != null) {
			toolbar.inflateMenu(R.menu.menu_user_profile);

			final MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_alerts);

			// The badge lives inside the menu item's custom action view. That cast assumes the
			// menu layout gives the item a ViewGroup action view.
			final View badgeSpot = ((ViewGroup) menuItem.getActionView()).findViewById(R.id.menu_alerts_badge);
			badgeView = badgeSpot;
			badgeView.setVisibility(View.GONE);

			// Clicks go to the action view, not to the menu item. A custom action view does not
			// forward taps to the toolbar's menu listener.
			menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ChurchActivity) activity).closeAuthenticationSheetAndOpenArea(alertsArea);
				}
			});
		}

		if (userDetailsArea != null) {
			root.findViewById(R.id.my_details_button).setOnClickListener(this);
		} else {
			root.findViewById(R.id.my_details_button).setVisibility(View.GONE);
		}

		quickGiveButton = root.findViewById(R.id.quick_give_button);
		titleView = quickGiveButton.findViewById(R.id.quick_give_button_title);
		methodView = quickGiveButton.findViewById(R.id.quick_give_button_visa);
		amountView = quickGiveButton.findViewById(R.id.quick_give_button_amount);
		fundView = quickGiveButton.findViewById(R.id.quick_give_button_fund);
		titleCenteredView = quickGiveButton.findViewById(R.id.quick_give_button_title_centered);
		amountCenteredView = quickGiveButton.findViewById(R.id.quick_give_button_amount_centered);

		// Start in the centered layout until giving history says there is a last gift to show.
		titleView.setVisibility(View.GONE);
		methodView.setVisibility(View.GONE);
		amountView.setVisibility(View.GONE);
		fundView.setVisibility(View.GONE);
		titleCenteredView.setVisibility(View.VISIBLE);
		amountCenteredView.setVisibility(View.VISIBLE);

		quickGiveButton.setOnClickListener(this);

		if (givingHistoryArea != null) {
			// Scoped to this fragment, so the same view model, and its LiveData, survive a view
			// rebuild.
			givingHistoryAreaViewModel = (new ViewModelProvider(this)).get(AreaViewModel.class);

			givingHistoryAreaLiveData = givingHistoryAreaViewModel.getSelectedArea();
			// Asking for the area after taking the LiveData means the observer below also receives
			// the loaded result.
			givingHistoryAreaViewModel.selectArea(church, givingHistoryArea.getId());

			givingHistoryAreaLiveData.observe(getViewLifecycleOwner(), (GivingHistoryArea area) -> {
				// A null quick-give URL hides the whole button. The history entries are then
				// ignored.
				quickGiveURl = area.getQuickGiveUrl();

				if (quickGiveURl != null) {
					quickGiveButton.setVisibility(View.VISIBLE);
					if (area.getEntriesCount() > 0) {
						// Entry 0 is treated as the most recent gift.
						final GivingHistoryItem lastItem = (GivingHistoryItem) area.getEntries().get(0);

						Currency currency = null;
						try {
							// An unknown or null currency code throws. It is logged, and the
							// format falls back to the default locale's currency.
							currency = Currency.getInstance(lastItem.getCurrency().toUpperCase());
						} catch (Exception e) {
							Log.w(TAG, "ID: " + lastItem.getId() + ", CURRENCY " + lastItem.getCurrency());
						}
						final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
						// keep the locale's default currency when the item's one is unknown
						if (currency != null) {
							currencyFormat.setCurrency(currency);
						}

						String brand = lastItem.getBrand();
						if (brand == null) brand = "";
						else {
							// Long brand names are cut to 13 characters plus an ellipsis. For
							// example, a 20-character brand is shown as 14 characters.
							if (brand.length() > 15) brand = brand.substring(0, 13) + "\u2026";
						}

						final String method, visa;
						if ("card".equals(lastItem.getPaymentType())) {
							// "card" and "bank" show the same brand-and-last-four text. The hint
							// keeps the untruncated brand.
							method = String.format("%1$s *%2$s", brand, lastItem.getCard4());
							visa = lastItem.getBrand() + " *" + lastItem.getCard4();
						} else if ("bank".equals(lastItem.getPaymentType())) {
							method = String.format("%1$s *%2$s", brand, lastItem.getCard4());
							visa = lastItem.getBrand() + " *" + lastItem.getCard4();
						} else {
							// Other payment types show at most 5 characters of the type, followed
							// by the brand.
							method = String.format("%1$.5s *%2$s", lastItem.getPaymentType(), lastItem.getBrand());
							visa = lastItem.getPaymentType() + " / " + brand;
						}

						// Sentence-cases the label, for example "VISA *1234" becomes "Visa *1234".
						// This throws on an empty string, but the format always adds " *", so
						// method is never empty.
						final String _method = method.substring(0, 1).toUpperCase() + method.substring(1).toLowerCase();

						methodView.setText(_method);
						methodView.setHint(visa);

						// With a fund, the amount moves beside the fund name. Without one, it
						// stays centered.
						if (StringUtils.isNotBlank(lastItem.getFund())) {
							fundView.setText(lastItem.getFund());
							amountView.setText(currencyFormat.format(lastItem.getAmount()));
							amountView.setVisibility(View.VISIBLE);
							fundView.setVisibility(View.VISIBLE);
							amountCenteredView.setVisibility(View.GONE);
						} else {
							amountCenteredView.setText(currencyFormat.format(lastItem.getAmount()));
							amountView.setVisibility(View.GONE);
							fundView.setVisibility(View.GONE);
							amountCenteredView.setVisibility(View.VISIBLE);
						}

						titleCenteredView.setVisibility(View.GONE);
						titleView.setVisibility(View.VISIBLE);
						methodView.setVisibility(View.VISIBLE);
					} else {
						titleView.setVisibility(View.GONE);
						methodView.setVisibility(View.GONE);
						amountView.setVisibility(View.GONE);
						fundView.setVisibility(View.GONE);
						titleCenteredView.setVisibility(View.VISIBLE);
						amountCenteredView.setVisibility(View.VISIBLE);
						// With no history yet, a fixed sample amount is shown in the centered
						// layout.
						amountCenteredView.setText("$100.00");
					}
				} else {
					quickGiveButton.setVisibility(View.GONE);
				}
			});
		}

		if (givingHistoryArea != null) {
			root.findViewById(R.id.giving_history_button).setOnClickListener(this);
		} else {
			root.findViewById(R.id.giving_history_button).setVisibility(View.GONE);
		}

		final View btnHelpSupport = root.findViewById(R.id.help_support_button);
		if (StringUtils.isBlank(church.getEmail())) {
			btnHelpSupport.setVisibility(View.GONE);
		} else {
			btnHelpSupport.setOnClickListener(this);
		}

		if (alertsArea != null) {
			unreadAlertsViewModel = application.getUnreadAlertsViewModel();
			// Tied to the view lifecycle, so the badge view captured above is never updated after
			// the view is destroyed.
			unreadAlertsViewModel.getUnreadAlerts().observe(getViewLifecycleOwner(), unreadAlertsObserver);
			// Loads the alerts so the shared unread count has data, even if the alerts screen was
			// never opened.
			if(!alertsArea.isLoaded()){
				alertsArea.loadEntriesAsync();
			}
		}

		return root;
	}

	private Observer<Number> unreadAlertsObserver = new Observer<Number>() {

		@Override
		public void onChanged(Number count) {
			// A null or zero count hides the badge. This observer is only registered when
			// badgeView was set.
			badgeView.setVisibility(count != null && count.intValue() > 0 ? View.VISIBLE : View.GONE);
		}
	};
}
