/*
 * Holds two kinds of constants: int fields whose values run from 0 to 19, and int arrays of large
 * literal values. Each small value is a position, so it is meaningful only for an array long
 * enough to have that position. No code here pairs an index with an array, so that pairing rests
 * with the code that reads these fields. Nothing is computed and there are no methods.
 */
package app.resources7;

/**
 * Attribute arrays for styled attributes and the indices into them.
 */
public final class StyleableIndexTable
{

  /**
   * The index values span 0 to 19. The largest, attrIndexL at 19, fits only attrGroupR, the single
   * array here with 20 entries. attrGroupO has 19 entries, and the next longest, attrGroupC0 and
   * attrGroupU0, have 15 each. Reading a Java array at a position past its end throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int attrIndexA = 8;
  public static final int attrIndexB = 9;
  public static final int attrIndexB0 = 0;
  public static final int attrIndexC = 10;
  public static final int attrIndexD = 11;
  public static final int attrIndexD0 = 0;
  public static final int attrIndexE = 12;
  public static final int attrIndexE0 = 1;
  public static final int attrIndexF = 13;
  public static final int attrIndexF0 = 2;
  public static final int attrIndexG = 14;
  public static final int attrIndexG0 = 3;
  public static final int attrIndexH = 15;
  public static final int attrIndexH0 = 4;
  public static final int attrIndexI = 16;
  public static final int attrIndexI0 = 5;
  public static final int attrIndexJ = 17;
  public static final int attrIndexJ0 = 6;
  public static final int attrIndexK = 18;
  public static final int attrIndexK0 = 7;
  public static final int attrIndexL = 19;
  public static final int attrIndexL0 = 8;
  public static final int attrIndexM0 = 9;
  public static final int attrIndexN = 0;
  public static final int attrIndexN0 = 10;
  public static final int attrIndexO0 = 11;
  public static final int attrIndexP = 0;
  public static final int attrIndexP0 = 12;
  public static final int attrIndexQ = 1;
  public static final int attrIndexQ0 = 13;
  public static final int attrIndexR = 2;
  public static final int attrIndexR0 = 14;
  public static final int attrIndexS = 3;
  public static final int attrIndexT = 4;
  public static final int attrIndexT0 = 2;
  public static final int attrIndexU = 6;
  public static final int attrIndexV = 8;
  public static final int attrIndexV0 = 0;
  public static final int attrIndexW = 9;
  public static final int attrIndexW0 = 1;
  public static final int attrIndexX = 10;
  public static final int attrIndexX0 = 2;
  public static final int attrIndexY = 11;
  public static final int attrIndexY0 = 3;
  public static final int attrIndexZ = 12;
  public static final int attrIndexZ0 = 4;
  public static final int attrIndexa0 = 13;
  public static final int attrIndexa1 = 5;
  public static final int attrIndexb = 0;
  public static final int attrIndexb0 = 14;
  public static final int attrIndexb1 = 6;
  public static final int attrIndexc = 1;
  public static final int attrIndexc0 = 15;
  public static final int attrIndexc1 = 7;
  public static final int attrIndexd0 = 16;
  public static final int attrIndexd1 = 8;
  public static final int attrIndexe = 0;
  public static final int attrIndexe0 = 17;
  public static final int attrIndexe1 = 9;
  public static final int attrIndexf0 = 18;
  public static final int attrIndexf1 = 10;
  public static final int attrIndexg = 0;
  public static final int attrIndexg1 = 11;
  public static final int attrIndexh = 1;
  public static final int attrIndexh0 = 0;
  public static final int attrIndexh1 = 12;
  public static final int attrIndexi = 2;
  public static final int attrIndexi1 = 13;
  public static final int attrIndexj = 3;
  public static final int attrIndexj0 = 0;
  public static final int attrIndexj1 = 14;
  public static final int attrIndexk = 4;
  public static final int attrIndexl = 5;
  /**
   * Several names share a value, such as attrIndexl0 and attrIndexl1, both 0. Nothing here records
   * which array a name belongs to, so equal numbers may still point into different arrays.
   */
  public static final int attrIndexl0 = 0;
  public static final int attrIndexl1 = 0;
  public static final int attrIndexm = 6;
  public static final int attrIndexm0 = 1;
  public static final int attrIndexm1 = 1;
  public static final int attrIndexn = 7;
  public static final int attrIndexn0 = 2;
  public static final int attrIndexn1 = 2;
  public static final int attrIndexo = 8;
  public static final int attrIndexo0 = 3;
  public static final int attrIndexo1 = 3;
  public static final int attrIndexp = 9;
  public static final int attrIndexp0 = 4;
  public static final int attrIndexp1 = 4;
  public static final int attrIndexq = 10;
  public static final int attrIndexq0 = 5;
  public static final int attrIndexq1 = 5;
  public static final int attrIndexs = 0;
  public static final int attrIndexs0 = 0;
  public static final int attrIndexs1 = 0;
  public static final int attrIndext = 1;
  public static final int attrIndext0 = 1;
  public static final int attrIndext1 = 1;
  public static final int attrIndexu = 2;
  public static final int attrIndexu0 = 2;
  public static final int attrIndexv = 3;
  public static final int attrIndexw = 4;
  public static final int attrIndexw0 = 0;
  public static final int attrIndexx = 5;
  public static final int attrIndexx0 = 1;
  public static final int attrIndexy = 6;
  public static final int attrIndexy0 = 2;
  public static final int attrIndexz = 7;
  public static final int attrIndexz0 = 3;

  /**
   * A public static final array field always refers to the same array object, but any code can
   * still overwrite its elements, and every reader of the field then sees the change.
   */
  public static final int[] attrGroupA = new int[] {
      2130969865, 2130969866
  };

  /**
   * A single-entry array such as this one admits only index 0.
   */
  public static final int[] attrGroupD = new int[] {
      2130968829
  };

  /**
   * Within each array the entries are in ascending order; attrGroupF, for example, goes
   * 2130968835, 2130969276, 2130969277 and on up to 2130969960. Because the index fields name
   * positions, inserting or removing an entry shifts every later position, and the indices for
   * that array must be renumbered with it.
   */
  public static final int[] attrGroupF = new int[] {
      2130968835, 2130969276, 2130969277, 2130969565, 2130969634, 2130969635, 2130969681, 2130969689,
      2130969690, 2130969691, 2130969960
  };

  public static final int[] attrGroupR = new int[] {
      2130968744, 2130968749, 2130968750, 2130968751, 2130968752, 2130968949, 2130968950, 2130968951,
      2130968952, 2130968953, 2130968954, 2130968955, 2130969017, 2130969018, 2130969019, 2130969125,
      2130969926, 2130969930, 2130969933, 2130969936
  };

  public static final int[] attrGroupM = new int[] {
      2130969320
  };

  public static final int[] attrGroupO = new int[] {
      2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
      2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
      2130969308, 2130969309, 2130969310
  };

  public static final int[] attrGroupG0 = new int[] {
      2130969560
  };

  public static final int[] attrGroupI0 = new int[] {
      2130969279
  };

  public static final int[] attrGroupK0 = new int[] {
      2130968724, 2130968727, 2130968735, 2130968737, 2130970236, 2130970237
  };

  public static final int[] attrGroupR0 = new int[] {
      2130969971, 2130969972, 2130969973
  };

  public static final int[] attrGroupV0 = new int[] {
      2130970209, 2130970210, 2130970211, 2130970212
  };

  public static final int[] attrGroupA0 = new int[] {
      2130969287
  };

  public static final int[] attrGroupC0 = new int[] {
      2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906,
      2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913
  };

  /**
   * attrGroupS0 shares its second entry, 2130969926 at position 1, with attrGroupR, where that
   * value is the 17th entry at position 16. The same value thus sits at different positions, so an
   * index into one array can't be reused for the other.
   */
  public static final int[] attrGroupS0 = new int[] {
      2130969059, 2130969926, 2130969928, 2130969929, 2130969932, 2130969935, 2130969938, 2130969940
  };

  public static final int[] attrGroupU0 = new int[] {
      2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026,
      2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033
  };

  public static final int[] attrGroupK1 = new int[] {
      2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840
  };

  public static final int[] attrGroupR1 = new int[] {
      2130969373, 2130970291
  };

}
