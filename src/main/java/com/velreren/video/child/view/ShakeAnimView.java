package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import ad.click.AdClickHandler;
import app.cartoon.support.CommonResourceManager;
import app.util6.TextHelper;

import org.velreren.basecore.card.model.item._B;

/**
 * Shows a shake animation with an "entering page" hint. Once the animation loads, it fires the
 * stored ad click after 1.5 s and hides itself.
 */
public class ShakeAnimView extends RelativeLayout {

    private Context context;
    private FrescoImageView imageView;
    private TextView hintText;

    public ShakeAnimView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * This constructor never calls initViews, so imageView and hintText stay null and bindItem
     * would throw.
     */
    public ShakeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        inflate(context, R.layout.layout_shake_anim_view, this);
        imageView = (FrescoImageView) findViewById(R.id.imageView);
        hintText = (TextView)findViewById(R.id.tv_hint_text);
    }

    public void bindItem(_B item) {
        StringBuilder builder = new StringBuilder();
        builder.append("即将进入");
        // The hint is shown only when a page name exists; otherwise the hint view keeps its layout
        // visibility.
        if (item.click_event != null && item.click_event.data != null && !TextHelper.isEmptySequence(item.click_event.data.page_name)) {
            builder.append("\"").append(item.click_event.data.page_name).append("\"");
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(builder);
        }
        // A res: uri built from the drawable id lets Fresco decode the animated local resource.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.ic_ad_shake_anim))
                .build();
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // A null animatable means the resource did not decode as an animation, and then no
                // delayed click is scheduled.
                if (animatable != null) {
                    AnimatedDrawable2 anim = (AnimatedDrawable2) animatable;
                    anim.setAnimationListener(new BaseAnimationListener() {
                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                            super.onAnimationFrame(drawable, frameNumber);
                        }

                        @Override
                        public void onAnimationRepeat(AnimatedDrawable2 drawable) {
                            super.onAnimationRepeat(drawable);
                        }

                        @Override
                        public void onAnimationReset(AnimatedDrawable2 drawable) {
                            super.onAnimationReset(drawable);
                        }

                        @Override
                        public void onAnimationStart(AnimatedDrawable2 drawable) {
                            super.onAnimationStart(drawable);
                        }

                        @Override
                        public void onAnimationStop(AnimatedDrawable2 drawable) {
                            super.onAnimationStop(drawable);
                        }
                    });
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hiding the view before the delay elapses cancels the click. Hiding
                            // it afterwards also stops a second run from firing again.
                            if (getVisibility() == View.GONE) return;
                            else {
                                _B clickData = CommonResourceManager.getInstance().pickRandomItem();
                                if (clickData != null) {
                                    AdClickHandler.getInstance().handleClick(context, clickData, new BabelStatics());
                                }
                                setVisibility(View.GONE);
                            }
                        }
                    }, 1500);
                }
            }
        };
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController())
                .setControllerListener(listener)
                .build();
        imageView.setController(controller);
    }

}
