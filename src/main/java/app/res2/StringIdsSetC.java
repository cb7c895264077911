package app.res2;

/**
 * Four constants, inlined into callers at compile time like the drawable sets.
 */
public final class StringIdsSetC {
    public static final int resIdLowerA = 2131886923;
    public static final int resIdLowerB = 2131886984;
    public static final int resIdLowerC = 2131886985;
    public static final int resIdLowerD = 2131886986;

}
