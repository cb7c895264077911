/*
 * Turns a millisecond timestamp into a short hex code built from a day count. The day offset from
 * BASE_DAY is split into cycles of CYCLE_DAYS, and the cycle count is folded into the leading
 * digit. The digits are reversed and spread over six slots beside two random digits, then the
 * six-digit number is written as hex with neighbouring characters swapped.
 */
package datecode;

import fingerprint.util.FpHelper;
import random2.RandomUtils;

import java.util.Date;

/**
 * The fingerprint coder.
 * 
 *
 */
public class FpTimeCoder {

	public final static Long BASE_DAY = 16546L;
	public final static Long CYCLE_DAYS = 3650L;
	/**
	 * The first digit of CYCLE_DAYS written out: "3650" gives 3.
	 */
	public final static Integer CHECK_WEIGHT = Integer.valueOf(String.valueOf(CYCLE_DAYS).substring(0, 1));

	/**
	 * Encode a millisecond timestamp to a five-character hex code.
	 * 
	 * @param datestamp milliseconds since 01-01-1970
	 * @return the encoded code
	 */
	public static String encode(Long datestamp) {
	    
	    Long encodeDay = DateUtils.toDayNumber(new Date(datestamp).getTime()) - BASE_DAY;
	    int d = (int) (encodeDay / CYCLE_DAYS);
	    encodeDay = encodeDay % CYCLE_DAYS;
	    
	    // With a day offset of 5000, d = 5000 / 3650 = 1 and the offset becomes 1350, then d = 1 *
	    // (1 + 3) = 4; a zero or negative cycle count becomes 0.
	    d = d > 0 ? d * (1+CHECK_WEIGHT ) : 0;

	    String sDate = FpHelper.leftPad(String.valueOf(encodeDay), 4, '0');
	    sDate = Integer.valueOf(sDate.substring(0, 1)) + d + sDate.substring(1);

	    sDate = new StringBuilder(sDate).reverse().toString();

        /*
         * The result length is 6.
         */
	    int length = 3 + 3; 
	    Character c[] = new Character[length];

	    int ch = Integer.parseInt(sDate.substring(0, 1));
	    // Slot 0 holds the first reversed digit, the last digit of the offset, '0' in the example.
	    c[0] = (char) (ch + 48);

	    for (int i = 0; i < 2; i++) {
	        
	        // find available position for checkCode.
	        int index = -1;
	        // The search starts at ch mod 6 and walks forward, wrapping, to the first empty slot;
	        // in the example ch 0 finds slot 0 full and takes slot 1. On the second pass ch is the
	        // previous random value.
	        if (ch >= 0) {
	            for (int n = 0; n < length; n++) {
	                int pos = ch % length;

	                if (null == c[pos]) {
	                    index = pos;
	                    break;
	                }
	                
	                ch = pos + 1;
	            }
	        }

	        // The random value fills the found slot as a character and also seeds the next slot
	        // search.
	        ch = RandomUtils.nextRandomInt(0, 10);
	        c[index] = (char) (ch + 48);
	    }

        // The three empty slots left take reversed digits 1 to 3 in order ('5', '3', '5' in the
        // example); positions past the string's end give '0', and digits left after all slots fill
        // are not placed.
        int idx = 0;
        for (int i = 1; i < length; i++) {
            char digit = (i < sDate.length() ? sDate.charAt(i) : '0');

            if (i == 0) {
                continue;
            }

            for (int n = idx; n < length; n++) {
                if (null == c[n]) {
                    c[n] = digit;

                    // save current position.
                    idx = n + 1;
                    break;
                }
            }
        }

        char[] cc = new char[length];
        for (int i = 0; i < cc.length; i++) {
            cc[i] = c[i];
        }

        // Six decimal digits fit in at most five hex digits (999999 is f423f), so padding to 5
        // gives a fixed width.
        String hex = FpHelper.leftPad(Integer.toHexString(Integer.parseInt(new String(cc))), length - 1, '0');
        char fps[] = hex.toCharArray();

        /*
         * Mix up the string by swapping each pair of characters.
         */
        final int mix = fps.length / 2;        
        // With five characters mix is 2, so pairs (0,1) and (2,3) swap through three XORs and the
        // last one stays; "0abcd" becomes "a0cbd".
        for (int i = 0; i < mix; i++) {

            int m = i * 2;
            int n = m + 1;
            if (Math.max(m, n) < fps.length) {                    
                fps[n] = (char) (fps[n] ^ fps[m]);
                fps[m] = (char) (fps[m] ^ fps[n]);
                fps[n] = (char) (fps[m] ^ fps[n]);
            }
        }

        return new String(fps);
	}
}
