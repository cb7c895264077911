/*
 * Image loader backed by Fresco. init sets up the process-wide Fresco pipeline once. Each
 * setImageUrl overload builds a drawee hierarchy where asked (rounding, or placeholder and failure
 * images), then attaches a controller that fetches the URL. When a listener is given, the rounded
 * and placeholder overloads start a second, separate decode request through the image pipeline and
 * report its outcome, so the callback reflects that request and not the one the view displays.
 * Every overload first calls isInit, which acts only while mContext is still null.
 */
package org.teldetix.video.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

import org.teldetix.video.image.BaseImageLoader;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import logging.DebugLog;

/**
 * Fresco图片加载工具类
 */
public class FrescoLoader extends BaseImageLoader {
    /**
     * The context is used by init and as the caller context of the decode requests. If it is null,
     * the first setImageUrl call supplies the view's context through isInit and runs init then.
     */
    public FrescoLoader(Context context){
        mContext = context;
    }


    @Override
    public void init() {
        try {
            // Fresco is global, so setup happens at most once per process; later loaders skip it
            // and keep the context they were given.
            if (!Fresco.hasBeenInitialized()) {
                // The application context is kept so the pipeline does not hold on to a
                // short-lived context such as an activity.
                mContext = mContext.getApplicationContext();
                // 非debug时使用高于ASSERT的级别，不输出日志
                FLog.setMinimumLoggingLevel(DebugLog.isDebug()? FLog.VERBOSE:8);
                Set<RequestListener> requestListeners = new HashSet<>();
                requestListeners.add(new RequestLoggingListener());
                // ARGB_8888 decodes with full colour and alpha; enabling downsampling lets resize
                // options shrink images during decoding.
                ImagePipelineConfig config =
                        ImagePipelineConfig.newBuilder(mContext)
                                .setRequestListeners(requestListeners)
                                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                                .setDownsampleEnabled(true)
                                .build();
                Fresco.initialize(mContext,config);
            }
        } catch (Throwable e) {//异常类型用throwable
            // Any Throwable, errors included, is caught and printed, so a failed setup does not
            // propagate to the caller.
            e.printStackTrace();
        }
    }


    /**
     * Displays the URL through the controller and reports load events through
     * ControllerResultListener with the URL attached; no separate decode request is made.
     */
    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener) {
        super.isInit(imageView.getContext());
        ControllerResultListener controllerListener = new ControllerResultListener(this, listener, url);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(url)
                .build();
        imageView.setController(controller);
    }

    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, float[] cornersRadii) {
        super.isInit(imageView.getContext());

        // cornersRadii goes straight to Fresco's RoundingParams, which takes eight values: an x
        // and a y radius for each corner.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(cornersRadii))
                .build();
        // Setting a new hierarchy replaces any earlier placeholder, failure image or rounding on
        // this view.
        imageView.setHierarchy(hierarchy);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(url)
                .build();
        imageView.setController(controller);

        // The listener's request carries the view's resize option and preview-frame decoding,
        // which the displayed controller request does not, so the two results can differ in size.
        if(listener!=null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(imageView.getResizeOption())
                    .setImageDecodeOptions(
                            ImageDecodeOptions.newBuilder()
                                    .setDecodePreviewFrame(true)
                                    .build()
                    )
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, mContext);
            // CallerThreadExecutor runs the callback on whichever thread completes the data
            // source, so the listener may be called off the main thread.
            dataSource.subscribe(new DecodedImageListener(this, listener, url), CallerThreadExecutor.getInstance());
        }
    }


    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, boolean isCircle, int round, boolean border){
        super.isInit(imageView.getContext());
        GenericDraweeHierarchy hierarchy;
        // Circle mode ignores round. The border applies only in circle mode, drawn 6 pixels wide
        // with the BITMAP_ONLY rounding method.
        if (isCircle) {
            RoundingParams params = new RoundingParams();
            params.setRoundAsCircle(true);
            if (border) {
                params.setBorder(0xFFE1E1E1, 6);
                params.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
            }
            hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources()).setRoundingParams(params).build();
        } else {
            // round is doubled into one radius for all four corners, so round 5 gives a 10-pixel
            // radius; border is ignored on this path.
            hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources()).setRoundingParams(RoundingParams.fromCornersRadius(2 * round)).build();
        }

        imageView.setHierarchy(hierarchy);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setUri(url).build();
        imageView.setController(controller);
        if(listener!=null){
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(imageView.getResizeOption())
                    .setImageDecodeOptions(
                            ImageDecodeOptions.newBuilder()
                                    .setDecodePreviewFrame(true)
                                    .build()
                    )
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, mContext);
            dataSource.subscribe(new RoundedDecodeListener(this, listener, url), CallerThreadExecutor.getInstance());
        }
    }

    /**
     * The placeholder shows while loading, and the failure image shows if the controller's load
     * fails. A given listener is served by a separate decode request.
     */
    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, Drawable placeHolder, Drawable failImg) {
        super.isInit(imageView.getContext());
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources())
                .setPlaceholderImage(placeHolder)
                .setFailureImage(failImg).build();
        imageView.setHierarchy(hierarchy);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setUri(url).build();
        imageView.setController(controller);
        if(listener!=null){
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(imageView.getResizeOption())
                    .setImageDecodeOptions(
                            ImageDecodeOptions.newBuilder()
                                    .setDecodePreviewFrame(true)
                                    .build()
                    )
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, mContext);
            dataSource.subscribe(new PlaceholderDecodeListener(this, listener, url), CallerThreadExecutor.getInstance());
        }
    }

    /**
     * With no listener, the resize and preview-frame options go into the controller's own request,
     * so the displayed image itself is resized.
     */
    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, Drawable placeHolder, Drawable failImg) {
        super.isInit(imageView.getContext());
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources())
                .setPlaceholderImage(placeHolder)
                .setFailureImage(failImg).build();
        imageView.setHierarchy(hierarchy);
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(imageView.getResizeOption())
                        .setImageDecodeOptions(
                                ImageDecodeOptions.newBuilder()
                                        .setDecodePreviewFrame(true)
                                        .build())
                        .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .build();
        imageView.setController(controller);
    }

    /**
     * Reads optional extras by position: a Boolean at index 0 for cache use, a placeholder
     * Drawable at index 1 and a failure Drawable at index 2. Entries of another type are skipped
     * and keep their defaults; all extras are skipped when StringUtils.isEmpty(ortherParams, 1) is
     * true.
     */
    @Override
    public void setImageUrl(PlayerDraweView imageView, String url, Object... ortherParams) {
        super.isInit(imageView.getContext());
        boolean useCache = true;
        Drawable placeHolder = null,failImg = null;
        if(!StringUtils.isEmpty(ortherParams,1)){
            if(ortherParams[0] instanceof Boolean) {
                useCache = (boolean) ortherParams[0];
            }
            if(ortherParams.length > 1 && ortherParams[1] instanceof Drawable){
                placeHolder = (Drawable) ortherParams[1];
            }

            if(ortherParams.length > 2 && ortherParams[2] instanceof Drawable){
                failImg = (Drawable) ortherParams[2];
            }

        }

        // The hierarchy is replaced only when both drawables are present. With just one, for
        // example (false, placeholder), the view keeps its current hierarchy and the placeholder
        // goes unused.
        if(placeHolder != null && failImg!= null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources())
                    .setPlaceholderImage(placeHolder)
                    .setFailureImage(failImg).build();
            imageView.setHierarchy(hierarchy);
        }

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(imageView.getResizeOption())
                .setImageDecodeOptions(
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(true)
                                .build());
        // Eviction runs before the controller is attached, so with useCache false the request
        // below is not served from the copy just evicted.
        if(!useCache){
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .build();
        imageView.setController(controller);
    }

}
