/*
 * View side of bullet time, bound to a BulletTimeApi through the Presenter base. The presenter
 * forwards callbacks, gestures and load results to it and queries its guide animation and
 * visibility state.
 */
package bullettime;

import android.view.MotionEvent;

import player.panel.Presenter;

public interface BulletTimeView2 extends Presenter<BulletTimeApi> {

    void onScroll(MotionEvent e1, MotionEvent e2);

    void setGuideVisible(boolean visible);

    void onScrollCancel();

    void updateTile(int currentTile);

    void showBulletTime(BulletPeriod period);

    void hideBulletTime();

    void playExitAnimation();

    boolean isBulletTimeShowing();

    void showLoadFailure();

    void prepareBulletTime();

    void onLoadTimeout();

    boolean isShowingGuideAnimation();
}
