/*
 * Base for player view components. It holds the two config sources and the owning controller, and
 * offers static helpers that show or hide a view with a 250 ms fade. applyVisibility ties these
 * together: it fades when shouldAnimate allows and otherwise sets visibility directly.
 * shouldAnimate reads the deprecated Long flags first and uses propertyConfig only when they are
 * null.
 */
package player.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import app.pelravo.ComponentDescriptions;
import com.velreren.video.child.R;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

public abstract class BaseComponent<T extends ComponentController> implements ViewComponent<T> {
    /**
     * 视频配置项
     */
    @Deprecated
    protected Long functionConfig;

    /**
     * 视频配置项，功能开关
     */
    protected VideoViewPropertyConfig propertyConfig;
    private ComponentController owner;

    public static void animateVisibility(View view, boolean show, boolean gone) {
        animateVisibilityWithCallback(view, show, gone, null);
    }

    /**
     * Handles four cases by the requested state and the current visibility. A shown view that is
     * already visible snaps to full alpha, and a hidden one fades in from 0. A visible view being
     * hidden fades out and then becomes GONE or INVISIBLE, and an already hidden one just takes
     * the final state. Every case first cancels any running animation, so a new call overrides a
     * half-finished fade. The callback fires at once in the two non-animated cases and at
     * animation end otherwise.
     */
    public static void animateVisibilityWithCallback(
            final View view, boolean show, final boolean gone, final VisibilityCallback callback) {
        if (view == null) {
            return;
        }

        if (show && view.getVisibility() == View.VISIBLE) {
            view.animate().cancel();
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onShow();
            }
            return;
        }

        if (show && view.getVisibility() != View.VISIBLE) {
            view.animate().cancel();
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            ViewPropertyAnimator animator = view.animate();
            animator.alpha(1f).setDuration(250);
            Animator.AnimatorListener listener = null;
            if (callback != null) {
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.onShow();
                    }
                };
            }
            // Runs even with a null listener, so a hide listener left on the animator by an
            // earlier call is cleared and cannot hide the view when this fade-in ends.
            animator.setListener(listener);
            return;
        }

        if (!show && view.getVisibility() == View.VISIBLE) {
            view.animate().cancel();
            final int tagId = R.id.animatorTagId;
            // the hide listener is created for each call and cached on the view
            // Each call builds its own listener, so the gone flag and callback of the latest
            // call apply.
            AnimatorListenerAdapter animatorListener =
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener detaches itself and restores alpha to 1, so the view is
                            // opaque the next time it is made visible without a fade.
                            view.animate().setListener(null);
                            view.setAlpha(1f);
                            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
                            if (callback != null) {
                                callback.onHide();
                            }
                        }
                    };
            view.setTag(tagId, animatorListener);
            view.animate().alpha(0f).setDuration(250).setListener(animatorListener);
            return;
        }

        if (!show && view.getVisibility() != View.VISIBLE) {
            view.animate().cancel();
            view.setAlpha(1f);
            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
            if (callback != null) {
                callback.onHide();
            }
        }
    }

    public static void animateVisible(View view, boolean isVisible) {
        animateVisibility(view, isVisible, false);
    }

    /**
     * 判断是否应该播放动画效果
     */
    protected boolean shouldAnimate() {
        if (functionConfig != null) {
            // A non-null functionConfig wins even when propertyConfig is also set.
            return ComponentDescriptions.hasFlag(functionConfig, 1L);
        }

        if (propertyConfig != null) {
            return propertyConfig.isNeedAnim();
        }

        // With neither config set, no animation runs.
        return false;
    }

    public void setOwner(T owner) {
        this.owner = owner;
    }

    protected void applyVisibility(View view, boolean visible) {
        if (view == null) {
            return;
        }

        if (shouldAnimate()) {
            animateVisibility(view, visible, false);
        } else {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                // Without animation, a hidden view becomes INVISIBLE and never GONE, so it keeps
                // its layout space.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @Deprecated
    public void setFunctionConfig(Long functionConfig) {
        this.functionConfig = functionConfig;
    }

    @Override
    public void setPropertyConfig(VideoViewPropertyConfig propertyConfig) {
        this.propertyConfig = propertyConfig;
    }

    protected void setTextIfChanged(TextView textView, CharSequence message) {
        if (textView == null) {
            return;
        }

        // 先判断view中展示的文本内容是否变化
        if (textView.getText() == null || !textView.getText().equals(message)) {
            textView.setText(message);
        }
    }

    /**
     * Told when a show or hide finishes, either at animation end or at once when no fade runs.
     */
    public interface VisibilityCallback {
        void onHide();

        void onShow();
    }
}
