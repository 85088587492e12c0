/*
 * Common base for both outgoing calls and parsed replies. A numeric type routes each request and
 * reply pair through RequestHelper and RequestThread; path, headers and params describe the call,
 * and two flags carry the encoding choice and the parse result.
 */
package request;

import java.util.HashMap;

public class BaseRequest {
    /**
     * Set by RequestHelper.execute from the parse() result, and false after any failure.
     */
    private boolean authorized;
    /**
     * Set by markFinished and passed by RequestHelper.execute as the isJson flag, so a call that
     * marks itself finished is posted as JSON.
     */
    private boolean finished = false;
    public int type = 0;
    protected String path;
    protected HashMap params = new HashMap();
    protected HashMap headers = new HashMap();

    public BaseRequest(int type) {
        this.type = type;
        this.path = "";
    }

    public final void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * The default accepts any body; reply classes override it to fill their fields.
     */
    public boolean parse(String body) {
        return true;
    }

    public final boolean isAuthorized() {
        return this.authorized;
    }

    public final void markFinished() {
        this.finished = true;
    }
}
