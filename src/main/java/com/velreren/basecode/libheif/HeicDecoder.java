/*
 * An image-format checker for the Fresco image library that reports HEIF data. It scans the header
 * bytes for "ftyp" followed by one of four brand names and returns DefaultImageFormats.HEIF on the
 * first match, or UNKNOWN otherwise. Every brand is four characters, so the 8-byte length taken
 * from the first brand fits every pattern, and getHeaderSize asks for exactly that many bytes.
 */
package com.velreren.basecode.libheif;

import com.facebook.common.internal.DoNotStrip;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;

@DoNotStrip
public class HeicDecoder {

    public static class HeicFormatChecker implements ImageFormat.FormatChecker {

        //需要兼容的heic格式，数组中第一个用于计算头部信息大小
        private static final String[] formatNames = {"heic", "mif1", "heix", "hevx"};
        private static final int headerLength =
                ImageFormatCheckerUtils.asciiBytes("ftyp" + formatNames[0]).length;

        private static boolean matchesHeader(byte[] header, int headerSize) {
            boolean valid = true;
            if (headerSize < headerLength) {
                valid = false;
            } else if (header[3] < 8) {
                valid = false;
            } else {
                valid = false;
                // Brands are tried in array order, and the loop stops at the first one found.
                for (String name : formatNames) {
                    // The search runs over the whole array length rather than headerSize, so bytes
                    // past the reported size can also match.
                    boolean match = ImageFormatCheckerUtils.indexOfPattern(
                            header,
                            header.length,
                            ImageFormatCheckerUtils.asciiBytes("ftyp" + name),
                            headerLength) > -1;
                    if (match) {
                        valid = true;
                        break;
                    }
                }
            }
            return valid;
        }

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            return matchesHeader(headerBytes, headerSize) ? DefaultImageFormats.HEIF : ImageFormat.UNKNOWN;
        }

        @Override
        public int getHeaderSize() {
            return headerLength;
        }
    }
}
