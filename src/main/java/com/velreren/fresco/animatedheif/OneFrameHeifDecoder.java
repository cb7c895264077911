/*
 * Plugs HEIF and AVIF images into Fresco as still images. HeifFormatChecker spots an "ftyp" box
 * with a known brand in the header bytes. HeifFormatDecoder then reads the whole stream into
 * memory, decodes only the first frame through HeifImage into an ARGB_8888 bitmap and wraps it in
 * a CloseableStaticBitmap. If native decoding yields no bitmap, the API level is 27 or higher and
 * systemDecodeEnabled is set, the stream is reset and decoded again with BitmapFactory. The native
 * libraries are loaded lazily, at most once, under the class lock.
 */
package com.velreren.fresco.animatedheif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.DoNotStrip;
import com.facebook.common.logging.FLog;
import com.velreren.basecode.libheif.HeifImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.soloader.SoLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@DoNotStrip
public class OneFrameHeifDecoder {

    @DoNotStrip
    public static boolean DEBUG = false;
    @DoNotStrip
    public static final ImageFormat HEIF_FORMAT = HeifImageFormats.HEIF_ANIMATED;

    /**
     * Set before the loads inside the synchronized method, so the libraries are requested at most
     * once through this class.
     */
    private static volatile boolean nativeLoaded = false;

    /**
     * Off by default; the BitmapFactory fallback in decode runs only when this is true.
     */
    public static boolean systemDecodeEnabled = false;

    static void ensureLibrariesLoaded() {
        loadNativeLibraries();
    }

    /**
     * synchronized so that concurrent decodes on different threads cannot interleave the check and
     * the set of nativeLoaded.
     */
    private static synchronized void loadNativeLibraries() {
        if (!nativeLoaded) {
            nativeLoaded = true;
            SoLoader.loadLibrary("c++_shared");
            SoLoader.loadLibrary("heif");
            SoLoader.loadLibrary("heif_jni");
        }
    }

    /**
     * Works in two passes over the encoded image. First a bounds-only decode reads width and
     * height without allocating pixels. A -1 width or height means BitmapFactory could not read
     * them, so null is returned and the caller decodes with defaults. Otherwise the options ask
     * for a mutable bitmap in the requested config at the encoded image's sample size.
     */
    private static BitmapFactory.Options getDecodeOptions(EncodedImage encodedImage, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.getSampleSize();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }

        options.inJustDecodeBounds = false;
        options.inDither = true;
        options.inPreferredConfig = config;
        options.inMutable = true;
        return options;
    }

    @DoNotStrip
    public static class HeifFormatDecoder implements ImageDecoder {

        /**
         * Returns null for a null or empty stream without calling native code, and also for any
         * exception along the way.
         */
        private static Bitmap decodeHeifStream(InputStream inputStream) {
            if (inputStream == null) return null;
            Bitmap heifImage = null;
            ensureLibrariesLoaded();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try {
                byte[] data = new byte[8192];
                int nRead;
                // Each read returns at most 8192 bytes until end of stream; for example, 20,000
                // bytes could arrive as 8192, 8192 and 3616.
                while ((nRead = inputStream.read(data)) != -1) {
                    buf.write(data, 0, nRead);
                }
                byte[] heifBuffer = buf.toByteArray();
                if (heifBuffer.length > 0) {
                    HeifImage heifDecoder = HeifImage.createFromBytes(heifBuffer);
                    try {
                        // If the decoder failed to load or reports no frames, the result stays
                        // null.
                        if (heifDecoder != null && heifDecoder.getFrameCount() > 0) {
                            // The bitmap is allocated before rendering, because renderFrame draws
                            // into a bitmap supplied by the caller. It is recycled if frame 0 is
                            // unavailable.
                            heifImage = Bitmap.createBitmap(heifDecoder.getWidth(), heifDecoder.getHeight(), Bitmap.Config.ARGB_8888);
                            // If no frame comes back, no bitmap is returned.
                            HeifFrame frame = heifDecoder.getFrame(0);
                            if (frame != null) {
                                try {
                                    frame.renderFrame(heifDecoder.getWidth(), heifDecoder.getHeight(), heifImage);
                                } finally {
                                    frame.dispose();
                                }
                            } else {
                                heifImage.recycle();
                                heifImage = null;
                            }
                        }
                    } finally {
                        // The decoder is disposed on every path, including when rendering throws.
                        if (heifDecoder != null) {
                            heifDecoder.dispose();
                        }
                    }
                }
            } catch (Throwable t) {
                FLog.e("HeifBitmapFactoryImpl", "HeifFormatDecoder.decode exception:" + Log.getStackTraceString(t));
                heifImage = null;
            } finally {
                try {
                    Closeables.close(buf, true);
                } catch (IOException e) {
                }
            }
            return heifImage;
        }

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo quality, ImageDecodeOptions options) {
            if (encodedImage == null || encodedImage.getInputStream() == null) {
                return null;
            }
            CloseableStaticBitmap closeableStaticBitmap = null;
            InputStream is = encodedImage.getInputStream();
            try {
                Bitmap bitmap = decodeHeifStream(is);
                // Heif解码失败时再使用系统解码兜底
                if (bitmap == null && Build.VERSION.SDK_INT >= 27 && systemDecodeEnabled) {
                    // decodeHeifStream read this stream to its end, so it is rewound first. A
                    // stream without mark/reset support throws IOException here, and decode
                    // returns null.
                    is.reset();
                    BitmapFactory.Options decodeOptions = getDecodeOptions(encodedImage, options.bitmapConfig);
                    // Rewound again so the full decode starts at the first byte, even if the
                    // bounds pass read from this same stream.
                    is.reset();
                    if (decodeOptions != null) {
                        bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
                    } else {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                }
                closeableStaticBitmap = new CloseableStaticBitmap(bitmap,
                        SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle());
            } catch (Throwable t) {
                FLog.e("XGFrescoLog", "HeifFormatDecoder.decode exception:" + Log.getStackTraceString(t));
                closeableStaticBitmap = null;
            } finally {
                Closeables.closeQuietly(is);
            }
            return closeableStaticBitmap;
        }
    }

    public static class HeifFormatChecker implements ImageFormat.FormatChecker {

        /**
         * These brands are reported as HEIF; avifBrands below are reported as AVIF.
         */
        private static final String[] heifBrands = {"msf1", "hevc"};
        /**
         * "ftyp" plus a four-character brand gives 8 bytes. This is both the minimum header length
         * and the pattern length passed to indexOfPattern.
         */
        private static final int headerSize = ImageFormatCheckerUtils.asciiBytes("ftyp" + heifBrands[0]).length;
        private static final String[] avifBrands = {"avis"};

        private static boolean matchesAvifBrand(final byte[] imageHeaderBytes, final int headerSize) {
            if (headerSize < HeifFormatChecker.headerSize) return false;

            // Byte 3 is the low byte of the box's 4-byte big-endian length; the same length test
            // as matchesHeifBrand comes before the brand search.
            if (imageHeaderBytes[3] >= 8) {
                for (final String avifBrand : avifBrands) {
                    // The search scans the whole header array, not only its first headerSize
                    // bytes.
                    if (ImageFormatCheckerUtils.indexOfPattern(imageHeaderBytes, imageHeaderBytes.length,
                            ImageFormatCheckerUtils.asciiBytes("ftyp" + avifBrand), HeifFormatChecker.headerSize) > -1) return true;
                }
            }
            return false;
        }

        private static boolean matchesHeifBrand(final byte[] imageHeaderBytes, final int headerSize) {
            if (headerSize < HeifFormatChecker.headerSize) return false;

            // requires at least a 8 byte "box" - 4 byte length + 4 byte brand name
            if (imageHeaderBytes[3] >= 8) {
                // Example: a header whose length byte is 24 and which contains "ftyphevc" passes
                // both tests and is reported as HEIF.
                for (final String heifBrand : heifBrands) {
                    if (ImageFormatCheckerUtils.indexOfPattern(imageHeaderBytes, imageHeaderBytes.length,
                            ImageFormatCheckerUtils.asciiBytes("ftyp" + heifBrand), HeifFormatChecker.headerSize) > -1) return true;
                }
            }
            return false;
        }

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            // HEIF brands are tested first, so a header matching both lists is reported as HEIF;
            // matching neither gives UNKNOWN.
            if (matchesHeifBrand(headerBytes, headerSize)) return HeifImageFormats.HEIF_ANIMATED;
            else if (matchesAvifBrand(headerBytes, headerSize)) return HeifImageFormats.AVIF_ANIMATED;
            else return ImageFormat.UNKNOWN;
        }

        @Override
        public int getHeaderSize() {
            // Reports 8, the bytes needed for "ftyp" plus one brand.
            return headerSize;
        }
    }
}
