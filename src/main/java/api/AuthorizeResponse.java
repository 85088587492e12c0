/*
 * Parses the authorize reply JSON into a result code, a message, a tenant id and a set of granted
 * operation codes, which AuthHandler then checks to decide whether the camera may run.
 */
package api;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import request.BaseRequest;

public final class AuthorizeResponse extends BaseRequest {
    public String code;
    public String message;
    public HashSet operations = new HashSet();
    public String tenantId;

    @Override
    public final boolean parse(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            this.code = obj.optString("code");
            this.message = obj.optString("message");
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                JSONArray opers = data.optJSONArray("oper_list");
                if (opers != null) {
                    for (int i = 0; i < opers.length(); i++) {
                        JSONObject oper = opers.getJSONObject(i);
                        String model = oper.optString("model");
                        String operCode = oper.optString("oper_code");
                        oper.optString("name");
                        // Keeps only entries whose model is "sdk" in any case and whose oper_code
                        // is non-empty, lowercased with Locale.ROOT so AuthHandler's lowercase
                        // lookups match; e.g. {"model":"SDK","oper_code":"SDK_Basic"} adds
                        // "sdk_basic".
                        if ("sdk".equalsIgnoreCase(model) && !TextUtils.isEmpty(operCode)) {
                            this.operations.add(operCode.toLowerCase(Locale.ROOT));
                        }
                    }
                }
                this.tenantId = data.optString("tenant_id");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public AuthorizeResponse() {
        // Type 273 matches AuthorizeRequest, so RequestThread delivers this object under msg.what
        // 273.
        super(273);
    }
}
