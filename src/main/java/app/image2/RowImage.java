package app.image2;

/** Grayscale image whose pixels are read row by row as unsigned bytes. */
public abstract class RowImage {
  private final int width;
  private final int height;

  /**
   * Constructor, to provide sizing for subclasses.
   */
  protected RowImage(int width, int height) {
    this.width = width;
    this.height = height;
  }
  
  public final int getHeight() {
    return height;
  }
  
  public final int getWidth() {
    return width;
  }
  
  /**
   * Reads the given row of pixels into the provided buffer. Pixels are encoded as unsigned bytes
   * (from 0 through 255), one pixel per byte with no padding.
   * 
   * @param rawPixels A buffer to store data in, which may be null
   */
  public abstract byte[] readRow(int row, byte[] rawPixels);
  
  @Override public final String toString() {
    int width = this.width;
    byte[] rawPixels = new byte[width];
    // One extra character per row for the newline, so a 3 by 2 image needs 8 characters.
    StringBuilder result = new StringBuilder(height * (width + 1));
    for (int row = 0; row < height; row++) {
      // Keeps whatever buffer readRow returns, because it may replace the one passed in.
      rawPixels = readRow(row, rawPixels);
      
      for (int col = 0; col < this.width; col++) {
        // Masking with 0xff turns the signed byte into 0 through 255, so a byte of -1 reads as 255
        // and maps to a space.
        int pixel = rawPixels[col] & 0xff;
        
        char glyph;
        // Four equal bands of 64 levels each, darkest first, so a pixel of 100 prints as '+' and
        // 200 as a space.
        if (pixel < 64) {
          glyph = '#';
        } else if (pixel < 128) {
          glyph = '+';
        } else if (pixel < 192) {
          glyph = '.';
        } else {
          glyph = ' ';
        }
        result.append(glyph);
      }
      
      result.append('\n');
    }
    
    return result.toString();
  }
}
