/*
 * Shows a pull-to-refresh list of prayer requests, with a floating button that expands into a form
 * for posting a new request. Opening the form clears the title and details fields and fills in the
 * author name saved for the current church. Each edit to title or details sets or clears one bit
 * in validationState, and the send button is enabled only while both bits are set. Sending checks
 * connectivity, validates the trimmed fields, stores the author name and starts
 * SubmitNewPostAsyncTask. That task shows the spinner, posts in the background, then collapses the
 * form and shows a snackbar depending on the result and on church moderation.
 */
package com.vallenor.library.fragment.prayerwall;

import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallenor.library.FabHelper;
import com.vallenor.library.R;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;

/**
 * The fragment is the click listener for both the add-post button and the send button, and onClick
 * tells them apart by view id.
 */
public class PrayerWallFragment extends AbstractPullToRefreshListAreaFragment<PrayRequest, PrayerWallArea, PrayerWallFragment, PayerWallHolder>  implements View.OnClickListener {
    private static final String TAG = PrayerWallFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private FloatingActionButton addPostButton;
    private TextInputLayout titleView;
    private TextInputLayout authorNameView;
    private TextInputLayout detailsView;
    private FloatingActionButton sendButton;

    /**
     * Bit set of the fields that currently hold non-blank text: TITLE_MASK (1) for the title and
     * DETAIL_MASK (2) for the details, so a value of 3 means both are filled.
     */
    private int validationState = 0;
    private final static int TITLE_MASK = 1;
    private final static int DETAIL_MASK = 2;
    private View waitSpinner;
    /**
     * Holds the view passed to onFocusListener when it gains focus, and is reset to null only when
     * that same view loses focus.
     */
    private EditText currentView;

    public static PrayerWallFragment newInstance(Bundle args) {
        PrayerWallFragment fragment = new PrayerWallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fields are trimmed, so input made only of spaces counts as empty and fails validation just
     * like no input.
     */
    private void submitNewPost() {
        boolean hasErrors = false;
        if(DeviceUtil.isOnline(application)) {
            String title = titleView.getEditText().getText().toString().trim();
            String name = authorNameView.getEditText().getText().toString().trim();
            String details = detailsView.getEditText().getText().toString().trim();

            // The author name is saved before validation runs, so it is remembered even when the
            // post is rejected for a missing title or details.
            if (StringUtils.isNotBlank(name)) {
                PrayerWallArea.setUsername(church.getId(), name);
            }

            // Both checks run before deciding, so a missing title and missing details show their
            // errors together rather than one at a time; a blank author is allowed.
            if (title.isEmpty()) {
                titleView.setError(getString(R.string.prayerwall_post_edit_validation_error_no_title));
                hasErrors = true;
            }
            if (details.isEmpty()) {
                detailsView.setError(getString(R.string.prayerwall_post_edit_validation_error_no_details));
                hasErrors = true;
            }
            if (!hasErrors) {
                Utils.hideSoftKeyboard(activity);
                // doInBackground reads params by position, so the order title, name, details must
                // match indices 0, 1 and 2 there.
                new SubmitNewPostAsyncTask(this).execute(title, name, details);
            }
        } else{
            Snackbar snackbar = Snackbar.make(activity.getRootLayout(), R.string.error_no_connection,
                    Snackbar.LENGTH_LONG);
            TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            // Lets a long no-connection message wrap instead of being cut to one line.
            snackbarTextView.setSingleLine(false);
            snackbar.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first collapses an open post form and returns true to consume the event; only a
        // closed form falls through to the default handling.
        if (addPostButton.isExpanded()) {
            Utils.hideSoftKeyboard(activity);
            addPostButton.setExpanded(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.new_post_button) {
            // Setting empty text also fires the text watchers, which clear the title and details
            // bits and so disable send each time the form opens.
            titleView.getEditText().setText("");
            // Pre-fills the author with the name stored by PrayerWallArea.setUsername for this
            // church id in an earlier submission.
            authorNameView.getEditText().setText(PrayerWallArea.getUsername(church.getId()));
            detailsView.getEditText().setText("");
            addPostButton.setExpanded(true);
        } else if (viewId == R.id.sendPostButton) {
            submitNewPost();
        }
    }

    @Override
    protected ChurchPrayRequestAdapter createAdapter(Bundle savedInstanceState) {
        return new ChurchPrayRequestAdapter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pulllist_pw_fab;
    }

    @Override
    public void onPause() {
        super.onPause();
        FabHelper.animateFABDown(getActivity(), addPostButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        FabHelper.animateFABUp(getActivity(), addPostButton);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addPostButton = view.findViewById(R.id.new_post_button);
        addPostButton.setOnClickListener(this);
        addPostButton.setBackgroundTintList(ColorStateList.valueOf(church.getThemeColor()));

        titleView     = view.findViewById(R.id.prayerwallTitle);
        authorNameView    = view.findViewById(R.id.prayerwallAuthor);
        detailsView   = view.findViewById(R.id.prayerwallDetails);

        titleView.setOnFocusChangeListener(onFocusListener);
        authorNameView.setOnFocusChangeListener(onFocusListener);
        detailsView.setOnFocusChangeListener(onFocusListener);

        // Only title and details get watchers, so the author field has no bit and never affects
        // whether send is enabled.
        titleView.getEditText().addTextChangedListener(new MyTextWatcher(TITLE_MASK));
        detailsView.getEditText().addTextChangedListener(new MyTextWatcher(DETAIL_MASK));

        sendButton = (FloatingActionButton) view.findViewById(R.id.sendPostButton);
        sendButton.setOnClickListener(this);

        waitSpinner = view.findViewById(R.id.waitSpinner);
        // Runs once with validationState at 0, so the send button starts gray and disabled.
        updateSendButtonState();
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.hideSoftKeyboard(activity);
    }

    /**
     * Each instance owns one bit of validationState and refreshes the send button after every
     * edit. Example: typing a title gives 1, typing details gives 1 | 2 = 3 and enables send, and
     * erasing the details gives 3 & ~2 = 1, which disables it again.
     */
    private class MyTextWatcher implements TextWatcher {

        private final int mask;

        public MyTextWatcher(int mask) {
            this.mask = mask;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(StringUtils.isNotBlank(s.toString())) {
                validationState |= mask;
            } else {
                validationState &= ~mask;
            }
            updateSendButtonState();
        }
    }

    private final View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                currentView = (EditText) v;
            } else {
                if (currentView == v) {
                    currentView = null;
                }
            }
        }
    };

    public void updateSendButtonState() {
        // Both bits must be set: a state of 1 or 2 leaves send disabled.
        boolean isOK = validationState == (TITLE_MASK | DETAIL_MASK);
        if (isOK) {
            sendButton.setBackgroundTintList(ColorStateList.valueOf(church.getThemeColor()));
        } else {
            int color = getResources().getColor(R.color.lightGray);
            sendButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        sendButton.setEnabled(isOK);
    }

    /**
     * Posts the request off the main thread. doInBackground turns any exception into false, so a
     * thrown error and a false reply both lead to the network-error snackbar.
     */
    private class SubmitNewPostAsyncTask extends AsyncTask<String, Void, Boolean> {

        private final WeakReference<PrayerWallFragment> fragmentRef;

        public SubmitNewPostAsyncTask(PrayerWallFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        protected void onPreExecute() {
            waitSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            PrayerWallFragment f = fragmentRef.get();
            if (f != null) {
                f.waitSpinner.setVisibility(View.GONE);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String title = params[0];
            String username = params[1];
            String details = params[2];

            try {
                PrayerWallFragment f = fragmentRef.get();
                Boolean aBoolean = application.getPrayerWallUtils().postPrayRequest(church, title, username, details);
                return aBoolean;
            } catch (Exception e) {
                Log.w(TAG, "Error in submitting the new pray request", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            PrayerWallFragment f = fragmentRef.get();
            // Stops without touching the UI once the fragment has been collected.
            if (f == null) return;

            waitSpinner.setVisibility(View.GONE);
            if (success) {
                addPostButton.setExpanded(false);
                // If the church does not moderate new posts, the form just closes with no message;
                // the thank-you snackbar appears only when moderation is on.
                if(!church.isModerateNewPrayerWallPosts()) {
                    return;
                }
                Snackbar.make(activity.getRootLayout(), R.string.prayerwall_post_edit_thank_you, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(activity.getRootLayout(), R.string.prayerwall_post_edit_error_network, Snackbar.LENGTH_LONG).show();
            }
        }
    }

}
