/*
 * Wraps a BaseDrawable and draws it only while this drawable's own state set is enabled,
 * forwarding bounds, state, alpha, color filter, tint and callback to the wrapped drawable. The
 * wrapped drawable and the enabled flag live in TintState, which is also the ConstantState:
 * newDrawable builds a new inner drawable from the inner drawable's constant state and copies the
 * flag. mutate swaps in a fresh TintState around the mutated inner drawable.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

import basedrawable.BaseDrawable;
import basedrawable.DelegatedDrawable;
import basedrawable.DrawableCallback;

public class TintDrawable extends Drawable implements DelegatedDrawable, TintAwareDrawable {
    /**
     * Replaced as a whole by mutate; every call below reads the current instance.
     */
    private TintState state;

    @Override
    public TintDrawable mutate() {
        // Mutating the wrapped drawable in place gives this instance its own state while keeping
        // the bounds, state, tint, alpha and callback already set on it.
        TintState tintState = new TintState((BaseDrawable) this.state.drawable.mutate());
        // The flag is copied, so a drawable that was disabled stays hidden after mutation.
        tintState.enabled = this.state.enabled;
        state = tintState;
        return this;
    }

    @Override
    public void setCallback(DrawableCallback drawableCallback) {
        state.drawable.setCallback(drawableCallback);
    }

    @Override
    public void draw(Canvas canvas) {
        TintState tintState = this.state;
        // Nothing is drawn until onStateChange sees an enabled state, because a new TintState
        // starts disabled.
        if (tintState.enabled) {
            tintState.drawable.draw(canvas);
        }
    }

    @Override
    public ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public int getOpacity() {
        return state.drawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        // Always true so state changes are delivered; they are what turns drawing on and off.
        return true;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.state.drawable.setBounds(rect);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Returns true when the inner drawable reports a change or the enabled flag flips, so a
        // redraw follows. Example: moving from disabled to a set that isEnabledState accepts
        // returns true even if the inner drawable ignores the state.
        boolean onStateChange = super.onStateChange(stateSet);
        if (this.state.drawable.setState(stateSet)) {
            onStateChange = true;
        }
        boolean enabled = StateUtils.isEnabledState(stateSet);
        TintState tintState = this.state;
        if (tintState.enabled == enabled) {
            return onStateChange;
        }
        tintState.enabled = enabled;
        return true;
    }


    @Override
    public void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.drawable.setColorFilter(colorFilter);
    }

    @Override
    public void setTint(int tintColor) {
        state.drawable.setTint(tintColor);
    }

    @Override
    public void setTintList(ColorStateList colorStateList) {
        state.drawable.setTintList(colorStateList);
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        state.drawable.setTintMode(mode);
    }

    static final class TintState extends ConstantState {
        BaseDrawable drawable;
        boolean enabled;

        /**
         * Builds the inner drawable from the source's constant state, so the copy does not share
         * it; that constant state must be non-null.
         */
        public TintState(TintState tintState) {
            this.drawable = (BaseDrawable) tintState.drawable.getConstantState().newDrawable();
            this.enabled = tintState.enabled;
        }

        @Override
        public TintDrawable newDrawable() {
            return new TintDrawable(new TintState(this));
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        public TintState(BaseDrawable drawable) {
            this.drawable = drawable;
            this.enabled = false;
        }
    }

    /**
     * Starts disabled, wrapping a new BaseDrawable bound to the callback.
     */
    public TintDrawable(DrawableCallback drawableCallback) {
        this(new TintState(new BaseDrawable(drawableCallback)));
    }

    private TintDrawable(TintState tintState) {
        this.state = tintState;
    }
}
