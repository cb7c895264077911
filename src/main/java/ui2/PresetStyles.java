package ui2;

import com.velreren.qyui.style.unit.Sizing;

import kotlin.LazyThreadSafetyMode;

public final class PresetStyles extends Dimens {
    /**
     * This instance is created before the static block below assigns the style fields, so the
     * constructor must not read any of them; they are still null at that point.
     */
    public static final PresetStyles INSTANCE = new PresetStyles();

    private static final ga0.prn overlaySubtle;

    private static final ga0.prn overlayFaint;

    private static final ga0.prn selectedItem;

    private static final ga0.prn pressedItem;

    private static final ga0.prn defaultItem;

    private static final ga0.prn defaultItemAlt;

    private static final ga0.prn mutedText;

    private static final ga0.prn glowBorder;

    private static final ga0.prn hoverOverlay;

    private static final ga0.prn warningItem;

    private static final ga0.prn accentSolid;

    private static final ga0.prn accentItem;

    private static final ga0.prn highlightItem;

    private static final ga0.prn amberItem;

    private static final ga0.prn ringTint;

    private static final ga0.prn softTint;

    private static final ga0.prn mauveItem;

    private static final ga0.prn greyItem;

    private static final ga0.prn gradientBackground;

    private static final ga0.prn lightPanel;

    private static final ga0.prn pressedDefault;

    private static final ga0.prn darkItem;

    private static final ga0.prn whiteItem;

    private static final ga0.prn dimItem;

    private static final ga0.prn strongTint;

    private static final ga0.prn midTint;

    private static final ga0.prn accentColor;

    private static final ga0.prn redItem;

    private static final ga0.prn blueItem;

    private static final ga0.prn navyItem;

    private static final ga0.prn scrimItem;

    private static final ga0.prn orangeItem;

    private static final ga0.prn yellowItem;

    private static final ga0.prn whiteAccent;

    private static final ga0.prn blackScrim;

    private static final ga0.prn darkScrim;

    private static final ga0.prn lightScrim;

    private static final ga0.prn ivoryScrim;

    private static final ga0.prn peachItem;

    private static final ga0.prn creamItem;

    private static final ga0.prn coralItem;

    private static final ga0.prn neutralItem;

    /**
     * Size fields hold UISize values and px fields hold plain strings. They sit behind the same
     * field type, so the cast at the point of use decides what is read.
     */
    private static final ga0.prn smallSizes;

    private static final ga0.prn mediumSizes;

    private static final ga0.prn boldSizes;

    private static final ga0.prn slimSizes;

    private static final ga0.prn wideSizes;

    private static final ga0.prn regularSizes;

    private static final ga0.prn tightSizes;

    private static final ga0.prn uniformSizes;

    private static final ga0.prn flatSizes;

    private static final ga0.prn roomySizes;

    private static final ga0.prn airySizes;

    private static final ga0.prn plainSizes;

    private static final ga0.prn compactSizes;

    private static final ga0.prn spacedSizes;

    private static final ga0.prn minimalSizes;

    private static final ga0.prn thinSizes;

    private static final ga0.prn gapSizes;

    private static final ga0.prn looseSizes;

    private static final ga0.prn fixedSizes;

    private static final ga0.prn twentyFourPx;

    private static final ga0.prn thirtyTwoPx;

    private static final ga0.prn thirtyTwoPxAlt;

    private static final ga0.prn sixteenPx;

    private static final ga0.prn thirtySixPx;

    private static final ga0.prn fortyPx;

    private static final ga0.prn fortyFourPx;

    private static final ga0.prn smallShadow;

    private static final ga0.prn mediumShadow;

    private static final ga0.prn largeShadow;

    private static final ga0.prn twelvePx;

    private static final ga0.prn sixteenPxAlt;

    private static final ga0.prn twentyPx;

    private static final ga0.prn thirtyTwoPxGap;

    private static final ga0.prn twentyPxAlt;

    private static final ga0.prn fourPx;

    private static final ga0.prn eightPx;

    private static final ga0.prn twelvePxAlt;

    private static final ga0.prn sixteenPxB;

    private static final ga0.prn twentyPxB;

    private static final ga0.prn twentyFourPxAlt;

    private static final ga0.prn twentyEightPx;

    private static final ga0.prn fourPxAlt;

    private static final ga0.prn twentyFourPxB;

    private static final ga0.prn sixtyPx;

    private static final ga0.prn fortyEightPx;

    private static final ga0.prn fortyPxAlt;

    private static final ga0.prn fiftyTwoPx;

    private static final ga0.prn ninetyFourPx;

    private static final ga0.prn ninetyFourPxAlt;

    private static final ga0.prn twentyPxC;

    private static final ga0.prn sixteenPxC;

    private static final ga0.prn twelvePxB;

    private static final ga0.prn tinySizes;

    /**
     * There is a private constructor and a single INSTANCE, so every caller shares the same set of
     * lazily built styles.
     */
    private PresetStyles() {
    }

    /**
     * The cast must match what buildMutedText returns. If the builder's return type changes, this
     * getter fails with a ClassCastException on first call rather than at compile time.
     */
    public final UIColor getMutedText() {
        return (UIColor) mutedText.getValue();
    }

    public final UIColor getWhiteItem() {
        return (UIColor) whiteItem.getValue();
    }

    /**
     * The three shadow getters rely on their builders returning Shadow2. The same cast rule
     * applies to them as to the color getters.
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
        // Kotlin's NONE mode adds no locking, and its result is undefined if first use happens on
        // several threads at once. Keep every access on one thread, or switch the mode here for
        // all entries.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // Each entry wraps its own builder, so entries that return equal values are still separate
        // objects. Editing one builder never changes its twin.
        overlaySubtle = ga0.com1.a(mode, () -> buildOverlaySubtle());
        overlayFaint = ga0.com1.a(mode, () -> buildOverlayFaint());
        selectedItem = ga0.com1.a(mode, () -> buildSelectedItem());
        pressedItem = ga0.com1.a(mode, () -> buildPressedItem());
        defaultItem = ga0.com1.a(mode, () -> buildDefaultItem());
        defaultItemAlt = ga0.com1.a(mode, () -> buildDefaultItemAlt());
        mutedText = ga0.com1.a(mode, () -> buildMutedText());
        glowBorder = ga0.com1.a(mode, () -> buildGlowBorder());
        hoverOverlay = ga0.com1.a(mode, () -> buildHoverOverlay());
        warningItem = ga0.com1.a(mode, () -> buildWarningItem());
        accentSolid = ga0.com1.a(mode, () -> buildAccentSolid());
        accentItem = ga0.com1.a(mode, () -> buildAccentItem());
        highlightItem = ga0.com1.a(mode, () -> buildHighlightItem());
        amberItem = ga0.com1.a(mode, () -> buildAmberItem());
        ringTint = ga0.com1.a(mode, () -> buildRingTint());
        softTint = ga0.com1.a(mode, () -> buildSoftTint());
        mauveItem = ga0.com1.a(mode, () -> buildMauveItem());
        greyItem = ga0.com1.a(mode, () -> buildGreyItem());
        gradientBackground = ga0.com1.a(mode, () -> buildGradientBackground());
        lightPanel = ga0.com1.a(mode, () -> buildLightPanel());
        pressedDefault = ga0.com1.a(mode, () -> buildPressedDefault());
        darkItem = ga0.com1.a(mode, () -> buildDarkItem());
        whiteItem = ga0.com1.a(mode, () -> buildWhiteItem());
        dimItem = ga0.com1.a(mode, () -> buildDimItem());
        strongTint = ga0.com1.a(mode, () -> buildStrongTint());
        midTint = ga0.com1.a(mode, () -> buildMidTint());
        accentColor = ga0.com1.a(mode, () -> buildAccentColor());
        redItem = ga0.com1.a(mode, () -> buildRedItem());
        blueItem = ga0.com1.a(mode, () -> buildBlueItem());
        navyItem = ga0.com1.a(mode, () -> buildNavyItem());
        scrimItem = ga0.com1.a(mode, () -> buildScrimItem());
        orangeItem = ga0.com1.a(mode, () -> buildOrangeItem());
        yellowItem = ga0.com1.a(mode, () -> buildYellowItem());
        whiteAccent = ga0.com1.a(mode, () -> buildWhiteAccent());
        blackScrim = ga0.com1.a(mode, () -> buildBlackScrim());
        darkScrim = ga0.com1.a(mode, () -> buildDarkScrim());
        lightScrim = ga0.com1.a(mode, () -> buildLightScrim());
        ivoryScrim = ga0.com1.a(mode, () -> buildIvoryScrim());
        peachItem = ga0.com1.a(mode, () -> buildPeachItem());
        creamItem = ga0.com1.a(mode, () -> buildCreamItem());
        coralItem = ga0.com1.a(mode, () -> buildCoralItem());
        neutralItem = ga0.com1.a(mode, () -> buildNeutralItem());
        smallSizes = ga0.com1.a(mode, () -> buildSmallSizes());
        mediumSizes = ga0.com1.a(mode, () -> buildMediumSizes());
        boldSizes = ga0.com1.a(mode, () -> buildBoldSizes());
        slimSizes = ga0.com1.a(mode, () -> buildSlimSizes());
        wideSizes = ga0.com1.a(mode, () -> buildWideSizes());
        regularSizes = ga0.com1.a(mode, () -> buildRegularSizes());
        tightSizes = ga0.com1.a(mode, () -> buildTightSizes());
        uniformSizes = ga0.com1.a(mode, () -> buildUniformSizes());
        flatSizes = ga0.com1.a(mode, () -> buildFlatSizes());
        roomySizes = ga0.com1.a(mode, () -> buildRoomySizes());
        airySizes = ga0.com1.a(mode, () -> buildAirySizes());
        plainSizes = ga0.com1.a(mode, () -> buildPlainSizes());
        compactSizes = ga0.com1.a(mode, () -> buildCompactSizes());
        spacedSizes = ga0.com1.a(mode, () -> buildSpacedSizes());
        minimalSizes = ga0.com1.a(mode, () -> buildMinimalSizes());
        thinSizes = ga0.com1.a(mode, () -> buildThinSizes());
        gapSizes = ga0.com1.a(mode, () -> buildGapSizes());
        looseSizes = ga0.com1.a(mode, () -> buildLooseSizes());
        fixedSizes = ga0.com1.a(mode, () -> buildFixedSizes());
        twentyFourPx = ga0.com1.a(mode, () -> buildTwentyFourPx());
        thirtyTwoPx = ga0.com1.a(mode, () -> buildThirtyTwoPx());
        thirtyTwoPxAlt = ga0.com1.a(mode, () -> buildThirtyTwoPxAlt());
        sixteenPx = ga0.com1.a(mode, () -> buildSixteenPx());
        thirtySixPx = ga0.com1.a(mode, () -> buildThirtySixPx());
        fortyPx = ga0.com1.a(mode, () -> buildFortyPx());
        fortyFourPx = ga0.com1.a(mode, () -> buildFortyFourPx());
        smallShadow = ga0.com1.a(mode, () -> buildSmallShadow());
        mediumShadow = ga0.com1.a(mode, () -> buildMediumShadow());
        largeShadow = ga0.com1.a(mode, () -> buildLargeShadow());
        twelvePx = ga0.com1.a(mode, () -> buildTwelvePx());
        sixteenPxAlt = ga0.com1.a(mode, () -> buildSixteenPxAlt());
        twentyPx = ga0.com1.a(mode, () -> buildTwentyPx());
        thirtyTwoPxGap = ga0.com1.a(mode, () -> buildThirtyTwoPxGap());
        twentyPxAlt = ga0.com1.a(mode, () -> buildTwentyPxAlt());
        fourPx = ga0.com1.a(mode, () -> buildFourPx());
        eightPx = ga0.com1.a(mode, () -> buildEightPx());
        twelvePxAlt = ga0.com1.a(mode, () -> buildTwelvePxAlt());
        sixteenPxB = ga0.com1.a(mode, () -> buildSixteenPxB());
        twentyPxB = ga0.com1.a(mode, () -> buildTwentyPxB());
        twentyFourPxAlt = ga0.com1.a(mode, () -> buildTwentyFourPxAlt());
        twentyEightPx = ga0.com1.a(mode, () -> buildTwentyEightPx());
        fourPxAlt = ga0.com1.a(mode, () -> buildFourPxAlt());
        twentyFourPxB = ga0.com1.a(mode, () -> buildTwentyFourPxB());
        sixtyPx = ga0.com1.a(mode, () -> buildSixtyPx());
        fortyEightPx = ga0.com1.a(mode, () -> buildFortyEightPx());
        fortyPxAlt = ga0.com1.a(mode, () -> buildFortyPxAlt());
        fiftyTwoPx = ga0.com1.a(mode, () -> buildFiftyTwoPx());
        ninetyFourPx = ga0.com1.a(mode, () -> buildNinetyFourPx());
        ninetyFourPxAlt = ga0.com1.a(mode, () -> buildNinetyFourPxAlt());
        twentyPxC = ga0.com1.a(mode, () -> buildTwentyPxC());
        sixteenPxC = ga0.com1.a(mode, () -> buildSixteenPxC());
        twelvePxB = ga0.com1.a(mode, () -> buildTwelvePxB());
        tinySizes = ga0.com1.a(mode, () -> buildTinySizes());
    }

    private static final UIColor buildScrimItem() {
        // All three color slots are given here explicitly, unlike most builders, which pass null
        // with 4 for the third slot.
        return new UIColor(-854534, Integer.valueOf(-14802650), Integer.valueOf(872415231));
    }

    private static final UISize buildAirySizes() {
        // Every UISize here passes 16 when the fourth string is set and 24 when it is null. Keep
        // that pairing when adding or editing sizes.
        return new UISize("30px", "34px", "38px", "42px", null, 16, null);
    }

    private static final UIColor buildDefaultItemAlt() {
        // This has the same arguments as buildDefaultItem. The value is duplicated, not shared, so
        // the two can be changed independently.
        return new UIColor(-1, Integer.valueOf(-14802650), null, 4, null);
    }

    private static final UISize buildUniformSizes() {
        // The first three sizes are equal (30px) and the fourth is larger (42px). Several builders
        // follow this shape with other numbers.
        return new UISize("30px", "30px", "30px", "42px", null, 16, null);
    }

    private static final UIColor buildOrangeItem() {
        Integer color;
        // The second and third arguments are the same boxed Integer, assigned inline, so both
        // slots always hold equal values.
        return new UIColor(-2072, color = Integer.valueOf(-13624560), color);
    }

    private static final UISize buildCompactSizes() {
        // The fourth string is null, so 24 is passed, following the pairing used by all size
        // builders here.
        return new UISize("34px", "38px", "38px", null, null, 24, null);
    }

    private static final UIColor buildYellowItem() {
        return new UIColor(-32768, Integer.valueOf(-26074), null, 4, null);
    }

    private static final UISize buildSpacedSizes() {
        return new UISize("34px", "38px", "42px", "60px", null, 16, null);
    }

    private static final UIColor buildWhiteAccent() {
        Integer color;
        return new UIColor(-1, color = Integer.valueOf(-1), color);
    }

    private static final UISize buildPlainSizes() {
        return new UISize("34px", "34px", "34px", "50px", null, 16, null);
    }

    private static final UIColor buildBlackScrim() {
        return new UIColor(-436207616, Integer.valueOf(-419430401), Integer.valueOf(-1));
    }

    private static final UISize buildThinSizes() {
        return new UISize("38px", "42px", "42px", null, null, 24, null);
    }

    private static final UIColor buildIvoryScrim() {
        Integer color;
        return new UIColor(1291845632, color = Integer.valueOf(1308622847), color);
    }

    private static final UISize buildGapSizes() {
        return new UISize("38px", "42px", "46px", "54px", null, 16, null);
    }

    private static final UIColor buildDarkScrim() {
        Integer color;
        return new UIColor(Integer.MIN_VALUE, color = Integer.valueOf(-2130706433), color);
    }

    private static final UISize buildMinimalSizes() {
        return new UISize("38px", "38px", "38px", null, null, 24, null);
    }

    /**
     * This has the same arguments as buildIvoryScrim and builds a separate, equal object.
     */
    private static final UIColor buildLightScrim() {
        Integer color;
        return new UIColor(1291845632, color = Integer.valueOf(1308622847), color);
    }

    private static final UISize buildLooseSizes() {
        return new UISize("42px", "46px", "50px", "62px", null, 16, null);
    }

    private static final UIColor buildNeutralItem() {
        Integer color;
        return new UIColor(-855638017, color = Integer.valueOf(-855638017), color);
    }

    private static final UISize buildFixedSizes() {
        return new UISize("44px", "44px", "44px", null, null, 24, null);
    }

    private static final UIColor buildPeachItem() {
        return new UIColor(-4118, Integer.valueOf(-13753308), null, 4, null);
    }

    private static final UISize buildTightSizes() {
        return new UISize("28px", "32px", "32px", null, null, 24, null);
    }

    private static final UIColor buildCreamItem() {
        return new UIColor(-39373, Integer.valueOf(-30375), null, 4, null);
    }

    /**
     * Both offsets are 0, so the shadow is centered on the element. Only the first size and the
     * color's alpha set its spread and strength.
     */
    private static final Shadow2 buildSmallShadow() {
        return new Shadow2(Sizing.Companion.c("2px").getSize(), 0.0F, 0.0F, Dimens.withAlpha(-16777216, 0.3F));
    }

    private static final UIColor buildCoralItem() {
        return new UIColor(-16640, Integer.valueOf(-12250), null, 4, null);
    }

    /**
     * Compared with the small shadow, this one has a larger size (8px against 2px) and a lower
     * alpha factor (0.25 against 0.3).
     */
    private static final Shadow2 buildMediumShadow() {
        return new Shadow2(Sizing.Companion.c("8px").getSize(), 0.0F, 0.0F, Dimens.withAlpha(-16777216, 0.25F));
    }

    private static final String buildFourPx() {
        // All of the px builders return fixed literals. Names ending in Alt, B or C return the
        // same text as their base names but are separate entries.
        return "4px";
    }

    /**
     * This is the largest size (20px) with the lowest alpha factor (0.2). Across the three
     * shadows, the size grows as the alpha shrinks.
     */
    private static final Shadow2 buildLargeShadow() {
        return new Shadow2(Sizing.Companion.c("20px").getSize(), 0.0F, 0.0F, Dimens.withAlpha(-16777216, 0.2F));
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
        // This is equal to buildNinetyFourPx. Both return "94px".
        return "94px";
    }

    private static final String buildTwelvePxB() {
        // This is equal to buildTwelvePx and buildTwelvePxAlt. All three return "12px".
        return "12px";
    }

    private static final String buildTwentyPxC() {
        return "20px";
    }

    private static final UIColor buildOverlaySubtle() {
        // The first color and the boxed second color use the same alpha factor, 0.08. The faint
        // overlay below does the same with 0.04.
        return new UIColor(Dimens.withAlpha(-16777216, 0.08F), Integer.valueOf(Dimens.withAlpha(-1, 0.08F)), null, 4, null);
    }

    private static final String buildSixteenPxC() {
        return "16px";
    }

    private static final UIColor buildOverlayFaint() {
        return new UIColor(Dimens.withAlpha(-16777216, 0.04F), Integer.valueOf(Dimens.withAlpha(-1, 0.04F)), null, 4, null);
    }

    private static final String buildNinetyFourPx() {
        return "94px";
    }

    private static final UIColor buildMutedText() {
        // The two colors get different alpha factors, 0.85 and 0.6, applied to different base
        // colors.
        return new UIColor(Dimens.withAlpha(-1, 0.85F), Integer.valueOf(Dimens.withAlpha(-16710387, 0.6F)), null, 4, null);
    }

    private static final String buildSixteenPx() {
        return "16px";
    }

    private static final UIColor buildSelectedItem() {
        return new UIColor(-1, Integer.valueOf(-15460838), null, 4, null);
    }

    private static final String buildTwentyPxAlt() {
        return "20px";
    }

    private static final UIColor buildPressedItem() {
        return new UIColor(-854534, Integer.valueOf(-15460838), null, 4, null);
    }

    private static final String buildFortyEightPx() {
        return "48px";
    }

    private static final UIColor buildDefaultItem() {
        return new UIColor(-1, Integer.valueOf(-14802650), null, 4, null);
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
        // This has the same arguments as buildOverlaySubtle and builds a separate, equal object.
        return new UIColor(Dimens.withAlpha(-16777216, 0.08F), Integer.valueOf(Dimens.withAlpha(-1, 0.08F)), null, 4, null);
    }

    private static final String buildFortyPxAlt() {
        return "40px";
    }

    private static final UIColor buildWarningItem() {
        return new UIColor(-1836311, Integer.valueOf(-15258075), null, 4, null);
    }

    private static final String buildTwelvePx() {
        return "12px";
    }

    private static final UIColor buildAccentSolid() {
        return new UIColor(-16729297, Integer.valueOf(-16729297), null, 4, null);
    }

    private static final String buildSixteenPxAlt() {
        return "16px";
    }

    private static final UIColor buildAccentItem() {
        return new UIColor(-16734679, Integer.valueOf(-15490505), null, 4, null);
    }

    private static final String buildTwentyPx() {
        return "20px";
    }

    private static final UIColor buildHighlightItem() {
        return new UIColor(-5910, Integer.valueOf(-11730915), null, 4, null);
    }

    private static final String buildTwentyFourPxB() {
        return "24px";
    }

    private static final UIColor buildAmberItem() {
        return new UIColor(-775074, Integer.valueOf(-634507), null, 4, null);
    }

    private static final String buildThirtyTwoPxGap() {
        return "32px";
    }

    private static final UIColor buildLightPanel() {
        Integer color;
        // The first color differs from the second and third, which are one shared boxed value.
        return new UIColor(-657156, color = Integer.valueOf(352321535), color);
    }

    private static final String buildFourPxAlt() {
        return "4px";
    }

    private static final UIColor buildRingTint() {
        return new UIColor(436207616, Integer.valueOf(452984831), Integer.valueOf(436207616));
    }

    private static final String buildThirtyTwoPxAlt() {
        return "32px";
    }

    private static final UIColor buildSoftTint() {
        // Only the second color is derived through withAlpha, with a factor of 0.1. The first is
        // used as given.
        return new UIColor(-198931, Integer.valueOf(Dimens.withAlpha(-3302054, 0.1F)), null, 4, null);
    }

    private static final String buildFortyPx() {
        return "40px";
    }

    private static final UIColor buildMauveItem() {
        return new UIColor(-5013191, Integer.valueOf(-4223155), null, 4, null);
    }

    private static final String buildThirtySixPx() {
        return "36px";
    }

    private static final UIColor buildGreyItem() {
        return new UIColor(-5869272, Integer.valueOf(-2513829), null, 4, null);
    }

    private static final String buildThirtyTwoPx() {
        return "32px";
    }

    /**
     * There are three stops at 0, 0.5 and 1. The second and third stops carry the same colors, so
     * the first half blends and the second half stays flat.
     */
    private static final UIGradient buildGradientBackground() {
        Integer firstColor = -13708545;
        UIColor first = new UIColor(-13708545, firstColor, null, 4, null);
        Integer restColor = -14037934;
        // The colors array and the positions array below must stay the same length, because each
        // position belongs to the color at the same index.
        UIColor[] colors = {first, new UIColor(-16719816, restColor, null, 4, null), new UIColor(-16719816, restColor, null, 4, null)};
        float[] positions = {0.0F, 0.5F, 1.0F};
        // The angle is passed boxed. 90 is given as a literal, with no unit conversion in this
        // class.
        Integer angle = 90;
        return new UIGradient(colors, positions, angle);
    }

    private static final String buildFortyFourPx() {
        return "44px";
    }

    private static final UIColor buildPressedDefault() {
        return new UIColor(-854534, Integer.valueOf(-14802650), null, 4, null);
    }

    private static final String buildTwentyFourPx() {
        return "24px";
    }

    private static final UIColor buildDarkItem() {
        return new UIColor(-1, Integer.valueOf(-15460838), null, 4, null);
    }

    private static final UISize buildSlimSizes() {
        return new UISize("26px", "26px", "26px", null, null, 24, null);
    }

    private static final UIColor buildWhiteItem() {
        Integer color;
        return new UIColor(-1, color = Integer.valueOf(-1), color);
    }

    private static final UISize buildFlatSizes() {
        return new UISize("30px", "30px", "30px", null, null, 24, null);
    }

    private static final UIColor buildDimItem() {
        return new UIColor(-1291845632, Integer.valueOf(-1275068417), Integer.valueOf(-1));
    }

    private static final UISize buildTinySizes() {
        // This is the smallest set: three 22px values with a 30px fourth value, and therefore 16.
        return new UISize("22px", "22px", "22px", "30px", null, 16, null);
    }

    private static final UIColor buildStrongTint() {
        Integer color;
        return new UIColor(1711276032, color = Integer.valueOf(1728053247), color);
    }

    private static final UISize buildMediumSizes() {
        return new UISize("24px", "28px", "28px", "36px", null, 16, null);
    }

    private static final UIColor buildMidTint() {
        Integer color;
        return new UIColor(1073741824, color = Integer.valueOf(1090519039), color);
    }

    private static final UISize buildSmallSizes() {
        return new UISize("24px", "24px", "24px", null, null, 24, null);
    }

    private static final int buildAccentColor() {
        // This is stored as a raw int, not a UIColor, so any getter added for it must cast to
        // Integer.
        return Dimens.withAlpha(-16710387, 0.5F);
    }

    private static final UISize buildWideSizes() {
        return new UISize("26px", "30px", "30px", null, null, 24, null);
    }

    private static final UIColor buildRedItem() {
        return new UIColor(-1775376, Integer.valueOf(-14078925), null, 4, null);
    }

    private static final UISize buildRegularSizes() {
        return new UISize("26px", "30px", "34px", "38px", null, 16, null);
    }

    private static final UIColor buildBlueItem() {
        return new UIColor(-4998457, Integer.valueOf(-12236723), null, 4, null);
    }

    private static final UISize buildBoldSizes() {
        return new UISize("26px", "26px", "26px", "38px", null, 16, null);
    }

    private static final UIColor buildNavyItem() {
        return new UIColor(-13222579, Integer.valueOf(-12236723), null, 4, null);
    }

    private static final UISize buildRoomySizes() {
        return new UISize("30px", "34px", "34px", "42px", null, 16, null);
    }
}
