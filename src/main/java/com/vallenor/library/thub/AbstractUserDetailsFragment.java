package com.vallenor.library.thub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.User;

/**
 * Base of the signed-in user's screens in the authentication sheet (profile, my details, giving
 * history): the account helpers, and the header with the user's name and picture where the layout
 * has one. Tapping the picture offers to take a new one or to remove it; a user without a picture
 * gets the one the server keeps.
 */
public class AbstractUserDetailsFragment<A extends AbstractArea> extends AbstractFragment<A, ChurchActivity>
		implements View.OnClickListener {

	private static final String TAG = AbstractUserDetailsFragment.class.getSimpleName();
	private static final boolean DEBUG = false;
	/**
	 * Matched in onActivityResult to tell the camera's result from other results.
	 */
	private static final int REQUEST_TAKE_PICTURE = 1;

	protected THubUtils tHubUtils;
	protected UserProfileUtil userProfileUtil;

	private TextView nameView;
	private ImageView pictureView;

	public AbstractUserDetailsFragment() {
		super();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Set up on attach, so the helpers exist before onViewCreated uses them.
		tHubUtils = application.getTHubUtils();
		userProfileUtil = new UserProfileUtil(application);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		nameView = view.findViewById(R.id.user_name);
		pictureView = view.findViewById(R.id.user_picture);
		// A layout without a picture gets no listener, observer or fetch, and showUser never runs
		// for it.
		if (pictureView == null) {
			return;
		}
		pictureView.setOnClickListener(this);
		// A new or removed picture changes the user, which redraws the header.
		application.getUserViewModel().getUser().observe(getViewLifecycleOwner(), user -> showUser());
		final User user = tHubUtils.getUser();
		// The server is asked only when the user has no picture URL. The fetch runs off the main
		// thread.
		if (user != null && user.getProfileImageUrl() == null) {
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return userProfileUtil.retrieveProfilePictureFromServer();
				}

				@Override
				protected void onPostExecute(Boolean found) {
					// The view may be gone by the time the fetch ends.
					if (found && getView() != null) {
						showUser();
					}
				}
			}.execute();
		}
	}

	/**
	 * A signed-out user leaves the header as it is.
	 */
	private void showUser() {
		final User user = tHubUtils.getUser();
		if (user != null) {
			nameView.setText(user.getFullName());
			Glide.with(this).load(user.getProfileImageUrl()).placeholder(R.drawable.ic_person_24).circleCrop().into(pictureView);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_picture) {
			activity.showDialog(new MaterialAlertDialogBuilder(activity)
					.setItems(R.array.user_picture_actions, (dialog, which) -> {
						// The first action takes a picture; any other action removes the picture.
						if (which == 0) {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
						} else {
							savePicture(null);
						}
					}));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera hands back a small picture in its "data" extra.
		if (requestCode == REQUEST_TAKE_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			savePicture((Bitmap) data.getExtras().get("data"));
		}
	}

	/**
	 * Uploads the picture, or removes the user's picture when it is null, off the main thread; the
	 * user's app data, which name the picture, are saved with it.
	 */
	private void savePicture(final Bitmap picture) {
		new Thread(() -> {
			// The app data are saved only when the upload or the removal succeeded.
			if (picture != null ? userProfileUtil.saveProfilePicture(picture) : userProfileUtil.removeProfilePicture()) {
				UserProfileUtil.saveAppDataAsync();
			}
		}).start();
	}
}
