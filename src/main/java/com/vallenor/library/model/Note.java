package com.vallenor.library.model;

/**
 * A sermon notes page of the church's notes area. Its &lt;item&gt; has the attributes of every feed
 * item: the id is the address of the notes themselves (where the page saves them as a file), the
 * url the page, with the blanks that the user fills in. What the user filled in is kept as the
 * page gives it (JSON), per note (NotesArea.saveNote).
 */
public class Note extends RecentEntry {
    private static final String TAG = Note.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Null until setData is called. The value is not checked to be JSON here.
     */
    private String data;

    public Note(Church church) {
        super(church);
    }

    @Override
    public String getAreaType() {
        return "notedoc";
    }

    /**
     * The notes page, shown in the app's browser.
     */
    public String getAlternateURL() {
        return getGotoUrl();
    }

    /**
     * What the user filled in, as JSON; "{}" when nothing was kept.
     */
    public String getData() {
        return data != null ? data : "{}";
    }

    public void setData(String data) {
        this.data = data;
    }
}
