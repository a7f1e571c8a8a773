/*
 * Stand-in for the servers the app talks to, which command real devices and are not rebuilt here:
 * the EMM REST server, its OAuth token endpoint and the Brictech activity server. It runs on the
 * JDK alone, answers from the data file beside it, and prints every request it gets.
 *
 *     java stubs/server/StandInServer.java [stubs/server/standin.properties]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state lives in memory, so tokens and enrolments are lost on restart; the data file is read
 * once, when the server is constructed.
 */
public class StandInServer {

    /**
     * handle strips this prefix, so the patterns below and emm's checks are relative to it.
     */
    private static final String EMM = "/api/v1/java17/android/";
    /**
     * Group 1 is the enterprise id and group 2 the device id; since emm uses matches() and [^/]+
     * cannot span a slash, longer paths such as lock updates never count as device requests.
     */
    private static final Pattern DEVICE = Pattern.compile("enterprises/([^/]+)/devices/([^/]+)");
    /**
     * \w+lock accepts any word ending in lock, e.g. devices/d/xlock/update.
     */
    private static final Pattern LOCK_UPDATE = Pattern.compile("enterprises/[^/]+/devices/[^/]+/\\w+lock/update");
    /**
     * Covers both the DPC download and any application download, which all serve the same APK
     * file.
     */
    private static final Pattern DOWNLOAD = Pattern.compile("dpc/download|enterprises/[^/]+/applications/[^/]+/download");

    private final Properties data = new Properties();
    private final Path dataDir;
    /**
     * Access token to user name; every EMM request must present one of these keys.
     */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /**
     * Refresh token to user name; token() removes the entry on use, so each refresh token works
     * once.
     */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /**
     * Device id to enterprise id, written by an enrolment POST; later reads must name the same
     * enterprise.
     */
    private final Map<String, String> enrolledDevices = new ConcurrentHashMap<>();

    /**
     * Relative file names in the data (apk.file, policy.*) resolve against the data file's folder.
     */
    StandInServer(Path dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile.toFile())) {
            data.load(in);
        }
        dataDir = dataFile.toAbsolutePath().getParent();
    }

    public static void main(String[] args) throws IOException {
        // The default data path is relative to the working directory, so it resolves only when run
        // from the project root.
        StandInServer standIn = new StandInServer(Path.of(args.length > 0 ? args[0] : "stubs/server/standin.properties"));
        int port = Integer.parseInt(standIn.data.getProperty("port", "8420"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context at / sends every path to handle, which does its own routing.
        server.createContext("/", standIn::handle);
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        // The whole body is read before routing so it can be logged and then parsed.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(method + " " + path + (body.isEmpty() ? "" : " " + body));
        try {
            if (path.equals("/oauth/token") && method.equals("POST")) {
                token(exchange, form(body));
            } else if (path.equals("/brictech/devices") && method.equals("PUT")) {
                brictechActivity(exchange, body);
            } else if (path.startsWith(EMM)) {
                // A missing or non-Bearer header makes bearer return "", which is never a stored
                // UUID token, so the answer is 401.
                if (!accessTokens.containsKey(bearer(exchange))) {
                    send(exchange, 401, "{\"error\":\"invalid_token\"}");
                } else {
                    emm(exchange, method, path.substring(EMM.length()));
                }
            } else {
                send(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            // Runtime errors, such as resolving a policy file when neither policy property is set,
            // become a 500 carrying the exception text; IOExceptions propagate.
            send(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /**
     * A password grant checks the user.<name> property, and a refresh grant consumes the refresh
     * token. Either way a new access and refresh pair is issued; earlier access tokens are never
     * removed, and expires_in is only advertised.
     */
    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String user;
        if ("refresh_token".equals(form.get("grant_type"))) {
            // String.valueOf turns a missing parameter into "null", because ConcurrentHashMap
            // rejects a null key; no such token exists, so the grant fails.
            user = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
        } else {
            String password = data.getProperty("user." + form.get("username"));
            // An unknown user (no property) and a wrong password both leave user null.
            user = password != null && password.equals(form.get("password")) ? form.get("username") : null;
        }
        if (user == null) {
            send(exchange, 401, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        send(exchange, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"bearer\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":3600,\"scope\":\"device\"}");
    }

    /**
     * Checks run in order and the first match wins: enterprise list, downloads, lock updates, then
     * device requests.
     */
    private void emm(HttpExchange exchange, String method, String path) throws IOException {
        Matcher device = DEVICE.matcher(path);
        if (path.equals("enterprises") && method.equals("GET")) {
            StringBuilder list = new StringBuilder("[");
            // Lists enterprise.1, enterprise.2 and so on up to the first missing number, so a gap
            // ends the list: with 1, 2 and 4 defined, only 1 and 2 are returned.
            for (int i = 1; data.getProperty("enterprise." + i) != null; i++) {
                list.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"")
                        .append(data.getProperty("enterprise." + i)).append("\"}");
            }
            send(exchange, 200, list.append("]").toString());
        } else if (DOWNLOAD.matcher(path).matches()) {
            // Downloads ignore the method and the application id.
            sendBytes(exchange, Files.readAllBytes(dataDir.resolve(data.getProperty("apk.file", "app.apk"))));
        } else if (LOCK_UPDATE.matcher(path).matches() && method.equals("POST")) {
            send(exchange, 200, "{}");
        } else if (device.matches()) {
            String enterpriseId = device.group(1);
            String deviceId = device.group(2);
            // POST enrols a device, but only for an enterprise that has an enterprise.<id>
            // property; enrolling again moves the device to the new enterprise.
            if (method.equals("POST")) {
                if (data.getProperty("enterprise." + enterpriseId) == null) {
                    send(exchange, 400, "{\"error\":\"enrolment_failed\",\"error_description\":\"Unknown enterprise " + enterpriseId + "\"}");
                    return;
                }
                enrolledDevices.put(deviceId, enterpriseId);
                send(exchange, 200, "{\"authenticationToken\":\"afw-" + UUID.randomUUID() + "\",\"device\":" + device(deviceId, enterpriseId) + "}");
            } else if (!enterpriseId.equals(enrolledDevices.get(deviceId))) {
                send(exchange, 404, "{\"error\":\"not_enrolled\"}");
            } else {
                send(exchange, 200, "{\"device\":" + device(deviceId, enterpriseId) + "}");
            }
        } else {
            send(exchange, 404, "{}");
        }
    }

    /**
     * Uses policy.<enterprise>, else policy.file, and rewrites the first numeric enterpriseId to
     * the requested id, unquoted; e.g. "enterpriseId": 7 becomes "enterpriseId": 2 for enterprise
     * 2.
     */
    private String device(String deviceId, String enterpriseId) throws IOException {
        String policy = Files.readString(dataDir.resolve(data.getProperty("policy." + enterpriseId, data.getProperty("policy.file"))))
                .replaceFirst("\"enterpriseId\"\\s*:\\s*\\d+", "\"enterpriseId\": " + enterpriseId);
        // The Firebase token is always empty.
        return "{\"deviceId\":\"" + deviceId + "\",\"policy\":" + policy + ",\"firebaseToken\":\"\"}";
    }

    /**
     * x-api-key must equal brictech.apiKey; a request without the header always gets 403, because
     * equals(null) is false.
     */
    private void brictechActivity(HttpExchange exchange, String body) throws IOException {
        if (!data.getProperty("brictech.apiKey", "").equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
            send(exchange, 403, "{\"Status\":\"Forbidden\"}");
            return;
        }
        // DeviceGuid is a name-based UUID of DeviceID, so a device keeps the same guid across
        // requests; a missing DeviceID hashes the text "null".
        String deviceId = field(body, "DeviceID");
        send(exchange, 200, "{\"AccountID\":\"" + data.getProperty("brictech.accountId") + "\",\"StoreID\":\"" + data.getProperty("brictech.storeId")
                + "\",\"DeviceGuid\":\"" + UUID.nameUUIDFromBytes(String.valueOf(deviceId).getBytes(StandardCharsets.UTF_8))
                + "\",\"StoreLatitude\":" + data.getProperty("brictech.storeLatitude", "0") + ",\"StoreLongitude\":" + data.getProperty("brictech.storeLongitude", "0")
                + ",\"StoreGeoFenceSize\":" + data.getProperty("brictech.storeGeoFenceSize", "0")
                + ",\"AwsLoggingEnabled\":\"" + data.getProperty("brictech.awsLoggingEnabled", "false") + "\",\"StatusCode\":200,\"Status\":\"Received " + field(body, "Status") + "\"}");
    }

    /**
     * Regex lookup that matches only a quoted value without embedded quotes, taking the first
     * occurrence anywhere in the text; otherwise it returns null.
     */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String bearer(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // The scheme check is case-insensitive over the 7 characters "Bearer "; any other header
        // gives "".
        return auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7) : "";
    }

    /**
     * Splits on & and the first =; pairs with no = or an empty name are dropped, and a repeated
     * name keeps its last value.
     */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * Declares the length in bytes rather than chars, so multi-byte UTF-8 text is sized correctly;
     * closing the body stream ends the exchange.
     */
    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Always status 200; if the APK file is missing, Files.readAllBytes in emm throws before this
     * is reached.
     */
    private static void sendBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
