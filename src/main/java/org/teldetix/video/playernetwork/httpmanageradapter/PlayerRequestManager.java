/*
 * Process-wide entry point that forwards every request call to a single BaseRequestAdapter. The
 * eagerly created instance binds an OKHttpRequestAdapter in its constructor, so the adapter is
 * never null afterward and later bindRequestAdapter calls have no effect.
 */
package org.teldetix.video.playernetwork.httpmanageradapter;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.BaseRequestAdapter;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.teldetix.video.playernetwork.response.ResponseAdapter;

public class PlayerRequestManager {

    private BaseRequestAdapter adapter;
    private static final PlayerRequestManager INSTANCE = new PlayerRequestManager();

    private PlayerRequestManager() {
       bindRequestAdapter(new OKHttpRequestAdapter());
    }

    public static PlayerRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param requestAdapter 仅支持设置一次.
     */
    public void bindRequestAdapter(BaseRequestAdapter requestAdapter) {
        // Only the first adapter is kept, and since the constructor already binds one, a call from
        // outside is ignored.
        if (adapter == null) {
            adapter = requestAdapter;
        }
    }

    /**
     * Returns this so registration can chain into sendRequest. The entry is checked when the
     * response arrives, so it has to be added before the request completes.
     */
    public PlayerRequestManager requestWorkThreadCallback(PlayerRequestImpl requestImpl) {
        if (adapter != null) {
            adapter.requestWorkThreadCallback(requestImpl);
        }
        return this;
    }

    /**
     * Same as the five-argument overload with a null ResponseAdapter.
     */
    public void sendRequest(Context context,PlayerRequestImpl AbstractRequestImpl, RequestCallback responseListener, Object... params) {
        if (adapter != null) {
            adapter.sendRequest(context, AbstractRequestImpl, responseListener, null,params);
        }
    }

    /**
     * With the bound OKHttpRequestAdapter, the result is the successful Response or null.
     */
    public Object execute(Context context,PlayerRequestImpl requestImpl, Object... params) {
        final Object result;
        if (adapter != null) {
            result = adapter.execute(context, requestImpl, params);
            return result;
        }
        return null;
    }

    public void sendRequest(Context context,PlayerRequestImpl requestImpl, RequestCallback requestCallBack, ResponseAdapter baseResponseAdapter, Object... params) {
        if (adapter != null) {
            adapter.sendRequest(context, requestImpl, requestCallBack,baseResponseAdapter,params);
        }
    }


    /**
     * Delegates to cancelRequest, which also clears the request's entry in the work-thread list.
     */
    public void cancleRequest(PlayerRequestImpl requestImpl) {
        if (adapter != null) {
            adapter.cancelRequest(requestImpl);
        }
    }


}
