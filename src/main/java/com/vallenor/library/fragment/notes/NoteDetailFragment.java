/*
 * Shows a note's web page in the inherited WebView and keeps the fill-in answers typed there in
 * step with the notes area. Page script reads stored answers through the notesInterface bridge.
 * The fragment pulls answers back with evaluateJavascript when the user switches notes, follows a
 * link, stops the fragment or sends an email. A bar of save, email and player buttons is animated
 * in only while the loaded URL is the current note's alternate URL, and it is hidden while the
 * soft keyboard is open. Saving posts the answers to a URL that the page supplies and writes the
 * reply to a local file from a background task.
 */
package com.vallenor.library.fragment.notes;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.MediaPlayerHelper;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.area.DownloadsArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.model.Note;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.json.JSONObject;

/**
 * Also receives playback callbacks from MediaPlayerHelper, which switch the player button between
 * its pause icon, its play icon and hidden.
 */
public class NoteDetailFragment extends WebBrowserFragment<Note, NotesArea> implements MediaPlayerHelper.MediaPlayerListener {
    private static final String TAG = NoteDetailFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private Animation buttonBarCloseAnimation;
    private View buttonsBar;

    private Animation buttonsBarOpenAnimation;
    private Unregistrar buttonsBarKeyboardUnregistrar;

    private MaterialButton emailNotesButton;

    private MediaPlayerHelper mediaPlayerHelper;
    private MaterialButton playerButton;

    private MaterialButton saveNotesButton;

    /**
     * The currently selected note. It is set by onItemSelected and cleared in onDestroyView, and
     * it is compared by reference to avoid reloading the same object.
     */
    private Note note = null;

    /**
     * Set when a new note URL is loaded, so that the next onPageFinished wipes the back history
     * and the note page becomes the first entry.
     */
    private boolean clearHistory = false;

    /**
     * Written on the UI thread in onPageStarted and read from the JavascriptInterface methods,
     * which WebView calls on its own thread; volatile makes the latest value visible there.
     */
    private volatile boolean onNotePage = false;

    /**
     * Registered as notesInterface in addJavaScriptInterfaces, so page script can call these
     * methods by that name.
     */
    private class WebViewInterface {
        @android.webkit.JavascriptInterface
        public String getStoredNotes(String url) {
            Note pnote = NoteDetailFragment.this.note;
            // Returns an empty JSON object unless the requested id matches the current note's id,
            // so a page never receives another note's answers. For example, a late call with the
            // previous note's id after a switch gets "{}".
            return ((pnote == null || !pnote.getId().equals(url)) ? "{}" : NoteDetailFragment.this.note.getData());
        }

        @android.webkit.JavascriptInterface
        public void saveNotes(String json) {
            // Writes from script are ignored unless onPageStarted matched the current note's URL,
            // so other pages loaded in the same WebView cannot save or store answers.
            if (!NoteDetailFragment.this.onNotePage) {
                return;
            }
            NoteDetailFragment.this.doSaveNotes(json);
        }

        @android.webkit.JavascriptInterface
        public void storeNotes(String url, String data) {
            if (!NoteDetailFragment.this.onNotePage) {
                return;
            }
            NoteDetailFragment.this.doStoreNotes(url, data);
        }
    }

    /**
     * Performs a save in the background: it stores the answers, posts them to the URL the page
     * supplied and writes the reply to the note's local file. The result is null on success or a
     * message that onPostExecute shows as a warning. Weak references let the fragment and activity
     * be released while the task runs.
     */
    private static class NoteDownloaderAsynTask extends AsyncTask<Void, String, String> {
        private final WeakReference<LibAbstractActivity> activityRef;
        private final String data;
        private final WeakReference<NoteDetailFragment> fragmentRef;
        private final Note note;

        public NoteDownloaderAsynTask(LibAbstractActivity activity, NoteDetailFragment noteDetailFragment, Note note, String data) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(noteDetailFragment);
            this.note = note;
            this.data = data;
        }

        @Override
        protected String doInBackground(Void... voidArr) {
            LibApplication app = LibApplication.getInstance();
            LibAbstractActivity activity = this.activityRef.get();
            NoteDetailFragment fragment = this.fragmentRef.get();
            if (AbstractFragment.isLiveFragment(fragment)) {
                try {
                    // The data is the text built by callSaveNotesUrl, an object with url and json
                    // keys. A key that is missing gives an empty string rather than an exception.
                    JSONObject innerData = new JSONObject(this.data);
                    String notesURL = innerData.optString("url");
                    String notesJSON = innerData.optString("json");
                    // Stores the answers, keyed by the notes URL, before the network call, so they
                    // are kept locally even if the post fails.
                    fragment.doStoreNotes(notesURL, notesJSON);
                    File localFile = DownloadsArea.getSermonNotesLocalFile(this.note, notesURL);
                    File parentFolder = localFile.getParentFile();
                    try {
                        parentFolder.mkdirs();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reports the folder path that could not be created instead of the generic
                        // message.
                        return app.getString(R.string.podcast_donwload_error_creating_folders, new Object[]{parentFolder.getAbsolutePath()});
                    }
                    // Hands the start message to onProgressUpdate, which shows it as a toast on
                    // the UI thread.
                    publishProgress(new String[]{activity.getString(R.string.sermon_notes_download_start_message)});
                    // The reply is written to the file unchanged. Any exception from parsing,
                    // posting or writing falls to the outer catch and ends in the generic error
                    // message.
                    String response = LibApplication.getInstance().getLoader().postJSON(notesURL, notesJSON);
                    OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(localFile));
                    w.write(response);
                    w.close();
                    return null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Reached when the fragment is no longer live or when any step above threw.
            return app.getString(R.string.sermon_notes_download_error_message);
        }

        @Override
        protected void onPostExecute(String error) {
            LibAbstractActivity activity = this.activityRef.get();
            if (AbstractFragment.isLiveActivity(activity)) {
                // A null result means success, so an info toast is shown; any other value is the
                // error text.
                if (error == null) {
                    activity.infoToast(R.string.sermon_notes_download_success_message);
                } else {
                    activity.warningToast(error);
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            LibAbstractActivity activity = this.activityRef.get();
            if (AbstractFragment.isLiveActivity(activity) && values.length > 0) {
                activity.infoToast(values[0]);
            }
        }
    }

    /**
     * Loads the notes area off the UI thread when the fragment opens before the area has entries,
     * then selects the requested note.
     */
    private static class NotesAreaLoader extends AsyncTask<Void, Void, Integer> {
        final WeakReference<NotesArea> areaRef;
        final WeakReference<NoteDetailFragment> fragmentRef;
        final String noteId;

        public NotesAreaLoader(NotesArea area, NoteDetailFragment fragment, String noteId) {
            this.areaRef = new WeakReference<>(area);
            this.fragmentRef = new WeakReference<>(fragment);
            this.noteId = noteId;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                AbstractBasicFeedArea area = this.areaRef.get();
                if (area != null) {
                    // Returns the number of entries loaded. Exceptions are swallowed, and 0 is
                    // then treated as nothing loaded.
                    return area.loadEntries(0);
                }
            } catch (Exception e) {
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer entriesLoaded) {

            NotesArea area = this.areaRef.get();
            NoteDetailFragment fragment = this.fragmentRef.get();
            // Selects the note only when at least one entry loaded, both referents survive and the
            // fragment is still live. The lookup uses the id taken from the fragment arguments.
            if (entriesLoaded > 0 && area != null && fragment != null) {
                if (fragment.isLiveFragment()) {
                    fragment.onItemSelected(area.getNoteByUrl(this.noteId));
                }
            }
        }
    }

    private void callEmailNotes(String email) {
        // %1$s places the first argument, the email, inside the quoted argument to the page
        // function sendUserNotesToEmailFinal.
        this.webView.evaluateJavascript(String.format("sendUserNotesToEmailFinal('%1$s');", email), null);
    }

    private void callSaveNotesUrl() {
        NoteDetailFragment fragment = this;
        // Wrapping both page results in one object makes evaluateJavascript hand back its JSON
        // text with url and json keys. That is the format NoteDownloaderAsynTask parses.
        fragment.webView.evaluateJavascript("JSON.parse(JSON.stringify({'url': getSaveMDUserNotesUrl(), 'json': getFillinNotes()}));", new ValueCallback<String>() {
            public void onReceiveValue(String readableString) {
                fragment.doSaveNotes(readableString);
            }
        });
    }

    private void callStoreNotes(final Note noteToStore) {
        final NoteDetailFragment fragment = this;
        // getFillinNotes gives JSON text, and parsing it lets evaluateJavascript serialize the
        // object back. The note is captured when the call is made, so a callback that runs after a
        // switch still stores under the earlier note's id.
        fragment.webView.evaluateJavascript("JSON.parse(getFillinNotes())" + ";", new ValueCallback<String>() {
            public void onReceiveValue(String readableString) {
                fragment.doStoreNotes(noteToStore.getId(), readableString);
            }
        });
    }

    private void doSaveNotes(final String data) {
        final NoteDetailFragment fragment = this;
        // The task starts only from the Runnable run by the permission check, and it takes the
        // note that is current when the Runnable runs.
        this.activity.checkStoragePermission(new Runnable() {
            public void run() {
                new NoteDownloaderAsynTask(fragment.activity, fragment, fragment.note, data).execute(new Void[0]);
            }
        });
    }

    private void doStoreNotes(String noteId, String data) {
        try {
            // Any exception from the lookup or the save is logged and dropped, so callers never
            // see a failure.
            this.area.saveNote(this.area.getEntryById(noteId), data);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Despite the parameter name, this changes the enabled state and opacity, not visibility;
     * disabled buttons are drawn at half opacity.
     */
    private void enableNoteButtons(boolean visible) {
        this.saveNotesButton.setEnabled(visible);
        this.playerButton.setEnabled(visible);
        this.emailNotesButton.setEnabled(visible);
        this.saveNotesButton.setAlpha(visible ? 1.0f : 0.5f);
        this.playerButton.setAlpha(visible ? 1.0f : 0.5f);
        this.emailNotesButton.setAlpha(visible ? 1.0f : 0.5f);
    }

    private void hideButtonsBar() {
        // Closing starts only from VISIBLE. The close listener sets GONE when the animation ends,
        // so calls made while the bar is hidden do nothing.
        if (this.buttonsBar.getVisibility() == View.VISIBLE) {
            this.buttonsBar.startAnimation(this.buttonBarCloseAnimation);
        }
    }

    private String retrieveNotesEmail() {
        // The email is kept per church id, so every note of the same church shares it.
        return NotesArea.getEmail(this.church.getId());
    }

    private void setPlayerPaused() {
        this.playerButton.setIconResource(R.drawable.ic_baseline_play_arrow_24);
        this.playerButton.setVisibility(View.VISIBLE);
    }

    private void setPlayerPlaying() {
        this.playerButton.setIconResource(R.drawable.ic_baseline_pause_24);
        this.playerButton.setVisibility(View.VISIBLE);
    }

    private void showBadEmailDialog() {
        this.activity.showDialog(new MaterialAlertDialogBuilder(this.activity).setTitle(R.string.sermon_notes_email_dialog_error_title).setMessage(R.string.sermon_notes_email_dialog_error_message).setCancelable(true));
    }

    private void showButtonsBar() {
        // Opening starts only from GONE. The open listener makes the bar visible at animation
        // start so the animation can be seen.
        if (this.buttonsBar.getVisibility() == View.GONE) {
            this.buttonsBar.startAnimation(this.buttonsBarOpenAnimation);
        }
    }

    private void storeNotesEmail(String email) {
        NotesArea.setEmail(this.church.getId(), email);
    }

    @Override
    public void addJavaScriptInterfaces() {
        super.addJavaScriptInterfaces();
        // Page script uses this name, as in the populate call built in onPageFinished.
        this.webView.addJavascriptInterface(new WebViewInterface(), "notesInterface");
    }

    @Override
    public String getTitle() {
        // An explicit title wins, then the note's title, then the inherited title.
        String str = this.title;
        if (str != null) {
            return str;
        }
        Note currentNote = this.note;
        if (currentNote != null) {
            return currentNote.getTitle();
        }
        return super.getTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notedetail_webbrowser;
    }

    @Override
    public void onConnect() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.buttonsBar = root.findViewById(R.id.notes_button_group);
        // The bar starts GONE so that the first showButtonsBar animates it in. The player button
        // stays hidden until the playback state reports playing or paused.
        this.buttonsBar.setVisibility(View.GONE);
        this.emailNotesButton = (MaterialButton) this.buttonsBar.findViewById(R.id.email_notes_button);
        this.emailNotesButton.setOnClickListener(this.emailNotesClickListener);
        this.playerButton = (MaterialButton) this.buttonsBar.findViewById(R.id.player_button);
        this.playerButton.setVisibility(View.GONE);
        this.playerButton.setOnClickListener(this.playerClickListener);
        this.saveNotesButton = (MaterialButton) this.buttonsBar.findViewById(R.id.save_notes_button);
        this.saveNotesButton.setOnClickListener(this.saveNotesClickListener);
        this.activity.getThemeHelper().setChurchMaterialButtonTheme(this.emailNotesButton, this.playerButton,this.saveNotesButton);
        this.buttonsBarOpenAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.open_fab);
        this.buttonBarCloseAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.close_fab);
        this.buttonsBarOpenAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                NoteDetailFragment.this.buttonsBar.setVisibility(View.VISIBLE);
                NoteDetailFragment.this.enableNoteButtons(true);
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.buttonBarCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                NoteDetailFragment.this.buttonsBar.setVisibility(View.GONE);
                NoteDetailFragment.this.enableNoteButtons(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.mediaPlayerHelper = new MediaPlayerHelper(this.application, this);
        this.mediaPlayerHelper.setCurrentActivity(this.activity);
        String entryId = getArguments().getString("com.vallenor.XTRA_ENTRY_ID");
        // If the area is already loaded the note is selected at once; otherwise NotesAreaLoader
        // selects it after loading.
        if (this.area.isLoaded()) {
            onItemSelected(this.area.getEntryById(entryId));
        } else {
            new NotesAreaLoader(this.area, this, entryId).execute(new Void[0]);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the note makes a recreated view's onItemSelected see a change and reload the
        // page, even for the same note.
        this.note = null;
    }

    public void onItemSelected(Note selectedNote) {
        // The reload is skipped when there is no WebView, no note, or the same object is already
        // shown. The field is still assigned below, so passing null clears the current note.
        if (!(this.webView == null || selectedNote == null || this.note == selectedNote)) {
            Stats.logItem(this.church, this.area, selectedNote);
            Note previousNote = this.note;
            if (previousNote != null) {
                // Reads the previous note's answers from the page that is still loaded before it
                // is replaced.
                callStoreNotes(previousNote);
            }
            enableNoteButtons(false);
            this.webView.stopLoading();
            this.webView.loadUrl(selectedNote.getAlternateURL());
            // Consumed by the next onPageFinished.
            this.clearHistory = true;
            this.mediaPlayerHelper.connectToService();
        }
        this.note = selectedNote;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.clearHistory) {
            this.clearHistory = false;
            this.webView.clearHistory();
        }
        // Any page other than the current note's alternate URL hides the bar and skips script
        // injection.
        if (this.note == null || !this.note.getAlternateURL().equals(url)) {
            hideButtonsBar();
            return;
        }
        // Hides the page's own button and fills the form from getStoredNotes, so the page asks
        // back through the bridge for this note's saved answers.
        this.webView.evaluateJavascript(String.format("hideButton();populateFillinNotes(notesInterface.getStoredNotes('%1$s'));", new Object[]{this.note.getId()}), null);
        enableNoteButtons(true);
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // Recomputed at every page start; it gates the bridge methods that write.
        this.onNotePage = this.note != null && this.note.getAlternateURL().equals(url);
        if (this.onNotePage) {
            showButtonsBar();
        }
    }

    @Override
    public void onPause() {
        // The keyboard listener lives only from onResume to onPause. Failures to unregister are
        // ignored, and the field is cleared either way.
        Unregistrar unregistrar = this.buttonsBarKeyboardUnregistrar;
        if (unregistrar != null) {
            try {
                unregistrar.unregister();
            } catch (Exception e) {
            }
            this.buttonsBarKeyboardUnregistrar = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            this.buttonsBarKeyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), this.keyboardListener);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        this.mediaPlayerHelper.disconnectFromSever();
        Note currentNote = this.note;
        // Stores answers only while the WebView still shows this note's page, because only that
        // page provides getFillinNotes.
        if (!(currentNote == null || currentNote.getAlternateURL() == null || !this.note.getAlternateURL().equals(this.webView.getUrl()))) {
            callStoreNotes(this.note);
        }
        super.onStop();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Note currentNote = this.note;
        // Stores answers when leaving the note page for a different URL. A link from the note page
        // to another URL triggers a store, while a load of the note's own URL does not.
        if (!(currentNote == null || currentNote.getAlternateURL().equals(url) || !this.note.getAlternateURL().equals(this.webView.getUrl()))) {
            callStoreNotes(this.note);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat state) {
        if (!isAdded()) {
            return;
        }
        // Playing shows the pause icon, paused shows the play icon, and any other state hides the
        // button.
        if (this.mediaPlayerHelper.isPlaying()) {
            setPlayerPlaying();
        } else if (this.mediaPlayerHelper.isPaused()) {
            setPlayerPaused();
        } else {
            this.playerButton.setVisibility(View.GONE);
        }
    }

    // Hides the buttons bar while the soft keyboard is shown
    protected final KeyboardVisibilityEventListener keyboardListener = new KeyboardVisibilityEventListener() {
        public void onVisibilityChanged(boolean isOpen) {
            if (isOpen) {
                // The keyboard opening hides the bar and its closing shows it again; both calls
                // depend on the bar's current visibility.
                NoteDetailFragment.this.hideButtonsBar();
            } else {
                NoteDetailFragment.this.showButtonsBar();
            }
        }
    };

    private final View.OnClickListener emailNotesClickListener = new View.OnClickListener() {
        // Opens a dialog prefilled with the stored email. A valid address is stored, the current
        // answers are stored and the page is asked to email them; an invalid address shows an
        // error dialog.
        public void onClick(View v) {
            if (NoteDetailFragment.this.note != null) {
                final EditText emailEditText = new EditText(NoteDetailFragment.this.activity);
                emailEditText.setText(NoteDetailFragment.this.retrieveNotesEmail());
                emailEditText.setSingleLine();
                emailEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                FrameLayout container = new FrameLayout(NoteDetailFragment.this.activity);
                FrameLayout.LayoutParams emailEditTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gives the field a 10 dip margin on both sides inside its container.
                emailEditTextParams.leftMargin = (int) ThemeHelper.dipToPixels(10.0f);
                emailEditTextParams.rightMargin = emailEditTextParams.leftMargin;
                emailEditText.setLayoutParams(emailEditTextParams);
                container.addView(emailEditText);
                container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(NoteDetailFragment.this.activity).setView(container).setTitle(R.string.sermon_notes_email_dialog_title).setPositiveButton(R.string.sermon_notes_email_dialog_send, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String email = emailEditText.getText().toString().trim();
                        // The address is trimmed before it is checked. On failure the input dialog
                        // stays open and the error dialog is shown.
                        if (Utils.isEmailValid(email)) {
                            NoteDetailFragment.this.storeNotesEmail(email);
                            // Stores the current answers before asking the page to email, so the
                            // stored copy matches what is sent.
                            NoteDetailFragment.this.callStoreNotes(NoteDetailFragment.this.note);
                            NoteDetailFragment.this.callEmailNotes(email);
                            dialog.dismiss();
                            return;
                        }
                        NoteDetailFragment.this.showBadEmailDialog();
                    }
                }).setNegativeButton(R.string.sermon_notes_email_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // Focuses the field once the dialog is on screen.
                NoteDetailFragment.this.activity.showDialog(builder).setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialogInterface) {
                        Utils.focusEditText(emailEditText, NoteDetailFragment.this.activity);
                    }
                });
            }
        }
    };

    private final View.OnClickListener saveNotesClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (NoteDetailFragment.this.note != null) {
                NoteDetailFragment.this.callSaveNotesUrl();
            }
        }
    };

    private final View.OnClickListener playerClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // When play() returns false, pause() is called instead, so one button serves both
            // actions.
            if (NoteDetailFragment.this.note != null && !NoteDetailFragment.this.mediaPlayerHelper.play()) {
                NoteDetailFragment.this.mediaPlayerHelper.pause();
            }
        }
    };
}
