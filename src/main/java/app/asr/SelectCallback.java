/*
 * Turns a selection result into one follow-up send. The first selection with a non-empty id set
 * marks the shared ResultCallback handled. It then re-sends that callback's message, environment
 * and the handler's player and settings, with those ids as the face types, and the given callback
 * receives the answer. Later selections, and any arriving without a client environment, do
 * nothing.
 */
package app.asr;

import android.webkit.ValueCallback;

import app.result.InfoSetRecord;

class SelectCallback implements ValroViaHandler.SelectListener {

    final ValueCallback callback;
    final ResultCallback resultCallback;

    SelectCallback(ResultCallback resultCallback, ValueCallback callback) {
        this.resultCallback = resultCallback;
        this.callback = callback;
    }

    @Override
    public void onSelect(InfoSetRecord result) {
        // The handled flag is set before the send, so a second selection arriving through the same
        // ResultCallback cannot trigger another round.
        if (!resultCallback.handled && null != resultCallback.clientEnv) {
            if (null != result.infoIds && result.infoIds.size() > 0) {
                resultCallback.handled = true;
                resultCallback.owner.sendToValroVia(
                        resultCallback.message,
                        resultCallback.clientEnv,
                        resultCallback.owner.player,
                        resultCallback.owner.settings,
                        result.infoIds,
                        callback
                );
            }
        }
    }
}
