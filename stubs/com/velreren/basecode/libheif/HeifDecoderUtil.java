/*
 * Stand-in for the native HEIF/AVIF library's Fresco decoder (native code, not served). The
 * image loader registers it for HEIC and AVIF when those decoders are switched on, and sets its
 * options and bitmap pools, which are kept. Without the native library it falls back to the
 * platform's BitmapFactory (which reads HEIF from Android 9 and AVIF from Android 12), as the
 * app's one-frame HEIF decoder does when its native decode fails; when the platform cannot decode
 * the image either, the decode fails with the pipeline's DecodeException, as a bad image does.
 */
package com.velreren.basecode.libheif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.Pools;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.memory.BitmapPool;

import java.nio.ByteBuffer;

public final class HeifDecoderUtil {

    private HeifDecoderUtil() {
    }

    public static class HeifFormatDecoder implements ImageDecoder {

        private boolean openInSampleSize;
        private boolean decodeFlag;
        private int bitmapType;
        private BitmapPool bitmapPool;
        private int maxNumThreads;
        private Pools.SynchronizedPool<ByteBuffer> decodeBuffers;

        /** Whether the request's sample size is applied while decoding. */
        public void setOpenInSampleSize(boolean open) {
            openInSampleSize = open;
        }

        public void setDecodeFlag(boolean flag) {
            decodeFlag = flag;
        }

        /** The native library's output bitmap type. */
        public void setBitmapType(int type) {
            bitmapType = type;
        }

        /** The pipeline's bitmap pool and the decode buffers, one per decoding thread. */
        public void initPools(BitmapPool pool, int maxNumThreads, Pools.SynchronizedPool<ByteBuffer> buffers) {
            this.bitmapPool = pool;
            this.maxNumThreads = maxNumThreads;
            this.decodeBuffers = buffers;
        }

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                     ImageDecodeOptions options) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            if (openInSampleSize) {
                decodeOptions.inSampleSize = encodedImage.getSampleSize();
            }
            decodeOptions.inPreferredConfig = options.bitmapConfig;
            Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream(), null, decodeOptions);
            if (bitmap == null) {
                throw new DecodeException("native HEIF library is not available", encodedImage);
            }
            return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
                    ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle());
        }
    }
}
