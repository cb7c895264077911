/*
 * Sends player tab requests through CartoonRequestManager, reusing one task object and cancelling
 * its previous request before each send, so at most one is in flight. When the network is off, the
 * callback gets onFail(-1, "") at once and no state changes. cancleRequest cancels and discards
 * the task, so the next request builds a fresh one.
 */
package org.velreren.child.request;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import logging.DebugLog;

public class PlayerTabsRequest4Cartoon {
    private IfacePlayerTabsTaskV3 tabsTask;

    public static final class RequestParams {
        public String album_id = "";
        public String audio_play_ids;
        public int fromtype;
        /**
         * need_data_type defaults to 1, and the string ids default to "" except audio_play_ids.
         */
        public int need_data_type = 1;
        public int part;
        public int plt_episode;
        public int plt_full;
        public String plist_id = "";
        public String tv_id = "";
    }

    private RequestParams requestParams;

    public void request(int requestCode, IRequestCallBack callback, RequestParams params) {
        if (CartoonNetWorkTypeUtils.isNetworkOff()) {
            if (callback != null) {
                callback.onFail(-1, "");
            }
            return;
        }
        this.requestParams = params;
        // The first call creates the task; later calls cancel whatever the same task still has in
        // flight.
        if (this.tabsTask != null) {
            CartoonRequestManager.getInstance().cancleRequest(this.tabsTask);
        } else {
            this.tabsTask = new IfacePlayerTabsTaskV3();
        }
        // Retries and the 3000 ms connection timeout are applied again before every send.
        this.tabsTask.setMaxRetries(3);
        this.tabsTask.setConnectionTimeout(3000);
        DebugLog.d("PlayerTabsRequestV3", new Object[]{"PlayerTabsRequestV3", "check time :" + System.currentTimeMillis() + " part=" + params.need_data_type});
        CartoonRequestManager.getInstance().sendRequest(requestCode, this.tabsTask, callback, new Object[]{params});
    }

    public void cancleRequest() {
        if (this.tabsTask != null) {
            CartoonRequestManager.getInstance().cancleRequest(this.tabsTask);
            this.tabsTask = null;
        }
        this.requestParams = null;
        DebugLog.d("PlayerTabsRequestV3", new Object[]{"PlayerTabsRequestV3", "cancleRequest()"});
    }
}
