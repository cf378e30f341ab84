/*
 * Shows one prayer request in detail, with the author initial, title, date, body, praying count
 * and comments, and lets the user commit to pray or add a comment. The request is found from the
 * area and entry ids in the fragment arguments and drawn by onItemSelected. The commit button's
 * listener comes from PrayerWallUtils and reports the new count through mCommitResult, which
 * switches the button to its already-committed state. A floating button opens a sheet with one
 * comment field, whose non-blank state enables the send button. Sending starts CommentAsyncTask,
 * which posts the comment and reports the outcome in a snackbar.
 */
package com.vallenor.library.fragment.prayerwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.FabHelper;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.databinding.PrayerWallPostDetailBinding;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.common.AbstractItemChurchFragment;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.PrayComment;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;

public class PrayerWallPostFragment extends AbstractItemChurchFragment<PrayRequest, PrayerWallArea, ChurchActivity>
        implements
        View.OnClickListener {
    private static final String TAG = PrayerWallPostFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * The comment field's only bit. Send is enabled only when validationState equals this value.
     */
    private static final int COMMENT_MASK = 1;

    private PrayerWallUtils           mPrayerWallUtils;
    private PrayRequest               mPrayRequest;

    private PrayerWallPostDetailBinding binding;

    private       TextInputLayout    commentView;
    private       FloatingActionButton sendButton;
    /**
     * Icon drawn at the start of the commit-to-pray button and tinted with the church theme color
     * filter in onCreateView.
     */
    private final Icon commitToPrayIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 61796);
    private EditText currentView;

    private int validationState = 0;
    private View waitSpinner;

    /**
     * Callback handed to the commit listener. error() does nothing, so the button keeps its commit
     * state. On success it shows the returned praying count and switches the button to
     * already-committed, but only while the fragment is live, because the result can arrive after
     * the view has gone.
     */
    private final PrayerWallUtils.CommitToPrayResult mCommitResult = new PrayerWallUtils.CommitToPrayResult() {
        @Override
        public void error() {
        }

        @Override
        public void sucess(int praying) {
            if (isLiveFragment(PrayerWallPostFragment.this)) {
                binding.prayerwallPrayCount.setText(activity.getString(R.string.prayerwall_post_praying_format, praying));
                setAlreadyCommitted();
            }
        }
    };


    public static PrayerWallPostFragment newInstance(Bundle args) {
        PrayerWallPostFragment fragment = new PrayerWallPostFragment();
        fragment.setArguments(args);
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    /**
     * Replaces the commit listener with the already-committed listener from PrayerWallUtils and
     * changes the label, so later taps go to that listener instead of the commit one.
     */
    private void setAlreadyCommitted() {
        binding.buttonCommitToPray.setOnClickListener(mPrayerWallUtils.getAlreadyCommittedOnClickListener(activity));
        binding.buttonCommitToPray.setText(R.string.prayerwall_post_committed_to_pray);
    }

    @SuppressLint("NewApi")
    private void setAuthorInitialBackground() {
        Context context = getActivity();
        // Draws the circle at 50 by 50 in the church theme color as the background behind the
        // author-initial text.
        int width = 50;
        int height = 50;
        Drawable background = Utils.drawCircle(context, width, height, church.getThemeColor());
        binding.prayerwallAuthorLetter.setBackground(background);
    }

    /**
     * Rebuilds the comment list from scratch. Existing rows are removed first, so calling this
     * again for the same or a new request does not stack duplicate rows. Each comment gets its own
     * row with a themed glyph, a medium date-time and its text rendered from HTML.
     */
    private void setComments() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        binding.commentsList.removeAllViews();
        for (PrayComment comment : mPrayRequest.getComments()) {
            // Inflated with attachToRoot false because the row is added below with its own layout
            // params.
            View view = inflater.inflate(R.layout.listitem_prayerwall_comment, binding.commentsList, false);
            TextView date = (TextView) view.findViewById(R.id.date);
            TextView commentView = (TextView) view.findViewById(R.id.comment);
            TextView glyph = (TextView) view.findViewById(R.id.glyph);
            activity.getThemeHelper().setChurchThemeColor(glyph);

            date.setText(DateUtils.formatMediumDateTime(activity, comment.getCreationdate()));
            commentView.setText(Utils.fromHtml(comment.getComment()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 8dp gap is converted to pixels and used for both the top and bottom margin, so
            // adjacent rows end up 16dp apart.
            int topMargin = (int) ThemeHelper.dipToPixels(8.0f);
            params.bottomMargin = topMargin;
            params.topMargin = topMargin;
            binding.commentsList.addView(view, params);
        }
    }

    /**
     * Each step depends on the previous one: the area id comes from the arguments only if it is
     * not already set, then the area comes from the church, then the request comes from the area
     * by entry id. Any step that finds nothing leaves the later fields as they were, so
     * mPrayRequest can stay null.
     */
    @Override
    protected void loadAreaFromArguments() {
        Bundle arg = getArguments();
        if (this.areaId == null && arg != null) {
            this.areaId = arg.getString("com.vallenor.XTRA_AREA_ID");
        }
        if (this.church != null && StringUtils.isNotBlank(this.areaId)) {
            this.area = (PrayerWallArea) this.church.getAreaById(this.areaId);
        }
        if (this.area != null) {
            String entryId = arg.getString("com.vallenor.XTRA_ENTRY_ID");
            if (StringUtils.isNotBlank(entryId)) {
                this.mPrayRequest =  (PrayRequest) this.area.getEntryById(entryId);
            }
        }
    }

    @Override
    public PrayRequest getSelectedItem() {
        return mPrayRequest;
    }

    @Override
    public boolean onBackPressed() {
        // Back first collapses an open comment sheet and consumes the event; only a closed sheet
        // falls through to the default handling.
        if (binding.newCommentButton.isExpanded()) {
            Utils.hideSoftKeyboard(activity);
            binding.newCommentButton.setExpanded(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.new_comment_button) {
            commentView.getEditText().setText("");
            binding.newCommentButton.setExpanded(true);
        } else if (viewId == R.id.sendCommentButton) {
            // Offline, the tap does nothing: no task starts and no message appears. The text is
            // sent untrimmed, and send is only enabled while it has non-blank content.
            if (DeviceUtil.isOnline(application)) {
                Utils.hideSoftKeyboard(activity);
                new CommentAsyncTask(activity, this).execute(commentView.getEditText().getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mPrayerWallUtils is used by setAlreadyCommitted, onItemSelected and CommentAsyncTask, so
        // it has to be set here before any of them run.
        mPrayerWallUtils = application.getPrayerWallUtils();
        binding = PrayerWallPostDetailBinding.inflate(inflater, container, false);

        Drawable drawable = this.commitToPrayIcon.getDrawable( Icon.SIZE.PRAYERWALL_ICON);
        drawable.setColorFilter(church.getThemeColorFilter());
        binding.buttonCommitToPray.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        activity.getThemeHelper().setChurchThemeColor(binding.buttonCommitToPray);
        activity.getThemeHelper().setChurchThemeColor(binding.prayerwallPrayCount);
        setAuthorInitialBackground();

        binding.newCommentButton.setColorFilter(church.getThemeComplementaryColor());
        binding.newCommentButton.setBackgroundTintList(ColorStateList.valueOf(church.getThemeColor()));
        binding.newCommentButton.setOnClickListener(this);

        // The comment field, send button and spinner sit inside the binding's sheet and are found
        // there by id.
        commentView = (TextInputLayout) binding.sheet.findViewById(R.id.comment);
        commentView.setOnFocusChangeListener(onFocusListener);

        commentView.getEditText().addTextChangedListener(new MyTextWatcher(COMMENT_MASK));

        sendButton = binding.sheet.findViewById(R.id.sendCommentButton);
        sendButton.setOnClickListener(this);

        waitSpinner = binding.sheet.findViewById(R.id.waitSpinner);
        // Runs while validationState is 0, so send starts gray and disabled.
        updateSendButtonState();
        // Passes the inflated binding root to the superclass overload, whose return value becomes
        // this fragment's view.
        return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
    }

    /**
     * A null request shows the empty state and leaves the previous mPrayRequest in place. Stats
     * are logged only when a different request object is selected, so drawing the same one again
     * is not counted twice. Each selection also closes the comment sheet and clears its text, and
     * clearing the text resets the validation bit through the watcher.
     */
    @Override
    public void onItemSelected(PrayRequest prayRequest) {
        if (prayRequest == null) {
            showNoItemSelected();
            return;
        }

        if (prayRequest != this.mPrayRequest) {
            Stats.logItem(church, area, prayRequest);
        }
        this.mPrayRequest = prayRequest;
        onSelectedItemChanged();
        binding.newCommentButton.setExpanded(false);
        commentView.getEditText().setText("");

        // The initial is the author's first character in lower case.
        binding.prayerwallAuthorLetter.setText(prayRequest.getAuthor().substring(0, 1).toLowerCase());
        binding.prayerwallAuthor.setText(this.getString(R.string.prayerwall_post_by_author_format, prayRequest.getAuthor()));
        binding.prayerwallTitle.setText(prayRequest.getTitle());
        binding.prayerwallDate.setText(DateUtils.formatMediumDate(activity, prayRequest.getDate()));
        binding.prayerwallRequest.setText(prayRequest.getContentHTML());
        // LinkMovementMethod lets links in the request text respond to taps.
        binding.prayerwallRequest.setMovementMethod(new LinkMovementMethod());
        binding.prayerwallPrayCount.setText(this.getString(R.string.prayerwall_post_praying_format, prayRequest.getPrayCount()));
        setComments();
        // When offline, the commit button's listener and label are left as they were from the
        // previous selection or from the layout.
        if (DeviceUtil.isOnline(application)) {
            if (prayRequest.isAlreadyCommited()) {
                setAlreadyCommitted();
            } else {
                // mCommitResult is passed in so that a successful commit updates the count and
                // switches the button to its committed state.
                binding.buttonCommitToPray.setOnClickListener(mPrayerWallUtils.getCommitToPrayClickListener(activity,this, prayRequest, mCommitResult));
                binding.buttonCommitToPray.setText(R.string.prayerwall_post_commit_to_pray);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FabHelper.animateFABDown(getActivity(), binding.newCommentButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        FabHelper.animateFABUp(getActivity(), binding.newCommentButton);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.hideSoftKeyboard(activity);
    }

    public void updateSendButtonState() {
        // Send is enabled only when the comment bit is set. For example, typing "a" gives 1 and
        // enables it, while erasing back to empty or spaces gives 0 and disables it.
        boolean isOK = validationState == COMMENT_MASK;
        if (isOK) {
            sendButton.setBackgroundTintList(ColorStateList.valueOf(church.getThemeColor()));
        } else {
            int color = getResources().getColor(R.color.lightGray);
            sendButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        sendButton.setEnabled(isOK);
    }

    /**
     * Same mechanism as the list screen: the watcher sets its bit when the text has non-whitespace
     * content, clears it otherwise, and then refreshes the send button.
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

    /**
     * Static task that holds weak references to the activity and fragment. Both the background
     * step and the result step check isLiveFragment before using them.
     */
    private static class CommentAsyncTask extends AsyncTask<String, Void, Boolean> {
        private final WeakReference<ChurchActivity> activityRef;
        private final WeakReference<PrayerWallPostFragment> fragmentRef;

        public CommentAsyncTask(ChurchActivity activity, PrayerWallPostFragment fragment) {
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            fragmentRef.get().waitSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            ChurchActivity activity = activityRef.get();
            PrayerWallPostFragment fragment = fragmentRef.get();
            // If either reference was collected or the fragment is no longer live, returns false
            // without posting.
            if (!AbstractFragment.isLiveFragment(activity, fragment)) return false;

            Boolean aBoolean = false;
            try {
                // An exception leaves the result false, so a failure and a false reply both
                // produce the network-error snackbar.
                aBoolean = fragment.mPrayerWallUtils.postPrayComment(fragment.mPrayRequest, fragment.church, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return aBoolean;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            ChurchActivity activity = activityRef.get();
            PrayerWallPostFragment fragment = fragmentRef.get();
            if (!AbstractFragment.isLiveFragment(activity, fragment)) return;

            fragment.waitSpinner.setVisibility(View.GONE);
            // On success the sheet collapses after the thank-you message. On failure it stays open
            // with the typed comment still in place.
            if (success) {
                Snackbar bar = Snackbar.make(activity.getRootLayout(), R.string.prayerwall_submission_thank_you, Snackbar.LENGTH_LONG);
                TextView textView = bar.getView().findViewById(R.id.snackbar_text);
                textView.setSingleLine(false);
                bar.show();

                fragment.binding.newCommentButton.setExpanded(false);
            } else {
                Snackbar bar = Snackbar.make(activity.getRootLayout(), R.string.prayerwall_submission_error_network, Snackbar.LENGTH_LONG);
                TextView textView = (TextView) bar.getView().findViewById(R.id.snackbar_text);
                textView.setSingleLine(false);
                bar.show();
            }
        }
    }

}
