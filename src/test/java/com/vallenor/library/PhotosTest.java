package com.vallenor.library;

import static com.vallenor.library.StartExample.clickable;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.rows;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.started;
import static com.vallenor.library.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.fragment.photos.PhotosAlbumFragment;
import com.vallenor.library.fragment.photos.PhotosFragment;
import com.vallenor.library.model.Photo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Photos: the albums list, an album's grid and the full-screen viewer, from the church screen
 * against the content server stand-in; then the rules of the album's load.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	private static RecyclerView grid(ChurchActivity activity) {
		return current(activity).getView().findViewById(R.id.content);
	}

	/**
	 * Taps the album's row in the albums list.
	 */
	private static void tapAlbum(ChurchActivity activity, String title) {
		clickable(findByText(current(activity).getView(), title)).performClick();
	}

	/**
	 * Opens the photos area and the album, and waits for its photos.
	 */
	private static PhotosAlbumFragment openAlbum(ChurchActivity activity, String title) throws Exception {
		// Waits for both rows of the albums list, so the tap below can find the album's title.
		open(activity, "photos", () -> current(activity) instanceof PhotosFragment && rows(activity) == 2);
		tapAlbum(activity, title);
		// The adapter is set before the photos arrive, so an empty grid means the album has not
		// loaded yet.
		waitFor(() -> current(activity) instanceof PhotosAlbumFragment && grid(activity).getAdapter() != null
				&& grid(activity).getAdapter().getItemCount() > 0);
		// Lets the grid lay out its rows, or findViewHolderForAdapterPosition in view() finds no
		// holder.
		idle();
		return (PhotosAlbumFragment) current(activity);
	}

	/**
	 * Taps the photo in the grid and starts the viewer it asks for.
	 */
	private static PhotosViewerActivity view(ChurchActivity activity, int position) throws Exception {
		// Only a row the grid has laid out has a holder; openAlbum's idle() makes that so for
		// these positions.
		grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
		PhotosViewerActivity viewer = started(activity, PhotosViewerActivity.class);
		waitFor(() -> ((ImageView) viewer.findViewById(R.id.image)).getDrawable() != null);
		return viewer;
	}

	@Test
	public void albumsListOpensAnAlbumWhosePhotoOpensInTheViewer() throws Exception {
		ChurchActivity activity = startChurch().get();
		openAlbum(activity, "Church picnic");
		assertEquals(3, grid(activity).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, grid(activity).getVisibility());

		TextView caption = view(activity, 1).findViewById(R.id.title);
		assertEquals("The hill behind the park", caption.getText().toString());
		assertEquals(View.VISIBLE, caption.getVisibility());

		// The third photo has no caption.
		assertEquals(View.GONE, view(activity, 2).findViewById(R.id.title).getVisibility());
	}

	@Test
	public void albumAlreadyLoadedIsShownWithoutFetchingAgain() throws Exception {
		ChurchActivity activity = startChurch().get();
		List<Photo> photos = openAlbum(activity, "Youth camp").getSelectedItem().getEntries();
		activity.onBackPressed();
		idle();

		// No wait after this tap, so the count below holds only if the grid is filled at once from
		// the album's stored entries.
		tapAlbum(activity, "Youth camp");
		// Shown at once, from the photos loaded before.
		assertEquals(2, grid(activity).getAdapter().getItemCount());
		// The same list instance shows the photos were not fetched again.
		assertSame(photos, ((PhotosAlbumFragment) current(activity)).getSelectedItem().getEntries());
	}

	@Test
	public void albumWhoseFeedFailsClearsTheGrid() throws Exception {
		ChurchActivity activity = startChurch().get();
		PhotosAlbumFragment fragment = openAlbum(activity, "Church picnic");

		// The server has no feed for this album.
		PhotoAlbumArea missing = new PhotoAlbumArea(activity.getChurch(), "photos", "missing");
		// After the failed load the grid holds none of the three picnic photos and stays visible.
		fragment.onItemSelected(missing);
		idle();
		assertFalse(missing.isLoaded());
		assertEquals(0, grid(activity).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, grid(activity).getVisibility());
	}
}
