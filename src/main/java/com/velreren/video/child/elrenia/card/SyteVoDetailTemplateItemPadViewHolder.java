/*
 * Renders one dub template card for the large-screen song detail page inside a club list. initView
 * looks up the cover, duration, title and participant-count views and routes taps on six views to
 * onCardClick. bindView stores the item's template entity and an adjusted position in fields,
 * fills the views, then calls applyTextStyle. onCardClick reads those same fields, so it acts on
 * whatever the latest bind stored: it asks a SyteVoSongDetailPadActivity host to load the template
 * and sends a pingback.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.pingback3.PingbackHelper;
import app.util6.DateUtils2;
import app.util6.DeviceUtils2;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.imageloader.FrescoImageView;

@com.velreren.video.child.annotation.ViewHolder(mType = 1285, mLayout = "view_holder_ktv_detail_template_item_pad")
public class SyteVoDetailTemplateItemPadViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrescoImageView cover;
    TextView duration;
    TextView title;
    TextView userCount;

    private DubTemplateEntity templateEntity;
    /**
     * Holds the last bound adapter position minus one, floored at 0, so position 3 stores 2 while
     * positions 0 and 1 both store 0; the -1 start value only exists before the first bind.
     */
    private int position = -1;

    public SyteVoDetailTemplateItemPadViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        cover = (FrescoImageView) rootView.findViewById(R.id.cover_image);
        duration = (TextView) rootView.findViewById(R.id.duration_text);
        title = (TextView) rootView.findViewById(R.id.title_text);
        userCount = (TextView) rootView.findViewById(R.id.people_count_text);
        // Every listed view gets the same handler, so a tap on the cover, either text or their
        // containers all leads to onCardClick.
        rootView.findViewById(R.id.cover_layout).setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.cover_image).setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.duration_text).setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.title_text).setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.people_count_text).setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.template_count_layout).setOnClickListener(v -> onCardClick());
    }

    @Override
    public void bindView(final ClubListItemData data, final int position) {
        // The entity is stored before the null check, so after a bind with no entity onCardClick
        // returns early, while the views keep whatever an earlier bind put in them.
        templateEntity = data.getDubTemplateEntity();
        this.position = Math.max(position - 1, 0);
        if (templateEntity == null) return;

        // author_name may be absent from this layout, so it is hidden only when the lookup finds
        // it.
        if (this.itemView.findViewById(R.id.author_name) != null) {
            this.itemView.findViewById(R.id.author_name).setVisibility(View.GONE);
        }

        // Cover keeps a 1.8:1 width-to-height ratio
        android.view.ViewGroup.LayoutParams params = cover.getLayoutParams();
        params.width = com.velreren.video.child.elrenia.ClubAnimUtil.INSTANCE.getSecondItemWidth();
        // Example: a width of 500 px gives a height of 277, since the float result 277.7 is
        // truncated by the int cast.
        params.height = (int) (params.width / 1.8f);
        cover.setLayoutParams(params);

        cover.setImageUrl(templateEntity.getCover());
        title.setText(templateEntity.getTitle());

        // A null duration hides the view entirely rather than showing an empty clock.
        if (templateEntity.getDuration() != null) {
            duration.setVisibility(View.VISIBLE);
            duration.setText(DateUtils2.formatClock(templateEntity.getDuration()));
        } else {
            duration.setVisibility(View.GONE);
        }

        // The count view stays visible in both branches; a null, zero or negative count shows the
        // fallback text, while 12 shows "12人参与创作".
        if (templateEntity.getUserNum() != null && templateEntity.getUserNum() > 0) {
            userCount.setVisibility(View.VISIBLE);
            userCount.setText(templateEntity.getUserNum() + "人参与创作");
        } else {
            userCount.setText("等你来创作");
            userCount.setVisibility(View.VISIBLE);
        }

        // Styling runs on each bind after the texts are set, so a recycled holder gets sizes and
        // colors for the current screen class.
        applyTextStyle();
    }

    /**
     * Large screens get pad dimension sizes for all three texts plus extra top margins; other
     * screens only resize and recolor the title and count, leaving the duration text size as the
     * layout sets it.
     */
    private void applyTextStyle() {
        if (DeviceUtils2.isLargeScreen()) {
            duration.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.pad_duration_text_size));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.pad_title_text_size));
            title.setTextColor(Color.parseColor("#333333"));
            android.view.ViewGroup.LayoutParams titleParams = title.getLayoutParams();
            // The margin is changed only when the title's parent is a LinearLayout, since only
            // then are its params LinearLayout.LayoutParams.
            if (titleParams instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) titleParams).topMargin = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.pad_title_top_margin);
                title.setLayoutParams(titleParams);
            }
            userCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.pad_user_count_text_size));
            userCount.setTextColor(Color.parseColor("#666666"));
            android.view.ViewGroup.LayoutParams container = ((android.widget.RelativeLayout) this.itemView.findViewById(R.id.template_count_layout)).getLayoutParams();
            if (container instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) container).topMargin = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.pad_bottom_top_margin);
                ((android.widget.RelativeLayout) this.itemView.findViewById(R.id.template_count_layout)).setLayoutParams(container);
            }
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.title_text_size));
            title.setTextColor(Color.parseColor("#333333"));
            userCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.user_count_text_size));
            userCount.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void onCardClick() {
        // Without a bound entity or a template id nothing is loaded and no pingback is sent
        // either.
        if (templateEntity == null || templateEntity.getTemplateId() == null) return;
        // Only a SyteVoSongDetailPadActivity host loads the template; in any other context the tap
        // still sends the pingback below.
        if (mContext instanceof com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailPadActivity) {
            ((com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailPadActivity) mContext)
                    .loadTemplate(templateEntity.getTemplateId());
        }
        // The stored position goes out as the block value under "footage", so the first two cards
        // both report 0.
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "footage", String.valueOf(Math.max(position, 0))));
    }
}
