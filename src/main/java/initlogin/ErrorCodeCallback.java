/*
 * Receives the error-code list response and hands it to every callback queued in InitLogin's
 * shared pending list, emptying that list. On failure every waiter gets null. On success it also
 * submits an ErrorInfoLoadTask whose TimestampCallback later records this callback's timestamp.
 */
package initlogin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.callbacks2.Callback2;
import app.playrecord.task.ErrorInfoLoadTask;
import app.task.async.AsyncTaskRunner;

class ErrorCodeCallback
    implements IHttpCallback<ErrorCodeInfoReturn>
{

    @Override
    public void onErrorResponse(HttpException error)
    {
        // The list is copied and cleared under its lock and the callbacks run outside it, so the
        // next fetchErrorCodes call finds the list empty and sends its own request.
        List<Callback2<ErrorCodeInfoReturn>> list;
        synchronized(InitLogin.getPendingCallbacks())
        {
            list = new ArrayList<>(InitLogin.getPendingCallbacks());
            InitLogin.getPendingCallbacks().clear();
        }
        for(Callback2<ErrorCodeInfoReturn> callback : list)
            callback.onResult(null);
    }

    @Override
    public void onResponse(ErrorCodeInfoReturn errorCodeInfo)
    {
        // A null response leaves the pending list as it is, so its size stays non-zero and later
        // fetchErrorCodes calls only add to it without sending.
        if(errorCodeInfo != null)
        {
            try
            {
                // A failure to submit is only logged, and waiters are still answered below.
                AsyncTaskRunner.submit(new ErrorInfoLoadTask(errorCodeInfo, new TimestampCallback(this)));
            }
            catch(Throwable throwable)
            {
                throwable.printStackTrace();
            }
            List<Callback2<ErrorCodeInfoReturn>> list;
            synchronized(InitLogin.getPendingCallbacks())
            {
                list = new ArrayList<>(InitLogin.getPendingCallbacks());
                InitLogin.getPendingCallbacks().clear();
            }
            for(Callback2<ErrorCodeInfoReturn> callback : list)
                callback.onResult(errorCodeInfo);
        }
    }

    /**
     * Kept for TimestampCallback, which writes timestamp into preferences through context.
     */
    final Context context;
    final long timestamp;

    ErrorCodeCallback(Context context, long timestamp)
    {
        this.context = context;
        this.timestamp = timestamp;
    }
}
