/*
 * Reuses CardItemView2 instances through one shared pool. obtainView takes the oldest recycled
 * view first and builds a new one only when the queue is empty. recycle appends views after the
 * parent class has handled them.
 */
package app.cardview;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

import logging.LogHolder;
import card.view.BaseCardView;
import card.view.IpGridRenderer;

import java.util.ArrayList;
import java.util.List;

public class CardItemPool2 extends IpGridRenderer {
    private List<BaseCardView> pool = new ArrayList<>();
    private int createdCount;

    public static CardItemPool2 getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public BaseCardView obtainView(Context context, BabelStatics statics) {
        // A queued view is returned as it is, so the statics argument only reaches views built on
        // the line below.
        if (pool.size() > 0) {
            return pool.remove(0);
        }
        LogHolder.log("wqr", "new CardItemView2--" + (createdCount + 1));
        return new CardItemView2(context, statics);
    }

    @Override
    public void reset() {
        pool.clear();
        createdCount = 0;
    }

    @Override
    public void recycle(BaseCardView view) {
        super.recycle(view);
        pool.add(view);
    }

    private CardItemPool2() {
    }

    /**
     * The instance is created when this nested class is first initialized, for example by the
     * first getInstance call.
     */
    public static class InstanceHolder {
        private static CardItemPool2 instance = new CardItemPool2();

        static CardItemPool2 getInstance() {
            return instance;
        }
    }
}
