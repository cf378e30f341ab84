package com.vallenor.library.fragment.common;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Entry;

/**
 * Renders data for a single item of a {@link Fragment} instance in the {@link com.vallenor.library.ChurchActivity}
 */
public abstract class AbstractItemChurchFragment<I extends Entry, A extends AbstractBasicFeedArea<I>, AC extends LibAbstractActivity> 
	extends AbstractFragment<A, AC> {

	private static final String TAG = AbstractItemChurchFragment.class.getSimpleName();
    private static final boolean DEBUG = false;   // for debugging

	protected View contentView;
	private ProgressBar waitSpinner;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		
		// Until an item is selected, the spinner is shown and the content hidden; onItemSelected
		// is expected to call showContent.
		if (this.getSelectedItem() == null) {
			Bundle args = this.getArguments();
			if (args != null) {
				args.containsKey("com.vallenor.XTRA_ENTRY_ID");
			}
			
			this.showWaitSpinner();
			this.contentView.setVisibility(View.GONE);
		}
		else {
			this.onItemSelected(this.getSelectedItem());
		}

	}

	/**
	 * Must run before onViewCreated and onActivityCreated, which use the spinner and content view
	 * found here.
	 */
	public View onCreateView(View inflatedView, @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		waitSpinner = (ProgressBar) inflatedView.findViewById(R.id.waitSpinnerProgressBar);
		contentView = inflatedView.findViewById(R.id.content);

		return inflatedView;
	}

	protected void showContent() {
		waitSpinner.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
    }

    protected void showWaitSpinner() {
        waitSpinner.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
    }

	/**
	 * With no item to show, neither the spinner nor the content shows.
	 */
	protected void showNoItemSelected() {
		waitSpinner.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
	}

	/**
	 * Called by subclasses once they show a newly selected item: the content replaces the spinner.
	 */
	protected void onSelectedItemChanged() {
		showContent();
	}

	/**
	 * Called by subclasses once the entries of the selected item are loaded, or failed to load:
	 * the content shows.
	 */
	protected void onItemsLoaded() {
		showContent();
	}

	public abstract I getSelectedItem();

	@Override
	public void onStart() {

		super.onStart();
		
		// check to see if the area is already loaded, and also to see if the article being displayed has been changed
		Bundle args = this.getArguments();
		String entryId;
		if (args != null) {
			entryId = args.getString("com.vallenor.XTRA_ENTRY_ID");
			
			// On each start, once the area is loaded, the entry named in the arguments is selected
			// again. An id not found in the area is only logged and the current view is left as
			// is.
			if (entryId != null && this.area.isLoaded()) {
				Entry entry = this.area.getEntryById(entryId);
				if (entry != null) {
					this.onItemSelected((I) entry);
				}
				else {
					Log.w(TAG, this.getClass().getSimpleName() + ".onStart() area " + this.area.getId() + " loaded but item with id " + entryId + " not found!");
				}
			}
		}
	}

	/**
	 * Called with the item to display; implemented by subclasses.
	 *
	 * @param selectedItem the selected item
	 */
	public abstract void onItemSelected(I selectedItem);

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Depends on waitSpinner having been set in onCreateView.
		getThemeHelper().setProgressBarTheme(waitSpinner);
	}
}
