/*
 * Hands a video off to a chat-room feature: a share is accepted only when the bean carries a tvid,
 * a title and the value from getR, and sharing builds a JSON jump description that is passed to
 * ActivityRouter. The outcome is reported through ShareQualityDeliver, with status 1 after the
 * router call and status 2 when building the JSON throws.
 */
package app.sharechannel;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;
import app.util3.ErrorLogger;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.router.router.ActivityRouter;
import share2.ShareQualityDeliver;
import sharelog.ShareLogger;

public class ChatRoomShare extends ShareHandler {
    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        ShareLogger.log("ShareChatRoom--> ", "tvid is ", shareBean.getTvid(), " title is ", shareBean.getTitle(), " albumId is ", shareBean.getR());
        // All three values are required, so any null or empty one makes the bean unshareable; the
        // getR value is the one later sent as albumId.
        return !StringUtils.isEmpty(shareBean.getTvid()) &&
                !StringUtils.isEmpty(shareBean.getTitle()) &&
                !StringUtils.isEmpty(shareBean.getR());
    }

    @Override
    protected void doShare(Context context, ShareBean shareBean) {
        launchChatRoom(context, shareBean);
    }

    private void launchChatRoom(Context context, ShareBean shareBean) {
        try {
            JSONObject json = new JSONObject();
            json.put("biz_id", "16");
            json.put("biz_plugin", "com.velreren.clubhouse");

            JSONObject initParamsObj = new JSONObject();
            initParamsObj.put("tvId", shareBean.getTvid());
            initParamsObj.put("albumId", shareBean.getR());
            initParamsObj.put("tvTitle", shareBean.getTitle());

            JSONObject dynamicParamsObj = new JSONObject();
            // The inner params are embedded as a JSON string after the "initParams=" prefix, not
            // as a nested object.
            dynamicParamsObj.put("biz_dynamic_params", "initParams=" + initParamsObj.toString());
            dynamicParamsObj.put("biz_params", "bizId=rnchat&componentName=RNChat");
            dynamicParamsObj.put("biz_sub_id", "101");
            dynamicParamsObj.put("biz_statistics", "s2=iqiyi");

            json.put("biz_params", dynamicParamsObj);

            ShareLogger.log("ShareChatRoom--> ", " jump json is " + json.toString());
            ActivityRouter.getInstance().start(context, json.toString());
            // status 1: launched, 2: failed to build the jump json
            ShareQualityDeliver.sendShareStatus(shareBean, 1, "chatroom", "");
        } catch (JSONException e) {
            ShareQualityDeliver.sendShareStatus(shareBean, 2, "chatroom", "json_err:" + e);
            ErrorLogger.logError("ShareChatRoom--> ", e);
        }

    }

}
