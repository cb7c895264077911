/*
 * Passes each command string a send returns to the handler's handleResult, and, until one
 * selection has been re-sent, hands over a SelectCallback that routes the re-send's answer back
 * here.
 */
package app.asr;

import android.webkit.ValueCallback;

class ResultCallback implements ValueCallback<String> {

    final ValroViaHandler owner;
    final ClientEnv clientEnv;
    final InputMessage message;

    boolean handled;

    ResultCallback(ValroViaHandler h, InputMessage m, ClientEnv env) {
        owner = h;
        message = m;
        clientEnv = env;
        handled = false;
    }

    @Override
    public void onReceiveValue(String value) {
        owner.handleResult(message, value, clientEnv, handled ? null : new SelectCallback(this, this));
    }
}
