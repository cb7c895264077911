/*
 * Holds drawable references as static int constants of two kinds: a letter-named block of bare
 * numeric literals in plain, 0 and 1 variants, and named fields that alias drawables in the app's
 * generated R class. There are no methods and no instance state, so callers read the fields
 * statically. The literal fields are constant expressions, and javac copies their values into each
 * class that reads them, so a changed value reaches those readers only after they are recompiled.
 * The aliased fields are bound to R by name, so renaming or removing a drawable makes this class
 * fail to compile.
 */
package app.res2;

/**
 * The class is final and declares no constructor, so it cannot be subclassed but still gets Java's
 * implicit no-argument constructor. An instance would hold nothing, since every field is static.
 */
public final class DrawableIdsSetA {
    /**
     * The upper-case plain fields ascend from A at 2131233305 to Z at 2131233396 in uneven steps:
     * B is A plus 1 and C is B plus 5. No value can be derived from its letter, so each must be
     * read as written.
     */
    public static final int resIdA = 2131233305;
    /**
     * The upper-case 0 fields ascend from A0 at 2131233486 to Z0 at 2131233596, and A0 is exactly
     * one above lowerZ0 at 2131233485.
     */
    public static final int resIdA0 = 2131233486;
    /**
     * The upper-case 1 series exists only for A through P, starting at 2131233731, one above
     * lowerZ1. Naming Q1 or any later letter with suffix 1 fails to compile.
     */
    public static final int resIdA1 = 2131233731;
    public static final int resIdB = 2131233306;
    public static final int resIdB0 = 2131233487;
    public static final int resIdB1 = 2131233732;
    public static final int resIdC = 2131233311;
    public static final int resIdC0 = 2131233490;
    public static final int resIdC1 = 2131233733;
    public static final int resIdD = 2131233314;
    public static final int resIdD0 = 2131233491;
    public static final int resIdD1 = 2131233734;
    public static final int resIdE = 2131233317;
    public static final int resIdE0 = 2131233492;
    public static final int resIdE1 = 2131233735;
    public static final int resIdF = 2131233320;
    public static final int resIdF0 = 2131233494;
    public static final int resIdF1 = 2131233736;
    public static final int resIdG = 2131233323;
    public static final int resIdG0 = 2131233513;
    public static final int resIdG1 = 2131233737;
    public static final int resIdH = 2131233326;
    public static final int resIdH0 = 2131233555;
    public static final int resIdH1 = 2131233738;
    public static final int resIdI = 2131233328;
    public static final int resIdI0 = 2131233556;
    public static final int resIdI1 = 2131233739;
    public static final int resIdJ = 2131233329;
    public static final int resIdJ0 = 2131233559;
    public static final int resIdJ1 = 2131233740;
    public static final int resIdK = 2131233334;
    public static final int resIdK0 = 2131233560;
    /**
     * K1 at 2131233749 ends the step-by-one run that A1 to J1 keep, from 2131233731 to 2131233740.
     * After it the steps widen: L1 is K1 plus 1, M1 is L1 plus 24, and N1 is M1 plus 25.
     */
    public static final int resIdK1 = 2131233749;
    public static final int resIdL = 2131233339;
    public static final int resIdL0 = 2131233563;
    public static final int resIdL1 = 2131233750;
    public static final int resIdM = 2131233340;
    public static final int resIdM0 = 2131233564;
    public static final int resIdM1 = 2131233774;
    public static final int resIdN = 2131233342;
    public static final int resIdN0 = 2131233565;
    public static final int resIdN1 = 2131233799;
    public static final int resIdO = 2131233358;
    public static final int resIdO0 = 2131233568;
    /**
     * O1 and P1 sit at 2131234300 and 2131234301, 501 above N1 at 2131233799, which is the widest
     * step among the upper-case 1 fields.
     */
    public static final int resIdO1 = 2131234300;
    public static final int resIdP = 2131233360;
    public static final int resIdP0 = 2131233570;
    public static final int resIdP1 = 2131234301;
    public static final int resIdQ = 2131233362;
    public static final int resIdQ0 = 2131233571;
    public static final int resIdR = 2131233365;
    public static final int resIdR0 = 2131233575;
    public static final int resIdS = 2131233367;
    public static final int resIdS0 = 2131233577;
    public static final int resIdT = 2131233381;
    public static final int resIdT0 = 2131233582;
    public static final int resIdU = 2131233385;
    public static final int resIdU0 = 2131233585;
    public static final int resIdV = 2131233386;
    public static final int resIdV0 = 2131233586;
    public static final int resIdW = 2131233387;
    public static final int resIdW0 = 2131233587;
    public static final int resIdX = 2131233393;
    public static final int resIdX0 = 2131233588;
    public static final int resIdY = 2131233394;
    public static final int resIdY0 = 2131233590;
    public static final int resIdZ = 2131233396;
    public static final int resIdZ0 = 2131233596;
    /**
     * The lower-case plain fields start lowest, with lowerA at 2131230832, and climb to lowerZ at
     * 2131233304, one below upper-case A. In value order the literal block runs lower plain, upper
     * plain, lower 0, upper 0, lower 1, upper 1.
     */
    public static final int resIdLowerA = 2131230832;
    public static final int resIdLowerA0 = 2131233398;
    /**
     * lowerA1 at 2131233609 is 13 above Z0 at 2131233596. The lower-case 1 series climbs from
     * there to lowerZ1 at 2131233730.
     */
    public static final int resIdLowerA1 = 2131233609;
    public static final int resIdLowerB = 2131230834;
    public static final int resIdLowerB0 = 2131233403;
    public static final int resIdLowerB1 = 2131233610;
    public static final int resIdLowerC = 2131230911;
    public static final int resIdLowerC0 = 2131233404;
    public static final int resIdLowerC1 = 2131233611;
    public static final int resIdLowerD = 2131231738;
    public static final int resIdLowerD0 = 2131233409;
    public static final int resIdLowerD1 = 2131233615;
    public static final int resIdLowerE = 2131231739;
    public static final int resIdLowerE0 = 2131233415;
    public static final int resIdLowerE1 = 2131233641;
    public static final int resIdLowerF = 2131231740;
    public static final int resIdLowerF0 = 2131233416;
    public static final int resIdLowerF1 = 2131233653;
    public static final int resIdLowerG = 2131231741;
    public static final int resIdLowerG0 = 2131233417;
    public static final int resIdLowerG1 = 2131233685;
    public static final int resIdLowerH = 2131231802;
    public static final int resIdLowerH0 = 2131233418;
    public static final int resIdLowerH1 = 2131233686;
    public static final int resIdLowerI = 2131232050;
    public static final int resIdLowerI0 = 2131233420;
    public static final int resIdLowerI1 = 2131233687;
    /**
     * lowerJ at 2131233267 is 1217 above lowerI at 2131232050. From here on, the lower-case plain
     * values cluster just below upper-case A.
     */
    public static final int resIdLowerJ = 2131233267;
    public static final int resIdLowerJ0 = 2131233421;
    public static final int resIdLowerJ1 = 2131233688;
    public static final int resIdLowerK = 2131233272;
    public static final int resIdLowerK0 = 2131233434;
    public static final int resIdLowerK1 = 2131233689;
    /**
     * lowerL through lowerX step by exactly one, from 2131233283 to 2131233295. lowerY then jumps
     * to 2131233303.
     */
    public static final int resIdLowerL = 2131233283;
    public static final int resIdLowerL0 = 2131233435;
    public static final int resIdLowerL1 = 2131233690;
    public static final int resIdLowerM = 2131233284;
    public static final int resIdLowerM0 = 2131233436;
    public static final int resIdLowerM1 = 2131233703;
    public static final int resIdLowerN = 2131233285;
    public static final int resIdLowerN0 = 2131233437;
    public static final int resIdLowerN1 = 2131233712;
    public static final int resIdLowerO = 2131233286;
    public static final int resIdLowerO0 = 2131233438;
    public static final int resIdLowerO1 = 2131233716;
    public static final int resIdLowerP = 2131233287;
    public static final int resIdLowerP0 = 2131233443;
    public static final int resIdLowerP1 = 2131233720;
    public static final int resIdLowerQ = 2131233288;
    public static final int resIdLowerQ0 = 2131233445;
    public static final int resIdLowerQ1 = 2131233721;
    public static final int resIdLowerR = 2131233289;
    public static final int resIdLowerR0 = 2131233446;
    public static final int resIdLowerR1 = 2131233722;
    public static final int resIdLowerS = 2131233290;
    public static final int resIdLowerS0 = 2131233450;
    public static final int resIdLowerS1 = 2131233723;
    public static final int resIdLowerT = 2131233291;
    public static final int resIdLowerT0 = 2131233451;
    public static final int resIdLowerT1 = 2131233724;
    public static final int resIdLowerU = 2131233292;
    public static final int resIdLowerU0 = 2131233475;
    public static final int resIdLowerU1 = 2131233725;
    public static final int resIdLowerV = 2131233293;
    public static final int resIdLowerV0 = 2131233478;
    public static final int resIdLowerV1 = 2131233726;
    public static final int resIdLowerW = 2131233294;
    public static final int resIdLowerW0 = 2131233479;
    public static final int resIdLowerW1 = 2131233727;
    public static final int resIdLowerX = 2131233295;
    public static final int resIdLowerX0 = 2131233480;
    public static final int resIdLowerX1 = 2131233728;
    public static final int resIdLowerY = 2131233303;
    public static final int resIdLowerY0 = 2131233484;
    public static final int resIdLowerY1 = 2131233729;
    public static final int resIdLowerZ = 2131233304;
    public static final int resIdLowerZ0 = 2131233485;
    /**
     * lowerZ1 closes the numeric block. No field in the class reads another, so the textual order
     * of static initialization affects no value.
     */
    public static final int resIdLowerZ1 = 2131233730;


    /** The seek bar's wonderful-point / title-tail marker (a bitmap; MultiModeSeekBar decodes it). */
    public static final int wonderfulTailTitleIcon = com.velreren.video.child.R.drawable.player_seekbar_wonderful_point;

    /** Gradient behind the seek preview's control bar (PlayerSeekViewWithPreImg). */
    public static final int control_gradient_bg = com.velreren.video.child.R.drawable.player_seek_control_gradient_bg;

    /** Audio-mode notification action icons (media-session play / pause / next / previous actions). */
    public static final int playIcon = com.velreren.video.child.R.drawable.ic_audio_play;
    /**
     * This aliases ic_audio_pause, a different drawable from pause, pauseIconAlt, pauseIconDark
     * and mediaPause below. The R name, not the field name, tells which pause drawable is meant.
     */
    public static final int pauseIcon = com.velreren.video.child.R.drawable.ic_audio_pause;
    /**
     * This aliases audio_history_next, so it and the audio_notify next fields further down point
     * at separate drawables.
     */
    public static final int nextIcon = com.velreren.video.child.R.drawable.audio_history_next;
    /**
     * This aliases audio_notification_prev, whose prefix differs from the audio_notify_prev family
     * below. Changing one prev drawable leaves the others as they are.
     */
    public static final int prevIcon = com.velreren.video.child.R.drawable.audio_notification_prev;

    /** Audio-mode notification and widget button icons (placeholders: one solid circle each). */
    public static final int collectIcon = com.velreren.video.child.R.drawable.audio_notify_collect_icon;
    /**
     * Light and dark forms are separate R drawables, paired only by field name. Nothing in this
     * class chooses between them.
     */
    public static final int collectIconDark = com.velreren.video.child.R.drawable.audio_notify_collect_icon_dark;
    /**
     * The collected state is its own R entry, apart from collectIcon, so each state of the collect
     * button has its own drawable.
     */
    public static final int collectedIcon = com.velreren.video.child.R.drawable.audio_notify_collected_icon;
    public static final int collectedIconDark = com.velreren.video.child.R.drawable.audio_notify_collected_icon_dark;
    /**
     * This is the only cover drawable among these fields.
     */
    public static final int defaultCover = com.velreren.video.child.R.drawable.audio_notify_default_cover;
    /**
     * Each media button below comes as up to four R entries: the base, Compact, Disabled and
     * DisabledCompact forms. Collect, next and prev have all four.
     */
    public static final int mediaCollect = com.velreren.video.child.R.drawable.audio_notify_media_collect;
    public static final int mediaCollectCompact = com.velreren.video.child.R.drawable.audio_notify_media_collect_compact;
    public static final int mediaCollectDisabled = com.velreren.video.child.R.drawable.audio_notify_media_collect_disabled;
    public static final int mediaCollectDisabledCompact = com.velreren.video.child.R.drawable.audio_notify_media_collect_disabled_compact;
    public static final int mediaNext = com.velreren.video.child.R.drawable.audio_notify_media_next;
    public static final int mediaNextCompact = com.velreren.video.child.R.drawable.audio_notify_media_next_compact;
    public static final int mediaNextDisabled = com.velreren.video.child.R.drawable.audio_notify_media_next_disabled;
    public static final int mediaNextDisabledCompact = com.velreren.video.child.R.drawable.audio_notify_media_next_disabled_compact;
    /**
     * Pause and play use Active forms where the other buttons have Disabled ones (base, Active,
     * ActiveCompact, Compact), so there is no disabled media pause or play drawable.
     */
    public static final int mediaPause = com.velreren.video.child.R.drawable.audio_notify_media_pause;
    public static final int mediaPauseActive = com.velreren.video.child.R.drawable.audio_notify_media_pause_active;
    public static final int mediaPauseActiveCompact = com.velreren.video.child.R.drawable.audio_notify_media_pause_active_compact;
    public static final int mediaPauseCompact = com.velreren.video.child.R.drawable.audio_notify_media_pause_compact;
    public static final int mediaPlay = com.velreren.video.child.R.drawable.audio_notify_media_play;
    public static final int mediaPlayActive = com.velreren.video.child.R.drawable.audio_notify_media_play_active;
    public static final int mediaPlayActiveCompact = com.velreren.video.child.R.drawable.audio_notify_media_play_active_compact;
    public static final int mediaPlayCompact = com.velreren.video.child.R.drawable.audio_notify_media_play_compact;
    /**
     * This mirrors the mediaNext set of base, Compact, Disabled and DisabledCompact.
     */
    public static final int mediaPrev = com.velreren.video.child.R.drawable.audio_notify_media_prev;
    public static final int mediaPrevCompact = com.velreren.video.child.R.drawable.audio_notify_media_prev_compact;
    public static final int mediaPrevDisabled = com.velreren.video.child.R.drawable.audio_notify_media_prev_disabled;
    public static final int mediaPrevDisabledCompact = com.velreren.video.child.R.drawable.audio_notify_media_prev_disabled_compact;
    /**
     * The fields without the media prefix form a second family. next and prev keep the base,
     * Compact, Disabled and DisabledCompact forms and add IconDark, IconDisabled and
     * IconDisabledDark forms.
     */
    public static final int next = com.velreren.video.child.R.drawable.audio_notify_next;
    public static final int nextCompact = com.velreren.video.child.R.drawable.audio_notify_next_compact;
    public static final int nextDisabled = com.velreren.video.child.R.drawable.audio_notify_next_disabled;
    public static final int nextDisabledCompact = com.velreren.video.child.R.drawable.audio_notify_next_disabled_compact;
    /**
     * No light audio_notify_next_icon drawable is aliased here. The nearest field by name,
     * nextIcon, points at audio_history_next.
     */
    public static final int nextIconDark = com.velreren.video.child.R.drawable.audio_notify_next_icon_dark;
    public static final int nextIconDisabled = com.velreren.video.child.R.drawable.audio_notify_next_icon_disabled;
    public static final int nextIconDisabledDark = com.velreren.video.child.R.drawable.audio_notify_next_icon_disabled_dark;
    /**
     * The pause group has base and Compact forms plus IconAlt, IconAltDark and IconDark, but no
     * disabled form.
     */
    public static final int pause = com.velreren.video.child.R.drawable.audio_notify_pause;
    public static final int pauseCompact = com.velreren.video.child.R.drawable.audio_notify_pause_compact;
    public static final int pauseIconAlt = com.velreren.video.child.R.drawable.audio_notify_pause_icon_alt;
    public static final int pauseIconAltDark = com.velreren.video.child.R.drawable.audio_notify_pause_icon_alt_dark;
    public static final int pauseIconDark = com.velreren.video.child.R.drawable.audio_notify_pause_icon_dark;
    /**
     * This mirrors the pause group field for field.
     */
    public static final int play = com.velreren.video.child.R.drawable.audio_notify_play;
    public static final int playCompact = com.velreren.video.child.R.drawable.audio_notify_play_compact;
    public static final int playIconAlt = com.velreren.video.child.R.drawable.audio_notify_play_icon_alt;
    public static final int playIconAltDark = com.velreren.video.child.R.drawable.audio_notify_play_icon_alt_dark;
    public static final int playIconDark = com.velreren.video.child.R.drawable.audio_notify_play_icon_dark;
    public static final int prev = com.velreren.video.child.R.drawable.audio_notify_prev;
    public static final int prevCompact = com.velreren.video.child.R.drawable.audio_notify_prev_compact;
    public static final int prevDisabled = com.velreren.video.child.R.drawable.audio_notify_prev_disabled;
    public static final int prevDisabledCompact = com.velreren.video.child.R.drawable.audio_notify_prev_disabled_compact;
    /**
     * Like nextIconDark, this has no light audio_notify_prev_icon partner, and prevIcon aliases
     * audio_notification_prev instead.
     */
    public static final int prevIconDark = com.velreren.video.child.R.drawable.audio_notify_prev_icon_dark;
    public static final int prevIconDisabled = com.velreren.video.child.R.drawable.audio_notify_prev_icon_disabled;
    /**
     * Disabled and dark combine only in the IconDisabled forms of next and prev. The plain
     * Disabled and DisabledCompact forms have no dark variant.
     */
    public static final int prevIconDisabledDark = com.velreren.video.child.R.drawable.audio_notify_prev_icon_disabled_dark;
}
