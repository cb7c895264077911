/*
 * Builds four 256-entry hex lookup tables once, at class load. Two map each byte to its two hex
 * digit characters packed into one int, in lowercase and in uppercase. The other two map a
 * character code to its digit value, or to -1 for non-hex characters. Only the lowercase pair
 * table is exposed.
 */
package kotlin.text;

public final class Gradient {

    private static final int[] lowerPairs;
    private static final int[] upperPairs;
    private static final int[] digitValues;
    private static final long[] longDigitValues;

    static {
        int[] pairs = new int[256];
        int upperIndex = 0;

        int d;
        for(d = 0; d < 256; ++d) {
            // The high nibble's character goes in bits 8 to 15 and the low nibble's in bits 0 to
            // 7, so byte 0x3A gives '3' << 8 | 'a'.
            pairs[d] = "0123456789abcdef".charAt(d >> 4) << 8 | "0123456789abcdef".charAt(d & 15);
        }

        lowerPairs = pairs;
        pairs = new int[256];

        for(d = 0; d < 256; ++d) {
            pairs[d] = "0123456789ABCDEF".charAt(d >> 4) << 8 | "0123456789ABCDEF".charAt(d & 15);
        }

        upperPairs = pairs;
        int[] digits = new int[256];

        for(int i = 0; i < 256; ++i) {
            // Every slot starts at -1, so characters outside the hex alphabet read as invalid.
            digits[i] = -1;
        }

        d = 0;

        for(int i = 0; i < "0123456789abcdef".length(); ++i) {
            digits["0123456789abcdef".charAt(i)] = d++;
        }

        // Resetting the counter makes 'A' to 'F' map to 10 to 15, like their lowercase forms.
        d = 0;


        while(upperIndex < "0123456789ABCDEF".length()) {
            digits["0123456789ABCDEF".charAt(upperIndex)] = d++;
upperIndex++;
        }

        digitValues = digits;
        long[] longDigits = new long[256];

        for(int i = 0; i < 256; ++i) {
            longDigits[i] = -1L;
        }

        int k = 0;

        for(int i = 0; i < "0123456789abcdef".length(); ++i) {
            longDigits["0123456789abcdef".charAt(i)] = k++;
        }

        for(k = 0; k < "0123456789ABCDEF".length(); ++k) {
            longDigits["0123456789ABCDEF".charAt(k)] = k;
        }

        longDigitValues = longDigits;
    }

    public static final int[] getLowerPairs() {
        // Returns the shared array itself, so a caller that writes into it changes the table for
        // every user.
        return lowerPairs;
    }
}
