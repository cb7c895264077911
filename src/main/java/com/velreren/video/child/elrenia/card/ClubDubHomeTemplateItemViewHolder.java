/*
 * Binds one template card on the dubbing home list and opens that template's detail screen when
 * its cover is tapped. bindView sizes the cover from ClubAnimUtil's shared item width and enlarges
 * the texts on large screens. It hides the frame count and duration when they are missing, and on
 * other screens it colors the title from the item's header font color. The bound template is kept
 * in a field so the cover's click handler can build an intent from it. The pad or phone detail
 * activity is chosen by screen size, and a pingback with the template's index follows the launch.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailActivity;
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailPadActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import dimen.DimenRes;
import com.velreren.video.child.utils.DensityUtils;
import app.dubbing.DubRepo;
import app.dubbing.DubbingConstants;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.DateUtils2;
import app.util6.DeviceUtils2;

@ViewHolder(mLayout = "view_holder_dub_home_fragment", mType = 1240)
public class ClubDubHomeTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrescoImageView coverImage;
    TextView frameCountText;
    TextView durationText;
    TextView titleText;

    /**
     * Last bound template; it is null before the first bind or after a bind with no template, in
     * which case a tap does nothing.
     */
    private DubTemplateEntity templateEntity;

    public ClubDubHomeTemplateItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        coverImage = (FrescoImageView) view.findViewById(R.id.home_template_cover);
        frameCountText = (TextView) view.findViewById(R.id.home_template_frames);
        durationText = (TextView) view.findViewById(R.id.home_template_duration);
        titleText = (TextView) view.findViewById(R.id.home_template_title);
        // Only the cover is clickable on this card; the title and text rows are not.
        coverImage.setOnClickListener(v -> {
            openTemplateDetail();
        });
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        templateEntity = data.getDubTemplateEntity();
        // Without a template the card is left unbound; openTemplateDetail checks for this.
        if (templateEntity == null) return;

        // cover keeps a 1.8:1 aspect ratio
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        int width = ClubAnimUtil.INSTANCE.getItemWidth();
        // For example, an item width of 540 px gives a height of 300 px, while 500 px gives
        // 277.78, truncated to 277.
        int height = (int) ((float)width / 1.8f);
        layoutParams.width = width;
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);

        coverImage.setImageUrl(templateEntity.getCover());
        coverImage.setTag(templateEntity);

        // Large screens use one shared text size for all three labels and a 6 dp gap above the
        // title. The margin is written into the existing layout params object.
        if (DeviceUtils2.isLargeScreen()) {
            frameCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.home_template_text_size));
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.home_template_text_size));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.home_template_text_size));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            lp.topMargin = DensityUtils.dpToPx(mContext, 6.0f);
        }

        // Visibility is set in both branches because a recycled card may have been hidden by an
        // earlier template without frames.
        if (templateEntity.getFrames() != null) {
            frameCountText.setVisibility(View.VISIBLE);
            frameCountText.setText(templateEntity.getFrames().size() + "句");
        } else {
            frameCountText.setVisibility(View.GONE);
        }

        titleText.setText(templateEntity.getTitle());

        if (templateEntity.getDuration() != null) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(DateUtils2.formatClock(templateEntity.getDuration().longValue()));
        } else {
            durationText.setVisibility(View.GONE);
        }

        // Unlike the "more" card, the color string is trimmed before parsing and applied at full
        // alpha. An unparsable value is ignored and the title keeps its previous color.
        if(!DeviceUtils2.isLargeScreen()) {
            String headFontColor = data.getHeadFontColor();
            if (headFontColor != null && !headFontColor.isEmpty()) {
                try {
                    int color = Color.parseColor(headFontColor.trim());
                    titleText.setTextColor(color);
                } catch (Exception e) {
                }
            }
        }

    }

    public void openTemplateDetail() {
        if (templateEntity == null) return;
        Intent intent;
        // Large screens go to DubTemplateDetailPadActivity and all others to
        // DubTemplateDetailActivity; the extras are the same for both.
        if(DeviceUtils2.isLargeScreen()) {
            intent = new Intent(mContext, DubTemplateDetailPadActivity.class);
        } else {
            intent = new Intent(mContext, DubTemplateDetailActivity.class);
        }
        // Null ids are sent as empty strings, not the text "null". The cover, origin id and
        // dubbing id are passed through as they are.
        String templateId = templateEntity.getTemplateId() != null ? String.valueOf(templateEntity.getTemplateId()) : "";
        String activityId = templateEntity.getActivityId() != null ? String.valueOf(templateEntity.getActivityId()) : "";
        intent.putExtra(DubbingConstants.KEY_ACTIVITY_ID, activityId);
        intent.putExtra(DubbingConstants.KEY_TEMPLATE_ID, templateId);
        intent.putExtra(DubbingConstants.KEY_TEMPLATE_COVER, templateEntity.getCover());
        intent.putExtra(DubbingConstants.KEY_ORIGIN_ID, templateEntity.getOriginId());
        intent.putExtra(DubbingConstants.KEY_DUBBING_ID, templateEntity.getDubbingId());

        mContext.startActivity(intent);
        // Sent after startActivity, with the template's index in DubRepo as the block value.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "voice_episode", String.valueOf(DubRepo.INSTANCE.getTemplateIndex(String.valueOf(templateEntity.getTemplateId())))));
    }
}
