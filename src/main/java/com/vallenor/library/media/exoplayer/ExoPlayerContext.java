/*
 * Builds and holds ExoPlayer's download and data-source setup for the app. The database provider,
 * download directory, cache, download manager and tracker are each created on first use and then
 * reused. getDownloadManager and getDownloadTracker both go through initDownloadManager, which
 * moves old action files into the download index before creating the manager and tracker together.
 * Playback data sources read from the shared download cache first and use the network or local
 * sources for anything not cached.
 */
package com.vallenor.library.media.exoplayer;

import android.util.Log;

import com.vallenor.library.LibApplication;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

public class ExoPlayerContext {
    private static final String TAG = ExoPlayerContext.class.getSimpleName();

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";

    /**
     * Sent as the User-Agent by every HTTP factory that buildHttpDataSourceFactory creates.
     */
    protected String userAgent;
    private File downloadDirectory;
    private Cache downloadCache;
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    private DownloadNotificationHelper downloadNotificationHelper;

    private final LibApplication mContext;

    private DatabaseProvider databaseProvider;

    public ExoPlayerContext(LibApplication context) {
        mContext = context;
        userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
    }

    /**
     * Reads through the cache, with FileDataSource reading cached spans. The null sink factory
     * leaves the cache read-only for playback. FLAG_IGNORE_CACHE_ON_ERROR makes a cache read error
     * fall back to upstream instead of failing.
     */
    protected static CacheDataSourceFactory createCacheDataSourceFactory(DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSource.Factory(), /* cacheWriteDataSinkFactory= */ null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, /* eventListener= */ null);
    }

    /**
     * Created once, so the download index and the SimpleCache share one database.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(mContext);
        }
        return databaseProvider;
    }

    /**
     * Prefers the app's external files directory. getExternalFilesDir returns null when external
     * storage is not available, so internal storage is used then. The choice is kept for later
     * calls.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = mContext.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = mContext.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Synchronized and guarded by the null check, so the manager and the tracker are built once
     * and together. The tracker always wraps the same manager that getDownloadManager returns.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            // Runs before the DownloadManager is created so that downloads recorded in the old
            // files are already in the index when the manager loads it. The two files differ only
            // in the last flag.
            upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex, false);
            upgradeActionFile(DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, true);
            // Downloaders fetch over HTTP and write into the same cache that playback reads from.
            DownloaderConstructorHelper downloaderConstructorHelper = new DownloaderConstructorHelper(getDownloadCache(), buildHttpDataSourceFactory());
            downloadManager = new DownloadManager(mContext, downloadIndex, new DefaultDownloaderFactory(downloaderConstructorHelper));
            downloadTracker = new DownloadTracker(mContext, buildDataSourceFactory(), downloadManager);
        }
    }

    private void upgradeActionFile(String fileName, DefaultDownloadIndex downloadIndex, boolean addNonTerminalToTracker) {
        try {
            // The file is deleted after upgrade, and also on failure. An IOException is only
            // logged, so setup goes on with whatever the index already holds.
            ActionFileUpgradeUtil.upgradeAndDelete(new File(getDownloadDirectory(), fileName), /* downloadIdProvider= */ null, downloadIndex, /* deleteOnFailure= */ true, addNonTerminalToTracker);
        } catch (IOException e) {
            Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
        }
    }

    /**
     * Synchronized because SimpleCache allows only one instance per folder. Content goes in a
     * "downloads" subfolder, and NoOpCacheEvictor never evicts, so downloaded media stays until
     * removed.
     */
    protected synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Returns a new factory on each call. DefaultDataSourceFactory handles local, asset and
     * content URIs itself and uses the HTTP factory for network URIs, and the whole chain is
     * wrapped so that cached data is served first.
     */
    public DataSource.Factory buildDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(mContext, buildHttpDataSourceFactory());
        return createCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // No transfer listener, default timeouts, and the final true allows redirects between http
        // and https.
        DefaultHttpDataSourceFactory dsFactory = new DefaultHttpDataSourceFactory(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        return dsFactory;
    }

    /**
     * Subclasses can override this to turn extension renderers off.
     */
    public boolean useExtensionRenderers() {
        return true;
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        // With useExtensionRenderers returning true, preferExtensionRenderer true gives PREFER and
        // false gives ON. OFF is reached only when an override returns false.
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode = useExtensionRenderers() ? (preferExtensionRenderer ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON) : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(mContext).setExtensionRendererMode(extensionRendererMode);
    }

    public DownloadManager getDownloadManager() {
        // Safe to call on every request; after the first build it only checks for null.
        initDownloadManager();
        return downloadManager;
    }

    public DownloadNotificationHelper getDownloadNotificationHelper() {
        // Created on first use with the channel ID constant.
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper = new DownloadNotificationHelper(mContext, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

}
