/*
 * The same four operations as DanmakuViewController, exposed to presenter callers.
 */
package player.danmaku;

import android.view.View;

public interface TipPresenter {

    void setVisible(boolean isVisibility);

    void updateDanmakuState(int danmakuState);

    void updateVisibility();

    void bindView(View view);

}
