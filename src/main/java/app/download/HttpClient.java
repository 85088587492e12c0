/*
 * Wraps one shared OkHttpClient for blocking calls: postRequest sends a POST with either a JSON or
 * a form body and returns the response text, and fetchStream issues a GET and hands back the open
 * body stream with its length. Non-2xx replies close the response and raise an exception that
 * includes the response in its message. Both methods block until the server answers or a timeout
 * hits, so RequestThread runs them on its own thread.
 */
package app.download;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class HttpClient {
    /**
     * Built once in the static block with 30-second connect, read and write timeouts, so every
     * call shares its connection pool.
     */
    private static final OkHttpClient client;

    public static String postRequest(String url, HashMap headers, HashMap params, boolean isJson) throws Exception {
        if (isJson) {
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
            // addHeader appends rather than replaces, so a Content-Type in headers is sent
            // alongside the JSON one.
            for (String key : (Set<String>) headers.keySet()) {
                reqBuilder.addHeader(key, FileUtils.orEmpty(String.valueOf(headers.get(key))));
            }
            // A null params map sends "{}"; otherwise JSONObject converts the map, e.g. {a=1}
            // becomes {"a":1}.
            RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params == null ? new JSONObject().toString() : new JSONObject(params).toString());
            Request request = reqBuilder.url(url).post(rb).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                return response.body().string();
            }
            response.close();
            throw new Exception("Unexpected code " + response);
        }
        Request.Builder reqBuilder = new Request.Builder();
        for (String key : (Set<String>) headers.keySet()) {
            reqBuilder.addHeader(key, FileUtils.orEmpty(String.valueOf(headers.get(key))));
        }
        FormBody.Builder fbBuilder = new FormBody.Builder();
        // Form values are converted with String.valueOf, so a numeric 5 is sent as "5"; a null
        // params map sends an empty form.
        if (params != null) {
            for (String key : (Set<String>) params.keySet()) {
                fbBuilder.add(key, FileUtils.orEmpty(String.valueOf(params.get(key))));
            }
        }
        Request request = reqBuilder.url(url).post(fbBuilder.build()).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        }
        response.close();
        throw new Exception("Unexpected code " + response);
    }

    /**
     * The map holds "contentLength" (-1 when the server gives no length) and "inputStream"; the
     * response stays open until the caller closes that stream.
     */
    public static HashMap fetchStream(String url) throws Exception {
        Response resp = client.newCall(new Request.Builder().url(url).build()).execute();
        if (resp.isSuccessful()) {
            HashMap map = new HashMap();
            map.put("contentLength", Long.valueOf(resp.body().contentLength()));
            map.put("inputStream", resp.body().byteStream());
            return map;
        }
        resp.close();
        throw new Exception("Unexpected code " + resp);
    }

    static {
        client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    }
}
