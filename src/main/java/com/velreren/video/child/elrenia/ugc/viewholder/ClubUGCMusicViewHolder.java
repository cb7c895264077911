/*
 * Binds a music option to a list cell: download-status indicators, cover, name, and a round icon
 * that is bordered and spun while it matches the globally selected music. Position 0 is a fixed
 * first cell with a bundled drawable and no status indicators. Selection comes from
 * ClubMusicSelector.selectedMusic, compared by music key at bind time, so the list must be rebound
 * for a change of selection to show.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import clubfile.ClubMusicSelector;

import com.velreren.video.child.R;


import app.binding.AnimatedItemBinding;

/**
 * 音乐viewholder
 */
@ViewHolder(mType = 1147, mLayout = "club_ugc_music_item")
public class ClubUGCMusicViewHolder extends BaseNewViewHolder<ClubMusicModel> {
    RelativeLayout itemLayout;
    RelativeLayout iconLayout;
    FontTextView nameText;
    FrescoImageView iconImage;
    LottieAnimationView loadingAnim;
    ImageView downloadIcon;
    ImageView markIcon;
    View itemRoot;

    private ClubMusicModel music;

    public ClubUGCMusicViewHolder(Context context, View rootView) {
        super(context, rootView);
        AnimatedItemBinding binding = AnimatedItemBinding.bind(rootView);
        this.itemLayout = binding.containerLayout;
        this.iconLayout = binding.overlayLayout;
        this.nameText = binding.durationText;
        this.iconImage = binding.thumbnailImage;
        this.loadingAnim = binding.loadingAnimation;
        this.downloadIcon = binding.playIcon;
        this.markIcon = binding.closeIcon;
        this.itemRoot = rootView;
    }

    @Override
    public void bindView(ClubMusicModel item, int position) {
        // A null model leaves the views as they were last bound.
        if (item == null) {
            return;
        }
        this.music = item;
        // Status 0 shows the download icon, 1 shows and plays the loading animation, and 2 shows
        // neither. Any other value leaves both as they were.
        switch (item.getStatus()) {
            case 0:
                // 未下载
                downloadIcon.setVisibility(View.VISIBLE);
                loadingAnim.setVisibility(View.GONE);
                loadingAnim.cancelAnimation();
                break;
            case 1:
                // 下载中
                downloadIcon.setVisibility(View.GONE);
                loadingAnim.setVisibility(View.VISIBLE);
                if (!loadingAnim.isAnimating()) {
                    loadingAnim.playAnimation();
                }
                break;
            case 2:
                // 已下载
                downloadIcon.setVisibility(View.GONE);
                loadingAnim.setVisibility(View.GONE);
                loadingAnim.cancelAnimation();
                break;
            default:
                break;
        }
        // Runs after the status switch, so the first cell's indicators are hidden whatever its
        // status.
        if (position == 0) {
            downloadIcon.setVisibility(View.GONE);
            loadingAnim.setVisibility(View.GONE);
            this.iconImage.loadImageResource(R.drawable.firstItemIcon);
        } else {
            this.iconImage.setImageUrl(item.getMusic_cover());
        }
        nameText.setText(item.getMusic_name());
        RoundingParams round = iconImage.getRoundingParams2().setRoundAsCircle(true);
        // An item counts as selected only when a selected music exists, the item has a non-empty
        // key, and the two keys are equal. Two items with empty keys never match.
        if (ClubMusicSelector.selectedMusic == null || TextUtils.isEmpty(item.getMusic_key())
                || !TextUtils.equals(item.getMusic_key(), ClubMusicSelector.selectedMusic.getMusic_key())) {
            round.setPadding(AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
            round.setBorderColor(0);
            // Clearing matters because a holder that spun for the selected item would otherwise
            // keep spinning after being rebound to another item.
            iconImage.clearAnimation();
        } else {
            round.setBorder(AppContext.get().getResources().getColor(R.color.selectedBorder),
                    AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
            // Each bind of the selected item starts a new animation, so the spin restarts from 0
            // degrees.
            startRotate(this.iconImage);
        }
        iconImage.setRoundingParams2(round);
    }

    private void startRotate(View view) {
        // Pivot at half the view's own width and height, so the icon spins about its centre: one
        // full turn every 4000 ms at constant speed, repeating forever.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(4000);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
