/*
 * Contract for danmaku controls: bind the views, then show, hide or refresh them.
 */
package player.danmaku;

import android.view.View;

public interface DanmakuViewController {
    void setVisible(boolean isVisibility);

    void updateDanmakuState(int danmakuState);

    void updateVisibility();

    void bindView(View view);
}
