/*
 * Handles taps on the audio-to-video mask layer and reports each tap under layer id 26. Event 1
 * closes the layer, and event 39 starts the switch back to video.
 */
package app.player.masklayer;

import android.content.Context;
import android.view.ViewGroup;

import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import app.player11.PlayerRequestParam;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import com.velreren.video.child.R;

public class AudioToVideoClickListener extends MaskLayerBasicClickEventListener {
    AudioToVideoClickListener(Context context, PlayerController controller, PlayerInteractCallback listener) {
        super(context, controller, listener);
    }


    /**
     * Skips everything when there is no player. Otherwise it re-shows layer 26 in the mask
     * container, then sends request 4096, tagged processAudioToVideo, to the player.
     */
    private void processAudioToVideo() {
        if (player == null) {
            return;
        }
        player.showMaskLayer(26, (ViewGroup) activity.findViewById(R.id.maskContainer), false);
        player.sendPlayerRequest(new PlayerRequestParam(4096, "processAudioToVideo"));
    }


    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(26, eventId);
        }
        switch (eventId) {
            case 1:
                onCloseClick();
                break;

            case 39:
                processAudioToVideo();
                break;
        }
    }
}
