// Stands in for the model update server at https://image.vendor.example, which can't be reached
// here. It serves, over HTTP on this machine:
//   GET /platform/ai/<name>_f.info  the JSON {url, md5, ver} made from <folder>/<name>_f.json,
//                                   DES-encrypted and hex-encoded the way app.download.DesCipher
//                                   decrypts it;
//   GET /models/<file>              <folder>/<file>.
// <name>_f.json gives "ver" and either "url" or "file" (a model file in the folder, served under
// /models/); "md5" defaults to the md5 of that file ("" when it is missing).
// Run: java -cp target/classes:<deps> modelserver.ModelServer <folder> [port]
// and point the app at it with -Dstitch.model.base=http://127.0.0.1:<port>.
package modelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class ModelServer {
    private final HttpServer server;
    private final File folder;

    public ModelServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/platform/ai/", this::info);
        server.createContext("/models/", this::model);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void info(HttpExchange exchange) throws IOException {
        String name = lastSegment(exchange);
        File json = name.endsWith("_f.info")
                ? new File(folder, name.substring(0, name.length() - ".info".length()) + ".json") : null;
        if (json == null || !json.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        try {
            JSONObject in = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
            File model = new File(folder, in.optString("file", ""));
            JSONObject out = new JSONObject();
            out.put("url", in.optString("url", getBaseUrl() + "/models/" + model.getName()));
            out.put("md5", in.has("md5") ? in.getString("md5") : model.isFile() ? md5(model) : "");
            out.put("ver", in.optString("ver", ""));
            send(exchange, 200, encrypt(out.toString()).getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void model(HttpExchange exchange) throws IOException {
        File file = new File(folder, lastSegment(exchange));
        send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static String md5(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** DES with the key app.download.DesCipher uses (the first 8 bytes of its key text), as hex. */
    static String encrypt(String text) throws Exception {
        byte[] key = new byte[8];
        byte[] keyText = "KEY_PLACEHOLDER".getBytes();
        System.arraycopy(keyText, 0, key, 0, Math.min(8, keyText.length));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        StringBuilder sb = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        ModelServer server = new ModelServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("model server at " + server.getBaseUrl() + " serving " + args[0]);
    }
}
