/*
 * Runs one call synchronously. It posts the request's headers and params to the configured base
 * URL plus the request path, builds the reply object for the request type and lets it parse the
 * body. The reply is marked authorized only when parsing succeeds.
 */
package request;

import api.AuthorizeResponse;
import api.SimpleResponse;
import api.TakeRequest;

import app.download.HttpClient;

import java.util.HashMap;

public final class RequestHelper {
    /**
     * Type 273 gives AuthorizeResponse, and 274 gives SimpleResponse seeded with the token, which
     * requires the request to be a TakeRequest; any other type gives null.
     */
    public static BaseRequest createResponse(BaseRequest req) {
        BaseRequest resp;
        switch (req.type) {
            case 273:
                resp = new AuthorizeResponse();
                break;
            case 274:
                resp = new SimpleResponse(((TakeRequest) req).token);
                break;
            default:
                resp = null;
                break;
        }
        return resp;
    }

    public static BaseRequest execute(BaseRequest req) {
        HashMap map = new HashMap();
        if (req.headers != null) {
            map.putAll(req.headers);
        }
        BaseRequest resp = null;
        try {
            // The base comes from the stitch.auth.base system property, with a built-in default;
            // e.g. an authorize request posts to that base followed by
            // /clientsdk/auth/authorize.do.
            String body = HttpClient.postRequest(String.format("%s%s", new Object[]{System.getProperty("stitch.auth.base", "https://auth.example"), req.path}), map, req.params, req.isFinished());
            resp = createResponse(req);
            resp.setAuthorized(resp.parse(body));
            return resp;
        } catch (Exception e) {
            resp = createResponse(req);
            resp.setAuthorized(false);
            return resp;
        }
    }
}
