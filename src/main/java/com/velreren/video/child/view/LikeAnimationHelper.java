package com.velreren.video.child.view;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.LoopAnimationBackend;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import kotlin.Unit;

/**
 * Plays a like animation once in a width x height view laid over the activity's content, centred
 * on the anchor view (which callers hide meanwhile), then removes it and tells the listener. A
 * block pingback is sent per play when setPingback was given.
 */
public class LikeAnimationHelper {

    public interface LikeAnimationListener {
        void onAnimationEnd();
    }

    private final Activity activity;
    private final int width;
    private final int height;
    private BabelStatics statics;
    private String block;
    private FrescoImageView overlay;

    public LikeAnimationHelper(Activity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    public void setPingback(BabelStatics statics, String block) {
        this.statics = statics;
        this.block = block;
    }

    public void play(FrescoImageView anchor, int resId, final LikeAnimationListener listener) {
        cancel();
        ViewGroup root = activity == null ? null : activity.findViewById(android.R.id.content);
        if (root == null || anchor == null) {
            if (listener != null) listener.onAnimationEnd();
            return;
        }
        int[] at = new int[2];
        int[] rootAt = new int[2];
        anchor.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        final FrescoImageView view = new FrescoImageView(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = at[0] - rootAt[0] + (anchor.getWidth() - width) / 2;
        lp.topMargin = at[1] - rootAt[1] + (anchor.getHeight() - height) / 2;
        root.addView(view, lp);
        overlay = view;
        if (statics != null) {
            PingbackHelper.sendBlock(statics, block);
        }
        final Runnable finish = () -> {
            if (overlay == view) {
                cancel();
                if (listener != null) listener.onAnimationEnd();
            }
        };
        view.setImageResourceWithListener(resId, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                finish.run();
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                if (animatable instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                    drawable.setAnimationBackend(new LoopAnimationBackend(drawable.getAnimationBackend(), 1));
                    drawable.setAnimationListener(new ClubAnimUtil.LikeAnimationStopListener(() -> {
                        finish.run();
                        return Unit.INSTANCE;
                    }));
                    drawable.start();
                } else {
                    // A still image has nothing to play.
                    finish.run();
                }
            }
        });
    }

    /** Removes a running animation without telling its listener. */
    public void cancel() {
        FrescoImageView view = overlay;
        overlay = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
