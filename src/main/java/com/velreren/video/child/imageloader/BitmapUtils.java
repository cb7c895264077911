/*
 * Bitmap helpers for blurring and resizing. scaleAndBlurWithOptions shrinks the source with a
 * matrix, runs stackBlur on the smaller copy, then by default stretches the blur back to the
 * source size, so a smaller scale makes the blur cheaper and wider on screen. stackBlur works in
 * two separable passes over an int pixel array, first along rows and then along columns. Both
 * passes share one lookup table that turns weighted sums into channel values. isEmptyBitmap is the
 * common guard for null, zero-sized or recycled input, and resizeBitmap scales to an exact width
 * and height.
 */
package com.velreren.video.child.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.Arrays;

import logging.Logger;

public class BitmapUtils {
    /**
     * Same as scaleAndBlurWithOptions with keepScaledSize false, so the result has the source's
     * width and height whenever scale is not 1.
     */
    public static Bitmap scaleAndBlur(Bitmap bitmap, float scale, float radius, boolean recycle) {
        return scaleAndBlurWithOptions(bitmap, scale, radius, recycle, false);
    }

    /*
        原始图片首先被缩小到scale，再做模糊
    */
    public static Bitmap scaleAndBlurWithOptions(Bitmap bitmap, float scale, float radius, boolean recycle, boolean keepScaledSize) {
        // The recycle flag does two jobs: it is passed to stackBlur as inPlace, so the scaled copy
        // is blurred without a further copy, and it lets the source be recycled once the output no
        // longer depends on it.
        Bitmap output;
        // Empty input gives null here, while resizeBitmap hands the input back.
        if (isEmptyBitmap(bitmap)) {
            return null;
        }
        // The source size is read before any recycling so the blur can be stretched back to it; a
        // 400×300 source at scale 0.25 is blurred at 100×75 and returned at 400×300.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The later checks against bitmap cover the case where the blurred result is the source
        // object itself.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Paint paint = new Paint(3);
        Canvas canvas = new Canvas();
        paint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP));
        canvas.scale(scale, scale);
        canvas.drawBitmap(createBitmap, 0.0f, 0.0f, paint);
        // The radius is truncated toward zero, so 2.9 blurs with radius 2, and stackBlur raises
        // anything below 1 to 1.
        Bitmap stackBlurWithScale = stackBlur(createBitmap, (int) radius, recycle);
        // A further scaled bitmap is made only when the size actually changed and the caller wants
        // the original size back.
        if (scale != 1.0f && !keepScaledSize) {
            output = Bitmap.createScaledBitmap(stackBlurWithScale, width, height, true);
            // The small blurred intermediate is not needed once it has been stretched, so it is
            // recycled here.
            if (!stackBlurWithScale.isRecycled()) {
                stackBlurWithScale.recycle();
            }
            // The output != bitmap guard keeps the caller's recycle flag from recycling the very
            // bitmap being returned.
            if (recycle && !bitmap.isRecycled() && output != bitmap) {
                bitmap.recycle();
            }
        } else if (!recycle || bitmap.isRecycled() || stackBlurWithScale == bitmap) {
            output = stackBlurWithScale;
        } else {
            // Otherwise the source is recycled and the blur returned.
            bitmap.recycle();
            return stackBlurWithScale;
        }
        return output;
    }

    /**
     * Null, a zero width or height, and a recycled bitmap all count as empty, so callers need one
     * check before reading sizes or pixels.
     */
    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled();
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: 200×100 to 100×100 uses
     * factors 0.5 and 1.0. Empty input, or an empty result (which is logged), returns the input
     * unchanged and unrecycled. The input is recycled only when a result was made and recycle is
     * true.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight, boolean recycle) {
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(((float) targetWidth) / ((float) bitmap.getWidth()), ((float) targetHeight) / ((float) bitmap.getHeight()));
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (isEmptyBitmap(createBitmap)) {
            Logger.log("ImageUtils", "resizeBitmap Error: result is empty!");
            return bitmap;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    /**
     * Each output channel is a weighted mean of the 2·radius+1 neighbours along a row, then along
     * a column. Weights rise linearly from 1 at the window ends to radius+1 at the centre, and the
     * border pixel is repeated past the edges. With inPlace the given bitmap is overwritten and
     * returned, so it must be mutable; otherwise a mutable copy with the same config is blurred.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int radius, boolean inPlace) {
        Bitmap result;
        if (inPlace) {
            result = bitmap;
        } else {
            result = bitmap.copy(bitmap.getConfig(), true);
        }
        if (radius < 1) {
            radius = 1;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int diameter = radius + radius;
        int div = diameter + 1;
        // rowPass holds the row-blurred RGB values without alpha; the column pass reads from it
        // and writes into pixels.
        int[] rowPass = new int[pixelCount];
        // Sized to the longer side because it first caches clamped column indices for the row pass
        // and is then overwritten with clamped row offsets for the column pass.
        int[] clampedOffsets = new int[Math.max(width, height)];
        int halfDiv = diameter + 2 >> 1;
        // divSum equals (radius+1)², the sum of all weights; for radius 2 the weights 1, 2, 3, 2,
        // 1 add up to 9.
        int divSum = halfDiv * halfDiv;
        // lookup table from a weighted channel sum to the averaged channel value
        byte[] divTable = new byte[divSum * 256];
        int next;
        // Entry i holds i / divSum, so with radius 2 index 900 gives 100. The largest possible
        // sum, 255·divSum, stays inside the 256·divSum table.
        for (int value = 0; value < 256; value = next) {
            next = value + 1;
            Arrays.fill(divTable, value * divSum, next * divSum, (byte) value);
        }
        // Ring buffer of the div channel triples now in the window; stackPointer marks the centre
        // slot.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int index = 0;
        int rowStart = 0;
        // horizontal pass into rowPass
        for (int y = 0; y < height; y++) {
            // Per row, sum is the weighted window total, outSum the plain total of the centre and
            // left half, and inSum the plain total of the right half.
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Fill the window for x = 0, clamping to the first and last column so the left half
            // repeats the row's first pixel.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[Math.min(maxX, Math.max(offset, 0)) + index];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // Offset 0 goes into outSum because the centre joins the left half as soon as the
                // window slides.
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Emit the current pixel through divTable, then slide: subtracting outSum drops
                // one weight unit from every left pixel, and removing the oldest entry from outSum
                // takes the leftmost one out completely.
                rowPass[index] = (divTable[redSum] & 0xff) << 16 | (divTable[greenSum] & 0xff) << 8 | divTable[blueSum] & 0xff;
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // The slot radius behind the centre holds the leaving pixel and is reused for the
                // entering one at x + radius + 1.
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Clamped column indices are the same for every row, so they are computed only on
                // the first.
                if (y == 0) {
                    clampedOffsets[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowStart + clampedOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                // Adding inSum raises every right-half pixel by one weight unit, which gives the
                // new pixel weight 1.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                // The new centre moves from the right half to the left half, which keeps the
                // weights symmetric for the next step.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index++;
            }
            rowStart += width;
        }
        // vertical pass back into pixels, keeping the original alpha
        for (int x = 0; x < width; x++) {
            // The same sliding window runs down each column, reading rowPass and starting radius
            // rows above the top.
            int offset = -radius;
            int rowOffset = offset * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; offset <= radius; offset++) {
                // Rows above the top clamp to row 0.
                int source = Math.max(0, rowOffset) + x;
                int[] entry = stack[offset + radius];
                int pixel = rowPass[source];
                entry[0] = pixel >> 16 & 0xff;
                entry[1] = pixel >> 8 & 0xff;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // Stops advancing at the last row, so short images repeat their bottom row in the
                // window.
                if (offset < maxY) {
                    rowOffset += width;
                }
            }
            int target = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Alpha is kept from pixels and only RGB is replaced; target walks down the column
                // one row per step.
                pixels[target] = pixels[target] & ~0xffffff | (divTable[redSum] & 0xff) << 16 | (divTable[greenSum] & 0xff) << 8 | divTable[blueSum] & 0xff;
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Clamped row offsets, already multiplied by width, are filled on the first column
                // and reused for the rest.
                if (x == 0) {
                    clampedOffsets[y] = Math.min(y + radiusPlusOne, maxY) * width;
                }
                int pixel = rowPass[x + clampedOffsets[y]];
                entry[0] = pixel >> 16 & 0xff;
                entry[1] = pixel >> 8 & 0xff;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                target += width;
            }
        }
        // Writing back needs a mutable result; the copy branch always provides one.
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
