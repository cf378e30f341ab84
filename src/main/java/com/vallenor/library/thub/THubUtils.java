/*
 * Signs a user in to the hub service, keeps the signed-in user's identity, and fetches giving
 * data. A password or Facebook login stores a session token in the app settings.
 * getValidAccessToken trades that token for a short-lived access token, kept in memory with an
 * expiry, and getBearerHeaders sends it on authorised calls such as the profile and giving-history
 * requests. retrieveUserProfile fills the User, saves its fields and publishes it to the user view
 * model; the constructor reads them back on the next start, and logout clears them.
 * AbstractLoginUserAsyncTask chains password login, profile fetch and app-data restore off the
 * main thread.
 */
package com.vallenor.library.thub;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.area.GivingHistoryArea;
import com.vallenor.library.area.UserProfileArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.User;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.StringUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class THubUtils {

    private static final String TAG = THubUtils.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * doInBackground returns NOT_LOGGED_IN when no session token was obtained, LOGGED_IN once the
     * token is stored, and LOGGED_IN_AND_DATA_RESTORED only when app data was also restored.
     */
    public enum LOGIN_RESULT {NOT_LOGGED_IN, LOGGED_IN, LOGGED_IN_AND_DATA_RESTORED}
    public enum AUTH_TYPE {USER_PASSWORD, FACEBOOK, APPLE, GOOGLE}

    private static final String GIVING_BASE_URL = "https://giving.example";

    private static final String THUB_BASE_URL = "https://hub.example";
    private static final String THUB_TOKEN_HEADER = "Authorization";
    private static final String THUB_TOKEN_ENDPOINT = THUB_BASE_URL + "/auth/access_token";
    private static final String THUB_PASSWORD_ENDPOINT = THUB_BASE_URL + "/auth/token/giving-password";
    private static final String THUB_FACEBOOK_ENDPOINT = THUB_BASE_URL + "/auth/token/facebook";
    /**
     * This and the THUB_USER_ID, name and email constants below are settings keys, not URLs:
     * storeSessionToken and retrieveUserProfile write under them, the constructor reads them, and
     * the clear methods remove them.
     */
    private static final String THUB_SESSION_TOKEN = "com.vallenor.library.thub.THubUtils.THUB_SESSION_TOKEN";
    private static final String THUB_PROFILE_URL = THUB_BASE_URL + "/v1/users/me";
    private static final String THUB_USER_ID = "com.vallenor.library.thub.THubUtils.THUB_USER_ID";
    private static final String THUB_FIRST_NAME = "com.vallenor.library.thub.THubUtils.THUB_FIRST_NAME";
    private static final String THUB_LAST_NAME = "com.vallenor.library.thub.THubUtils.THUB_LAST_NAME";
    private static final String THUB_EMAIL = "com.vallenor.library.thub.THubUtils.THUB_EMAIL";

    /**
     * %1$s takes the Facebook access token; the requested fields are the ones
     * retrieveFacebookUsername reads.
     */
    public static final String FACEBOOK_USER_DATA_ENDPOINT_TEMPLATE ="https://graph.facebook.com/me?fields=id,first_name,middle_name,last_name,email&access_token=%1$s";
    public static final String THUB_GIVE_ONE_TIME_ENDPOINT_TEMPLATE = GIVING_BASE_URL + "/give_new/www/#/org/give-one-time/%s";
    public static final String GIVE_FUND_PARAM = "giving_to";
    public static final String GIVE_AMOUNT_PARAM = "amount";

    private static final String THUB_GIVING_FUNDS_ENDPOINT_TEMPLATE = GIVING_BASE_URL + "/api/church-by-id?id=%s";

    private final LibApplication app;
    private final IOUtils io;
    /**
     * The session token is the only credential kept in the settings, and a null value means logged
     * out (see isLoggedIn).
     */
    private String sessionToken;
    /**
     * The access token and expirationTime live only in memory and are always cleared or set
     * together, so each app start fetches a fresh access token.
     */
    private String accessToken;
    /**
     * Null until a profile is restored or fetched; the getters below return null in that case.
     */
    private User user;
    private Date expirationTime;


    /**
     * Restores state from earlier runs. The session token is read back directly. A User is rebuilt
     * and pushed to the view model only when a user id was saved; the other fields may each be
     * null. The phone and image keys are the same ones that restoreUserPhoneNumber and
     * restoreUserProfileImageUrl write.
     */
    public THubUtils(LibApplication app) {
        this.app = app;
        io = app.getLoader();

        // 1. Check the account status
        SharedPreferences settings = app.getSettings();
        sessionToken = settings.getString(THUB_SESSION_TOKEN, null);

        // Retrieve the last user info
        String userId = settings.getString(THUB_USER_ID, null);
        if (userId != null) {
            String firstName = settings.getString(THUB_FIRST_NAME, null);
            String lastName = settings.getString(THUB_LAST_NAME, null);
            String email = settings.getString(THUB_EMAIL, null);
            String profileImageUrl = app.getSettings().getString("PREFS_USER_PROFILE_IMAGE_URL", null);
            String phoneNumber = app.getSettings().getString("PREFS_USER_PHONE_NUMER", null);
            User user = new User();
            user.setUserId(userId);
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setEmail(email);
            user.setProfileImageUrl(profileImageUrl);
            user.setPhoneNumber(phoneNumber);
            this.user = user;
            app.getUserViewModel().setUser(user);
        }
    }

    // Escapes a value so it can be placed inside a JSON string literal
    private static String escapeJson(String value) {
        if (value == null) return null;
        final String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Clears the token in memory and in the settings together, so a restart does not bring the
     * login back.
     */
    private void clearSessionToken() {
        sessionToken = null;
        app.getSettings().edit().remove(THUB_SESSION_TOKEN).apply();
    }

    /**
     * Removes all six stored user keys, including phone number and image URL, and clears the view
     * model, so isIdentified turns false.
     */
    private void clearUserProfile() {
        this.user = null;
        app.getSettings().edit().remove(THUB_USER_ID)
                .remove(THUB_FIRST_NAME)
                .remove(THUB_LAST_NAME)
                .remove(THUB_EMAIL)
                .remove("PREFS_USER_PROFILE_IMAGE_URL")
                .remove("PREFS_USER_PHONE_NUMER").apply();
        app.getUserViewModel().clearUser();
    }

    /**
     * Exchanges the stored session token for an access token and sets accessToken and
     * expirationTime from the reply. Returns null without a session token or on any failure, such
     * as a network error or a missing field. Callers go through getValidAccessToken, which clears
     * the old token first.
     */
    private String retrieveAccessToken() {
        if (sessionToken == null) {
            Log.w(TAG, "No session token! The user should have loged in before!");
            return null;
        } else {
            try {
                final String jsonBody = String.format("{" +
                               "\"grant_type\": \"session_token\"," +
                                    "\"client_id\": \"app\"," +
                                    "\"session_token\": \"%1s\"," +
                                    "\"scope\": [\"all\"]" +
                                "}", sessionToken);
                final String ans = app.getLoader().postJSON(THUB_TOKEN_ENDPOINT, jsonBody);
                final JSONObject answerObj = new JSONObject(ans);
                accessToken = answerObj.getString("access_token");
                // The expiry is shortened by 2000 ms. For example, expires_in 3600 gives now +
                // 3,600,000 − 2000 = now + 3,598,000 ms, so the token is replaced shortly before
                // the server rejects it.
                expirationTime = new Date(System.currentTimeMillis() + (answerObj.getInt("expires_in") * 1000) - 2000); // Adding a small buffer time
                return accessToken;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private void storeSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        app.getSettings().edit().putString(THUB_SESSION_TOKEN, sessionToken).apply();
    }


    /**
     * Registers a donor account and returns null on success. Otherwise it returns the server's
     * message, which may be empty when the server gives none. It returns "Unknown error" when
     * success is false, and also on any exception, because err keeps its starting value.
     */
    public String createUserAccount(String userEmail, String userPassword, String userFirstName, String userLastName, String pin) {
        String err = "Unknown error";
        try {

            final String jsonBody = String.format("{" +
                    "    \"first_name\": \"%1s\"," +
                    "    \"last_name\": \"%2s\"," +
                    "    \"email\": \"%3s\"," +
                    "    \"password\": \"%4s\"," +
                    "    \"pin\": \"%5s\"" +
                    "}", escapeJson(userFirstName), escapeJson(userLastName), escapeJson(userEmail), escapeJson(userPassword), escapeJson(pin));
            final String ans = app.getLoader().postJSON("https://resources.example/api/v1/giving/donor-account", jsonBody);

            final JSONObject answerObj = new JSONObject(ans);

            Log.d(TAG, "createUserAccount() answerObj: " + answerObj);

            final boolean success = answerObj.optBoolean("success");
            if(success) {
                // The data field holds JSON encoded as a string, so it is parsed a second time.
                final JSONObject data = new JSONObject(answerObj.getString("data"));
                final String status = data.optString("status");
                if ("success".equals(status)) {
                    err = null;
                } else {
                    err = data.optString("message", "");
                }
            } else {
                err = "Unknown error";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return err;
    }

    /**
     * Builds a new map on each call, so callers may add headers to it, as retrieveUserProfile
     * does. The call may do a blocking token request.
     */
    public Map<String, String> getBearerHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put(THUB_TOKEN_HEADER, "Bearer " + getValidAccessToken());
        return headers;
    }

    public String getEmail() {
        return user != null ? user.getEmail() : null;
    }

    public String getFirstName() {
        return user != null ? user.getFirstName() : null;
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return user != null ? user.getUserId() : null;
    }

    /**
     * Drops the cached token when it is missing, expired, or has no session behind it, then
     * fetches a new one only if a session token exists. The result is null when logged out or when
     * the fetch fails.
     */
    public String getValidAccessToken() {
        if (sessionToken == null || accessToken == null || expirationTime == null || expirationTime.getTime() < System.currentTimeMillis()) {
            accessToken = null;
            expirationTime = null;
        }
        if (accessToken == null && sessionToken != null) {
            retrieveAccessToken();
        }
        return accessToken;
    }

    /**
     * Logged in means a session token exists; identified also needs the profile, which can be
     * missing after a failed retrieveUserProfile.
     */
    public boolean isIdentified() {
        return isLoggedIn() && user != null;
    }

    public boolean isLoggedIn() {
        return sessionToken != null;
    }

    /**
     * Clears the session and access tokens, then the user profile. After that it empties the
     * church's "giving-history" area when that area exists, so the next user does not see old
     * entries. The church must not be null.
     */
    public void logout(Church church) {
        clearSessionToken();

        this.accessToken = null;
        this.expirationTime = null;

        clearUserProfile();

        // Clear the giving history if present
        GivingHistoryArea givingHistory = (GivingHistoryArea) church.getAreaById("giving-history");
        if (givingHistory != null) givingHistory.clearEntries();
    }

    /**
     * Applies the change to a clone, so any User already handed out stays unchanged. It saves the
     * number, or removes the key when the number is null, and publishes the clone. Returns the
     * updated user, or null with no change when nobody is identified.
     */
    public User restoreUserPhoneNumber(String phoneNumber) {
        if (user != null) {
            User user = this.user.clone();
            user.setPhoneNumber(phoneNumber);
            this.user = user;
            app.getUserViewModel().setUser(user);
            SharedPreferences.Editor editor = phoneNumber == null
                    ? app.getSettings().edit().remove("PREFS_USER_PHONE_NUMER")
                    : app.getSettings().edit().putString("PREFS_USER_PHONE_NUMER", phoneNumber);
            editor.apply();
            this.user = user;
        }
        return user;
    }

    /**
     * Works like restoreUserPhoneNumber but does not publish to the view model;
     * setUserProfileImageUrl adds that step.
     */
    public User restoreUserProfileImageUrl(String profileImageUrl) {
        if (user != null) {
            User user = this.user.clone();
            user.setProfileImageUrl(profileImageUrl);
            SharedPreferences.Editor editor = profileImageUrl == null
                    ? app.getSettings().edit().remove("PREFS_USER_PROFILE_IMAGE_URL")
                    : app.getSettings().edit().putString("PREFS_USER_PROFILE_IMAGE_URL", profileImageUrl);
            editor.apply();
            this.user = user;
        }
        return user;
    }

    /**
     * Reads the Facebook profile for the token. Returns {email, first and middle name joined by a
     * space, last name}, or null when the reply is blank or cannot be parsed. optString turns
     * missing fields into empty strings.
     */
    public String[] retrieveFacebookUsername(String facebookToken) {
        try {
            final String fbResult = app.getLoader().getCachedString(String.format(FACEBOOK_USER_DATA_ENDPOINT_TEMPLATE, facebookToken), true);
            if(StringUtils.isNotBlank(fbResult)) {
                final JSONObject fbResultObj = new JSONObject(fbResult);
                final String fbEmail = fbResultObj.optString("email");
                // The result is email, first plus middle name, and last name.
                final String fbFirstName = fbResultObj.optString("first_name");
                final String fbFirstMiddle = fbResultObj.optString("middle_name");
                final String fbLastName = fbResultObj.optString("last_name");
                return new String[]{fbEmail, StringUtils.join(" ", fbFirstName, fbFirstMiddle), fbLastName};
            } else {
                return null;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a map from each key under payment_category.giving_type_list to its string value. The
     * map is empty when either object is absent or any step throws; entries read before a failure
     * are kept.
     */
    public Map<String, String> retrieveGivingFunds(String orgId) {
        // Retrieve the giving funds from the THub

        final Map<String, String> map = new HashMap<>();

        try {

            final String givingUrl = String.format(THUB_GIVING_FUNDS_ENDPOINT_TEMPLATE, orgId);
            final String churchInfoJsonStr = io.getCachedString(givingUrl, null, false);

            final JSONObject churchInfoJson = new JSONObject(churchInfoJsonStr);

            // Retrieve the giving features here:
            final JSONObject paymentCategoryJson = churchInfoJson.optJSONObject("payment_category");
            if (paymentCategoryJson != null) {
                final JSONObject givingFeatures = paymentCategoryJson.optJSONObject("giving_type_list");
                if (givingFeatures != null) {
                    for (Iterator<String> it = givingFeatures.keys(); it.hasNext(); ) {
                        final String key = it.next();
                        final String value = givingFeatures.getString(key);
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Sends the bearer headers and returns the parsed data object only when the reply has success
     * true; in every other case it returns null.
     */
    public JSONObject retrieveGivingHistoryJSON() {
        try {
            final String respStr = io.getCachedString("https://resources.example/api/v1/giving/history", getBearerHeaders(), true);
            if (respStr != null) {
                final JSONObject respObj = new JSONObject(respStr);
                final boolean success = respObj.optBoolean("success");
                if(success) {
                    final JSONObject historyObj = new JSONObject(respObj.getString("data"));
                    return historyObj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exchanges a Facebook token for a hub session token and stores it. Returns the token, or null
     * on any failure, including a reply without "token", and then nothing is stored.
     */
    public String retrieveTHubWithFacebookAccessToken(String facebookToken) {
        String sessionToken;
        try {
            final String body = String.format("{\"token\": \"%1s\"}", facebookToken);
            final String ans = app.getLoader().postJSON(THUB_FACEBOOK_ENDPOINT, body);
            final JSONObject answerObj = new JSONObject(ans);
            sessionToken = answerObj.getString("token");
            storeSessionToken(sessionToken);
        } catch (Exception e) {
            e.printStackTrace();
            sessionToken = null;
        }
        return sessionToken;
    }

    /**
     * Returns null after storing a non-blank session token, or otherwise the server's message. A
     * reply with neither token nor message makes getString throw, which gives "Unknown error".
     */
    public String retrieveUserPasswordSessionToken(String username, String password) {
        String err;
        try {
            final String body = String.format("{" +
                    "    \"email\": \"%1s\"," +
                    "    \"password\": \"%2s\"" +
                    "}", escapeJson(username), escapeJson(password));
            final String ans = app.getLoader().postJSON(THUB_PASSWORD_ENDPOINT, body);
            final JSONObject answerObj = new JSONObject(ans);
            String sessionToken = answerObj.optString("token");
            if (StringUtils.isNotBlank(sessionToken)) {
                storeSessionToken(sessionToken);
                err = null;
            } else {
                err = answerObj.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            err = "Unknown error";
        }
        return err;
    }

    /**
     * Marks the user logged in, then clears the old profile first. That way a failed fetch leaves
     * no stale user and returns null without logging. On success it saves id, names and email, but
     * not phone or image, which clearUserProfile has removed.
     */
    public User retrieveUserProfile() {
        User ret;
        UserProfileArea.markUserLoggedIn();
        clearUserProfile();
        try {
            final Map<String, String> headers = getBearerHeaders();
            // getBearerHeaders returned a fresh map, so adding the accept header here touches no
            // shared state.
            headers.put("accept", IOUtils.MEDIA_TYPE_JSON.toString());
            final String profileStr = io.getCachedString(THUB_PROFILE_URL, headers, true);
            final JSONObject answerObj = new JSONObject(profileStr);
            final JSONObject dataObj = answerObj.getJSONObject("data");
            final String userId = dataObj.getString("id");
            final String firstName = dataObj.getString("first_name");
            final String lastName = dataObj.getString("last_name");
            final String email = dataObj.getString("email");

            User user = new User();
            user.setUserId(userId);
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setEmail(email);

            this.user = user;
            app.getUserViewModel().setUser(user);

            // Store this info
            app.getSettings().edit()
                    .putString(THUB_USER_ID, userId)
                    .putString(THUB_FIRST_NAME, firstName)
                    .putString(THUB_LAST_NAME, lastName)
                    .putString(THUB_EMAIL, email).apply();
            ret = user;
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Same as restoreUserPhoneNumber, plus one more publish of the result to the view model when a
     * user exists.
     */
    public User setUserPhoneNumber(String phoneNumber) {
        final User user = restoreUserPhoneNumber(phoneNumber);
        if (user != null) {
            app.getUserViewModel().setUser(user);
        }
        return user;
    }

    /**
     * Same as restoreUserProfileImageUrl, plus publishing the updated user to the view model,
     * which the restore method skips.
     */
    public User setUserProfileImageUrl(String profileImageUrl) {
        final User user = restoreUserProfileImageUrl(profileImageUrl);
        if (user != null) {
            app.getUserViewModel().setUser(user);
        }
        return user;
    }

    /**
     * Activity and fragment are held weakly so a pending login does not keep a closed screen
     * alive. errorMessage is written in the background and read by subclasses in onPostExecute.
     */
    public static class AbstractLoginUserAsyncTask<F extends Fragment> extends AsyncTask<String, Void, LOGIN_RESULT> {

        protected final WeakReference<ChurchActivity> activityRef;
        protected final WeakReference<F> fragmentRef;
        protected final THubUtils tHubUtils;
        protected String errorMessage;
        public AbstractLoginUserAsyncTask(ChurchActivity activity, F fragment, THubUtils tHubUtils) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(fragment);
            this.tHubUtils = tHubUtils;
        }

        @Override
        protected LOGIN_RESULT doInBackground(String... params) {
            try {
                //1. Extract the session token
                errorMessage = tHubUtils.retrieveUserPasswordSessionToken(params[0], params[1]);
                if (errorMessage == null) {
                    //2. Now ask for the user data
                    if (tHubUtils.retrieveUserProfile() != null) {
                        // App data is restored only after a profile was fetched; a null answer, a
                        // failed restore or a JSONException falls through to LOGGED_IN.
                        UserProfileUtil userProfileUtil = new UserProfileUtil(LibApplication.getInstance());
                        try {
                            JSONObject answerObj = userProfileUtil.retrieveAppDataFromServer();
                            if (answerObj != null && userProfileUtil.restoreUserData(activityRef.get(), answerObj)) {
                                return LOGIN_RESULT.LOGGED_IN_AND_DATA_RESTORED;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached whenever the session token was stored, even if the profile fetch or
                    // data restore failed.
                    return LOGIN_RESULT.LOGGED_IN;
                }
            } catch (Exception e) {
                Log.w(TAG, "Error in requesting user token", e);
            }
            return LOGIN_RESULT.NOT_LOGGED_IN;
        }
    }
}
