/*
 * An image view that loads a URL and reports the outcome to an `ImageLoadListener`. For animated
 * images it restarts the animation on the last frame, so the animation keeps looping. Both loading
 * methods ignore null or empty strings without calling any listener. `setImageURI(String)` has no
 * callback and passes the view's own context to the base class.
 */
package org.teldetix.video.adapter.sdk.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.image3.ImageInfo.ImageInfoBuilder;
import app.image3.ImageLoadListener;

import org.velreren.basecore.widget.QiyiDraweeView;

public class PlayerDraweViewNew extends QiyiDraweeView {
    public PlayerDraweViewNew(Context context) {
        super(context);
    }

    public void loadImageWithCallback(final String url, final ImageLoadListener imageLoadListener) {
        // On an empty URL nothing is loaded and neither `onFail` nor `onLoaded` is called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A one-element array lets the controller callback store the frame count and the later
        // animation callback read it. It stays -1 unless the final image is an
        // `AnimatedDrawable2`.
        final int[] frameCount = {-1};
        super.setImageURI(Uri.parse(url), new BaseControllerListener<ImageInfo>() {
            @Override // com.facebook.drawee.controller.BaseControllerListener, com.facebook.drawee.controller.ControllerListener
            public void onFailure(String id, Throwable throwable) {
                ImageLoadListener imageLoadListener2 = imageLoadListener;
                if (imageLoadListener2 != null) {
                    // Every failure is reported with the same code, -1. The throwable is not
                    // passed on.
                    imageLoadListener2.onFail(-1);
                }
            }

            @Override // com.facebook.drawee.controller.BaseControllerListener, com.facebook.drawee.controller.ControllerListener
            public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
                ImageInfoBuilder imageInfoBuilder;
                ImageLoadListener imageLoadListener2 = imageLoadListener;
                if (imageLoadListener2 != null) {
                    if (imageInfo != null) {
                        imageInfoBuilder = new ImageInfoBuilder().setHeight(imageInfo.getHeight()).setWidth(imageInfo.getWidth()).setUrl(url);
                    } else {
                        // Without image info the listener still gets `onLoaded`, with an info
                        // built from no width, height or URL.
                        imageInfoBuilder = new ImageInfoBuilder();
                    }
                    // `onLoaded` runs before any animation setup, and it runs for static and
                    // animated images alike.
                    imageLoadListener2.onLoaded(imageInfoBuilder.build());
                }
                // Only `AnimatedDrawable2` exposes a frame count and an animation listener. Other
                // `Animatable`s get no looping.
                boolean isAnimated = animatable instanceof AnimatedDrawable2;
                if (isAnimated) {
                    frameCount[0] = ((AnimatedDrawable2) animatable).getFrameCount();
                }
                if (isAnimated) {
                    ((AnimatedDrawable2) animatable).setAnimationListener(new AnimationListener() {
                        @Override // com.facebook.fresco.animation.drawable.AnimationListener
                        public void onAnimationFrame(AnimatedDrawable2 animatedDrawable2, int frameNumber) {
                            PlayerSdkLog.i("PlayerDraw", "onAnimationFrame current " + frameNumber + " get " + frameCount[0]);
                            // restart when the last frame is reached
                            if (frameNumber > 0 && frameNumber + 1 == frameCount[0]) {
                                animatedDrawable2.start();
                            }
                        }

                        @Override // com.facebook.fresco.animation.drawable.AnimationListener
                        public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable2) {
                        }

                        @Override // com.facebook.fresco.animation.drawable.AnimationListener
                        public void onAnimationReset(AnimatedDrawable2 animatedDrawable2) {
                        }

                        @Override // com.facebook.fresco.animation.drawable.AnimationListener
                        public void onAnimationStart(AnimatedDrawable2 animatedDrawable2) {
                        }

                        @Override // com.facebook.fresco.animation.drawable.AnimationListener
                        public void onAnimationStop(AnimatedDrawable2 animatedDrawable2) {
                        }
                    });
                }
            }
        });
    }

    @Override // org.velreren.basecore.widget.QiyiDraweeView
    public void setImageURI(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        super.setImageURI(Uri.parse(str), getContext());
    }

    public PlayerDraweViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PlayerDraweViewNew(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
