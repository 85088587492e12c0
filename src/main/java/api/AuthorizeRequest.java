/*
 * Builds the type-273 authorize call: its path, a form Content-Type header and a copy of the
 * caller's parameters, paired with AuthorizeResponse by type.
 */
package api;

import request.BaseRequest;

import java.util.HashMap;

public final class AuthorizeRequest extends BaseRequest {
    public AuthorizeRequest(HashMap data) {
        super(273);
        this.path = "/clientsdk/auth/authorize.do";
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        this.params.putAll(data);
        // Setting the finished flag makes RequestHelper.execute pass true as isJson, so the
        // parameters are sent as a JSON body.
        markFinished();
    }
}
