package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.gcm.GCMessagesListenerService;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PodCast;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The start: does the host's part. It starts the content server stand-in, starts the app and its
 * church screen, waits for the church (with -Dstart.offline=true: starts it again without a connection),
 * hands the app a messaging token as Firebase would (the app registers it with the push server), with
 * -Dstart.push=ALERT_ID hands it that alert as a push message and opens the notification it makes,
 * opens the area given by -Dstart.area, does the steps of -Dstart.tap, follows the activities they start,
 * prints what the screen (and the slide-out menu of cards, when open) shows and saves a screenshot as
 * target/start.png.
 * Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
	/**
	 * Started once for all the tests of the class.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Set by a HINT=TEXT step; DONE needs one to have run before it.
	 */
	private static EditText typed;

	/**
	 * JUnitCore.main runs the tests, then ends the JVM with their result.
	 */
	public static void main(String[] args) {
		JUnitCore.main(StartExample.class.getName());
	}

	@Test
	public void start() throws Exception {
		String home = System.getProperty("start.church", "");
		if (!home.isEmpty()) {
			LibApplication.getInstance().setHomeChurchId(home);
		}
		ActivityController<ChurchActivity> controller = startChurch();
		ChurchActivity church = controller.get();
		// Boolean.getBoolean is true only for the property "true", in any case.
		if (Boolean.getBoolean("start.offline")) {
			// The cache is filled; now the connection goes and the church is started again.
			ConnectivityManager connectivity = (ConnectivityManager) church.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(null);
			controller = startChurch();
			church = controller.get();
		}
		System.out.println("Token: " + newToken());
		audioService();
		String alertId = System.getProperty("start.push", "");
		// A church screen that has finished, for instance after a campus choice, gets no push.
		if (!alertId.isEmpty() && !church.isFinishing()) {
			Notification notification = push(controller, alertId);
			System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		Activity activity = follow(church, null);
		String areaId = System.getProperty("start.area", "");
		// The area is opened only while the church screen is still the one shown.
		if (!areaId.isEmpty() && activity == church) {
			church.selectArea(church.getChurch().getAreaById(areaId), null);
			idle();
			activity = follow(church, church);
			loadPages(activity);
		}
		// Steps, separated by ";": BACK goes back, REFRESH pulls the list down, SCROLL scrolls it down to
		// its end as a finger does, HINT=TEXT types TEXT into the field that shows the hint HINT (=TEXT
		// into the one that shows none), DONE presses the keyboard's action key, CARDS opens the slide-out
		// menu of cards, WEB:URL takes the web page shown to URL, any other step taps the view (or menu
		// item, or list row) that shows it.
		for (String step : System.getProperty("start.tap", "").split(";")) {
			// Splitting "" gives one empty step, so no property, or a trailing ";", does nothing.
			if (!step.isEmpty()) {
				activity = step(activity, step.trim());
				loadPages(activity);
			}
		}
		// An activity that a step started loads its images now.
		idle();
		System.out.println("Title: " + activity.getTitle());
		for (Toolbar toolbar : find(activity.getWindow().getDecorView(), Toolbar.class)) {
			for (int i = 0; i < toolbar.getMenu().size(); i++) {
				MenuItem item = toolbar.getMenu().getItem(i);
				View badge = item.getActionView() != null ? item.getActionView().findViewById(R.id.menu_badge) : null;
				if (item.isVisible()) {
					System.out.println("Menu: " + item.getTitle() + (badge != null && badge.isShown() ? " (" + ((TextView) badge).getText() + ")" : ""));
				}
			}
		}
		ListView drawer = activity.findViewById(R.id.left_drawer_list);
		// Screens without the drawer list print no rows.
		for (int i = 0; drawer != null && i < drawer.getAdapter().getCount(); i++) {
			System.out.println("Drawer: " + ((AbstractArea) drawer.getAdapter().getItem(i)).getShortTitle());
		}
		StringBuilder text = new StringBuilder();
		View content = activity.findViewById(R.id.content_frame);
		View sheet = activity.findViewById(R.id.authentication_sheet);
		// The sign-in sheet, while shown, covers the content, so its text is what the screen
		// shows.
		content = sheet != null && sheet.isShown() ? sheet : content;
		collectText(content != null ? content : activity.findViewById(android.R.id.content), text);
		System.out.println("Screen:" + text);
		View menu = activity.findViewById(R.id.tutorial_drawer);
		if (menu != null && ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(menu)) {
			text.setLength(0);
			collectText(menu, text);
			System.out.println("Menu:" + text);
		}
		View top = topWindow();
		// A dialog or popup above the activity is printed on its own.
		if (top != null && top != activity.getWindow().getDecorView()) {
			text.setLength(0);
			collectText(top, text);
			System.out.println("Window:" + text);
		}
		screenshot(activity, new File("target/start.png"));
	}

	/**
	 * Does one step on the activity; returns the activity shown after it.
	 */
	private static Activity step(Activity activity, String step) throws Exception {
		System.out.println("Step: " + step);
		// The named steps are tested first. So "WEB:" addresses may hold "=", but a text holding
		// "=" can only be typed, never tapped.
		int equals = step.indexOf('=');
		if (step.equals("BACK")) {
			activity.onBackPressed();
			idle();
		} else if (step.equals("DRAWER")) {
			// Opened at once: Robolectric doesn't run the drawer's slide.
			for (DrawerLayout drawer : find(activity.getWindow().getDecorView(), DrawerLayout.class)) {
				drawer.openDrawer(GravityCompat.START, false);
			}
			idle();
		} else if (step.equals("CARDS")) {
			// The slide-out menu of cards, as a swipe from the screen's edge opens it.
			((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(activity.findViewById(R.id.tutorial_drawer), false);
			idle();
		} else if (step.equals("DONE")) {
			// The keyboard's action key, on the field last typed into.
			typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
			idle();
		} else if (step.startsWith("WEB:")) {
			// The page shown reaches the address (Robolectric renders no page): its client may take it.
			for (WebView web : find(activity.getWindow().getDecorView(), WebView.class)) {
				if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, step.substring(4))) {
					web.loadUrl(step.substring(4));
				}
			}
			idle();
		} else if (step.matches("#\\d+")) {
			// "#1" is the first row, which is position 0.
			if (!tapRow(activity, Integer.parseInt(step.substring(1)) - 1)) {
				System.out.println("No list shows a row " + step);
				// Returning early skips follow(); intents started so far stay queued for the next
				// step.
				return activity;
			}
		} else if (step.equals("SCROLL")) {
			// The first list shown that can still scroll down.
			RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class).stream()
					.filter(shown -> shown.canScrollVertically(1)).findFirst().orElse(null);
			if (list == null) {
				System.out.println("No list scrolls down");
				return activity;
			}
			scroll(list);
		} else if (step.equals("REFRESH")) {
			// The private listener is called directly, as a pull-down calls it; the layout's own
			// refreshing state is not set.
			Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			for (SwipeRefreshLayout list : find(activity.getWindow().getDecorView(), SwipeRefreshLayout.class)) {
				((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
			}
			idle();
		} else if (equals >= 0) {
			// The hint is what comes before the first "=". The text is the rest and may hold "=".
			// "HINT=" clears the field.
			EditText field = findByHint(step.substring(0, equals));
			if (field == null) {
				System.out.println("No field shows the hint \"" + step.substring(0, equals) + "\"");
				return activity;
			}
			field.requestFocus();
			field.setText(step.substring(equals + 1));
			typed = field;
			idle();
		} else if (!tap(activity, step)) {
			System.out.println("Nothing shows \"" + step + "\"");
			return activity;
		}
		return follow(activity, activity);
	}

	/**
	 * Taps the view that shows the text, in the topmost window that has one; else the toolbar menu
	 * item of that title; else scrolls each list until a row shows it.
	 */
	private static boolean tap(Activity activity, String text) throws Exception {
		List<View> roots = windows();
		// The topmost window comes first, so a dialog's text wins over the same text behind it.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = findByText(roots.get(i), text);
			if (view != null) {
				click(view);
				idle();
				return true;
			}
		}
		// Overflow items are no views, so only the menu finds them.
		for (View root : roots) {
			for (Toolbar toolbar : find(root, Toolbar.class)) {
				MenuItem item = findItem(toolbar.getMenu(), text);
				if (item != null) {
					toolbar.getMenu().performIdentifierAction(item.getItemId(), 0);
					idle();
					return true;
				}
			}
		}
		View root = activity.getWindow().getDecorView();
		for (RecyclerView list : find(root, RecyclerView.class)) {
			// A RecyclerView lays out only the rows near what shows, so each position is scrolled
			// to before the search.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
				list.scrollToPosition(i);
				idle();
				View view = findByText(list, text);
				if (view != null) {
					clickable(view).performClick();
					idle();
					return true;
				}
			}
		}
		for (AbsListView list : find(root, AbsListView.class)) {
			for (int i = 0; i < list.getCount(); i++) {
				list.setSelection(i);
				idle();
				View view = findByText(list, text);
				if (view != null) {
					// The list's item listener gets the row's position and id, as a real tap gives
					// them.
					list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
					idle();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Taps the row at the position (from 0) of the first list shown that has it, e.g. a photo of a grid.
	 */
	private static boolean tapRow(Activity activity, int position) throws Exception {
		for (RecyclerView list : find(activity.getWindow().getDecorView(), RecyclerView.class)) {
			if (list.getAdapter() != null && position < list.getAdapter().getItemCount()) {
				list.scrollToPosition(position);
				idle();
				// After the scroll and idle(), the row at that position is laid out, so its holder
				// exists.
				clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
				idle();
				return true;
			}
		}
		return false;
	}

	/**
	 * The view, or the view around it that takes its clicks (e.g. a list row around its title).
	 */
	public static View clickable(View view) {
		View clicked = view;
		// This walks up to the nearest clickable ancestor. When there is none, the view itself is
		// given back.
		while (!clicked.isClickable() && clicked.getParent() instanceof View) {
			clicked = (View) clicked.getParent();
		}
		return clicked.isClickable() ? clicked : view;
	}

	/**
	 * Clicks the view, or the list row that holds it (e.g. an item of a dialog) through its list.
	 */
	private static void click(View view) {
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
			// Rows of an AbsListView, such as dialog items, report taps through the list's item
			// listener, not their own click.
			if (row.getParent() instanceof AbsListView) {
				AbsListView list = (AbsListView) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		clickable(view).performClick();
	}

	/**
	 * The web views' pages that have loaded.
	 */
	private static final Map<WebView, String> loaded = new HashMap<>();

	/**
	 * The browser's part, which Robolectric doesn't play: the page that each web view shown was told to
	 * load has loaded (its client, where it has one, hears of it; no script runs).
	 */
	private static void loadPages(Activity activity) throws InterruptedException {
		for (WebView web : find(activity.getWindow().getDecorView(), WebView.class)) {
			String url = shadowOf(web).getLastLoadedUrl();
			WebViewClient client = shadowOf(web).getWebViewClient();
			// put() returns the URL seen before, so each web view's page is announced once per new
			// URL. The map lives for the whole run.
			if (client != null && url != null && !url.equals(loaded.put(web, url))) {
				client.onPageStarted(web, url, null);
				client.onPageFinished(web, url);
				idle();
			}
		}
	}

	/**
	 * The activities of this app that started the ones shown after them, the last first.
	 */
	private static final Deque<Activity> behind = new ArrayDeque<>();
	private static final Map<Activity, ActivityController<? extends Activity>> followed = new HashMap<>();

	/**
	 * Prints each intent the activity started since; starts and returns the last one of this app,
	 * or the previous activity (else the one it was started from) when this one finished.
	 */
	private static Activity follow(Activity activity, Activity previous) throws InterruptedException {
		Activity shown = activity;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("Started: " + intent);
			// A chooser carries the intent it offers in EXTRA_INTENT.
			Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			if (chosen != null) {
				System.out.println("  choosing for: " + chosen + " " + chosen.getExtras());
			}
			// Only this app's activities are started here; other intents are printed only. An
			// unresolved intent gives null.
			ComponentName component = intent.resolveActivity(activity.getPackageManager());
			if (component != null && component.getPackageName().equals(activity.getPackageName())) {
				try {
					ActivityController<? extends Activity> controller = Robolectric.buildActivity(
							Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
					shown = controller.get();
					followed.put(shown, controller);
					// This records where to return once the new activity finishes.
					behind.push(activity);
					if (shown instanceof ChurchActivity) {
						// A church screen started for another church waits for it.
						ChurchActivity church = (ChurchActivity) shown;
						// Waiting for isFinishing too keeps a screen that hands over at once from
						// timing out.
						waitFor(() -> church.isFinishing() || church.getArea() != null);
					}
				} catch (ClassNotFoundException e) {
					System.out.println("No class " + component.getClassName());
				}
			}
		}
		// The activity finished without starting one, so the one it came from shows again.
		if (shown == activity && activity.isFinishing() && previous != null && previous != activity) {
			return previous;
		}
		while (shown.isFinishing() && !behind.isEmpty()) {
			// As the system does, a finished activity goes and the one it was started from shows again.
			if (followed.containsKey(shown)) {
				// Only activities built by follow() have controllers here, so the start's own
				// church screen is never destroyed by this.
				followed.remove(shown).pause().stop().destroy();
			}
			shown = behind.pop();
		}
		return shown;
	}

	/**
	 * Firebase's part: hands the app's messaging service a new token, off the main thread, as Firebase
	 * does when the app first starts; the service registers it with the push server. Returns the token.
	 */
	public static String newToken() throws InterruptedException {
		// A new random token on each call lets a test find its own ping in the server log.
		String token = "token-" + UUID.randomUUID();
		GCMessagesListenerService service = Robolectric.buildService(GCMessagesListenerService.class).create().get();
		Thread thread = new Thread(() -> service.onNewToken(token));
		thread.start();
		// join() returns once onNewToken has returned on its thread.
		thread.join();
		return token;
	}

	/**
	 * The push sender's part (a host that can't be had): while the app is in the background, the
	 * church's alert of that id (from the server stand-in's alerts feed) comes to the app's messaging
	 * service as a message. The notification it makes is tapped: the church screen comes back with it.
	 * Returns the notification.
	 */
	public static Notification push(ActivityController<ChurchActivity> controller, String alertId) throws Exception {
		String churchId = controller.get().getChurch().getId();
		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("stubs/server/data/church/" + churchId + "/alerts.xml")).getElementsByTagName("item");
		Map<String, String> data = new HashMap<>();
		for (int i = 0; i < items.getLength(); i++) {
			Element alert = (Element) items.item(i);
			// When several items share the id, the last one's values are kept.
			if (alert.getAttribute("id").equals(alertId)) {
				data.put("orgId", churchId);
				data.put("subject", alert.getAttribute("title"));
				data.put("alert", alert.getAttribute("summary"));
				if (alert.hasAttribute("url")) {
					data.put("webLink", Uri.encode(alert.getAttribute("url")));
				}
			}
		}
		// An unknown id fails before the app is touched.
		if (data.isEmpty()) {
			throw new IllegalArgumentException("No alert " + alertId + " in the feed of church " + churchId);
		}
		// The screen goes to the background, as it is when a push message comes.
		controller.pause().stop();
		NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first makes notification 0 the one this message made.
		manager.cancelAll();
		Robolectric.buildService(GCMessagesListenerService.class).create().get()
				.onMessageReceived(new RemoteMessage("sender", data));
		waitFor(() -> shadowOf(manager).size() > 0);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification's saved intent comes to the running screen, as a tap on it brings the
		// screen back.
		controller.restart().newIntent(shadowOf(notification.contentIntent).getSavedIntent()).resume();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		idle();
		return notification;
	}

	/**
	 * The system's part for the audio service: binding to it creates it. Its media player (Robolectric's)
	 * takes each audio file for a second of sound, as the sample files are, and plays while the clock runs.
	 */
	public static void audioService() {
		// 1000 ms of sound and no preparing delay for every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class).create().get();
		// Binding to the service hands out this instance's binder, so the app talks to the service
		// built here.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, BackgroundAudioService.class), service.onBind(null));
	}

	/**
	 * Starts the church screen (the server stand-in runs already), and waits until the church's home area shows.
	 */
	public static ActivityController<ChurchActivity> startChurch() throws Exception {
		return startChurch(null);
	}

	/**
	 * Starts the church screen with the intent (e.g. a push message's), as startChurch() does.
	 */
	public static ActivityController<ChurchActivity> startChurch(Intent intent) throws Exception {
		// The view model factory keeps the first application it saw; each test has a new one.
		Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
		factory.setAccessible(true);
		// The field is static, so the target passed is null.
		factory.set(null, null);
		ActivityController<ChurchActivity> controller = Robolectric.buildActivity(ChurchActivity.class, intent).setup();
		ChurchActivity activity = controller.get();
		// A church screen that finishes, for instance to hand over to a campus, never gets an
		// area; waiting for either avoids the timeout.
		waitFor(() -> activity.isFinishing() || activity.getArea() != null);
		idle();
		return controller;
	}

	/**
	 * Runs the main looper until the condition holds, while background loads go on; 20 s at most.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Wall-clock deadline: 20000 ms. Each round runs the main-looper tasks due now, then
		// sleeps 50 ms so other threads go on.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Lets pending loads finish: runs the main looper for a while, its clock going on with the time.
	 */
	public static void idle() throws InterruptedException {
		// 20 rounds of 50 ms move the looper's clock on by 1 s and take about 1 s of real time.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/**
	 * The root views of the windows shown (activities, dialogs, popups), the topmost last.
	 */
	@SuppressWarnings("unchecked")
	private static List<View> windows() throws Exception {
		// The private list holds the root views in the order their windows were added. Hidden
		// roots are dropped.
		Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
		views.setAccessible(true);
		List<View> roots = new ArrayList<>();
		for (View root : (List<View>) views.get(WindowManagerGlobal.getInstance())) {
			if (root.isShown()) {
				roots.add(root);
			}
		}
		return roots;
	}

	private static View topWindow() throws Exception {
		List<View> roots = windows();
		return roots.isEmpty() ? null : roots.get(roots.size() - 1);
	}

	private static MenuItem findItem(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible() && title.contentEquals(item.getTitle())) {
				return item;
			}
			// A hidden item's submenu is still searched.
			MenuItem sub = item.hasSubMenu() ? findItem(item.getSubMenu(), title) : null;
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	private static EditText findByHint(String hint) throws Exception {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			for (EditText field : find(roots.get(i), EditText.class)) {
				// A field inside a TextInputLayout sits two levels below it, and the layout shows
				// the hint.
				TextInputLayout layout = field.getParent().getParent() instanceof TextInputLayout
						? (TextInputLayout) field.getParent().getParent() : null;
				// An empty hint matches only a field that has no hint at all, its own or its
				// layout's.
				if (field.isShown() && hint.isEmpty() && field.getHint() == null && layout == null) {
					return field;
				}
				// A missing hint reads as "null" here.
				if (field.isShown() && (hint.contentEquals(String.valueOf(field.getHint()))
						|| layout != null && hint.contentEquals(String.valueOf(layout.getHint())))) {
					return field;
				}
			}
		}
		return null;
	}

	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Only shown views are kept. The search is depth-first, in layout order.
		if (type.isInstance(view) && view.isShown()) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(find(group.getChildAt(i), type));
			}
		}
		return found;
	}

	public static View findByText(View view, String text) {
		// Matches the whole text or content description. The first shown match in depth-first
		// order wins.
		if ((view instanceof TextView && text.contentEquals(((TextView) view).getText())
				|| view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void collectText(View view, StringBuilder text) {
		// INVISIBLE and GONE views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("\n  ").append(((TextView) view).getText());
			if (view instanceof CompoundButton) {
				text.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
			}
		}
		if (view instanceof WebView) {
			text.append("\n  [web page ").append(((WebView) view).getUrl()).append("]");
		}
		if (view instanceof VideoView) {
			text.append("\n  [video ").append(shadowOf((VideoView) view).getVideoURIString()).append("]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}

	/**
	 * The fragment that the church screen shows in its content frame.
	 */
	public static Fragment current(ChurchActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * The text that the view shows, as collectText gives it.
	 */
	public static String text(View view) {
		StringBuilder text = new StringBuilder();
		collectText(view, text);
		return text.toString();
	}

	/**
	 * Opens the church's area of that id, waits until the condition holds and the screen has settled;
	 * returns the fragment shown.
	 */
	public static Fragment open(ChurchActivity activity, String areaId, BooleanSupplier shown) throws InterruptedException {
		activity.selectArea(activity.getChurch().getAreaById(areaId), null);
		waitFor(shown);
		idle();
		return current(activity);
	}

	public static Fragment open(ChurchActivity activity, String areaId) throws InterruptedException {
		return open(activity, areaId, () -> true);
	}

	/**
	 * The short titles of the drawer's rows.
	 */
	public static List<String> drawerRows(ChurchActivity activity) {
		ListView drawer = activity.findViewById(R.id.left_drawer_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			rows.add(((AbstractArea) drawer.getAdapter().getItem(i)).getShortTitle());
		}
		return rows;
	}

	/**
	 * Taps the drawer's row of that title; returns the fragment shown.
	 */
	public static Fragment openFromDrawer(ChurchActivity activity, String title) throws InterruptedException {
		// A title that no row has gives position -1.
		int row = drawerRows(activity).indexOf(title);
		((ListView) activity.findViewById(R.id.left_drawer_list)).performItemClick(null, row, row);
		idle();
		return current(activity);
	}

	/**
	 * The slide-out menu of cards, opened as a swipe from the screen's edge opens it.
	 */
	public static View cards(ChurchActivity activity) {
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(activity.findViewById(R.id.tutorial_drawer), false);
		return activity.findViewById(R.id.tutorial_drawer);
	}

	/**
	 * The number of rows of the list of the area shown, or -1 while it has none.
	 */
	public static int rows(ChurchActivity activity) {
		View view = current(activity).getView();
		RecyclerView list = view != null ? view.findViewById(R.id.itemsRecyclerView) : null;
		// -1 also when the fragment has no view yet.
		return list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
	}

	/**
	 * Taps the view, or the view around it that takes its clicks, and lets the screen settle.
	 */
	public static void tap(View view) throws InterruptedException {
		clickable(view).performClick();
		idle();
	}

	/**
	 * Types the text into the field of the form's text input layout of that id.
	 */
	public static void type(View form, int layout, String text) {
		((TextInputLayout) form.findViewById(layout)).getEditText().setText(text);
	}

	/**
	 * Pulls the list down, as a swipe does, and lets the screen settle.
	 */
	public static void refresh(SwipeRefreshLayout list) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
		idle();
	}

	/**
	 * Scrolls the list down to its end, as a finger does, letting the screen settle after each screenful
	 * (a list that loads more asks for its next page on the way).
	 */
	public static void scroll(RecyclerView list) throws InterruptedException {
		while (list.canScrollVertically(1)) {
			// Each step scrolls by one list height. A list that keeps loading pages keeps the loop
			// going.
			list.scrollBy(0, list.getHeight());
			idle();
		}
	}

	/**
	 * The connection goes.
	 */
	public static void disconnect() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/**
	 * The web view that the fragment's placeholder holds.
	 */
	public static WebView webView(Fragment fragment) {
		return (WebView) ((ViewGroup) fragment.getView().findViewById(R.id.webViewPlaceholder)).getChildAt(0);
	}

	/**
	 * Calls the object's method of that name with the strings, as a web page calls the app's interface.
	 */
	public static Object call(Object target, String method, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		// getMethod finds public methods only, inherited ones too, whose parameters are all
		// String.
		Method call = target.getClass().getMethod(method, types);
		call.setAccessible(true);
		return call.invoke(target, (Object[]) args);
	}

	/**
	 * Starts the activity that the activity started last, which is of that type; returns it.
	 */
	public static <T extends Activity> T started(Activity activity, Class<T> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Takes the intent off the queue, so a later call sees the next one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Starts the audio player with the episode.
	 */
	public static PodCastAudioPlayerActivity play(Context context, PodCast episode) {
		Intent intent = new Intent(context, PodCastAudioPlayerActivity.class).putExtras(episode.getArguments());
		return Robolectric.buildActivity(PodCastAudioPlayerActivity.class, intent).setup().get();
	}

	public static LibApplication app() {
		return LibApplication.getInstance();
	}

	/**
	 * Loads the church of that id in full, as the app does, from the server stand-in.
	 */
	public static Church loadChurch(String churchId) {
		return app().loadChurch(app().createChurch(churchId), 0, Church.LOAD_LEVEL.FULL_LOADED);
	}

	/**
	 * Runs the call off the main thread, as Room wants; 10 s at most.
	 */
	public static <T> T inBackground(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		// Waits 10 s at most, then throws TimeoutException. A failure in the call comes as
		// ExecutionException.
		return task.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Runs the main looper until the read, run off the main thread, gives the value (e.g. what is
	 * written on a thread of its own); 20 s at most.
	 */
	public static <T> void waitForStored(T expected, Callable<T> read) throws InterruptedException {
		waitFor(() -> {
			try {
				// The expected value must not be null. Each round reads again on a new thread.
				return expected.equals(inBackground(read));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	private static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// At w360dp-h640dp and xhdpi, twice the base density, the bitmap is 720 × 1280 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Image cross-fades run on the clock, which stands still here: the first drawing starts them,
		// the second, a second later, shows them done.
		root.draw(new android.graphics.Canvas(bitmap));
		android.os.SystemClock.sleep(1000);
		root.draw(new android.graphics.Canvas(bitmap));
		// Makes the target folder when it isn't there yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}
}
