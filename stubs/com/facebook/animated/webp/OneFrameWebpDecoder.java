/*
 * Stand-in for a class of the app's own modified Fresco build (the decoder that shows animated
 * WebP as a still image when animations are switched off), which is not served. The checker marks
 * animated WebP headers with the pipeline's animated WebP format, and the decoder registered for
 * it decodes the first frame with the platform's BitmapFactory into a static bitmap.
 */
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.webp.WebpSupportStatus;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

public final class OneFrameWebpDecoder {

    public static final ImageFormat WEBP_ANIMATED_FORMAT = DefaultImageFormats.WEBP_ANIMATED;

    /** RIFF header plus the extended chunk's flags. */
    private static final int HEADER_SIZE = 21;

    private OneFrameWebpDecoder() {
    }

    public static class WebpFormatChecker implements ImageFormat.FormatChecker {

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            if (headerSize >= HEADER_SIZE
                    && WebpSupportStatus.isWebpHeader(headerBytes, 0, headerSize)
                    && WebpSupportStatus.isAnimatedWebpHeader(headerBytes, 0)) {
                return WEBP_ANIMATED_FORMAT;
            }
            return ImageFormat.UNKNOWN;
        }

        @Override
        public int getHeaderSize() {
            return HEADER_SIZE;
        }
    }

    public static class WebpFormatDecoder implements ImageDecoder {

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                     ImageDecodeOptions options) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = encodedImage.getSampleSize();
            decodeOptions.inPreferredConfig = options.bitmapConfig;
            Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream(), null, decodeOptions);
            if (bitmap == null) {
                throw new DecodeException("first frame of animated WebP not decoded", encodedImage);
            }
            return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
                    ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle());
        }
    }
}
