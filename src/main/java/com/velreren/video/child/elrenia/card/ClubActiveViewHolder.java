/*
 * Binds one activity card from the string values in the item's `other` map: title, logo, view and
 * audience counts (or a description when both are zero), share button, join icon and status icon.
 * `initView` finds the views and sends clicks on the logo, share button, item layout and title to
 * `onClick`. `bindView` runs the parent bind, then `bindActiveData`, which also stores the bound
 * item as the tag of each clickable view. `onClick` reads that tag back and posts it on the event
 * bus together with the clicked view's id, so clicks carry data only once a bind has set the tags.
 */
package com.velreren.video.child.elrenia.card;

import com.velreren.video.child.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.utils.ResourceUtils;

import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.util6.EventBusUtils;

@ViewHolder(mLayout = "club_active_item", mType = 1138)
public class ClubActiveViewHolder extends BaseNewViewHolder<_B> {

    TextView                     titleView;
    FrescoImageView              logoImage;
    TextView                     viewCountView;
    TextView                     descView;
    TextView                     audienceView;
    View shareButton;
    ImageView statusIcon;
    FrescoImageView joinIcon;
    RelativeLayout               itemLayout;

    /**
     * Recomputed on every bind from `joinCondition`; in this class it is read only inside
     * `bindActiveData` to show or hide the join icon.
     */
    private boolean isJoinable;

    public ClubActiveViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * A null item changes nothing, so the views keep whatever an earlier bind put there.
     */
    private void bindActiveData(_B data) {
        if (data != null) {
            titleView.setText(data.other.get("title"));
            String logo           = data.other.get("logo_big");
            // Prefers `logo_big` and falls back to `logo` when it is null or empty; for example,
            // an empty `logo_big` with `logo` = "a.png" loads "a.png".
            String defaultImgUrl = TextUtils.isEmpty(logo) ? data.other.get("logo") : logo;
            logoImage.bindPingbackTag(data, mBabelStatics);
            logoImage.setImageUrl(defaultImgUrl);
            // These tags, and the share button's tag below, are the values `onClick` posts, so
            // every clickable view must be tagged here.
            logoImage.setTag(data);
            itemLayout.setTag(data);
            titleView.setTag(data);

            String count       = data.other.get("actvty_view_num");
            String audienceNum = data.other.get("audience");
            // A missing value and the literal text "null" are both shown as "0".
            if (TextUtils.isEmpty(audienceNum) || TextUtils.equals("null", audienceNum)) {
                audienceNum = "0";
            }
            audienceView.setText(audienceNum);

            if (TextUtils.isEmpty(count) || TextUtils.equals("null", count)) {
                count = "0";
            }
            viewCountView.setText(count);
            // Compares the text already shown, so the "null" and empty cases normalised above
            // count as zero. Audience "0" with count "0" shows `descp` instead; audience "0" with
            // count "5" shows both counts.
            if ((TextUtils.equals(audienceView.getText(), "0") && TextUtils.equals(viewCountView.getText(), "0"))) {
                String descp = data.other.get("descp");
                descView.setText(descp);
                viewCountView.setVisibility(View.GONE);
                audienceView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
            } else {
                viewCountView.setVisibility(View.VISIBLE);
                audienceView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
            }
            String dataFromType = data.other.get("data_from_type");
            // The share button appears only when the global `club_share_button` flag is on and
            // `data_from_type` is exactly "h5".
            final boolean isShow = CartoonConstants.club_share_button && TextUtils.equals(dataFromType, "h5");
            shareButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
            shareButton.setTag(data);

            String first = data.other.get("joinCondition");

            // Only the exact string "1" makes the item joinable; null, "0" or any other value
            // hides the icon.
            isJoinable = TextUtils.equals(first, "1");
            joinIcon.setVisibility(isJoinable ? View.VISIBLE : View.GONE);
            if (isJoinable) {
                joinIcon.loadImageResource(R.drawable.joinConditionIcon);
            }
            String status = data.other.get("actvty_status");
            if (!TextUtils.isEmpty(status)) {
                // The status icon resource is looked up by name from the status value; an empty
                // status clears the icon.
                statusIcon.setImageResource(ResourceUtils.getDrawableId("club_active_state_" + status));
            } else {
                statusIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        titleView = (TextView) itemView.findViewById(R.id.activeTitle);
        logoImage = (FrescoImageView) itemView.findViewById(R.id.activeLogo);
        viewCountView = (TextView) itemView.findViewById(R.id.activeViewCount);
        descView = (TextView) itemView.findViewById(R.id.activeDesc);
        audienceView = (TextView) itemView.findViewById(R.id.activeAudience);
        shareButton = itemView.findViewById(R.id.activeShareButton);
        statusIcon = (ImageView) itemView.findViewById(R.id.activeStatusIcon);
        joinIcon = (FrescoImageView) itemView.findViewById(R.id.activeJoinIcon);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.activeItemLayout);
        // All four views share one handler, which tells them apart by view id.
        logoImage.setOnClickListener(this::onClick);
        shareButton.setOnClickListener(this::onClick);
        itemLayout.setOnClickListener(this::onClick);
        titleView.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ignores any other view that might be routed to this handler, so only the four wired
        // views post events.
        if (id != R.id.activeLogo && id != R.id.activeShareButton
                && id != R.id.activeItemLayout && id != R.id.activeTitle) {
            return;
        }
        // The tag set during bind becomes the posted value, and the view id is passed through
        // `setLimit` so subscribers can tell which view was tapped.
        EventBusUtils.post(new ParamBuilder<_B>().setValue((_B) v.getTag())
                                .setLimit(v.getId()));
    }

    @Override
    protected void bindView(_B data, int position) {
        // The parent bind runs first and the card's own fields are filled after it.
        super.bindView(data, position);
        bindActiveData(data);
    }
}
