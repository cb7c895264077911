/*
 * Implements the player SDK's network request interceptor: scheme, host and path all return null,
 * and appendOrReplaceParameters builds a new map of two parameters on each call.
 */
package app.player4;

import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;

import java.util.HashMap;
import java.util.Map;

import app.screen.ScreenUtil;
import org.velreren.context.QyContext;

public class PlayNetworkInterceptor implements INetWorkReqInterceptor {

    @Override
    public String getScheme() {
        return null;
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public Map<String, String> appendOrReplaceParameters() {
        Map<String, String> map = new HashMap();

        boolean isFullScreen = ScreenUtil.isLandscape(QyContext.getAppContext());
        // Orientation is read at call time, so landscape gives hot_full_ply and portrait gives
        // hot_half_ply.
        map.put("rpage", isFullScreen ? "hot_full_ply" : "hot_half_ply");
        map.put("block", "bofangqi1");

        return map;
    }

}
