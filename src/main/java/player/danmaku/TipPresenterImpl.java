/*
 * Presenter that passes each call unchanged to a DanmakuViewImpl it creates itself, so callers
 * only see the TipPresenter interface.
 */
package player.danmaku;

import android.app.Activity;
import android.view.View;

import app.multiview.MultiViewCallbacks.MultiViewPlayerControl;

public class TipPresenterImpl implements TipPresenter {

    private final DanmakuViewController delegate;

    public TipPresenterImpl(final Activity activity, MultiViewPlayerControl multiViewPlayerControl) {
        // The delegate's views stay unset until bindView runs, so bindView must come before any
        // other call on this presenter.
        delegate = new DanmakuViewImpl(activity, multiViewPlayerControl);
    }

    @Override
    public void setVisible(boolean isVisibility) {
        delegate.setVisible(isVisibility);
    }

    @Override
    public void updateDanmakuState(int danmakuState) {
        delegate.updateDanmakuState(danmakuState);
    }

    @Override
    public void updateVisibility() {
        delegate.updateVisibility();
    }

    @Override
    public void bindView(View view) {
        delegate.bindView(view);
    }

}
