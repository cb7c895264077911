/*
 * Holds drawable resource ids as int constants, each named by a letter with no suffix, 0 or 1,
 * plus five constants copied from other ids. Each lettered value is a literal, so the compiler
 * copies it into every class that reads it. Changing a value here therefore reaches callers only
 * after they are recompiled. No two lettered values are equal, so any of them can sit in one
 * switch statement as separate case labels without a duplicate-label error.
 */
package app.resources6;

/**
 * Sorted by value, the six runs fall in this order: lower-case plain, upper-case plain, lower-case
 * 0, upper-case 0, lower-case 1, upper-case 1. Each run ascends in letter order, and every run
 * ends below the next run's start. For example, drawableIdLowerZ at 2131165496 sits just below
 * drawableIdA at 2131165499.
 */
public final class DrawableResourceIds {
    /**
     * Upper-case plain run, ascending from 2131165499 here to 2131165597 at drawableIdZ, with
     * gaps. For example, C is 2131165501 and D is 2131165507, and no lettered constant takes the
     * values between them.
     */
    public static final int drawableIdA = 2131165499;
    /**
     * Upper-case 0 run, from 2131165676 here to 2131165727 at drawableIdZ0, one above
     * drawableIdLowerZ0 at 2131165675.
     */
    public static final int drawableIdA0 = 2131165676;
    /**
     * Upper-case 1 run, from 2131165777 here to 2131166632 at drawableIdX1. It holds the largest
     * lettered values.
     */
    public static final int drawableIdA1 = 2131165777;
    public static final int drawableIdB = 2131165500;
    public static final int drawableIdB0 = 2131165677;
    public static final int drawableIdB1 = 2131165778;
    public static final int drawableIdC = 2131165501;
    public static final int drawableIdC0 = 2131165678;
    public static final int drawableIdC1 = 2131165781;
    public static final int drawableIdD = 2131165507;
    public static final int drawableIdD0 = 2131165680;
    public static final int drawableIdD1 = 2131165782;
    public static final int drawableIdE = 2131165508;
    public static final int drawableIdE0 = 2131165682;
    public static final int drawableIdE1 = 2131165784;
    public static final int drawableIdF = 2131165511;
    public static final int drawableIdF0 = 2131165683;
    public static final int drawableIdF1 = 2131165786;
    public static final int drawableIdG = 2131165513;
    public static final int drawableIdG0 = 2131165684;
    public static final int drawableIdG1 = 2131165793;
    public static final int drawableIdH = 2131165523;
    public static final int drawableIdH0 = 2131165685;
    /**
     * drawableIdH1 jumps 69 above drawableIdG1, from 2131165793 to 2131165862, the widest step so
     * far in the upper-case 1 run.
     */
    public static final int drawableIdH1 = 2131165862;
    public static final int drawableIdI = 2131165524;
    public static final int drawableIdI0 = 2131165688;
    public static final int drawableIdI1 = 2131165863;
    public static final int drawableIdJ = 2131165534;
    public static final int drawableIdJ0 = 2131165690;
    public static final int drawableIdJ1 = 2131165869;
    public static final int drawableIdK = 2131165536;
    public static final int drawableIdK0 = 2131165691;
    public static final int drawableIdK1 = 2131165871;
    public static final int drawableIdL = 2131165546;
    public static final int drawableIdL0 = 2131165693;
    /**
     * drawableIdL1 at 2131166065 is the first lettered value above 2131166000, and steps widen
     * from here, for example from 2131166206 at P1 to 2131166331 at Q1.
     */
    public static final int drawableIdL1 = 2131166065;
    public static final int drawableIdM = 2131165547;
    public static final int drawableIdM0 = 2131165696;
    public static final int drawableIdM1 = 2131166202;
    public static final int drawableIdN = 2131165549;
    public static final int drawableIdN0 = 2131165699;
    public static final int drawableIdN1 = 2131166203;
    public static final int drawableIdO = 2131165553;
    public static final int drawableIdO0 = 2131165701;
    public static final int drawableIdO1 = 2131166205;
    public static final int drawableIdP = 2131165559;
    public static final int drawableIdP0 = 2131165702;
    public static final int drawableIdP1 = 2131166206;
    public static final int drawableIdQ = 2131165567;
    public static final int drawableIdQ0 = 2131165705;
    public static final int drawableIdQ1 = 2131166331;
    public static final int drawableIdR = 2131165570;
    public static final int drawableIdR0 = 2131165708;
    public static final int drawableIdR1 = 2131166335;
    public static final int drawableIdS = 2131165571;
    public static final int drawableIdS0 = 2131165711;
    public static final int drawableIdS1 = 2131166337;
    public static final int drawableIdT = 2131165572;
    public static final int drawableIdT0 = 2131165713;
    public static final int drawableIdT1 = 2131166400;
    public static final int drawableIdU = 2131165578;
    public static final int drawableIdU0 = 2131165715;
    public static final int drawableIdU1 = 2131166444;
    public static final int drawableIdV = 2131165582;
    public static final int drawableIdV0 = 2131165717;
    public static final int drawableIdV1 = 2131166580;
    public static final int drawableIdW = 2131165586;
    public static final int drawableIdW0 = 2131165721;
    public static final int drawableIdW1 = 2131166630;
    public static final int drawableIdX = 2131165594;
    public static final int drawableIdX0 = 2131165722;
    public static final int drawableIdX1 = 2131166632;
    /**
     * Y has plain and 0 variants only; there is no drawableIdY1.
     */
    public static final int drawableIdY = 2131165596;
    public static final int drawableIdY0 = 2131165725;
    /**
     * Z also lacks a 1 variant, and drawableIdZ0 at 2131165727 is the top of the upper-case 0 run.
     */
    public static final int drawableIdZ = 2131165597;
    public static final int drawableIdZ0 = 2131165727;
    /**
     * Lower-case plain run, holding the smallest values here, from 2131165290 to 2131165496 at
     * drawableIdLowerZ. Its widest step is from drawableIdLowerB at 2131165304 to drawableIdLowerC
     * at 2131165429.
     */
    public static final int drawableIdLowerA = 2131165290;
    /**
     * Lower-case 0 run, from 2131165599 here to 2131165675 at drawableIdLowerZ0, lying between the
     * upper-case plain and upper-case 0 runs.
     */
    public static final int drawableIdLowerA0 = 2131165599;
    /**
     * Lower-case 1 run, from 2131165728 here to 2131165775. Unlike the upper-case letters, every
     * lower-case letter has all three variants.
     */
    public static final int drawableIdLowerA1 = 2131165728;
    public static final int drawableIdLowerB = 2131165304;
    public static final int drawableIdLowerB0 = 2131165606;
    public static final int drawableIdLowerB1 = 2131165730;
    public static final int drawableIdLowerC = 2131165429;
    public static final int drawableIdLowerC0 = 2131165610;
    public static final int drawableIdLowerC1 = 2131165731;
    public static final int drawableIdLowerD = 2131165431;
    public static final int drawableIdLowerD0 = 2131165615;
    public static final int drawableIdLowerD1 = 2131165732;
    public static final int drawableIdLowerE = 2131165434;
    public static final int drawableIdLowerE0 = 2131165617;
    public static final int drawableIdLowerE1 = 2131165733;
    public static final int drawableIdLowerF = 2131165435;
    public static final int drawableIdLowerF0 = 2131165618;
    public static final int drawableIdLowerF1 = 2131165738;
    public static final int drawableIdLowerG = 2131165439;
    public static final int drawableIdLowerG0 = 2131165625;
    public static final int drawableIdLowerG1 = 2131165739;
    /**
     * qimo_device_top_margin further down is defined as this constant, so changing this value
     * changes both.
     */
    public static final int drawableIdLowerH = 2131165440;
    public static final int drawableIdLowerH0 = 2131165628;
    public static final int drawableIdLowerH1 = 2131165741;
    public static final int drawableIdLowerI = 2131165442;
    public static final int drawableIdLowerI0 = 2131165634;
    public static final int drawableIdLowerI1 = 2131165742;
    public static final int drawableIdLowerJ = 2131165446;
    public static final int drawableIdLowerJ0 = 2131165639;
    public static final int drawableIdLowerJ1 = 2131165744;
    public static final int drawableIdLowerK = 2131165452;
    public static final int drawableIdLowerK0 = 2131165640;
    public static final int drawableIdLowerK1 = 2131165746;
    public static final int drawableIdLowerL = 2131165454;
    public static final int drawableIdLowerL0 = 2131165648;
    public static final int drawableIdLowerL1 = 2131165747;
    public static final int drawableIdLowerM = 2131165460;
    public static final int drawableIdLowerM0 = 2131165650;
    public static final int drawableIdLowerM1 = 2131165750;
    public static final int drawableIdLowerN = 2131165461;
    public static final int drawableIdLowerN0 = 2131165651;
    public static final int drawableIdLowerN1 = 2131165753;
    public static final int drawableIdLowerO = 2131165465;
    public static final int drawableIdLowerO0 = 2131165654;
    public static final int drawableIdLowerO1 = 2131165756;
    public static final int drawableIdLowerP = 2131165466;
    public static final int drawableIdLowerP0 = 2131165661;
    public static final int drawableIdLowerP1 = 2131165757;
    public static final int drawableIdLowerQ = 2131165467;
    public static final int drawableIdLowerQ0 = 2131165663;
    public static final int drawableIdLowerQ1 = 2131165758;
    public static final int drawableIdLowerR = 2131165469;
    public static final int drawableIdLowerR0 = 2131165664;
    public static final int drawableIdLowerR1 = 2131165759;
    public static final int drawableIdLowerS = 2131165477;
    public static final int drawableIdLowerS0 = 2131165665;
    public static final int drawableIdLowerS1 = 2131165761;
    public static final int drawableIdLowerT = 2131165478;
    public static final int drawableIdLowerT0 = 2131165666;
    public static final int drawableIdLowerT1 = 2131165765;
    public static final int drawableIdLowerU = 2131165483;
    public static final int drawableIdLowerU0 = 2131165667;
    public static final int drawableIdLowerU1 = 2131165767;
    public static final int drawableIdLowerV = 2131165484;
    public static final int drawableIdLowerV0 = 2131165668;
    public static final int drawableIdLowerV1 = 2131165768;
    public static final int drawableIdLowerW = 2131165487;
    public static final int drawableIdLowerW0 = 2131165670;
    public static final int drawableIdLowerW1 = 2131165771;
    public static final int drawableIdLowerX = 2131165488;
    public static final int drawableIdLowerX0 = 2131165671;
    public static final int drawableIdLowerX1 = 2131165772;
    public static final int drawableIdLowerY = 2131165489;
    public static final int drawableIdLowerY0 = 2131165673;
    public static final int drawableIdLowerY1 = 2131165773;
    /**
     * Last lower-case plain value, 2131165496, three below drawableIdA's 2131165499.
     */
    public static final int drawableIdLowerZ = 2131165496;
    public static final int drawableIdLowerZ0 = 2131165675;
    /**
     * Highest lower-case value. The next lettered value above it is drawableIdA1 at 2131165777.
     */
    public static final int drawableIdLowerZ1 = 2131165775;

    /** Top margin of the screen-cast panel's device label on low-density screens (as in its ad.view sibling). */
    public static final int qimo_device_top_margin = drawableIdLowerH;

    /** Start padding of the player's lock button area (the one the edu player's lock area uses). */
    public static final int lockPanelPaddingStart = com.velreren.video.child.R.dimen.lock_padding_start;

    /** Width of the crop frame's border lines. */
    public static final int crop_frame_stroke_width = com.velreren.video.child.R.dimen.crop_frame_stroke_width;

    /** Start margin of the publish page's back button in fold-screen mode. */
    public static final int backButtonMarginStart = com.velreren.video.child.R.dimen.fold_back_button_margin_start;

    /** Size of the star drawn into the star unlock dialog's title. */
    public static final int star_icon_size = com.velreren.video.child.R.dimen.star_icon_size;
}
