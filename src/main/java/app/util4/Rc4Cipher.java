/*
 * Implements the RC4 stream cipher. createState runs the key schedule over a 256-entry S-box, and
 * transform XORs bytes with the keystream while updating the state in place, so later calls
 * continue the stream. transformWithDefaultKey builds a new state from the built-in key on each
 * call, so each call starts the keystream from its beginning.
 */
package app.util4;

public class Rc4Cipher {

    private static final String DEFAULT_RC4_KEY = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";

    /**
     * Holds the S-box and the two stream indices; transform advances them, so one instance belongs
     * to one stream.
     */
    public static class Rc4State {

        public int [] sBox = new int[256];
        public int jIndex;
        public int iIndex;
    }


    public static Rc4State createState(String key) {
        Rc4State state = null;

        if (key != null) {

            state = new Rc4State();

            //初始化S盒
            for (int i = 0; i < 256; i++) {
                state.sBox[i] = i;
            }

            //重排S盒
            state.iIndex = state.jIndex = 0;
            // Key characters are used cyclically through j, adding each char's UTF-16 value, so
            // "ab" feeds 97, 98, 97 and so on; an empty key makes charAt throw, and null is
            // returned.
            for (int i = 0, j = 0, k = 0; i < 256; i++) {

                try {
                    final char c = key.charAt(j);
                    final int t = state.sBox[i];
                    k = (c + t + k) % 256;

                    state.sBox[i] = state.sBox[k];
                    state.sBox[k] = t;
                    j++;
                    j %= key.length();
                } catch(Exception e) {
                    return null;
                }
            }
        }
        return state;
    }


    /**
     * The input array is overwritten and returned as the result; a null array or a null state
     * returns null.
     */
    public static byte[] transform(byte[] bytes, Rc4State state) {
        byte[] result = null;

        if (bytes != null && state != null) {

            int i = state.iIndex;
            int j = state.jIndex;

            //对输入的字节数组加密
            for (int n = 0; n < bytes.length; n++) {

                // i is advanced before use, so the first output byte swaps S-box slot 1.
                i++;
                i %= 256;
                final int t1 = state.sBox[i];
                j = (j + t1) % 256;

                state.sBox[i] = state.sBox[j];
                state.sBox[j] = t1;

                final int t2 = state.sBox[i];
                // The keystream byte is the S-box entry at the sum of the two swapped values
                // modulo 256.
                final int t3 = (t1 + t2) % 256;
                bytes[n] = (byte) (state.sBox[t3] ^ bytes[n]);
            }
            // Saving the indices lets a later call with the same state continue the keystream.
            state.iIndex = i;
            state.jIndex = j;
            result = bytes;

        }
        return result;
    }


    public static byte[] transformWithDefaultKey(byte[] bytes) {

        byte[] result = null;

        if (bytes != null) {

            final Rc4State state = createState(DEFAULT_RC4_KEY);

            if (state != null) {

                result = transform(bytes, state);
            }
        }
        return result;
    }


}
