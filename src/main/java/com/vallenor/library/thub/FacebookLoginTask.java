/*
 * Exchanges a Facebook access token for a THub session off the main thread and, when that works,
 * restores the user's saved app data or opens the profile screen. doInBackground returns false
 * only when no THub token comes back or an exception escapes the inner catches. onPostExecute then
 * either goes straight to account creation in sign-up mode or shows a dialog whose two buttons are
 * CreateAccountListener and CloseSheetListener, which read fragment and accessToken from this
 * task.
 */
package com.vallenor.library.thub;

import android.os.AsyncTask;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookLoginTask extends AsyncTask<Void, Void, Boolean> {
    final OAuthWebFragment fragment;
    final String accessToken;

    FacebookLoginTask(OAuthWebFragment fragment, String accessToken) {
        this.fragment = fragment;
        this.accessToken = accessToken;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        JSONObject res = null;

        try {

            THubUtils tHubUtils = fragment.application.getTHubUtils();
            String thubAccessToken = tHubUtils.retrieveTHubWithFacebookAccessToken(accessToken);

            // A null token means the exchange failed; falling through to the end returns false and
            // triggers the failure UI.
            if (thubAccessToken != null) {

                if (tHubUtils.retrieveUserProfile() != null) {
                    UserProfileUtil userProfileUtil = new UserProfileUtil(LibApplication.getInstance());
                    try {
                        res = userProfileUtil.retrieveAppDataFromServer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Null when no saved data came back or the fetch threw; the user is then sent
                    // to the profile screen instead.
                    if (res != null) {
                        try {
                            // The activity is finished only when restoreUserData reports true; a
                            // JSONException here still ends at the return true below, so no error
                            // dialog follows.
                            if (userProfileUtil.restoreUserData(fragment.activity, res)) {
                                ((ChurchActivity)fragment.activity).finish();
                            }
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((ChurchActivity)fragment.activity).openUserProfile();
                    }
                }
                // Also reached when retrieveUserProfile returns null, so true means only that a
                // THub token was obtained.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected void onPostExecute(Boolean success) {
        if (!success) {
            // The failure UI is skipped when the activity is no longer live, since a dialog needs
            // a running activity.
            if (AbstractFragment.isLiveActivity(fragment.activity)) {
                if (fragment.forSignUp) {
                    fragment.openCreateAccountFromFacebook(accessToken);
                } else {

                    ((ChurchActivity) fragment.activity).showDialog(new MaterialAlertDialogBuilder(fragment.activity)
                            .setTitle(R.string.activity_thub_oauth_authenticating_error_dialog_title)
                            .setMessage(R.string.activity_thub_oauth_authenticating_error_dialog_message)
                            .setPositiveButton(R.string.activity_thub_oauth_authenticating_error_dialog_createaccount_button,
                                    new CreateAccountListener(this))
                            .setNegativeButton(R.string.activity_thub_oauth_authenticating_error_dialog_skip_button,
                                    new CloseSheetListener(this))
                    );
                }
            }
        }
    }
}
