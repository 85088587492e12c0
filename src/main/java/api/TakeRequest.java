/*
 * Builds the type-274 take call to the open-platform path, carrying a token that RequestHelper
 * hands to the matching SimpleResponse.
 */
package api;

import request.BaseRequest;

import java.util.HashMap;

public final class TakeRequest extends BaseRequest {
    public String token;

    public TakeRequest(String token, HashMap data) {
        super(274);
        this.path = "/openplat/sdk/take.do";
        this.token = token;
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        this.params.putAll(data);
        // As with AuthorizeRequest, the finished flag makes the parameters go out as JSON.
        markFinished();
    }
}
