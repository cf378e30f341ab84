/*
 * Records whether the push token has reached the server, in a private preferences file named after
 * this class, and checks that Play Services is available. onRegisterComplete registers the token
 * with the server and then stores the flag and the token. onRegisterError clears both.
 * getRegistrationToken returns a token only while the flag is set.
 */
package com.vallenor.library.gcm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

public class GCMSession {

    private static final String TAG = GCMSession.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final String SENT_TOKEN_TO_SERVER = "GCM_"+"SENT_TOKEN_TO_SERVER";
    private static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns null when services are available, and also when the device cannot be fixed, in which
     * case the activity is finished; only a user-resolvable error shows the dialog and returns it.
     */
    public static Dialog checkPlayServices(LibAbstractActivity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                Dialog googleAPIDialog = googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST);
                googleAPIDialog.show();

                return googleAPIDialog;

            } else {
                Log.i(TAG, "This device is not supported.");
                activity.finish();
            }

            return null;
        }

        return null;
    }

    public static String getRegistrationToken(LibApplication application) {

        SharedPreferences sharedPreferences = application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean sentToken = sharedPreferences.getBoolean(SENT_TOKEN_TO_SERVER, false);
        String token = null;

        if (sentToken) {
            // The fallback argument is evaluated before the lookup, so Firebase is asked for its
            // current token whenever the flag is set, even if a stored token exists; with the flag
            // unset the result is null.
            token = sharedPreferences.getString(FIREBASE_TOKEN, FirebaseInstanceId.getInstance().getToken());
        }

        return token;
    }

    public static void onRegisterComplete(Context context, String token) {
        LibApplication application = LibApplication.getInstance();
        // The boolean from register is not read, so the flag and token are stored after it returns
        // whether or not any attempt succeeded; its retries and sleeps run on the calling thread
        // first.
        application.getGcmServerUtilities().register(token);

        SharedPreferences.Editor editor = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SENT_TOKEN_TO_SERVER, true);
        editor.putString(FIREBASE_TOKEN, token);
        // apply writes to disk in the background, so the method returns before the write is done.
        editor.apply();
    }

    public static void onRegisterError(Context context) {
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
                .putBoolean(SENT_TOKEN_TO_SERVER, false)
                .remove(FIREBASE_TOKEN).apply();
    }
}
