/*
 * Shows a non-focusable popup that plays an animated image resource centred on an anchor view and
 * closes itself when the animation stops. showAnchored and showAnchoredWithOffset compute the
 * centred position. showAt then displays the popup there and calls loadImage to start the image.
 * The drawable's animation listener calls the caller's AnimationEndListener and posts dismiss.
 * setPingback must be called before showing for the block pingback to be sent.
 */
package app.dialog4;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.PopupWindow;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.LoopAnimationBackend;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

/**
 * 动画提示框
 */
public class AnimatedImagePopup extends PopupWindow {
    private FrescoImageView imageView;
    private Activity activity;
   /**
    * Used with statics for the block pingback sent in loadImage. Both stay null until setPingback
    * is called.
    */
   private String pingbackKey;
    private BabelStatics statics;
    /**
     * Kept because showAnchoredWithOffset centres the popup using these values rather than a
     * measured size.
     */
    private int width;
    private int height;

    public AnimatedImagePopup(Activity activity, int width, int height) {
        setWidth(width);
        setHeight(height);
        this.width = width;
        this.height = height;
        this.activity = activity;
        // Clipping off lets the popup window extend past the screen edges. Not focusable, so key
        // events stay with the activity.
        setClippingEnabled(false);
        setFocusable(false);
        View inflate = View.inflate(activity, R.layout.popup_animated_image, null);
        setContentView(inflate);
        this.imageView = inflate.findViewById(R.id.animated_image);
    }


    /**  加载图片
     */
    private void loadImage(int resId, final AnimationEndListener listener, final int loopCount) {
        this.imageView.setImageResourceWithListener(resId, new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Only an animated result that is not already running is started. A static image
                // never gets the stop listener, so neither the callback nor the automatic dismiss
                // happens.
                if (animatable != null && !animatable.isRunning()) {
                    animatable.start();
                    if (animatable instanceof AnimatedDrawable2) {
                        AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                        // A positive loopCount wraps the existing backend in LoopAnimationBackend.
                        // showAnchored passes -1, which keeps the drawable's own backend.
                        if (loopCount > 0) {
                            animatedDrawable2.setAnimationBackend(new LoopAnimationBackend(animatedDrawable2.getAnimationBackend(), loopCount));
                        }
                        animatedDrawable2.setAnimationListener(new BaseAnimationListener() {

                            @Override
                            public void onAnimationStop(AnimatedDrawable2 animatedDrawable2) {
                                super.onAnimationStop(animatedDrawable2);
                                if (listener != null) {
                                    listener.onAnimationEnd();
                                }
                                // Dismissal is posted to the image view's message queue instead of
                                // running inside the drawable's stop callback.
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimatedImagePopup.this.dismiss();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
        // The pingback is sent as soon as loading is requested, not when the image appears.
        if (this.statics != null) {
            PingbackHelper.sendBlock(this.statics, this.pingbackKey);
        }
    }


    public void dismissWithAnimation() {
        // Cancels any property animation running on the image view before closing.
        if (!(this.imageView == null || this.imageView.animate() == null)) {
            this.imageView.animate().cancel();
        }
        dismiss();
    }

    public void setPingback(BabelStatics statics, String pingbackKey) {
        this.statics = statics;
        this.pingbackKey = pingbackKey;
    }

    public void showAnchored(View view, int resId, AnimationEndListener listener) {
        showAnchoredWithOffset(view, resId, listener, -1);
    }

    public void showAnchoredWithOffset(View view, int resId, AnimationEndListener listener, int loopCount) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1];
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int popupWidth = this.width;
        int popupHeight = this.height;
        // Centres the popup on the anchor. For an anchor at x 100 with width 50 and a popup width
        // of 150, left is 100 - (150 - 50) / 2 = 50. The same is done vertically.
        int left = viewX - ((popupWidth - viewWidth) / 2);
        int top = viewY - ((popupHeight - viewHeight) / 2);
        // A negative left would start the popup past the window's left edge. In that case nothing
        // is shown and the listener is never called.
        if (left >= 0) {
            showAt(view, left, top, resId, listener, loopCount);
        }
    }

    public void showAt(View view, int x, int y, int resId, AnimationEndListener listener, int loopCount) {
        // Gravity 0 places the popup at x and y in the anchor's window. The image is loaded only
        // after the popup is showing.
        showAtLocation(view, 0, x, y);
        loadImage(resId, listener, loopCount);
    }


   public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
