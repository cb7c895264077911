package transition;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

/**
 * 为过渡计算启动延迟的传播策略。
 */
public abstract class TransitionPropagation {

    /**
     * 返回此类会设置的所有属性键。
     */
    public abstract String[] getTransitionProperties();

    /**
     * 将 getTransitionProperties 返回的属性捕获到 transitionValues 中。
     */
    public abstract void captureStartValues(TransitionValues transitionValues);

    /**
     * 返回过渡的启动延迟。
     */
    public abstract long getStartDelay(ViewGroup sceneRoot, Transition transition,
                                       TransitionValues startValues, TransitionValues endValues);
}
