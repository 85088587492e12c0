// Stand-in for the SDK licence server behind https://auth.example (/clientsdk/auth/authorize.do,
// /openplat/sdk/take.do), which can't be had here. It is a small HTTP server on this machine that
// ALWAYS refuses: every answer carries a code other than "1" and a message. It grants nothing.
// It checks that the request carries the encrypted "body" field (Base64 of AES blocks, never the
// plain JSON) and keeps what it received. Point the app at it with -Dstitch.auth.base=<base()>.
// Run on its own: java -cp target/classes authserver.RefusingAuthServer [port]
package authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RefusingAuthServer {
    public static final String REFUSED_CODE = "0";
    public static final String REFUSED_MESSAGE = "SDK授权被拒绝：该客户端未获授权";
    public static final String BAD_BODY_MESSAGE = "请求参数无效：未收到加密的请求体";

    private static final Pattern JSON_BODY = Pattern.compile("\"body\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** One request as received: path, the "body" field, and whether it was AES blocks in Base64. */
    public static final class Received {
        public final String path;
        public final String body;
        public final boolean encrypted;

        Received(String path, String body, boolean encrypted) {
            this.path = path;
            this.body = body;
            this.encrypted = encrypted;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();

    public RefusingAuthServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::refuse);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void refuse(HttpExchange ex) throws IOException {
        String raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = type.contains("json") ? jsonBody(raw) : formBody(raw);
        boolean encrypted = isEncrypted(body);
        synchronized (this) {
            received.add(new Received(ex.getRequestURI().getPath(), body, encrypted));
        }
        String message = encrypted ? REFUSED_MESSAGE : BAD_BODY_MESSAGE;
        byte[] answer = ("{\"code\":\"" + REFUSED_CODE + "\",\"message\":\"" + message + "\",\"data\":null}")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String jsonBody(String raw) {
        Matcher m = JSON_BODY.matcher(raw);
        return m.find() ? m.group(1).replace("\\/", "/") : null;
    }

    private static String formBody(String raw) {
        for (String pair : raw.split("&")) {
            if (pair.startsWith("body=")) {
                return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** AES output is whole 16-byte blocks of bytes that are not all printable text, as JSON is. */
    private static boolean isEncrypted(String body) {
        if (body == null || body.isEmpty()) {
            return false;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(body);
            if (bytes.length == 0 || bytes.length % 16 != 0) {
                return false;
            }
            for (byte b : bytes) {
                if (b < 0x20 || b > 0x7e) {
                    return true;
                }
            }
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        RefusingAuthServer s = new RefusingAuthServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("refusing licence server at " + s.base() + " (-Dstitch.auth.base=" + s.base() + ")");
    }
}
