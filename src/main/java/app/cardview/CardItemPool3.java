/*
 * Pools CardItemView3 instances behind one shared instance. Recycled views are queued at the end
 * and handed out from the front, and a new view is built only when none are waiting.
 */
package app.cardview;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

import logging.LogHolder;
import card.view.BaseCardView;
import card.view.IpGridRenderer;

import java.util.ArrayList;
import java.util.List;

public class CardItemPool3 extends IpGridRenderer {
    private List<BaseCardView> pool = new ArrayList<>();
    private int createdCount;


    public static CardItemPool3 getInstance() {
        return CardItemPool3.InstanceHolder.getInstance();
    }

    @Override
    public BaseCardView obtainView(Context context, BabelStatics statics) {
        if (pool.size() > 0) {
            return pool.remove(0);
        }
        LogHolder.log("wqr", "new CardItemView3 " + (createdCount + 1));
        return new CardItemView3(context, statics);
    }

    @Override
    public void reset() {
        // Only the queue is dropped here. Views already handed out are not tracked and can still
        // be recycled into the emptied queue later.
        pool.clear();
        createdCount = 0;
    }

    @Override
    public void recycle(BaseCardView view) {
        // The parent class sees the view before it is queued. There is no duplicate check, so a
        // view recycled twice is queued twice.
        super.recycle(view);
        pool.add(view);
    }

    private CardItemPool3() {
    }

    public static class InstanceHolder {
        private static CardItemPool3 instance = new CardItemPool3();

        static CardItemPool3 getInstance() {
            return instance;
        }
    }
}
