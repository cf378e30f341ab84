package com.vallenor.library;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.area.UserProfileArea;
import com.vallenor.library.fragment.AboutUsFragment;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.NotificationSettingsFragment;
import com.vallenor.library.fragment.NotificationsGroupDialog;
import com.vallenor.library.fragment.PageViewFragment;
import com.vallenor.library.fragment.MoreFragment;
import com.vallenor.library.fragment.ServiceTimesFragment;
import com.vallenor.library.fragment.SettingsFragment;
import com.vallenor.library.fragment.livestream.LiveStreamVideoChatPlayerFragment;
import com.vallenor.library.fragment.alerts.AlertDetailFragment;
import com.vallenor.library.fragment.alerts.AlertsFragment;
import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.fragment.bible.BibleFragment;
import com.vallenor.library.fragment.blogs.BlogFragment;
import com.vallenor.library.fragment.events.EventDetailFragment;
import com.vallenor.library.fragment.events.EventsFragment;
import com.vallenor.library.fragment.newsfeed.NewsFeedFragment;
import com.vallenor.library.fragment.notes.NoteDetailFragment;
import com.vallenor.library.fragment.notes.NotesFragment;
import com.vallenor.library.fragment.photos.PhotosAlbumFragment;
import com.vallenor.library.fragment.photos.PhotosFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallPostFragment;
import com.vallenor.library.fragment.pagelayout.PageLayoutFragment;
import com.vallenor.library.fragment.podcasts.PodCastDetailFragment;
import com.vallenor.library.fragment.podcasts.PodCastsFragment;
import com.vallenor.library.fragment.sermonseries.SermonSeriesFragment;
import com.vallenor.library.fragment.sermonseries.SermonSeriesListFragment;
import com.vallenor.library.fragment.videos.VideoDetailFragment;
import com.vallenor.library.fragment.videos.VideosFragment;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.navigation.AreasDrawerHelper;
import com.vallenor.library.navigation.NavigationHelper;
import com.vallenor.library.navigation.NavigationManager;
import com.vallenor.library.navigation.TutorialDrawerHelper;
import com.vallenor.library.thub.GivingHistoryFragment;
import com.vallenor.library.thub.MyDetailsFragment;
import com.vallenor.library.thub.OAuthWebFragment;
import com.vallenor.library.thub.ProfileSplashFragment;
import com.vallenor.library.thub.SignUpFragment;
import com.vallenor.library.thub.UserPasswordFragment;
import com.vallenor.library.thub.UserProfileFragment;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.view.ChurchToolbar;
import com.vallenor.library.viewmodel.AreaViewModel;
import com.vallenor.library.viewmodel.ChurchViewModel;

/**
 * The church screen: loads the church, lists its areas in the drawer and shows the selected
 * area's fragment in the content frame.
 */
public class ChurchActivity extends LibAbstractActivity {
	private static final boolean DEBUG = false;
	private static final String TAG = "ChurchActivity";

	public static final String XTRA_CHURCH_ID = "com.vallenor.XTRA_CHURCH_ID";
	public static final String XTRA_AREA_ID = "com.vallenor.XTRA_AREA_ID";
	public static final String XTRA_ENTRY_ID = "com.vallenor.XTRA_ENTRY_ID";
	/**
	 * Extra of the intent of a push message's notification (AlertsNotificationUtils): the alert's church.
	 */
	private static final String XTRA_ALERT_CHURCH_ID = "com.vallenor.ALERT_CHURCH_ID";
	/**
	 * The church id is appended to this key, so each church shows its message once.
	 */
	private static final String PREFS_HOME_MESSAGE_SHOWN = "PREFS_HOME_MESSAGE_SHOWN_";
	/**
	 * Name of the back stack entry that opens the authentication sheet.
	 */
	private static final String AUTHENTICATION_SHEET = "authentication";

	public View.OnClickListener contactSupportOnCLickListener = v -> sendEmail(getChurch().getAppSupportEmail(), "ContactSupport", null);
	public View.OnClickListener rateAppOnStoreOnClickListener = v -> goUrl("market://details?id=" + getPackageName(), "RateApp");

	private ChurchToolbar toolbar;
	private NavigationHelper navigationHelper;
	private TutorialDrawerHelper tutorialDrawerHelper;
	private ChurchViewModel churchViewModel;
	private AbstractArea area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_church);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		navigationHelper = new AreasDrawerHelper(this, new NavigationManager());

		String churchId = getIntent().getStringExtra(XTRA_CHURCH_ID);
		churchViewModel = new ViewModelProvider(this).get(ChurchViewModel.class);
		churchViewModel.getSelectedChurch().observe(this, this::onChurchLoaded);
		// A blank or missing church id opens the home church.
		churchViewModel.selectChurch(StringUtils.isNotBlank(churchId) ? churchId : libApplication.getHomeChurchId());
	}

	/**
	 * The screen is brought back by a push message's notification: afterInitializationChecks
	 * reads the alert from the new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the alert it carries is read.
		setIntent(intent);
	}

	private void onChurchLoaded(Church church) {
		if (church == null) {
			// The church can't be loaded: the offline screen offers its contacts instead.
			startActivity(new Intent(this, OfflineActivity.class));
			finish();
			return;
		}
		// Only the first loaded church selects the home area and opens the campus or groups
		// dialogs. Later values (e.g. refreshChurch) only update the drawer and the menu.
		boolean first = churchLiveData.getValue() == null;
		churchLiveData.setValue(church);
		navigationHelper.setChurch(church);
		if (first) {
			selectArea(church.getHomeArea(), null);
			// A multicampus church asks once which campus to show.
			if (church.getMembers().size() > 1 && !church.isInitializedMulticampus()) {
				libApplication.getMulticampusUtils().openMembersDialog(this, church, false);
			} else {
				// The notification groups are offered only when no campus dialog opens.
				checkNotificationGroups();
			}
			if (!church.isDisableSlideoutMenu()) {
				tutorialDrawerHelper = new TutorialDrawerHelper(this);
				tutorialDrawerHelper.setChurch(church);
			}
		}
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		navigationHelper.onPostCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		navigationHelper.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return navigationHelper.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		navigationHelper.onPrepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up acts as Back only when there is something to go back to.
		if (item.getItemId() == android.R.id.home && shouldDisplayHomeUp()) {
			onBackPressed();
			return true;
		}
		return navigationHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back goes, in order, to the slide-out menu, the authentication sheet, the drawer, the
		// current fragment, then the back stack. Only after all of these does the screen finish.
		if (tutorialDrawerHelper != null && tutorialDrawerHelper.isDrawerOpen()) {
			tutorialDrawerHelper.closeDrawer();
			return;
		}
		Fragment sheet = getSupportFragmentManager().findFragmentById(R.id.authentication_sheet);
		if (sheet != null) {
			// A fragment in the sheet handles Back first. When it doesn't, the sheet goes back a
			// screen or closes.
			if (!(sheet instanceof AbstractFragment && ((AbstractFragment<?, ?>) sheet).onBackPressed())) {
				authenticateBackPressed();
			}
			return;
		}
		if (navigationHelper.onBackPressed()) {
			return;
		}
		AbstractFragment<?, ?> fragment = getCurrentFragment();
		if (fragment != null && fragment.onBackPressed()) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStackImmediate();
			fragment = getCurrentFragment();
			// After a pop, area follows the fragment now shown. It is null when the frame is
			// empty.
			area = fragment != null ? fragment.getArea() : null;
			setTitle(area);
			navigationHelper.highlightArea(area);
			setupDisplayHomeUp();
		} else {
			super.onBackPressed();
		}
	}

	private AbstractFragment<?, ?> getCurrentFragment() {
		// This throws ClassCastException if the content frame holds a fragment that is not an
		// AbstractFragment.
		return (AbstractFragment<?, ?>) getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	public ChurchToolbar getToolbar() {
		return toolbar;
	}

	/**
	 * Puts a screen's view into the toolbar, e.g. the Bible's book and chapter; the screen takes it
	 * out again.
	 */
	public void addToolbarViews(View view, RelativeLayout.LayoutParams params) {
		((RelativeLayout) findViewById(R.id.toolbar_views)).addView(view, params);
	}

	public void showToolbarViews() {
		findViewById(R.id.toolbar_views).setVisibility(View.VISIBLE);
	}

	/**
	 * The slide-out menu of cards; null when the church disables it.
	 */
	public TutorialDrawerHelper getTutorialDrawerHelper() {
		return tutorialDrawerHelper;
	}

	public AbstractArea getArea() {
		return area;
	}

	public int getCurrentAreaIndex() {
		// This returns -1 when area is null or not one of the church's areas.
		return getChurch().getAreas().indexOf(area);
	}

	/**
	 * Colours the toolbar and the status bar with the church's theme.
	 */
	public void setupToolBar() {
		Church church = getChurch();
		toolbar.setBackgroundColor(church.getThemeColor());
		toolbar.setTitleTextColor(church.getThemeComplementaryColor());
		// The status bar colour takes effect only with this flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(church.getNavBarColor());
	}

	@Override
	public void setupDisplayHomeUp() {
		navigationHelper.setupDisplayHomeUp();
	}

	public boolean shouldDisplayHomeUp() {
		AbstractFragment<?, ?> fragment = getCurrentFragment();
		// Up shows whenever the back stack has entries, or when the current fragment asks for it.
		return getSupportFragmentManager().getBackStackEntryCount() > 0
				|| fragment != null && fragment.shouldDisplayHomeUp();
	}

	public void setUpIndicator(boolean displayHomeUp) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeUp);
		}
	}

	public void setTitle(AbstractArea area) {
		if (area != null) {
			setTitle(area.getLongTitle());
		}
	}

	/**
	 * Shows a first-level area in place of the current one.
	 */
	public void selectArea(AbstractArea area, Bundle args) {
		showArea(area, args, false);
	}

	/**
	 * Shows an area over the current one; Back returns to it.
	 */
	public void selectTopSubArea(AbstractArea area, Bundle args) {
		showArea(area, args, true);
	}

	/**
	 * This is the same as selectTopSubArea: over the current area, and Back returns to it.
	 */
	public void selectRightSubArea(AbstractArea area, Bundle args) {
		showArea(area, args, true);
	}

	private void showArea(AbstractArea area, Bundle args, boolean overCurrent) {
		if (area == null) {
			return;
		}
		// The campus choice and the notification groups are dialogs over the current area.
		if ("multicampus".equals(area.getType())) {
			navigationHelper.closeDrawer();
			libApplication.getMulticampusUtils().openMembersDialog(this, getChurch(), true);
			return;
		}
		if ("show-group-notifications".equals(area.getId())) {
			new NotificationsGroupDialog().showDialog(this, getChurch());
			return;
		}
		// The caller's bundle is copied and not changed.
		Bundle arguments = args != null ? new Bundle(args) : new Bundle();
		arguments.putString(XTRA_AREA_ID, area.getId());
		Fragment fragment = createAreaFragment(area, arguments);
		// An area without a screen (e.g. a link opened outside the app) leaves the current area,
		// drawer and title as they are.
		if (fragment == null) {
			return;
		}
		navigationHelper.closeDrawer();
		if (tutorialDrawerHelper != null) {
			tutorialDrawerHelper.closeDrawer();
		}
		// The account screens show in the authentication sheet.
		if (area.getType().equals("user-profile") || area.getType().equals("my-details") || area.getType().equals("giving-history")) {
			showInAuthenticationSheet(fragment);
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		// The home area is found by identity, not by id.
		boolean isHome = area == getChurch().getHomeArea();
		if (!overCurrent && manager.getBackStackEntryCount() > 0) {
			// A first-level area clears the whole back stack first. With a null name and
			// POP_BACK_STACK_INCLUSIVE, every entry is popped.
			manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = manager.beginTransaction().replace(R.id.content_frame, fragment);
		// Any area but the home one returns to what was shown before it.
		if (overCurrent || (!isHome && getCurrentFragment() != null)) {
			transaction.addToBackStack(area.getId());
		}
		transaction.commit();
		// The transaction runs at once, so getCurrentFragment, the title and the Up indicator see
		// the new fragment.
		manager.executePendingTransactions();
		this.area = area;
		setTitle(area);
		navigationHelper.highlightArea(area);
		setupDisplayHomeUp();
	}

	/**
	 * The fragment that shows an area, by the area's type; null for areas without a screen.
	 */
	protected Fragment createAreaFragment(AbstractArea area, Bundle args) {
		Fragment fragment;
		switch (area.getType()) {
			case "home":
				// Fragments from newInstance are returned as they are. The others get the
				// arguments after the switch.
				return NewsFeedFragment.newInstance(args);
			case "aboutus":
				fragment = new AboutUsFragment();
				break;
			case "services":
				fragment = new ServiceTimesFragment();
				break;
			case "video":
				if (args.containsKey(XTRA_ENTRY_ID)) {
					return VideoDetailFragment.newInstance(args);
				}
				fragment = new VideosFragment();
				break;
			case "photoalbum":
				if (args.containsKey(XTRA_ENTRY_ID)) {
					return PhotosAlbumFragment.newInstance(args);
				}
				fragment = new PhotosFragment();
				break;
			case "livestream":
				return LiveStreamVideoChatPlayerFragment.newInstance(args);
			case "alert":
				// An alert of the inbox (RecentEntry.getArguments) opens its detail.
				return args.containsKey(XTRA_ENTRY_ID) ? AlertDetailFragment.newInstance(args) : AlertsFragment.newInstance(args);
			case "prayerwall":
				// A request of the wall (XTRA_ENTRY_ID) opens with its comments.
				return args.containsKey(XTRA_ENTRY_ID) ? PrayerWallPostFragment.newInstance(args) : PrayerWallFragment.newInstance(args);
			case "blog":
				// A post of the blog opens its page; the blog itself lists its posts.
				BlogEntry entry = ((BlogsArea) area).getEntryById(args.getString(XTRA_ENTRY_ID));
				if (entry != null) {
					args.putString(WebBrowserFragment.ARG_URL, entry.getGotoUrl());
					fragment = new WebBrowserFragment<>();
				} else {
					fragment = new BlogFragment();
				}
				break;
			case "pageview":
				fragment = new PageViewFragment();
				break;
			case "podcast":
				// An episode opens its detail, in a podcasts area as in a series.
				return args.containsKey(XTRA_ENTRY_ID) ? PodCastDetailFragment.newInstance(args) : PodCastsFragment.newInstance(args);
			case "serieslist":
				return SermonSeriesListFragment.newInstance(args);
			case "series":
				return args.containsKey(XTRA_ENTRY_ID) ? PodCastDetailFragment.newInstance(args) : SermonSeriesFragment.newInstance(args);
			case "link":
				String url = ((LinkArea) area).getLinkUrl();
				if (LinkArea.checkUseExternalBrowser(url, area, getChurch())) {
					goUrl(url, area.getId());
					// The link opened outside the app, so nothing is shown.
					return null;
				}
				args.putString(WebBrowserFragment.ARG_URL, url);
				fragment = new WebBrowserFragment<>();
				break;
			case "settings":
				fragment = "notification-settings".equals(area.getId()) ? new NotificationSettingsFragment() : new SettingsFragment();
				break;
			case "event":
				if (args.containsKey(XTRA_ENTRY_ID)) {
					return EventDetailFragment.newInstance(args);
				}
				return EventsFragment.newInstance(args);
			case "pagelayout":
				return PageLayoutFragment.newInstance(args);
			case "more":
				return MoreFragment.newInstance(args);
			case "user-profile":
				// The signed-in user's profile, else the screen the arguments name (log in, sign up)
				// or the one that offers both.
				if (libApplication.getTHubUtils().isIdentified()) {
					return UserProfileFragment.newInstance(args);
				}
				String screen = args.getString(UserProfileArea.XTRA_SCREEN);
				// An unknown or missing screen shows the splash that offers both log in and sign
				// up.
				return "login".equals(screen) ? new UserPasswordFragment() : "signup".equals(screen) ? SignUpFragment.newInstance() : new ProfileSplashFragment();
			case "my-details":
				return MyDetailsFragment.newInstance(args);
			case "giving-history":
				return GivingHistoryFragment.newInstance(args);
			case "notedoc":
				// A note opens its page; the area lists its notes.
				if (!args.containsKey(XTRA_ENTRY_ID)) {
					return NotesFragment.newInstance(args);
				}
				fragment = new NoteDetailFragment();
				break;
			case "bible":
				return BibleFragment.newInstance(args);
			default:
				return null;
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Follows a click target: an area or one of its items opens in the content frame.
	 */
	@Override
	public void handleClick(ClickTarget target) {
		handleClick(target, null);
	}

	/**
	 * Follows a click target; the extras go to the area or item it opens (e.g. a series list's
	 * filter to the series).
	 */
	public void handleClick(ClickTarget target, Bundle extras) {
		AbstractArea area = getChurch().getAreaById(target.getAreaId());
		if (target.getGotoItemType() == ClickTarget.GOTOITEMTYPE.Area) {
			selectTopSubArea(area, extras);
		} else if (target.getGotoItemType() == ClickTarget.GOTOITEMTYPE.AreaItem) {
			// The caller's extras bundle itself gets XTRA_ENTRY_ID.
			Bundle args = extras != null ? extras : new Bundle();
			args.putString(XTRA_ENTRY_ID, target.getGotoItemId());
			// A feed area that hasn't loaded is loaded first, and its item opens afterwards.
			if (area instanceof AbstractBasicFeedArea && !((AbstractBasicFeedArea<?>) area).isLoaded()) {
				selectSubAreaWhenLoaded(area, args);
			} else {
				selectTopSubArea(area, args);
			}
		} else {
			// Targets that are neither an area nor an area item are left to the base class.
			super.handleClick(target);
		}
	}

	/**
	 * An item's fragment finds its entry only in a loaded area (e.g. a video of the home feed whose
	 * area was not opened yet): the area is loaded first.
	 */
	private void selectSubAreaWhenLoaded(AbstractArea area, Bundle args) {
		// The model is keyed by area id, so each area has its own model in this activity.
		AreaViewModel<AbstractArea> model = new ViewModelProvider(this).get(area.getId(), AreaViewModel.class);
		model.getSelectedArea().observe(this, new Observer<AbstractArea>() {
			@Override
			public void onChanged(AbstractArea loaded) {
				// The observer removes itself, so only the first value opens the area. Later
				// updates don't open it again.
				model.getSelectedArea().removeObserver(this);
				selectTopSubArea(loaded, args);
			}
		});
		model.selectArea(getChurch(), area.getId());
	}

	/**
	 * Plays a series' bumper video in the app that plays it.
	 */
	public void playVideo(SermonSeriesArea area) {
		goUrl(area.getVideoURL(), "PlayVideo");
	}

	/**
	 * Shows the fragment in the authentication sheet, over the whole screen; Back returns to the
	 * sheet's previous screen, then closes it.
	 */
	private void showInAuthenticationSheet(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		boolean open = manager.findFragmentById(R.id.authentication_sheet) != null;
		// Only the sheet's first screen is named AUTHENTICATION_SHEET. Closing pops up to and
		// including it, which removes every screen of the sheet.
		manager.beginTransaction().replace(R.id.authentication_sheet, fragment).addToBackStack(open ? null : AUTHENTICATION_SHEET).commit();
		manager.executePendingTransactions();
		// The sheet is made visible only after its fragment is in place.
		findViewById(R.id.authentication_sheet).setVisibility(View.VISIBLE);
	}

	public void closeAuthenticationSheet() {
		getSupportFragmentManager().popBackStackImmediate(AUTHENTICATION_SHEET, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The sheet is hidden after its entries are popped.
		findViewById(R.id.authentication_sheet).setVisibility(View.GONE);
	}

	public void closeAuthenticationSheetAndOpenArea(AbstractArea area) {
		closeAuthenticationSheet();
		selectRightSubArea(area, null);
	}

	/**
	 * Back within the authentication sheet: its previous screen, or the sheet closes.
	 */
	public void authenticateBackPressed() {
		FragmentManager manager = getSupportFragmentManager();
		int count = manager.getBackStackEntryCount();
		// Back pops one screen while the top entry is not the sheet's first one. Otherwise the
		// whole sheet closes.
		if (count > 0 && !AUTHENTICATION_SHEET.equals(manager.getBackStackEntryAt(count - 1).getName())) {
			manager.popBackStackImmediate();
		} else {
			closeAuthenticationSheet();
		}
	}

	public void openUserPasswordLogin() {
		showInAuthenticationSheet(new UserPasswordFragment());
	}

	public void openCreateAccount() {
		showInAuthenticationSheet(SignUpFragment.newInstance());
	}

	public void openCreateAccount(String firstName, String lastName, String email) {
		showInAuthenticationSheet(SignUpFragment.newInstanceWithData(email, firstName, lastName));
	}

	public void openFacebookLogin() {
		showInAuthenticationSheet(OAuthWebFragment.getInstance());
	}

	public void openFacebookLoginForGignUp() {
		showInAuthenticationSheet(OAuthWebFragment.getInstance(true));
	}

	/**
	 * After a login: the sheet shows the user's profile in place of the login screens. May be
	 * called from a login task's background thread.
	 */
	public void openUserProfile() {
		// Runs on the UI thread because fragment transactions must be made there.
		runOnUiThread(() -> {
			closeAuthenticationSheet();
			selectArea(getChurch().getAreaById("user-profile"), null);
		});
	}

	public void refreshChurch() {
		churchViewModel.refreshChurch();
	}

	public void goUrl(String url, String tag, AbstractArea area) {
		goUrl(url, tag);
	}

	/**
	 * Opens a page of an area, e.g. an event's registration page: in the app's browser over the
	 * current screen (Back returns), or with the app that handles it when useExternalBrowser is set.
	 */
	public void goUrl(String url, String areaId, AbstractArea area, String title, boolean useExternalBrowser) {
		// A blank URL also goes to the other goUrl overload rather than to the app's browser.
		if (useExternalBrowser || StringUtils.isBlank(url)) {
			goUrl(url, areaId);
			return;
		}
		Fragment fragment = WebBrowserFragment.newInstance(url, areaId);
		fragment.getArguments().putString(WebBrowserFragment.ARG_TITLE, title);
		FragmentManager manager = getSupportFragmentManager();
		// The back stack entry is named by the area id, so selectArea's inclusive pop also removes
		// the page.
		manager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(areaId).commit();
		manager.executePendingTransactions();
		setupDisplayHomeUp();
	}

	public void sendEmail(String to, String tag, AbstractArea area) {
		goUrl("mailto:" + to, tag);
	}

	/**
	 * Shows the church's welcome message once, over its home area.
	 */
	public void showHomeMessagePanel(AbstractArea area) {
		Church church = getChurch();
		String key = PREFS_HOME_MESSAGE_SHOWN + church.getId();
		// The message shows only over the home area, when the church enables it and has a
		// description, and when it wasn't shown before.
		if (area != church.getHomeArea() || !church.isShowOnboardingMessage()
				|| StringUtils.isBlank(church.getAboutAppDescription()) || libApplication.getSettings().getBoolean(key, false)) {
			return;
		}
		// The flag is saved before the message shows, so it counts as shown even if dismissed at
		// once.
		libApplication.getSettings().edit().putBoolean(key, true).apply();
		Snackbar.make(getRootLayout(), church.getAboutAppDescription(), Snackbar.LENGTH_LONG).show();
	}

	public void showNoConnectivityDialog() {
		showDialog(new MaterialAlertDialogBuilder(this)
				.setMessage(R.string.error_no_connection)
				.setPositiveButton(android.R.string.ok, null));
	}

	public Toast loadingToast(int resId) {
		return infoToast(resId);
	}

	public void maximizeDialogHeight(AlertDialog dialog) {
		if (dialog.getWindow() != null) {
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * Checks run on every resume: a push message that opened the screen is shown.
	 */
	public void afterInitializationChecks() {
		libApplication.getAlertsNotificationUtils().processAlertNotification(this, getIntent());
		checkNotificationGroups();
	}

	/**
	 * A push message that opened the screen also offers the church's notification groups, once the
	 * church is loaded, when they changed since they were last offered.
	 */
	private void checkNotificationGroups() {
		// This runs both from onChurchLoaded and on every resume, so it works whichever comes
		// last. Without a loaded church or the alert's extra, it does nothing.
		if (churchLiveData.getValue() != null && getIntent().hasExtra(XTRA_ALERT_CHURCH_ID)) {
			libApplication.getSettingsUtils().checkNotificationGroupsUpdated(this, getIntent());
		}
	}

	public void openChurchDirectionMap(View v) {
		Church church = getChurch();
		// The geo URI centres on the church's coordinates, with the encoded name as the label.
		goUrl("geo:0,0?q=" + church.getLatLng().latitude + "," + church.getLatLng().longitude
				+ "(" + Uri.encode(church.getName()) + ")", "Directions");
	}

	public void shareEntry(RecentEntry entry) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
		// The title is shared when the entry has no URL.
		intent.putExtra(Intent.EXTRA_TEXT, StringUtils.isNotBlank(entry.getGotoUrl()) ? entry.getGotoUrl() : entry.getTitle());
		startActivity(Intent.createChooser(intent, entry.getTitle()));
	}

	public void addEventToCalendar(Event event) {
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, event.getTitle());
		// The begin time is set only when the event has a date, in epoch milliseconds.
		if (event.getDate() != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getDate().getTime());
		}
		startActivity(intent);
	}
}
