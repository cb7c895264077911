package org.velreren.basecore.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;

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

    /** The image the current controller last set in full; kept weakly, so the view doesn't hold it. */
    private WeakReference<ImageInfo> imageInfoRef;

    private final BaseControllerListener<ImageInfo> imageInfoRecorder = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            imageInfoRef = new WeakReference<>(imageInfo);
        }
    };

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

    /** Every controller set here also tells this view of the image it shows (see getImageInfo). */
    @Override
    @SuppressWarnings("unchecked")
    public void setController(DraweeController draweeController) {
        imageInfoRef = null;
        if (draweeController instanceof AbstractDraweeController) {
            ((AbstractDraweeController) draweeController).addControllerListener(imageInfoRecorder);
        }
        super.setController(draweeController);
    }

    /** The image (an animated one for GIF/WebP) the view shows now; null before it is set or once collected. */
    public ImageInfo getImageInfo() {
        return imageInfoRef != null ? imageInfoRef.get() : null;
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
