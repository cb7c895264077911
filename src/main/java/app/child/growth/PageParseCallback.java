/*
 * First stage of the player page request. It receives the raw response string and drops it if
 * there is no listener, the owning PlayerDataManager has been reset, or the requester has gone
 * idle. Otherwise it hands the body to a background ParseTask, whose result later reaches
 * responseCallback on the main thread through DeliverTask. Null bodies and network failures skip
 * parsing and go to responseCallback directly.
 */
package app.child.growth;

import com.velreren.video.child.httpmanager.ResponseCallback;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.child.datahelper.INetReqCallback;

import player.tabs.PlayerTabsRequester;

class PageParseCallback implements ResponseCallback<String> {
    final PlayerDataManager owner;
    final INetReqCallback listener;
    final PlayerTabsRequester requester;
    final ResponseCallback responseCallback;
    /**
     * A value of 1 makes ParseTask also extract the page extras.
     */
    final int needDataType;
    final String tag;

    PageParseCallback(PlayerDataManager owner,
                      INetReqCallback listener,
                      PlayerTabsRequester requester,
                      ResponseCallback responseCallback,
                      int needDataType,
                      String tag) {
        this.owner = owner;
        this.listener = listener;
        this.requester = requester;
        this.responseCallback = responseCallback;
        this.needDataType = needDataType;
        this.tag = tag;
    }

    @Override
    public void onSuccess(int id, String data) {
        if (listener == null || PlayerDataManager.isReleased(owner)) {
            return;
        }

        // A response that arrives while the requester reports idle is discarded without telling
        // anyone.
        if (requester.isIdle()) {
            return;
        }

        // A null body is not parsed; the inner callback turns the null result into an EMPTY
        // failure.
        if (data == null) {
            responseCallback.onSuccess(id, null);
            return;
        }

        // 在后台任务中解析页面数据
        JobScheduler2.postRunnable(new ParseTask(this, data, id),
                1000, 0L, tag, "playerPageParse");
    }

    @Override
    public void onFail(int id, Object ext) {
        // Failures are passed on without the released or idle checks.
        responseCallback.onFail(id, ext);
    }
}
