/*
 * Robolectric tests of sign-up, password login, the Facebook login, the profile picture, account
 * details, giving history, access-token renewal and logout. Each test drives ChurchActivity's
 * authentication sheet and checks both the views and the hub client. The content server is a class
 * rule, so accounts made in one test remain for later ones. Tests that need a clean account make
 * one under a random email, and the giving tests use a preset account that already has gifts on
 * the server.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.app;
import static com.vallenor.library.StartExample.cards;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.tap;
import static com.vallenor.library.StartExample.text;
import static com.vallenor.library.StartExample.type;
import static com.vallenor.library.StartExample.waitFor;
import static com.vallenor.library.StartExample.waitForStored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.vallenor.library.area.GivingHistoryArea;
import com.vallenor.library.area.UserProfileArea;
import com.vallenor.library.thub.GivingHistoryFragment;
import com.vallenor.library.thub.MyDetailsFragment;
import com.vallenor.library.thub.SignUpFragment;
import com.vallenor.library.thub.THubUtils;
import com.vallenor.library.thub.UserProfileFragment;
import com.vallenor.library.thub.UserProfileUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.UUID;

/**
 * The account and giving jobs, run from the church screen against the hub stand-in (in the content
 * server stand-in), which keeps the accounts created while the tests run.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One rule instance wraps the whole class rather than each test, so whatever the server stores
	 * lasts from test to test.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Looked up on every call instead of kept in a field, so it follows whichever application
	 * app() returns at that moment.
	 */
	private static THubUtils hub() {
		return app().getTHubUtils();
	}

	/**
	 * Read again after each step, because the sheet swaps its fragment, for example from sign-up
	 * to the profile.
	 */
	private static Fragment sheet(ChurchActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.authentication_sheet);
	}

	/**
	 * The cast fails with ClassCastException if the area with this id is of another type.
	 */
	private static UserProfileArea profileArea(ChurchActivity activity) {
		return (UserProfileArea) activity.getChurch().getAreaById("user-profile");
	}

	/**
	 * A new account on the hub, whose email is returned.
	 */
	private static String newAccount() {
		// A random UUID keeps the email unique, so the account never collides with one left on the
		// shared server by an earlier test.
		String email = "user-" + UUID.randomUUID() + "@example.org";
		// The test treats a null result from createUserAccount as success; anything else fails
		// here.
		assertNull(hub().createUserAccount(email, "secret", "Ann", "Lee", "1234"));
		return email;
	}

	/**
	 * Starts the church and logs in from the slide-out menu's row; waits for the profile or an error.
	 */
	private static ChurchActivity logIn(String email, String password) throws Exception {
		ChurchActivity activity = startChurch().get();
		tap(findByText(cards(activity), "Log in"));
		View form = sheet(activity).getView();
		type(form, R.id.username, email);
		type(form, R.id.password, password);
		tap(form.findViewById(R.id.login_button));
		// Stops on either outcome, the profile after success or a dialog after an error, so the
		// wrong-password test can use this helper too.
		waitFor(() -> sheet(activity) instanceof UserProfileFragment || ShadowDialog.getLatestDialog() != null);
		idle();
		return activity;
	}

	@Test
	public void signUpThenLogInShowsTheProfile() throws Exception {
		ChurchActivity activity = startChurch().get();
		// Opens the sign-up form directly with the area's sign-up arguments instead of going
		// through the menu row.
		activity.selectArea(profileArea(activity), profileArea(activity).getArgumentsForSignUp());
		String email = "new-" + UUID.randomUUID() + "@example.org";
		View form = sheet(activity).getView();
		type(form, R.id.username, email);
		type(form, R.id.password, "secret");
		// On the sign-up form the login button leaves the credentials step for the names, and each
		// next button moves one step on: names to pin, then pin to submit.
		tap(form.findViewById(R.id.login_button));
		type(form, R.id.firstname, "Ann");
		type(form, R.id.lastname, "Lee");
		tap(form.findViewById(R.id.next_button));
		type(form, R.id.pin, "1234");
		type(form, R.id.confirmpin, "1234");
		tap(form.findViewById(R.id.next_button));
		waitFor(() -> sheet(activity) instanceof UserProfileFragment);
		idle();

		assertEquals("Ann Lee", ((TextView) sheet(activity).getView().findViewById(R.id.user_name)).getText().toString());
		// The hub holds the new email, so finishing sign-up also logged the user in.
		assertEquals(email, hub().getEmail());
	}

	@Test
	public void signUpRefusesMissingFieldsAndADifferentPinConfirmation() throws Exception {
		ChurchActivity activity = startChurch().get();
		activity.selectArea(profileArea(activity), profileArea(activity).getArgumentsForSignUp());
		View form = sheet(activity).getView();
		TextInputLayout email = form.findViewById(R.id.username), password = form.findViewById(R.id.password);
		tap(form.findViewById(R.id.login_button));
		assertEquals("Required", email.getError().toString());
		assertEquals("Required", password.getError().toString());
		// Both empty fields are flagged at once and the second field group stays hidden, so the
		// form did not advance.
		assertFalse(form.findViewById(R.id.fieldsGroup2).isShown());
		// Typing clears a field's error.
		type(form, R.id.username, "a@example.org");
		assertNull(email.getError());

		type(form, R.id.password, "secret");
		tap(form.findViewById(R.id.login_button));
		// Pressing next with no names stays on the name step and flags the last name.
		tap(form.findViewById(R.id.next_button));
		assertEquals("Required", ((TextInputLayout) form.findViewById(R.id.lastname)).getError().toString());
		type(form, R.id.firstname, "Ann");
		type(form, R.id.lastname, "Lee");
		tap(form.findViewById(R.id.next_button));
		type(form, R.id.pin, "1234");
		type(form, R.id.confirmpin, "4321");
		tap(form.findViewById(R.id.next_button));
		// A pin confirmation that differs keeps the sheet on sign-up and starts no session, as the
		// next two lines check.
		assertEquals("Should be equal to Pin", ((TextInputLayout) form.findViewById(R.id.confirmpin)).getError().toString());
		assertTrue(sheet(activity) instanceof SignUpFragment);
		assertFalse(hub().isLoggedIn());
	}

	@Test
	public void aWrongPasswordShowsTheHubsError() throws Exception {
		// The preset account with the wrong password; logIn returns once the error dialog is
		// shown.
		logIn("ruth@example.org", "wrong");

		assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Wrong email or password"));
		assertFalse(hub().isLoggedIn());
		// A failed login leaves no user object behind.
		assertNull(hub().getUser());
	}

	@Test
	public void facebookLogInOffersSignUpToAnUnknownUserThenLogsIn() throws Exception {
		ChurchActivity activity = startChurch().get();
		activity.selectArea(profileArea(activity), profileArea(activity).getArgumentsForLoginIn());
		tap(sheet(activity).getView().findViewById(R.id.fb_button));
		// The Facebook page redirects with the user's access token; Robolectric renders no page.
		String redirect = "https://www.facebook.com/connect/login_success.html#access_token=fb-sam&expires_in=3600";
		WebView page = sheet(activity).getView().findViewById(R.id.webview);
		// Passing the redirect to the WebView client hands the token to the app as a real page
		// load would; true means the client handled the URL itself.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
		// For an account the hub does not know, a dialog offers sign-up, and its positive button
		// accepts.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> sheet(activity) instanceof SignUpFragment);

		// The sign-up form has the Facebook user's email and name.
		View form = sheet(activity).getView();
		assertEquals("sam@example.org", ((TextInputLayout) form.findViewById(R.id.username)).getEditText().getText().toString());
		assertEquals("Carter", ((TextInputLayout) form.findViewById(R.id.lastname)).getEditText().getText().toString());
		type(form, R.id.password, "secret");
		type(form, R.id.pin, "1234");
		type(form, R.id.confirmpin, "1234");
		// Three taps: the login button leaves the credentials step, then next twice, past the
		// prefilled names and then the pin.
		for (int step = 0; step < 3; step++) {
			tap(form.findViewById(step == 0 ? R.id.login_button : R.id.next_button));
		}
		waitFor(() -> sheet(activity) instanceof UserProfileFragment);

		// With an account, the Facebook login itself opens the profile.
		activity.closeAuthenticationSheet();
		// Logging out and opening the Facebook login again shows that an existing account now
		// skips sign-up.
		hub().logout(activity.getChurch());
		activity.openFacebookLogin();
		WebView again = sheet(activity).getView().findViewById(R.id.webview);
		shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again, redirect);
		waitFor(() -> sheet(activity) instanceof UserProfileFragment);
		assertEquals("Sam Carter", hub().getUser().getFullName());
	}

	@Test
	public void thePictureTakenIsSavedFetchedBackAndRemoved() throws Exception {
		// A fresh account, so no picture is left over from another test.
		ChurchActivity activity = logIn(newAccount(), "secret");
		// In the picture dialog, item 0 starts the camera; item 1, used further down, removes the
		// picture.
		tap(sheet(activity).getView().findViewById(R.id.user_picture));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A small bitmap returned in the "data" extra, where a camera intent without an output
		// file puts its thumbnail.
		Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> hub().getUser().getProfileImageUrl() != null);
		String url = hub().getUser().getProfileImageUrl();
		// The uploaded picture can be read back through the app's loader from the URL it was
		// given.
		try (InputStream image = app().getLoader().getCachedInputStream(url, null, true)) {
			assertTrue(image.readAllBytes().length > 0);
		}

		// Where the picture is not known, the profile fetches it from the server.
		hub().restoreUserProfileImageUrl(null);
		activity.closeAuthenticationSheet();
		activity.selectArea(profileArea(activity), null);
		waitFor(() -> url.equals(hub().getUser().getProfileImageUrl()));

		tap(sheet(activity).getView().findViewById(R.id.user_picture));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// The local URL is cleared first; the server's delete is checked on its own below.
		waitFor(() -> hub().getUser().getProfileImageUrl() == null);
		// The server's delete follows the local one.
		waitForStored(true, () -> ContentServerRule.log().contains("DELETE api.service.example/api/v1/user-image/ -> 200"));
		// After the delete, asking the server finds no picture.
		assertFalse(new UserProfileUtil(app()).retrieveProfilePictureFromServer());
	}

	@Test
	public void myDetailsSavesThePhoneNumberWhichTheNextLogInRestores() throws Exception {
		String email = newAccount();
		ChurchActivity activity = logIn(email, "secret");
		tap(sheet(activity).getView().findViewById(R.id.my_details_button));
		View details = sheet(activity).getView();
		assertTrue(sheet(activity) instanceof MyDetailsFragment);
		assertTrue(text(details).contains(email));
		tap(details.findViewById(R.id.core_info_phone_card));
		EditText phone = details.findViewById(R.id.core_info_phone_editor);
		phone.setText("555-0100");
		// Sends Done as the keyboard would, which commits the edit.
		phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("555-0100", ((TextView) details.findViewById(R.id.core_info_phone)).getText().toString());
		assertEquals("555-0100", hub().getUser().getPhoneNumber());
		// Polls the server until the saved app data carry the new phone, because the upload is not
		// awaited here.
		waitFor(() -> {
			org.json.JSONObject data = new UserProfileUtil(app()).retrieveAppDataFromServer();
			return data != null && "555-0100".equals(data.optString("phone"));
		});

		// Logged out and in again, the app data come back from the server and the church restarts.
		hub().logout(activity.getChurch());
		activity.closeAuthenticationSheet();
		idle();
		tap(findByText(cards(activity), "Log in"));
		type(sheet(activity).getView(), R.id.username, email);
		type(sheet(activity).getView(), R.id.password, "secret");
		tap(sheet(activity).getView().findViewById(R.id.login_button));
		// Logging in with app data stored on the server finishes this activity and starts a new
		// ChurchActivity.
		waitFor(activity::isFinishing);
		assertEquals(ChurchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The phone typed before logging out is back on the user after logging in again.
		assertEquals("555-0100", hub().getUser().getPhoneNumber());
	}

	@Test
	public void givingHistoryListsTheGiftsNewestFirstAndQuickGiveRepeatsTheLast() throws Exception {
		// The preset account has a giving history and a stored card, which the profile lists.
		ChurchActivity activity = logIn("ruth@example.org", "grace123");
		View profile = sheet(activity).getView();
		waitFor(() -> text(profile).contains("General Fund"));
		assertTrue(text(profile).contains("Visa *4242"));
		tap(profile.findViewById(R.id.quick_give_button));
		// Quick give opens the giving page with the last gift's fund and amount, 50.0, and the
		// space in "General Fund" encoded as %20.
		assertEquals("https://giving.example/give_new/www/#/org/give-one-time/41043?giving_to=General%20Fund&amount=50.0",
				shadowOf(activity).getNextStartedActivity().getDataString());

		tap(profile.findViewById(R.id.giving_history_button));
		// The list gets its adapter only after the history has loaded.
		waitFor(() -> ((RecyclerView) sheet(activity).getView().findViewById(R.id.list)).getAdapter() != null);
		idle();
		RecyclerView list = sheet(activity).getView().findViewById(R.id.list);
		assertTrue(sheet(activity) instanceof GivingHistoryFragment);
		// Three gifts, newest first: the first row is the 50.00 gift that quick give repeats, and
		// the oldest one was refunded.
		assertEquals(3, list.getAdapter().getItemCount());
		assertTrue(text(list.getChildAt(0)).contains("50.00"));
		assertTrue(text(list.getChildAt(1)).contains("Missions"));
		assertTrue(text(list.getChildAt(2)).contains("Mastercard *5454 - refunded"));
	}

	@Test
	public void anExpiredAccessTokenIsRenewed() throws Exception {
		startChurch();
		// As with creating an account, the test treats a null result from the token request as
		// success.
		assertNull(hub().retrieveUserPasswordSessionToken(newAccount(), "secret"));
		String token = hub().getValidAccessToken();
		assertNotNull(token);
		// A token that has not expired is returned again rather than renewed.
		assertEquals(token, hub().getValidAccessToken());

		// expirationTime is private, so reflection sets it one second in the past to force a
		// renewal.
		Field expiration = THubUtils.class.getDeclaredField("expirationTime");
		expiration.setAccessible(true);
		expiration.set(hub(), new Date(System.currentTimeMillis() - 1000));
		// The expired token is replaced by a new one, and a profile request made with it succeeds.
		assertNotEquals(token, hub().getValidAccessToken());
		assertNotNull(hub().retrieveUserProfile());
	}

	@Test
	public void logOutClearsTheUserAndTheirGivingHistory() throws Exception {
		ChurchActivity activity = logIn("ruth@example.org", "grace123");
		GivingHistoryArea history = (GivingHistoryArea) activity.getChurch().getAreaById("giving-history");
		// Waits for the history to load, so that clearing it on logout can be observed.
		waitFor(history::isLoaded);
		activity.closeAuthenticationSheet();
		tap(findByText(cards(activity), "Log out"));

		assertFalse(hub().isLoggedIn());
		assertNull(hub().getUser());
		// The app-wide UserViewModel no longer holds the user either.
		assertNull(app().getUserViewModel().getUser().getValue());
		assertNull(history.getEntries());
		// A newly created THubUtils finds no user, so logout also cleared what a new client reads
		// when it starts.
		assertNull(new THubUtils(app()).getUser());
		// The menu offers sign-up again once the user is logged out.
		assertNotNull(findByText(cards(activity), "Sign up"));
	}
}
