/*
 * Reduces an array of pixels to at most maxColors palette swatches by median cut. The constructor
 * packs each pixel into a 15-bit color, builds a histogram, drops colors the filters reject and
 * lists the distinct colors left. If there are few enough, each becomes a swatch; otherwise VBoxes
 * over ranges of uniqueColors are split, largest volume first, and each box's weighted average
 * becomes a swatch. All boxes share the histogram and uniqueColors arrays, and splitting reorders
 * uniqueColors in place.
 */
package palette.quantize;

import android.graphics.Color;
import android.util.TimingLogger;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

final class ColorQuantizer {
    final int[] histogram;

    final int[] uniqueColors;

    final TimingLogger timingLogger;

    final List<Palette.Swatch> quantizedColors;

    private final float[] hslBuffer = new float[3];

    final Palette.Filter[] filters;
    /**
     * Orders larger volume first so the queue head is the biggest box; volumes never exceed 32768,
     * so the subtraction cannot overflow.
     */
    private static final Comparator<VBox> volumeComparator = new Comparator<VBox>() {
        public int compare(VBox vBox1, VBox vBox2) {
            return vBox2.volume() - vBox1.volume();
        }
    };

    /**
     * Colors are packed as red in bits 10-14, green in 5-9 and blue in 0-4.
     */
    static int blueOf(int color) {
        return color & 31;
    }

    static int greenOf(int color) {
        return color >> 5 & 31;
    }


    private static int indexToColor(int color) {
        return rgbOf(redOf(color), greenOf(color), blueOf(color));
    }

    static int rgbOf(int r, int g, int b) {
        return Color.rgb(scaleBits(r, 5, 8), scaleBits(g, 5, 8), scaleBits(b, 5, 8));
    }

    /**
     * Filtered averages are dropped, so the list can be shorter than the box count.
     */
    private List<Palette.Swatch> toSwatches(Collection<VBox> vboxes) {
        ArrayList<Palette.Swatch> swatches = new ArrayList<>(vboxes.size());
        Iterator iterator = vboxes.iterator();

        while (iterator.hasNext()) {
            VBox vbox = (VBox) iterator.next();
            Palette.Swatch swatch = vbox.average();
            if (!this.isFilteredSwatch(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Shifts left to widen and right to narrow, then masks to toBit bits: 31 from 5 to 8 bits
     * gives 248, and 255 from 8 to 5 gives 31, so low bits lost in packing do not return.
     */
    private static int scaleBits(int bits, int fromBit, int toBit) {
        if (toBit > fromBit) {
            bits <<= toBit - fromBit;
        } else {
            bits >>= fromBit - toBit;
        }
        return bits & (1 << toBit) - 1;
    }

    private static int quantizeColor(int color) {
        int r = scaleBits(Color.red(color), 8, 5);
        int g = scaleBits(Color.green(color), 8, 5);
        int b = scaleBits(Color.blue(color), 8, 5);
        // Example: rgb(255, 128, 0) packs to 31<<10 | 16<<5 | 0 = 32256.
        return (r << 5 | g) << 5 | b;
    }

    private List<Palette.Swatch> splitBoxes(int maxSize) {
        // PriorityQueue rejects a capacity below 1, so this path needs maxSize of at least 1.
        PriorityQueue<VBox> priorityQueue = new PriorityQueue<>(maxSize, volumeComparator);
        priorityQueue.offer(new VBox(0, uniqueColors.length - 1));
        fillQueue(priorityQueue, maxSize);
        return this.toSwatches(priorityQueue);
    }

    // Swaps the chosen axis into the high bits (and back again) so a plain sort orders by it; -3 (red) needs no swap.
    static void reorderChannels(int[] uniqueColors, int component, int min, int max) {
        switch (component) {
            case -2:
                for (int i = min; i <= max; ++i) {
                    int color = uniqueColors[i];
                    uniqueColors[i] = greenOf(color) << 10 | redOf(color) << 5 | blueOf(color);
                }
                break;
            case -1:
                for (int i = min; i <= max; ++i) {
                    int color = uniqueColors[i];
                    uniqueColors[i] = blueOf(color) << 10 | greenOf(color) << 5 | redOf(color);
                }
        }
    }

    static int redOf(int color) {
        return color >> 10 & 31;
    }

    /**
     * Tests the color after widening it to 8-bit RGB and converting it to HSL in the reused
     * hslBuffer.
     */
    private boolean isIgnoredColor(int color) {
        int rgb = indexToColor(color);
        ColorUtils.colorToHSL(rgb, hslBuffer);
        return isFilteredColor(rgb, hslBuffer);
    }

    ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {

        this.timingLogger = null;

        this.filters = filters;

        this.histogram = new int[32768];

        int maxIndex;
        for (maxIndex = 0; maxIndex < pixels.length; ++maxIndex) {
            // The caller's pixels array is overwritten with the packed values.
            pixels[maxIndex] = quantizeColor(pixels[maxIndex]);
            ++this.histogram[pixels[maxIndex]];
        }

        // From here maxIndex counts the distinct colors that survive the filters.
        maxIndex = 0;

        for (int iColor = 0; iColor < this.histogram.length; ++iColor) {
            if (this.histogram[iColor] > 0 && this.isIgnoredColor(iColor)) {
                this.histogram[iColor] = 0;
            }

            if (this.histogram[iColor] > 0) {
                ++maxIndex;
            }
        }

        this.uniqueColors = new int[maxIndex];
        int iUnique = 0;

        int i;
        // Walking the histogram in index order leaves uniqueColors sorted ascending.
        for (i = 0; i < this.histogram.length; ++i) {
            if (this.histogram[i] > 0) {
                this.uniqueColors[iUnique++] = i;
            }
        }

        // With no more distinct colors than allowed, each already-filtered color becomes a swatch
        // with its pixel count; zero survivors give an empty list.
        if (maxIndex <= maxColors) {
            quantizedColors = new ArrayList<>();
            for (i = 0; i < maxIndex; ++i) {
                int color = this.uniqueColors[i];
                this.quantizedColors.add(new Palette.Swatch(indexToColor(color), this.histogram[color]));
            }
        } else {
            this.quantizedColors = this.splitBoxes(maxColors);
        }

    }

    private boolean isFilteredColor(int color, float[] hslColor) {
        // With null or empty filters nothing is filtered; otherwise one rejecting filter is
        // enough.
        if (null != this.filters && this.filters.length > 0) {
            int len = this.filters.length;

            for (int i = 0; i < len; ++i) {
                if (!this.filters[i].isAllowed(color, hslColor)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isFilteredSwatch(Palette.Swatch swatch) {
        return this.isFilteredColor(swatch.getRgb(), swatch.getHsl());
    }

    /**
     * Each round polls the biggest box and, if it has more than one color, offers its upper half
     * and the shrunk remainder, growing the queue by one; the loop ends at maxSize or when the
     * polled box cannot split.
     */
    private void fillQueue(PriorityQueue<VBox> queue, int maxSize) {
        while (true) {
            if (queue.size() < maxSize) {
                VBox vBox = queue.poll();
                if (vBox != null && vBox.canSplit()) {
                    queue.offer(vBox.split());
                    queue.offer(vBox);
                    continue;
                }
            }
            return;
        }
    }

    List<Palette.Swatch> getSwatches() {
        return this.quantizedColors;
    }


    /**
     * A box is the inclusive range lowerIndex..upperIndex of uniqueColors plus cached channel
     * bounds and pixel population, which fitBounds refreshes whenever the range changes.
     */
    private class VBox {
        private int lowerIndex;
        private int upperIndex;
        private int minRed;
        private int maxRed;
        private int minGreen;
        private int maxGreen;
        private int minBlue;
        private int maxBlue;
        private int population;

        VBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            this.fitBounds();
        }

        final boolean canSplit() {
            // True only when the range holds at least two distinct colors; e.g. indices 3..5 give
            // a range of 3.
            return this.indexRange() > 1;
        }

        final int indexRange() {
            return this.upperIndex + 1 - this.lowerIndex;
        }

        final int longestAxis() {
            int redLength = this.maxRed - this.minRed;
            int greenLength = this.maxGreen - this.minGreen;
            int blueLength = this.maxBlue - this.minBlue;
            // Ties prefer red, then green; -3, -2 and -1 are the codes reorderChannels expects.
            return redLength >= greenLength && redLength >= blueLength ? -3 : (greenLength >= redLength && greenLength >= blueLength ? -2 : -1);
        }

        final int volume() {
            // Each side adds 1 so a box with a single value on an axis still counts as width 1.
            return (this.maxRed - this.minRed + 1) * (this.maxGreen - this.minGreen + 1) * (this.maxBlue - this.minBlue + 1);
        }

        final VBox split() {
            if (!this.canSplit()) {
                throw new IllegalStateException("Can not split a box with only 1 color");
            } else {
                int splitPoint = this.findSplitIndex();
                // The new box takes the upper part and this box keeps lowerIndex..splitPoint, so
                // both stay non-empty and together cover the old range.
                VBox newBox = ColorQuantizer.this.new VBox(splitPoint + 1, this.upperIndex);
                this.upperIndex = splitPoint;
                this.fitBounds();
                return newBox;
            }
        }

        final int findSplitIndex() {
            int longestAxis = this.longestAxis();
            int[] colors = ColorQuantizer.this.uniqueColors;
            int[] hist = ColorQuantizer.this.histogram;
            ColorQuantizer.reorderChannels(colors, longestAxis, this.lowerIndex, this.upperIndex);
            // Between the two swaps a plain ascending sort of the range orders it by the longest
            // axis; entries outside the range are untouched.
            Arrays.sort(colors, this.lowerIndex, this.upperIndex + 1);
            ColorQuantizer.reorderChannels(colors, longestAxis, this.lowerIndex, this.upperIndex);
            int midPoint = this.population / 2;
            int count = 0;

            int i;
            for (i = this.lowerIndex; i <= this.upperIndex; ++i) {
                count += hist[colors[i]];
                if (count >= midPoint) {
                    // Returns the first index where the running population reaches half, capped at
                    // upperIndex - 1 so the upper box is never empty; e.g. populations 1, 1, 10
                    // give midpoint 6, reached only at the last index, so the split falls before
                    // it.
                    return Math.min(this.upperIndex - 1, i);
                }
            }

            return this.lowerIndex;
        }

        final void fitBounds() {
            int[] uniqueArrays = ColorQuantizer.this.uniqueColors;
            int[] histograms = ColorQuantizer.this.histogram;
            int minRed = 2147483647;
            int minGreen = 2147483647;
            int minBlue = 2147483647;
            int maxRed = -2147483648;
            int maxGreen = -2147483648;
            int maxBlue = -2147483648;
            int count = 0;

            for (int i = this.lowerIndex; i <= this.upperIndex; ++i) {
                int color = uniqueArrays[i];
                count += histograms[color];
                int r = ColorQuantizer.redOf(color);
                int g = ColorQuantizer.greenOf(color);
                int b = ColorQuantizer.blueOf(color);
                if (r > maxRed) {
                    maxRed = r;
                }

                if (r < minRed) {
                    minRed = r;
                }

                if (g > maxGreen) {
                    maxGreen = g;
                }

                if (g < minGreen) {
                    minGreen = g;
                }

                if (b > maxBlue) {
                    maxBlue = b;
                }

                if (b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        final Palette.Swatch average() {
            int[] colors = ColorQuantizer.this.uniqueColors;
            int[] his = ColorQuantizer.this.histogram;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for (int i = this.lowerIndex; i <= this.upperIndex; ++i) {
                int icolor = colors[i];
                int colorPopulation = his[icolor];
                totalPopulation += colorPopulation;
                redSum += colorPopulation * ColorQuantizer.redOf(icolor);
                greenSum += colorPopulation * ColorQuantizer.greenOf(icolor);
                blueSum += colorPopulation * ColorQuantizer.blueOf(icolor);
            }

            float denominator = (float) totalPopulation;
            // Means are population-weighted and rounded in 5-bit units, then widened; e.g. red 10
            // with 3 pixels and red 20 with 1 pixel gives 50 / 4 = 12.5, rounded to 13, widened to
            // 104.
            int redMean = Math.round((float) redSum / denominator);
            int greenMean = Math.round((float) greenSum / denominator);
            int blueMean = Math.round((float) blueSum / denominator);
            return new Palette.Swatch(ColorQuantizer.rgbOf(redMean, greenMean, blueMean), totalPopulation);
        }
    }
}
