/*
 * Hosts the Facebook OAuth login page in a WebView and pulls the access token out of the redirect
 * to the login-success URL. getInstance clears cookies and stores the auth type and the sign-up
 * flag as arguments. onCreateView loads the OAuth URL with JavaScript and multi-window support,
 * and UriWebViewClient inspects each navigation. A matched token goes to facebookResult, which
 * runs FacebookLoginTask, and that task calls back into openCreateAccountFromFacebook when a new
 * account is needed. Pages that open a window get a second WebView stacked in mContainer, and back
 * handling closes that popup before it steps back through history or finishes the activity.
 */
package com.vallenor.library.thub;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.util.StringUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("Convert2Lambda")
public class OAuthWebFragment extends AbstractFragment<AbstractArea, ChurchActivity> {
    private static final String TAG = OAuthWebFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    private FrameLayout mContainer;
    private WebView mWebview;
    private View waitSpinner;

    /**
     * Popup view created in onCreateWindow; it is non-null only while a popup is shown, and
     * onBackPressed uses that to decide which view to act on.
     */
    private WebView mWebviewPop;
    /**
     * Set in onCreateView from the arguments; when true, a failed THub login goes directly to
     * account creation instead of the error dialog.
     */
    boolean forSignUp;

    /**
     * Captures the value after access_token= up to the next & or ;. For a redirect ending in
     * #access_token=abc&expires_in=60, group 1 is abc.
     */
    private static final String ACCESS_TOKEN_REGEXP = "access_token=([^&;]*)";
    private static final String RETURN_URL = "https://www.facebook.com/connect/login_success.html";
    /**
     * response_type=token asks for the implicit OAuth flow, so the token comes back in the
     * redirect URL that the pattern above reads; the redirect URI is encoded so it stays a single
     * query value.
     */
    private static final String FACEBOOK_OAUTH_URL = "https://www.facebook.com/v8.0/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID" +
            "&redirect_uri=" + Uri.encode(RETURN_URL) + "&response_type=token&scope=email";

    private static final Pattern ACCESS_TOKEN_PATTERN = Pattern.compile(ACCESS_TOKEN_REGEXP, 0);

    /**
     * Removes all WebView cookies so an earlier Facebook session is not picked up again; API 22
     * and later use the CookieManager calls directly, and older versions go through
     * CookieSyncManager.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Lets the page open a second window: the new WebView is handed back through the
     * WebViewTransport in resultMsg, and sendToTarget completes the request; returning true tells
     * WebView that a window was created.
     */
    class UriChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {

            mWebviewPop = new WebView(getActivity().getApplicationContext());
            mWebviewPop.setVerticalScrollBarEnabled(false);
            mWebviewPop.setHorizontalScrollBarEnabled(false);
            mWebviewPop.setWebViewClient(new UriWebViewClient());

            WebSettings settings = mWebviewPop.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            mWebviewPop.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The popup uses the same global cookie store, with third-party cookies allowed just
            // as for the main view.
            CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mWebviewPop, true);

            mContainer.addView(mWebviewPop);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebviewPop);
            resultMsg.sendToTarget();

            // The main view is hidden rather than removed, so onBackPressed can show it again when
            // the popup closes.
            mWebview.setVisibility(View.GONE);

            return true;
        }

        @Override
        public void onCloseWindow(WebView view) {
        }

    }

    private class UriWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            waitSpinner.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        /**
         * Returning true for the return URL stops the WebView from loading it, and the spinner
         * stays up while the token is processed. Mobile Facebook hosts return false so they load
         * inside the WebView, and any other URL gets the default behaviour.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String host = Uri.parse(url).getHost();
            if (url.startsWith(RETURN_URL)) {
                waitSpinner.setVisibility(View.VISIBLE);
                Matcher m = ACCESS_TOKEN_PATTERN.matcher(url);
                try {
                    Bundle args = getArguments();
                    // The service type is stored as an enum ordinal, and only FACEBOOK is acted
                    // on; if no token is found in the URL, nothing else happens.
                    THubUtils.AUTH_TYPE thubAuthType = THubUtils.AUTH_TYPE.values()[args.getInt(ARGS_SERVICE_TYPE)];

                    if (m.find()) {
                        String accessToken = m.group(1);
                        switch (thubAuthType) {
                            case FACEBOOK:
                                facebookResult(accessToken);
                                break;
                        }
                    }
                } catch (Exception ex){
                    // Failures such as missing arguments are only logged, and the return URL is
                    // still treated as handled.
                    ex.printStackTrace();
                }

                return true;
            } else if ("m.facebook.com".equals(host)) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Prefixed with the class's canonical name so the key cannot clash with other argument keys.
     */
    private static final String ARGS_SERVICE_TYPE = OAuthWebFragment.class.getCanonicalName() + ".ARGS_SERVICE_TYPE";

    public static final String ARGS_SIGN_UP = "ARGS_SIGN_UP";

    public static OAuthWebFragment getInstance() {
        return getInstance(false);
    }

    public static OAuthWebFragment getInstance(boolean forSignUp) {
        // Cookies are cleared when the fragment is created, before any WebView loads, so each new
        // instance starts a fresh Facebook login.
        clearCookies(LibApplication.getInstance());

        OAuthWebFragment fragment = new OAuthWebFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_SERVICE_TYPE, THubUtils.AUTH_TYPE.FACEBOOK.ordinal());
        args.putBoolean(ARGS_SIGN_UP, forSignUp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the Facebook user's details off the main thread, then opens account creation
     * prefilled with them. If the answer is not exactly three non-blank strings, an error dialog
     * is shown instead, and dismissing it closes the authentication sheet.
     */
    public void openCreateAccountFromFacebook(String accessToken) {
        new AsyncTask<Void, Void, String[]>(){

            @Override
            protected String[] doInBackground(Void... params) {
                return application.getTHubUtils().retrieveFacebookUsername(accessToken);
            }

            @Override
            protected void onPostExecute(String[] reqInfo) {
                // Skips all UI work if the activity went away while the request ran.
                if (isLiveActivity(activity)) {
                    if (reqInfo != null && reqInfo.length == 3 && StringUtils.isNotBlank(reqInfo[0]) && StringUtils.isNotBlank(reqInfo[1]) && StringUtils.isNotBlank(reqInfo[2])) {
                        // retrieveFacebookUsername answers {email, first name, last name}.
                        String firstname = reqInfo[1];
                        String lastname = reqInfo[2];
                        String email = reqInfo[0];
                        ((ChurchActivity)activity).openCreateAccount(firstname, lastname, email);
                    } else {
                        new MaterialAlertDialogBuilder(activity)
                                .setTitle(R.string.activity_thub_oauth_authenticating_userdata_error_dialog_title)
                                .setMessage(R.string.activity_thub_oauth_authenticating_userdata_error_dialog_message)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ((ChurchActivity)activity).closeAuthenticationSheet();
                                    }
                                })
                                .show();
                    }
                }
            }
        }.execute();
    }

    /**
     * Called from UriWebViewClient once a token is extracted; FacebookLoginTask does both the THub
     * exchange and the failure UI.
     */
    public void facebookResult(String accessToken) {
        new FacebookLoginTask(this, accessToken).execute();
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public boolean onBackPressed() {
        if (mWebviewPop != null) {
            if (mWebviewPop.isFocused() && mWebviewPop.canGoBack()) {
                mWebviewPop.goBack();
            } else {
                mWebviewPop.setVisibility(View.GONE);
                mContainer.removeView(mWebviewPop);
                mWebviewPop = null;
                mWebview.setVisibility(View.VISIBLE);
            }
        } else {
            if (mWebview.isFocused() && mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                getActivity().finish();
            }
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only called while this fragment is at least started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true){

            @Override
            public void handleOnBackPressed() {
                onBackPressed();
            }
        };
        // This fragment is the lifecycle owner, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thub_facebook, container, false);

        Bundle extras = getArguments();
        forSignUp = extras.getBoolean(ARGS_SIGN_UP, false);

        // Remote debugging of WebView content is switched on only for debuggable builds on API 19
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mContainer = view.findViewById(R.id.webview_frame);
        mWebview = mContainer.findViewById(R.id.webview);
        waitSpinner = mContainer.findViewById(R.id.waitSpinner);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        }

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDisplayZoomControls(true);

        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebview.requestFocus(View.FOCUS_DOWN);
        // A tap requests focus so that the isFocused checks in onBackPressed see the view as
        // focused; returning false lets the WebView still handle the touch itself.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // The spinner stays visible until onPageFinished hides it.
        waitSpinner.setVisibility(View.VISIBLE);
        mWebview.setWebViewClient(new UriWebViewClient());
        mWebview.setWebChromeClient(new UriChromeClient());
        mWebview.loadUrl(FACEBOOK_OAUTH_URL);
        mWebview.requestFocus(View.FOCUS_DOWN);

        return view;
    }
}
