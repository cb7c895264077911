/*
 * Renders one dubbing template as a card in the song detail list and reloads the host song screen
 * when it is tapped. initView caches the views and sends taps on every part of the card to
 * onEpisodeClick. bindView stores the item's template and a zero-based position, fills cover,
 * title, duration and user count, then applyStyle sets text sizes, colors, margins and the action
 * button for large or normal screens. A tap makes a KtvSongDetailActivity host reload with the
 * template id, and a pingback reports the template's index from KtvActivityRepo or, failing that,
 * the stored position.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;


import app.util6.DateUtils2;
import app.util6.DeviceUtils2;

import app.ktv.KtvActivityRepo;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "view_holder_ktv_detail_template_item", mType = 1279)
public class KtvDetailTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    /**
     * Cover image; bindView resizes it to the shared item width at a 1.8:1 ratio before loading
     * the URL.
     */
    FrescoImageView cover;

    TextView duration;

    TextView title;

    TextView userCount;

    /**
     * Template of the currently bound item; null before the first bind or when the item has none,
     * and onEpisodeClick does nothing while it is null.
     */
    private DubTemplateEntity dubTemplate;

    /**
     * Adjusted list position set by bindView; it stays -1 until the first bind, and
     * getTemplateIndex clamps that to 0.
     */
    private int position = -1;

    public KtvDetailTemplateItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        cover = view.findViewById(R.id.ktv_detail_template_cover);
        duration = view.findViewById(R.id.ktv_detail_template_duration);
        title = view.findViewById(R.id.ktv_detail_template_title);
        userCount = view.findViewById(R.id.ktv_detail_template_user_num);
        // Every listed part of the card, the action text included, forwards taps to
        // onEpisodeClick, so a tap on any of them acts the same.
        view.findViewById(R.id.ktv_detail_template_item).setOnClickListener((v) -> onEpisodeClick());
        view.findViewById(R.id.ktv_detail_template_cover).setOnClickListener((v) -> onEpisodeClick());
        view.findViewById(R.id.ktv_detail_template_duration).setOnClickListener((v) -> onEpisodeClick());
        view.findViewById(R.id.ktv_detail_template_title).setOnClickListener((v) -> onEpisodeClick());
        view.findViewById(R.id.ktv_detail_template_user_num).setOnClickListener((v) -> onEpisodeClick());
        view.findViewById(R.id.ktv_detail_template_bottom).setOnClickListener((v) -> onEpisodeClick());
        view.findViewById(R.id.ktv_template_action).setOnClickListener((v) -> onEpisodeClick());
    }

    @Override
    public void bindView(ClubListItemData data, int index) {
        // The template and position are stored before the null check, so a recycled holder bound
        // to an item without a template clears the old template and its views, and its clicks
        // become no-ops.
        dubTemplate = data.getDubTemplateEntity();
        // Shifts the adapter index down by one and floors it at 0: index 3 gives 2, while index 0
        // and index 1 both give 0.
        position = Math.max(index - 1, 0);
        if (dubTemplate == null) {
            cover.setVisibility(View.INVISIBLE);
            title.setText("");
            duration.setVisibility(View.GONE);
            userCount.setText("");
            return;
        }
        cover.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        // Width comes from ClubAnimUtil's shared item width, and the height keeps a 1.8:1 ratio
        // truncated to int: a width of 361 gives 361 / 1.8 = 200.55, so 200.
        layoutParams.width = ClubAnimUtil.INSTANCE.getItemWidth();
        layoutParams.height = (int) (layoutParams.width / 1.8f);
        cover.setLayoutParams(layoutParams);
        cover.setImageUrl(dubTemplate.getCover());
        title.setText(dubTemplate.getTitle());
        // A null duration hides the label; otherwise DateUtils2.formatClock turns the value into
        // clock text.
        if (dubTemplate.getDuration() != null) {
            duration.setVisibility(View.VISIBLE);
            duration.setText(DateUtils2.formatClock(dubTemplate.getDuration()));
        } else {
            duration.setVisibility(View.GONE);
        }
        // A positive count shows the number followed by a fixed suffix; a null or zero count shows
        // a fixed prompt instead, and the label is made visible in both cases.
        if (dubTemplate.getUserNum() != null && dubTemplate.getUserNum() > 0) {
            userCount.setVisibility(View.VISIBLE);
            userCount.setText(dubTemplate.getUserNum() + "人唱过");
        } else {
            userCount.setText("等你来唱");
            userCount.setVisibility(View.VISIBLE);
        }
        // Styling runs only for items with a template, because the null branch above returns
        // first.
        applyStyle();
    }

    /**
     * Chooses sizes and colors by DeviceUtils2.isLargeScreen. Only the large branch changes the
     * duration text size and the top margins of the title and bottom row, and each margin changes
     * only when that view's parent supplies LinearLayout.LayoutParams; otherwise the margin is
     * left as it is.
     */
    private void applyStyle() {
        if (DeviceUtils2.isLargeScreen()) {
            duration.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_duration_text_size_large));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_title_text_size_large));
            title.setTextColor(0xFF333333);
            android.view.ViewGroup.LayoutParams titleLayoutParams = title.getLayoutParams();
            if (titleLayoutParams instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) titleLayoutParams).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_title_margin_top_large);
                title.setLayoutParams(titleLayoutParams);
            }
            userCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size_large));
            userCount.setTextColor(0xFF666666);
            // The bottom row is looked up on itemView and cast to RelativeLayout, so the layout
            // must declare that id as a RelativeLayout.
            android.view.ViewGroup.LayoutParams bottomLayoutParams = ((RelativeLayout) itemView.findViewById(R.id.ktv_detail_template_bottom)).getLayoutParams();
            if (bottomLayoutParams instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) bottomLayoutParams).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_bottom_margin_top_large);
                ((RelativeLayout) itemView.findViewById(R.id.ktv_detail_template_bottom)).setLayoutParams(bottomLayoutParams);
            }
            TextView playBtn = itemView.findViewById(R.id.ktv_template_action);
            playBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size_large));
            playBtn.setTextColor(0xFF333333);
            playBtn.setBackgroundResource(R.drawable.ktv_action_bg_large);
            playBtn.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_padding_large), 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_padding_large), 0);
            android.view.ViewGroup.LayoutParams playBtnLayoutParams = playBtn.getLayoutParams();
            playBtnLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_height_large);
            playBtn.setLayoutParams(playBtnLayoutParams);
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_title_text_size));
            title.setTextColor(0xFF333333);
            userCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size));
            userCount.setTextColor(0xFF666666);
            TextView playBtn = itemView.findViewById(R.id.ktv_template_action);
            playBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size));
            playBtn.setTextColor(0xFF333333);
            playBtn.setBackgroundResource(R.drawable.ktv_action_bg);
            playBtn.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.ktv_duration_text_size_large), 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.ktv_duration_text_size_large), 0);
            ViewGroup.LayoutParams playBtnLayoutParams = playBtn.getLayoutParams();
            playBtnLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_height);
            playBtn.setLayoutParams(playBtnLayoutParams);
        }
    }


    /**
     * Index for the pingback: the repository's index for the template id when it is zero or more,
     * otherwise the stored position. A repository result of -1 with position 2 yields 2; with no
     * template or no id the stored position is used directly, and the clamp turns the unbound -1
     * into 0.
     */
    private int getTemplateIndex() {
        if (dubTemplate == null || dubTemplate.getTemplateId() == null) {
            return Math.max(position, 0);
        }
        int actualPosition = KtvActivityRepo.INSTANCE.getTemplateIndex(String.valueOf(dubTemplate.getTemplateId()));
        return actualPosition >= 0 ? actualPosition : Math.max(position, 0);
    }

    /**
     * Only a KtvSongDetailActivity host reloads the song with the template id; any other host
     * skips the reload and still sends the pingback, built with "ktv_episode" and the template
     * index as text.
     */
    public void onEpisodeClick() {
        if (dubTemplate == null) {
            return;
        }
        if (mContext instanceof KtvSongDetailActivity) {
            ((KtvSongDetailActivity) mContext).reloadSong(dubTemplate.getTemplateId());
        }
        int index = getTemplateIndex();
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "ktv_episode", String.valueOf(index)));
    }
}
