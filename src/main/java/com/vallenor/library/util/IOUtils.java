package com.vallenor.library.util;

import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import com.vallenor.library.Config;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.decoder.ChurchDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class IOUtils {
    /**
     * Used as the termination wait in loadChurch, which happens only after every decoding task has
     * already finished.
     */
    public static final int MAX_CHURCH_LOADING_TIME_SECONDS = 10;

    private static final String TAG = IOUtils.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of on-disk HTTP cache.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024; // 10 MB
    /**
     * In seconds, as applied with TimeUnit.SECONDS in the client builder.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 50;
    private static final int DEFAULT_READ_TIMEOUT = 30;

    // Media types
    public final static MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
    /**
     * Built once when the class loads, with the device's Android release inserted;
     * userAgentInterceptor sends it on every request made by this client.
     */
    public final static String FAKE_DESKTOP_USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36";
    public final static MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    public final static MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private final Cache cache;
    /**
     * The only client here; every request path and getHttpClient share it, so they share its
     * cache, timeouts and interceptor.
     */
    private final OkHttpClient httpClient;
    private final LibApplication mContext;

    public IOUtils(LibApplication app) {
        this.mContext = app;
        // Responses are cached in an "http" subdirectory of the app cache dir, which Android may
        // clear under storage pressure.
        File cacheDirectory = new File(app.getCacheDir(), "http");

        // Build an HTTP client with a disk cache
        this.cache = new Cache(cacheDirectory, CACHE_SIZE);
        // Only HTTP/1.1 is negotiated, and only plain http or COMPATIBLE_TLS connection specs are
        // allowed.
        this.httpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(userAgentInterceptor)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionSpecs(Arrays.asList(ConnectionSpec.CLEARTEXT, ConnectionSpec.COMPATIBLE_TLS))
                .build();
    }

    /**
     * Although declared after the constructor, this field initializer runs before the constructor
     * body, so it is already set when the builder adds it.
     */
    private final Interceptor userAgentInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = originalRequest.newBuilder().header("User-Agent", FAKE_DESKTOP_USER_AGENT);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    };

    /**
     * Non-2xx responses become an IOException whose message includes the response's status line.
     */
    private Response deleteHttpResponse(String endpoint, Map<String, String> headers) throws IOException {
        Request.Builder deleteBuilder = new Request.Builder()
                .url(endpoint)
                .delete();
        deleteBuilder = setHeaders(deleteBuilder, headers);
        Request request = deleteBuilder.build();
        Response response = httpClient.newCall(request).execute();
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        return response;
    }

    /**
     * maxStaleSeconds chooses the cache policy. Above 0, a cached copy up to that many seconds
     * past expiry is accepted, e.g. 3600 from getCachedInputStream with refresh=false. Exactly 0
     * bypasses the cache. Below 0, only the cache is used, and OkHttp answers an uncached URL with
     * 504, which isSuccessful rejects, so an IOException follows.
     */
    private Response getHttpResponse(String endpoint, Map<String, String> headers, int maxStaleSeconds) throws IOException {
        Request.Builder requestBuilder = new Request.Builder()
                .url(endpoint);

        CacheControl cacheControl = null;
        requestBuilder = setHeaders(requestBuilder, headers);
        if (maxStaleSeconds > 0) {
            cacheControl = new CacheControl.Builder()
                    .maxStale(maxStaleSeconds, TimeUnit.SECONDS)
                    .build();
            requestBuilder.cacheControl(cacheControl);
        } else if (maxStaleSeconds == 0) {
            // Force a network hit
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
            requestBuilder.addHeader("Cache-Control", "no-cache");
        } else {
            cacheControl = CacheControl.FORCE_CACHE;
            requestBuilder.cacheControl(cacheControl);
        }
        Request request = requestBuilder.build();
        Response response;
        response = httpClient.newCall(request).execute();
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        return response;
    }

    /**
     * normalize() merges adjacent text nodes, so later reads of the tree see one text node where
     * the parser may have produced several.
     */
    public static Document getXMLFromStream(InputStream inStream) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

        // Get the reference of a DOM tree.
        Document doc = docBuilder.parse(inStream);
        doc.getDocumentElement().normalize();
        return doc;
    }

    /**
     * Returns null for a null stream. Lines are rejoined with '\n' and no trailing newline, so
     * "a\r\nb\n" becomes "a\nb". Bytes are decoded with the platform default charset.
     */
    private static String inputStreamToString(InputStream inputStream) throws IOException {
        String content = null;
        if (inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            content = sb.toString();
        }
        return content;
    }

    /**
     * Unlike the GET, PUT and DELETE paths, this returns the response without checking its status,
     * so post callers receive error bodies as ordinary strings.
     */
    private Response postHttpBase(String endpoint, Map<String, String> headers, RequestBody requestBody) throws IOException {
        Request.Builder postBuilder = new Request.Builder()
                .url(endpoint)
                .post(requestBody);
        postBuilder = setHeaders(postBuilder, headers);
        Request request = postBuilder.build();
        return httpClient.newCall(request).execute();
    }

    private Response postHttpResponse(String endpoint, Map<String, String> headers, String json, MediaType mediaType) throws IOException {
        // A null payload is sent as an empty body of the given media type.
        RequestBody body = RequestBody.create((json == null ? "" : json), mediaType);
        return postHttpBase(endpoint, headers, body);
    }

    /**
     * Builds a multipart/form-data body with a single part: field name `name`, file name
     * `filename`, contents read from `file`.
     */
    private Response postHttpWithFileResponse(String endpoint, Map<String, String> headers, File file, String name, String filename, MediaType mediaType) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, filename, RequestBody.create(file, mediaType))
                .build();
        return postHttpBase(endpoint, headers, body);
    }

    /**
     * On a non-2xx response the body is logged before throwing; logging failures are swallowed so
     * the IOException below is always the one raised.
     */
    private Response putHttpBase(String endpoint, Map<String, String> headers, RequestBody requestBody) throws IOException {
        Request.Builder putBuilder = new Request.Builder()
                .url(endpoint)
                .put(requestBody);
        putBuilder = setHeaders(putBuilder, headers);
        Request request = putBuilder.build();
        Response response = httpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            return response;
        }
        else {
            try {
                Log.w(TAG, "postHttpBase() endpoint: " + endpoint + ", response.body: " + inputStreamToString(response.body().byteStream()));
            } catch (Exception ignore) {
            }
            throw new IOException("Unexpected code " + response);
        }
    }

    private Response putHttpResponse(String endpoint, Map<String, String> headers, String json, MediaType mediaType) throws IOException {
        RequestBody body = RequestBody.create(json, mediaType);
        return putHttpBase(endpoint, headers, body);
    }

    private Response putHttpWithFileResponse(String endpoint, Map<String, String> headers, File file, String name, String filename, MediaType mediaType) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, filename, RequestBody.create(file, mediaType))
                .build();
        return putHttpBase(endpoint, headers, body);
    }

    /**
     * Returns null only for a null response; otherwise the body's byte stream, which the string
     * helpers read to the end.
     */
    private InputStream responseToInputStream(Response response) {
        InputStream contentInputStream = null;
        if (response != null) {
            try {
                contentInputStream = response.body().byteStream();
            } catch (Exception ex) {
                Log.w(TAG, "Error POSTing " + ex.getLocalizedMessage());
                throw ex;
            }
        }
        return contentInputStream;
    }

    /**
     * `addHeader` appends, so a name already on the builder gets a second value rather than being
     * replaced; a null map leaves the builder unchanged.
     */
    private Request.Builder setHeaders(Request.Builder requestBuilder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return requestBuilder;
    }

    /**
     * The churchId is formatted into the alerts URL resource, and that exact URL string is dropped
     * from the HTTP cache.
     */
    public void clearAlertsCache(String churchId) {
        String alertsUrl = mContext.getString(R.string.default_church_alerts_url, churchId);
        invalidateCachedFile(alertsUrl);
    }

    public void clearRecentCache(String churchId) {
        String recentUrl = mContext.getString(R.string.default_church_recent_url, churchId);
        invalidateCachedFile(recentUrl);
    }

    /**
     * Failure statuses throw from deleteHttpResponse; on success the whole body is returned as a
     * string.
     */
    public String delete(String endpoint, Map<String, String> headers) throws IOException {
        Response response = deleteHttpResponse(endpoint, headers);
        InputStream contentInputStream = responseToInputStream(response);
        return inputStreamToString(contentInputStream);
    }

    /**
     * @param endpoint           file path or url to get
     * @param headers            custom headers to apply to the request
     * @param maxStaleSeconds -1 for airplane mode, 0 for no cache, age in secs to accept cache, max age for cache control
     * @return the file contents as an Inputstream
     */
    public InputStream getCachedInputStream(String endpoint, Map<String, String> headers, int maxStaleSeconds) {
        // An endpoint that is neither "http…" (which also covers "https…") nor an asset path
        // yields null. The IOException from sneakyThrow still reaches callers who catch Exception,
        // such as getCachedString and loadSettings.
        try {
            InputStream contentInputStream = null;
            if (endpoint.startsWith("http")) {
                Response response;
                response = getHttpResponse(endpoint, headers, maxStaleSeconds);
                if (response != null) {
                    contentInputStream = response.body().byteStream();
                }
            } else if (endpoint.startsWith("file:///android_asset/")) {
                AssetManager assetManager = mContext.getAssets();
                contentInputStream = assetManager.open(endpoint.substring(22));
            }
            return contentInputStream;
        } catch (IOException e) {
            // rethrown unchecked so the method keeps its signature
            throw sneakyThrow(e);
        }
    }

    /**
     * Offline, -1 forces a cache-only read. Online, refresh=true gives 0 (network only), and
     * otherwise 3600 accepts cached copies up to an hour stale.
     */
    public InputStream getCachedInputStream(String endpoint, Map<String, String> headers, boolean refresh) {
        int cacheMaxAgeSeconds = -1;
        if (DeviceUtil.isOnline(mContext)) {
            cacheMaxAgeSeconds = refresh ? 0 : 60 * 60;  // one hour of cache
        }
        return getCachedInputStream(endpoint, headers, cacheMaxAgeSeconds);
    }

    public InputStream getCachedInputStream(String endpoint, boolean refresh) {
        return getCachedInputStream(endpoint, null, refresh);

    }

    /**
     * Any failure, including an uncached URL while offline, is printed and turned into null; a
     * non-matching endpoint also yields null via the null stream.
     */
    public String getCachedString(String endpoint, Map<String, String> headers, boolean refresh) {
        try {
            return inputStreamToString(getCachedInputStream(endpoint, headers, refresh));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCachedString(String endpoint, boolean refresh) {
        return getCachedString(endpoint, null, refresh);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * A value that URLUtil does not accept as a URL is treated as a relative name and formatted,
     * together with the church id, into the default image URL resource.
     */
    public String getImageURL(Church church, String imageUrl) {
        String url = imageUrl;
        if (!URLUtil.isValidUrl(url)) {
            url = mContext.getString(R.string.default_church_image_url, church.getId(), url);
        }
        return url;
    }

    /**
     * Matching is exact string equality against the cached request URLs, and only the first match
     * is removed; blank endpoints are ignored.
     */
    public void invalidateCachedFile(String endpoint) {
        if (StringUtils.isBlank(endpoint)) return;
        try {
            Iterator<String> cacheURLs = cache.urls();
            while (cacheURLs.hasNext()) {
                String cacheURL = cacheURLs.next();
                // Determine if the existing cache already contains this url
                if (endpoint.equals(cacheURL)) {
                    // remove the old version from cache
                    cacheURLs.remove();
                    break;
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Error invalidating cache file " + endpoint);
            e.printStackTrace();
        }
    }

    /**
     * The pool has one thread more than the processor count (4 cores give 5 threads).
     * ChurchDecoder gets the executor so it can submit further tasks, and the await returns only
     * after all of them finish. Success is judged by whether the church reached the requested load
     * level, not by task results.
     */
    public Church loadChurch(final Church church, int options, Church.LOAD_LEVEL loadLevel) {
        try {
            church.setLoading(true);

            AutoShutdownThreadPoolExecutor executor = AutoShutdownThreadPoolExecutor.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
            executor.submit(new ChurchDecoder(this, executor, church, options, loadLevel));
            executor.awaitAutoShutdownAndTermination(MAX_CHURCH_LOADING_TIME_SECONDS, TimeUnit.SECONDS);
            church.setLoading(false);
            // The comparison relies on LOAD_LEVEL declaration order: any level declared at or
            // after the requested one counts as loaded.
            if (church.getLoadLevel().ordinal() >= loadLevel.ordinal()) {
                mContext.getChurchAreaBuilder().cleanUpChurchAfterLoad(church);
                return church;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Endpoints from R.array.url_settings are tried in order, and the first one that opens and
     * parses sets the config and returns it. Errors are logged and the next endpoint is tried.
     * cacheAgeSeconds keeps getCachedInputStream's -1/0/N meaning. If every endpoint fails, the
     * config comes back untouched.
     */
    public Config loadSettings(Config config, int cacheAgeSeconds) {
        for (String endPoint : mContext.getResources().getStringArray(R.array.url_settings)) {

            String baseApiUrl;
            try {
                InputStream inputStream = getCachedInputStream(endPoint, null, cacheAgeSeconds);
                if (inputStream != null) {
                    Document doc = getXMLFromStream(inputStream);
                    Element root = doc.getDocumentElement();
                    // A missing attribute makes DOM getAttribute return an empty string, which is
                    // stored as the base URL.
                    baseApiUrl = root.getAttribute("BaseAPIUrl");
                    config.setBaseUrl(baseApiUrl);

                    String infoUrlTemplate = root.getAttribute("InfoUrl");
                    infoUrlTemplate = infoUrlTemplate.replace("{id}", "%1$s"); //convert {id} placeholder to a format specifier
                    infoUrlTemplate = infoUrlTemplate.replace("http://", "https://"); //force https
                    config.setInfoUrl(infoUrlTemplate);

                    if (root.hasAttribute("SearchPageImageUrls")) {
                        String urls = root.getAttribute("SearchPageImageUrls");
                        // "a.jpg, b.jpg" splits into ["a.jpg", " b.jpg"], and the loop below trims
                        // it to ["a.jpg", "b.jpg"].
                        String[] urlList = urls.split(","); //split string

                        for (int x = 0; x < urlList.length; x++) //trim whitespace
                            urlList[x] = urlList[x].trim();

                        config.setSearchBackgrounds(urlList);
                    }
                    return config;
                }
            } catch (Exception e) {
                Log.e(TAG, "loadSettings()", e);
            }
        }

        return config;
    }

    /**
     * A null body is posted as an empty form-encoded body.
     */
    public String post(String endpoint) throws IOException {
        return post(endpoint, null);
    }

    public String post(String endpoint, String body) throws IOException {
        Response response = postHttpResponse(endpoint, null, body, MEDIA_TYPE_FORM);
        InputStream contentInputStream = responseToInputStream(response);
        return inputStreamToString(contentInputStream);
    }

    /**
     * Sent as application/json with no extra headers; the response body is returned whatever the
     * status.
     */
    public String postJSON(String endpoint, String json) throws IOException {
        return postJSON(endpoint, null, json);
    }

    public String postJSON(String endpoint, Map<String, String> headers, String json) throws IOException {
        Response response = postHttpResponse(endpoint, headers, json, MEDIA_TYPE_JSON);
        InputStream contentInputStream = responseToInputStream(response);
        return inputStreamToString(contentInputStream);
    }

    public String postMultipartFile(String endpoint, Map<String, String> headers, String name, File file, String filename, MediaType mediaType) throws IOException {
        Response response = postHttpWithFileResponse(endpoint, headers, file, name, filename, mediaType);
        InputStream contentInputStream = responseToInputStream(response);
        return inputStreamToString(contentInputStream);
    }

    public void preloadCachedFile(String endpoint) {
        StringUtils.isNotBlank(endpoint);
    }

    /**
     * Failure statuses throw from putHttpBase after logging the error body.
     */
    public String putJSON(String endpoint, Map<String, String> headers, String json) throws IOException {
        Response response = this.putHttpResponse(endpoint, headers, json, MEDIA_TYPE_JSON);
        InputStream contentInputStream = responseToInputStream(response);
        return inputStreamToString(contentInputStream);
    }

    public String putMultipartFile(String endpoint, Map<String, String> headers, String name, File file, String filename, MediaType mediaType) throws IOException {
        Response response = this.putHttpWithFileResponse(endpoint, headers, file, name, filename, mediaType);
        InputStream contentInputStream = responseToInputStream(response);
        return inputStreamToString(contentInputStream);
    }

    /**
     * At each call site T is inferred as RuntimeException, and the cast is erased, so the checked
     * exception propagates undeclared. The RuntimeException return type lets callers write "throw
     * sneakyThrow(e)" to satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
