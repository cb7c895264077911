/*
 * An image-format checker for the Fresco image library. It recognises AVIF data by finding "ftyp"
 * followed by the brand name in the header bytes, and reports AVIF_FORMAT on a match or UNKNOWN
 * otherwise. getHeaderSize tells the library how many leading bytes to pass in.
 */
package com.velreren.basecode.libheif;

import com.facebook.common.internal.DoNotStrip;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;

@DoNotStrip
public class AvifDecoder {

    public static class AvifFormatChecker implements ImageFormat.FormatChecker {

        //需要兼容的avif格式，数组中第一个用于计算头部信息大小
        private static final String[] formatNames = {"avif"};
        /**
         * "ftyp" plus the four-letter brand is 8 ASCII bytes, so both the header size and the
         * pattern length are 8.
         */
        private static final int headerLength = ImageFormatCheckerUtils.asciiBytes("ftyp" + formatNames[0]).length;

        private static boolean matchesHeader(byte[] header, int headerSize) {
            boolean valid = true;
            // A header shorter than the pattern cannot contain it.
            if (headerSize < headerLength) {
                valid = false;
            } else if (header[3] < 8) {
                valid = false;
            } else {
                valid = false;
                for (String name : formatNames) {
                    // The search covers the whole array, not just headerSize bytes, and a match
                    // anywhere counts.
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
            return matchesHeader(headerBytes, headerSize) ? HeifImageFormats.AVIF_FORMAT :
                    ImageFormat.UNKNOWN;
        }

        @Override
        public int getHeaderSize() {
            return headerLength;
        }
    }
}
