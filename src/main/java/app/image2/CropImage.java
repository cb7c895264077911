package app.image2;

/**
 * Image implementation that exposes a cropped rectangle of a larger byte array.
 */
public final class CropImage extends RowImage {

  private final byte[] data;
  private final int stride; // width of the data array
  private final int fullHeight;
  private final int cropX;
  private final int cropY;

  @Override
  public byte[] readRow(int row, byte[] rawPixels) {

    // Rows are counted within the crop, from 0 up to but not including the crop height.
    if (row < 0 || row >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + row);
    }
    int width = getWidth();
    // Reuses the caller's buffer when it is big enough; a longer buffer keeps its extra bytes
    // untouched past width.
    if (rawPixels == null || rawPixels.length < width) {
      rawPixels = new byte[width];
    }

    // Offset of the first pixel of the requested row in the full array, e.g. row 1, cropY 2,
    // stride 10, cropX 3 gives 33.
    int p0 = (row + cropY) * stride + cropX;
    System.arraycopy(data, p0, rawPixels, 0, width);

    return rawPixels;
  }

  /**
   * Mirrors each row of the cropped region horizontally, in place.
   */
  private void flipRows(int width, int height) {
    byte[] data = this.data;
    // Flipping writes into the shared data array, so every other user of that array sees the
    // mirrored pixels too.
    int pStart = cropY * stride + cropX;
    for (int y = 0; y < height; ++y, pStart += stride) {
      int left = pStart;
      int right = pStart + width - 1;
      // Stopping at the midpoint swaps each pair once; for an odd width the centre pixel stays
      // put, e.g. width 5 swaps two pairs.
      int middle = pStart + width / 2;
      while (left < middle) {
        byte t = data[left];
        data[left] = data[right];
        data[right] = t;
        ++left;
        --right;
      }
    }
  }

  /**
   * Constructor for cropping (and perhaps flipping) an image, but avoiding any intermediate buffers
   * besides the eventual one required to store the resulting pixel values.
   */
  public CropImage(byte[] data,
                   int dataWidth, int dataHeight, int cropX, int cropY,
                   int width, int height, boolean flip) {
    super(width, height);
    // Only the right and bottom edges are checked; negative offsets are not rejected here.
    if (cropX + width > dataWidth || cropY + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }
    this.data = data;
    this.stride = dataWidth;
    this.fullHeight = dataHeight;
    this.cropX = cropX;
    this.cropY = cropY;

    // Runs after the fields are set because flipRows reads cropX, cropY and stride.
    if (flip)
      flipRows(width, height);
  }

  /**
   * Copies the whole cropped region into a new array, row by row.
   */
  public byte[] extractPixels() {

    System.currentTimeMillis();

    int width = getWidth();
    int height = getHeight();
    byte[] rawPixels = new byte[width * height];

    byte[] source = data;
    int sourceIndex = cropY * stride + cropX;
    // The source index advances by the full stride and the destination by the crop width, so rows
    // end up packed with no gap.
    for (int y = 0, destIndex = 0; y < height; ++y, sourceIndex += stride, destIndex += width) {
      for (int x = 0; x < width; ++x) {
        rawPixels[destIndex + x] = (byte) (source[sourceIndex + x] & 0xff);
      }
    }

    return rawPixels;
  }
}
