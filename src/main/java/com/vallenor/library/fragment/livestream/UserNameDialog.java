/*
 * Shows a dialog that lets the user edit their live-stream chat name, pre-filled through
 * LiveStreamVideoArea.getUsername and themed through the activity's theme helper. The result goes
 * to a UserProfileResult callback: the typed text on save, or null when the user chooses to
 * disable chat.
 */
package com.vallenor.library.fragment.livestream;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.LiveStreamVideoArea;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class UserNameDialog
{

	/**
	 * Receives the dialog outcome, where null means chat was disabled rather than a blank name.
	 */
	public interface UserProfileResult {
		void dialogClosed(String userName);
	}

	private static final boolean DEBUG = false;
	private static final String TAG = UserNameDialog.class.getSimpleName();


	public static Dialog showDialog(final LibAbstractActivity activity, String userName, final UserProfileResult resultListener)
	{
		// The dialog is cancelable and no cancel listener is set, so dismissing it with back or an
		// outside tap calls neither button handler and the listener is not notified.
		final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setCancelable(true);

		// Passing the root layout with attachToRoot false gives the view layout parameters without
		// adding it to the activity.
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_user_profile, activity.getRootLayout(), false);
		((LibAbstractActivity)activity).getThemeHelper().setDialogTitlesTextColor((TextView)view.findViewById(R.id.title));
		TextView usernameIcon = (TextView)view.findViewById(R.id.usernameIcon);
		((LibAbstractActivity)activity).getThemeHelper().setChurchThemeColor(usernameIcon);

		final EditText usernameEdit = (EditText) view.findViewById(R.id.username);
		usernameEdit.setText(LiveStreamVideoArea.getUsername(userName));

		builder.setView(view)		
		.setPositiveButton(R.string.dialog_user_profile_save, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The text is passed on as typed, so an empty field yields an empty string rather
				// than null.
				String newUserName = usernameEdit.getText().toString();
				resultListener.dialogClosed(newUserName);
			}
		})
		.setNegativeButton(R.string.dialog_user_profile_disable_chat, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				resultListener.dialogClosed(null);
			}
		});

		return activity.showDialog(builder);
	}
}
