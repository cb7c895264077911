package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a link as a QR code bitmap with the share cards' options: character set, error correction
 * level ("L", "M", "Q", "H"), quiet-zone margin in modules, the two colours, and a logo drawn in
 * the centre at a fraction of the code's size.
 */
public final class BizWhitelist {

    private BizWhitelist() {
    }

    /**
     * @param darkFill    when not null, dark modules take this bitmap's pixels (scaled to the
     *                    code) instead of {@code colorDark}
     * @param trimMargin  when true, the white border zxing adds around the code is cut off before
     *                    the bitmap is scaled back to {@code width} x {@code height}
     * @return the code, or null when the content is empty, the size is not positive or the
     * content does not fit
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorDark, int colorLight,
                                            Bitmap logo, float logoPercent, Bitmap darkFill, boolean trimMargin) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            try {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
            } catch (IllegalArgumentException unknownLevel) {
                // zxing's default level is used
            }
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            if (trimMargin) {
                int[] rect = matrix.getEnclosingRectangle();
                if (rect != null) {
                    BitMatrix trimmed = new BitMatrix(rect[2], rect[3]);
                    for (int y = 0; y < rect[3]; y++) {
                        for (int x = 0; x < rect[2]; x++) {
                            if (matrix.get(x + rect[0], y + rect[1])) {
                                trimmed.set(x, y);
                            }
                        }
                    }
                    matrix = trimmed;
                }
            }
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            Bitmap fill = darkFill != null ? Bitmap.createScaledBitmap(darkFill, w, h, false) : null;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = fill != null ? fill.getPixel(x, y) : colorDark;
                    } else {
                        pixels[y * w + x] = colorLight;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (w != width || h != height) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            }
            if (logo != null && logoPercent > 0 && logoPercent < 1) {
                int logoWidth = (int) (width * logoPercent);
                int logoHeight = (int) (height * logoPercent);
                int left = (width - logoWidth) / 2;
                int top = (height - logoHeight) / 2;
                if (!bitmap.isMutable()) {
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
