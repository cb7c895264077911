package payutil;

import android.animation.ValueAnimator;

/**
 * The cashier's price change: runs the shown price from the old to the new amount (in fen) and
 * reports each step, then the end.
 */
public class AdPresenter {

    private static final long DURATION_MS = 300;

    private ValueAnimator animator;

    public interface PriceListener {
        void onEnd();

        void onUpdate(long price, boolean animate);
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
                if (price == to) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }
}
