/*
 * Handles the final cutscene. On start it hides and clears the will and loading views. On end it
 * clears mShowingCutscenes and hides the did view. When entering, it then starts the presenter and
 * either shows the newcomer guide, if the default shared preference says it has not been shown, or
 * posts the guide message and traffic tip. When leaving, it hides the whole overlay.
 */
package bullettime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velreren.video.child.R;
import app.utils.SharedPrefs;

import logging.Logger2;

import org.velreren.context.QyContext;

class DidAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Stored under the preference key. Only 0, the default, counts as not shown.
     */
    private static final int SP_VALUE_GUIDE_ANIMATION_SHOWN = 1;
    private static final int SP_VALUE_GUIDE_ANIMATION_NOT_SHOWN = 0;

    final DidAnimationListener listener;

    DidAnimatorListener(DidAnimationListener didAnimationListener) {
        this.listener = didAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger2.logValues("{BulletTimeView}", "playDidAnimationView onAnimationEnd. ", listener.entering ? "didEnter" : "didExit");
        listener.bulletTimeView.mShowingCutscenes = false;
        listener.bulletTimeView.mDidAnimView.setVisibility(View.GONE);
        listener.bulletTimeView.mDidAnimView.clearAnimation();
        if (listener.entering) {
            if (listener.bulletTimeView.presenter != null) {
                listener.bulletTimeView.presenter.onStart();
            }
            // The preference is written right after the guide starts, so the guide runs once per
            // stored preference even if it is later cancelled.
            if (SharedPrefs.getDefaultInt(QyContext.getAppContext(), "SP_KEY_SHOW_GUIDE_ANIMATION_BEFORE", SP_VALUE_GUIDE_ANIMATION_NOT_SHOWN) == SP_VALUE_GUIDE_ANIMATION_NOT_SHOWN) { // 未展示过引导动效
                listener.bulletTimeView.showNewcomerGuide();
                SharedPrefs.putDefaultInt(QyContext.getAppContext(), "SP_KEY_SHOW_GUIDE_ANIMATION_BEFORE", SP_VALUE_GUIDE_ANIMATION_SHOWN);
            } else {
                // Posting and then disabling means the guide message appears only while the
                // presenter is still enabled.
                if (listener.bulletTimeView.presenter != null && listener.bulletTimeView.presenter.isEnabled() && listener.bulletTimeView.presenter.canEnterBulletTime()) {
                    listener.bulletTimeView.presenter.postBulletEvent(QyContext.getAppContext().getString(R.string.guideMessage), 2000);
                    listener.bulletTimeView.presenter.setEnabled(false);
                }
                if (listener.bulletTimeView.presenter != null) {
                    listener.bulletTimeView.presenter.showTrafficTip();
                }
            }
        } else {
            listener.bulletTimeView.mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger2.logValues("{BulletTimeView}", "playDidAnimationView onAnimationStart. ", listener.entering ? "didEnter" : "didExit");
        listener.bulletTimeView.mWillAnimView.setVisibility(View.GONE);
        listener.bulletTimeView.mWillAnimView.clearAnimation();
        listener.bulletTimeView.mLoadingAnimView.setVisibility(View.GONE);
        listener.bulletTimeView.mLoadingAnimView.clearAnimation();

    }
}
