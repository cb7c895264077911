/*
 * Holds layout references as static int constants: a letter-named block of bare numeric literals
 * in plain, 0 and 1 variants, fields aliasing layouts in the app's generated R class, and two hex
 * literals. There are no methods and no instance state, so every field is read statically. The
 * literal fields are constant expressions copied into reading classes at compile time, so changing
 * one needs those readers recompiled. An aliased field fails to compile here if its R layout is
 * renamed or removed.
 */
package app.res2;

/**
 * The class is final and has only the implicit constructor. No field reads another, so declaration
 * order never changes a value.
 */
public final class DrawableIdsSetB {
    /**
     * The upper-case plain fields run from A at 2131560141 to Z at 2131560182. From K at
     * 2131560167 onward each letter is the previous plus one, while A to J have gaps: C to D is 2
     * and F to G is 5.
     */
    public static final int resIdA = 2131560141;
    /**
     * The upper-case 0 fields run from A0 at 2131560214 to Z0 at 2131560241 in steps of one. Two
     * values are skipped: 2131560225 before L0 and 2131560235 before U0.
     */
    public static final int resIdA0 = 2131560214;
    /**
     * The upper-case 1 series exists only for A through F, from 2131560791 to 2131560796 in steps
     * of one. Any later letter with suffix 1 does not compile.
     */
    public static final int resIdA1 = 2131560791;
    public static final int resIdB = 2131560142;
    public static final int resIdB0 = 2131560215;
    public static final int resIdB1 = 2131560792;
    public static final int resIdC = 2131560143;
    public static final int resIdC0 = 2131560216;
    public static final int resIdC1 = 2131560793;
    public static final int resIdD = 2131560145;
    public static final int resIdD0 = 2131560217;
    public static final int resIdD1 = 2131560794;
    public static final int resIdE = 2131560148;
    public static final int resIdE0 = 2131560218;
    public static final int resIdE1 = 2131560795;
    public static final int resIdF = 2131560149;
    public static final int resIdF0 = 2131560219;
    public static final int resIdF1 = 2131560796;
    /**
     * From G onward the upper-case letters carry only plain and 0 variants.
     */
    public static final int resIdG = 2131560154;
    public static final int resIdG0 = 2131560220;
    public static final int resIdH = 2131560160;
    public static final int resIdH0 = 2131560221;
    public static final int resIdI = 2131560161;
    public static final int resIdI0 = 2131560222;
    public static final int resIdJ = 2131560166;
    public static final int resIdJ0 = 2131560223;
    public static final int resIdK = 2131560167;
    public static final int resIdK0 = 2131560224;
    public static final int resIdL = 2131560168;
    public static final int resIdL0 = 2131560226;
    public static final int resIdM = 2131560169;
    public static final int resIdM0 = 2131560227;
    public static final int resIdN = 2131560170;
    public static final int resIdN0 = 2131560228;
    public static final int resIdO = 2131560171;
    public static final int resIdO0 = 2131560229;
    public static final int resIdP = 2131560172;
    public static final int resIdP0 = 2131560230;
    public static final int resIdQ = 2131560173;
    public static final int resIdQ0 = 2131560231;
    public static final int resIdR = 2131560174;
    public static final int resIdR0 = 2131560232;
    public static final int resIdS = 2131560175;
    public static final int resIdS0 = 2131560233;
    public static final int resIdT = 2131560176;
    public static final int resIdT0 = 2131560234;
    public static final int resIdU = 2131560177;
    public static final int resIdU0 = 2131560236;
    public static final int resIdV = 2131560178;
    public static final int resIdV0 = 2131560237;
    public static final int resIdW = 2131560179;
    public static final int resIdW0 = 2131560238;
    public static final int resIdX = 2131560180;
    public static final int resIdX0 = 2131560239;
    public static final int resIdY = 2131560181;
    public static final int resIdY0 = 2131560240;
    public static final int resIdZ = 2131560182;
    public static final int resIdZ0 = 2131560241;
    /**
     * The lower-case plain fields start lowest, with lowerA at 2131558501, and end with lowerZ at
     * 2131560140, one below A. In value order the block runs lower plain, upper plain, lower 0,
     * upper 0, lower 1, upper 1. Each group starts exactly one above the end of the one before;
     * for example, Z at 2131560182 is followed by lowerA0 at 2131560183.
     */
    public static final int resIdLowerA = 2131558501;
    /**
     * The lower-case 0 fields run from 2131560183 to lowerZ0 at 2131560213, one below A0.
     */
    public static final int resIdLowerA0 = 2131560183;
    /**
     * The lower-case 1 fields run from lowerA1 at 2131560242, one above Z0, to lowerZ1 at
     * 2131560790, one below A1.
     */
    public static final int resIdLowerA1 = 2131560242;
    public static final int resIdLowerB = 2131558502;
    public static final int resIdLowerB0 = 2131560184;
    public static final int resIdLowerB1 = 2131560243;
    public static final int resIdLowerC = 2131558503;
    public static final int resIdLowerC0 = 2131560185;
    public static final int resIdLowerC1 = 2131560244;
    public static final int resIdLowerD = 2131558595;
    public static final int resIdLowerD0 = 2131560186;
    public static final int resIdLowerD1 = 2131560245;
    public static final int resIdLowerE = 2131559402;
    public static final int resIdLowerE0 = 2131560187;
    public static final int resIdLowerE1 = 2131560247;
    public static final int resIdLowerF = 2131559604;
    public static final int resIdLowerF0 = 2131560188;
    public static final int resIdLowerF1 = 2131560249;
    public static final int resIdLowerG = 2131559605;
    public static final int resIdLowerG0 = 2131560192;
    public static final int resIdLowerG1 = 2131560250;
    /**
     * lowerH at 2131560107 is 502 above lowerG at 2131559605. From here to lowerZ at 2131560140,
     * the plain lower-case values lie within 33 of each other.
     */
    public static final int resIdLowerH = 2131560107;
    public static final int resIdLowerH0 = 2131560193;
    public static final int resIdLowerH1 = 2131560251;
    public static final int resIdLowerI = 2131560111;
    public static final int resIdLowerI0 = 2131560194;
    public static final int resIdLowerI1 = 2131560252;
    public static final int resIdLowerJ = 2131560112;
    public static final int resIdLowerJ0 = 2131560196;
    public static final int resIdLowerJ1 = 2131560257;
    public static final int resIdLowerK = 2131560114;
    public static final int resIdLowerK0 = 2131560197;
    public static final int resIdLowerK1 = 2131560258;
    public static final int resIdLowerL = 2131560115;
    public static final int resIdLowerL0 = 2131560198;
    public static final int resIdLowerL1 = 2131560261;
    public static final int resIdLowerM = 2131560116;
    public static final int resIdLowerM0 = 2131560200;
    public static final int resIdLowerM1 = 2131560267;
    public static final int resIdLowerN = 2131560117;
    public static final int resIdLowerN0 = 2131560201;
    public static final int resIdLowerN1 = 2131560268;
    public static final int resIdLowerO = 2131560119;
    public static final int resIdLowerO0 = 2131560202;
    public static final int resIdLowerO1 = 2131560269;
    public static final int resIdLowerP = 2131560120;
    public static final int resIdLowerP0 = 2131560203;
    public static final int resIdLowerP1 = 2131560274;
    public static final int resIdLowerQ = 2131560121;
    public static final int resIdLowerQ0 = 2131560204;
    /**
     * lowerQ1 at 2131560510 is 236 above lowerP1 at 2131560274, and lowerZ1 is 162 above lowerY1
     * at 2131560628, so the lower-case 1 steps are very uneven.
     */
    public static final int resIdLowerQ1 = 2131560510;
    public static final int resIdLowerR = 2131560127;
    public static final int resIdLowerR0 = 2131560205;
    public static final int resIdLowerR1 = 2131560512;
    public static final int resIdLowerS = 2131560128;
    public static final int resIdLowerS0 = 2131560206;
    public static final int resIdLowerS1 = 2131560611;
    public static final int resIdLowerT = 2131560129;
    public static final int resIdLowerT0 = 2131560207;
    public static final int resIdLowerT1 = 2131560617;
    public static final int resIdLowerU = 2131560134;
    public static final int resIdLowerU0 = 2131560208;
    public static final int resIdLowerU1 = 2131560618;
    public static final int resIdLowerV = 2131560136;
    public static final int resIdLowerV0 = 2131560209;
    public static final int resIdLowerV1 = 2131560619;
    public static final int resIdLowerW = 2131560137;
    public static final int resIdLowerW0 = 2131560210;
    public static final int resIdLowerW1 = 2131560620;
    public static final int resIdLowerX = 2131560138;
    public static final int resIdLowerX0 = 2131560211;
    public static final int resIdLowerX1 = 2131560627;
    public static final int resIdLowerY = 2131560139;
    public static final int resIdLowerY0 = 2131560212;
    public static final int resIdLowerY1 = 2131560628;
    public static final int resIdLowerZ = 2131560140;
    public static final int resIdLowerZ0 = 2131560213;
    public static final int resIdLowerZ1 = 2131560790;


    /** Layout of the Dolby tip animation (TipAnimationView inflates it into itself). */
    public static final int layoutTipAnimation = com.velreren.video.child.R.layout.player_dolby_tip_animation;

    /** The VR export prompt over the player: dorvaVelRoot holding the title, the close icon and the two buttons. */
    public static final int dorvaVelLayout = com.velreren.video.child.R.layout.player_dorva_vel;

    /** Layout of the VIP prompt animation (one QYAnimationView, id animationView) over the player. */
    public static final int animationLayout = com.velreren.video.child.R.layout.player_vip_prompt_animation;

    /** Row of the audio track list: selectedIcon (QiyiDraweeView) and audioTrackName (QYControlTextView). */
    public static final int audioTrackItem = com.velreren.video.child.R.layout.player_audio_track_item;

    /** Audio-mode notification layouts (RemoteViews): the builders bind root, cover, title, subtitle and the buttons. */
    public static final int notificationLayout = com.velreren.video.child.R.layout.audio_notification_layout;
    /**
     * mediaNotification, notificationV12 and notification alias three more R layouts, distinct
     * from notificationLayout and from each other. An edit to one of these layout files leaves the
     * other three unchanged.
     */
    public static final int mediaNotification = com.velreren.video.child.R.layout.audio_media_notification;
    public static final int notificationV12 = com.velreren.video.child.R.layout.audio_notification_v12;
    /**
     * notification and notificationLayout differ in R name only by the _layout suffix, yet they
     * are separate layouts.
     */
    public static final int notification = com.velreren.video.child.R.layout.audio_notification;

    /** Picture-in-picture progress: pipProgressContainer holding a thin horizontal pipProgressBar. */
    public static final int pipProgressLayout = com.velreren.video.child.R.layout.pip_progress_layout;

    /** Player doctor detail page (pinned in public.xml; the generated R takes these numbers). */
    public static final int activity_doctor_detail = 0x7f0d1a60;
    /** One row of the doctor detail page's event list. */
    public static final int item_doctor_event = 0x7f0d1a61;

    /** The try-see prompt's buy and upgrade dialogs (titleText, descText, detailText, closeButton, confirmButton). */
    public static final int buyVipDialog = com.velreren.video.child.R.layout.purchase_buy_dialog;
    /**
     * comBuyDialog aliases the same R layout as buyVipDialog, purchase_buy_dialog, so the two
     * names always hold one value and any edit to that layout shows in both dialogs.
     */
    public static final int comBuyDialog = com.velreren.video.child.R.layout.purchase_buy_dialog;
    /** The try-see prompt's package dialogs (titleText, descText, infoText, closeButton, firstButton, secondButton). */
    public static final int vipPackageDialog = com.velreren.video.child.R.layout.purchase_package_dialog;
    /**
     * In the same way, vipPackageDialog and comBuyPackageDialog both alias purchase_package_dialog
     * and compare equal.
     */
    public static final int comBuyPackageDialog = com.velreren.video.child.R.layout.purchase_package_dialog;
}
