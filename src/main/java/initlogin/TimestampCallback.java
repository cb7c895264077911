/*
 * Stores the owner's error-code timestamp in preferences when the load task reports a Long other
 * than -1, so a matching server timestamp skips the next fetch.
 */
package initlogin;

import app.task.async.AsyncTask2;
import app.utils.SharedPrefs;

class TimestampCallback
        implements AsyncTask2.Callback2
{

    @Override
    public void callBack(int i, Object obj)
    {
        if((obj instanceof Long) && ((Long)obj).longValue() != -1L)
            SharedPrefs.putDefaultLong(owner.context, "ERROR_CODES_LAST_TIMESTAMP", owner.timestamp);
    }

    final ErrorCodeCallback owner;

    TimestampCallback(ErrorCodeCallback errorCodeCallback)
    {
        owner = errorCodeCallback;
    }
}
