/*
 * Displays a web page in a WebView held in a field and placed into the layout's placeholder, so
 * the same WebView and its history can move into a new view after the old one is destroyed. The
 * URL and title come from the fragment arguments or, when there are none, from the host activity's
 * intent. The page reloads whenever the activity's church LiveData emits. Every navigation passes
 * through shouldOverrideUrlLoading, which resolves intent links, sends some links to outside apps
 * and counts quick automatic redirects so onBackPressed can step over them. Downloads are queued
 * with DownloadManager, tracked by id and opened in a viewer when the completion broadcast
 * arrives.
 */
package com.vallenor.library.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.ShareHelper;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

public class WebBrowserFragment<I extends Entry, A extends AbstractArea> extends AbstractFragment<A, LibAbstractActivity> {
    public static final String ARG_URL = "com.vallenor.library.fragment.WebBrowserFragment.ARG_URL";
    public static final String ARG_TITLE = "com.vallenor.library.fragment.WebBrowserFragment.ARG_TITLE";
    public static final String SET_PAGE_TITLE = "com.vallenor.library.fragment.WebBrowserFragment.SET_PAGE_TITLE";

    private static final String TAG = WebBrowserFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * A load asked for less than this many milliseconds after the last page start counts as an
     * automatic redirect.
     */
    private static final long AUTOMATIC_REDIRECT_THRESHOLD_MILIS = 1000;
    protected String title;
    protected WebView webView;
    /**
     * Time of the last onPageStarted, compared against the threshold in shouldOverrideUrlLoading.
     */
    private long pageLoadedTimestamp = 0;
    private FrameLayout placeHolder;
    private ProgressBar waitSpinner;
    /**
     * Number of automatic redirects counted since the last load at user pace; onBackPressed goes
     * back this many extra history entries.
     */
    private int backCount = 0;
    private DownloadManager downloadManager;
    /**
     * Opens a finished download only if this fragment queued it. The id is removed before opening,
     * so a repeated broadcast for the same id opens nothing.
     */
    private final BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long refId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (ongoingDownloads.contains(refId)) {
                    ongoingDownloads.remove(refId);
                    openDownloadedAttachment(ctxt, refId);
                }
            }
        }
    };
    /**
     * Ids returned by DownloadManager.enqueue for downloads not yet complete; cleared in
     * onDestroyView.
     */
    private Set<Long> ongoingDownloads = new HashSet<>();
    /**
     * The download runs only after the activity's storage permission check calls back, and URLs
     * that are not http or https are dropped. The page's cookies and user agent are copied onto
     * the request so servers that need the session still serve the file. The file name for both
     * the title and the Downloads destination is guessed from the URL, Content-Disposition and
     * MIME type.
     */
    private final DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, long contentLength) {
            activity.checkStoragePermission(new Runnable() {
                @Override
                public void run() {
                    if (!URLUtil.isNetworkUrl(url))
                        return;
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimeType);
                    final String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription(getString(R.string.webbrowser_downloading_file));
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                    final long downloadId = downloadManager.enqueue(request);
                    ongoingDownloads.add(downloadId);
                    Toast.makeText(activity.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * The arguments carry the URL under ARG_URL and the area id but no ARG_TITLE, so getTitleArg
     * returns null for such an instance and onResume sets no title.
     */
    public static WebBrowserFragment newInstance(String url, String areaId) {
        final WebBrowserFragment<?, ?> fragment = new WebBrowserFragment<>();
        final Bundle args = new Bundle();
        args.putString("com.vallenor.XTRA_AREA_ID", areaId);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shares the entry whose id is in the arguments. The casts expect a BlogsArea, and the share
     * item is inflated only for blog areas. The plain text is the title, a blank line and then the
     * URL; the HTML form uses two br tags in place of the blank line.
     */
    private void onSendBlogPostDetails() {
        if (area != null) {
            String id = getArguments().getString("com.vallenor.XTRA_ENTRY_ID");
            if (id != null) {
                final RecentEntry blogEntry = (BlogEntry) ((BlogsArea) area).getEntryById(id);
                if (blogEntry != null) {
                    final String subject = blogEntry.getTitle();
                    final String text = subject + "\n\n" + blogEntry.getGotoUrl();
                    final Spanned html = Utils.fromHtml(blogEntry.getTitle() + "<br/><br/>" + blogEntry.getGotoUrl());
                    final String url = blogEntry.getGotoUrl();

                    ShareHelper helper = new ShareHelper(activity, R.string.text_share_us_title, "", text, html, text, url);
                    helper.share();
                }
            }
        }
    }

    /**
     * Looks up the download by id and opens it only when its status is successful and it has a
     * local URI; the cursor is closed in both cases.
     */
    private void openDownloadedAttachment(final Context ctxt, final long refId) {

        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(refId);
        Cursor c = downloadManager.query(query);

        if (c.moveToFirst()) {

            final int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            final String downloadLocalUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            final String downloadMimeType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(ctxt, Uri.parse(downloadLocalUri), downloadMimeType);
            }
        }
        c.close();
    }

    /**
     * A file URI is turned into a content URI through the FileProvider with authority package name
     * plus .provider, because apps targeting Android 7 or later may not pass file URIs to other
     * apps. The read grant flag lets the viewer open the content URI, and when no app can view the
     * type a toast is shown instead.
     */
    private void openDownloadedAttachment(final Context ctxt, Uri attachmentUri, final String attachmentMimeType) {
        if (attachmentUri != null) {
            // Get Content Uri.
            if (ContentResolver.SCHEME_FILE.equals(attachmentUri.getScheme())) {
                // FileUri - Convert it to contentUri.
                final File file = new File(attachmentUri.getPath());
                attachmentUri = FileProvider.getUriForFile(getContext(), ctxt.getPackageName() + ".provider", file);
            }

            Intent openAttachmentIntent = new Intent(Intent.ACTION_VIEW);
            openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
            openAttachmentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                ctxt.startActivity(openAttachmentIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ctxt, ctxt.getString(R.string.webbrowser_unable_to_open_file), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hook for subclasses to register JavaScript interfaces; it runs once, when a new WebView is
     * configured, after JavaScript is enabled.
     */
    public void addJavaScriptInterfaces() {
    }

    /**
     * Arguments take precedence. The activity's intent extra is used only when the fragment has no
     * arguments at all, so an argument bundle without ARG_TITLE yields null.
     */
    public String getTitleArg() {
        final Bundle args = getArguments();
        final String title = args != null ? args.getString(ARG_TITLE) : getActivity().getIntent().getStringExtra("com.vallenor.library.WebBrowserActivity.XTRA_TITLE");
        return title;
    }

    protected int getLayoutId() {
        return R.layout.fragment_webbrowser;
    }

    /**
     * Same lookup order as getTitleArg, applied to the URL.
     */
    protected String getUrlArg() {
        final Bundle args = getArguments();
        return args != null ? args.getString(ARG_URL) : getActivity().getIntent().getStringExtra("com.vallenor.library.WebBrowserActivity.XTRA_URL");
    }

    /**
     * Runs for each church the activity's LiveData emits: it stores the church and reloads the URL
     * with the spinner shown. Before the WebView exists, only the church is stored.
     */
    void onChurchUpdated(Church church) {
        this.church = church;

        if (webView != null) {
            final String url = getUrlArg();
            if (StringUtils.isNotBlank(url)) {
                waitSpinner.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);

        // Blog areas get the share menu; setArguments covers an area loaded after attach.
        if (area instanceof BlogsArea)
            setHasOptionsMenu(true);
    }

    @Override
    public boolean onBackPressed() {
        // With no counted redirects this is an ordinary one-step back. After redirects it skips
        // them: if B redirected to C within the threshold, backCount is 1 and the WebView moves
        // back two entries, from C to the page before B. If the WebView cannot go back that far,
        // the default handling runs.
        if (webView != null && webView.canGoBack()) {
            if (backCount == 0) {
                if (webView.canGoBackOrForward(-1)) {
                    webView.goBack();
                    return true;
                } else
                    return false;
            } else {
                if (webView.canGoBackOrForward(-backCount - 1)) {
                    webView.goBackOrForward(-backCount - 1);
                    return true;
                }
            }
        }

        return super.onBackPressed();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (area instanceof BlogsArea)
            inflater.inflate(R.menu.menu_blog_detail, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The completion receiver is registered with each new view and unregistered in
        // onDestroyView, so the two calls must stay paired.
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        final View view = inflater.inflate(getLayoutId(), parent, false);

        title = getTitleArg();
        waitSpinner = (ProgressBar) view.findViewById(R.id.waitSpinnerProgressBar);

        if (church != null)
            getThemeHelper().setProgressBarTheme(waitSpinner);

        final String url = getUrlArg();

        placeHolder = (FrameLayout) view.findViewById(R.id.webViewPlaceholder);

        // A WebView kept from an earlier view keeps its page and settings, so only the spinner is
        // hidden. Configuration and the church observer are set up only for a new WebView.
        if (webView == null) {
            webView = new WebView(activity);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.requestFocusFromTouch();
            webView.requestFocus(View.FOCUS_DOWN);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            final WebSettings settings = webView.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);

            // Whether the desktop user agent is used is decided by LinkArea, once, for the URL at
            // creation time.
            if (LinkArea.useFakeDesktopUserAgent(url))
                settings.setUserAgentString(IOUtils.FAKE_DESKTOP_USER_AGENT);

            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);

            // Location access is switched on here, but every origin still goes through the prompt
            // in onGeolocationPermissionsShowPrompt.
            settings.setGeolocationEnabled(true);
            settings.setGeolocationDatabasePath(application.getFilesDir().getPath() + "databases/");

            settings.setDomStorageEnabled(true);
            settings.setSaveFormData(true);
            // With multiple windows supported, links that ask for a new window reach
            // onCreateWindow below instead of loading in place.
            settings.setSupportMultipleWindows(true);

            addJavaScriptInterfaces();

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    waitSpinner.setVisibility(View.GONE);
                    WebBrowserFragment.this.onPageFinished(view, url);

                    // Begin assuring the webview responds to on-screen keyboard events.
                    view.clearFocus();
                    view.requestFocus();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // The page start time feeds the redirect check in shouldOverrideUrlLoading.
                    pageLoadedTimestamp = System.currentTimeMillis();
                    waitSpinner.setVisibility(View.VISIBLE);
                    WebBrowserFragment.this.onPageStarted(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    waitSpinner.setVisibility(View.GONE);
                    // Errors reported as ERROR_UNKNOWN hide the spinner without a toast.
                    if (errorCode != ERROR_UNKNOWN)
                        activity.errorToast(getString(R.string.webbrowser_undetermined_error, description));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return WebBrowserFragment.this.shouldOverrideUrlLoading(view, url);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
                    final String url = view.getHitTestResult().getExtra();
                    if (url == null)
                        return false;
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                    return true;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    if (activity == null) {
                        callback.invoke(origin, false, false);
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setMessage(origin + " wants to use your device location.")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                            .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                            .show();
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (activity == null)
                        return;
                    // Only a complete load clears the toolbar's progress indicator.
                    if (newProgress == 100)
                        activity.setToolbarProgressBarIndeterminateVisibility(false);
                }
            });

            webView.setDownloadListener(mDownloadListener);

            // Each church emission reloads the page through onChurchUpdated; the observer ends
            // with this view's lifecycle.
            activity.getChurchLiveData().observe(getViewLifecycleOwner(), church -> onChurchUpdated((Church) church));
        } else {
            waitSpinner.setVisibility(View.GONE);
        }

        // A View can have only one parent, which is why onDestroyView removes the WebView from the
        // old placeholder before it is added to this one.
        placeHolder.addView(webView);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            try {
                placeHolder.removeAllViews();
                // Failures while detaching and stopping are only logged, so teardown carries on to
                // the unregister below.
                webView.stopLoading();
                if (activity != null)
                    activity.setToolbarProgressBarIndeterminateVisibility(false);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }

        // Downloads still pending lose their tracking, so their completion opens nothing.
        activity.unregisterReceiver(onComplete);
        ongoingDownloads.clear();

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share_blog) {
            onSendBlogPostDetails();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url) {
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called by reflection; any failure, including a null webView, is
            // ignored.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is reapplied on each resume, so the activity shows it whenever this fragment
        // returns to the foreground.
        if (StringUtils.isNotBlank(title))
            activity.setTitle(title);

        try {
            // Same reflective call for WebView.onResume, with failures ignored in the same way.
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the WebView's back and forward list into the fragment state; onViewStateRestored
        // puts it back.
        webView.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // WebView.restoreState takes no null Bundle: a new fragment has no state to restore.
        if (savedInstanceState != null)
            webView.restoreState(savedInstanceState);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        // New arguments take effect at once only while attached: the area is reloaded from them,
        // and a blog area turns on the share menu and has the menu rebuilt.
        if (activity != null) {
            loadAreaFromArguments();

            if (area instanceof BlogsArea) {
                setHasOptionsMenu(true);
                activity.supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * Always returns true, so the WebView never navigates by itself. Every URL is dropped, handed
     * to another app or loaded here with loadUrl. A blank URL or a detached fragment stops the
     * navigation.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity == null || StringUtils.isBlank(url))
            return true;

        if (url.startsWith("intent://")) {
            try {
                Context context = view.getContext();
                // An intent URL that an installed activity can take is launched and the page stops
                // loading. Otherwise its browser_fallback_url extra replaces the URL, and a
                // missing extra leaves it null, which the blank check below stops.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // only let web pages reach activities that accept browsable intents
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With component and selector cleared, only the action, data and categories
                    // pick the target activity.
                    intent.setComponent(null);
                    intent.setSelector(null);

                    view.stopLoading();

                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                        return true;
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        url = fallbackUrl;
                    }
                }
            } catch (URISyntaxException e) {
                //not an intent uri
            }
        }


        if (StringUtils.isBlank(url))
            return true;

        // LinkArea decides from the URL, the area and the church whether the link leaves the app;
        // when no app can view it, nothing is opened.
        if (LinkArea.checkUseExternalBrowser(url, area, church)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                startActivity(intent);
            else {
                final String message = "No Intent available to handle action " + url;
            }
        } else {
            // loads that follow a page start quickly are treated as automatic redirects, which back navigation skips
            if (System.currentTimeMillis() - pageLoadedTimestamp < AUTOMATIC_REDIRECT_THRESHOLD_MILIS)
                backCount++;
            else
                backCount = 0;

            // For the count above: a load asked for 300 ms after a page start raises backCount,
            // and one asked for 1500 ms after resets it to 0. In both cases the spinner shows
            // until onPageFinished.
            waitSpinner.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }

        return true;
    }
}
