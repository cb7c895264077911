/*
 * Shows one music entry. bindView hands the MusicModel to bindMusic, which sets the download
 * button or loading animation from the model's status, loads the cover (or a cancel icon at
 * position 0) and sets the name. The cover is drawn as a circle. When the entry's music_key equals
 * the one in MusicState.currentMusic, the cover gets a green border and a continuous spin.
 * Otherwise the border and spin are cleared, so a recycled holder keeps no look from its previous
 * entry.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.shortvideo.helper.MusicState;
import com.velreren.video.child.shortvideo.model.MusicModel;

import org.teldetix.video.view.FontTextView;

@ViewHolder(mLayoutId = R.layout.ugc_music_item,mType = 1139)
public class UGCMusicViewHolder extends BaseNewViewHolder<MusicModel> {
    View rootView;
    private static final String TAG = "UGCMusicViewHolder";
    /**
     * Holds the last non-null model passed to bindMusic.
     */
    MusicModel musicModel;
    @BindView(R.id.model_item)
    RelativeLayout model_item;
    @BindView(R.id.model)
    RelativeLayout model;
    @BindView(R.id.model_download)
    ImageView model_download;
    @BindView(R.id.model_img)
    FrescoImageView model_img;
    @BindView(R.id.model_name)
    FontTextView model_name;
    @BindView(R.id.model_downloading)
    LottieAnimationView model_downloading;
    @BindView(R.id.model_vip)
    ImageView model_vip;

    @Override
    public void bindView(MusicModel model, int posi) {
        bindMusic(model, posi);
    }

    public UGCMusicViewHolder(Context context, View view) {
        super(context, view);
        rootView = view;
    }

    /**
     * A null model returns before any view is touched, so the holder keeps whatever the previous
     * bind showed.
     */
    public void bindMusic(MusicModel model, int position) {
        if (model == null) {
            return;
        }
        musicModel = model;

        // 0: 显示下载按钮  1: 显示下载动画  2: 都隐藏
        switch (musicModel.getStatus()) {
            case 0:
                model_download.setVisibility(View.VISIBLE);
                model_downloading.setVisibility(View.GONE);
                model_downloading.d();
                break;
            case 1:
                model_download.setVisibility(View.GONE);
                model_downloading.setVisibility(View.VISIBLE);
                if (!model_downloading.c()) {
                    model_downloading.b();
                }
                break;
            case 2:
                model_download.setVisibility(View.GONE);
                model_downloading.setVisibility(View.GONE);
                model_downloading.d();
                break;
        }
        // Position 0 overrides the status branch: both download views are hidden and a fixed
        // cancel drawable replaces the cover, whatever the status is.
        if (position == 0) {
            model_download.setVisibility(View.GONE);
            model_downloading.setVisibility(View.GONE);
            model_img.loadImageResource(R.drawable.ugc_cancel_effect);
        } else {
            model_img.loadUrl(model.getMusic_cover());
        }
        model_name.setText(model.getMusic_name());
        // The params are changed in place and written back through setRoundingParams2 at the end,
        // so neither branch below shows until that call.
        RoundingParams roundingParams = model_img.getRoundingParams2();
        roundingParams.setRoundAsCircle(true);
        // A null or empty music_key never counts as current, so keyless entries are never
        // highlighted even when currentMusic also has no key.
        if (MusicState.currentMusic != null && !TextUtils.isEmpty(model.getMusic_key())&& TextUtils.equals(model.getMusic_key(),MusicState.currentMusic.getMusic_key())){
            roundingParams.setBorder(AppContext.getContext().getResources().getColor(R.color.ugc_tools_green), AppContext.getContext().getResources().getDimension(R.dimen.dimen_3dp));
            startRotation(model_img);
        }else {
            // Non-current entries get 3dp of padding and border colour 0 (fully transparent).
            // clearAnimation stops a spin left over from an earlier bind of this recycled holder.
            roundingParams.setPadding(AppContext.getContext().getResources().getDimension(R.dimen.dimen_3dp));
            roundingParams.setBorderColor(0);
            model_img.clearAnimation();
        }
        model_img.setRoundingParams2(roundingParams);
    }

    /**
     * Spins the view one full turn about its centre every 4000 ms at constant speed. A repeat
     * count of -1 is Animation.INFINITE, so the spin runs until clearAnimation. Each bind of the
     * current entry starts a fresh animation from 0 degrees.
     */
    private void startRotation(View view) {
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(4000);
        animation.setRepeatCount(-1);
        view.startAnimation(animation);
    }

}
