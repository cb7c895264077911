package org.velreren.basecore.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The app's image view (a Fresco SimpleDraweeView). Animated images (GIF, animated WebP) play as
 * soon as they are loaded, and their animatable is handed to the hosting activity when it is an
 * {@link AnimatableCollector}, so the activity can stop them while paused.
 */
public class QiyiDraweeView extends SimpleDraweeView {

    /** An activity that wants the animations shown in its views, to stop and restart them. */
    public interface AnimatableCollector {
        void collectAnimatables(Animatable animatable);
    }

    public QiyiDraweeView(Context context) {
        super(context);
    }

    public QiyiDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        AbstractDraweeControllerBuilder builder;
        try {
            builder = getControllerBuilder();
        } catch (Throwable notInitialized) {
            builder = null;
        }
        if (builder == null) {
            super.setImageURI(uri, callerContext);
            return;
        }
        final AnimatableCollector collector = findCollector(getContext());
        builder.setCallerContext(callerContext);
        builder.setAutoPlayAnimations(true);
        builder.setOldController(getController());
        builder.setControllerListener(collector == null ? null : new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (animatable != null) {
                    collector.collectAnimatables(animatable);
                }
            }
        });
        builder.setUri(uri);
        setController(builder.build());
    }

    private static AnimatableCollector findCollector(Context context) {
        while (context != null) {
            if (context instanceof AnimatableCollector) {
                return (AnimatableCollector) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
