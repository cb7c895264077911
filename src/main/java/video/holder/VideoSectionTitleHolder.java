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

/**
 * Binds a video section header: it sets the title, shows the expand button only when the item has
 * a section, and sends a block pingback on every bind that has a non-empty block ID. Items that
 * are not ExtraCardItem are ignored.
 */
public class VideoSectionTitleHolder extends BaseCardHolder {

    TextView titleText;
    TextView expandButton;

    public VideoSectionTitleHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.section_title);
        expandButton = itemView.findViewById(R.id.section_expand);
    }

    @Override
    public void bind(CardItem data, int pos, CardAdapter.Listener listener, BabelStatics statistics) {
        if (data instanceof ExtraCardItem) {
            titleText.setText(data.getTitle());
            VideoSection section = ((ExtraCardItem) data).getSection();
            expandButton.setVisibility(section == null ? View.GONE : View.VISIBLE);
            // The listener is attached even when section is null; in that case the button is
            // hidden, so it cannot be tapped.
            expandButton.setOnClickListener((v) -> {
                PlayerStore store = PlayerStore.Companion.getInstance();
                if (null != store) {
                    store.dispatch(new PlayerIntent.VideoList.ChangeExpandedVideoSection(section));
                }
            });

            // Runs on each bind, so rebinding a recycled row sends the block pingback again.
            String blockId = data.getBlockId();
            if (blockId != null && !blockId.isEmpty()) {
                PingbackHelper.sendBlock(statistics, blockId);
            }
        }
    }
}
