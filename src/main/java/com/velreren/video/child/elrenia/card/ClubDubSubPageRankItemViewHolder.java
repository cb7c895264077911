/*
 * Binds one row of the rank list for dubbing works, showing the place, the work's cover, the
 * author's avatar and name, and the ticket count. The row's data and its 1-based place are kept in
 * fields during bindView. onClick reads both fields when sending pingbacks and opening pages. The
 * top three places show medal images and the rest show their number. A tap on the cover opens the
 * work's detail page, and a tap on the avatar or name opens the author's own page.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;
import resource.DrawableRes;
import com.velreren.video.child.R;
import app.ugc.publish2.CommonUtilsKt;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.TextHelper;

@ViewHolder(mLayout = "club_dub_sub_page_rank_vh_item", mType = 1245)
public class ClubDubSubPageRankItemViewHolder extends AbstractClubViewHolder<ClubListItemData> implements AttachListener {


    FrescoImageView rankIcon;
    TextView rankText;
    FrescoImageView avatarImage;
    TextView authorText;
    FrescoImageView logoImage;
    FrescoImageView crownImage;
    TextView ticketText;
    RelativeLayout container;

    /**
     * The work bound to this row; onClick reads it to open the detail or user page.
     */
    private UgcClubEntity ugcEntity;
    private boolean recycled;
    /**
     * 1-based place of the row; for example, adapter position 4 stores 5, which appears in the
     * pingback as "work_5" or "user_5".
     */
    private int rankPosition = 0;

    public ClubDubSubPageRankItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rankIcon = (FrescoImageView) view.findViewById(R.id.rank_icon);
        rankText = (TextView) view.findViewById(R.id.rank_number);
        avatarImage = (FrescoImageView) view.findViewById(R.id.rank_avatar);
        authorText = (TextView) view.findViewById(R.id.rank_author);
        logoImage = (FrescoImageView) view.findViewById(R.id.rank_cover);
        crownImage = (FrescoImageView) view.findViewById(R.id.rank_ticket_icon);
        ticketText = (TextView) view.findViewById(R.id.rank_ticket);
        container = (RelativeLayout) view.findViewById(R.id.rank_item_layout);
        // The cover handler guards against rapid taps inside onClick, while the avatar and name go
        // through ClickThrottle.throttleClick before reaching the same method.
        logoImage.setOnClickListener(this::onClick);
        avatarImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        authorText.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        ugcEntity = data.getUgcClubEntity();
        rankPosition = position + 1;
        // Positions 0 to 2 load the first, second and third medal drawables and hide the number
        // text; from position 3 on, the number shows, e.g. position 3 shows "4". Each branch sets
        // both visibilities to undo a recycled row's state.
        switch (position) {
            case 0: {
                rankIcon.loadImageResource(R.drawable.rank_first);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                break;
            }
            case 1: {
                rankIcon.loadImageResource(R.drawable.rank_second);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                break;
            }
            case 2: {
                rankIcon.loadImageResource(R.drawable.rank_third);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                break;
            }
            default: {
                rankText.setText(String.valueOf(position + 1));
                rankText.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.GONE);
            }
        }

        // The cover shows the work's large logo.
        logoImage.setImageUrl(ugcEntity.getBigLogo());

        // Gender defaults to 1 when the entity carries the literal text "null" or any other
        // non-numeric value; a number is parsed as an integer.
        int gender = 1;
        if (!ugcEntity.getGender().equals("null")) {
            try {
                gender = Integer.parseInt(ugcEntity.getGender());
            } catch (NumberFormatException e) {
                gender = 1;
            }
        }

        // The avatar comes from PortraitUtil using the gender parsed above and the user's icon.
        PortraitUtil.setHeadImageForGender(avatarImage, gender, ugcEntity.getUserIcon());
        authorText.setText(ugcEntity.getAuthor());
        // The ticket value becomes a string through concatenation and is then shortened by
        // TextHelper.abbreviateNumber.
        ticketText.setText(TextHelper.abbreviateNumber(ugcEntity.getTicket() + ""));

        // Both ticket views are made visible and the ticket drawable is reloaded on every bind.
        crownImage.setVisibility(View.VISIBLE);
        ticketText.setVisibility(View.VISIBLE);
        crownImage.loadImageResource(DrawableRes.ticket_icon);

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        this.recycled = true;
    }

    @Override
    public void sendItemPingback() {

    }

    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.rank_cover) {
            // Taps on the cover that ClickThrottle reports as within 500 ms of a previous click
            // are ignored before the pingback.
            if(ClickThrottle.isRapidClickWithin(500)) return;
            // The pingback does not depend on a bound work; only opening the detail page checks
            // ugcEntity.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), "rank", "work_" + rankPosition));
            if(ugcEntity != null) {
                CommonUtilsKt.openWorksDetail(mContext, ugcEntity, "rank");
            }
        } else if(id == R.id.rank_avatar || id == R.id.rank_author) {
            // With no work or no user id, the tap ends here and no pingback is sent.
            if(ugcEntity == null || ugcEntity.getUid() == null) return;
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), "rank", "user_" + rankPosition));
            CommonUtilsKt.openMineActivity(mContext, ugcEntity.getUid());
        }
    }
}
