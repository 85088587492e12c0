/*
 * Runs a request through RequestHelper.execute on its own thread and posts the reply to a Handler,
 * whose thread then handles it; start() is needed rather than run() to keep the call off the
 * caller's thread.
 */
package request;

import android.os.Handler;
import android.os.Message;

public final class RequestThread extends Thread {
    private Handler handler;
    private BaseRequest request;
    private BaseRequest response;

    public final void run() {
        try {
            this.response = RequestHelper.execute(this.request);
            boolean authorized = this.response.isAuthorized();
            Message msg = new Message();
            // what carries the request type, e.g. 273 for AuthHandler, and arg1 is 2001 when the
            // reply parsed and 2002 otherwise.
            msg.what = this.request.type;
            msg.obj = this.response;
            if (authorized) {
                msg.arg1 = 2001;
            } else {
                msg.arg1 = 2002;
            }
            // With no handler the reply is dropped.
            if (this.handler != null) {
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // If anything above throws, a 2002 message is still sent, carrying whatever response
            // was stored before the failure.
            Message failMsg = new Message();
            failMsg.what = this.request.type;
            failMsg.obj = this.response;
            failMsg.arg1 = 2002;
            if (this.handler != null) {
                this.handler.sendMessage(failMsg);
            }
        }
    }

    public RequestThread(Handler handler, BaseRequest req) {
        this.handler = handler;
        this.request = req;
    }
}
