/*
 * Shows one poster card whose cover plays a preview through PosterMuteController, with the cover
 * given a 16:9 width after layout and its backdrop tinted by ColorExtractCallback. Playback
 * depends on two flags: isAttach follows window attach and detach, and isPageShow follows onResume
 * and onPause. Each change calls pauseOrStartVideo, which plays only when both flags are true.
 * While attached, the holder passes media_control broadcasts and voice engine callbacks to the
 * same controller.
 */
package com.velreren.video.child.card.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;

import kotlin.Unit;

import app.voice.PlaybackCallback;
import app.voice.VoiceEngineManager;

import video.poster.PosterMuteController;

import org.velreren.basecore.card.model.Card;

import app.player.presenter.ShareVideoManager;

import kotlin.jvm.functions.Function1;

import app.log5.ListUtils;

import logging.Logger2;

import app.globals.AppContext;

@ViewHolder(mType = 910, mLayoutId = R.layout.card_subtype_910_layout)
public class CardSub910ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    FrescoImageView titleText;
    ImageView iconView;
    RelativeLayout coverView;
    View coverBg;
    FrescoImageView coverImage;
    ImageView playView;
    RelativeLayout coverBar;
    /**
     * Both flags start false, so nothing plays until the view is attached and the page has
     * resumed, in either order.
     */
    private boolean isAttach = false;
    private boolean isPageShow = false;

    public CardSub910ViewHolder(Context context, View itemView) {
        super(context, itemView);
        coverImage = itemView.findViewById(R.id.cover_image);
        iconView = (ImageView) itemView.findViewById(R.id.icon_view);
        coverView = itemView.findViewById(R.id.cover_view);
        coverBg = itemView.findViewById(R.id.cover_bg);
        titleText = itemView.findViewById(R.id.title_text);
        playView = itemView.findViewById(R.id.play_view);
        coverBar = itemView.findViewById(R.id.cover_controllor);
        // Every view gets the same onClick, which sends the play button to the mute toggle and the
        // cover views to the base class.
        coverImage.setOnClickListener(this::onClick);
        coverView.setOnClickListener(this::onClick);
        coverBar.setOnClickListener(this::onClick);
        playView.setOnClickListener(this::onClick);
        itemView.setOnLongClickListener(this::onLongClick);


        // Must come after the view lookups, because the controller is built from those views. It
        // also creates playerController, which the lifecycle and click methods below use without
        // null checks.
        setupPlayer(itemView);


    }

    private void setupPlayer(View itemView) {
        // View.post defers updateCover until the view is attached and the UI thread reaches it, so
        // the resizing does not happen inside the constructor.
        coverImage.post(new Runnable() {
            @Override
            public void run() {
                updateCover();
            }
        });

        playerController = new PosterMuteController(mContext, coverView, coverImage, playView);

        playerController.setMuteListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isMute) {

                // Muting hides the title image and unmuting shows it again. The listener returns
                // null as Kotlin's Unit result.
                titleText.setVisibility(isMute ? View.GONE : View.VISIBLE);
                return null;
            }
        });


    }

    private void updateCover() {
        // The r30xx dimension is treated as a height and scaled by 16/9 to get a 16:9 width,
        // truncated to int. For example, 180 px becomes 320 px. Despite its name, coverHeight is
        // applied only as a width below.
        int coverHeight = (int) (AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.r30xx) * 16f / 9f);

        int contollerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.r60xx) + mContext.getResources().getDimensionPixelSize(R.dimen.r90xx);
        setViewWidth(coverView, coverHeight);
        setViewWidth(coverImage, coverHeight);
        // The controller bar's height is the r30xx dimension plus the r60xx and r90xx dimensions.
        setViewHeight(coverBar, AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.r30xx) + contollerHeight);


    }

    // Caps saturation at 0.6 and keeps brightness between 0.3 and 0.35.
    int adjustColor(int color) {
        // For example, a colour with saturation 0.9 and value 0.8 comes back with saturation 0.6
        // and value 0.35, and a value of 0.1 is raised to 0.3. Hue is never changed.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] > 0.6f) {
            hsv[1] = 0.6f;
        }
        float value = hsv[2];
        if (value < 0.3f) {
            hsv[2] = 0.3f;
        } else if (value > 0.35f) {
            hsv[2] = 0.35f;
        }
        return Color.HSVToColor(hsv);
    }

    private void setViewHeight(View view, int h) {
        // Edits the view's existing layout params in place, so the view must already have params,
        // as views inflated inside a parent do. The setLayoutParams call is what requests the
        // relayout.
        ViewGroup.LayoutParams lp2 = view.getLayoutParams();
        lp2.height = h;
        view.setLayoutParams(lp2);
    }

    private void setViewWidth(View view, int w) {
        ViewGroup.LayoutParams lp2 = view.getLayoutParams();
        lp2.width = w;
        view.setLayoutParams(lp2);
    }

    private PosterMuteController playerController;


    @Override
    public void bindView(Card model, int position) {
        super.bindView(model, position);

        // An empty item list hides the whole card and skips all further binding.
        if (ListUtils.isEmpty(model.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        // The same focus image URL is loaded twice: once for display, and once as a bitmap from
        // which ColorExtractCallback derives the background colour and the play icon tint.
        coverImage.setImageUrl(model.bItems.get(0).getStrOtherInfo("focus_img"));
        ImageLoader.loadBitmapDefault(mContext, model.bItems.get(0).getStrOtherInfo("focus_img"),
                new ColorExtractCallback(this));

        titleText.setImageUrl(model.bItems.get(0).getStrOtherInfo("title_img"));

        // The cover views carry the first item as their tag. The play button is not tagged because
        // its clicks return before reaching the base class.
        coverImage.setTag(model.bItems.get(0));
        coverView.setTag(model.bItems.get(0));
        coverBar.setTag(model.bItems.get(0));


    }

    @Override
    public void sendItemPingback() {

    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.play_view) {
            playerController.toggleMute();
            return;
        }

        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {

        return super.onLongClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPageShow = true;
        // isPageShow must be set before pauseOrStartVideo reads it.
        pauseOrStartVideo();
        // When isMiniShow is true, the poster is forced to muted on every resume.
        if (ShareVideoManager.getInstance().isMiniShow())
            playerController.setMuted(true, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPageShow = false;
        pauseOrStartVideo();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void pauseOrStartVideo() {

        Logger2.debug("CardSub910ViewHolder", "pauseOrStartVideo, isAttach = " + isAttach + ", isPageShow = " + isPageShow);
        // Playback runs only when the view is attached and the page is shown; any other
        // combination pauses it. The method is called on every flag change, so it may repeat the
        // current state.
        if (!isAttach || !isPageShow) {


            playerController.onPlayToggle(false);
        } else {

            playerController.onPlayToggle(true);
        }
    }


    /**
     * control_type 1 tells the controller that focus was lost and 2 that it was gained. A missing
     * extra (read as 0) or any other value is ignored.
     */
    private BroadcastReceiver mediaControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "media_control".equals(intent.getAction())) {
                int controlType = intent.getIntExtra("control_type", 0);


                switch (controlType) {
                    case 1:
                        playerController.onFocusChanged(false);
                        break;
                    case 2:
                        playerController.onFocusChanged(true);
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    public void onViewAttachedToWindow() {
        isAttach = true;
        pauseOrStartVideo();
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app. Each registration must be
        // matched by the unregistration on detach, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        ContextCompat.registerReceiver(mContext, mediaControlReceiver, new IntentFilter("media_control"), ContextCompat.RECEIVER_NOT_EXPORTED);
        VoiceEngineManager.getInstance().addListener(playbackListener);
    }

    @Override
    public void onViewDetachedFromWindow() {
        isAttach = false;
        pauseOrStartVideo();
        mContext.unregisterReceiver(mediaControlReceiver);
        VoiceEngineManager.getInstance().removeListener(playbackListener);

    }

    /**
     * Passes level 1 to the controller when the voice engine reports ready, and 0 when it stops.
     */
    private PlaybackCallback playbackListener = new PlaybackCallback() {
        @Override
        public void onReady() {
            playerController.onVolumeChanged(1);
        }

        @Override
        public void onStop() {
            playerController.onVolumeChanged(0);
        }
    };

}
