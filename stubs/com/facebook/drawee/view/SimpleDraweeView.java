/*
 * Stand-in for the SimpleDraweeView of the app's own modified Fresco build, which is not served;
 * it takes the place of the served Fresco 1.13.0 class of the same name (the build's own classes
 * come first on the class path). It keeps what the served view does: a GenericDraweeView whose
 * controllers come from the builder supplier that Fresco.initialize hands to initialize(), with
 * the served constructors, setImageURI/setActualImageResource/setImageRequest and the
 * actualImageUri/actualImageResource layout attributes. The modified build adds two members: the
 * image loader's pingback extras for the view (kept, and put on the pipeline's pingback record
 * of the view's URI when there is one) and the URI string the loader shows in the view.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.R;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.pingback.FrescoPingbackManager;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

public class SimpleDraweeView extends GenericDraweeView {

    private static Supplier<? extends AbstractDraweeControllerBuilder> sDraweeControllerBuilderSupplier;

    /** Called by Fresco.initialize with the pipeline's controller builder supplier. */
    public static void initialize(
            Supplier<? extends AbstractDraweeControllerBuilder> draweeControllerBuilderSupplier) {
        sDraweeControllerBuilderSupplier = draweeControllerBuilderSupplier;
    }

    /** Called by Fresco.shutDown. */
    public static void shutDown() {
        sDraweeControllerBuilderSupplier = null;
    }

    private AbstractDraweeControllerBuilder mControllerBuilder;
    private Map<String, String> mPingbackInfoExpand;
    private String mUriString;

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context, null);
    }

    public SimpleDraweeView(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            getTopLevelDrawable().setVisible(true, false);
            getTopLevelDrawable().invalidateSelf();
        } else {
            Preconditions.checkNotNull(
                    sDraweeControllerBuilderSupplier, "SimpleDraweeView was not initialized!");
            mControllerBuilder = sDraweeControllerBuilderSupplier.get();
        }
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
        try {
            if (a.hasValue(R.styleable.SimpleDraweeView_actualImageUri)) {
                setImageURI(Uri.parse(a.getString(R.styleable.SimpleDraweeView_actualImageUri)), null);
            } else if (a.hasValue(R.styleable.SimpleDraweeView_actualImageResource)) {
                int resId = a.getResourceId(R.styleable.SimpleDraweeView_actualImageResource, NO_ID);
                if (resId != NO_ID) {
                    if (isInEditMode()) {
                        setImageResource(resId);
                    } else {
                        setActualImageResource(resId);
                    }
                }
            }
        } finally {
            a.recycle();
        }
    }

    protected AbstractDraweeControllerBuilder getControllerBuilder() {
        return mControllerBuilder;
    }

    public void setImageRequest(ImageRequest request) {
        DraweeController controller = mControllerBuilder
                .setImageRequest(request)
                .setOldController(getController())
                .build();
        setController(controller);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString, null);
    }

    public void setImageURI(Uri uri, Object callerContext) {
        DraweeController controller = mControllerBuilder
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build();
        setController(controller);
    }

    public void setImageURI(String uriString, Object callerContext) {
        Uri uri = (uriString != null) ? Uri.parse(uriString) : null;
        setImageURI(uri, callerContext);
    }

    public void setActualImageResource(int resourceId) {
        setActualImageResource(resourceId, null);
    }

    public void setActualImageResource(int resourceId, Object callerContext) {
        setImageURI(UriUtil.getUriForResourceId(resourceId), callerContext);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /** The image loader's pingback extras for this view's image. */
    public void setPingbackInfoExpand(Map<String, String> pingbackInfoExpand) {
        mPingbackInfoExpand = pingbackInfoExpand;
        attachPingbackInfo();
    }

    /** The URI string of the image the loader is putting into this view. */
    public void setUriString(String uriString) {
        mUriString = uriString;
        attachPingbackInfo();
    }

    private void attachPingbackInfo() {
        if (mPingbackInfoExpand == null) {
            return;
        }
        FrescoPingbackManager.QYFrescoPingbackInfo info = FrescoPingbackManager.getPingbackInfo(mUriString);
        if (info != null) {
            info.pingbackInfoExpand = mPingbackInfoExpand;
        }
    }
}
