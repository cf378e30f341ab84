/*
 * Pull-to-refresh list fragment for a blog area. Its own step is handing the base class a
 * BlogEntryAdapter bound to this fragment, which then builds the image or text rows.
 */
package com.vallenor.library.fragment.blogs;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.BlogEntry;

/**
 * Blog fragment UI logic.
 */
public class BlogFragment extends StylableAbstractPullToRefreshListAreaFragment<BlogEntry, BlogsArea, BlogFragment, AreaItemHolder<BlogEntry, ? extends ViewDataBinding, BlogEntryAdapter, BlogFragment>> {

    private static final String TAG = BlogFragment.class.getSimpleName();

    @Override
    protected BlogEntryAdapter createStylableAdapter(Bundle savedInstanceState) {
        // Created with this fragment so that the adapter can read the area's entries and settings.
        return new BlogEntryAdapter(this);
    }

}
