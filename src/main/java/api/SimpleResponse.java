/*
 * Parses the reply to the type-274 take call into a code and a message.
 */
package api;

import org.json.JSONObject;

import request.BaseRequest;

public final class SimpleResponse extends BaseRequest {
    public String code;
    public String message;

    @Override
    public final boolean parse(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            this.code = obj.optString("code");
            this.message = obj.optString("message");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * RequestHelper seeds message with the TakeRequest token; a successful parse replaces it with
     * the reply's message, or "" when that key is missing, and a failed call keeps the token.
     */
    public SimpleResponse(String message) {
        super(274);
        this.message = message;
    }
}
