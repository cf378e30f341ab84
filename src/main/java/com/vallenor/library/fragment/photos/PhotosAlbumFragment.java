/*
 * Shows the photos of one selected album as a three-column grid of square thumbnails and opens a
 * full viewer when one is tapped. onCreateView sizes the cells. onItemSelected swaps in the new
 * album and either refreshes at once or starts PhotoAlbumLoaderTask to load the entries off the
 * main thread. refreshPhotos is where a loaded list reaches PhotosAdapter and the RecyclerView,
 * and an entry count of -1 there means loading failed or was cancelled. The nested adapter, holder
 * and task reach the activity and fragment only through weak references and check isLiveFragment
 * before using them.
 */
package com.vallenor.library.fragment.photos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.PhotosViewerActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.area.PhotosArea;
import com.vallenor.library.databinding.PhotosDetailBinding;
import com.vallenor.library.fragment.common.AbstractItemChurchFragment;
import com.vallenor.library.fragment.common.AbstractViewHolder;
import com.vallenor.library.model.Photo;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.view.HideOnFailGlideTarget;
import com.vallenor.library.view.NpaGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Fragment to display a photo album
 *
 */
public class PhotosAlbumFragment extends AbstractItemChurchFragment<PhotoAlbumArea, PhotosArea, ChurchActivity> {

    private static final boolean DEBUG = false;
    private static final String TAG = PhotosAlbumFragment.class.getSimpleName();

    private PhotosDetailBinding binding;

    private PhotoAlbumArea mAlbum;
    private RecyclerView mRecyclerView;
    private PhotosAdapter mAdapter;
    /**
     * Pixel margin placed left of and above each cell, and also used as the grid's right padding.
     */
    private int margin;
    /**
     * Width and height in pixels of each square cell, computed in onCreateView.
     */
    private int grid_size;

    /**
     * Task loading the current album; refreshPhotos clears it when a load ends.
     */
    private PhotoAlbumLoaderTask mLoaderTask;

    public static PhotosAlbumFragment newInstance(Bundle bundle){
        PhotosAlbumFragment fragment = new PhotosAlbumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PhotoAlbumArea getSelectedItem() {
        return mAlbum;
    }

    /**
     * Uses the album title once an album is selected, and the base title before that.
     */
    @Override
    public String getTitle(){
        if(DEBUG){
            Log.d(TAG, "getTitle() mAlbum != null? "+(mAlbum != null ? "true, title: "+mAlbum.getTitle() : "false"));
        }
        if(mAlbum != null){
            return mAlbum.getTitle();
        } else {
            return super.getTitle();
        }
    }

    /**
     * Publishes the album's entries to the grid. A size of zero or more creates the adapter on
     * first use or replaces its list, so mAlbum must be non-null then. A size of -1 (failure or
     * cancel) empties an existing adapter. The adapter is attached only once, and
     * notifyDataSetChanged is needed because updatePhotos only swaps the list reference.
     */
    void refreshPhotos(int size) {
        mLoaderTask = null;

        if (size > -1) {
            if (mAdapter == null) {
                mAdapter = new PhotosAdapter(activity, this, mAlbum.getEntries());
            } else {
                mAdapter.updatePhotos(mAlbum.getEntries());
            }
        } else if (mAdapter != null) {
            mAdapter.updatePhotos(Collections.emptyList());
        }

        // With size -1 and no adapter yet, this sets a null adapter, which leaves the grid empty.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        if (mAlbum != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        onItemsLoaded();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = PhotosDetailBinding.inflate(inflater, container, false);
        // The base call must run first, because contentView is read right after it as the grid's
        // RecyclerView.
        View root = onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
        mRecyclerView = (RecyclerView) contentView;

        margin = getResources().getDimensionPixelSize(R.dimen.photo_preview_margin);
        int screenwidth = DeviceUtil.getDisplayWidth(activity);
        int screenheight = DeviceUtil.getDisplayHeight(activity);
        // Takes the shorter screen side, so the grid fits across the width in both portrait and
        // landscape.
        if (screenheight > screenwidth) {
            screenheight = screenwidth;
        }
        // Three cells share the side minus four margins: three cell left margins plus the right
        // padding. For a 1080x1920 screen and an 8px margin this gives (1080 - 32) / 3 = 349px per
        // cell.
        grid_size = ((screenheight - (margin * 4)) / 3);

        // Three spans, vertical, not reversed; the span count must match the divisor used for
        // grid_size.
        NpaGridLayoutManager lm = new NpaGridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL,false);

        // Declares that the grid's own size does not depend on adapter content, so data changes
        // need not relayout the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(lm);

        // Right padding matches each cell's left margin, so the grid has equal space on both
        // sides.
        contentView.setPadding(0, 0, margin, 0);

        return root;
    }

    @Override
    public void onItemSelected(PhotoAlbumArea album) {

        if(album == null) {
            onSelectedItemChanged();
            return;
        } else if (album != mAlbum) {
            Stats.logItem(church, area, album);
        }

        if(DEBUG){
            Log.d(TAG, "onItemSelected album:"+album.getId()+", current album:"+(mAlbum != null ? mAlbum.getId() : null));
        }
        mAlbum = album;
        if(mAdapter != null) {
            mAdapter.updatePhotos(Collections.emptyList());
            mAdapter.notifyDataSetChanged();
        }

        onSelectedItemChanged();

        if (mAlbum.isLoaded()) {
            refreshPhotos(mAlbum.getEntriesCount());
        } else {
            mLoaderTask = new PhotoAlbumLoaderTask(activity, this, true);
            mLoaderTask.execute();
        }

    }

    /**
     * Opens PhotosViewerActivity, passing the photo's own arguments as intent extras.
     */
    public void showPhoto(Photo photo) {
        Intent i = new Intent(activity, PhotosViewerActivity.class);
        i.putExtras(photo.getArguments());
        startActivity(i);
    }

    /**
     * Grid adapter over a list of photos. It keeps the activity and fragment only weakly, so the
     * adapter does not keep them alive. updatePhotos only swaps the list, so callers must call
     * notifyDataSetChanged.
     */
    private static class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoAlbumHolder> {

        private final WeakReference<LibAbstractActivity> activityRef;
        private final WeakReference<PhotosAlbumFragment> fragmentRef;
        private List<Photo> mItems;

        public PhotosAdapter(LibAbstractActivity activity, PhotosAlbumFragment fragment, List<Photo> items) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(fragment);
            mItems = items;
        }

        /**
         * Returns null for a position past the end or when no list is set.
         */
        public Photo getItem(int position) {
            return mItems != null && mItems.size() > position ? mItems.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoAlbumHolder holder, int position) {

            LibAbstractActivity activity = activityRef.get();
            PhotosAlbumFragment fragment = fragmentRef.get();

            // Bail if activity is null
            if (!isLiveFragment(activity, fragment)) {
                return;
            }

            holder.bindView(getItem(position), position);

        }

        @NonNull
        @Override
        public PhotoAlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LibAbstractActivity activity = activityRef.get();
            PhotosAlbumFragment fragment = fragmentRef.get();

            // Bail if activity is null
            if (!isLiveFragment(activity, fragment)) {
                // Returns a bare cell when the fragment is no longer live.
                return new PhotoAlbumHolder(fragment, new ImageView(parent.getContext()));
            }

            // Each cell is a plain ImageView, grid_size pixels square, with the margin on its left
            // and top.
            ImageView img = new ImageView(parent.getContext());

            RecyclerView.LayoutParams layoutParams;

            layoutParams = new GridLayoutManager.LayoutParams(fragment.grid_size, fragment.grid_size);
            layoutParams.leftMargin = fragment.margin;
            layoutParams.topMargin = fragment.margin;

            img.setLayoutParams(layoutParams);

            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundResource(R.drawable.bg_image_pro);

            return new PhotoAlbumHolder(fragment, img);

        }

        public void updatePhotos(List<Photo> items) {
            mItems = items;
        }

        /**
         * One thumbnail cell that opens the full photo when tapped; entry stays null until the
         * first bind.
         */
        class PhotoAlbumHolder extends AbstractViewHolder<ViewDataBinding> implements View.OnClickListener {

            private Photo entry = null;
            private final PhotosAlbumFragment fragment;
            private final ImageView image;

            public PhotoAlbumHolder(PhotosAlbumFragment fragment, View root) {
                super(root);
                this.fragment = fragment;
                image = (ImageView) root;
                image.setOnClickListener(this);
            }

            public void bindView(Photo entry, int position) {
                this.entry = entry;

                // Visibility is reset on every bind because cells are reused across positions.
                image.setVisibility(View.VISIBLE);

                // Glide ties the request to the fragment's lifecycle. The thumbnail is
                // center-cropped, then given small rounded corners, then cross-faded into the
                // cell.
                Glide.with(fragment)
                        .load(entry.getThumbnailURL())
                        .transform(ThemeHelper.getCenterCropTransformation(), ThemeHelper.getSmallRoundedCornersTransformation())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new HideOnFailGlideTarget(image));

            }

            @Override
            public void onClick(View view) {

                LibAbstractActivity activity = activityRef.get();
                PhotosAlbumFragment fragment = fragmentRef.get();

                // Bail if activity is null
                if (!isLiveFragment(activity, fragment)) {
                    return;
                }
                // Ignores taps on a cell that was never bound.
                if (entry != null) {
                    fragment.showPhoto(entry);
                }
            }
        }
    }

    /**
     * Loads the album's entries off the main thread, then hands the count to refreshPhotos on the
     * main thread. doInBackground returns the entry count, 0 when the fragment is gone or has no
     * album, and -1 when loading throws. Cancellation calls refreshPhotos(-1) to clear the grid.
     */
    protected static class PhotoAlbumLoaderTask extends AsyncTask<Void, Void, Integer> {

        private final WeakReference<LibAbstractActivity> activityRef;
        private final WeakReference<PhotosAlbumFragment> fragmentRef;

        private PhotoAlbumLoaderTask(LibAbstractActivity activity, PhotosAlbumFragment fragment, boolean background) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            PhotosAlbumFragment fragment = fragmentRef.get();

            // Bail if activity is null
            if (!isLiveFragment(activityRef, fragment)) {
                return 0;
            }

            if (fragment.mAlbum == null) {
                return 0;
            }

            try {
                if (!fragment.mAlbum.isLoaded()) {
                    // loadEntries(0) runs only if the album is not loaded yet. The liveness check
                    // is repeated afterwards because the fragment may have gone during the load.
                    fragment.mAlbum.loadEntries(0);
                }
                // Bail if activity is null
                if (!isLiveFragment(activityRef, fragment)) {
                    return 0;
                }
                return fragment.mAlbum.getEntries().size();
            } catch (Exception e) {
                // -1 tells refreshPhotos to empty the grid.
                return -1;
            }
        }

        @Override
        protected void onCancelled(Integer result) {

            PhotosAlbumFragment fragment = fragmentRef.get();
            // Bail if activity is null
            if (!isLiveFragment(activityRef, fragment)) {
                return;
            }

            fragment.refreshPhotos(-1);
        }

        @Override
        protected void onPostExecute(Integer result) {

            PhotosAlbumFragment fragment = fragmentRef.get();
            // Bail if activity is null
            if (!isLiveFragment(activityRef, fragment)) {
                return;
            }

            fragment.refreshPhotos(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PhotosAlbumFragment fragment = fragmentRef.get();

            // Clears the list without notifying the adapter; refreshPhotos notifies it once the
            // load ends.
            if (fragment.mAdapter != null) {
                fragment.mAdapter.updatePhotos(Collections.emptyList());
            }

        }
    }
}
