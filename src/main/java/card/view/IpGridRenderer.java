package card.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velreren.video.child.pingback.BabelStatics;

/**
 * A pool of card views of one type: hands out views, takes them back for reuse and can be
 * emptied.
 */
public abstract class IpGridRenderer {

    public abstract BaseCardView obtainView(Context context, BabelStatics statics);

    public abstract void reset();

    /**
     * Takes a view back: it is detached from its parent so that it can be added again later.
     */
    public void recycle(BaseCardView view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public BaseCardView createCard(Context context, BabelStatics statics) {
        return obtainView(context, statics);
    }

    public void clear() {
        reset();
    }
}
