package stubs.server;

// Stand-in for the app's web API at http://service.example/ (and the Weibo users/show call): a
// small HTTP server on 127.0.0.1 that the app reaches through the JVM's http.proxyHost/proxyPort.
// Tests start it in-process: ApiServer s = ApiServer.start(0); ... s.port(); ... s.stop();
// Its data is read from stubs/data (or the directory the system property stubs.data names).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private final HttpServer http;
    private final Backend backend;
    /** The push messages the shop side sent (Frontia message text, custom_content type 3), oldest first. */
    public final List<String> pushes;
    /** The texts sent by SMS (the new password of retrieve_password), oldest first. */
    public final List<String> sms;
    /** Feedback texts received, with the sender's user id. */
    public final List<JSONObject> feedbacks;

    private ApiServer(HttpServer http, Backend backend) {
        this.http = http;
        this.backend = backend;
        this.pushes = backend.pushes;
        this.sms = backend.sms;
        this.feedbacks = backend.feedbacks;
    }

    /** Starts the server on 127.0.0.1 at {@code port} (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        File dir = new File(System.getProperty("stubs.data", "stubs/data"));
        Backend backend;
        try {
            backend = new Backend(dir);
        } catch (JSONException e) {
            throw new IOException("bad data in " + dir.getAbsolutePath(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http, backend);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The shop side: moves order {@code orderId} to {@code status} (1 accepted, 2 delivering, 3 delivered, one step at
     * a time from 0; 99 not accepted, from 0; 100 cancelled by the shop, from 0 or 1) and adds the push message to
     * {@link #pushes}. Returns false, changing nothing, for an unknown order or a step not allowed.
     */
    public boolean setOrderStatus(int orderId, int status) {
        try {
            return backend.setOrderStatus(orderId, status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the stored order (all its fields), or null. */
    public JSONObject getOrder(int orderId) {
        synchronized (backend) {
            try {
                JSONObject o = backend.orders.get(orderId);
                return o == null ? null : new JSONObject(o.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> fields = new HashMap<>();
            parseForm(uri.getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/sound/") && path.endsWith(".mp3")) {
                byte[] sound;
                synchronized (backend) {
                    sound = backend.sounds.get(Integer.valueOf(path.substring(7, path.length() - 4)));
                }
                reply(ex, sound == null ? 404 : 200, "audio/mpeg", sound == null ? new byte[0] : sound);
            } else if (path.startsWith("/pic/")) {
                reply(ex, 200, "image/png", backend.picture);
            } else if (path.equals("/2/users/show.json")) {
                replyJson(ex, weiboUser(fields.get("access_token"), fields.get("uid")));
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] sound = null;
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    sound = parseMultipart(body, type, fields);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), fields);
                }
                if (!fields.containsKey("action") && ex.getRequestMethod().equals("GET")) {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                replyJson(ex, backend.call(fields.get("request"), fields.get("action"), fields.get("param"), sound));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** users/show: the stand-in Weibo SDK's tokens are "token-" + uid. */
    private JSONObject weiboUser(String token, String uid) {
        try {
            if (uid == null || !("token-" + uid).equals(token)) {
                return new JSONObject().put("error_code", 21332).put("error", "invalid_access_token")
                        .put("request", "/2/users/show.json");
            }
            JSONObject w = backend.weiboUsers.get(uid);
            if (w == null) {
                return new JSONObject().put("error_code", 20003).put("error", "User does not exists!")
                        .put("request", "/2/users/show.json");
            }
            return new JSONObject(w.toString()).put("id", Long.parseLong(uid));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String text, Map<String, String> fields) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Puts the text parts in {@code fields} and returns the bytes of the part named "sound" (or null). */
    private static byte[] parseMultipart(byte[] body, String type, Map<String, String> fields) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) {
            return null;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] sound = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int head = indexOf(body, crlf2, start);
            int next = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher n = PART_NAME.matcher(headers);
            if (n.find()) {
                if (n.group(1).equals("sound")) {
                    sound = data;
                } else {
                    fields.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return sound;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void replyJson(HttpExchange ex, JSONObject json) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
