package com.iqiyi.video.qyplayersdk.util;

/**
 * 宽高比：由整数宽、高构造时保留原值，比较时交叉相乘，避免浮点误差；由浮点比值构造时按浮点比较。
 * 宽或高为 0（比值尚未知道）时 {@link #isZero()} 为 true，{@link #floatValue()} 为 0。
 */
public class NumberRatio implements Comparable<NumberRatio> {
    private final long mNumerator;
    private final long mDenominator;
    private final float mFloatRatio;
    private final boolean mExact;

    public NumberRatio(int numerator, int denominator) {
        mNumerator = numerator;
        mDenominator = denominator;
        mFloatRatio = denominator == 0 ? 0f : (float) numerator / denominator;
        mExact = true;
    }

    public NumberRatio(float ratio) {
        mNumerator = 0;
        mDenominator = 1;
        mFloatRatio = (Float.isNaN(ratio) || Float.isInfinite(ratio)) ? 0f : ratio;
        mExact = false;
    }

    public float floatValue() {
        return mFloatRatio;
    }

    public boolean isZero() {
        if (mExact) {
            return mNumerator == 0 || mDenominator == 0;
        }
        return mFloatRatio == 0f;
    }

    @Override
    public int compareTo(NumberRatio other) {
        if (mExact && other.mExact && mDenominator != 0 && other.mDenominator != 0) {
            long left = mNumerator * other.mDenominator;
            long right = other.mNumerator * mDenominator;
            // a/b < c/d  <=>  a*d < c*b when b*d > 0; the order flips when b*d < 0
            int cmp = Long.compare(left, right);
            return (mDenominator > 0) == (other.mDenominator > 0) ? cmp : -cmp;
        }
        return Float.compare(mFloatRatio, other.mFloatRatio);
    }

    @Override
    public String toString() {
        return mExact ? (mNumerator + ":" + mDenominator) : String.valueOf(mFloatRatio);
    }
}
