package app.ads;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.pingback.BabelStatics;

import org.json.JSONObject;

import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;

/**
 * Sends a like (action 1) or the cancel of a like (action 2) for a work (a short video, a
 * show ...) to the server and tells the listener the server's result code ("A00000" when done),
 * or that the request failed.
 */
public class LikeManager {

    public interface LikeListener {
        void onSuccess(String code);

        void onLikeFailed();
    }

    private static final LikeManager INSTANCE = new LikeManager();

    public static LikeManager getInstance() {
        return INSTANCE;
    }

    /**
     * requestKey keys the request (callers pass their own hash code); workType names the kind of
     * work, workId and albumId which one; statics are the caller's pingback context.
     */
    public void sendLikeAction(int requestKey, int action, String albumId, String workId, String workType,
                               BabelStatics statics, final LikeListener listener) {
        StringBuffer sb = new StringBuffer(CartoonApi.getBaseUrl());
        sb.append(action == 2 ? CartoonApi.dislikeAction : CartoonApi.likeAction);
        UrlParamBuilder.appendDefaultParams(sb);
        sb.append("&work_type=").append(workType == null ? "" : workType)
                .append("&work_id=").append(workId == null ? "" : workId)
                .append("&album_id=").append(albumId == null ? "" : albumId);
        RequestParams<String> params = new RequestParams<>();
        params.setUrl(sb.toString());
        params.setConnectTimeout(3000);
        params.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(requestKey, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                if (listener == null) {
                    return;
                }
                String resultCode = "";
                try {
                    resultCode = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response).optString("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(resultCode)) {
                    listener.onLikeFailed();
                } else {
                    listener.onSuccess(resultCode);
                }
            }

            @Override
            public void onFail(int code, Object exception) {
                if (listener != null) {
                    listener.onLikeFailed();
                }
            }
        });
    }
}
