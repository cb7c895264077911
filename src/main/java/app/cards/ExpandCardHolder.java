/*
 * Renders the expand/collapse toggle card for a list. bind reads the isExpand and character_img
 * extras of an ExtraCardItem to set the label, either the character image or the default image,
 * and the arrow's selected state. A tap sends a pingback and posts an event through EventBusUtils
 * that asks for the opposite state. The holder never flips its own state, so the arrow changes
 * only when bind runs again.
 */
package app.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

public class ExpandCardHolder extends BaseCardHolder implements View.OnClickListener {

    TextView titleView;
    FrescoImageView coverImage;
    ImageView placeholderImage;
    ImageView expandArrow;
    RelativeLayout expandButton;

    private BabelStatics pingback;

    public ExpandCardHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.expand_text);
        coverImage = itemView.findViewById(R.id.expand_character_image);
        placeholderImage = itemView.findViewById(R.id.expand_default_image);
        expandArrow = itemView.findViewById(R.id.expand_arrow);
        expandButton = itemView.findViewById(R.id.expand_button);

        expandButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The rseat is retract when the arrow is selected (expanded) and more otherwise, so it
        // names the action the tap performs.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                pingback, "dhw_ip_chaojuji", expandArrow.isSelected() ? "retract" : "more"));
        // The posted value is the state to switch to; a selected arrow posts false.
        EventBusUtils.post(
                new ParamBuilder<Boolean>()
                        .setValue(!expandArrow.isSelected())
                        .setLimit(4246));
    }

    @Override
    public void bind(CardItem cardItem, int position, CardAdapter.Listener listener, BabelStatics pingback) {
        if (cardItem instanceof ExtraCardItem) {
            ExtraCardItem ecItem = (ExtraCardItem) cardItem;

            // Only a value matching the string true counts as expanded, and any other value counts
            // as collapsed.
            boolean isExpand = TextHelper.contentEquals(ecItem.getExtra("isExpand"), "true");
            String picUrl = ecItem.getExtra("character_img");

            if (isExpand) {
                titleView.setText("收起");
                // Without a character image URL, the default image is shown instead.
                if (TextHelper.isNullString(picUrl)) {
                    coverImage.setVisibility(View.GONE);
                    placeholderImage.setVisibility(View.VISIBLE);
                } else {
                    coverImage.setImageUrl(picUrl);
                    coverImage.setVisibility(View.VISIBLE);
                    placeholderImage.setVisibility(View.GONE);
                }
                expandArrow.setSelected(true);
            } else {
                titleView.setText("查看更多");
                if (TextHelper.isNullString(picUrl)) {
                    coverImage.setVisibility(View.GONE);
                    placeholderImage.setVisibility(View.VISIBLE);
                } else {
                    coverImage.setImageUrl(picUrl);
                    coverImage.setVisibility(View.VISIBLE);
                    placeholderImage.setVisibility(View.GONE);
                }
                expandArrow.setSelected(false);
            }
        }

        // Stored for onClick, which reads it when the tap happens.
        this.pingback = pingback;

    }

}
