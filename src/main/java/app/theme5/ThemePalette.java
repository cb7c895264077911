/*
 * Holds one shared set of theme values, exposed through the single ThemePalette.INSTANCE: colors
 * built as UIColor, gradients built as UIGradient, five-slot pixel sizes built as UISize, and
 * plain ints. Each value sits in a private static Kotlin Lazy field. The field's factory method
 * runs on the first getValue call, and the result is stored and handed back on later calls. The
 * public getters read those shared static fields and cast the raw Lazy result, unboxing the ints
 * through Number.intValue. Every Lazy here uses LazyThreadSafetyMode.NONE, so nothing guards a
 * first read, and first reads must not race across threads.
 */
package app.theme5;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import ui2.Dimens;
import ui2.UIColor;
import ui2.UIGradient;
import ui2.UISize;

/**
 * Extends Dimens, and the unqualified withAlpha calls in the color factories resolve through it,
 * because neither this class nor its imports declare that name. The getters are instance methods,
 * yet every one of them reads a static field, so any instance sees the same cached values. Only
 * INSTANCE is ever constructed by the code here.
 */
public final class ThemePalette extends Dimens {
    /**
     * Created first during class initialization, while the Lazy fields below are still null,
     * because Java runs static initializers in textual order. This works because the empty
     * constructor reads none of those fields; a constructor that called a getter would meet a null
     * field and fail. Callers reach every value through this object, for example
     * ThemePalette.INSTANCE.getThemeSize2().
     */
    public static final ThemePalette INSTANCE = new ThemePalette();

    /**
     * Private, so no code outside the class can create a second palette. Nothing is stored per
     * instance, because each value lives in a static Lazy field shared by all callers.
     */
    private ThemePalette() {
    }

    // ===== Theme color declarations =====
    private static final Lazy themeColor2 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor2());
    /**
     * Each field pairs one Lazy with one factory method further down, and nothing is built at
     * class load. A field's object is built on its first getValue, and the same object is returned
     * afterwards. Declaration order has no effect on results, because no factory reads another
     * field. The Lazy type is raw, so the compiler does not check that a factory's return type
     * matches the cast in its getter. A factory changed to return another type fails only at
     * runtime, with a ClassCastException in the getter.
     */
    private static final Lazy themeColor3 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor3());
    /**
     * LazyThreadSafetyMode.NONE takes no lock on first access. If two threads make the first read
     * of the same field at once, the factory can run twice, and the threads can end up holding
     * different objects. Once one read has completed, later reads only return the stored value.
     * First reads therefore need to happen on one thread, or be ordered by the caller.
     */
    private static final Lazy themeColor1 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor1());
    private static final Lazy themeColor4 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor4());
    private static final Lazy themeColor5 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor5());
    private static final Lazy themeColor6 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor6());
    private static final Lazy themeColor7 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor7());
    private static final Lazy themeColor8 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor8());
    private static final Lazy themeColor9 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor9());
    private static final Lazy themeColor10 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor10());
    private static final Lazy themeColor11 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor11());
    private static final Lazy themeColor12 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor12());
    private static final Lazy themeColor13 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor13());
    private static final Lazy themeColor14 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor14());
    private static final Lazy themeColor15 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor15());
    private static final Lazy themeColor16 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor16());
    private static final Lazy themeColor17 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor17());
    private static final Lazy themeColor18 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor18());
    private static final Lazy themeColor19 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor19());
    private static final Lazy themeColor20 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor20());
    private static final Lazy themeColor21 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor21());
    private static final Lazy themeColor22 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor22());
    private static final Lazy themeColor23 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor23());
    private static final Lazy themeColor24 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor24());
    private static final Lazy themeColor25 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor25());
    private static final Lazy themeColor26 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor26());
    private static final Lazy themeColor27 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor27());
    private static final Lazy themeColor28 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor28());
    /**
     * The gradient fields hold UIGradient objects, not UIColor. The colors inside each gradient
     * are created by that gradient's own factory and never taken from the color fields around it.
     * Changing a color factory therefore leaves the gradients as they are, even where the ints
     * match.
     */
    private static final Lazy themeGradient1 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeGradient1());
    private static final Lazy themeGradient2 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeGradient2());
    private static final Lazy themeGradient3 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeGradient3());
    /**
     * themeColor46 and themeColor47 wrap factories with identical arguments, and so do
     * themeColor48 and themeColor49. Each field still builds its own object on its first read, so
     * the members of a pair never share an instance, and editing one factory leaves its twin
     * unchanged.
     */
    private static final Lazy themeColor46 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor46());
    private static final Lazy themeColor47 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor47());
    private static final Lazy themeColor48 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor48());
    private static final Lazy themeColor49 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor49());
    private static final Lazy themeColor29 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor29());
    private static final Lazy themeColor30 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor30());
    private static final Lazy themeColor31 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor31());
    private static final Lazy themeColor50 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor50());
    private static final Lazy themeColor32 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor32());
    private static final Lazy themeColor33 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor33());
    private static final Lazy themeColor34 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor34());
    /**
     * Unlike its neighbours, this Lazy holds the int returned by withAlpha, not a UIColor. The
     * lambda boxes that int to Integer, so a reader has to cast the stored value to Number or
     * Integer and unbox it, the way the int getters do.
     */
    private static final Lazy themeColorInt1 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColorInt1());
    private static final Lazy themeColor51 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor51());
    private static final Lazy themeColor35 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor35());
    private static final Lazy themeColor52 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor52());
    private static final Lazy themeColor36 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor36());
    private static final Lazy themeColor37 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor37());
    private static final Lazy themeColor38 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor38());
    private static final Lazy themeColor39 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor39());
    private static final Lazy themeColor40 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor40());
    private static final Lazy themeColor41 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor41());
    private static final Lazy themeColor42 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor42());
    private static final Lazy themeColor43 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor43());
    private static final Lazy themeColor44 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor44());
    private static final Lazy themeColor45 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeColor45());

    // ===== Theme size declarations =====
    private static final Lazy themeSize3 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize3());
    /**
     * The size fields follow the same one-Lazy-per-factory pattern. Their numeric suffixes are not
     * in numeric order, which does not matter, because each size is built on its own and none
     * depends on another.
     */
    private static final Lazy themeSize5 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize5());
    private static final Lazy themeSize64 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize64());
    private static final Lazy themeSize8 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize8());
    private static final Lazy themeSize49 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize49());
    private static final Lazy themeSize58 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize58());
    private static final Lazy themeSize54 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize54());
    private static final Lazy themeSize4 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize4());
    private static final Lazy themeSize6 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize6());
    private static final Lazy themeSize10 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize10());
    private static final Lazy themeSize59 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize59());
    private static final Lazy themeSize60 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize60());
    private static final Lazy themeSize56 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize56());
    private static final Lazy themeSize51 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize51());
    private static final Lazy themeSize52 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize52());
    private static final Lazy themeSize61 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize61());
    private static final Lazy themeSize62 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize62());
    private static final Lazy themeSize63 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize63());
    private static final Lazy themeSize65 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize65());
    private static final Lazy themeSize7 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize7());
    private static final Lazy themeSize11 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize11());
    private static final Lazy themeSize15 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize15());
    private static final Lazy themeSize48 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize48());
    private static final Lazy themeSize53 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize53());
    private static final Lazy themeSize55 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize55());
    private static final Lazy themeSize42 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize42());
    private static final Lazy themeSize46 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize46());
    private static final Lazy themeSize375 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize375());
    private static final Lazy themeSize66 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize66());
    private static final Lazy themeSize57 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize57());
    private static final Lazy themeSize50 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize50());
    private static final Lazy themeSize2 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize2());
    private static final Lazy themeSize12 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize12());
    private static final Lazy themeSize16 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize16());
    private static final Lazy themeSize20 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize20());
    private static final Lazy themeSize14 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize14());
    private static final Lazy themeSize18 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize18());
    private static final Lazy themeSize22 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize22());
    private static final Lazy themeSize67 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize67());
    private static final Lazy themeSize68 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize68());
    private static final Lazy themeSize69 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize69());
    private static final Lazy themeSize70 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize70());
    private static final Lazy themeSize24 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize24());
    private static final Lazy themeSize28 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize28());
    private static final Lazy themeSize32 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize32());
    private static final Lazy themeSize9 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize9());
    private static final Lazy themeSize13 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize13());
    private static final Lazy themeSize17 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize17());
    private static final Lazy themeSize19 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize19());
    private static final Lazy themeSize23 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize23());
    private static final Lazy themeSize27 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize27());
    private static final Lazy themeSize44 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize44());
    private static final Lazy themeSize374 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize374());
    private static final Lazy themeSize376 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize376());
    private static final Lazy themeSize377 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize377());
    private static final Lazy themeSize379 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize379());
    private static final Lazy themeSize381 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize381());
    private static final Lazy themeSize71 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize71());
    private static final Lazy themeSize72 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize72());
    private static final Lazy themeSize73 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize73());
    private static final Lazy themeSize26 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize26());
    private static final Lazy themeSize30 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize30());
    private static final Lazy themeSize34 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize34());
    private static final Lazy themeSize36 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize36());
    private static final Lazy themeSize39 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize39());
    private static final Lazy themeSize43 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize43());
    private static final Lazy themeSize21 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize21());
    private static final Lazy themeSize25 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize25());
    private static final Lazy themeSize29 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize29());
    private static final Lazy themeSize31 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize31());
    private static final Lazy themeSize35 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize35());
    private static final Lazy themeSize38 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize38());
    private static final Lazy themeSize378 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize378());
    private static final Lazy themeSize380 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize380());
    private static final Lazy themeSize382 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize382());
    private static final Lazy themeSize383 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize383());
    private static final Lazy themeSize385 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize385());
    private static final Lazy themeSize387 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize387());
    private static final Lazy themeSize74 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize74());
    private static final Lazy themeSize75 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize75());
    private static final Lazy themeSize76 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize76());
    private static final Lazy themeSize37 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize37());
    private static final Lazy themeSize41 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize41());
    private static final Lazy themeSize45 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize45());
    private static final Lazy themeSize47 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize47());
    private static final Lazy themeSize86 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize86());
    private static final Lazy themeSize88 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize88());
    private static final Lazy themeSize33 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize33());
    private static final Lazy themeSize373 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize373());
    private static final Lazy themeSize40 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize40());
    private static final Lazy themeSize384 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize384());
    private static final Lazy themeSize386 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize386());
    private static final Lazy themeSize388 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize388());
    private static final Lazy themeSize77 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize77());
    private static final Lazy themeSize85 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize85());
    private static final Lazy themeSize87 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize87());
    private static final Lazy themeSize89 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize89());
    private static final Lazy themeSize90 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize90());
    private static final Lazy themeSize92 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize92());
    private static final Lazy themeSize94 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize94());
    private static final Lazy themeSize78 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize78());
    private static final Lazy themeSize96 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize96());
    private static final Lazy themeSize98 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize98());
    private static final Lazy themeSize100 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize100());
    private static final Lazy themeSize91 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize91());
    private static final Lazy themeSize93 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize93());
    private static final Lazy themeSize1 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize1());
    private static final Lazy themeSize97 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize97());
    private static final Lazy themeSize99 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize99());
    private static final Lazy themeSize101 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeSize101());

    // ===== Theme int declarations =====
    private static final Lazy themeInt1 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt1());
    /**
     * Once read, the int fields hold boxed Integer values, and the getters turn them back into int
     * with Number.intValue. Several entries produce the same number: themeInt1, themeInt11,
     * themeInt15 and themeInt20 all give 2. Each still has its own Lazy and factory, so changing
     * one leaves the others as they are.
     */
    private static final Lazy themeInt2 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt2());
    private static final Lazy themeInt3 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt3());
    private static final Lazy themeInt4 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt4());
    private static final Lazy themeInt5 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt5());
    private static final Lazy themeInt6 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt6());
    private static final Lazy themeInt7 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt7());
    private static final Lazy themeInt8 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt8());
    private static final Lazy themeInt9 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt9());
    private static final Lazy themeInt10 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt10());
    private static final Lazy themeInt11 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt11());
    private static final Lazy themeInt12 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt12());
    private static final Lazy themeInt13 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt13());
    private static final Lazy themeInt14 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt14());
    private static final Lazy themeInt15 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt15());
    private static final Lazy themeInt16 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt16());
    private static final Lazy themeInt17 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt17());
    private static final Lazy themeInt18 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt18());
    private static final Lazy themeInt19 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt19());
    private static final Lazy themeInt20 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt20());
    private static final Lazy themeInt21 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt21());
    private static final Lazy themeInt22 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt22());
    private static final Lazy themeInt23 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt23());
    private static final Lazy themeInt24 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt24());
    private static final Lazy themeInt25 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt25());
    private static final Lazy themeInt26 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt26());
    private static final Lazy themeInt27 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt27());
    private static final Lazy themeInt28 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt28());
    private static final Lazy themeInt29 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt29());
    private static final Lazy themeInt31 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt31());
    private static final Lazy themeInt32 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt32());
    private static final Lazy themeInt33 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt33());
    private static final Lazy themeInt34 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt34());
    private static final Lazy themeInt35 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt35());
    private static final Lazy themeInt36 = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> createThemeInt36());

    // ===== Theme color definitions =====
    // The null third argument leaves the color without a static value.
    private static UIColor createThemeColor2() {
        // withAlpha is inherited, not declared in this class. It takes an int and a float, 0.04f
        // here, and its int result fills the first slot in place of a literal, while the second
        // slot gets a plain literal.
        return new UIColor(withAlpha(-16777216, 0.04f), 452984831, null);
    }

    private static UIColor createThemeColor3() {
        // All three slots receive an int, so unlike the entries with a null third argument, this
        // one supplies a third value. Its second and third ints are equal. The same holds in
        // createThemeColor1, createThemeColor15 and createThemeColor16.
        return new UIColor(218103808, 1090519039, 1090519039);
    }

    private static UIColor createThemeColor1() {
        return new UIColor(436207616, 872415231, 872415231);
    }

    private static UIColor createThemeColor4() {
        // Both of the first two slots come from withAlpha, with fractions 0.85f and 0.6f. The
        // second call uses the same int and fraction as createThemeColorInt1, which keeps that
        // result separately as a bare int. Editing the arguments here does not update that value,
        // and editing that factory does not update this one.
        return new UIColor(withAlpha(-1, 0.85f), withAlpha(-16710387, 0.6f), null);
    }

    private static UIColor createThemeColor5() {
        // Plain literals only. The same two ints open createThemeGradient2, but that gradient
        // builds its own UIColor from them, so the object cached here and the gradient's first
        // entry are separate objects.
        return new UIColor(-1, -16777216, null);
    }

    private static UIColor createThemeColor6() {
        // The same first two ints appear in createThemeColor48, createThemeColor49 and the first
        // entry of createThemeGradient3. createThemeColor51 also repeats its second int in the
        // third slot. Each of these is a distinct object, so a reference comparison between any
        // two of them is false even where the arguments match.
        return new UIColor(-1, -15395561, null);
    }

    private static UIColor createThemeColor7() {
        return new UIColor(-854534, -15395561, null);
    }

    private static UIColor createThemeColor8() {
        // createThemeColor7, 8 and 9 differ by one slot at a time. Entries 7 and 8 share the first
        // int (-854534) and differ in the second. Entries 8 and 9 share the second int (-14934753)
        // and differ in the first.
        return new UIColor(-854534, -14934753, null);
    }

    private static UIColor createThemeColor9() {
        return new UIColor(-1, -14934753, null);
    }

    private static UIColor createThemeColor10() {
        return new UIColor(-1510657, -16774835, null);
    }

    private static UIColor createThemeColor11() {
        return new UIColor(-13474049, -10974977, null);
    }

    private static UIColor createThemeColor12() {
        return new UIColor(-10189111, -10257754, null);
    }

    private static UIColor createThemeColor13() {
        // Here the third slot differs from the second (654311423 against -1073741825), unlike
        // createThemeColor14 and createThemeColor23, where the two match. createThemeColor24 and
        // createThemeColor50 are the other entries whose three slots are all different.
        return new UIColor(436207616, 654311423, -1073741825);
    }

    private static UIColor createThemeColor14() {
        return new UIColor(218103808, 234881023, 234881023);
    }

    private static UIColor createThemeColor15() {
        return new UIColor(-1770775, -15258075, -15258075);
    }

    private static UIColor createThemeColor16() {
        return new UIColor(-16730035, -16726958, -16726958);
    }

    private static UIColor createThemeColor17() {
        return new UIColor(-16733369, -16723625, -16723625);
    }

    private static UIColor createThemeColor18() {
        // Shares its first int, -854534, with createThemeColor7, 8, 35, 46 and 47. Among 7, 8 and
        // 18, only the second int changes.
        return new UIColor(-854534, -15790321, null);
    }

    private static UIColor createThemeColor19() {
        return new UIColor(-5910, -11730915, null);
    }

    private static UIColor createThemeColor20() {
        return new UIColor(-775074, -634507, null);
    }

    private static UIColor createThemeColor21() {
        // withAlpha runs twice with identical arguments, once for the second slot and once for the
        // third, instead of one result being reused. Only the first slot is a literal.
        // createThemeColor35 repeats the same call for its own third slot.
        return new UIColor(-657156, withAlpha(-1, 0.08f), withAlpha(-1, 0.08f));
    }

    private static UIColor createThemeColor22() {
        return new UIColor(-1775376, -14078925, -14078925);
    }

    private static UIColor createThemeColor23() {
        return new UIColor(436207616, 452984831, 452984831);
    }

    private static UIColor createThemeColor24() {
        return new UIColor(218103808, 234881023, 654311423);
    }

    private static UIColor createThemeColor25() {
        return new UIColor(-198931, -12573952, null);
    }

    private static UIColor createThemeColor26() {
        return new UIColor(-5013191, -9844, null);
    }

    private static UIColor createThemeColor27() {
        return new UIColor(-5869272, -1919368, null);
    }

    private static UIColor createThemeColor28() {
        // Shares its second int, -1919368, with createThemeColor27 and differs from it only in the
        // first int.
        return new UIColor(-865647, -1919368, null);
    }

    private static UIGradient createThemeGradient1() {
        // The color array and the float array have equal lengths, three and three, and the floats
        // rise from 0f through 0.3f to 1f. The second and third entries are built from the same
        // two ints, so the entries at 0.3f and 1f carry equal values. The final int is 90 here and
        // 180 in the other two gradients.
        return new UIGradient(new UIColor[] {
            new UIColor(-16729089, -16733978, null),
            new UIColor(-16723625, -16730035, null),
            new UIColor(-16723625, -16730035, null),
        }, new float[] {0f, 0.3f, 1f}, 90);
    }

    private static UIGradient createThemeGradient2() {
        // Two entries against stops {0f, 1f}. The end entry passes the start entry's two ints
        // through withAlpha with fraction 0f. The gradient therefore goes from the literal ints to
        // their withAlpha(..., 0f) forms.
        return new UIGradient(new UIColor[] {
            new UIColor(-1, -16777216, null),
            new UIColor(withAlpha(-1, 0f), withAlpha(-16777216, 0f), null),
        }, new float[] {0f, 1f}, 180);
    }

    private static UIGradient createThemeGradient3() {
        // Same shape as createThemeGradient2, with -15395561 in place of -16777216 as the second
        // int. Both keep two entries, stops {0f, 1f} and the final argument 180. The first entry
        // equals the arguments of createThemeColor6 but is a new object.
        return new UIGradient(new UIColor[] {
            new UIColor(-1, -15395561, null),
            new UIColor(withAlpha(-1, 0f), withAlpha(-15395561, 0f), null),
        }, new float[] {0f, 1f}, 180);
    }

    private static UIColor createThemeColor46() {
        // Identical to createThemeColor47 argument for argument. Each is still built separately on
        // its own field's first read.
        return new UIColor(-854534, -16777216, null);
    }

    private static UIColor createThemeColor47() {
        return new UIColor(-854534, -16777216, null);
    }

    private static UIColor createThemeColor48() {
        // Identical to createThemeColor49 and to createThemeColor6. Three separate objects result
        // from the same two ints.
        return new UIColor(-1, -15395561, null);
    }

    private static UIColor createThemeColor49() {
        return new UIColor(-1, -15395561, null);
    }

    private static UIColor createThemeColor29() {
        // The same int fills all three slots. createThemeColor37 passes the identical triple and
        // builds its own object.
        return new UIColor(-1, -1, -1);
    }

    private static UIColor createThemeColor30() {
        return new UIColor(-1090519040, -1073741825, -1073741825);
    }

    private static UIColor createThemeColor31() {
        return new UIColor(1073741824, 1090519039, 1090519039);
    }

    private static UIColor createThemeColor50() {
        return new UIColor(855638016, 872415231, 1308622847);
    }

    private static UIColor createThemeColor32() {
        // Integer.MIN_VALUE fills the first slot as an ordinary int argument, the smallest value
        // an int can hold, just like the literals in the neighbouring entries.
        return new UIColor(Integer.MIN_VALUE, -2130706433, -2130706433);
    }

    private static UIColor createThemeColor33() {
        return new UIColor(1493172224, 1509949439, 1509949439);
    }

    private static UIColor createThemeColor34() {
        return new UIColor(436207616, 654311423, 654311423);
    }

    private static int createThemeColorInt1() {
        // Returns a bare int, not a UIColor: the withAlpha result for the same int and 0.6f used
        // in the second slot of createThemeColor4. Its Lazy boxes the int, so whoever reads it
        // must cast to Number and call intValue.
        return withAlpha(-16710387, 0.6f);
    }

    private static UIColor createThemeColor51() {
        // The same first two ints as createThemeColor6, with the second int repeated as the third
        // argument instead of null.
        return new UIColor(-1, -15395561, -15395561);
    }

    private static UIColor createThemeColor35() {
        // Mixes literals with a withAlpha call. The first two slots equal those of
        // createThemeColor8, and the third repeats createThemeColor21's withAlpha(-1, 0.08f). The
        // first read of themeColor35 therefore runs withAlpha once.
        return new UIColor(-854534, -14934753, withAlpha(-1, 0.08f));
    }

    private static UIColor createThemeColor52() {
        return new UIColor(-2072, -13624560, -13624560);
    }

    private static UIColor createThemeColor36() {
        return new UIColor(-689664, -26074, -26074);
    }

    private static UIColor createThemeColor37() {
        return new UIColor(-1, -1, -1);
    }

    private static UIColor createThemeColor38() {
        return new UIColor(-234881024, -218103809, -218103809);
    }

    private static UIColor createThemeColor39() {
        return new UIColor(1291845632, 1308622847, 1308622847);
    }

    private static UIColor createThemeColor40() {
        return new UIColor(-1728053248, -1711276033, -1711276033);
    }

    private static UIColor createThemeColor41() {
        return new UIColor(1711276032, 1728053247, 1728053247);
    }

    private static UIColor createThemeColor42() {
        // Another entry with one int in all three slots, like createThemeColor29 and
        // createThemeColor37, but with a different value.
        return new UIColor(-855638017, -855638017, -855638017);
    }

    private static UIColor createThemeColor43() {
        return new UIColor(-4118, -13753308, null);
    }

    private static UIColor createThemeColor44() {
        return new UIColor(-572408, -30375, null);
    }

    private static UIColor createThemeColor45() {
        return new UIColor(-1338112, -12250, -12250);
    }

    // ===== Theme size definitions =====
    // The trailing (mask, null) arguments leave the omitted sizes at their default values.
    private static UISize createThemeSize3() {
        // Every size factory passes exactly five arguments, in a fixed slot order. Each is either
        // a pixel string such as "18px" or null. The first three slots are never null, and a null
        // fourth slot always comes with a null fifth one. Here the values run 18px, 22px, 22px,
        // 26px, and the fifth repeats the second.
        return new UISize("18px", "22px", "22px", "26px", "22px");
    }

    private static UISize createThemeSize5() {
        // The third slot here is 4px above the second (22px to 26px). createThemeSize3 and
        // createThemeSize64 keep the third equal to the second. createThemeSize64 differs from
        // createThemeSize3 only in its fifth slot, 30px instead of 22px.
        return new UISize("18px", "22px", "26px", "26px", "30px");
    }

    private static UISize createThemeSize64() {
        return new UISize("18px", "22px", "22px", "26px", "30px");
    }

    private static UISize createThemeSize8() {
        // Only the fifth argument is null. Readers of the fifth slot get whatever UISize holds
        // when that argument is null.
        return new UISize("22px", "22px", "22px", "30px", null);
    }

    private static UISize createThemeSize49() {
        return new UISize("22px", "26px", "26px", "30px", "26px");
    }

    private static UISize createThemeSize58() {
        return new UISize("22px", "26px", "30px", "30px", "34px");
    }

    private static UISize createThemeSize54() {
        return new UISize("22px", "26px", "26px", "30px", "34px");
    }

    private static UISize createThemeSize4() {
        // Same five strings as createThemeSize49. createThemeSize6 matches createThemeSize58, and
        // createThemeSize10 matches createThemeSize54, in the same way. Each pair still yields two
        // separate UISize objects, one per Lazy, so changing one factory of a pair splits it.
        return new UISize("22px", "26px", "26px", "30px", "26px");
    }

    private static UISize createThemeSize6() {
        return new UISize("22px", "26px", "30px", "30px", "34px");
    }

    private static UISize createThemeSize10() {
        return new UISize("22px", "26px", "26px", "30px", "34px");
    }

    private static UISize createThemeSize59() {
        // 24px in the first three slots and null in the last two. createThemeSize62, 68, 74 and 78
        // have the same shape at 26px, 30px, 38px and 44px.
        return new UISize("24px", "24px", "24px", null, null);
    }

    private static UISize createThemeSize60() {
        // Only the fifth slot is null. createThemeSize8, 61, 65, 67, 69, 70, 71, 73, 76 and 77
        // have the same shape.
        return new UISize("24px", "28px", "28px", "36px", null);
    }

    private static UISize createThemeSize56() {
        return new UISize("24px", "28px", "28px", "36px", "28px");
    }

    private static UISize createThemeSize51() {
        // Differs from createThemeSize52 only in the third slot, 32px against 28px. The same
        // one-slot difference separates createThemeSize11 from createThemeSize15, and
        // createThemeSize50 from createThemeSize2.
        return new UISize("24px", "28px", "32px", "36px", "36px");
    }

    private static UISize createThemeSize52() {
        return new UISize("24px", "28px", "28px", "36px", "36px");
    }

    private static UISize createThemeSize61() {
        return new UISize("26px", "26px", "26px", "38px", null);
    }

    private static UISize createThemeSize62() {
        return new UISize("26px", "26px", "26px", null, null);
    }

    private static UISize createThemeSize63() {
        return new UISize("26px", "30px", "30px", null, null);
    }

    private static UISize createThemeSize65() {
        return new UISize("26px", "30px", "34px", "38px", null);
    }

    private static UISize createThemeSize7() {
        return new UISize("26px", "30px", "30px", "38px", "30px");
    }

    private static UISize createThemeSize11() {
        return new UISize("26px", "30px", "34px", "38px", "38px");
    }

    private static UISize createThemeSize15() {
        return new UISize("26px", "30px", "30px", "38px", "38px");
    }

    private static UISize createThemeSize48() {
        return new UISize("26px", "30px", "30px", "34px", "30px");
    }

    private static UISize createThemeSize53() {
        return new UISize("26px", "30px", "34px", "34px", "38px");
    }

    private static UISize createThemeSize55() {
        return new UISize("26px", "30px", "30px", "34px", "38px");
    }

    private static UISize createThemeSize42() {
        // The fourth slot, 26px, drops back to the first slot's value instead of exceeding the
        // third. createThemeSize46 and createThemeSize375 share this and differ only in the third
        // and fifth slots. The 30px, 34px and 38px rows from createThemeSize44 and
        // createThemeSize374 upward repeat the shape.
        return new UISize("26px", "30px", "30px", "26px", "30px");
    }

    private static UISize createThemeSize46() {
        return new UISize("26px", "30px", "34px", "26px", "38px");
    }

    private static UISize createThemeSize375() {
        return new UISize("26px", "30px", "30px", "26px", "38px");
    }

    private static UISize createThemeSize66() {
        return new UISize("28px", "32px", "32px", null, null);
    }

    private static UISize createThemeSize57() {
        return new UISize("28px", "32px", "32px", "40px", "32px");
    }

    private static UISize createThemeSize50() {
        return new UISize("28px", "32px", "36px", "40px", "40px");
    }

    private static UISize createThemeSize2() {
        // Same strings as createThemeSize20. createThemeSize50 matches createThemeSize16, and
        // createThemeSize57 matches createThemeSize12. So getThemeSize2 and getThemeSize20 return
        // objects built from equal arguments that are still two distinct instances.
        return new UISize("28px", "32px", "32px", "40px", "40px");
    }

    private static UISize createThemeSize12() {
        return new UISize("28px", "32px", "32px", "40px", "32px");
    }

    private static UISize createThemeSize16() {
        return new UISize("28px", "32px", "36px", "40px", "40px");
    }

    private static UISize createThemeSize20() {
        return new UISize("28px", "32px", "32px", "40px", "40px");
    }

    private static UISize createThemeSize14() {
        // Each value here is 4px above the matching slot of createThemeSize12: 28 to 32, 32 to 36,
        // 32 to 36, 40 to 44, 32 to 36. createThemeSize18 and createThemeSize22 step up from
        // createThemeSize16 and createThemeSize20 in the same way.
        return new UISize("32px", "36px", "36px", "44px", "36px");
    }

    private static UISize createThemeSize18() {
        return new UISize("32px", "36px", "40px", "44px", "44px");
    }

    private static UISize createThemeSize22() {
        return new UISize("32px", "36px", "36px", "44px", "44px");
    }

    private static UISize createThemeSize67() {
        return new UISize("30px", "30px", "30px", "42px", null);
    }

    private static UISize createThemeSize68() {
        return new UISize("30px", "30px", "30px", null, null);
    }

    private static UISize createThemeSize69() {
        return new UISize("30px", "34px", "34px", "42px", null);
    }

    private static UISize createThemeSize70() {
        return new UISize("30px", "34px", "38px", "42px", null);
    }

    private static UISize createThemeSize24() {
        // createThemeSize24, 9 and 19 pass the same five strings. So do createThemeSize28, 13 and
        // 23, and createThemeSize32, 17 and 27. Each trio yields three independent objects.
        return new UISize("30px", "34px", "34px", "42px", "34px");
    }

    private static UISize createThemeSize28() {
        return new UISize("30px", "34px", "38px", "42px", "42px");
    }

    private static UISize createThemeSize32() {
        return new UISize("30px", "34px", "34px", "42px", "42px");
    }

    private static UISize createThemeSize9() {
        return new UISize("30px", "34px", "34px", "42px", "34px");
    }

    private static UISize createThemeSize13() {
        return new UISize("30px", "34px", "38px", "42px", "42px");
    }

    private static UISize createThemeSize17() {
        return new UISize("30px", "34px", "34px", "42px", "42px");
    }

    private static UISize createThemeSize19() {
        return new UISize("30px", "34px", "34px", "42px", "34px");
    }

    private static UISize createThemeSize23() {
        return new UISize("30px", "34px", "38px", "42px", "42px");
    }

    private static UISize createThemeSize27() {
        return new UISize("30px", "34px", "34px", "42px", "42px");
    }

    private static UISize createThemeSize44() {
        // The fourth slot equals the first, at 30px, and createThemeSize377 repeats all five
        // strings. createThemeSize374 and 379 form another identical pair, and so do
        // createThemeSize376 and 381.
        return new UISize("30px", "34px", "34px", "30px", "34px");
    }

    private static UISize createThemeSize374() {
        return new UISize("30px", "34px", "38px", "30px", "42px");
    }

    private static UISize createThemeSize376() {
        return new UISize("30px", "34px", "34px", "30px", "42px");
    }

    private static UISize createThemeSize377() {
        return new UISize("30px", "34px", "34px", "30px", "34px");
    }

    private static UISize createThemeSize379() {
        return new UISize("30px", "34px", "38px", "30px", "42px");
    }

    private static UISize createThemeSize381() {
        return new UISize("30px", "34px", "34px", "30px", "42px");
    }

    private static UISize createThemeSize71() {
        return new UISize("34px", "34px", "34px", "50px", null);
    }

    private static UISize createThemeSize72() {
        return new UISize("34px", "38px", "38px", null, null);
    }

    private static UISize createThemeSize73() {
        return new UISize("34px", "38px", "42px", "60px", null);
    }

    private static UISize createThemeSize26() {
        return new UISize("34px", "38px", "38px", "46px", "38px");
    }

    private static UISize createThemeSize30() {
        return new UISize("34px", "38px", "42px", "46px", "46px");
    }

    private static UISize createThemeSize34() {
        return new UISize("34px", "38px", "38px", "46px", "46px");
    }

    private static UISize createThemeSize36() {
        return new UISize("34px", "38px", "38px", "50px", "38px");
    }

    private static UISize createThemeSize39() {
        return new UISize("34px", "38px", "42px", "60px", "46px");
    }

    private static UISize createThemeSize43() {
        return new UISize("34px", "38px", "38px", "60px", "46px");
    }

    private static UISize createThemeSize21() {
        return new UISize("34px", "38px", "38px", "46px", "38px");
    }

    private static UISize createThemeSize25() {
        return new UISize("34px", "38px", "42px", "46px", "46px");
    }

    private static UISize createThemeSize29() {
        return new UISize("34px", "38px", "38px", "46px", "46px");
    }

    private static UISize createThemeSize31() {
        // From the second slot on, all four values are 38px. createThemeSize33 does the same at
        // 42px after a first slot of 38px.
        return new UISize("34px", "38px", "38px", "38px", "38px");
    }

    private static UISize createThemeSize35() {
        return new UISize("34px", "38px", "42px", "42px", "46px");
    }

    private static UISize createThemeSize38() {
        return new UISize("34px", "38px", "38px", "42px", "46px");
    }

    private static UISize createThemeSize378() {
        // Fourth slot equal to the first, now at 34px. It matches createThemeSize383, while
        // createThemeSize380 matches 385 and createThemeSize382 matches 387.
        return new UISize("34px", "38px", "38px", "34px", "38px");
    }

    private static UISize createThemeSize380() {
        return new UISize("34px", "38px", "42px", "34px", "46px");
    }

    private static UISize createThemeSize382() {
        return new UISize("34px", "38px", "38px", "34px", "46px");
    }

    private static UISize createThemeSize383() {
        return new UISize("34px", "38px", "38px", "34px", "38px");
    }

    private static UISize createThemeSize385() {
        return new UISize("34px", "38px", "42px", "34px", "46px");
    }

    private static UISize createThemeSize387() {
        return new UISize("34px", "38px", "38px", "34px", "46px");
    }

    private static UISize createThemeSize74() {
        return new UISize("38px", "38px", "38px", null, null);
    }

    private static UISize createThemeSize75() {
        return new UISize("38px", "42px", "42px", null, null);
    }

    private static UISize createThemeSize76() {
        return new UISize("38px", "42px", "46px", "54px", null);
    }

    private static UISize createThemeSize37() {
        // Identical to createThemeSize47. The two fields still build separate objects.
        return new UISize("38px", "42px", "42px", "54px", "42px");
    }

    private static UISize createThemeSize41() {
        // The fourth slot jumps to 64px, past the fifth's 50px, as in createThemeSize45.
        // createThemeSize39 and createThemeSize43 do the same with 60px after a first slot of
        // 34px.
        return new UISize("38px", "42px", "46px", "64px", "50px");
    }

    private static UISize createThemeSize45() {
        return new UISize("38px", "42px", "42px", "64px", "50px");
    }

    private static UISize createThemeSize47() {
        return new UISize("38px", "42px", "42px", "54px", "42px");
    }

    private static UISize createThemeSize86() {
        return new UISize("38px", "42px", "46px", "54px", "50px");
    }

    private static UISize createThemeSize88() {
        return new UISize("38px", "42px", "42px", "54px", "50px");
    }

    private static UISize createThemeSize33() {
        return new UISize("38px", "42px", "42px", "42px", "42px");
    }

    private static UISize createThemeSize373() {
        // Differs from createThemeSize40 only in the third slot, 46px against 42px. Its fourth
        // slot is 46px, only 4px above the second, unlike the jump in createThemeSize41.
        return new UISize("38px", "42px", "46px", "46px", "50px");
    }

    private static UISize createThemeSize40() {
        return new UISize("38px", "42px", "42px", "46px", "50px");
    }

    private static UISize createThemeSize384() {
        return new UISize("38px", "42px", "42px", "38px", "42px");
    }

    private static UISize createThemeSize386() {
        return new UISize("38px", "42px", "46px", "38px", "50px");
    }

    private static UISize createThemeSize388() {
        return new UISize("38px", "42px", "42px", "38px", "50px");
    }

    private static UISize createThemeSize77() {
        // The fifth slot is null while the fourth is 62px. Every size that ends in null keeps its
        // first three slots filled.
        return new UISize("42px", "46px", "50px", "62px", null);
    }

    private static UISize createThemeSize85() {
        return new UISize("42px", "46px", "46px", "58px", "46px");
    }

    private static UISize createThemeSize87() {
        return new UISize("42px", "46px", "50px", "58px", "54px");
    }

    private static UISize createThemeSize89() {
        return new UISize("42px", "46px", "46px", "58px", "54px");
    }

    private static UISize createThemeSize90() {
        // Differs from createThemeSize85 only in the fourth slot, 62px against 58px.
        // createThemeSize92 and createThemeSize94 likewise raise the fourth slot of
        // createThemeSize87 and createThemeSize89 from 58px to 62px.
        return new UISize("42px", "46px", "46px", "62px", "46px");
    }

    private static UISize createThemeSize92() {
        return new UISize("42px", "46px", "50px", "62px", "54px");
    }

    private static UISize createThemeSize94() {
        return new UISize("42px", "46px", "46px", "62px", "54px");
    }

    private static UISize createThemeSize78() {
        return new UISize("44px", "44px", "44px", null, null);
    }

    private static UISize createThemeSize96() {
        return new UISize("44px", "48px", "48px", "62px", "48px");
    }

    private static UISize createThemeSize98() {
        return new UISize("44px", "48px", "52px", "62px", "56px");
    }

    private static UISize createThemeSize100() {
        return new UISize("44px", "48px", "48px", "62px", "56px");
    }

    private static UISize createThemeSize91() {
        return new UISize("46px", "50px", "50px", "66px", "50px");
    }

    private static UISize createThemeSize93() {
        return new UISize("46px", "50px", "54px", "66px", "58px");
    }

    private static UISize createThemeSize1() {
        // Differs from createThemeSize93 only in the third slot, 50px against 54px, and from
        // createThemeSize91 only in the fifth, 58px against 50px.
        return new UISize("46px", "50px", "50px", "66px", "58px");
    }

    private static UISize createThemeSize97() {
        return new UISize("48px", "52px", "52px", "66px", "52px");
    }

    private static UISize createThemeSize99() {
        // Same first, second and fourth slots as createThemeSize101 and createThemeSize97 (48px,
        // 52px, 66px). Its third is 56px against their 52px, and its fifth, 60px, matches
        // createThemeSize101 but not createThemeSize97's 52px.
        return new UISize("48px", "52px", "56px", "66px", "60px");
    }

    private static UISize createThemeSize101() {
        return new UISize("48px", "52px", "52px", "66px", "60px");
    }

    // ===== Theme int definitions =====
    private static int createThemeInt1() {
        // createThemeInt1 through createThemeInt10 step by 2, from 2 to 20. The groups starting at
        // createThemeInt11, createThemeInt15 and createThemeInt20 restart at 2 and stop at 8, 10
        // and 18.
        return 2;
    }

    private static int createThemeInt2() {
        return 4;
    }

    private static int createThemeInt3() {
        return 6;
    }

    private static int createThemeInt4() {
        return 8;
    }

    private static int createThemeInt5() {
        return 10;
    }

    private static int createThemeInt6() {
        return 12;
    }

    private static int createThemeInt7() {
        return 14;
    }

    private static int createThemeInt8() {
        return 16;
    }

    private static int createThemeInt9() {
        return 18;
    }

    private static int createThemeInt10() {
        return 20;
    }

    private static int createThemeInt11() {
        // Restarts the run of steps of 2: createThemeInt11 to 14 give 2, 4, 6 and 8. These are the
        // same values as createThemeInt1 to 4, held in separate fields.
        return 2;
    }

    private static int createThemeInt12() {
        return 4;
    }

    private static int createThemeInt13() {
        return 6;
    }

    private static int createThemeInt14() {
        return 8;
    }

    private static int createThemeInt15() {
        // The third run: createThemeInt15 to 19 give 2, 4, 6, 8 and 10.
        return 2;
    }

    private static int createThemeInt16() {
        return 4;
    }

    private static int createThemeInt17() {
        return 6;
    }

    private static int createThemeInt18() {
        return 8;
    }

    private static int createThemeInt19() {
        return 10;
    }

    private static int createThemeInt20() {
        // The fourth run: createThemeInt20 to 28 give 2 through 18 in steps of 2.
        return 2;
    }

    private static int createThemeInt21() {
        return 4;
    }

    private static int createThemeInt22() {
        return 6;
    }

    private static int createThemeInt23() {
        return 8;
    }

    private static int createThemeInt24() {
        return 10;
    }

    private static int createThemeInt25() {
        return 12;
    }

    private static int createThemeInt26() {
        return 14;
    }

    private static int createThemeInt27() {
        return 16;
    }

    private static int createThemeInt28() {
        return 18;
    }

    private static int createThemeInt29() {
        // This last run is not evenly spaced. createThemeInt29, 31, 32, 33, 34, 35 and 36 return
        // 10, 12, 14, 18, 20, 22 and 26, so the gaps are 2, 2, 4, 2, 2 and 4.
        return 10;
    }

    private static int createThemeInt31() {
        return 12;
    }

    private static int createThemeInt32() {
        return 14;
    }

    private static int createThemeInt33() {
        return 18;
    }

    private static int createThemeInt34() {
        return 20;
    }

    private static int createThemeInt35() {
        return 22;
    }

    private static int createThemeInt36() {
        return 26;
    }

    // ===== Public accessors =====
    public final int getThemeInt33() {
        // The lambda for themeInt33 boxes the int from createThemeInt33 into an Integer, so
        // getValue returns an Object that is cast to Number and unboxed. The first call runs the
        // factory, and later calls reuse the stored box, so this getter returns 18 each time.
        return ((Number) themeInt33.getValue()).intValue();
    }

    public final UISize getThemeSize2() {
        // Casts the stored object to UISize with no compile-time check, because the field is a raw
        // Lazy. The first call builds it from ("28px", "32px", "32px", "40px", "40px"). Later
        // calls return that same object, so any change a caller makes to it is seen by every other
        // caller.
        return (UISize) themeSize2.getValue();
    }

    public final int getThemeInt32() {
        return ((Number) themeInt32.getValue()).intValue();
    }

    public final UISize getThemeSize3() {
        // Same pattern: the first call runs createThemeSize3 and caches its UISize, and every
        // later call returns that object.
        return (UISize) themeSize3.getValue();
    }

    public final int getThemeInt35() {
        return ((Number) themeInt35.getValue()).intValue();
    }

    public final UISize getThemeSize4() {
        return (UISize) themeSize4.getValue();
    }

    public final int getThemeInt31() {
        return ((Number) themeInt31.getValue()).intValue();
    }

    public final UISize getThemeSize5() {
        return (UISize) themeSize5.getValue();
    }

    public final int getThemeInt36() {
        return ((Number) themeInt36.getValue()).intValue();
    }

    public final UISize getThemeSize6() {
        return (UISize) themeSize6.getValue();
    }

    public final UISize getThemeSize7() {
        return (UISize) themeSize7.getValue();
    }

    public final UISize getThemeSize64() {
        // Returns the object from createThemeSize64, which differs from getThemeSize3's object
        // only in the fifth argument, 30px against 22px.
        return (UISize) themeSize64.getValue();
    }

    public final UISize getThemeSize9() {
        return (UISize) themeSize9.getValue();
    }

    public final UISize getThemeSize10() {
        return (UISize) themeSize10.getValue();
    }

    public final UISize getThemeSize11() {
        return (UISize) themeSize11.getValue();
    }

    public final UISize getThemeSize12() {
        return (UISize) themeSize12.getValue();
    }

    public final UISize getThemeSize13() {
        return (UISize) themeSize13.getValue();
    }

    public final UISize getThemeSize14() {
        return (UISize) themeSize14.getValue();
    }

    public final UISize getThemeSize15() {
        return (UISize) themeSize15.getValue();
    }

    public final UISize getThemeSize16() {
        return (UISize) themeSize16.getValue();
    }

    public final UISize getThemeSize17() {
        return (UISize) themeSize17.getValue();
    }

    public final UISize getThemeSize18() {
        return (UISize) themeSize18.getValue();
    }

    public final UISize getThemeSize19() {
        return (UISize) themeSize19.getValue();
    }

    public final UISize getThemeSize20() {
        return (UISize) themeSize20.getValue();
    }

    public final UISize getThemeSize21() {
        return (UISize) themeSize21.getValue();
    }

    public final UISize getThemeSize22() {
        return (UISize) themeSize22.getValue();
    }

    public final UISize getThemeSize23() {
        return (UISize) themeSize23.getValue();
    }

    public final UISize getThemeSize24() {
        return (UISize) themeSize24.getValue();
    }

    public final UISize getThemeSize25() {
        return (UISize) themeSize25.getValue();
    }

    public final UISize getThemeSize26() {
        return (UISize) themeSize26.getValue();
    }

    public final UISize getThemeSize27() {
        return (UISize) themeSize27.getValue();
    }

    public final UISize getThemeSize28() {
        return (UISize) themeSize28.getValue();
    }

    public final UISize getThemeSize29() {
        return (UISize) themeSize29.getValue();
    }

    public final UISize getThemeSize30() {
        return (UISize) themeSize30.getValue();
    }

    public final UISize getThemeSize31() {
        return (UISize) themeSize31.getValue();
    }

    public final UISize getThemeSize32() {
        return (UISize) themeSize32.getValue();
    }

    public final UISize getThemeSize33() {
        return (UISize) themeSize33.getValue();
    }

    public final UISize getThemeSize34() {
        return (UISize) themeSize34.getValue();
    }

    public final UISize getThemeSize35() {
        return (UISize) themeSize35.getValue();
    }

    public final UISize getThemeSize36() {
        return (UISize) themeSize36.getValue();
    }

    public final UIColor getThemeColor1() {
        // Colors follow the same path: the first call runs createThemeColor1 and casts the cached
        // result to UIColor.
        return (UIColor) themeColor1.getValue();
    }

    public final UISize getThemeSize373() {
        // The first call builds ("38px", "42px", "46px", "46px", "50px") from createThemeSize373.
        // Later calls return that object.
        return (UISize) themeSize373.getValue();
    }

    public final UISize getThemeSize37() {
        return (UISize) themeSize37.getValue();
    }

    public final UIColor getThemeColor6() {
        return (UIColor) themeColor6.getValue();
    }

    public final UISize getThemeSize38() {
        return (UISize) themeSize38.getValue();
    }

    public final UISize getThemeSize39() {
        return (UISize) themeSize39.getValue();
    }

    public final UIColor getThemeColor13() {
        return (UIColor) themeColor13.getValue();
    }

    public final UISize getThemeSize40() {
        return (UISize) themeSize40.getValue();
    }

    public final UISize getThemeSize41() {
        return (UISize) themeSize41.getValue();
    }

    public final UIColor getThemeColor14() {
        return (UIColor) themeColor14.getValue();
    }

    public final UISize getThemeSize42() {
        return (UISize) themeSize42.getValue();
    }

    public final UISize getThemeSize43() {
        return (UISize) themeSize43.getValue();
    }

    public final UIColor getThemeColor15() {
        return (UIColor) themeColor15.getValue();
    }

    public final UISize getThemeSize44() {
        return (UISize) themeSize44.getValue();
    }

    public final UISize getThemeSize45() {
        return (UISize) themeSize45.getValue();
    }

    public final UIColor getThemeColor16() {
        return (UIColor) themeColor16.getValue();
    }

    public final UISize getThemeSize46() {
        return (UISize) themeSize46.getValue();
    }

    public final UISize getThemeSize47() {
        return (UISize) themeSize47.getValue();
    }

    public final UIColor getThemeColor17() {
        return (UIColor) themeColor17.getValue();
    }

    public final UISize getThemeSize374() {
        return (UISize) themeSize374.getValue();
    }

    public final UISize getThemeSize85() {
        return (UISize) themeSize85.getValue();
    }

    public final UIColor getThemeColor19() {
        return (UIColor) themeColor19.getValue();
    }

    public final UISize getThemeSize375() {
        return (UISize) themeSize375.getValue();
    }

    public final UISize getThemeSize86() {
        return (UISize) themeSize86.getValue();
    }

    public final UIColor getThemeColor20() {
        return (UIColor) themeColor20.getValue();
    }

    public final UISize getThemeSize376() {
        return (UISize) themeSize376.getValue();
    }

    public final UISize getThemeSize87() {
        return (UISize) themeSize87.getValue();
    }

    public final UIColor getThemeColor21() {
        return (UIColor) themeColor21.getValue();
    }

    public final UISize getThemeSize377() {
        return (UISize) themeSize377.getValue();
    }

    public final UISize getThemeSize88() {
        return (UISize) themeSize88.getValue();
    }

    public final UIColor getThemeColor23() {
        return (UIColor) themeColor23.getValue();
    }

    public final UISize getThemeSize378() {
        return (UISize) themeSize378.getValue();
    }

    public final UISize getThemeSize89() {
        return (UISize) themeSize89.getValue();
    }

    public final UIColor getThemeColor25() {
        return (UIColor) themeColor25.getValue();
    }

    public final UISize getThemeSize379() {
        return (UISize) themeSize379.getValue();
    }

    public final UISize getThemeSize90() {
        return (UISize) themeSize90.getValue();
    }

    public final UIColor getThemeColor27() {
        return (UIColor) themeColor27.getValue();
    }

    public final UISize getThemeSize380() {
        return (UISize) themeSize380.getValue();
    }

    public final UISize getThemeSize91() {
        return (UISize) themeSize91.getValue();
    }

    public final UIGradient getThemeGradient1() {
        // Casts to UIGradient. The first call builds the gradient together with its three inner
        // UIColor entries. Those entries are separate from anything the color getters return.
        return (UIGradient) themeGradient1.getValue();
    }

    public final UISize getThemeSize381() {
        return (UISize) themeSize381.getValue();
    }

    public final UISize getThemeSize92() {
        return (UISize) themeSize92.getValue();
    }

    public final UIColor getThemeColor29() {
        return (UIColor) themeColor29.getValue();
    }

    public final UISize getThemeSize382() {
        return (UISize) themeSize382.getValue();
    }

    public final UISize getThemeSize93() {
        return (UISize) themeSize93.getValue();
    }

    public final UIColor getThemeColor30() {
        return (UIColor) themeColor30.getValue();
    }

    public final UISize getThemeSize383() {
        return (UISize) themeSize383.getValue();
    }

    public final UISize getThemeSize94() {
        return (UISize) themeSize94.getValue();
    }

    public final UIColor getThemeColor31() {
        return (UIColor) themeColor31.getValue();
    }

    public final UISize getThemeSize384() {
        return (UISize) themeSize384.getValue();
    }

    public final UISize getThemeSize1() {
        return (UISize) themeSize1.getValue();
    }

    public final UIColor getThemeColor32() {
        // Returns the UIColor whose first argument is Integer.MIN_VALUE, built once on the first
        // call.
        return (UIColor) themeColor32.getValue();
    }

    public final UISize getThemeSize385() {
        return (UISize) themeSize385.getValue();
    }

    public final UISize getThemeSize96() {
        return (UISize) themeSize96.getValue();
    }

    public final UIColor getThemeColor33() {
        return (UIColor) themeColor33.getValue();
    }

    public final UISize getThemeSize386() {
        return (UISize) themeSize386.getValue();
    }

    public final UISize getThemeSize97() {
        return (UISize) themeSize97.getValue();
    }

    public final UIColor getThemeColor34() {
        return (UIColor) themeColor34.getValue();
    }

    public final UISize getThemeSize387() {
        return (UISize) themeSize387.getValue();
    }

    public final UISize getThemeSize98() {
        return (UISize) themeSize98.getValue();
    }

    public final UIColor getThemeColor35() {
        // The first call runs withAlpha once, inside createThemeColor35, and later calls reuse the
        // stored UIColor without calling it again.
        return (UIColor) themeColor35.getValue();
    }

    public final UISize getThemeSize388() {
        return (UISize) themeSize388.getValue();
    }

    public final UISize getThemeSize99() {
        return (UISize) themeSize99.getValue();
    }

    public final UIColor getThemeColor36() {
        return (UIColor) themeColor36.getValue();
    }

    public final UISize getThemeSize49() {
        return (UISize) themeSize49.getValue();
    }

    public final UISize getThemeSize100() {
        return (UISize) themeSize100.getValue();
    }

    public final UIColor getThemeColor37() {
        return (UIColor) themeColor37.getValue();
    }

    public final UISize getThemeSize48() {
        return (UISize) themeSize48.getValue();
    }

    public final UISize getThemeSize101() {
        return (UISize) themeSize101.getValue();
    }

    public final UIColor getThemeColor38() {
        return (UIColor) themeColor38.getValue();
    }

    public final UISize getThemeSize58() {
        return (UISize) themeSize58.getValue();
    }

    public final UIColor getThemeColor39() {
        return (UIColor) themeColor39.getValue();
    }

    public final UISize getThemeSize53() {
        return (UISize) themeSize53.getValue();
    }

    public final UIColor getThemeColor40() {
        return (UIColor) themeColor40.getValue();
    }

    public final UISize getThemeSize54() {
        return (UISize) themeSize54.getValue();
    }

    public final UIColor getThemeColor41() {
        return (UIColor) themeColor41.getValue();
    }

    public final UISize getThemeSize55() {
        return (UISize) themeSize55.getValue();
    }

    public final UIColor getThemeColor42() {
        return (UIColor) themeColor42.getValue();
    }

    public final UISize getThemeSize56() {
        return (UISize) themeSize56.getValue();
    }

    public final UIColor getThemeColor43() {
        return (UIColor) themeColor43.getValue();
    }

    public final UISize getThemeSize57() {
        return (UISize) themeSize57.getValue();
    }

    public final UIColor getThemeColor44() {
        return (UIColor) themeColor44.getValue();
    }

    public final UISize getThemeSize51() {
        return (UISize) themeSize51.getValue();
    }

    public final UIColor getThemeColor45() {
        return (UIColor) themeColor45.getValue();
    }

    public final UISize getThemeSize50() {
        return (UISize) themeSize50.getValue();
    }

    public final int getThemeInt34() {
        // Unboxes the stored Integer from createThemeInt34, which gives 20.
        return ((Number) themeInt34.getValue()).intValue();
    }

    public final UISize getThemeSize52() {
        return (UISize) themeSize52.getValue();
    }

    public final UIColor getThemeColor2() {
        // The first call runs withAlpha once, inside createThemeColor2. Later calls do not,
        // because the UIColor is cached.
        return (UIColor) themeColor2.getValue();
    }

    public final UISize getThemeSize8() {
        // Returns the object built with a null fifth argument. Its first four slots run 22px,
        // 22px, 22px, 30px.
        return (UISize) themeSize8.getValue();
    }

    public final UISize getThemeSize59() {
        // Returns the object built with null in both the fourth and fifth slots, after three 24px
        // values.
        return (UISize) themeSize59.getValue();
    }

    public final UISize getThemeSize60() {
        return (UISize) themeSize60.getValue();
    }

    public final UISize getThemeSize61() {
        return (UISize) themeSize61.getValue();
    }

    public final UISize getThemeSize62() {
        return (UISize) themeSize62.getValue();
    }

    public final UISize getThemeSize63() {
        return (UISize) themeSize63.getValue();
    }

    public final UISize getThemeSize65() {
        return (UISize) themeSize65.getValue();
    }

    public final UISize getThemeSize66() {
        return (UISize) themeSize66.getValue();
    }

    public final UISize getThemeSize67() {
        return (UISize) themeSize67.getValue();
    }

    public final UISize getThemeSize68() {
        return (UISize) themeSize68.getValue();
    }

    public final UISize getThemeSize69() {
        return (UISize) themeSize69.getValue();
    }

    public final UISize getThemeSize70() {
        return (UISize) themeSize70.getValue();
    }

    public final UISize getThemeSize71() {
        return (UISize) themeSize71.getValue();
    }

    public final UISize getThemeSize72() {
        return (UISize) themeSize72.getValue();
    }

    public final UISize getThemeSize73() {
        return (UISize) themeSize73.getValue();
    }

    public final UISize getThemeSize74() {
        return (UISize) themeSize74.getValue();
    }

    public final UISize getThemeSize75() {
        return (UISize) themeSize75.getValue();
    }

    public final UISize getThemeSize76() {
        return (UISize) themeSize76.getValue();
    }

    public final UISize getThemeSize77() {
        return (UISize) themeSize77.getValue();
    }

    public final UISize getThemeSize78() {
        // Returns the object with 44px in the first three slots and null in the last two. It is
        // built on the first call and reused afterwards.
        return (UISize) themeSize78.getValue();
    }
}
