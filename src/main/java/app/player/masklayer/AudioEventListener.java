/*
 * Click handler for an audio mask layer that reports every tap to the interaction callback under
 * layer id 23. Event 1 closes the layer, and all other ids are only reported.
 */
package app.player.masklayer;

import android.content.Context;

import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class AudioEventListener extends MaskLayerBasicClickEventListener {
    public AudioEventListener(Context context, PlayerController player,
                              PlayerInteractCallback listener) {
        super(context, player, listener);
    }

    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(23, eventId);
        }

        switch (eventId) {
            case 1:
                onCloseClick();
                break;
        }
    }
}
