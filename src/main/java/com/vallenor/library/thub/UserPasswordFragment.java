/*
 * Shows the email and password form and starts a login. doLogin checks that both fields are filled
 * and then runs LoginAsyncTask, which uses THubUtils to get a session, the profile and the app
 * data. While it runs, a circular progress overlay is shown. The result then either shows an error
 * dialog, opens the user profile, or finishes the host activity. The toolbar's close item, the
 * sign-up text and the Facebook button hand control to ChurchActivity.
 */
package com.vallenor.library.thub;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;
import com.vallenor.library.view.ClearErrorTextWatcher;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

public class UserPasswordFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = UserPasswordFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private TextInputLayout usernameView;
    private TextInputLayout passwordView;
    private Button loginButton;
    private ChurchActivity owner;
    private THubUtils tHubUtils;
    private Toolbar toolbar;
    /**
     * Overlay shown during login; prog is the image inside it, and its background is the animated
     * cpd drawable.
     */
    private View waitSpinner;
    private ImageView prog;
    private CircularProgressDrawable cpd;

    /**
     * Checks both fields before returning, so both errors can show at once. The keyboard is hidden
     * and focus cleared before the task starts, so the overlay is not hidden under the keyboard.
     */
    private void doLogin() {
        final String username = usernameView.getEditText().getText().toString();
        final String password = passwordView.getEditText().getText().toString();
        boolean errors = false;
        // Check the fields
        if (StringUtils.isBlank(username)) {
            usernameView.setError("Required field");
            errors = true;
        }
        if (StringUtils.isBlank(password)) {
            passwordView.setError("Required field");
            errors = true;
        }
        if (!errors) {
            Utils.hideSoftKeyboard(usernameView.getEditText(), owner);
            Utils.hideSoftKeyboard(passwordView.getEditText(), owner);
            usernameView.clearFocus();
            passwordView.clearFocus();
            // The argument order must match doInBackground: username first, then password.
            new LoginAsyncTask(owner, this, tHubUtils).execute(username, password);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_button) {
            // Attempt login for the view
            doLogin();
        } else if (id == R.id.signup_message) {
            owner.openCreateAccount();
        } else if (id == R.id.fb_button) {
            owner.openFacebookLogin();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only valid while the fragment is attached to a ChurchActivity; the cast fails for any
        // other host.
        owner = (ChurchActivity)getActivity();
        tHubUtils = LibApplication.getInstance().getTHubUtils();

        View view = inflater.inflate(R.layout.fragment_thub_user_password, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_user_login);
        // Only the close icon is tinted; the listener below treats any menu item as close.
        toolbar.getMenu().findItem(R.id.menu_close).getIcon().setTint(getResources().getColor(R.color.lightGray));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                owner.closeAuthenticationSheet();
                return true;
            }
        });

        usernameView = view.findViewById(R.id.username);
        passwordView = view.findViewById(R.id.password);
        loginButton = view.findViewById(R.id.login_button);
        waitSpinner = view.findViewById(R.id.waitSpinner);
        prog = waitSpinner.findViewById(R.id.waitSpinnerImage);
        // Built in code and set as the image background, so it can be started and stopped with the
        // login task.
        cpd = new CircularProgressDrawable(getContext());
        cpd.setColorSchemeColors(getResources().getColor(R.color.cyvaroTHubPrimary), getResources().getColor(R.color.cyvaroTHubSecondary));
        cpd.setStrokeWidth(ThemeHelper.dipToPixels(4));
        prog.setBackground(cpd);

        // Hidden at start; LoginAsyncTask shows it in onPreExecute and hides it when the task
        // finishes or is cancelled.
        waitSpinner.setVisibility(View.GONE);

        usernameView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(usernameView));
        passwordView.getEditText().addTextChangedListener(new ClearErrorTextWatcher(passwordView));

        usernameView.getEditText().setOnEditorActionListener(this);
        passwordView.getEditText().setOnEditorActionListener(this);
        loginButton.setOnClickListener(this);

        view.findViewById(R.id.signup_message).setOnClickListener(this);
        view.findViewById(R.id.fb_button).setOnClickListener(this);

        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean done = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v.getId() == R.id.username_text) {
                // Move to password field
                passwordView.requestFocus();
                done = true;
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (v.getId() == R.id.password_text) {
                // Confirm login
                doLogin();
                done = true;
            }
        }
        return done;
    }

    /**
     * Inner class, so it also holds the fragment strongly; the check below therefore also tests
     * that the fragment is still added.
     */
    private class LoginAsyncTask extends THubUtils.AbstractLoginUserAsyncTask<UserPasswordFragment> {

        /**
         * Passes this fragment in as the weak reference that onCancelled and onPostExecute check.
         */
        public LoginAsyncTask(ChurchActivity activity, UserPasswordFragment fragment, THubUtils tHubUtils) {
            super(activity, fragment, tHubUtils);
        }

        @Override
        protected void onPreExecute() {
            waitSpinner.setVisibility(View.VISIBLE);
            cpd.start();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (fragmentRef.get() != null) {
                waitSpinner.setVisibility(View.GONE);
                cpd.stop();
            }
        }

        @Override
        protected void onPostExecute(THubUtils.LOGIN_RESULT loginResult) {
            UserPasswordFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                waitSpinner.setVisibility(View.GONE);
                cpd.stop();
                switch (loginResult) {
                    // errorMessage is the server's text or "Unknown error" from
                    // retrieveUserPasswordSessionToken. Try again keeps the form open; skip closes
                    // the sheet and leaves the user signed out.
                    case NOT_LOGGED_IN:
                        // We already retrieved the error code
                        // Show it!!
                        owner.showDialog(new MaterialAlertDialogBuilder(getActivity())
                                .setTitle(R.string.activity_thub_userpassword_authenticating_error_dialog_title)
                                .setMessage(errorMessage)
                                .setPositiveButton(R.string.activity_thub_userpassword_authenticating_error_dialog_tryagain_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.activity_thub_userpassword_authenticating_error_dialog_skip_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Continue as not logged-in
                                        dialog.dismiss();
                                        ((ChurchActivity) getActivity()).closeAuthenticationSheet();
                                    }
                                }));
                        break;
                    // The session exists but no app data was restored, so the profile screen
                    // opens.
                    case LOGGED_IN:
                        // Everything is going fine,
                        // but we have no app data
                        ChurchActivity activity = (ChurchActivity) getActivity();
                        activity.openUserProfile();
                        break;
                    // Profile and app data are both in place, so the host activity is finished.
                    case LOGGED_IN_AND_DATA_RESTORED:
                        // Everything is going fine
                        // and the data has been restored.
                        // Go back to the previous screen
                        owner.finish();
                }
            }
        }
    }
}
