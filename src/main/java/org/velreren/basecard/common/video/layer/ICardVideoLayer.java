/*
 * The contract each card video layer meets: it exposes its view and visibility, and receives
 * numbered events with a Bundle from other layers.
 */
package org.velreren.basecard.common.video.layer;

import android.os.Bundle;
import android.view.View;

public interface ICardVideoLayer {
    enum CardVideoLayerType {
        NORMAL,
        HEADER,
        FOOTER,
        POP,
        TIP,
        COVER,
    }

    View getLayerView();

    void onLayerEvent(ICardVideoLayer videoLayer, View targetView, int eventId, Bundle params);

    int getLayerVisibility();

    void setLayerVisibility(int visibility);
}
