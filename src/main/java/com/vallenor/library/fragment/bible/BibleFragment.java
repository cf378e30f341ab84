/*
 * Shows one Bible chapter as HTML text under a toolbar naming its book and chapter, with
 * previous/next buttons and a sliding index of books and chapters. onCreateView observes the area
 * LiveData. Each area it receives goes to setArea, which calls loadChapter(null); that picks a
 * book and chapter id and asks the chapter view model to select it. The chapter LiveData then
 * feeds showChapter, which fills the toolbar and content, restores the scroll and builds the index
 * pager. The static mBundleState is written by getState from onDestroyView and onSaveInstanceState
 * and is read back by loadChapter and showChapter; onPause also stores the current ids in the app
 * settings.
 */
package com.vallenor.library.fragment.bible;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.BibleArea;
import com.vallenor.library.databinding.BibleBinding;
import com.vallenor.library.externalapps.YouVersionBibleApp;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;
import com.vallenor.library.view.NpaGridLayoutManager;
import com.vallenor.library.viewmodel.AreaViewModel;
import com.vallenor.library.viewmodel.BibleChapterViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A fragment representing Bible header and content.
 */
public class BibleFragment extends AbstractFragment<BibleArea, ChurchActivity> implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Debug tag. This contains this class name.
	 */
	private static final String TAG = BibleFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Settings key for the last shown book id, written in onPause and read by loadChapter as its
	 * second fallback.
	 */
	public static final String XTRA_BOOK_ID = "com.vallenor.library.fragment.bible.BibleFragment.XTRA_BOOK_ID";
	public static final String XTRA_CHAPTER_ID = "com.vallenor.library.fragment.bible.BibleFragment.XTRA_CHAPTER_ID";

	private AreaViewModel<BibleArea> areaViewModel;
	protected BibleChapterViewModel chapterViewModel;
	private LiveData<BibleChapter> chapterLiveData;

	/**
	 * Stays null until the pager instantiates its chapters page, which calls
	 * createChaptersRecyclerView.
	 */
	private ChaptersRecyclerViewAdapter chaptersAdapter;
	private RecyclerView chaptersRecyclerView;

	private TextView loadingView;

	private LinearLayout bookChapterView;
	private TextView chapterView;
	private TextView bookView;

	/**
	 * Current book and chapter: set by showChapter once loaded, and set ahead of loading by
	 * onChapterClick and onItemClick.
	 */
	private BibleBook book;
	private BibleChapter chapter;

	/**
	 * Built once by setupViewPager and reset to null in onPause, so the next showChapter builds a
	 * fresh adapter with the current book and chapter.
	 */
	private BooksChaptersPagerAdapter indexPagerAdapter;

	private BibleBinding binding;
	/**
	 * Toolbar content inflated apart from the binding; onResume attaches it to the activity
	 * toolbar and onPause detaches it.
	 */
	private View toolBarView;
	private RelativeLayout.LayoutParams toolBarViewLayoutParams;

	/**
	 * Stays true until the slide-out animation ends, and drives the menu items and back handling.
	 */
	private boolean bibleIndexOpen = false;

	/**
	 * Static, so it outlives this fragment instance; it holds the book id, the chapter id and the
	 * scroll position as a character offset.
	 */
	private static Bundle mBundleState;

	private static final String BIBLE_STATE = "BIBLE_STATE";
	private static final String BOOK_STATE = "BOOK_STATE";
	private static final String CHAPTER_STATE = "CHAPTER_STATE";
	/**
	 * Holds the character offset of the first visible line rather than pixels, so the restore
	 * still lands on the same text after a relayout.
	 */
	private static final String CHAPTER_SCROLL = "CHAPTER_SCROLL";

	/**
	 * Does nothing when the index is closed.
	 */
	private void closeBibleIndex() {
		if (bibleIndexOpen) {
			Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
			slide.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// Hiding waits for the animation's end so the slide-out stays visible; the menu is
				// then rebuilt to swap its items.
				public void onAnimationEnd(Animation animation) {
					binding.bibleIndex.setVisibility(View.INVISIBLE);
					bibleIndexOpen = false;
					activity.supportInvalidateOptionsMenu();
				}
			});
			binding.bibleIndex.startAnimation(slide);
		}
	}

	@Nullable
	private Bundle getState() {
		Bundle bundle = null;
		if (book != null && chapter != null) {
			bundle = new Bundle();
			bundle.putString(BOOK_STATE, book.getId());
			bundle.putInt(CHAPTER_STATE, chapter.getId());
			final int scrollAmt = binding.scroll.getScrollY();
			final Layout layout = binding.content.getLayout();
			final int currentLineForScroll = layout.getLineForVertical(scrollAmt);
			final int currentLineStart = layout.getLineStart(currentLineForScroll);
			bundle.putInt(CHAPTER_SCROLL, currentLineStart);
		}

		return bundle;
	}

	/**
	 * Shows the loading indicator, then selects either the given chapter or ids resolved in
	 * priority order: saved state, settings, then fragment arguments. The result comes back
	 * through chapterLiveData to showChapter.
	 */
	private void loadChapter(@Nullable BibleChapter chapter) {
		showLoadingIndicator();
		if (chapter != null) {
			chapterViewModel.selectChapter(getArea(), chapter);
		} else {
			String bookId = null;
			int chapterId = -1;

			if (mBundleState != null) {
				// Load the last book and chapter from state.
				bookId = mBundleState.getString(BOOK_STATE);
				chapterId = mBundleState.getInt(CHAPTER_STATE, -1);
			}

			// The pair is taken together: a book id without a valid chapter id falls through to
			// the next source. If every source fails, a null book id and -1 are passed on.
			if (bookId == null || chapterId == -1) {
				// Load the last book and chapter the user has viewed.
				bookId = application.getSettings().getString(XTRA_BOOK_ID, null);
				chapterId = application.getSettings().getInt(XTRA_CHAPTER_ID, -1);
			}

			// Load book and chapter from the fragment arguments.
			if (bookId == null || chapterId == -1) {
				if (getArguments() != null) {
					bookId = getArguments().getString("com.vallenor.XTRA_ENTRY_ID");
					chapterId = getArguments().getInt("com.vallenor.XTRA_ENTRY_INDEX", -1);
				}
			}
			chapterViewModel.selectChapter(getArea(), bookId, chapterId);
		}
	}

	/**
	 * The arguments may carry the entry id and index keys that loadChapter reads as its last
	 * fallback.
	 */
	public static BibleFragment newInstance(@Nullable Bundle xtras) {
		BibleFragment fragment = new BibleFragment();
		fragment.setArguments(xtras);
		fragment.setHasOptionsMenu(true);
		return fragment;
	}

	/**
	 * Needs a loaded chapter, and otherwise only shows a warning toast; each opening starts on the
	 * books tab.
	 */
	private void openBibleIndex() {
		if (chapter != null) {
			Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
			binding.bibleIndex.setVisibility(View.VISIBLE);
			binding.bibleIndex.startAnimation(slide);
			bibleIndexOpen = true;
			binding.tabs.getTabAt(0).select();
			activity.supportInvalidateOptionsMenu();
		} else {
			activity.warningToast(R.string.bible_loading);
		}
	}

	/**
	 * Only the first call after creation or onPause builds the adapter; later calls change
	 * nothing.
	 */
	private void setupViewPager(@NonNull ViewPager pager) {
		if (indexPagerAdapter == null) {
			indexPagerAdapter = new BooksChaptersPagerAdapter(activity, this, chapter, book);
			pager.setAdapter(indexPagerAdapter);
			if (chaptersAdapter != null) {
				chaptersAdapter.notifyDataSetChanged();
			}
		}
	}

	private void showLoadingIndicator() {
		binding.waitSpinnerProgressBar.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		bookChapterView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Pads every item by the same offset on all four sides, so neighbouring items end up two
	 * offsets apart.
	 */
	private static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

		private int mItemOffset;

		public ItemOffsetDecoration(int itemOffset) {
			mItemOffset = itemOffset;
		}

		public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
			this(context.getResources().getDimensionPixelSize(itemOffsetId));
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
		}
	}

	/**
	 * Called by the pager adapter for its second page; each call builds a new five-column grid and
	 * replaces chaptersAdapter.
	 */
	RecyclerView createChaptersRecyclerView() {
		chaptersRecyclerView = new RecyclerView(activity);
		chaptersRecyclerView.setLayoutManager(new NpaGridLayoutManager(activity, 5));

		chaptersRecyclerView.setClipToPadding(false);
		ItemOffsetDecoration offsetDecoration =
				new ItemOffsetDecoration((int) ThemeHelper.dipToPixels(1));
		chaptersRecyclerView.addItemDecoration(offsetDecoration);

		chaptersRecyclerView.setBackgroundColor(
				ContextCompat.getColor(activity, R.color.tabBarBackgroundColor));

		chaptersAdapter = new ChaptersRecyclerViewAdapter(activity, this, chapter);
		chaptersRecyclerView.setAdapter(chaptersAdapter);

		return chaptersRecyclerView;
	}

	/**
	 * Shows the loaded chapter in the toolbar and the content view.
	 */
	void showChapter(BibleChapter b) {
		// The loading indicator is hidden even for a null chapter, which leaves book, chapter and
		// content unchanged.
		binding.waitSpinnerProgressBar.setVisibility(View.GONE);
		loadingView.setVisibility(View.INVISIBLE);
		bookChapterView.setVisibility(View.VISIBLE);

		if (b != null) {
			this.chapter = b;
			chapterView.setText(b.getTitle().trim());
			// The book is taken from the loaded chapter so the toolbar and navigation match what
			// is displayed.
			this.book = chapter.getBook();
			if (book != null) {
				bookView.setText(book.getTitle().trim());
			}
			activity.supportInvalidateOptionsMenu();

			// Bible content is formatted with HTML tags.
			binding.content.setText(Utils.fromHtml(
					b.getWordAsHTML() + getString(R.string.bible_disclaimer)));

			// The restore is posted so it runs after the TextView has laid out the new text, since
			// it needs getLayout(). The state is then cleared so that later chapters open at the
			// top.
			if (mBundleState != null) {
				// Defaults to 0, the top, when no scroll offset was saved.
				final int scrollOffset = mBundleState.getInt(CHAPTER_SCROLL);
				binding.scroll.post(new Runnable() {
					@Override
					public void run() {
						int currentLine = binding.content.getLayout().getLineForOffset(scrollOffset);
						int lineTop = binding.content.getLayout().getLineTop(currentLine);
						binding.scroll.scrollTo(0, lineTop);
					}
				});
				mBundleState = null;
			} else {
				binding.scroll.scrollTo(0, 0);
			}

			setupViewPager(binding.viewpager);
			if (chaptersAdapter != null) {
				chaptersAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Brings back the state saved by onSaveInstanceState under BIBLE_STATE.
		if (savedInstanceState != null) {
			mBundleState = savedInstanceState.getBundle(BIBLE_STATE);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only while the index is open, closing it.
		if (bibleIndexOpen) {
			closeBibleIndex();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Chapter selected in the grid of chapters by the user.
	 */
	public void onChapterClick(int chapterNumber) {
		// Chapter numbers start at 1. The field is assigned before the load so the adapter's
		// refresh sees the new chapter at once.
		loadChapter(chapter = book.getChapter(chapterNumber));
		chaptersAdapter.notifyDataSetChanged();
		closeBibleIndex();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bibleBookChapter) {
			if (bibleIndexOpen) {
				closeBibleIndex();
			} else {
				openBibleIndex();
			}

		} else if (chapter != null) {

			// Navigation wraps around. Previous on a book's first chapter goes to the last chapter
			// of the previous book, or of the book with the highest order when at the first book.
			// Next on a last chapter goes to chapter 1 of the next book, or of the book with order
			// 1. Example: next at the end of the last book opens book order 1, chapter 1.
			BibleChapter chapterToLoad = null;
			if (v.getId() == R.id.prev) {
				if (!chapter.isFirst()) {
					chapterToLoad = chapter.getPrevious();
				} else {
					// Last chapter of the previous book. Then loop to the last book.
					BibleBook previous = book.getPrevious();
					if (previous == null) {
						previous = getArea().getBookByOrder(getArea().getMaxOrder());
					}
					int lastChapter = previous.getNumberOfChapters();
					chapterToLoad = previous.getChapter(lastChapter);
				}

			} else if (v.getId() == R.id.next) {
				if (!chapter.isLast()) {
					chapterToLoad = chapter.getNext();
				} else {
					// First chapter of the next book. Then loop to the first book.
					BibleBook next = book.getNext();
					if (next == null) {
						next = getArea().getBookByOrder(1);
					}
					chapterToLoad = next.getChapter(1);
				}
			} else {
				// Clicks from any other view are ignored.
				return;
			}
			loadChapter(chapterToLoad);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Viewmodels: Factory Methods
		areaViewModel = new ViewModelProvider(/** ViewModelStoreOwner */this).get(AreaViewModel.class);
		chapterViewModel = new ViewModelProvider(/** ViewModelStoreOwner */this).get(BibleChapterViewModel.class);

		// The static state is replaced from savedInstanceState only when it is already non-null.
		if (savedInstanceState != null && mBundleState != null) {
			mBundleState = savedInstanceState.getBundle(BIBLE_STATE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_bible, menu);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		binding = BibleBinding.inflate(inflater, container, false);

		toolBarView = inflater.inflate(R.layout.toolbar_bible, container, false);

		toolBarViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolBarViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		bookChapterView = toolBarView.findViewById(R.id.bibleBookChapter);
		bookChapterView.setOnClickListener(this);
		bookChapterView.getBackground().setColorFilter(
				church.getNavBarComplementaryColorFilter());
		bookChapterView.getDividerDrawable().setColorFilter(
				church.getNavBarComplementaryColorFilter());

		loadingView = toolBarView.findViewById(R.id.bibleLoading);
		bookView = toolBarView.findViewById(R.id.book);
		chapterView = toolBarView.findViewById(R.id.chapter);

		final int navColor = church.getNavBarComplementaryColor();
		loadingView.setTextColor(navColor);
		bookView.setTextColor(navColor);
		chapterView.setTextColor(navColor);

		binding.prev.setBackgroundTintList(
				ColorStateList.valueOf(church.getThemeColor()));
		binding.prev.setColorFilter(church.getThemeComplementaryColorFilter());
		binding.prev.setOnClickListener(this);

		binding.next.setBackgroundTintList(
				ColorStateList.valueOf(church.getThemeColor()));
		binding.next.setColorFilter(church.getThemeComplementaryColorFilter());
		binding.next.setOnClickListener(this);

		binding.tabs.setupWithViewPager(binding.viewpager);

		binding.tabs.setBackgroundColor(ContextCompat.getColor(
				application, R.color.tabBarBackgroundColor));
		// Set the color of tab labels, depending on the tab background color.
		@ColorInt final int textColor;
		if (ColorUtil.isDarkColor(ContextCompat.getColor(
				application, R.color.tabBarBackgroundColor))) {
			textColor = Color.WHITE;
		} else {
			textColor = Color.BLACK;
		}
		binding.tabs.setTabTextColors(textColor, textColor);
		binding.tabs.setSelectedTabIndicatorColor(church.getThemeColor());

		// Kept visible until the first chapter arrives through showChapter.
		showLoadingIndicator();

		// Get data from view models
		LiveData<BibleArea> areaData = areaViewModel.getSelectedArea();

		// Selecting the area triggers areaData, which calls setArea and then loadChapter(null), so
		// no chapter is requested before the area is known.
		areaViewModel.selectArea(church, areaId);

		areaData.observe(getViewLifecycleOwner(), this::setArea);

		chapterLiveData = chapterViewModel.getSelectedChapter();

		// Show the chapter once it has been loaded by the view model.
		chapterLiveData.observe(getViewLifecycleOwner(), this::showChapter);

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Captured here because the binding's scroll and content views are still available.
		mBundleState = getState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the area entries in the same order the pager adapter used to build
		// the book list; the first chapter is loaded and the chapters tab is shown.
		book = ((BibleArea)getArea()).getEntries().get(position);
		chaptersAdapter.setBook(book);
		loadChapter(chapter = book.getChapter(1));
		binding.tabs.getTabAt(1).select();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_bible_youversion) {
			// Offers to open the external YouVersion Bible app for this church, after the user
			// confirms.
			activity.showDialog(new MaterialAlertDialogBuilder(activity)
					.setTitle(R.string.dialog_youversion_title)
					.setMessage(R.string.dialog_youversion_content)
					.setPositiveButton(R.string.dialog_youversion_open, (d, i) ->
							YouVersionBibleApp.getExternalApp(church).openApp(activity))
					.setNegativeButton(R.string.cancel, null));
			return true;

		} else if (item.getItemId() == R.id.menu_bible_index_close) {
			closeBibleIndex();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The toolbar view is detached so onResume can attach it again without a duplicate parent.
		if (toolBarView.getParent() != null) {
			ViewGroup vg = (ViewGroup) toolBarView.getParent();
			vg.removeView(toolBarView);
		}

		indexPagerAdapter = null;

		// Book and chapter are written separately; loadChapter treats a missing half as no saved
		// position.
		SharedPreferences.Editor editor = application.getSettings().edit();
		if (book != null) {
			editor.putString(XTRA_BOOK_ID, book.getId());
		}
		if (chapter != null) {
			editor.putInt(XTRA_CHAPTER_ID, chapter.getId());
		}
		editor.apply();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Exactly one of the two items is visible, depending on whether the index is open.
		menu.findItem(R.id.menu_bible_youversion).setVisible(!bibleIndexOpen);
		menu.findItem(R.id.menu_bible_index_close).setVisible(bibleIndexOpen);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-attaches the toolbar view only when onPause removed it or it was never added.
		if (toolBarView.getParent() == null) {
			activity.addToolbarViews(toolBarView, toolBarViewLayoutParams);
		}
		activity.showToolbarViews();
		activity.supportInvalidateOptionsMenu();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// The state is kept in the static field as well as in outState.
		mBundleState = getState();
		if (mBundleState != null) {
			outState.putParcelable(BIBLE_STATE, mBundleState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records a view of this area for the church's statistics.
		Stats.logArea(church, area);
	}

	@Override
	public void setArea(BibleArea area) {
		super.setArea(area);
		// Every area it receives reloads the default chapter through loadChapter(null).
		getThemeHelper().setProgressBarTheme(binding.waitSpinnerProgressBar);
		// Null loads the default chapter.
		loadChapter(null);
	}

}
