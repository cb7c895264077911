/*
 * Loads an image URL into a Fresco drawee with an iterative box blur applied as a postprocessor.
 * iterations and blur pass straight to IterativeBoxBlurPostProcessor. An empty or null URL leaves
 * the view untouched, and the view's old controller is passed to the builder so Fresco can reuse
 * it.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BlurUtils {
    public static void showUrlBlur(SimpleDraweeView simpleDraweeView, String url, int iterations, int blur) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blur))
                        .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request);
        simpleDraweeView.setController(builder.build());
    }
}
