/*
 * Drives the Bible screen of the church activity under Robolectric, against a server rule that
 * serves a Bible of two books, Jonah and John. Each test starts the church screen and opens the
 * Bible through openBible, which waits until John 1 shows. It then acts through the views and
 * calls idle, so posted work has run before each check. tapChapter picks a chapter from the index,
 * and openBibleApp runs the Bible app menu item and confirms its dialog. The tests check the book
 * list, a chapter's text, how books and chapters are numbered and linked, the arrows wrapping
 * round the Bible, and the intents the app item starts.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.inBackground;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.BibleArea;
import com.vallenor.library.fragment.bible.BibleFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ExecutionException;

/**
 * The Bible from the church screen against the content server stand-in: its books and a chapter's text;
 * then the numbering of books and chapters the arrows go by, and the menu item that opens the Bible app.
 */
@RunWith(RobolectricTestRunner.class)
public class BibleTest {
	/**
	 * A class rule, so one server runs for every test of the class and is stopped after the last
	 * one.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Returns what open gives, cast to the Bible fragment. The wait is met only once the toolbar
	 * reads John 1 and the text begins with that chapter's first verse.
	 */
	private static BibleFragment openBible(ChurchActivity activity) throws Exception {
		// No chapter read before: John 1.
		return (BibleFragment) open(activity, "bible", () -> shows(activity, "John", "1")
				&& text((BibleFragment) current(activity)).startsWith("1 In the beginning was the Word"));
	}

	/**
	 * Reads the chapter text shown in the content view. The fragment's view must already exist.
	 */
	private static String text(BibleFragment bible) {
		return ((TextView) bible.getView().findViewById(R.id.content)).getText().toString();
	}

	/**
	 * The toolbar shows the book and chapter.
	 */
	private static boolean shows(ChurchActivity activity, String book, String chapter) {
		// contentEquals compares the CharSequence from getText directly, without turning it into a
		// String.
		return book.contentEquals(((TextView) activity.findViewById(R.id.book)).getText())
				&& chapter.contentEquals(((TextView) activity.findViewById(R.id.chapter)).getText());
	}

	/**
	 * Taps the chapter of that number in the index, which it opens if need be.
	 */
	private static void tapChapter(BibleFragment bible, String number) throws Exception {
		View index = bible.getView().findViewById(R.id.bibleIndex);
		// The toolbar's book and chapter control is clicked only when the index is hidden.
		if (index.getVisibility() != View.VISIBLE) {
			bible.getActivity().findViewById(R.id.bibleBookChapter).performClick();
			idle();
		}
		((com.google.android.material.tabs.TabLayout) bible.getView().findViewById(R.id.tabs)).getTabAt(1).select();
		idle();
		// The first RecyclerView under the index is the chapter list.
		RecyclerView chapters = StartExample.find(index, RecyclerView.class).get(0);
		findByText(chapters, number).performClick();
		idle();
		// Choosing a chapter hides the index again, as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, index.getVisibility());
	}

	@Test
	public void bibleShowsItsBooksAndAChaptersText() throws Exception {
		ChurchActivity activity = startChurch().get();
		BibleFragment bible = openBible(activity);
		// Opens the index, whose book list is a ListView.
		activity.findViewById(R.id.bibleBookChapter).performClick();
		idle();
		ListView books = StartExample.find(bible.getView(), ListView.class).get(0);
		// The served Bible has two books, with Jonah at position 0.
		assertEquals(2, books.getCount());
		assertEquals("Jonah", books.getItemAtPosition(0));
		// Clicks the row at position 0; the id argument is 0 as well.
		books.performItemClick(books.getChildAt(0), 0, 0);
		waitFor(() -> shows(activity, "Jonah", "1") && text(bible).startsWith("1 Now the word of the LORD came unto Jonah"));
		RecyclerView chapters = StartExample.find(bible.getView(), RecyclerView.class).get(0);
		// Jonah has four chapters, so the chapter list holds four items.
		assertEquals(4, chapters.getAdapter().getItemCount());

		tapChapter(bible, "2");
		waitFor(() -> shows(activity, "Jonah", "2") && text(bible).startsWith("1 Then Jonah prayed"));
	}

	@Test
	public void booksAndChaptersCountFromOneAndTheArrowsGoRoundTheBible() throws Exception {
		ChurchActivity activity = startChurch().get();
		BibleFragment bible = openBible(activity);
		BibleArea area = (BibleArea) activity.getArea();
		// Book orders start at 1 and getMaxOrder is the last one, here 2. So orders 0 and 3 give
		// null.
		BibleBook jonah = area.getBookByOrder(1);
		BibleBook john = area.getBookByOrder(area.getMaxOrder());
		assertEquals("Jonah", jonah.getId());
		assertEquals("John", john.getId());
		assertNull(area.getBookByOrder(0));
		assertNull(area.getBookByOrder(3));
		// In the model, John's previous book is Jonah and John has no next. The wrap from John's
		// last chapter back to Jonah, checked below, is therefore not getNext's result.
		assertSame(jonah, john.getPrevious());
		assertNull(john.getNext());
		// Chapters also count from 1: Jonah runs from 1 to 4, and chapters 0 and 5 give null.
		assertTrue(jonah.getChapter(1).isFirst());
		assertTrue(jonah.getChapter(4).isLast());
		assertSame(jonah.getChapter(2), jonah.getChapter(1).getNext());
		assertNull(jonah.getChapter(0));
		assertNull(jonah.getChapter(5));
		// A chapter the server lacks is not loaded: the server's error page is not taken for its text.
		BibleChapter lacking = john.getChapter(2);
		// inBackground runs the load off the main thread, and the load's failure reaches here
		// wrapped in ExecutionException.
		assertThrows(ExecutionException.class, () -> inBackground(() -> {
			lacking.loadFromServer(true);
			return null;
		}));
		assertFalse(lacking.isLoaded());

		// Back from John 1 to the last chapter of Jonah, and on again.
		bible.getView().findViewById(R.id.prev).performClick();
		// Prev from John 1 crosses back to the last chapter of Jonah, chapter 4.
		waitFor(() -> shows(activity, "Jonah", "4") && text(bible).startsWith("1 But it displeased Jonah"));
		bible.getView().findViewById(R.id.next).performClick();
		waitFor(() -> shows(activity, "John", "1"));
		// On from the last chapter of the last book to the first of the first.
		tapChapter(bible, "21");
		waitFor(() -> shows(activity, "John", "21"));
		bible.getView().findViewById(R.id.next).performClick();
		waitFor(() -> shows(activity, "Jonah", "1"));
	}

	/**
	 * The menu item, and Open in its dialog.
	 */
	private static void openBibleApp(ChurchActivity activity) throws Exception {
		// Triggers the toolbar item as if it were tapped; idle then lets its dialog appear.
		activity.getToolbar().getMenu().performIdentifierAction(R.id.menu_bible_youversion, 0);
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void bibleAppOpensAtTheChurchsLinkElseItself() throws Exception {
		ChurchActivity activity = startChurch().get();
		openBible(activity);
		Menu menu = activity.getToolbar().getMenu();
		// While the Bible shows with its index closed, the Bible app item is visible and the
		// close-index item is hidden.
		assertTrue(menu.findItem(R.id.menu_bible_youversion).isVisible());
		assertFalse(menu.findItem(R.id.menu_bible_index_close).isVisible());

		openBibleApp(activity);
		// The church's own link for the app is used first. getNextStartedActivity takes the oldest
		// started intent not yet read, so each check sees the intent just started.
		assertEquals("youversion://plans/12345", shadowOf(activity).getNextStartedActivity().getDataString());

		// Where the church links to no Bible app, the app itself; where it is missing, its store page is offered.
		activity.getChurch().getExternalApps().clear();
		openBibleApp(activity);
		Intent app = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("youversion://", app.getDataString());
		// checkActivities(true) makes starting an activity that nothing resolves throw, as when
		// the app is not installed. The item then offers an install dialog instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		openBibleApp(activity);
		Dialog offer = ShadowDialog.getLatestDialog();
		// The offer's title and its positive Install button are checked.
		assertEquals("YouVersion Bible", ((TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals("Install", ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
