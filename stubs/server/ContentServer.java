/*
 * Stand-in for the church's content server (settings XML, church info XML, area feeds, JSON side feeds
 * and images). It serves the files under a data directory (stubs/server/data) over HTTPS on localhost,
 * the URL path being the file's path; a missing file answers 404. The query string is ignored, but for "page=N"
 * (N > 0) on an XML feed: page N of FEED.xml is the file FEED-pageN.xml beside it, and a page that the data lacks
 * is the feed holding no items.
 * The certificate is the self-signed localhost one that the build makes with keytool
 * (target/localhost.p12); the test JVM trusts the same file.
 *
 * It also takes the push server's requests (POST /api/push, form fields as GCMServerUtilities builds them):
 * a registration keeps the device's fields under its token; badge and session requests of a registered token
 * update them, unregistering drops them. It keeps the churches' prayer walls, serves them as they are kept and
 * takes their posts (POST /api/prayerwall/..., see prayerWall()). It makes the file of a note's filled-in notes
 * (POST /api/notes/..., see notes()). Each request taken is written to the output with its answer.
 *
 * It also stands in for the account and giving hub and for Facebook's Graph API, sign-in services that can't be
 * had (see hub()): the app names their hosts, which the test and start JVMs resolve to this machine
 * (stubs/server/hosts); it answers them on the HTTPS port, 443, with the same certificate.
 *
 * It runs in its own process: inside the Robolectric sandbox a client can't reach an in-process server.
 *
 * Usage: java stubs/server/ContentServer.java <PKCS12 key store> <password> <data dir> [port, default 18443]
 * Prints one line "ContentServer ready on https://localhost:<port>/ ..." when it accepts connections.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContentServer {

    static final int DEFAULT_PORT = 18443;

    /** The registered devices' fields, by push token. */
    static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    /** The prayer walls by church id, read from data/api/prayerwall/ID/posts.xml at first use, then kept. */
    static final Map<String, Document> prayerWalls = new HashMap<>();
    static int requestsTaken;
    static final int HUB_PORT = 443;
    /** The hub's accounts and Facebook users, read from data/hub/accounts.xml at first use, then kept. */
    static Document hub;
    /** The accounts by session token and by access token; the pictures by file name. */
    static final Map<String, Element> sessions = new HashMap<>(), accessTokens = new HashMap<>();
    static final Map<String, byte[]> pictures = new HashMap<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: java ContentServer.java <PKCS12 key store> <password> <data dir> [port]");
            System.exit(2);
        }
        char[] password = args[1].toCharArray();
        Path root = Paths.get(args[2]).toAbsolutePath().normalize();
        int port = args.length > 3 ? Integer.parseInt(args[3]) : DEFAULT_PORT;

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Loopback only: nothing here is reachable from outside this machine.
        for (int p : new int[]{port, HUB_PORT}) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", exchange -> {
                try {
                    serve(root, exchange);
                } catch (Exception e) {
                    System.err.println("ContentServer: " + exchange.getRequestURI() + ": " + e);
                } finally {
                    exchange.close();
                }
            });
            server.start();
        }
        System.out.println("ContentServer ready on https://localhost:" + port + "/ serving " + root);
        System.out.flush();
    }

    static void serve(Path root, HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        if (!exchange.getRequestHeaders().getFirst("Host").startsWith("localhost")) {
            hub(root, exchange);
            return;
        }
        if (method.equals("POST")) {
            take(root, exchange);
            return;
        }
        // A church's prayer wall is served as it is kept (see prayerWall()).
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (exchange.getRequestURI().getPath().matches("/api/prayerwall/[^/]+/posts") && prayerWall(root, path[3]) != null) {
            byte[] xml;
            synchronized (ContentServer.class) {
                xml = xml(prayerWall(root, path[3]));
            }
            send(exchange, 200, "application/xml; charset=utf-8", xml, method);
            return;
        }
        // getPath() is already decoded and carries no query string.
        Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        // Page N of an XML feed (see the top).
        Matcher page = Pattern.compile("(^|&)page=([1-9][0-9]*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        if (page.find() && file.toString().endsWith(".xml") && file.startsWith(root) && Files.isRegularFile(file)) {
            Path pageFile = file.resolveSibling(file.getFileName().toString().replaceFirst("\\.xml$", "-page" + page.group(2) + ".xml"));
            if (!Files.isRegularFile(pageFile)) {
                Document feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
                while (feed.getDocumentElement().hasChildNodes()) {
                    feed.getDocumentElement().removeChild(feed.getDocumentElement().getFirstChild());
                }
                send(exchange, 200, "application/xml; charset=utf-8", xml(feed), method);
                return;
            }
            file = pageFile;
        }
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + exchange.getRequestURI().getPath() + "\n").getBytes("UTF-8"), method);
            return;
        }
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed\n".getBytes("UTF-8"), method);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Instant.ofEpochMilli(Files.getLastModifiedTime(file).toMillis()).atZone(ZoneOffset.UTC)));
        send(exchange, 200, contentType(file), Files.readAllBytes(file), method);
    }

    /**
     * Takes a request that changes what the server keeps, answers it and logs it.
     */
    static void take(Path root, HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String answer = path.equals("/api/push") ? push(fields)
                : path.startsWith("/api/prayerwall/") ? prayerWall(root, path, body)
                : path.startsWith("/api/notes/") ? notes(body) : null;
        int status = answer != null ? 200 : path.equals("/api/push") ? 400 : 404;
        System.out.println("POST " + path + " " + body + " -> " + status + (answer != null ? " " + answer : ""));
        System.out.flush();
        send(exchange, status, "text/plain; charset=utf-8", ((answer != null ? answer : "Refused") + "\n").getBytes("UTF-8"), "POST");
    }

    /**
     * A push server request; the answer is what is kept for the device, or null when the request
     * is refused (no token, an unknown action, a token that is not registered).
     */
    static String push(Map<String, String> fields) {
        String token = fields.get("token");
        String action = String.valueOf(fields.get("action"));
        if (token == null || token.isEmpty()) {
            return null;
        }
        if (action.equals("register") || action.equals("ping")) {
            Map<String, String> device = new LinkedHashMap<>(fields);
            device.remove("action");
            Map<String, String> before = devices.put(token, device);
            device.put("badge", before != null ? before.getOrDefault("badge", "0") : "0");
            device.put("sessions", before != null ? before.getOrDefault("sessions", "0") : "0");
            return "registered " + device;
        }
        if (action.equals("unregister")) {
            return devices.remove(token) != null ? "unregistered " + token : null;
        }
        Map<String, String> device = devices.get(token);
        if (device == null) {
            return null;
        }
        switch (action) {
            case "set_badge":
                device.put("badge", fields.get("badge"));
                break;
            case "clear_badge":
                device.put("badge", "0");
                break;
            case "end_session":
                device.put("sessions", String.valueOf(Integer.parseInt(device.get("sessions")) + 1));
                break;
            default:
                return null;
        }
        return action + " " + device;
    }

    /**
     * A prayer wall post; the answer, or null for an unknown church or request: prayerwall/posts (JSON orgId,
     * title, author, body) adds a request (newest first) and answers its id; prayerwall/CHURCH/posts/ID/comments
     * adds the body as a comment; prayerwall/posts/ID/pray counts one more person praying and answers the new
     * count. What is added shows in the church's feed, GET prayerwall/CHURCH/posts.
     */
    static synchronized String prayerWall(Path root, String path, String body) throws Exception {
        String[] parts = path.substring("/api/prayerwall/".length()).split("/");
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        Document wall = null;
        String answer = null;
        if (parts.length == 1 && parts[0].equals("posts")) {
            wall = prayerWall(root, json(body, "orgId"));
            if (wall != null && !json(body, "title").isBlank() && !json(body, "body").isBlank()) {
                Element request = wall.createElement("item");
                request.setAttribute("id", "r" + ++requestsTaken);
                request.setAttribute("title", json(body, "title"));
                request.setAttribute("author", json(body, "author").isBlank() ? "Anonymous" : json(body, "author"));
                request.setAttribute("date", now);
                request.setAttribute("prayCount", "0");
                request.setAttribute("content", json(body, "body"));
                wall.getDocumentElement().insertBefore(request, wall.getDocumentElement().getFirstChild());
                answer = request.getAttribute("id");
            }
        } else if (parts.length == 4 && parts[1].equals("posts") && parts[3].equals("comments")) {
            wall = prayerWall(root, parts[0]);
            Element request = prayRequest(wall, parts[2]);
            if (request != null && !body.isBlank()) {
                Element comment = wall.createElement("comment");
                comment.setAttribute("date", now);
                comment.setTextContent(body);
                request.appendChild(comment);
                answer = "comment " + request.getElementsByTagName("comment").getLength();
            }
        } else if (parts.length == 3 && parts[0].equals("posts") && parts[2].equals("pray")) {
            try (Stream<Path> churches = Files.list(root.resolve("api/prayerwall"))) {
                for (Path church : (Iterable<Path>) churches::iterator) {
                    Element request = prayRequest(prayerWall(root, church.getFileName().toString()), parts[1]);
                    if (request != null) {
                        wall = request.getOwnerDocument();
                        answer = String.valueOf(Integer.parseInt(request.getAttribute("prayCount")) + 1);
                        request.setAttribute("prayCount", answer);
                    }
                }
            }
        }
        if (answer != null) {
            wall.getDocumentElement().setAttribute("updated", now);
        }
        return answer;
    }

    /**
     * The file of a sermon's filled-in notes, as its page posts them (a flat JSON object of the page's fields):
     * a line for each field; null when the body is no JSON object.
     */
    static String notes(String body) {
        if (!body.trim().startsWith("{")) {
            return null;
        }
        StringBuilder notes = new StringBuilder("# My sermon notes\n");
        Matcher field = Pattern.compile("\"(\\w+)\"\\s*:").matcher(body);
        while (field.find()) {
            notes.append("\n- ").append(field.group(1)).append(": ").append(json(body, field.group(1)));
        }
        return notes.toString();
    }

    /**
     * The church's prayer wall, null when the church has none.
     */
    static synchronized Document prayerWall(Path root, String churchId) throws Exception {
        Path file = root.resolve("api/prayerwall").resolve(churchId + "/posts.xml").normalize();
        if (!prayerWalls.containsKey(churchId) && file.startsWith(root) && Files.isRegularFile(file)) {
            prayerWalls.put(churchId, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()));
        }
        return prayerWalls.get(churchId);
    }

    static Element prayRequest(Document wall, String id) {
        NodeList requests = wall != null ? wall.getElementsByTagName("item") : null;
        for (int i = 0; requests != null && i < requests.getLength(); i++) {
            if (((Element) requests.item(i)).getAttribute("id").equals(id)) {
                return (Element) requests.item(i);
            }
        }
        return null;
    }

    /**
     * The account and giving hub (hub.example, resources.example, api.service.example) and Facebook's Graph API
     * (graph.facebook.com), by method and path. A login with email and password, or with the access token of a
     * Facebook user whose email has an account, answers a session token; the session token buys access tokens,
     * which name the account in the other requests (Authorization: Bearer). Accounts that are created are added
     * to those kept; each account keeps its app data and picture.
     */
    static synchronized void hub(Path root, HttpExchange exchange) throws Exception {
        if (hub == null) {
            hub = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(root.resolve("hub/accounts.xml").toFile());
        }
        String path = exchange.getRequestURI().getPath();
        byte[] request = exchange.getRequestBody().readAllBytes();
        String body = new String(request, StandardCharsets.UTF_8);
        Element account = accessTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""));
        String answer = null;
        switch (exchange.getRequestMethod() + " " + path) {
            case "POST /auth/token/giving-password":
                Element user = find("account", "email", json(body, "email"));
                answer = user != null && user.getAttribute("password").equals(json(body, "password"))
                        ? "{\"token\":" + quote(token(sessions, user)) + "}" : "{\"message\":\"Wrong email or password\"}";
                break;
            case "POST /auth/token/facebook":
                Element facebookUser = find("facebook", "token", json(body, "token"));
                user = facebookUser != null ? find("account", "email", facebookUser.getAttribute("email")) : null;
                answer = user != null ? "{\"token\":" + quote(token(sessions, user)) + "}" : "{\"message\":\"No account for this Facebook user\"}";
                break;
            case "POST /auth/access_token":
                user = sessions.get(json(body, "session_token"));
                answer = user != null ? "{\"access_token\":" + quote(token(accessTokens, user)) + ",\"expires_in\":3600}" : null;
                break;
            case "POST /api/v1/giving/donor-account":
                answer = "{\"success\":true,\"data\":" + quote(createAccount(body)) + "}";
                break;
            case "GET /me":
                // Graph API answers id and name when fields is left out, but here a missing query
                // or fields throws, and no answer is sent.
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                facebookUser = find("facebook", "token", query.get("access_token"));
                answer = facebookUser != null ? object(facebookUser, query.get("fields").split(",")) : null;
                break;
            default:
                // The rest are the signed-in account's.
                if (account != null) {
                    answer = accountRequest(account, exchange.getRequestMethod() + " " + path, body, request);
                } else if (pictures.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
                    send(exchange, 200, "image/jpeg", pictures.get(path.substring(path.lastIndexOf('/') + 1)), "GET");
                    return;
                }
        }
        int status = answer != null ? 200 : 401;
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path + " -> " + status);
        System.out.flush();
        send(exchange, status, "application/json; charset=utf-8", (answer != null ? answer : "{\"success\":false,\"message\":\"Refused\"}").getBytes("UTF-8"), "GET");
    }

    /**
     * A request of the signed-in account: its profile, giving history, app data and picture; null when unknown.
     */
    static String accountRequest(Element account, String request, String body, byte[] bytes) {
        switch (request) {
            case "GET /v1/users/me":
                return "{\"data\":" + object(account, "id", "first_name", "last_name", "email") + "}";
            case "GET /api/v1/giving/history":
                StringBuilder gifts = new StringBuilder();
                NodeList list = account.getElementsByTagName("gift");
                for (int i = 0; i < list.getLength(); i++) {
                    gifts.append(i > 0 ? "," : "").append(object((Element) list.item(i)));
                }
                return "{\"success\":true,\"data\":" + quote("{\"transactions\":[" + gifts + "]}") + "}";
            case "GET /api/v1/user-data/":
                return account.hasAttribute("app_data") ? "{\"data\":{\"appData\":" + quote(account.getAttribute("app_data")) + "}}" : "{\"success\":false}";
            case "POST /api/v1/user-data/":
                account.setAttribute("app_data", json(body, "AppData"));
                return "{\"success\":true}";
            case "POST /api/v1/user-image/":
                // The one part of the multipart form: its bytes follow the part's headers.
                String latin = new String(bytes, StandardCharsets.ISO_8859_1);
                int start = latin.indexOf("\r\n\r\n", latin.indexOf("name=\"profilePicture\"")) + 4;
                String name = account.getAttribute("id") + "-" + ++requestsTaken + ".jpg";
                pictures.put(name, Arrays.copyOfRange(bytes, start, latin.indexOf("\r\n--", start)));
                account.setAttribute("picture", name);
                // and it answers the picture, as a GET does
            case "GET /api/v1/user-image/":
                return account.hasAttribute("picture") ? "{\"success\":true,\"data\":{\"url\":"
                        + quote("https://api.service.example/api/v1/user-image/" + account.getAttribute("picture")) + "}}" : "{\"success\":false}";
            case "DELETE /api/v1/user-image/":
                pictures.remove(account.getAttribute("picture"));
                account.removeAttribute("picture");
                return "{\"success\":true}";
            default:
                return null;
        }
    }

    /**
     * Adds the account that the JSON body asks for; answers {"status":"success"}, or "error" with a message.
     */
    static String createAccount(String body) {
        String[] fields = {"email", "password", "first_name", "last_name", "pin"};
        String refused = null;
        for (String field : fields) {
            if (json(body, field).isBlank() || json(body, field).equals("null")) {
                refused = "The " + field.replace('_', ' ') + " is missing";
            }
        }
        if (refused == null && find("account", "email", json(body, "email")) != null) {
            refused = "An account with this email exists already";
        }
        if (refused != null) {
            return "{\"status\":\"error\",\"message\":" + quote(refused) + "}";
        }
        Element account = hub.createElement("account");
        account.setAttribute("id", "u" + ++requestsTaken);
        for (String field : fields) {
            account.setAttribute(field, json(body, field));
        }
        hub.getDocumentElement().appendChild(account);
        return "{\"status\":\"success\"}";
    }

    static Element find(String tag, String attribute, String value) {
        NodeList list = hub.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            if (((Element) list.item(i)).getAttribute(attribute).equals(value)) {
                return (Element) list.item(i);
            }
        }
        return null;
    }

    static String token(Map<String, Element> tokens, Element account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    /**
     * The element's attributes of those names (all when none is given) as a JSON object; numbers and true/false
     * as such.
     */
    static String object(Element element, String... names) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            String name = element.getAttributes().item(i).getNodeName();
            String value = element.getAttributes().item(i).getNodeValue();
            if (names.length == 0 || Arrays.asList(names).contains(name)) {
                json.append(json.length() > 0 ? "," : "").append(quote(name)).append(':')
                        .append(value.matches("-?\\d+(\\.\\d+)?|true|false") ? value : quote(value));
            }
        }
        return "{" + json + "}";
    }

    static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            json.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return json.append('"').toString();
    }

    /**
     * A string field of a flat JSON object, "" when it has none.
     */
    static String json(String object, String field) {
        Matcher m = Pattern.compile("\"" + field + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(object);
        StringBuilder text = new StringBuilder();
        String escaped = m.find() ? m.group(1) : "";
        for (int i = 0; i < escaped.length(); i++) {
            char c = escaped.charAt(i);
            if (c == '\\') {
                c = escaped.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(escaped.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if ("bfnrt".indexOf(c) >= 0) {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
            text.append(c);
        }
        return text.toString();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body, String method) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The document as the UTF-8 bytes of its XML.
     */
    static byte[] xml(Document document) throws Exception {
        StringWriter xml = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
        return xml.toString().getBytes("UTF-8");
    }

    static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "xml":
                return "application/xml; charset=utf-8";
            case "json":
                return "application/json; charset=utf-8";
            case "png":
                return "image/png";
            case "html":
                return "text/html; charset=utf-8";
            case "js":
                return "text/javascript; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }
}
