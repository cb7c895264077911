/*
 * Card footer that posts a "show more" event carrying one of two numeric limits, chosen at bind
 * time from the item's extra action.
 */
package cartoon.ui;

import android.view.View;

import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.cards.ExtraCardItem;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import com.velreren.video.child.R;

import com.velreren.video.child.pingback.BabelStatics;

public class ShowMoreHolder extends BaseCardHolder implements View.OnClickListener {
    View actionView;
    /**
     * Event limit posted on click; 4246 unless the bound item asks for 4308.
     */
    private int pid = 4246;

    public ShowMoreHolder(View p) {
        super(p);
        actionView = p.findViewById(R.id.showMoreAction);
        actionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The event carries true as its value and this holder's current limit.
        EventBusUtils.post(new ParamBuilder<>().setValue(Boolean.valueOf(true)).setLimit(this.pid));
    }

    @Override
    public void bind(CardItem item, int position, CardAdapter.Listener listener, BabelStatics statics) {
        // Reset on every bind, so a recycled holder does not keep 4308 from an earlier item.
        this.pid = 4246;
        if (item instanceof ExtraCardItem) {
            if ("half_play_rec_series".equals(((ExtraCardItem) item).getExtra("show_more_action"))) {
                this.pid = 4308;
            }
        }
    }
}
