package com.vallenor.library.model;

import android.os.Bundle;

/**
 * An item listed by a feed area: a recent entry (event, video, blog post, ...) or a child area
 * that is itself shown as a list row (a sermon series, a photo album). It is an interface so that
 * areas can be entries of other areas without sharing a superclass with the models.
 */
public interface Entry {

    /**
     * Unique within the area that lists the entry; adapters derive stable ids from it.
     */
    String getId();

    String getTitle();

    String getImageURL();

    /**
     * A null, empty or whitespace-only URL such as "  " counts as no image.
     */
    default boolean hasImageURL() {
        String url = getImageURL();
        return url != null && url.trim().length() > 0;
    }

    /**
     * The arguments that select this entry in a fragment or an activity (area id and entry id).
     */
    Bundle getArguments();
}
