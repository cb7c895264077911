/*
 * Holds attribute tables, which are int arrays of attribute resource ids, alongside int index
 * constants from 0 to 22. The index constants are literals inlined into readers, while the arrays
 * are read through their fields at runtime. Nothing in the code ties a given index to a given
 * array. A reader must therefore pair them and keep each index below that array's length. Every
 * array with literal ids lists them in ascending order.
 */
package app.resources6;

/**
 * Many index names share a value; for example, attrIndexC, attrIndexH, attrIndexJ and attrIndexL
 * are all 0. Such names cannot appear together as case labels in one switch.
 */
public final class StyleableResourceIds {
    /**
     * 22 is the largest index here and is in range only for styleableIdsH, the one array with 23
     * entries. Indices 16 and up, from attrIndexLowerU onward, also fit only that array, since the
     * next longest, styleableIdsC0, has 16.
     */
    public static final int attrIndexA = 22;
    public static final int attrIndexA0 = 3;
    public static final int attrIndexB0 = 4;
    /**
     * attrIndexC, D and E count 0, 1, 2, and there is no attrIndexF. attrIndexA0 through
     * attrIndexF0 form a separate run from 3 to 8.
     */
    public static final int attrIndexC = 0;
    public static final int attrIndexC0 = 5;
    public static final int attrIndexD = 1;
    public static final int attrIndexD0 = 6;
    public static final int attrIndexE = 2;
    public static final int attrIndexE0 = 7;
    public static final int attrIndexF0 = 8;
    public static final int attrIndexH = 0;
    /**
     * attrIndexH0 through attrIndexP0 count 0 to 8, one per letter, so they need an array of at
     * least nine entries, such as styleableIdsW0 or styleableIdsG0.
     */
    public static final int attrIndexH0 = 0;
    public static final int attrIndexI0 = 1;
    public static final int attrIndexJ = 0;
    public static final int attrIndexJ0 = 2;
    public static final int attrIndexK0 = 3;
    /**
     * attrIndexL through attrIndexS count 0 to 7 in letter order.
     */
    public static final int attrIndexL = 0;
    public static final int attrIndexL0 = 4;
    public static final int attrIndexM = 1;
    public static final int attrIndexM0 = 5;
    public static final int attrIndexN = 2;
    public static final int attrIndexN0 = 6;
    public static final int attrIndexO = 3;
    public static final int attrIndexO0 = 7;
    public static final int attrIndexP = 4;
    public static final int attrIndexP0 = 8;
    public static final int attrIndexQ = 5;
    public static final int attrIndexR = 6;
    public static final int attrIndexR0 = 0;
    public static final int attrIndexS = 7;
    public static final int attrIndexS0 = 1;
    public static final int attrIndexT0 = 2;
    public static final int attrIndexU = 0;
    public static final int attrIndexV = 1;
    public static final int attrIndexW0 = 0;
    public static final int attrIndexX = 0;
    public static final int attrIndexX0 = 1;
    public static final int attrIndexY = 1;
    public static final int attrIndexY0 = 2;
    public static final int attrIndexZ = 2;
    public static final int attrIndexZ0 = 3;
    public static final int attrIndexLowerA0 = 3;
    public static final int attrIndexLowerA1 = 4;
    public static final int attrIndexLowerB0 = 4;
    /**
     * attrIndexLowerB through attrIndexLowerG count 0 to 5, and there is no plain attrIndexLowerH.
     */
    public static final int attrIndexLowerB = 0;
    public static final int attrIndexLowerC = 1;
    public static final int attrIndexLowerC1 = 0;
    public static final int attrIndexLowerD = 2;
    public static final int attrIndexLowerD0 = 0;
    public static final int attrIndexLowerE = 3;
    public static final int attrIndexLowerE0 = 1;
    public static final int attrIndexLowerF = 4;
    public static final int attrIndexLowerF0 = 2;
    public static final int attrIndexLowerG = 5;
    public static final int attrIndexLowerG0 = 3;
    public static final int attrIndexLowerH0 = 4;
    /**
     * This run restarts at 0 and counts by one to attrIndexLowerQ at 8. It then jumps to
     * attrIndexLowerR at 13, so no name in this run holds 9 to 12. It climbs on to 21 at
     * attrIndexLowerZ, and attrIndexA at 22 follows.
     */
    public static final int attrIndexLowerI = 0;
    public static final int attrIndexLowerI0 = 5;
    public static final int attrIndexLowerJ = 1;
    public static final int attrIndexLowerJ0 = 6;
    public static final int attrIndexLowerK = 2;
    /**
     * The 0-suffixed run from attrIndexLowerD0 (0) to attrIndexLowerR0 (15) skips 7:
     * attrIndexLowerJ0 is 6 and this one is 8.
     */
    public static final int attrIndexLowerK0 = 8;
    public static final int attrIndexLowerL = 3;
    public static final int attrIndexLowerL0 = 9;
    public static final int attrIndexLowerM = 4;
    public static final int attrIndexLowerM0 = 10;
    public static final int attrIndexLowerN = 5;
    public static final int attrIndexLowerN0 = 11;
    public static final int attrIndexLowerO = 6;
    public static final int attrIndexLowerO0 = 12;
    public static final int attrIndexLowerP = 7;
    public static final int attrIndexLowerP0 = 13;
    public static final int attrIndexLowerQ = 8;
    public static final int attrIndexLowerQ0 = 14;
    public static final int attrIndexLowerR = 13;
    public static final int attrIndexLowerR0 = 15;
    public static final int attrIndexLowerS = 14;
    public static final int attrIndexLowerT = 15;
    public static final int attrIndexLowerT0 = 0;
    public static final int attrIndexLowerU = 16;
    public static final int attrIndexLowerV = 17;
    public static final int attrIndexLowerV0 = 0;
    public static final int attrIndexLowerW = 18;
    public static final int attrIndexLowerX = 19;
    public static final int attrIndexLowerX0 = 0;
    public static final int attrIndexLowerY = 20;
    public static final int attrIndexLowerY0 = 1;
    public static final int attrIndexLowerZ = 21;
    public static final int attrIndexLowerZ0 = 2;
    /**
     * Six ids, so valid indices are 0 to 5; for example, index 3 selects 2130969034.
     */
    public static final int[] styleableIdsA = {
            2130969028,
            2130969031,
            2130969032,
            2130969034,
            2130969040,
            2130969042,
    };
    /**
     * 23 consecutive ids, so index n selects 2130970100 + n, and index 22 gives 2130970122.
     */
    public static final int[] styleableIdsH = {
            2130970100,
            2130970101,
            2130970102,
            2130970103,
            2130970104,
            2130970105,
            2130970106,
            2130970107,
            2130970108,
            2130970109,
            2130970110,
            2130970111,
            2130970112,
            2130970113,
            2130970114,
            2130970115,
            2130970116,
            2130970117,
            2130970118,
            2130970119,
            2130970120,
            2130970121,
            2130970122,
    };
    /**
     * Three ids, and the last valid index, 2, gives 2130969236.
     */
    public static final int[] styleableIdsB = {
            2130969227,
            2130969232,
            2130969236,
    };
    /**
     * Its first id, 2130970017, is also the only entry of styleableIdsS0 and styleableIdsB1, so
     * index 0 yields the same id in all three.
     */
    public static final int[] styleableIdsF = {
            2130970017,
            2130970018,
    };
    /**
     * Single-entry arrays such as this one accept index 0 only.
     */
    public static final int[] styleableIdsG = {
            2130968827,
    };
    public static final int[] styleableIdsI = {
            2130969066,
    };
    /**
     * Eight ids in three blocks of consecutive values: 2130968849 to 2130968851, 2130969478 to
     * 2130969479, and 2130969614 to 2130969616.
     */
    public static final int[] styleableIdsK = {
            2130968849,
            2130968850,
            2130968851,
            2130969478,
            2130969479,
            2130969614,
            2130969615,
            2130969616,
    };
    public static final int[] styleableIdsT = {
            2130970077,
            2130970096,
    };
    /**
     * Its ids, 16842901 to 16843087, are far below the ids of every other array listed with
     * literal values, which start at 2130968709.
     */
    public static final int[] styleableIdsW = {
            16842901,
            16842904,
            16843033,
            16843037,
            16843087,
    };
    /**
     * Sixteen ids, valid indices 0 to 15, and index 15 gives 2130970242.
     */
    public static final int[] styleableIdsC0 = {
            2130968709,
            2130968724,
            2130968727,
            2130968756,
            2130969043,
            2130969044,
            2130969068,
            2130969290,
            2130969291,
            2130969881,
            2130969924,
            2130970056,
            2130970057,
            2130970058,
            2130970228,
            2130970242,
    };
    /**
     * Holds the same single id as styleableIdsB1.
     */
    public static final int[] styleableIdsS0 = {
            2130970017,
    };
    public static final int[] styleableIdsU0 = {
            2130969344,
    };
    /**
     * Nine consecutive ids, so index n gives 2130969189 + n.
     */
    public static final int[] styleableIdsW0 = {
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
    };
    /**
     * Nine ids, indices 0 to 8, and index 8 gives 2130970174.
     */
    public static final int[] styleableIdsG0 = {
            2130968866,
            2130969460,
            2130969461,
            2130969462,
            2130969828,
            2130970132,
            2130970161,
            2130970172,
            2130970174,
    };
    /**
     * Three ids spaced four apart.
     */
    public static final int[] styleableIdsQ0 = {
            2130969007,
            2130969011,
            2130969015,
    };
    /**
     * Its id, 2130969335, differs from the 2130969344 in styleableIdsU0.
     */
    public static final int[] styleableIdsU0Alt = {
            2130969335,
    };
    /**
     * Five ids: 2130969288, then the consecutive block 2130970300 to 2130970303.
     */
    public static final int[] styleableIdsV0 = {
            2130969288,
            2130970300,
            2130970301,
            2130970302,
            2130970303,
    };
    public static final int[] styleableIdsB1 = {
            2130970017,
    };
    /**
     * The attributes of SocialDetailItemView: its row type ("type", index 0).
     */
    public static final int[] socialDetailItemViewAttrs = {
            com.velreren.video.child.R.attr.type,
    };
    /**
     * The attributes of FrameAnimImageView: the frame animation drawable it plays
     * ("animationDrawable", index frameAnimResIndex).
     */
    public static final int[] frameAnimAttrs = {
            com.velreren.video.child.R.attr.animationDrawable,
    };
    /**
     * frameAnimAttrs has one entry, so 0 is the only index in range for it.
     */
    public static final int frameAnimResIndex = 0;
}
