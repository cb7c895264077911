/*
 * Holds one shared set of preset UI styles (colours, a gradient, size sets, length strings and
 * shadows), each made by a private static builder and cached in a kotlin.Lazy. The static
 * initializer wraps every builder in a Lazy using LazyThreadSafetyMode.NONE, so no builder runs
 * until its Lazy is first read. The public getters read five of these Lazies (muted text, white
 * item and the three shadows) and cast the cached value to its type. The class extends Dimens and
 * calls Dimens.withAlpha for its translucent colours and shadows.
 */
package ui2;

import com.velreren.qyui.style.unit.Sizing;

import kotlin.LazyThreadSafetyMode;

/**
 * Final and reached only through INSTANCE, because the constructor is private. The styles
 * themselves sit in static fields, so every caller sees the same cached objects no matter how it
 * reaches them.
 */
public final class PresetStyles extends Dimens {
    /**
     * Static initializers run in textual order, so INSTANCE is constructed before the static block
     * assigns the Lazy fields. The constructor must therefore not read any of them, because at
     * that moment they are still null.
     */
    public static final PresetStyles INSTANCE = new PresetStyles();

    /**
     * Each field below is a raw kotlin.Lazy that the static block assigns exactly once, and its
     * builder has the matching name. Because the type is raw, the element type is fixed only by
     * the builder's return type and by the cast in the getter that reads it.
     */
    private static final kotlin.Lazy overlaySubtle;

    private static final kotlin.Lazy overlayFaint;

    private static final kotlin.Lazy selectedItem;

    private static final kotlin.Lazy pressedItem;

    private static final kotlin.Lazy defaultItem;

    private static final kotlin.Lazy defaultItemAlt;

    private static final kotlin.Lazy mutedText;

    private static final kotlin.Lazy glowBorder;

    private static final kotlin.Lazy hoverOverlay;

    private static final kotlin.Lazy warningItem;

    private static final kotlin.Lazy accentSolid;

    private static final kotlin.Lazy accentItem;

    private static final kotlin.Lazy highlightItem;

    private static final kotlin.Lazy amberItem;

    private static final kotlin.Lazy ringTint;

    private static final kotlin.Lazy softTint;

    private static final kotlin.Lazy mauveItem;

    private static final kotlin.Lazy greyItem;

    private static final kotlin.Lazy gradientBackground;

    private static final kotlin.Lazy lightPanel;

    private static final kotlin.Lazy pressedDefault;

    private static final kotlin.Lazy darkItem;

    private static final kotlin.Lazy whiteItem;

    private static final kotlin.Lazy dimItem;

    private static final kotlin.Lazy strongTint;

    private static final kotlin.Lazy midTint;

    private static final kotlin.Lazy accentColor;

    private static final kotlin.Lazy redItem;

    private static final kotlin.Lazy blueItem;

    private static final kotlin.Lazy navyItem;

    private static final kotlin.Lazy scrimItem;

    private static final kotlin.Lazy orangeItem;

    private static final kotlin.Lazy yellowItem;

    private static final kotlin.Lazy whiteAccent;

    private static final kotlin.Lazy blackScrim;

    private static final kotlin.Lazy darkScrim;

    private static final kotlin.Lazy lightScrim;

    private static final kotlin.Lazy ivoryScrim;

    private static final kotlin.Lazy peachItem;

    private static final kotlin.Lazy creamItem;

    private static final kotlin.Lazy coralItem;

    private static final kotlin.Lazy neutralItem;

    /**
     * From here the Lazies hold UISize objects. Each is built from five string arguments, and in
     * every builder in this file the fifth argument is null.
     */
    private static final kotlin.Lazy smallSizes;

    private static final kotlin.Lazy mediumSizes;

    private static final kotlin.Lazy boldSizes;

    private static final kotlin.Lazy slimSizes;

    private static final kotlin.Lazy wideSizes;

    private static final kotlin.Lazy regularSizes;

    private static final kotlin.Lazy tightSizes;

    private static final kotlin.Lazy uniformSizes;

    private static final kotlin.Lazy flatSizes;

    private static final kotlin.Lazy roomySizes;

    private static final kotlin.Lazy airySizes;

    private static final kotlin.Lazy plainSizes;

    private static final kotlin.Lazy compactSizes;

    private static final kotlin.Lazy spacedSizes;

    private static final kotlin.Lazy minimalSizes;

    private static final kotlin.Lazy thinSizes;

    private static final kotlin.Lazy gapSizes;

    private static final kotlin.Lazy looseSizes;

    private static final kotlin.Lazy fixedSizes;

    /**
     * These Lazies hold plain length strings such as "24px". Several pairs return the same
     * literal, and Java interns string literals, so those pairs cache the identical String
     * instance.
     */
    private static final kotlin.Lazy twentyFourPx;

    private static final kotlin.Lazy thirtyTwoPx;

    private static final kotlin.Lazy thirtyTwoPxAlt;

    private static final kotlin.Lazy sixteenPx;

    private static final kotlin.Lazy thirtySixPx;

    private static final kotlin.Lazy fortyPx;

    private static final kotlin.Lazy fortyFourPx;

    /**
     * The three shadow Lazies are the only ones that call Sizing, so the unit parsing for their
     * blur size happens on first access and not at class load.
     */
    private static final kotlin.Lazy smallShadow;

    private static final kotlin.Lazy mediumShadow;

    private static final kotlin.Lazy largeShadow;

    private static final kotlin.Lazy twelvePx;

    private static final kotlin.Lazy sixteenPxAlt;

    private static final kotlin.Lazy twentyPx;

    private static final kotlin.Lazy thirtyTwoPxGap;

    private static final kotlin.Lazy twentyPxAlt;

    private static final kotlin.Lazy fourPx;

    private static final kotlin.Lazy eightPx;

    private static final kotlin.Lazy twelvePxAlt;

    private static final kotlin.Lazy sixteenPxB;

    private static final kotlin.Lazy twentyPxB;

    private static final kotlin.Lazy twentyFourPxAlt;

    private static final kotlin.Lazy twentyEightPx;

    private static final kotlin.Lazy fourPxAlt;

    private static final kotlin.Lazy twentyFourPxB;

    private static final kotlin.Lazy sixtyPx;

    private static final kotlin.Lazy fortyEightPx;

    private static final kotlin.Lazy fortyPxAlt;

    private static final kotlin.Lazy fiftyTwoPx;

    private static final kotlin.Lazy ninetyFourPx;

    private static final kotlin.Lazy ninetyFourPxAlt;

    private static final kotlin.Lazy twentyPxC;

    private static final kotlin.Lazy sixteenPxC;

    private static final kotlin.Lazy twelvePxB;

    /**
     * Declared after the length strings, but its builder returns a UISize like the other size
     * sets.
     */
    private static final kotlin.Lazy tinySizes;

    /**
     * Private, so no second instance can exist. It is also empty, which keeps it free of the
     * static-order problem noted at INSTANCE.
     */
    private PresetStyles() {
    }

    /**
     * The first call runs buildMutedText through the Lazy and stores the result, and later calls
     * return that same UIColor. The cast succeeds only while buildMutedText keeps returning a
     * UIColor.
     */
    public final UIColor getMutedText() {
        return (UIColor) mutedText.getValue();
    }

    /**
     * Returns the cached result of buildWhiteItem. buildWhiteAccent is a separate Lazy with
     * identical arguments, so callers of this getter get an object distinct from that one.
     */
    public final UIColor getWhiteItem() {
        return (UIColor) whiteItem.getValue();
    }

    /**
     * The small, medium and large shadow getters each run their builder once and then hand out the
     * same Shadow2. A caller that mutates the returned object, if Shadow2 allows it, changes it
     * for every later caller.
     */
    public final Shadow2 getSmallShadow() {
        return (Shadow2) smallShadow.getValue();
    }

    public final Shadow2 getMediumShadow() {
        return (Shadow2) mediumShadow.getValue();
    }

    public final Shadow2 getLargeShadow() {
        return (Shadow2) largeShadow.getValue();
    }

    // Every style is built lazily on first access, without synchronization.
    static {
        // With NONE, Kotlin's Lazy takes no lock. The first getValue on each field should
        // therefore come from one thread, since concurrent first reads may run a builder more than
        // once.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // Creating the Lazy only stores the lambda. buildOverlaySubtle runs on the first getValue,
        // so a failure inside a builder surfaces at that first read and not while the class loads.
        overlaySubtle = kotlin.LazyKt.lazy(mode, () -> buildOverlaySubtle());
        overlayFaint = kotlin.LazyKt.lazy(mode, () -> buildOverlayFaint());
        selectedItem = kotlin.LazyKt.lazy(mode, () -> buildSelectedItem());
        pressedItem = kotlin.LazyKt.lazy(mode, () -> buildPressedItem());
        defaultItem = kotlin.LazyKt.lazy(mode, () -> buildDefaultItem());
        defaultItemAlt = kotlin.LazyKt.lazy(mode, () -> buildDefaultItemAlt());
        mutedText = kotlin.LazyKt.lazy(mode, () -> buildMutedText());
        glowBorder = kotlin.LazyKt.lazy(mode, () -> buildGlowBorder());
        hoverOverlay = kotlin.LazyKt.lazy(mode, () -> buildHoverOverlay());
        warningItem = kotlin.LazyKt.lazy(mode, () -> buildWarningItem());
        accentSolid = kotlin.LazyKt.lazy(mode, () -> buildAccentSolid());
        accentItem = kotlin.LazyKt.lazy(mode, () -> buildAccentItem());
        highlightItem = kotlin.LazyKt.lazy(mode, () -> buildHighlightItem());
        amberItem = kotlin.LazyKt.lazy(mode, () -> buildAmberItem());
        ringTint = kotlin.LazyKt.lazy(mode, () -> buildRingTint());
        softTint = kotlin.LazyKt.lazy(mode, () -> buildSoftTint());
        mauveItem = kotlin.LazyKt.lazy(mode, () -> buildMauveItem());
        greyItem = kotlin.LazyKt.lazy(mode, () -> buildGreyItem());
        gradientBackground = kotlin.LazyKt.lazy(mode, () -> buildGradientBackground());
        lightPanel = kotlin.LazyKt.lazy(mode, () -> buildLightPanel());
        pressedDefault = kotlin.LazyKt.lazy(mode, () -> buildPressedDefault());
        darkItem = kotlin.LazyKt.lazy(mode, () -> buildDarkItem());
        whiteItem = kotlin.LazyKt.lazy(mode, () -> buildWhiteItem());
        dimItem = kotlin.LazyKt.lazy(mode, () -> buildDimItem());
        strongTint = kotlin.LazyKt.lazy(mode, () -> buildStrongTint());
        midTint = kotlin.LazyKt.lazy(mode, () -> buildMidTint());
        accentColor = kotlin.LazyKt.lazy(mode, () -> buildAccentColor());
        redItem = kotlin.LazyKt.lazy(mode, () -> buildRedItem());
        blueItem = kotlin.LazyKt.lazy(mode, () -> buildBlueItem());
        navyItem = kotlin.LazyKt.lazy(mode, () -> buildNavyItem());
        scrimItem = kotlin.LazyKt.lazy(mode, () -> buildScrimItem());
        orangeItem = kotlin.LazyKt.lazy(mode, () -> buildOrangeItem());
        yellowItem = kotlin.LazyKt.lazy(mode, () -> buildYellowItem());
        whiteAccent = kotlin.LazyKt.lazy(mode, () -> buildWhiteAccent());
        blackScrim = kotlin.LazyKt.lazy(mode, () -> buildBlackScrim());
        darkScrim = kotlin.LazyKt.lazy(mode, () -> buildDarkScrim());
        lightScrim = kotlin.LazyKt.lazy(mode, () -> buildLightScrim());
        ivoryScrim = kotlin.LazyKt.lazy(mode, () -> buildIvoryScrim());
        peachItem = kotlin.LazyKt.lazy(mode, () -> buildPeachItem());
        creamItem = kotlin.LazyKt.lazy(mode, () -> buildCreamItem());
        coralItem = kotlin.LazyKt.lazy(mode, () -> buildCoralItem());
        neutralItem = kotlin.LazyKt.lazy(mode, () -> buildNeutralItem());
        smallSizes = kotlin.LazyKt.lazy(mode, () -> buildSmallSizes());
        mediumSizes = kotlin.LazyKt.lazy(mode, () -> buildMediumSizes());
        boldSizes = kotlin.LazyKt.lazy(mode, () -> buildBoldSizes());
        slimSizes = kotlin.LazyKt.lazy(mode, () -> buildSlimSizes());
        wideSizes = kotlin.LazyKt.lazy(mode, () -> buildWideSizes());
        regularSizes = kotlin.LazyKt.lazy(mode, () -> buildRegularSizes());
        tightSizes = kotlin.LazyKt.lazy(mode, () -> buildTightSizes());
        uniformSizes = kotlin.LazyKt.lazy(mode, () -> buildUniformSizes());
        flatSizes = kotlin.LazyKt.lazy(mode, () -> buildFlatSizes());
        roomySizes = kotlin.LazyKt.lazy(mode, () -> buildRoomySizes());
        airySizes = kotlin.LazyKt.lazy(mode, () -> buildAirySizes());
        plainSizes = kotlin.LazyKt.lazy(mode, () -> buildPlainSizes());
        compactSizes = kotlin.LazyKt.lazy(mode, () -> buildCompactSizes());
        spacedSizes = kotlin.LazyKt.lazy(mode, () -> buildSpacedSizes());
        minimalSizes = kotlin.LazyKt.lazy(mode, () -> buildMinimalSizes());
        thinSizes = kotlin.LazyKt.lazy(mode, () -> buildThinSizes());
        gapSizes = kotlin.LazyKt.lazy(mode, () -> buildGapSizes());
        looseSizes = kotlin.LazyKt.lazy(mode, () -> buildLooseSizes());
        fixedSizes = kotlin.LazyKt.lazy(mode, () -> buildFixedSizes());
        twentyFourPx = kotlin.LazyKt.lazy(mode, () -> buildTwentyFourPx());
        thirtyTwoPx = kotlin.LazyKt.lazy(mode, () -> buildThirtyTwoPx());
        thirtyTwoPxAlt = kotlin.LazyKt.lazy(mode, () -> buildThirtyTwoPxAlt());
        sixteenPx = kotlin.LazyKt.lazy(mode, () -> buildSixteenPx());
        thirtySixPx = kotlin.LazyKt.lazy(mode, () -> buildThirtySixPx());
        fortyPx = kotlin.LazyKt.lazy(mode, () -> buildFortyPx());
        fortyFourPx = kotlin.LazyKt.lazy(mode, () -> buildFortyFourPx());
        // The shadow builders call Sizing.obtain, so any failure there appears on the first
        // getSmallShadow, getMediumShadow or getLargeShadow call and not here.
        smallShadow = kotlin.LazyKt.lazy(mode, () -> buildSmallShadow());
        mediumShadow = kotlin.LazyKt.lazy(mode, () -> buildMediumShadow());
        largeShadow = kotlin.LazyKt.lazy(mode, () -> buildLargeShadow());
        twelvePx = kotlin.LazyKt.lazy(mode, () -> buildTwelvePx());
        sixteenPxAlt = kotlin.LazyKt.lazy(mode, () -> buildSixteenPxAlt());
        twentyPx = kotlin.LazyKt.lazy(mode, () -> buildTwentyPx());
        thirtyTwoPxGap = kotlin.LazyKt.lazy(mode, () -> buildThirtyTwoPxGap());
        twentyPxAlt = kotlin.LazyKt.lazy(mode, () -> buildTwentyPxAlt());
        fourPx = kotlin.LazyKt.lazy(mode, () -> buildFourPx());
        eightPx = kotlin.LazyKt.lazy(mode, () -> buildEightPx());
        twelvePxAlt = kotlin.LazyKt.lazy(mode, () -> buildTwelvePxAlt());
        sixteenPxB = kotlin.LazyKt.lazy(mode, () -> buildSixteenPxB());
        twentyPxB = kotlin.LazyKt.lazy(mode, () -> buildTwentyPxB());
        twentyFourPxAlt = kotlin.LazyKt.lazy(mode, () -> buildTwentyFourPxAlt());
        twentyEightPx = kotlin.LazyKt.lazy(mode, () -> buildTwentyEightPx());
        fourPxAlt = kotlin.LazyKt.lazy(mode, () -> buildFourPxAlt());
        twentyFourPxB = kotlin.LazyKt.lazy(mode, () -> buildTwentyFourPxB());
        sixtyPx = kotlin.LazyKt.lazy(mode, () -> buildSixtyPx());
        fortyEightPx = kotlin.LazyKt.lazy(mode, () -> buildFortyEightPx());
        fortyPxAlt = kotlin.LazyKt.lazy(mode, () -> buildFortyPxAlt());
        fiftyTwoPx = kotlin.LazyKt.lazy(mode, () -> buildFiftyTwoPx());
        ninetyFourPx = kotlin.LazyKt.lazy(mode, () -> buildNinetyFourPx());
        ninetyFourPxAlt = kotlin.LazyKt.lazy(mode, () -> buildNinetyFourPxAlt());
        twentyPxC = kotlin.LazyKt.lazy(mode, () -> buildTwentyPxC());
        sixteenPxC = kotlin.LazyKt.lazy(mode, () -> buildSixteenPxC());
        twelvePxB = kotlin.LazyKt.lazy(mode, () -> buildTwelvePxB());
        // Every static final Lazy must be assigned once by the end of this block, or the class
        // does not compile. A new field needs both a declaration and a line here.
        tinySizes = kotlin.LazyKt.lazy(mode, () -> buildTinySizes());
    }

    /**
     * UIColor takes an int followed by two nullable Integer arguments. Here all three are given,
     * while many other builders pass null as the third.
     */
    private static final UIColor buildScrimItem() {
        return new UIColor(-854534, Integer.valueOf(-14802650), Integer.valueOf(872415231));
    }

    private static final UISize buildAirySizes() {
        // The four given sizes rise by 4px each, 30 to 34 to 38 to 42, and the fifth slot stays
        // null as in every UISize here.
        return new UISize("30px", "34px", "38px", "42px", null);
    }

    private static final UIColor buildDefaultItemAlt() {
        return new UIColor(-1, Integer.valueOf(-14802650), null);
    }

    private static final UISize buildUniformSizes() {
        // The first three sizes are equal at 30px and only the fourth differs, at 42px.
        return new UISize("30px", "30px", "30px", "42px", null);
    }

    private static final UIColor buildOrangeItem() {
        Integer color;
        // The assignment inside the argument list boxes the value once and passes that same
        // Integer object as both the second and the third argument.
        return new UIColor(-2072, color = Integer.valueOf(-13624560), color);
    }

    private static final UISize buildCompactSizes() {
        // The fourth and fifth slots are null here, so only three sizes are set: 34px, 38px and
        // 38px.
        return new UISize("34px", "38px", "38px", null, null);
    }

    private static final UIColor buildYellowItem() {
        return new UIColor(-32768, Integer.valueOf(-26074), null);
    }

    private static final UISize buildSpacedSizes() {
        return new UISize("34px", "38px", "42px", "60px", null);
    }

    private static final UIColor buildWhiteAccent() {
        Integer color;
        return new UIColor(-1, color = Integer.valueOf(-1), color);
    }

    private static final UISize buildPlainSizes() {
        return new UISize("34px", "34px", "34px", "50px", null);
    }

    private static final UIColor buildBlackScrim() {
        return new UIColor(-436207616, Integer.valueOf(-419430401), Integer.valueOf(-1));
    }

    private static final UISize buildThinSizes() {
        return new UISize("38px", "42px", "42px", null, null);
    }

    private static final UIColor buildIvoryScrim() {
        Integer color;
        return new UIColor(1291845632, color = Integer.valueOf(1308622847), color);
    }

    private static final UISize buildGapSizes() {
        return new UISize("38px", "42px", "46px", "54px", null);
    }

    private static final UIColor buildDarkScrim() {
        Integer color;
        // Integer.MIN_VALUE is passed as the first int. The second and third arguments share one
        // boxed Integer, built with the same inline assignment used elsewhere.
        return new UIColor(Integer.MIN_VALUE, color = Integer.valueOf(-2130706433), color);
    }

    private static final UISize buildMinimalSizes() {
        return new UISize("38px", "38px", "38px", null, null);
    }

    private static final UIColor buildLightScrim() {
        Integer color;
        // Built from the same three arguments as buildIvoryScrim, but through its own Lazy, so the
        // two objects are distinct and can be changed independently.
        return new UIColor(1291845632, color = Integer.valueOf(1308622847), color);
    }

    private static final UISize buildLooseSizes() {
        return new UISize("42px", "46px", "50px", "62px", null);
    }

    private static final UIColor buildNeutralItem() {
        Integer color;
        return new UIColor(-855638017, color = Integer.valueOf(-855638017), color);
    }

    private static final UISize buildFixedSizes() {
        return new UISize("44px", "44px", "44px", null, null);
    }

    private static final UIColor buildPeachItem() {
        return new UIColor(-4118, Integer.valueOf(-13753308), null);
    }

    private static final UISize buildTightSizes() {
        return new UISize("28px", "32px", "32px", null, null);
    }

    private static final UIColor buildCreamItem() {
        return new UIColor(-39373, Integer.valueOf(-30375), null);
    }

    private static final Shadow2 buildSmallShadow() {
        // Sizing.obtain("2px").getSize() turns the length string into the numeric size passed
        // first. The second and third arguments are zero, and the colour comes from
        // Dimens.withAlpha with fraction 0.3.
        return new Shadow2(Sizing.obtain("2px").getSize(), 0.0F, 0.0F, Dimens.withAlpha(-16777216, 0.3F));
    }

    private static final UIColor buildCoralItem() {
        return new UIColor(-16640, Integer.valueOf(-12250), null);
    }

    private static final Shadow2 buildMediumShadow() {
        // Same shape as the small shadow, with 8px and fraction 0.25. Across the three shadows the
        // size rises (2, 8, 20 px) while the fraction passed to withAlpha falls (0.3, 0.25, 0.2).
        return new Shadow2(Sizing.obtain("8px").getSize(), 0.0F, 0.0F, Dimens.withAlpha(-16777216, 0.25F));
    }

    /**
     * Returns a constant literal. The Lazy wrapper only defers returning it, so nothing is
     * computed or parsed here.
     */
    private static final String buildFourPx() {
        return "4px";
    }

    private static final Shadow2 buildLargeShadow() {
        // The largest shadow, at 20px, receives the smallest fraction, 0.2.
        return new Shadow2(Sizing.obtain("20px").getSize(), 0.0F, 0.0F, Dimens.withAlpha(-16777216, 0.2F));
    }

    private static final String buildEightPx() {
        return "8px";
    }

    private static final String buildTwelvePxAlt() {
        return "12px";
    }

    private static final String buildSixteenPxB() {
        return "16px";
    }

    private static final String buildTwentyPxB() {
        return "20px";
    }

    private static final String buildTwentyFourPxAlt() {
        return "24px";
    }

    private static final String buildTwentyEightPx() {
        return "28px";
    }

    private static final String buildNinetyFourPxAlt() {
        return "94px";
    }

    private static final String buildTwelvePxB() {
        return "12px";
    }

    private static final String buildTwentyPxC() {
        return "20px";
    }

    private static final UIColor buildOverlaySubtle() {
        // Both colour values come from Dimens.withAlpha with the same fraction, 0.08, applied to
        // two different base ints. The third argument is null.
        return new UIColor(Dimens.withAlpha(-16777216, 0.08F), Integer.valueOf(Dimens.withAlpha(-1, 0.08F)), null);
    }

    private static final String buildSixteenPxC() {
        return "16px";
    }

    private static final UIColor buildOverlayFaint() {
        // Matches buildOverlaySubtle except that the fraction is halved, from 0.08 to 0.04, for
        // both withAlpha calls.
        return new UIColor(Dimens.withAlpha(-16777216, 0.04F), Integer.valueOf(Dimens.withAlpha(-1, 0.04F)), null);
    }

    private static final String buildNinetyFourPx() {
        return "94px";
    }

    private static final UIColor buildMutedText() {
        // Unlike the overlay builders, the two withAlpha calls here use different fractions: 0.85
        // for the first base and 0.6 for the second.
        return new UIColor(Dimens.withAlpha(-1, 0.85F), Integer.valueOf(Dimens.withAlpha(-16710387, 0.6F)), null);
    }

    private static final String buildSixteenPx() {
        return "16px";
    }

    private static final UIColor buildSelectedItem() {
        // Uses the same arguments as buildDarkItem. The two Lazies still produce separate UIColor
        // objects.
        return new UIColor(-1, Integer.valueOf(-15460838), null);
    }

    private static final String buildTwentyPxAlt() {
        return "20px";
    }

    private static final UIColor buildPressedItem() {
        return new UIColor(-854534, Integer.valueOf(-15460838), null);
    }

    private static final String buildFortyEightPx() {
        return "48px";
    }

    private static final UIColor buildDefaultItem() {
        // Built from the same arguments as buildDefaultItemAlt, each cached in its own Lazy.
        return new UIColor(-1, Integer.valueOf(-14802650), null);
    }

    private static final String buildFiftyTwoPx() {
        return "52px";
    }

    private static final UIColor buildGlowBorder() {
        return new UIColor(436207616, Integer.valueOf(452984831), Integer.valueOf(-1275068417));
    }

    private static final String buildSixtyPx() {
        return "60px";
    }

    private static final UIColor buildHoverOverlay() {
        // Built from exactly the arguments of buildOverlaySubtle, so a change to one of them does
        // not carry over to the other.
        return new UIColor(Dimens.withAlpha(-16777216, 0.08F), Integer.valueOf(Dimens.withAlpha(-1, 0.08F)), null);
    }

    private static final String buildFortyPxAlt() {
        return "40px";
    }

    private static final UIColor buildWarningItem() {
        return new UIColor(-1836311, Integer.valueOf(-15258075), null);
    }

    private static final String buildTwelvePx() {
        return "12px";
    }

    private static final UIColor buildAccentSolid() {
        // The same int is passed as both the first and the second argument, and the third is null.
        return new UIColor(-16729297, Integer.valueOf(-16729297), null);
    }

    private static final String buildSixteenPxAlt() {
        return "16px";
    }

    private static final UIColor buildAccentItem() {
        return new UIColor(-16734679, Integer.valueOf(-15490505), null);
    }

    private static final String buildTwentyPx() {
        return "20px";
    }

    private static final UIColor buildHighlightItem() {
        return new UIColor(-5910, Integer.valueOf(-11730915), null);
    }

    private static final String buildTwentyFourPxB() {
        return "24px";
    }

    private static final UIColor buildAmberItem() {
        return new UIColor(-775074, Integer.valueOf(-634507), null);
    }

    private static final String buildThirtyTwoPxGap() {
        return "32px";
    }

    private static final UIColor buildLightPanel() {
        Integer color;
        // The first argument differs from the second and third, which share one boxed Integer.
        return new UIColor(-657156, color = Integer.valueOf(352321535), color);
    }

    private static final String buildFourPxAlt() {
        return "4px";
    }

    private static final UIColor buildRingTint() {
        // The first and third arguments are the same int. The first two arguments match those of
        // buildGlowBorder, which differs only in its third value.
        return new UIColor(436207616, Integer.valueOf(452984831), Integer.valueOf(436207616));
    }

    private static final String buildThirtyTwoPxAlt() {
        return "32px";
    }

    private static final UIColor buildSoftTint() {
        // Only the second argument goes through Dimens.withAlpha, with fraction 0.1. The first is
        // passed as it stands, and the third is null.
        return new UIColor(-198931, Integer.valueOf(Dimens.withAlpha(-3302054, 0.1F)), null);
    }

    private static final String buildFortyPx() {
        return "40px";
    }

    private static final UIColor buildMauveItem() {
        return new UIColor(-5013191, Integer.valueOf(-4223155), null);
    }

    private static final String buildThirtySixPx() {
        return "36px";
    }

    private static final UIColor buildGreyItem() {
        return new UIColor(-5869272, Integer.valueOf(-2513829), null);
    }

    private static final String buildThirtyTwoPx() {
        return "32px";
    }

    private static final UIGradient buildGradientBackground() {
        // firstColor is autoboxed and passed as the second argument of the first stop, whose first
        // argument is the same value.
        Integer firstColor = -13708545;
        UIColor first = new UIColor(-13708545, firstColor, null);
        Integer restColor = -14037934;
        // The second and third stops are built from identical arguments, but as two separate
        // UIColor objects.
        UIColor[] colors = {first, new UIColor(-16719816, restColor, null), new UIColor(-16719816, restColor, null)};
        // Holds one position per colour, in the same order: 0.0, 0.5 and 1.0 for the three entries
        // in colors. Adding a stop means extending both arrays together.
        float[] positions = {0.0F, 0.5F, 1.0F};
        // Boxed to Integer because that is the argument type UIGradient accepts here.
        Integer angle = 90;
        return new UIGradient(colors, positions, angle);
    }

    private static final String buildFortyFourPx() {
        return "44px";
    }

    private static final UIColor buildPressedDefault() {
        return new UIColor(-854534, Integer.valueOf(-14802650), null);
    }

    private static final String buildTwentyFourPx() {
        return "24px";
    }

    private static final UIColor buildDarkItem() {
        return new UIColor(-1, Integer.valueOf(-15460838), null);
    }

    private static final UISize buildSlimSizes() {
        return new UISize("26px", "26px", "26px", null, null);
    }

    private static final UIColor buildWhiteItem() {
        Integer color;
        // Builds the same values as buildWhiteAccent, sharing one boxed Integer between the second
        // and third arguments.
        return new UIColor(-1, color = Integer.valueOf(-1), color);
    }

    private static final UISize buildFlatSizes() {
        return new UISize("30px", "30px", "30px", null, null);
    }

    private static final UIColor buildDimItem() {
        // All three arguments are given and all differ, unlike the scrim builders that reuse one
        // boxed value.
        return new UIColor(-1291845632, Integer.valueOf(-1275068417), Integer.valueOf(-1));
    }

    private static final UISize buildTinySizes() {
        // The smallest size set: 22px three times, with 30px as the fourth size and the fifth slot
        // null.
        return new UISize("22px", "22px", "22px", "30px", null);
    }

    private static final UIColor buildStrongTint() {
        Integer color;
        // The second and third arguments share one Integer created by the inline assignment.
        return new UIColor(1711276032, color = Integer.valueOf(1728053247), color);
    }

    private static final UISize buildMediumSizes() {
        return new UISize("24px", "28px", "28px", "36px", null);
    }

    private static final UIColor buildMidTint() {
        Integer color;
        return new UIColor(1073741824, color = Integer.valueOf(1090519039), color);
    }

    private static final UISize buildSmallSizes() {
        return new UISize("24px", "24px", "24px", null, null);
    }

    private static final int buildAccentColor() {
        // Returns a primitive int, which the Lazy stores boxed as an Integer. This is the only
        // builder here that returns a bare colour value and not a UIColor.
        return Dimens.withAlpha(-16710387, 0.5F);
    }

    private static final UISize buildWideSizes() {
        return new UISize("26px", "30px", "30px", null, null);
    }

    private static final UIColor buildRedItem() {
        return new UIColor(-1775376, Integer.valueOf(-14078925), null);
    }

    private static final UISize buildRegularSizes() {
        // Each given size is 4px above the one before it: 26, 30, 34 and 38 px.
        return new UISize("26px", "30px", "34px", "38px", null);
    }

    private static final UIColor buildBlueItem() {
        return new UIColor(-4998457, Integer.valueOf(-12236723), null);
    }

    private static final UISize buildBoldSizes() {
        return new UISize("26px", "26px", "26px", "38px", null);
    }

    private static final UIColor buildNavyItem() {
        // Shares its second argument with buildBlueItem and differs from it only in the first.
        return new UIColor(-13222579, Integer.valueOf(-12236723), null);
    }

    private static final UISize buildRoomySizes() {
        // Three distinct sizes: 30px, then 34px twice, then 42px as the fourth, with the fifth
        // slot null like every UISize here.
        return new UISize("30px", "34px", "34px", "42px", null);
    }
}
