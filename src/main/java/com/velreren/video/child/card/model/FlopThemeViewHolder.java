/*
 * Shows one card-flip theme. bindView keeps the theme, shows its cover and a count derived from
 * saved flip history, and lifts views with elevations. For a completed theme it shows a seal that
 * may play a shrink animation. handleMessage receives an event carrying a count and a theme id and
 * rewrites the count text when the id matches the bound theme. The animation flag is cleared at
 * the end of every bind, so the animation plays at most once per theme object.
 */
package com.velreren.video.child.card.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.data.FlopTheme;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;
import app.mode.PrefsStore;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.dialog5.AccountGuard;

import java.util.Map;

import kotlin.Pair;

import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.LogHolder;

@ViewHolder(mType = 1151, mLayoutId = R.layout.grid_flop_theme_item)
public class FlopThemeViewHolder extends BaseNewViewHolder<FlopTheme> {

    private static final String TAG = "FlopThemeViewHolder";

    FrescoImageView coverImage;
    ImageView sealImage;
    TextView flopCountText;
    View coverShadow;
    /**
     * Set in bindView and read by handleMessage to match incoming events.
     */
    FlopTheme theme;

    View rootView;

    public FlopThemeViewHolder(Context context, View view) {
        super(context, view);

        coverImage = (FrescoImageView) view.findViewById(R.id.img_cover);
        coverShadow = view.findViewById(R.id.img_cover_shadow);
        sealImage = (ImageView) view.findViewById(R.id.seal_view);
        flopCountText = (TextView) view.findViewById(R.id.txt_flop_count);

        rootView = view;
    }

    private void applyElevation(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }

    private void updateFlopCount(FlopTheme theme) {
        applyElevation(flopCountText, AppContext.getContext().getResources().getDimension(R.dimen.a_11));
        Map flopHistory = PrefsStore.getTypedMap(AppContext.getContext(), "USER_FLOP_GAME_HISTORY");
        // With no history map, no entry for this theme, or a record that does not split into
        // exactly two parts, both values stay 1, which gives a count of 1.
        int pageNum = 1;
        int found = 1;
        // history record format: "<page>:<found>"
        if (flopHistory != null && flopHistory.containsKey(theme.getId())) {
            try {
                String[] recordSplits = ((String) flopHistory.get(theme.getId())).split(":");
                if (recordSplits.length == 2) {
                    pageNum = Integer.parseInt(recordSplits[0]);
                    found = Integer.parseInt(recordSplits[1]);
                }
            } catch (Exception e) {
                LogHolder.error(TAG, "flop game history data parse error");
            }
        }
        // For example, "3:1" gives (3 - 1) * 2 + 1 = 5.
        int flopCount = (pageNum - 1) * 2 + found;
        flopCountText.setText(String.format(mContext.getResources().getString(R.string.left_times_flop), flopCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Pair<Integer, String>> paramBuilder) {
        int msg = paramBuilder.getLimit();
        // Other limits are ignored. The count comes from the pair's first value, and only an event
        // whose second value equals the bound theme's id changes the text.
        if (msg == 4292) {
            if (paramBuilder.getValue() != null && TextHelper.contentEquals(theme.getId(), paramBuilder.getValue().getSecond())) {
                flopCountText.setText(String.format(mContext.getResources().getString(R.string.left_times_flop), paramBuilder.getValue().getFirst()));
            }
        }
    }

    @Override
    public void bindView(FlopTheme itemData, int position) {
        if (itemData == null) {
            return;
        }
        this.theme = itemData;
        updateFlopCount(itemData);
        coverImage.setImageUrl(this.theme.getImage());
        PingbackHelper.sendBlock(mBabelStatics, this.theme.getFlop_id());
        applyElevation(coverShadow, AppContext.getContext().getResources().getDimension(R.dimen.a_4));
        applyElevation(coverImage, AppContext.getContext().getResources().getDimension(R.dimen.a_16));
        if (this.theme.isComplete()) {
            sealImage.setVisibility(View.VISIBLE);
            applyElevation(sealImage, AppContext.getContext().getResources().getDimension(R.dimen.a_16));
            // The seal starts at 1.4 times its size and shrinks to normal over 1000 ms, and
            // AccountGuard.play(46) is called when the animation ends. Once the seal has been laid
            // out, its pivot is set to its centre first.
            if (theme.isShowSealAnimation()) {
                sealImage.setScaleX(1.4f);
                sealImage.setScaleY(1.4f);
                if (ViewCompat.isLaidOut(sealImage)) {
                    sealImage.setPivotX(sealImage.getWidth() / 2f);
                    sealImage.setPivotY(sealImage.getHeight() / 2f);
                }
                sealImage.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                AccountGuard.getInstance().play(46);
                            }
                        }).start();
            }
        } else {
            sealImage.setVisibility(View.GONE);
        }
        // Cleared on every bind, whether or not the seal was shown, so rebinding the same theme
        // object shows the seal without the animation.
        this.theme.setShowSealAnimation(false);
    }
}
