/*
 * Callback that logs request errors and ignores successful responses.
 */
package app.valdetro;

import com.iqiyi.valdetro.model.ActShowResponse;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

class ActShowCallback implements IHttpCallback<ActShowResponse>{
    @Override
    public void onErrorResponse(HttpException httpException) {
        ActLog.e(httpException.toString());
    }

    @Override
    public void onResponse(ActShowResponse response) {

    }
}
