/*
 * Runs one HTTP request in the background from a URL and an optional body, and reports the outcome
 * to every registered listener as a success or failure string.
 */
package ads.pingback;

import android.os.AsyncTask;

import java.util.HashSet;
import java.util.Set;

import network.HttpRequest;

public class HttpTask extends AsyncTask<String, Void, Void> {

    private final Set<ResultListener2> listeners = new HashSet<>();

    private void notifyFailed(String msg) {
        for (ResultListener2 listener : listeners) {
            listener.onFailed(msg);
        }
    }

    private void notifySuccess(String data) {
        for (ResultListener2 listener : listeners) {
            listener.onSuccess(data);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        Void result = null;

        if (params.length < 1) {
            // 不执行
            notifyFailed("param invalid");
            return result;
        }

        String url = params[0];
        // The body is read only when exactly two params are given. With three or more params it
        // stays null and the request is sent as GET.
        String data = params.length == 2 ? params[1] : null;

        HttpRequest.Builder builder =
                HttpRequest.builder().setUrl(url).setBody(data);

        // A null or empty body keeps GET. For example, ("u", "") sends GET and ("u", "a=1") sends
        // POST.
        String method = "GET";
        if (data != null && !data.isEmpty()) {
            method = "POST";
        }

        builder.setMethod(method)
                .setCallback(response -> {
                    // Status 0 counts as success. Any other status passes the response data to
                    // onFailed as the message.
                    if (response.status == 0) {
                        notifySuccess(response.data);
                    } else {
                        notifyFailed(response.data);
                    }
                })
                .build()
                .execute();

        return result;
    }

    public void removeListener(ResultListener2 listener) {
        listeners.remove(listener);
    }

    public interface ResultListener2 {
        void onSuccess(String data);

        void onFailed(String msg);
    }
}
