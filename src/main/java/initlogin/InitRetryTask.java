/*
 * Handles an early init request: doInBackground only captures the params and returns an empty tag.
 * onPostExecute then stores that tag, saves retryCount + 1 as the upload counter and schedules
 * RetryRunnable to send the login.
 */
package initlogin;

import android.os.AsyncTask;

import org.velreren.basecore.jobquequ.JobScheduler2;

import app.utils.SharedPrefs;
import app.globals.AppContext;

class InitRetryTask extends AsyncTask<InitLogin.InitRequestParams, Void, String>
{

    static InitLogin.InitRequestParams getPendingParams(InitRetryTask task)
    {
        return task.pendingParams;
    }

    @Override
    protected String doInBackground(InitLogin.InitRequestParams... params)
    {
        pendingParams = params[0];
        return "";
    }

    @Override
    protected void onPostExecute(String result)
    {
        pendingParams.tag = result;
        SharedPrefs.putDefaultInt(AppContext.getContext(), "KEY_FOR_UPLOAD_NS_COUNT", retryCount + 1);
        JobScheduler2.postNamed(new RetryRunnable(this), "requestInitInfoExtend");
    }

    final int retryCount;
    private InitLogin.InitRequestParams pendingParams;

    InitRetryTask(int count)
    {
        retryCount = count;
    }
}
