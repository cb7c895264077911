/*
 * Shows one club subject tag as a colored, rounded chip and opens the subject screen when the tag
 * is tapped. bindView keeps the entity, styles the text and the card with phone or pad dimensions
 * chosen through DeviceUtils2, parses the colors sent with the data, and sends a block pingback
 * with the tag id. onClick reads the stored entity, so a click only works after a bind. Clicks
 * launch the pad or phone subject activity with the subject id and then send an event pingback.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.entities.ClubTagEntity;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

@ViewHolder(mLayout = "item_club_tags", mType = 1231)
public class ClubTagViewHolder extends BaseNewViewHolder<ClubTagEntity> {

    TextView tagName;
    CardView tagCard;

    /**
     * Holds the last bound entity; it stays null until the first bindView.
     */
    private ClubTagEntity tagEntity;


    public ClubTagViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tagName = view.findViewById(R.id.tag_text);
        tagCard = view.findViewById(R.id.root_card);
        // Only the text view listens for clicks, not the card around it.
        tagName.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when recordRapidClick returns true, which uses a 600 ms window.
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }

        // The target activity is chosen at click time from the current screen class.
        Intent intent = new Intent(mContext, DeviceUtils2.isLargeScreen() ? ClubSubjectActivityPadV2.class : ClubSubjectActivity.class);
        intent.putExtra("subject_id", tagEntity.getSubjectId());
        mContext.startActivity(intent);

        // A null tag id becomes an empty string, and that value is sent as both the block and the
        // second pingback value.
        String blockValue = tagEntity.getTagId() == null ? "" : tagEntity.getTagId();
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, blockValue, blockValue));
    }

    @Override
    public void bindView(ClubTagEntity data, int position) {
        tagEntity = data;
        tagName.setText(data.getTagName());
        // Sizes are given in pixels because getDimensionPixelSize has already converted them.
        tagName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.corner_radius : R.dimen.tag_text_size));

        // New params are created on every bind, with wrap-content width and a fixed height for the
        // screen class.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.pad_tag_height : R.dimen.tag_height));
        tagName.setLayoutParams(layoutParams);
        // Color.parseColor throws on a string it cannot parse, so the font and background colors
        // must be valid color strings.
        tagName.setTextColor(Color.parseColor(data.getFontColor()));
        // TextView's min width and View's minimum width are separate settings, so both are set to
        // the same value.
        tagName.setMinWidth(mContext.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.pad_tag_min_width : R.dimen.tag_min_width));
        tagName.setMinimumWidth(mContext.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.pad_tag_min_width : R.dimen.tag_min_width));

        tagCard.setRadius(mContext.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.pad_corner_radius : R.dimen.corner_radius));
        tagCard.setCardBackgroundColor(Color.parseColor(data.getBgColor()));
        // The block pingback is sent on every bind, so scrolling a tag back into view sends it
        // again.
        PingbackHelper.sendBlock(mBabelStatics, data.getTagId());

    }
}
