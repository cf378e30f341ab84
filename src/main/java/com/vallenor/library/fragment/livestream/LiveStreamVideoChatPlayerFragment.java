/*
 * Shows a scheduled live stream's video alongside a WebView chat, and picks what each half
 * displays from the stream's start and end times. The area supplies a LiveData of the stream
 * record. The observer stores each value, then showVideo picks the player, countdown or no-video
 * panel, and loadChat picks the chat page, name prompt or no-chat panel. When the start is within
 * an hour, a per-second Timer updates the countdown and hands off to the player, the chat and an
 * area reload at fixed thresholds. Timer and JavaScript callbacks post their UI work to the main
 * thread, and a ten-second load timeout guards the chat page until its bridge reports the UI is
 * ready.
 */
package com.vallenor.library.fragment.livestream;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.LiveStreamVideoArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.media.ExoPlayerFragment;
import com.vallenor.library.media.HTML5VideoFragment;
import com.vallenor.library.media.Media;
import com.vallenor.library.media.YoutubeFragment;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.LiveStreamChat;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own click listener, used only for the set-username button wired in
 * onCreateView.
 */
public class LiveStreamVideoChatPlayerFragment extends AbstractFragment<LiveStreamVideoArea, ChurchActivity>
        implements View.OnClickListener {

    /**
     * One static icon instance is shared by every fragment instance and is applied to the profile
     * menu item in onPrepareOptionsMenu.
     */
    public static final Icon USER_PROFILE_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf007);
    private static final String TAG = LiveStreamVideoChatPlayerFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * All time constants are in milliseconds, so they compare directly with
     * System.currentTimeMillis and Date.getTime values.
     */
    private static final long SECONDS = 1000;
    private static final long MINUTES = 60 * SECONDS;
    private static final long HOURS = 60 * MINUTES;
    private static final long DAYS = 24 * HOURS;
    /**
     * The same thirty-minute margin opens the chat before the start, keeps it open after the end,
     * and feeds the remaining minutes shown in updateNoVideoMessage.
     */
    private static final long THIRTY_MINUTES_IN_MILLIS = 30 * MINUTES;
    private static final long THIRTY_SECONDS_IN_MILLIS = 30 * SECONDS;
    private static final String WEBVIEW_BLANK_PAGE = "about:blank";
    private static final String TALKJS_API_ID = "YOUR_TALKJS_APP_ID";
    /**
     * Every new value replaces the stored record, so a reload from the area redraws both the video
     * side and the chat side.
     */
    private Observer<LiveStreamChat> liveStreamChatObserver = new Observer<LiveStreamChat>() {
        @Override
        public void onChanged(LiveStreamChat liveStreamChat) {
            LiveStreamVideoChatPlayerFragment.this.liveStreamChat = liveStreamChat;

            if (liveStreamChat != null) {
                activity.setTitle(liveStreamChat.getTitle());
                showVideo();

                // The WebView settings and chrome client are applied once per fragment instance,
                // but the chat page is reloaded on every change.
                if (!webViewInitialized) {
                    webViewInitialized = true;

                    // DOM storage and JavaScript must be enabled before loadChat loads the asset
                    // page that calls into the bridge.
                    WebSettings settings = talkJSWebView.getSettings();
                    settings.setSupportMultipleWindows(true);
                    settings.setSupportZoom(false);
                    settings.setDomStorageEnabled(true);
                    settings.setJavaScriptEnabled(true);
                    settings.setDefaultTextEncodingName("utf-8");

                    webChromeClient = new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            String sConsoleMsg = consoleMessage.message() + " -- From line "
                                    + consoleMessage.lineNumber() + " of "
                                    + consoleMessage.sourceId();

                            return super.onConsoleMessage(consoleMessage);
                        }
                    };
                    talkJSWebView.setWebChromeClient(webChromeClient);

                }

                // This call runs after showVideo so the title and video state are set before the
                // chat side decides between page, name prompt and no-chat panel.
                loadChat();
            } else {
                // A null record means there is nothing scheduled, so both halves fall back to
                // their empty panels.
                showNoVideoPanel();
                showNoChatPanel();
            }

        }
    };

    private View mSetnamePanel;
    private TextView mSetnameIcon;
    private EditText mNameEditText;
    private Button mSetnameButton;
    private View mNoVideoPanel;
    private ImageView mNoVideoLogo;
    private TextView mNoVideoMessage;
    private View mVideoCountDownPanel;
    private ImageView mVideoCountDownLogo;
    private TextView mVideoCountDown;
    private Timer mVideoCountTimeout;
    /**
     * These flags belong to the per-second countdown task. Each is set in showVideoCountDown and
     * cleared the first time its threshold is crossed, so each action runs once per countdown.
     */
    boolean refreshLiveStreamFromCountDown;
    boolean showChatFromCountDown;
    boolean refreshCountDown;
    boolean resetedVideoAfterEnd;
    boolean closedChatAfterEnd;
    private View mVideoPanel;

    /**
     * This holds the child fragment currently placed in videoPanel. It is nulled whenever the
     * video panel is hidden.
     */
    private Fragment player;
    private LiveStreamChat liveStreamChat;
    private LiveData<LiveStreamChat> liveStreamChatLD;

    private ProgressBar mWaitSpinnerProgressBar;
    private WebView talkJSWebView;
    private String mChatUsername;
    private WebChromeClient webChromeClient;
    /**
     * This flag guards the one-time WebView setup in the observer.
     */
    private boolean webViewInitialized;
    private WebViewInterface webViewInterface;
    private View mNoChatPanel;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.menu_video_chat_player, menu);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The profile menu item gets the shared user icon each time the menu is prepared.
        final MenuItem exitMenuItem = menu.findItem(R.id.menu_user_profile);
        USER_PROFILE_ICON.setAsMenuIcon(getChurch(), exitMenuItem);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_user_profile) {

            // The dialog is keyed by church id, and its callback stores the chosen name and
            // reloads the chat.
            UserNameDialog.showDialog(activity, getChurch().getId(), userProfileDialogCallback);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_livestream_video_chat_player, container, false);

        mVideoPanel = root.findViewById(R.id.videoPanel);
        // On recreation, the player child fragment still attached to videoPanel is picked up again
        // instead of being treated as absent.
        player = savedInstanceState != null ?
                getChildFragmentManager().findFragmentById(R.id.videoPanel) : null;

        mNoVideoPanel = root.findViewById(R.id.noVideoPanel);
        mNoVideoLogo = mNoVideoPanel.findViewById(R.id.noVideoChurchLogo);
        mNoVideoMessage = mNoVideoPanel.findViewById(R.id.noVideoDescription);

        mVideoCountDownPanel = root.findViewById(R.id.videoCountDownPanel);
        mVideoCountDownLogo = mVideoCountDownPanel.findViewById(R.id.videoCountDownChurchLogo);
        mVideoCountDown = mVideoCountDownPanel.findViewById(R.id.videoCountDown);

        mNoChatPanel = root.findViewById(R.id.noChatPanel);

        mSetnamePanel = root.findViewById(R.id.noUsernamePanel);
        mSetnameButton = mSetnamePanel.findViewById(R.id.setUsernameButton);
        mNameEditText = mSetnamePanel.findViewById(R.id.username);
        mSetnameIcon = mSetnamePanel.findViewById(R.id.usernameIcon);

        mSetnameButton.setOnClickListener(this);
        getThemeHelper().setChurchButtonTheme(mSetnameButton);
        getThemeHelper().setChurchThemeColor(mSetnameIcon);
        // The Enter key on the name field works like the set-username button, but it only goes
        // through the callback.
        mNameEditText.setImeActionLabel("Start Chat", KeyEvent.KEYCODE_ENTER);
        mNameEditText.setOnEditorActionListener((textView, actionId, event) -> {
            Utils.hideSoftKeyboard(mNameEditText, activity);

            String userName = mNameEditText.getText().toString();
            userProfileDialogCallback.dialogClosed(userName);

            return true;
        });

        mWaitSpinnerProgressBar = root.findViewById(R.id.waitSpinnerProgressBar);
        getThemeHelper().setProgressBarTheme(mWaitSpinnerProgressBar);

        talkJSWebView = root.findViewById(R.id.chatPanel);

        // Every panel starts hidden with only the spinner visible, until the observer's first
        // value picks the real state.
        mVideoPanel.setVisibility(View.GONE);
        mVideoCountDownPanel.setVisibility(View.GONE);
        mNoVideoPanel.setVisibility(View.GONE);
        mSetnamePanel.setVisibility(View.GONE);
        talkJSWebView.setVisibility(View.GONE);
        mWaitSpinnerProgressBar.setVisibility(View.VISIBLE);
        mNoChatPanel.setVisibility(View.GONE);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            liveStreamChatLD = getArea().getLiveStreamChat();
            // Observing with the fragment as lifecycle owner delivers the current value on start
            // and stops delivery after stop.
            liveStreamChatLD.observe(this, liveStreamChatObserver);
            liveStreamChat = liveStreamChatLD.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onStop cancels a pending load timeout but keeps its reference, so a chat load that was
        // interrupted restarts its ten-second timeout here.
        if (webViewInterface != null && webViewInterface.loadTimeout != null) {
            webViewInterface.startLoading();
        }

    }

    /**
     * The stored record must be non-null here, because its times are read without a check.
     */
    final void loadChat() {

        long seconds = System.currentTimeMillis();
        // The chat is open from thirty minutes before the start until thirty minutes after the
        // end; with the start at 19:00 and the end at 20:00, that is 18:30 to 20:30 inclusive.
        if (liveStreamChat.getFinalStartTime() != null
                && liveStreamChat.getFinalEndTime() != null
                && seconds >= liveStreamChat.getFinalStartTime().getTime() - THIRTY_MINUTES_IN_MILLIS
                && seconds <= liveStreamChat.getFinalEndTime().getTime() + THIRTY_MINUTES_IN_MILLIS
                ) {

            String username = area.getUsername(getChurch().getId());
            if (StringUtils.isNotBlank(username)) {
                // The page is reloaded only when the stored name differs from the one last loaded
                // or the chat is not showing, so repeated observer updates do not restart an open
                // chat.
                if (!username.equals(mChatUsername) || talkJSWebView.getVisibility() != View.VISIBLE) {
                    showChatLoadingSpinner();

                    mChatUsername = area.getUsername(getChurch().getId());

                    // A fresh bridge object, with no load timeout yet, is registered under the
                    // name "app" before the asset page loads, so the page can call its methods.
                    webViewInterface = new WebViewInterface();
                    talkJSWebView.addJavascriptInterface(webViewInterface, "app");
                    talkJSWebView.loadUrl("file:///android_asset/video_chat.html");
                }
            } else {
                // A blank stored name sends the user to the name prompt instead of the chat.
                showSetNamePanel();
            }

        } else {
            showNoChatPanel();
        }

    }

    @Override
    public String getTitle() {
        if (liveStreamChat != null) {
            return liveStreamChat.getTitle();
        }

        return super.getTitle();
    }

    public static LiveStreamVideoChatPlayerFragment newInstance(Bundle args) {
        LiveStreamVideoChatPlayerFragment fragment = new LiveStreamVideoChatPlayerFragment();
        fragment.setArguments(args);
        // Enabling the options menu here makes the fragment's profile menu entry appear.
        fragment.setHasOptionsMenu(true);

        return fragment;
    }

    /**
     * Bridge object exposed to the chat page's JavaScript. Its annotated methods run on a WebView
     * thread rather than the main thread, which is why UI work is posted with runOnUiThread.
     */
    private class WebViewInterface {

        private Timer loadTimeout;

        @JavascriptInterface
        public String getAppId() {
            return TALKJS_API_ID;
        }

        @JavascriptInterface
        public String getConversationId() {
            return liveStreamChat.getTalkJsChatId();
        }

        @JavascriptInterface
        public String getUserId() {
            return application.getDeviceIdHash();
        }

        @JavascriptInterface
        public String getUserName() {
            return area.getUsername(getChurch().getId());
        }

        @JavascriptInterface
        public String getUserPhotoUrl() {
            // The photo URL is returned only for an identified user; otherwise the page receives
            // null.
            if (application.getTHubUtils().isIdentified()) {
                return application.getTHubUtils().getUser().getProfileImageUrl();
            } else {
                return null;
            }
        }

        @JavascriptInterface
        public void startLoading() {

            // If showChatUi is not called within ten seconds, the timer thread clears the
            // reference and shows the error dialog.
            loadTimeout = new Timer();
            loadTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    loadTimeout = null;
                    showLoadError();
                }
            }, 10000);

        }

        private void showLoadError() {

            // The dialog is built on the UI thread because this runs from the timer thread. Retry
            // reruns loadChat, and back leaves the fragment.
            activity.runOnUiThread(() -> {
                activity.showDialog(new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.activity_videochat_load_error_dialog_title)
                        .setMessage(R.string.activity_videochat_load_error_dialog_message)
                        .setPositiveButton(R.string.activity_videochat_load_error_retry, (dialog, which) -> {
                            loadChat();
                        })
                        .setNegativeButton(R.string.activity_videochat_load_error_back, (dialog, which) -> {
                            LiveStreamVideoChatPlayerFragment.this.onBackPressed();
                        }));
            });

        }

        @JavascriptInterface
        public void showChatUi() {
            // Cancelling and clearing the timeout here stops the error dialog, and it also keeps
            // onStart from restarting the timeout later.
            if (loadTimeout != null) {
                loadTimeout.cancel();
                loadTimeout = null;
            }
            activity.runOnUiThread(() -> showChatPanel());
        }

    }

    /**
     * This is shared by the profile dialog, the set-name button and the Enter key. It saves the
     * name per church id, then reruns loadChat so the new name takes effect.
     */
    UserNameDialog.UserProfileResult userProfileDialogCallback = new UserNameDialog.UserProfileResult() {
        @Override
        public void dialogClosed(String username) {

            LiveStreamVideoChatPlayerFragment.this.area
                    .setUsername(getChurch().getId(), username);

            loadChat();
        }
    };

    /**
     * The WebView stays visible under the spinner while the page loads; showChatPanel removes the
     * spinner when the bridge reports ready.
     */
    private void showChatLoadingSpinner() {
        mSetnamePanel.setVisibility(View.GONE);
        talkJSWebView.setVisibility(View.VISIBLE);
        mWaitSpinnerProgressBar.setVisibility(View.VISIBLE);
        mNoChatPanel.setVisibility(View.GONE);
    }

    private void showChatPanel() {
        mSetnamePanel.setVisibility(View.GONE);
        talkJSWebView.setVisibility(View.VISIBLE);
        mWaitSpinnerProgressBar.setVisibility(View.GONE);
        mNoChatPanel.setVisibility(View.GONE);
    }

    private void showNoChatPanel() {
        mSetnamePanel.setVisibility(View.GONE);
        talkJSWebView.setVisibility(View.GONE);
        mWaitSpinnerProgressBar.setVisibility(View.GONE);
        mNoChatPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        stopTimer();
        // Cancelling leaves loadTimeout non-null, and onStart uses that to restart the timeout.
        if (webViewInterface != null && webViewInterface.loadTimeout != null) {
            webViewInterface.loadTimeout.cancel();
        }

        // Clearing liveStreamChat here means the WebView interface getters must not run after stop
        // until the next start.
        liveStreamChat = null;
        player = null;
        super.onStop();
    }

    /**
     * This runs both before a stream and after it ends. It also shows the remaining chat time once
     * the stream ends, through updateNoVideoMessage.
     */
    final void showNoVideoPanel() {

        // Set logo image
        Glide.with(this)
                .load(getChurch().getLogoURL())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mNoVideoLogo);

        updateNoVideoMessage();

        mNoVideoPanel.setVisibility(View.VISIBLE);

        mVideoPanel.setVisibility(View.GONE);

        mVideoCountDownPanel.setVisibility(View.GONE);
        player = null;
    }

    private void showSetNamePanel() {
        // The suggested name prefills the field and becomes the last-loaded name.
        mChatUsername = area.getSuggestedUsername(getChurch().getId());

        mSetnamePanel.setVisibility(View.VISIBLE);
        mNameEditText.setText(mChatUsername);

        talkJSWebView.setVisibility(View.GONE);

        // Removing the bridge and loading a blank page takes down any chat that was showing under
        // the previous name.
        talkJSWebView.removeJavascriptInterface("app");

        talkJSWebView.loadUrl(WEBVIEW_BLANK_PAGE);

        mWaitSpinnerProgressBar.setVisibility(View.GONE);
        mNoChatPanel.setVisibility(View.GONE);
    }

    private void showVideo() {
        // A missing URL or a missing start or end time always gives the no-video panel, so the
        // branches below can read both times.
        if (liveStreamChat == null
                || !StringUtils.isNotBlank(liveStreamChat.getVideoURL())
                || liveStreamChat.getFinalStartTime() == null
                || liveStreamChat.getFinalEndTime() == null
                ) {
            showNoVideoPanel();
            return;
        }

        mVideoPanel.setVisibility(View.GONE);
        long currentTime = System.currentTimeMillis();

        // Both bounds are inclusive, so at exactly the start time the player is shown rather than
        // the countdown.
        if (liveStreamChat.getFinalStartTime().getTime() <= currentTime
                && currentTime <= liveStreamChat.getFinalEndTime().getTime()) {
            // live stream should be displayed in video
            showVideoPanel();
        } else if (liveStreamChat.getFinalStartTime() != null
                && currentTime <= liveStreamChat.getFinalStartTime().getTime()
                ) {
            // live stream is upcoming show timer
            showVideoCountDown();
        } else {
            // live stream has ended -- show no video panel
            showNoVideoPanel();
        }

    }

    /**
     * This reschedules itself: more than an hour out, a one-shot timer calls it again one hour
     * before the start, and from then on a per-second timer takes over.
     */
    private void showVideoCountDown() {
        mVideoPanel.setVisibility(View.GONE);
        player = null;
        mNoVideoPanel.setVisibility(View.GONE);
        mVideoCountDownPanel.setVisibility(View.VISIBLE);

        // Any earlier countdown or reschedule timer is cancelled first, so only one timer drives
        // the countdown at a time.
        stopTimer();

        // Set logo image
        Glide.with(this)
                .load(getChurch().getLogoURL())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mVideoCountDownLogo);

        final long startTime = liveStreamChat.getFinalStartTime().getTime();
        final long endTime = liveStreamChat.getFinalEndTime().getTime();

        long millis = updateVideoCountDown();

        // The millis value comes from updateVideoCountDown, which also sets the label's text,
        // either the start date-time or the time left.
        if (millis > HOURS) {
            // schedule timer to refresh the countdown one hour before the video starts
            refreshCountDown = true;
            mVideoCountTimeout = new Timer();
            mVideoCountTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showVideoCountDown();
                        }
                    });
                }
            }, new Date(startTime - HOURS));
        } else {
            // start refreshing the countdown timer once every second
            refreshLiveStreamFromCountDown = millis > THIRTY_SECONDS_IN_MILLIS;
            // With 45 minutes left, all three flags start true: the chat loads at 30 minutes, the
            // area reloads at 30 seconds, and the player appears at 1 second.
            showChatFromCountDown = millis > THIRTY_MINUTES_IN_MILLIS;
            refreshCountDown = millis > SECONDS;

            // The end-of-stream flags are reset for each new countdown, so the after-end steps run
            // once per countdown.
            resetedVideoAfterEnd = false;
            closedChatAfterEnd = false;
            mVideoCountTimeout = new Timer();
            mVideoCountTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long currentTime = System.currentTimeMillis();
                            long millis = startTime - currentTime;

                            // The label is updated only until the handoff to the player clears
                            // this flag.
                            if (refreshCountDown) {
                                updateVideoCountDown();
                            }

                            // This fires once thirty minutes or less remain. It loads the chat
                            // then, because loadChat accepts times from thirty minutes before
                            // the start.
                            if (millis <= THIRTY_MINUTES_IN_MILLIS && showChatFromCountDown) {
                                showChatFromCountDown = false;
                                loadChat();
                            }

                            // At one second or less remaining, the countdown ends and the player
                            // is created directly, without waiting for a new record.
                            if (millis <= SECONDS && refreshCountDown) {
                                refreshCountDown = false;
                                showVideoPanel();
                            }

                            // The reload asks the area for a fresh record, which reaches the
                            // observer and redraws both halves.
                            if (millis <= THIRTY_SECONDS_IN_MILLIS && refreshLiveStreamFromCountDown) {
                                refreshLiveStreamFromCountDown = false;
                                try {
                                    getArea().reloadLiveStreamChat();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Once the end passes, the no-video panel is shown once. The chat-time
                            // message is then updated on each tick until thirty minutes after the
                            // end.
                            if (currentTime >= endTime) {

                                if (!resetedVideoAfterEnd) {
                                    resetedVideoAfterEnd = true;
                                    showNoVideoPanel();
                                }

                                // At the end plus thirty minutes, the timer stops and loadChat
                                // falls outside its window, so it shows the no-chat panel.
                                if (currentTime >= endTime + THIRTY_MINUTES_IN_MILLIS && !closedChatAfterEnd) {
                                    closedChatAfterEnd = true;
                                    stopTimer();
                                    loadChat();
                                } else {
                                    updateNoVideoMessage();
                                }
                            }

                        }
                    });
                }
            }, SECONDS, SECONDS);
        }

        // refreshCountDown is false only when one second or less was left, so showVideo settles
        // the state at once instead of waiting for a tick.
        if (!refreshCountDown) {
            showVideo();
        }
    }

    /**
     * The child fragment type is chosen from the URL: YouTube, HTML5 through a player URL, or
     * ExoPlayer for anything else.
     */
    final void showVideoPanel() {
        mNoVideoPanel.setVisibility(View.GONE);
        mVideoCountDownPanel.setVisibility(View.GONE);
        mVideoPanel.setVisibility(View.VISIBLE);

        if (StringUtils.isNotBlank(liveStreamChat.getVideoURL())) {
            int startSeconds = 0;
            // For a simulated stream, playback starts at the elapsed offset; 90,000 ms after the
            // start gives 90 seconds.
            if (liveStreamChat.isSimulated()) {
                startSeconds = (int) (System.currentTimeMillis()
                        - liveStreamChat.getFinalStartTime().getTime()) / 1000;
            }
            if (Media.isYoutubeVideo(liveStreamChat.getVideoURL())) {
                String videoId = Media.getYoutubeId(
                        liveStreamChat.getVideoURL());
                player = YoutubeFragment.getInstance(videoId, startSeconds);
            } else if (Media.isHTML5Video(liveStreamChat.getVideoURL())) {
                String playerURL = Media.getHTML5PlayerUrl(liveStreamChat.getVideoURL());
                // An HTML5 URL with no player URL falls back to the no-video panel before any
                // transaction is made.
                if (playerURL != null) {
                    player = HTML5VideoFragment.getInstance(playerURL, startSeconds);
                } else {
                    showNoVideoPanel();
                    return;
                }
            } else {
                // The ExoPlayer path takes no start offset, so startSeconds is not used here.
                player = ExoPlayerFragment.getInstance(liveStreamChat.getVideoURL(), false);
            }
            // replace swaps out any earlier player in videoPanel, so only one player is attached.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.videoPanel, player)
                    .commit();
        }
    }

    /**
     * This can be called when no timer exists. purge drops the cancelled tasks, and nulling the
     * field lets the next countdown create a new Timer.
     */
    final void stopTimer() {
        if (mVideoCountTimeout != null) {
            mVideoCountTimeout.cancel();
            mVideoCountTimeout.purge();
            mVideoCountTimeout = null;
        }
    }

    final void updateNoVideoMessage() {

        String noVideoMessage = "There Are Currently No Upcoming Scheduled Live Streams";
        if (liveStreamChat != null) {
            if (liveStreamChat.getFinalEndTime() != null) {
                // Minutes since the end are truncated by integer division; 12.5 minutes after the
                // end gives 12, so the message says 18 minutes remain.
                int minutes = (int) ((System.currentTimeMillis()
                        - liveStreamChat.getFinalEndTime().getTime()) / MINUTES);
                if (minutes < 30) {
                    noVideoMessage = String.format("The Live Stream Has Ended. Chat Will Remain Open For %d Minutes.", 30 - minutes);
                }
            }
        }

        mNoVideoMessage.setText(noVideoMessage);
    }

    /**
     * @return milliseconds left
     */
    final long updateVideoCountDown() {
        long currentTime = System.currentTimeMillis();
        long millis = liveStreamChat.getFinalStartTime().getTime() - currentTime;
        // More than an hour out, the label shows the formatted start date-time instead of a
        // running count.
        if (millis > HOURS) {
            mVideoCountDown.setText(DateUtils.formatShortDateTime(activity,
                    liveStreamChat.getFinalStartTime()));
        } else {
            // At one second or less, the label keeps its last text and the caller decides what
            // happens next.
            if (millis > SECONDS) {
                // build time remaining formatting
                StringBuilder timeLeft = new StringBuilder();
                // Each call passes the remainder to the next. For 125,000 ms, the days and hours
                // parts add nothing, minutes append 2, and the padded seconds part appends :05,
                // giving 2:05.
                long afterDays = appendTimePart(timeLeft, millis, DAYS, false);
                long afterHours = appendTimePart(timeLeft, afterDays, HOURS, millis > DAYS);
                long afterMinutes = appendTimePart(timeLeft, afterHours, MINUTES, afterDays > HOURS);
                appendTimePart(timeLeft, afterMinutes, SECONDS, afterHours > 10);
                mVideoCountDown.setText(timeLeft.toString());
            } else {
                return millis;
            }
        }

        return millis;
    }

    /**
     * This appends the whole count of one period, with a colon separator after the first part and
     * a leading zero when padding is requested. It returns the leftover milliseconds for the next,
     * smaller period.
     */
    private long appendTimePart(StringBuilder builder, long millis, long period, boolean zeroPadding) {
        long count = (long) (millis / period);
        if (count > 0 || zeroPadding) {
            if (builder.length() > 0) {
                builder.append(":");
            }
            if (zeroPadding && count < 10) {
                builder.append("0");
            }
            builder.append(count);
        }

        // With a non-zero count, the result is the remainder after removing count whole periods.
        // With padding and a zero count, it returns 0. Otherwise the input passes through
        // unchanged.
        return count > 0 ? millis % (count * period) : zeroPadding ? 0 : millis;
    }

    @Override
    public void onClick(View view) {
        // The typed name is stored here and again by the callback, which then reloads the chat.
        if (view.getId() == R.id.setUsernameButton) {
            String userName = mNameEditText.getText().toString();
            this.area.setUsername(getChurch().getId(), userName);
            userProfileDialogCallback.dialogClosed(userName);
        }

    }
}
