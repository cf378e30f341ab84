package com.vallenor.library.model;

/**
 * A sermon notes page of the church's notes area. What is here is what the podcast screen needs
 * to find the notes of an episode; the notes themselves come with the notes screens.
 */
public class Note extends RecentEntry {
    private static final String TAG = Note.class.getSimpleName();
    private static final boolean DEBUG = false;

    public Note(Church church) {
        super(church);
    }

    @Override
    public String getAreaType() {
        return "notedoc";
    }
}
