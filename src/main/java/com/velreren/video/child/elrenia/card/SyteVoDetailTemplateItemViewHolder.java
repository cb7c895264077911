/*
 * Renders one dub template card for the song detail page in a club list. initView finds the cover,
 * duration, title and participant-count views and sends taps on six views, including the hot tag
 * and bottom containers, to onCardClick. bindView saves the template entity and an adjusted
 * position, fills the views, sizes the cover from ClubAnimUtil's item width and then applies
 * screen-dependent text styles. onCardClick uses the saved fields to ask a
 * SyteVoSongDetailActivity host to reload its detail for the template id, then sends a pingback.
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
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

@ViewHolder(mLayout = "view_holder_ktv_detail_template_item", mType = 1284)
public class SyteVoDetailTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrescoImageView cover;
    TextView duration;
    TextView title;
    TextView userCount;

    private DubTemplateEntity templateEntity;
    /**
     * Bound adapter position minus one, floored at 0: position 5 stores 4, and positions 0 and 1
     * store 0; -1 is only seen before the first bind.
     */
    private int position = -1;

    public SyteVoDetailTemplateItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        cover = (FrescoImageView) rootView.findViewById(R.id.ktv_detail_template_cover);
        duration = (TextView) rootView.findViewById(R.id.ktv_detail_template_duration);
        title = (TextView) rootView.findViewById(R.id.ktv_detail_template_title);
        userCount = (TextView) rootView.findViewById(R.id.ktv_detail_template_user_num);
        // All six views route to onCardClick, so the whole card surface, not just the cover,
        // reacts to a tap.
        rootView.findViewById(R.id.hot_tag_container)
                .setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.ktv_detail_template_cover)
                .setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.ktv_detail_template_duration)
                .setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.ktv_detail_template_title)
                .setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.ktv_detail_template_user_num)
                .setOnClickListener(v -> onCardClick());
        rootView.findViewById(R.id.ktv_detail_template_bottom)
                .setOnClickListener(v -> onCardClick());
    }

    @Override
    public void bindView(final ClubListItemData data, final int position) {
        // Assigned before the null check, so a bind without an entity also makes clicks do
        // nothing, while the views keep content from an earlier bind.
        templateEntity = data.getDubTemplateEntity();
        this.position = Math.max(position - 1, 0);

        if (templateEntity == null) {
            return;
        }

        // author_name is optional in this layout and is hidden only when found.
        if (this.itemView.findViewById(R.id.author_name) != null) {
            this.itemView.findViewById(R.id.author_name).setVisibility(View.GONE);
        }

        // Cover keeps a 1.8:1 width-to-height ratio
        android.view.ViewGroup.LayoutParams params = cover.getLayoutParams();
        // Uses getItemWidth rather than the getSecondItemWidth of the pad holder; for example 720
        // px wide gives a 400 px tall cover.
        params.width = com.velreren.video.child.elrenia.ClubAnimUtil.INSTANCE.getItemWidth();
        params.height = (int) (params.width / 1.8f);
        cover.setLayoutParams(params);

        cover.setImageUrl(templateEntity.getCover());

        title.setText(templateEntity.getTitle());

        // A null duration hides the view instead of showing an empty clock.
        if (templateEntity.getDuration() != null) {
            duration.setVisibility(View.VISIBLE);
            duration.setText(DateUtils2.formatClock(templateEntity.getDuration()));
        } else {
            duration.setVisibility(View.GONE);
        }

        // Both branches leave the count visible: a positive count such as 5 shows "5人参与创作", while
        // null, zero or negative shows the fallback text.
        if (templateEntity.getUserNum() != null && templateEntity.getUserNum() > 0) {
            userCount.setVisibility(View.VISIBLE);
            userCount.setText(templateEntity.getUserNum() + "人参与创作");
        } else {
            userCount.setText("等你来创作");
            userCount.setVisibility(View.VISIBLE);
        }

        // Runs on every bind after the texts are set, so recycled holders pick up sizes and colors
        // for the current screen class.
        applyTextStyle();
    }

    /**
     * On large screens all three texts get pad dimension sizes and the title and bottom container
     * get extra top margins; otherwise only the title and count are resized and recolored, and the
     * duration keeps its layout text size.
     */
    private void applyTextStyle() {
        if (DeviceUtils2.isLargeScreen()) {
            duration.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.pad_duration_text_size));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.pad_title_text_size));
            title.setTextColor(Color.parseColor("#333333"));
            android.view.ViewGroup.LayoutParams titleParams = title.getLayoutParams();
            // The top margin applies only when the title's parent is a LinearLayout, the only case
            // where its params are LinearLayout.LayoutParams.
            if (titleParams instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) titleParams).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pad_title_top_margin);
                title.setLayoutParams(titleParams);
            }
            userCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.pad_user_count_text_size));
            userCount.setTextColor(Color.parseColor("#666666"));
            // The bottom container is cast to RelativeLayout, and its top margin changes only when
            // its own parent is a LinearLayout.
            android.view.ViewGroup.LayoutParams container = ((android.widget.RelativeLayout) this.itemView.findViewById(R.id.ktv_detail_template_bottom)).getLayoutParams();
            if (container instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) container).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pad_bottom_top_margin);
                ((android.widget.RelativeLayout) this.itemView.findViewById(R.id.ktv_detail_template_bottom)).setLayoutParams(container);
            }
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.title_text_size));
            title.setTextColor(Color.parseColor("#333333"));
            userCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.user_count_text_size));
            userCount.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void onCardClick() {
        // No entity or no template id means no reload and no pingback.
        if (templateEntity == null || templateEntity.getTemplateId() == null) {
            return;
        }
        // reloadDetail is called only when the host is a SyteVoSongDetailActivity; other hosts
        // still get the pingback.
        if (mContext instanceof com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailActivity) {
            ((com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailActivity) mContext)
                    .reloadDetail(templateEntity.getTemplateId());
        }
        // Sends the stored, already floored position as the "footage" block value, so the first
        // two cards both report 0.
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "footage", String.valueOf(Math.max(position, 0))));
    }
}
