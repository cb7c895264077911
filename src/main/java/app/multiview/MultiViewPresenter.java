/*
 * Turns multi-view requests into JSON commands for a PlayerController. setMultiViewInfo encodes
 * the open flag, the main and sub viewpoint ids, the main view rectangle and one rectangle per
 * screen, and passes the result to the player as command 2040. When opening, it first sends
 * command 2037 with a black color and the display size. seekTo moves playback and then starts it.
 */
package app.multiview;

import android.content.Context;

import java.util.List;

import app.player4.PlayerController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import logging.DebugLog;

import app.screen.ScreenUtil;

class MultiViewPresenter implements MultiViewCallbacks.MultiViewDataListener {

    /**
     * Player that receives every seek and command built here; it is supplied once through the
     * constructor.
     */
    private final PlayerController player;

    public MultiViewPresenter(PlayerController player) {
        this.player = player;
    }

    @Override
    public MultiViewData getData() {
        return null;
    }

    @Override
    public void seekTo(int position) {
        DebugLog.log("scream_night_multi_view", " seekInMultiView progress = ", String.valueOf(position));

        player.seekTo(position);
        // start is called after seekTo, so playback runs from the new position.
        player.start();
    }

    @Override
    public void setData(MultiViewData data) {
        DebugLog.log("scream_night_multi_view", " setScreamNightMultiViewData data = ", data);
    }

    /**
     * When open is true, viewRect and each ScreenInfo.viewRect must hold at least four ints, and
     * screenInfos must be non-null; only the first four ints are written. With open false the
     * payload is only the open flag 0 and an animation_duration of 300.
     */
    @Override
    public void setMultiViewInfo(boolean open, String mainViewpointId, String subViewpointId, int[] viewRect, List<MultiViewPresenter.ScreenInfo> screenInfos) {
        JSONObject json = new JSONObject();
        try {
            json.put("open", open ? 1 : 0);
            if (open) {
                // set background color
                JSONObject data = new JSONObject();
                // The long literal keeps opaque black positive (4278190080); as an int literal,
                // 0xff000000 would be negative.
                data.put("color", 0xff000000L);
                Context context = QyContext.getAppContext();
                int width = ScreenUtil.getDisplayWidth(context);
                int height = ScreenUtil.getDisplayHeight(context);
                data.put("width", width);
                data.put("height", height);
                // When opening, this command goes out before command 2040.
                player.invokeQYPlayerCommand(2037, data.toString());

                json.put("main_viewpoint_id", mainViewpointId);
                json.put("sub_viewpoint_id", subViewpointId);
                JSONArray viewArray = new JSONArray();
                viewArray.put(viewRect[0]);
                viewArray.put(viewRect[1]);
                viewArray.put(viewRect[2]);
                viewArray.put(viewRect[3]);
                json.put("view", viewArray);
                JSONArray screenViewsArray = new JSONArray();
                for (MultiViewPresenter.ScreenInfo info : screenInfos) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("screen_id", info.screenId);
                    JSONArray screenViewArray = new JSONArray();
                    screenViewArray.put(info.viewRect[0]);
                    screenViewArray.put(info.viewRect[1]);
                    screenViewArray.put(info.viewRect[2]);
                    screenViewArray.put(info.viewRect[3]);
                    tmp.put("screen_view", screenViewArray);
                    screenViewsArray.put(tmp);
                }
                json.put("screen_views", screenViewsArray);
            }
            // The duration is 500 when opening and 300 when closing.
            json.put("animation_duration", open ? 500 : 300);

            String data = json.toString();
            DebugLog.log("scream_night_multi_view", " COMMAND_OPEN_MULTI_SCREEN data = ", data);
            player.invokeQYPlayerCommand(2040, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one screen's id and rectangle; setMultiViewInfo reads the first four entries of
     * viewRect.
     */
    public static final class ScreenInfo {
        public String screenId;
        public int[] viewRect;
    }

}
