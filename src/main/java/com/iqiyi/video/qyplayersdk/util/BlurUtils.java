/*
 * Loads an image from a URL into a Fresco SimpleDraweeView with an iterative box blur applied as a
 * postprocessor. It then installs a new controller so the view starts the blurred request.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BlurUtils {
    public static void showUrlBlur(SimpleDraweeView draweeView, String url, int blurRadius,
                                   int iterations) {
        // An empty or null URL returns before any request is built, so the view keeps whatever it
        // already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // The postprocessor constructor takes iterations first and radius second, the reverse of
        // this method's parameter order.
        IterativeBoxBlurPostProcessor blurPostProcessor =
                new IterativeBoxBlurPostProcessor(iterations, blurRadius);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(blurPostProcessor)
                .build();
        // Passing the view's current controller lets Fresco reuse it for the new request.
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setOldController(draweeView.getController())
                        .setImageRequest(request)
                        .build();
        draweeView.setController(controller);
    }
}
