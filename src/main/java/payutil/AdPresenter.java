package payutil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's price change: runs the shown price from the old to the new amount (in fen) and
 * reports each step, then the end.
 */
public class AdPresenter {

    private static final long DURATION_MS = 300;

    private ValueAnimator animator;

    /** The runs startCountdown started that have neither ended nor been cancelled. */
    private static final List<AdPresenter> RUNNING = new ArrayList<>();

    public interface PriceListener {
        void onEnd();

        void onUpdate(long price, boolean animate);
    }

    /** The product list's price run: each step, and a run stopped before its end. */
    public interface TickListener {
        void onCancelled();

        void onTick(long price, boolean isActive);
    }

    public void animatePrice(long from, final long to, final PriceListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long price = Math.round((Float) animation.getAnimatedValue());
                listener.onUpdate(price, price != to);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * animatePrice for the product list: each step goes to onTick (isActive true while the price
     * still moves); a run stopped by cancelAll or by a new run reports onCancelled.
     */
    public void startCountdown(long from, long to, final TickListener listener) {
        animatePrice(from, to, new PriceListener() {
            @Override
            public void onEnd() {
                RUNNING.remove(AdPresenter.this);
            }

            @Override
            public void onUpdate(long price, boolean animate) {
                listener.onTick(price, animate);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                RUNNING.remove(AdPresenter.this);
                listener.onCancelled();
            }
        });
        if (!RUNNING.contains(this)) {
            RUNNING.add(this);
        }
    }

    /** Stops every price run startCountdown started. */
    public static void cancelAll() {
        for (AdPresenter presenter : new ArrayList<>(RUNNING)) {
            presenter.animator.cancel();
        }
        RUNNING.clear();
    }
}
