/*
 * Keeps a queue of CardItemView1 instances for reuse, reached through one shared instance.
 * obtainView returns the oldest queued view or builds a new one. recycle hands a view to the
 * parent class and then queues it. reset empties the queue.
 */
package app.cardview;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

import logging.LogHolder;
import card.view.BaseCardView;
import card.view.IpGridRenderer;

import java.util.ArrayList;
import java.util.List;

public class CardItemPool1 extends IpGridRenderer {
    private List<BaseCardView> pool = new ArrayList<>();
    int createdCount;
    private BabelStatics statics;

    public static CardItemPool1 getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public BaseCardView obtainView(Context context, BabelStatics statics) {
        // The field is overwritten on every call. A queued view is returned without receiving this
        // value, so only newly built views get the latest statics.
        this.statics = statics;
        if (pool.size() > 0) {
            return pool.remove(0);
        }
        LogHolder.log("wqr", "new CardItemView1--" + (createdCount + 1));
        return new CardItemView1(context, this.statics);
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

    private CardItemPool1() {
    }

    public static class InstanceHolder {
        private static CardItemPool1 instance = new CardItemPool1();

        static CardItemPool1 getInstance() {
            return instance;
        }
    }
}
