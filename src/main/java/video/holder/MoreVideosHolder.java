/*
 * Binds the "see more" row of a video section. Tapping it dispatches ChangeExpandedVideoSection
 * for that section to the shared PlayerStore and sends a pingback tagged with the item's block ID
 * and "all". Items that are not ExtraCardItem are left untouched.
 */
package video.holder;

import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.cards.ExtraCardItem;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;

import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.VideoSection;

public class MoreVideosHolder extends BaseCardHolder {

    View moreView;
    TextView moreText;

    public MoreVideosHolder(View itemView) {
        super(itemView);
        moreView = itemView.findViewById(R.id.more_layout);
        moreText = itemView.findViewById(R.id.more_text);
    }

    @Override
    public void bind(CardItem data, int pos, CardAdapter.Listener listener, BabelStatics statistics) {
        if (data instanceof ExtraCardItem) {
            VideoSection section = ((ExtraCardItem) data).getSection();
            // Without a section the listener is cleared, so a recycled view does not keep the
            // listener it was bound with before.
            if (section != null) {
                // The label reads "see more".
                moreText.setText("查看更多");
                moreView.setOnClickListener((v) -> {
                    PlayerStore store = PlayerStore.Companion.getInstance();
                    // With no store instance the dispatch is skipped, but the pingback below is
                    // still sent.
                    if (null != store) {
                        store.dispatch(new PlayerIntent.VideoList.ChangeExpandedVideoSection(section));
                    }

                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            statistics, data.getBlockId(), "all"
                    ));
                });
            } else {
                moreView.setOnClickListener(null);
            }
        }
    }
}
