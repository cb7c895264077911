/*
 * Binds one dubbing template to a card on the detail page, showing its cover, frame count,
 * duration, title and user count. Each optional text is hidden when its value is null. The bound
 * template is stored so the row's click handler can use it. When the host context is
 * DubTemplateDetailActivity, a tap asks that activity to refresh with the tapped template's id. A
 * pingback naming the template's index in DubRepo follows every tap that has a template.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.dubbing.DubRepo;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.DateUtils2;

@ViewHolder(mLayout = "view_holder_frag_detail_frag", mType = 1241)
public class ClubDubDetailTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrescoImageView coverImage;
    TextView frameCountText;
    TextView durationText;
    TextView titleText;
    TextView userCountText;

    /**
     * Last bound template, or null if the last item had none; openTemplateDetail depends on it.
     */
    private DubTemplateEntity templateEntity;

    public ClubDubDetailTemplateItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        coverImage = (FrescoImageView) view.findViewById(R.id.detail_template_cover);
        frameCountText = (TextView) view.findViewById(R.id.detail_template_frames);
        durationText = (TextView) view.findViewById(R.id.detail_template_duration);
        titleText = (TextView) view.findViewById(R.id.detail_template_title);
        userCountText = (TextView) view.findViewById(R.id.detail_template_user_num);
        // The click listener sits on the whole item layout, so any part of the row triggers
        // openTemplateDetail.
        view.findViewById(R.id.detail_template_item).setOnClickListener(v -> {
            openTemplateDetail();
        });
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        templateEntity = data.getDubTemplateEntity();
        // An item without a template leaves all views untouched, so the row still displays its
        // previous content.
        if (templateEntity == null) return;

        coverImage.setImageUrl(templateEntity.getCover());
        coverImage.setTag(templateEntity);

        if (templateEntity.getFrames() != null) {
            // Shows the number of frames plus a fixed suffix; a list of 8 frames yields "8"
            // followed by the suffix.
            frameCountText.setText(templateEntity.getFrames().size() + "句");
            frameCountText.setVisibility(View.VISIBLE);
        } else {
            frameCountText.setVisibility(View.GONE);
        }

        titleText.setText(templateEntity.getTitle());

        if (templateEntity.getDuration() != null) {
            // The duration is unboxed to a long and formatted by DateUtils2.formatClock; both
            // branches set visibility to undo any earlier bind.
            durationText.setText(DateUtils2.formatClock(templateEntity.getDuration().longValue()));
            durationText.setVisibility(View.VISIBLE);
        } else {
            durationText.setVisibility(View.GONE);
        }

        if (templateEntity.getUserNum() != null) {
            // The user count's string form is prepended to a fixed suffix.
            userCountText.setText(templateEntity.getUserNum() + "人配过");
            userCountText.setVisibility(View.VISIBLE);
        } else {
            userCountText.setVisibility(View.GONE);
        }

    }

    public void openTemplateDetail() {
        if (templateEntity == null) return;

        if (mContext instanceof DubTemplateDetailActivity) {
            ((DubTemplateDetailActivity) mContext).refreshTemplate(templateEntity.getTemplateId());
        }
        // Sent even when the host is not DubTemplateDetailActivity and no refresh happens.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "voice_episode", String.valueOf(DubRepo.INSTANCE.getTemplateIndex(String.valueOf(templateEntity.getTemplateId())))));
    }
}
