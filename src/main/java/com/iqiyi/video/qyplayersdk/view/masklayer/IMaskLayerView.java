package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A mask layer's view over the player, driven by its presenter P: shown or hidden, sized with the
 * screen, moved to another parent, and drawn small in picture-in-picture mode.
 */
public interface IMaskLayerView<P> {

    boolean isShowing();

    void show();

    void hide();

    void setPresenter(P presenter);

    void onScreenSizeChanged(boolean isFullScreen, int videoWidth, int videoHeight);

    void onActivityPause();

    void onActivityResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Adds a page's own view to the layer at the given index. */
    void addCustomView(int index, View customView, RelativeLayout.LayoutParams params);

    void onInPipShow();

    void onOutPipShow();

    void renderPipView();

    void hidePipView();

    void updateParentView(ViewGroup parentView, RelativeLayout viewContainer);
}
