/*
 * Reduces a float scale to a lowest-terms integer fraction over 100.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

public class AspectRatio {
    /**
     * Example: 0.75 gives 75/100. At s=5 both divide, giving 15/20; s-- retries 5, giving 3/4. The
     * cast truncates, so 1.777 becomes 177/100.
     */
    static public Ratio fromScale(float scale){
        Ratio ratio = new Ratio();
        ratio.denominator = 100;
        ratio.numerator = (int)(scale * 100);
        int max = ratio.numerator;
        if (max >= ratio.denominator){
            max = ratio.denominator;
        }

        for(int s = 2; s <= max ; s ++){
                if ( ratio.numerator % s == 0 && ratio.denominator % s == 0){
                ratio.numerator = ratio.numerator / s;
                    ratio.denominator = ratio.denominator / s;
                    // try the same divisor again
                    s--;
                }
        }
        return ratio;
    }
    static public class Ratio{
        public int denominator;
        public int numerator;
    }
}
