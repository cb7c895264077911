/*
 * Serves a UI theme's design tokens through instance getters: shadows, colours, pixel sizes and
 * per-font-level size rows. Shadows are read from the PresetStyles singleton, and palette-backed
 * colours and numbered sizes from the ThemePalette singleton, both at call time. Single pixel
 * values are resolved from literal px strings through Sizing. The font-size rows are static UISize
 * constants defined in the class, reached through named getters such as getH3Scale02 and again
 * through an index layer (tokenNSize and its siblings) that calls those getters. The class has no
 * instance fields, so every instance returns the same values unless a subclass overrides a getter.
 */
package ui2;

import com.velreren.qyui.style.unit.Sizing;

import app.theme5.ThemePalette;

/**
 * Inherits the static withAlpha helper from Dimens; because it is static it can be reached as
 * Theme.withAlpha or through any subclass name.
 */
public class Theme extends Dimens {
	/**
	 * Resolves the literal "8px" through Sizing on every call; nothing is cached in this class, so
	 * the result is whatever Sizing.obtain yields at that moment.
	 */
	public float getSize8() {
		// reading the instance makes sure the preset styles are initialised
		PresetStyles styles = PresetStyles.INSTANCE;
		return Sizing.obtain("8px").getSize();
	}

	/**
	 * Same shape as getSize8 for 72px: the unused PresetStyles read comes before the Sizing call,
	 * so PresetStyles is initialised first here too.
	 */
	public float getSize72() {
		PresetStyles styles = PresetStyles.INSTANCE;
		return Sizing.obtain("72px").getSize();
	}

	/**
	 * Shadow letters map to the preset sizes in order: A is the small preset, B the medium and C
	 * the large, each fetched from PresetStyles on every call rather than stored.
	 */
	public Shadow2 getShadowA() {
		return PresetStyles.INSTANCE.getSmallShadow();
	}

	public Shadow2 getShadowB() {
		return PresetStyles.INSTANCE.getMediumShadow();
	}

	public Shadow2 getShadowC() {
		return PresetStyles.INSTANCE.getLargeShadow();
	}

	public UIGradient createGradient() {
		return new UIGradient(
			getGradientA().getColors(),
			new float[]{0f, .5f, 1f},
			90);
	}

	/**
	 * Palette-backed colour getters look up ThemePalette.INSTANCE on each call. Here the number in
	 * the getter name equals the palette method's number (1, 2, 14 and 17), unlike the text colour
	 * tokens at the end of the class.
	 */
	public UIColor getColor1() {
		return ThemePalette.INSTANCE.getThemeColor1();
	}

	public UIColor getColor2() {
		return ThemePalette.INSTANCE.getThemeColor2();
	}

	public UIColor getColor3() {
		throw null;
	}

	public UIColor getColor4() {
		throw null;
	}

	public UIColor getColor5() {
		throw null;
	}

	public UIColor getColor6() {
		throw null;
	}

	public UIColor getColor7() {
		throw null;
	}

	public UIColor getColor8() {
		throw null;
	}

	public UIColor getColor9() {
		throw null;
	}

	public UIColor getColor10() {
		throw null;
	}

	public UIColor getColor11() {
		throw null;
	}

	public UIColor getColor12() {
		throw null;
	}

	public UIColor getColor13() {
		throw null;
	}

	/**
	 * Reads palette colour 14 at call time, so a change in the palette shows up on the next call
	 * with nothing to refresh here.
	 */
	public UIColor getColor14() {
		return ThemePalette.INSTANCE.getThemeColor14();
	}

	public UIColor getColor15() {
		throw null;
	}

	public UIColor getColor16() {
		throw null;
	}

	public UIColor getColor17() {
		// Palette colour 17, also read fresh on each call.
		return ThemePalette.INSTANCE.getThemeColor17();
	}

	public UIColor getColor18() {
		throw null;
	}

	public UIColor getColor19() {
		throw null;
	}

	public UIColor getColor20() {
		throw null;
	}

	public UIColor getColor21() {
		throw null;
	}

	public UIColor getColor22() {
		throw null;
	}

	public UIColor getColor23() {
		throw null;
	}

	public UIColor getColor24() {
		throw null;
	}

	public UIColor getColor25() {
		throw null;
	}

	public UIColor getColor26() {
		throw null;
	}

	public UIColor getColor27() {
		throw null;
	}

	public UIColor getColor28() {
		throw null;
	}

	public UIGradient getGradientA() {
		throw null;
	}

	/**
	 * Each getSizeTokenN forwards to ThemePalette.getThemeSizeN with the same N, so the size
	 * values live in the palette, not here. For example, getSizeToken5 returns whatever
	 * getThemeSize5 returns at call time.
	 */
	public UISize getSizeToken1() {
		return ThemePalette.INSTANCE.getThemeSize1();
	}

	public UISize getSizeToken2() {
		return ThemePalette.INSTANCE.getThemeSize2();
	}

	public UISize getSizeToken3() {
		return ThemePalette.INSTANCE.getThemeSize3();
	}

	public UISize getSizeToken4() {
		return ThemePalette.INSTANCE.getThemeSize4();
	}

	public UISize getSizeToken5() {
		return ThemePalette.INSTANCE.getThemeSize5();
	}

	public UISize getSizeToken6() {
		return ThemePalette.INSTANCE.getThemeSize6();
	}

	public UISize getSizeToken7() {
		return ThemePalette.INSTANCE.getThemeSize7();
	}

	public UISize getSizeToken8() {
		return ThemePalette.INSTANCE.getThemeSize8();
	}

	public UISize getSizeToken9() {
		return ThemePalette.INSTANCE.getThemeSize9();
	}

	public UISize getSizeToken10() {
		return ThemePalette.INSTANCE.getThemeSize10();
	}

	public UISize getSizeToken11() {
		return ThemePalette.INSTANCE.getThemeSize11();
	}

	public UISize getSizeToken12() {
		return ThemePalette.INSTANCE.getThemeSize12();
	}

	public UISize getSizeToken13() {
		return ThemePalette.INSTANCE.getThemeSize13();
	}

	public UISize getSizeToken14() {
		return ThemePalette.INSTANCE.getThemeSize14();
	}

	public UISize getSizeToken15() {
		return ThemePalette.INSTANCE.getThemeSize15();
	}

	public UISize getSizeToken16() {
		return ThemePalette.INSTANCE.getThemeSize16();
	}

	public UISize getSizeToken17() {
		return ThemePalette.INSTANCE.getThemeSize17();
	}

	public UISize getSizeToken18() {
		return ThemePalette.INSTANCE.getThemeSize18();
	}

	public UISize getSizeToken19() {
		return ThemePalette.INSTANCE.getThemeSize19();
	}

	public UISize getSizeToken20() {
		return ThemePalette.INSTANCE.getThemeSize20();
	}

	public UISize getSizeToken21() {
		return ThemePalette.INSTANCE.getThemeSize21();
	}

	public UISize getSizeToken22() {
		return ThemePalette.INSTANCE.getThemeSize22();
	}

	public UISize getSizeToken23() {
		return ThemePalette.INSTANCE.getThemeSize23();
	}

	public UISize getSizeToken24() {
		return ThemePalette.INSTANCE.getThemeSize24();
	}

	public UISize getSizeToken25() {
		return ThemePalette.INSTANCE.getThemeSize25();
	}

	public UISize getSizeToken26() {
		return ThemePalette.INSTANCE.getThemeSize26();
	}

	public UISize getSizeToken27() {
		return ThemePalette.INSTANCE.getThemeSize27();
	}

	public UISize getSizeToken28() {
		return ThemePalette.INSTANCE.getThemeSize28();
	}

	public UISize getSizeToken29() {
		return ThemePalette.INSTANCE.getThemeSize29();
	}

	public UISize getSizeToken30() {
		return ThemePalette.INSTANCE.getThemeSize30();
	}

	public UISize getSizeToken31() {
		return ThemePalette.INSTANCE.getThemeSize31();
	}

	public UISize getSizeToken32() {
		return ThemePalette.INSTANCE.getThemeSize32();
	}

	public UISize getSizeToken33() {
		return ThemePalette.INSTANCE.getThemeSize33();
	}

	public UISize getSizeToken34() {
		return ThemePalette.INSTANCE.getThemeSize34();
	}

	public UISize getSizeToken35() {
		return ThemePalette.INSTANCE.getThemeSize35();
	}

	public UISize getSizeToken36() {
		return ThemePalette.INSTANCE.getThemeSize36();
	}

	public UISize getSizeToken37() {
		return ThemePalette.INSTANCE.getThemeSize37();
	}

	public UISize getSizeToken38() {
		return ThemePalette.INSTANCE.getThemeSize38();
	}

	public UISize getSizeToken39() {
		return ThemePalette.INSTANCE.getThemeSize39();
	}

	public UISize getSizeToken40() {
		return ThemePalette.INSTANCE.getThemeSize40();
	}

	public UISize getSizeToken41() {
		return ThemePalette.INSTANCE.getThemeSize41();
	}

	public UISize getSizeToken42() {
		return ThemePalette.INSTANCE.getThemeSize42();
	}

	public UISize getSizeToken43() {
		return ThemePalette.INSTANCE.getThemeSize43();
	}

	public UISize getSizeToken44() {
		return ThemePalette.INSTANCE.getThemeSize44();
	}

	public UISize getSizeToken45() {
		return ThemePalette.INSTANCE.getThemeSize45();
	}

	public UISize getSizeToken46() {
		return ThemePalette.INSTANCE.getThemeSize46();
	}

	public UISize getSizeToken47() {
		return ThemePalette.INSTANCE.getThemeSize47();
	}

	public UISize getSizeToken48() {
		return ThemePalette.INSTANCE.getThemeSize48();
	}

	public UISize getSizeToken49() {
		return ThemePalette.INSTANCE.getThemeSize49();
	}

	public UISize getSizeToken50() {
		return ThemePalette.INSTANCE.getThemeSize50();
	}

	public UISize getSizeToken51() {
		return ThemePalette.INSTANCE.getThemeSize51();
	}

	public UISize getSizeToken52() {
		return ThemePalette.INSTANCE.getThemeSize52();
	}

	public UISize getSizeToken53() {
		return ThemePalette.INSTANCE.getThemeSize53();
	}

	public UISize getSizeToken54() {
		return ThemePalette.INSTANCE.getThemeSize54();
	}

	public UISize getSizeToken55() {
		return ThemePalette.INSTANCE.getThemeSize55();
	}

	public UISize getSizeToken56() {
		return ThemePalette.INSTANCE.getThemeSize56();
	}

	public UISize getSizeToken57() {
		return ThemePalette.INSTANCE.getThemeSize57();
	}

	public UISize getSizeToken58() {
		return ThemePalette.INSTANCE.getThemeSize58();
	}

	public UISize getSizeToken59() {
		return ThemePalette.INSTANCE.getThemeSize59();
	}

	public UISize getSizeToken60() {
		return ThemePalette.INSTANCE.getThemeSize60();
	}

	public UISize getSizeToken61() {
		return ThemePalette.INSTANCE.getThemeSize61();
	}

	public UISize getSizeToken62() {
		return ThemePalette.INSTANCE.getThemeSize62();
	}

	public UISize getSizeToken63() {
		return ThemePalette.INSTANCE.getThemeSize63();
	}

	public UISize getSizeToken64() {
		return ThemePalette.INSTANCE.getThemeSize64();
	}

	public UISize getSizeToken65() {
		return ThemePalette.INSTANCE.getThemeSize65();
	}

	public UISize getSizeToken66() {
		return ThemePalette.INSTANCE.getThemeSize66();
	}

	public UISize getSizeToken67() {
		return ThemePalette.INSTANCE.getThemeSize67();
	}

	public UISize getSizeToken68() {
		return ThemePalette.INSTANCE.getThemeSize68();
	}

	public UISize getSizeToken69() {
		return ThemePalette.INSTANCE.getThemeSize69();
	}

	public UISize getSizeToken70() {
		return ThemePalette.INSTANCE.getThemeSize70();
	}

	public UISize getSizeToken71() {
		return ThemePalette.INSTANCE.getThemeSize71();
	}

	public UISize getSizeToken72() {
		return ThemePalette.INSTANCE.getThemeSize72();
	}

	public UISize getSizeToken73() {
		return ThemePalette.INSTANCE.getThemeSize73();
	}

	public UISize getSizeToken74() {
		return ThemePalette.INSTANCE.getThemeSize74();
	}

	public UISize getSizeToken75() {
		return ThemePalette.INSTANCE.getThemeSize75();
	}

	public UISize getSizeToken76() {
		return ThemePalette.INSTANCE.getThemeSize76();
	}

	public UISize getSizeToken77() {
		return ThemePalette.INSTANCE.getThemeSize77();
	}

	public UISize getSizeToken78() {
		return ThemePalette.INSTANCE.getThemeSize78();
	}







	public UISize getSizeToken85() {
		return ThemePalette.INSTANCE.getThemeSize85();
	}

	public UISize getSizeToken86() {
		return ThemePalette.INSTANCE.getThemeSize86();
	}

	public UISize getSizeToken87() {
		return ThemePalette.INSTANCE.getThemeSize87();
	}

	public UISize getSizeToken88() {
		return ThemePalette.INSTANCE.getThemeSize88();
	}

	public UISize getSizeToken89() {
		return ThemePalette.INSTANCE.getThemeSize89();
	}

	public UISize getSizeToken90() {
		return ThemePalette.INSTANCE.getThemeSize90();
	}

	/**
	 * The text-size getters read ThemePalette.INSTANCE only for that side effect and then convert
	 * a fixed px literal with Sizing. The returned value comes from the Sizing call alone; the
	 * palette object itself is never consulted.
	 */
	public float getTextSize22() {
		// reading the instance makes sure the palette is initialised
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("22px").getSize();
	}

	public float getTextSize24() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("24px").getSize();
	}

	/**
	 * 26A, 26B and 26C run identical code and return the same 26px value, so each can be changed
	 * on its own without moving the others.
	 */
	public float getTextSize26A() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("26px").getSize();
	}

	public float getTextSize26B() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("26px").getSize();
	}

	public float getTextSize26C() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("26px").getSize();
	}

	public float getTextSize28() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("28px").getSize();
	}

	/**
	 * The five names 30A to 30E all resolve "30px"; changing the literal in one leaves the other
	 * four unchanged.
	 */
	public float getTextSize30A() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("30px").getSize();
	}

	public float getTextSize30B() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("30px").getSize();
	}

	public float getTextSize30C() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("30px").getSize();
	}

	public float getTextSize30D() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("30px").getSize();
	}

	public float getTextSize30E() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("30px").getSize();
	}

	/**
	 * 34A through 34G are seven identical resolutions of "34px", each with its own palette read
	 * before the Sizing call.
	 */
	public float getTextSize34A() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("34px").getSize();
	}

	public float getTextSize34B() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("34px").getSize();
	}

	public float getTextSize34C() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("34px").getSize();
	}

	public float getTextSize34D() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("34px").getSize();
	}

	public float getTextSize34E() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("34px").getSize();
	}

	public float getTextSize34F() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("34px").getSize();
	}

	public float getTextSize34G() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("34px").getSize();
	}

	/**
	 * 38A to 38D all resolve "38px". 38px is also the first (M) value of H3_SCALE01, the row the
	 * h3 tokens use.
	 */
	public float getTextSize38A() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("38px").getSize();
	}

	public float getTextSize38B() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("38px").getSize();
	}

	public float getTextSize38C() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("38px").getSize();
	}

	/** h3 (38px). */
	public float getTextSize38D() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("38px").getSize();
	}

	/**
	 * 42A and 42B both resolve "42px", the first value shared by H4_SCALE01 and the H3 Number
	 * rows.
	 */
	public float getTextSize42A() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("42px").getSize();
	}

	public float getTextSize42B() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("42px").getSize();
	}

	/**
	 * 46px is the largest of the getTextSize values; it equals the first value of
	 * H4_SCALE01_NUMBER.
	 */
	public float getTextSize46() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("46px").getSize();
	}


	public float getDimension1() {
		throw null;
	}

	public float getDimension2() {
		throw null;
	}

	public float getDimension3() {
		throw null;
	}

	public float getDimension4() {
		throw null;
	}

	public float getDimension5() {
		throw null;
	}

	public float getDimension6() {
		throw null;
	}

	public float getDimension7() {
		throw null;
	}

	public float getDimension8() {
		throw null;
	}

	public float getDimension9() {
		throw null;
	}

	public float getDimension10() {
		throw null;
	}

	public float getDimension11() {
		throw null;
	}

	public float getDimension12() {
		throw null;
	}

	public float getDimension13() {
		throw null;
	}

	public float getDimension14() {
		throw null;
	}

	public float getDimension15() {
		throw null;
	}

	public float getDimension16() {
		throw null;
	}

	public float getDimension17() {
		throw null;
	}

	public float getDimension18() {
		throw null;
	}

	public float getDimension19() {
		throw null;
	}

	public float getDimension20() {
		throw null;
	}

	public float getDimension21() {
		throw null;
	}

	public float getDimension22() {
		throw null;
	}

	public float getDimension23() {
		throw null;
	}

	/*
	 * Font-size tokens h0..h5, body1..body3, button1..button3, caption1, caption2 and footnote, each
	 * in three scales and a "Number" form (figures) one step (4px) larger. Each size lists the px
	 * value for font levels M, L, XL, XXL (care mode) and XXXL; the values are the palette's size
	 * rows for the token's base size (ThemePalette's createThemeSize table): scale01 grows one step
	 * at L, XL and XXXL, scale02 one step at L, two at XL, three at XXXL, scale03 one step at L and
	 * XL and three at XXXL. h2 takes the larger care-mode row, as the font-size manager's
	 * h2_scale02 entry does.
	 */
	private static final UISize H0_SCALE01 = new UISize("28px", "32px", "32px", "40px", "32px");
	/**
	 * Worked example for scale02 with 4px steps from 28: L is one step up (32), XL two steps (36)
	 * and XXXL three steps (40). The fourth argument, care mode, is also 40 here.
	 */
	private static final UISize H0_SCALE02 = new UISize("28px", "32px", "36px", "40px", "40px");
	/**
	 * scale03 differs from scale02 only at XL, where it stays one step up (32 instead of 36). It
	 * differs from scale01 only at XXXL (40 instead of 32).
	 */
	private static final UISize H0_SCALE03 = new UISize("28px", "32px", "32px", "40px", "40px");
	/**
	 * Every value here is 4px above H0_SCALE01 at the same position, for example 40 becomes 44 in
	 * care mode. That uniform shift holds for H0 but not for every token (see H2 and CAPTION1).
	 */
	private static final UISize H0_SCALE01_NUMBER = new UISize("32px", "36px", "36px", "44px", "36px");
	private static final UISize H0_SCALE02_NUMBER = new UISize("32px", "36px", "40px", "44px", "44px");
	private static final UISize H0_SCALE03_NUMBER = new UISize("32px", "36px", "36px", "44px", "44px");
	/**
	 * H1 starts at 30 and holds the same five values as BODY2_SCALE01 and BUTTON2_SCALE01. Rows
	 * follow their first value, so editing one of these alone makes tokens with equal bases
	 * diverge.
	 */
	private static final UISize H1_SCALE01 = new UISize("30px", "34px", "34px", "42px", "34px");
	private static final UISize H1_SCALE02 = new UISize("30px", "34px", "38px", "42px", "42px");
	private static final UISize H1_SCALE03 = new UISize("30px", "34px", "34px", "42px", "42px");
	private static final UISize H1_SCALE01_NUMBER = new UISize("34px", "38px", "38px", "46px", "38px");
	private static final UISize H1_SCALE02_NUMBER = new UISize("34px", "38px", "42px", "46px", "46px");
	private static final UISize H1_SCALE03_NUMBER = new UISize("34px", "38px", "38px", "46px", "46px");
	/**
	 * With a base of 34, H2 matches BODY3 at every position except the fourth (care mode): 60 here
	 * against 46 in BODY3_SCALE01.
	 */
	private static final UISize H2_SCALE01 = new UISize("34px", "38px", "38px", "60px", "38px");
	private static final UISize H2_SCALE02 = new UISize("34px", "38px", "42px", "60px", "46px");
	private static final UISize H2_SCALE03 = new UISize("34px", "38px", "38px", "60px", "46px");
	/**
	 * The H2 figures rows take the plain 38px row, with care mode at 54. So in care mode an H2
	 * Number size is 6px below the plain H2 size (54 against 60). In every other token the Number
	 * care value is the larger one.
	 */
	private static final UISize H2_SCALE01_NUMBER = new UISize("38px", "42px", "42px", "54px", "42px");
	private static final UISize H2_SCALE02_NUMBER = new UISize("38px", "42px", "46px", "54px", "50px");
	private static final UISize H2_SCALE03_NUMBER = new UISize("38px", "42px", "42px", "54px", "50px");
	/**
	 * H3's rows are the 38px rows, value for value identical to H2's Number rows. Its own Number
	 * rows are the 42px rows that H4 uses unchanged.
	 */
	private static final UISize H3_SCALE01 = new UISize("38px", "42px", "42px", "54px", "42px");
	private static final UISize H3_SCALE02 = new UISize("38px", "42px", "46px", "54px", "50px");
	private static final UISize H3_SCALE03 = new UISize("38px", "42px", "42px", "54px", "50px");
	private static final UISize H3_SCALE01_NUMBER = new UISize("42px", "46px", "46px", "58px", "46px");
	private static final UISize H3_SCALE02_NUMBER = new UISize("42px", "46px", "50px", "58px", "54px");
	private static final UISize H3_SCALE03_NUMBER = new UISize("42px", "46px", "46px", "58px", "54px");
	private static final UISize H4_SCALE01 = new UISize("42px", "46px", "46px", "58px", "46px");
	private static final UISize H4_SCALE02 = new UISize("42px", "46px", "50px", "58px", "54px");
	private static final UISize H4_SCALE03 = new UISize("42px", "46px", "46px", "58px", "54px");
	/**
	 * H4 Number (base 46) and H5 Number (base 48) share a care-mode value of 66, although their
	 * other values differ by 2px.
	 */
	private static final UISize H4_SCALE01_NUMBER = new UISize("46px", "50px", "50px", "66px", "50px");
	private static final UISize H4_SCALE02_NUMBER = new UISize("46px", "50px", "54px", "66px", "58px");
	private static final UISize H4_SCALE03_NUMBER = new UISize("46px", "50px", "50px", "66px", "58px");
	/**
	 * At base 44, XXXL in scale02 is three 4px steps up (56), while care mode reaches 62.
	 */
	private static final UISize H5_SCALE01 = new UISize("44px", "48px", "48px", "62px", "48px");
	private static final UISize H5_SCALE02 = new UISize("44px", "48px", "52px", "62px", "56px");
	private static final UISize H5_SCALE03 = new UISize("44px", "48px", "48px", "62px", "56px");
	private static final UISize H5_SCALE01_NUMBER = new UISize("48px", "52px", "52px", "66px", "52px");
	private static final UISize H5_SCALE02_NUMBER = new UISize("48px", "52px", "56px", "66px", "60px");
	private static final UISize H5_SCALE03_NUMBER = new UISize("48px", "52px", "52px", "66px", "60px");
	/**
	 * Body rows start at 26, 30 and 34 and are repeated value for value by BUTTON1 to BUTTON3
	 * below, so the two families stay equal only if both are edited together.
	 */
	private static final UISize BODY1_SCALE01 = new UISize("26px", "30px", "30px", "38px", "30px");
	private static final UISize BODY1_SCALE02 = new UISize("26px", "30px", "34px", "38px", "38px");
	private static final UISize BODY1_SCALE03 = new UISize("26px", "30px", "30px", "38px", "38px");
	private static final UISize BODY1_SCALE01_NUMBER = new UISize("30px", "34px", "34px", "42px", "34px");
	private static final UISize BODY1_SCALE02_NUMBER = new UISize("30px", "34px", "38px", "42px", "42px");
	private static final UISize BODY1_SCALE03_NUMBER = new UISize("30px", "34px", "34px", "42px", "42px");
	private static final UISize BODY2_SCALE01 = new UISize("30px", "34px", "34px", "42px", "34px");
	private static final UISize BODY2_SCALE02 = new UISize("30px", "34px", "38px", "42px", "42px");
	private static final UISize BODY2_SCALE03 = new UISize("30px", "34px", "34px", "42px", "42px");
	private static final UISize BODY2_SCALE01_NUMBER = new UISize("34px", "38px", "38px", "46px", "38px");
	private static final UISize BODY2_SCALE02_NUMBER = new UISize("34px", "38px", "42px", "46px", "46px");
	private static final UISize BODY2_SCALE03_NUMBER = new UISize("34px", "38px", "38px", "46px", "46px");
	private static final UISize BODY3_SCALE01 = new UISize("34px", "38px", "38px", "46px", "38px");
	private static final UISize BODY3_SCALE02 = new UISize("34px", "38px", "42px", "46px", "46px");
	private static final UISize BODY3_SCALE03 = new UISize("34px", "38px", "38px", "46px", "46px");
	private static final UISize BODY3_SCALE01_NUMBER = new UISize("38px", "42px", "42px", "54px", "42px");
	private static final UISize BODY3_SCALE02_NUMBER = new UISize("38px", "42px", "46px", "54px", "50px");
	private static final UISize BODY3_SCALE03_NUMBER = new UISize("38px", "42px", "42px", "54px", "50px");
	private static final UISize BUTTON1_SCALE01 = new UISize("26px", "30px", "30px", "38px", "30px");
	private static final UISize BUTTON1_SCALE02 = new UISize("26px", "30px", "34px", "38px", "38px");
	private static final UISize BUTTON1_SCALE03 = new UISize("26px", "30px", "30px", "38px", "38px");
	private static final UISize BUTTON1_SCALE01_NUMBER = new UISize("30px", "34px", "34px", "42px", "34px");
	private static final UISize BUTTON1_SCALE02_NUMBER = new UISize("30px", "34px", "38px", "42px", "42px");
	private static final UISize BUTTON1_SCALE03_NUMBER = new UISize("30px", "34px", "34px", "42px", "42px");
	private static final UISize BUTTON2_SCALE01 = new UISize("30px", "34px", "34px", "42px", "34px");
	private static final UISize BUTTON2_SCALE02 = new UISize("30px", "34px", "38px", "42px", "42px");
	private static final UISize BUTTON2_SCALE03 = new UISize("30px", "34px", "34px", "42px", "42px");
	private static final UISize BUTTON2_SCALE01_NUMBER = new UISize("34px", "38px", "38px", "46px", "38px");
	private static final UISize BUTTON2_SCALE02_NUMBER = new UISize("34px", "38px", "42px", "46px", "46px");
	private static final UISize BUTTON2_SCALE03_NUMBER = new UISize("34px", "38px", "38px", "46px", "46px");
	private static final UISize BUTTON3_SCALE01 = new UISize("34px", "38px", "38px", "46px", "38px");
	private static final UISize BUTTON3_SCALE02 = new UISize("34px", "38px", "42px", "46px", "46px");
	private static final UISize BUTTON3_SCALE03 = new UISize("34px", "38px", "38px", "46px", "46px");
	private static final UISize BUTTON3_SCALE01_NUMBER = new UISize("38px", "42px", "42px", "54px", "42px");
	private static final UISize BUTTON3_SCALE02_NUMBER = new UISize("38px", "42px", "46px", "54px", "50px");
	private static final UISize BUTTON3_SCALE03_NUMBER = new UISize("38px", "42px", "42px", "54px", "50px");
	/**
	 * At base 22 care mode is only two steps up (30). So in scale02 and scale03 the XXXL value of
	 * 34 exceeds it, while scale01 keeps XXXL at 26, below care mode.
	 */
	private static final UISize CAPTION1_SCALE01 = new UISize("22px", "26px", "26px", "30px", "26px");
	private static final UISize CAPTION1_SCALE02 = new UISize("22px", "26px", "30px", "30px", "34px");
	private static final UISize CAPTION1_SCALE03 = new UISize("22px", "26px", "26px", "30px", "34px");
	/**
	 * The caption1 Number rows are exactly the body1 rows (base 26). Their care mode of 38 is
	 * eight pixels above caption1's own 30 rather than four.
	 */
	private static final UISize CAPTION1_SCALE01_NUMBER = new UISize("26px", "30px", "30px", "38px", "30px");
	private static final UISize CAPTION1_SCALE02_NUMBER = new UISize("26px", "30px", "34px", "38px", "38px");
	private static final UISize CAPTION1_SCALE03_NUMBER = new UISize("26px", "30px", "30px", "38px", "38px");
	/**
	 * Base 24 gives care mode 36, three steps up, so unlike caption1 the scale02 fourth and fifth
	 * values coincide at 36.
	 */
	private static final UISize CAPTION2_SCALE01 = new UISize("24px", "28px", "28px", "36px", "28px");
	private static final UISize CAPTION2_SCALE02 = new UISize("24px", "28px", "32px", "36px", "36px");
	private static final UISize CAPTION2_SCALE03 = new UISize("24px", "28px", "28px", "36px", "36px");
	private static final UISize CAPTION2_SCALE01_NUMBER = new UISize("28px", "32px", "32px", "40px", "32px");
	private static final UISize CAPTION2_SCALE02_NUMBER = new UISize("28px", "32px", "36px", "40px", "40px");
	private static final UISize CAPTION2_SCALE03_NUMBER = new UISize("28px", "32px", "32px", "40px", "40px");
	/**
	 * Footnote has the smallest base (18). As with caption1, its care value (26) is two steps up
	 * and falls below the scale02 and scale03 XXXL value of 30.
	 */
	private static final UISize FOOTNOTE_SCALE01 = new UISize("18px", "22px", "22px", "26px", "22px");
	private static final UISize FOOTNOTE_SCALE02 = new UISize("18px", "22px", "26px", "26px", "30px");
	private static final UISize FOOTNOTE_SCALE03 = new UISize("18px", "22px", "22px", "26px", "30px");
	/**
	 * The footnote Number rows equal the caption1 rows (base 22), scale for scale.
	 */
	private static final UISize FOOTNOTE_SCALE01_NUMBER = new UISize("22px", "26px", "26px", "30px", "26px");
	private static final UISize FOOTNOTE_SCALE02_NUMBER = new UISize("22px", "26px", "30px", "30px", "34px");
	private static final UISize FOOTNOTE_SCALE03_NUMBER = new UISize("22px", "26px", "26px", "30px", "34px");

	/**
	 * Row getters return the static constant itself: the same object on every call and for every
	 * Theme instance, so a caller holds the class-wide row, not a copy.
	 */
	public UISize getH0Scale01() {
		return H0_SCALE01;
	}

	public UISize getH0Scale02() {
		return H0_SCALE02;
	}

	public UISize getH0Scale03() {
		return H0_SCALE03;
	}

	public UISize getH0Scale01Number() {
		return H0_SCALE01_NUMBER;
	}

	public UISize getH0Scale02Number() {
		return H0_SCALE02_NUMBER;
	}

	public UISize getH0Scale03Number() {
		return H0_SCALE03_NUMBER;
	}

	public UISize getH1Scale01() {
		return H1_SCALE01;
	}

	public UISize getH1Scale02() {
		return H1_SCALE02;
	}

	public UISize getH1Scale03() {
		return H1_SCALE03;
	}

	public UISize getH1Scale01Number() {
		return H1_SCALE01_NUMBER;
	}

	public UISize getH1Scale02Number() {
		return H1_SCALE02_NUMBER;
	}

	public UISize getH1Scale03Number() {
		return H1_SCALE03_NUMBER;
	}

	/**
	 * The H2 getters hand out the rows with the 60px care value. Their Number counterparts below
	 * carry 54 at that position.
	 */
	public UISize getH2Scale01() {
		return H2_SCALE01;
	}

	public UISize getH2Scale02() {
		return H2_SCALE02;
	}

	public UISize getH2Scale03() {
		return H2_SCALE03;
	}

	public UISize getH2Scale01Number() {
		return H2_SCALE01_NUMBER;
	}

	public UISize getH2Scale02Number() {
		return H2_SCALE02_NUMBER;
	}

	public UISize getH2Scale03Number() {
		return H2_SCALE03_NUMBER;
	}

	public UISize getH3Scale01() {
		return H3_SCALE01;
	}

	public UISize getH3Scale02() {
		return H3_SCALE02;
	}

	public UISize getH3Scale03() {
		return H3_SCALE03;
	}

	public UISize getH3Scale01Number() {
		return H3_SCALE01_NUMBER;
	}

	public UISize getH3Scale02Number() {
		return H3_SCALE02_NUMBER;
	}

	public UISize getH3Scale03Number() {
		return H3_SCALE03_NUMBER;
	}

	public UISize getH4Scale01() {
		return H4_SCALE01;
	}

	public UISize getH4Scale02() {
		return H4_SCALE02;
	}

	public UISize getH4Scale03() {
		return H4_SCALE03;
	}

	public UISize getH4Scale01Number() {
		return H4_SCALE01_NUMBER;
	}

	public UISize getH4Scale02Number() {
		return H4_SCALE02_NUMBER;
	}

	public UISize getH4Scale03Number() {
		return H4_SCALE03_NUMBER;
	}

	public UISize getH5Scale01() {
		return H5_SCALE01;
	}

	public UISize getH5Scale02() {
		return H5_SCALE02;
	}

	public UISize getH5Scale03() {
		return H5_SCALE03;
	}

	public UISize getH5Scale01Number() {
		return H5_SCALE01_NUMBER;
	}

	public UISize getH5Scale02Number() {
		return H5_SCALE02_NUMBER;
	}

	public UISize getH5Scale03Number() {
		return H5_SCALE03_NUMBER;
	}

	/**
	 * The body getters serve rows whose values the button getters serve too. For example,
	 * getBody1Scale02 and getButton1Scale02 return distinct objects built from the same five
	 * strings.
	 */
	public UISize getBody1Scale01() {
		return BODY1_SCALE01;
	}

	public UISize getBody1Scale02() {
		return BODY1_SCALE02;
	}

	public UISize getBody1Scale03() {
		return BODY1_SCALE03;
	}

	public UISize getBody1Scale01Number() {
		return BODY1_SCALE01_NUMBER;
	}

	public UISize getBody1Scale02Number() {
		return BODY1_SCALE02_NUMBER;
	}

	public UISize getBody1Scale03Number() {
		return BODY1_SCALE03_NUMBER;
	}

	public UISize getBody2Scale01() {
		return BODY2_SCALE01;
	}

	public UISize getBody2Scale02() {
		return BODY2_SCALE02;
	}

	public UISize getBody2Scale03() {
		return BODY2_SCALE03;
	}

	public UISize getBody2Scale01Number() {
		return BODY2_SCALE01_NUMBER;
	}

	public UISize getBody2Scale02Number() {
		return BODY2_SCALE02_NUMBER;
	}

	public UISize getBody2Scale03Number() {
		return BODY2_SCALE03_NUMBER;
	}

	public UISize getBody3Scale01() {
		return BODY3_SCALE01;
	}

	public UISize getBody3Scale02() {
		return BODY3_SCALE02;
	}

	public UISize getBody3Scale03() {
		return BODY3_SCALE03;
	}

	public UISize getBody3Scale01Number() {
		return BODY3_SCALE01_NUMBER;
	}

	public UISize getBody3Scale02Number() {
		return BODY3_SCALE02_NUMBER;
	}

	public UISize getBody3Scale03Number() {
		return BODY3_SCALE03_NUMBER;
	}

	public UISize getButton1Scale01() {
		return BUTTON1_SCALE01;
	}

	public UISize getButton1Scale02() {
		return BUTTON1_SCALE02;
	}

	public UISize getButton1Scale03() {
		return BUTTON1_SCALE03;
	}

	public UISize getButton1Scale01Number() {
		return BUTTON1_SCALE01_NUMBER;
	}

	public UISize getButton1Scale02Number() {
		return BUTTON1_SCALE02_NUMBER;
	}

	public UISize getButton1Scale03Number() {
		return BUTTON1_SCALE03_NUMBER;
	}

	public UISize getButton2Scale01() {
		return BUTTON2_SCALE01;
	}

	public UISize getButton2Scale02() {
		return BUTTON2_SCALE02;
	}

	public UISize getButton2Scale03() {
		return BUTTON2_SCALE03;
	}

	public UISize getButton2Scale01Number() {
		return BUTTON2_SCALE01_NUMBER;
	}

	public UISize getButton2Scale02Number() {
		return BUTTON2_SCALE02_NUMBER;
	}

	public UISize getButton2Scale03Number() {
		return BUTTON2_SCALE03_NUMBER;
	}

	public UISize getButton3Scale01() {
		return BUTTON3_SCALE01;
	}

	public UISize getButton3Scale02() {
		return BUTTON3_SCALE02;
	}

	public UISize getButton3Scale03() {
		return BUTTON3_SCALE03;
	}

	public UISize getButton3Scale01Number() {
		return BUTTON3_SCALE01_NUMBER;
	}

	public UISize getButton3Scale02Number() {
		return BUTTON3_SCALE02_NUMBER;
	}

	public UISize getButton3Scale03Number() {
		return BUTTON3_SCALE03_NUMBER;
	}

	/**
	 * The caption1 getters return the rows whose care value can sit below XXXL (scale02 and
	 * scale03: 30 against 34).
	 */
	public UISize getCaption1Scale01() {
		return CAPTION1_SCALE01;
	}

	public UISize getCaption1Scale02() {
		return CAPTION1_SCALE02;
	}

	public UISize getCaption1Scale03() {
		return CAPTION1_SCALE03;
	}

	public UISize getCaption1Scale01Number() {
		return CAPTION1_SCALE01_NUMBER;
	}

	public UISize getCaption1Scale02Number() {
		return CAPTION1_SCALE02_NUMBER;
	}

	public UISize getCaption1Scale03Number() {
		return CAPTION1_SCALE03_NUMBER;
	}

	public UISize getCaption2Scale01() {
		return CAPTION2_SCALE01;
	}

	public UISize getCaption2Scale02() {
		return CAPTION2_SCALE02;
	}

	public UISize getCaption2Scale03() {
		return CAPTION2_SCALE03;
	}

	public UISize getCaption2Scale01Number() {
		return CAPTION2_SCALE01_NUMBER;
	}

	public UISize getCaption2Scale02Number() {
		return CAPTION2_SCALE02_NUMBER;
	}

	public UISize getCaption2Scale03Number() {
		return CAPTION2_SCALE03_NUMBER;
	}

	public UISize getFootnoteScale01() {
		return FOOTNOTE_SCALE01;
	}

	public UISize getFootnoteScale02() {
		return FOOTNOTE_SCALE02;
	}

	public UISize getFootnoteScale03() {
		return FOOTNOTE_SCALE03;
	}

	public UISize getFootnoteScale01Number() {
		return FOOTNOTE_SCALE01_NUMBER;
	}

	public UISize getFootnoteScale02Number() {
		return FOOTNOTE_SCALE02_NUMBER;
	}

	public UISize getFootnoteScale03Number() {
		return FOOTNOTE_SCALE03_NUMBER;
	}

	/** caption1 in figures: 26px. */
	public float getCaption1Number() {
		// Returns one level's value as a float rather than a UISize row; 26px equals the first
		// value of CAPTION1_SCALE01_NUMBER. Unlike the getTextSize methods, it reads no singleton
		// before calling Sizing.
		return Sizing.obtain("26px").getSize();
	}

	/*
	 * Token accessors by index (0..14 in the order above): the base size is scale01, the
	 * secondary size scale03 and the default size scale02; the Alt forms are the Number sizes.
	 */
	public UISize token0BaseSize() {
		// Index mapping: 0 to 5 are H0 to H5, 6 to 8 body1 to body3, 9 to 11 button1 to button3,
		// 12 and 13 caption1 and caption2, and 14 footnote. So token0BaseSize returns H0_SCALE01
		// (28, 32, 32, 40, 32).
		return getH0Scale01();
	}

	/**
	 * Alt returns the Number row; for H0 each level is 4px larger, so 28 becomes 32 and the care
	 * value 40 becomes 44.
	 */
	public UISize token0BaseSizeAlt() {
		return getH0Scale01Number();
	}

	/**
	 * SecondarySize is scale03; for H0 it equals the base row except at XXXL (40 instead of 32).
	 */
	public UISize token0SecondarySize() {
		return getH0Scale03();
	}

	public UISize token0SecondarySizeAlt() {
		return getH0Scale03Number();
	}

	/**
	 * The plain tokenNSize is the scale02 row, so token0Size yields 28, 32, 36, 40, 40 across the
	 * five levels.
	 */
	public UISize token0Size() {
		return getH0Scale02();
	}

	public UISize token0SizeAlt() {
		return getH0Scale02Number();
	}

	/**
	 * Token 1 is H1: token1Size gives 30, 34, 38, 42, 42, and token1SizeAlt gives 34, 38, 42, 46,
	 * 46.
	 */
	public UISize token1BaseSize() {
		return getH1Scale01();
	}

	public UISize token1BaseSizeAlt() {
		return getH1Scale01Number();
	}

	public UISize token1SecondarySize() {
		return getH1Scale03();
	}

	public UISize token1SecondarySizeAlt() {
		return getH1Scale03Number();
	}

	public UISize token1Size() {
		return getH1Scale02();
	}

	public UISize token1SizeAlt() {
		return getH1Scale02Number();
	}

	/**
	 * Token 2 is H2, so every non-Alt token2 row has 60 in care mode, while every Alt row has 54.
	 */
	public UISize token2BaseSize() {
		return getH2Scale01();
	}

	public UISize token2BaseSizeAlt() {
		return getH2Scale01Number();
	}

	public UISize token2SecondarySize() {
		return getH2Scale03();
	}

	public UISize token2SecondarySizeAlt() {
		return getH2Scale03Number();
	}

	public UISize token2Size() {
		return getH2Scale02();
	}

	public UISize token2SizeAlt() {
		return getH2Scale02Number();
	}

	/**
	 * Token 3 is H3: token3BaseSize gives 38, 42, 42, 54, 42, and token3SizeAlt gives 42, 46, 50,
	 * 58, 54.
	 */
	public UISize token3BaseSize() {
		return getH3Scale01();
	}

	public UISize token3BaseSizeAlt() {
		return getH3Scale01Number();
	}

	public UISize token3SecondarySize() {
		return getH3Scale03();
	}

	public UISize token3SecondarySizeAlt() {
		return getH3Scale03Number();
	}

	public UISize token3Size() {
		return getH3Scale02();
	}

	public UISize token3SizeAlt() {
		return getH3Scale02Number();
	}

	/**
	 * Token 4 is H4; token4Size gives 42, 46, 50, 58, 54, the same values as token3SizeAlt from a
	 * different object.
	 */
	public UISize token4BaseSize() {
		return getH4Scale01();
	}

	public UISize token4BaseSizeAlt() {
		return getH4Scale01Number();
	}

	public UISize token4SecondarySize() {
		return getH4Scale03();
	}

	public UISize token4SecondarySizeAlt() {
		return getH4Scale03Number();
	}

	public UISize token4Size() {
		return getH4Scale02();
	}

	public UISize token4SizeAlt() {
		return getH4Scale02Number();
	}

	/**
	 * Token 5 is H5: token5Size gives 44, 48, 52, 62, 56, and token5SizeAlt gives 48, 52, 56, 66,
	 * 60.
	 */
	public UISize token5BaseSize() {
		return getH5Scale01();
	}

	public UISize token5BaseSizeAlt() {
		return getH5Scale01Number();
	}

	public UISize token5SecondarySize() {
		return getH5Scale03();
	}

	public UISize token5SecondarySizeAlt() {
		return getH5Scale03Number();
	}

	public UISize token5Size() {
		return getH5Scale02();
	}

	public UISize token5SizeAlt() {
		return getH5Scale02Number();
	}

	/**
	 * Token 6 starts the body rows; token6Size and token9Size return different objects with equal
	 * values (26, 30, 34, 38, 38).
	 */
	public UISize token6BaseSize() {
		return getBody1Scale01();
	}

	public UISize token6BaseSizeAlt() {
		return getBody1Scale01Number();
	}

	public UISize token6SecondarySize() {
		return getBody1Scale03();
	}

	public UISize token6SecondarySizeAlt() {
		return getBody1Scale03Number();
	}

	public UISize token6Size() {
		return getBody1Scale02();
	}

	public UISize token6SizeAlt() {
		return getBody1Scale02Number();
	}

	/**
	 * Token 7 is body2; token7Size gives 30, 34, 38, 42, 42, matching token1Size and token10Size.
	 */
	public UISize token7BaseSize() {
		return getBody2Scale01();
	}

	public UISize token7BaseSizeAlt() {
		return getBody2Scale01Number();
	}

	public UISize token7SecondarySize() {
		return getBody2Scale03();
	}

	public UISize token7SecondarySizeAlt() {
		return getBody2Scale03Number();
	}

	public UISize token7Size() {
		return getBody2Scale02();
	}

	public UISize token7SizeAlt() {
		return getBody2Scale02Number();
	}

	/**
	 * Token 8 is body3; token8SizeAlt gives 38, 42, 46, 54, 50, the same values as token3Size.
	 */
	public UISize token8BaseSize() {
		return getBody3Scale01();
	}

	public UISize token8BaseSizeAlt() {
		return getBody3Scale01Number();
	}

	public UISize token8SecondarySize() {
		return getBody3Scale03();
	}

	public UISize token8SecondarySizeAlt() {
		return getBody3Scale03Number();
	}

	public UISize token8Size() {
		return getBody3Scale02();
	}

	public UISize token8SizeAlt() {
		return getBody3Scale02Number();
	}

	/**
	 * Token 9 is button1, whose six rows repeat token 6's values one for one.
	 */
	public UISize token9BaseSize() {
		return getButton1Scale01();
	}

	public UISize token9BaseSizeAlt() {
		return getButton1Scale01Number();
	}

	public UISize token9SecondarySize() {
		return getButton1Scale03();
	}

	public UISize token9SecondarySizeAlt() {
		return getButton1Scale03Number();
	}

	public UISize token9Size() {
		return getButton1Scale02();
	}

	public UISize token9SizeAlt() {
		return getButton1Scale02Number();
	}

	/**
	 * Token 10 is button2, repeating token 7's values.
	 */
	public UISize token10BaseSize() {
		return getButton2Scale01();
	}

	public UISize token10BaseSizeAlt() {
		return getButton2Scale01Number();
	}

	public UISize token10SecondarySize() {
		return getButton2Scale03();
	}

	public UISize token10SecondarySizeAlt() {
		return getButton2Scale03Number();
	}

	public UISize token10Size() {
		return getButton2Scale02();
	}

	public UISize token10SizeAlt() {
		return getButton2Scale02Number();
	}

	/**
	 * Token 11 is button3, repeating token 8's values.
	 */
	public UISize token11BaseSize() {
		return getButton3Scale01();
	}

	public UISize token11BaseSizeAlt() {
		return getButton3Scale01Number();
	}

	public UISize token11SecondarySize() {
		return getButton3Scale03();
	}

	public UISize token11SecondarySizeAlt() {
		return getButton3Scale03Number();
	}

	public UISize token11Size() {
		return getButton3Scale02();
	}

	public UISize token11SizeAlt() {
		return getButton3Scale02Number();
	}

	/**
	 * Token 12 is caption1: token12Size gives 22, 26, 30, 30, 34, and token12SizeAlt gives 26, 30,
	 * 34, 38, 38.
	 */
	public UISize token12BaseSize() {
		return getCaption1Scale01();
	}

	public UISize token12BaseSizeAlt() {
		return getCaption1Scale01Number();
	}

	public UISize token12SecondarySize() {
		return getCaption1Scale03();
	}

	public UISize token12SecondarySizeAlt() {
		return getCaption1Scale03Number();
	}

	public UISize token12Size() {
		return getCaption1Scale02();
	}

	public UISize token12SizeAlt() {
		return getCaption1Scale02Number();
	}

	/**
	 * Token 13 is caption2; token13SizeAlt gives 28, 32, 36, 40, 40, the same values as
	 * token0Size.
	 */
	public UISize token13BaseSize() {
		return getCaption2Scale01();
	}

	public UISize token13BaseSizeAlt() {
		return getCaption2Scale01Number();
	}

	public UISize token13SecondarySize() {
		return getCaption2Scale03();
	}

	public UISize token13SecondarySizeAlt() {
		return getCaption2Scale03Number();
	}

	public UISize token13Size() {
		return getCaption2Scale02();
	}

	public UISize token13SizeAlt() {
		return getCaption2Scale02Number();
	}

	/**
	 * Token 14, the footnote, is the last index. Its Alt forms equal caption1's plain rows, so
	 * token14SizeAlt and token12Size both give 22, 26, 30, 30, 34.
	 */
	public UISize token14BaseSize() {
		return getFootnoteScale01();
	}

	public UISize token14BaseSizeAlt() {
		return getFootnoteScale01Number();
	}

	public UISize token14SecondarySize() {
		return getFootnoteScale03();
	}

	public UISize token14SecondarySizeAlt() {
		return getFootnoteScale03Number();
	}

	public UISize token14Size() {
		return getFootnoteScale02();
	}

	public UISize token14SizeAlt() {
		return getFootnoteScale02Number();
	}

	/* Text colour tokens by index; there is no token 9. */
	/** Primary text: 95% black, 95% white in dark mode. */
	public UIColor getToken0Color() {
		// Token numbers do not follow the palette's numbering: token0 reads palette colour 38,
		// token1 colour 16, token2 colour 30, and so on. A new token therefore needs its palette
		// number looked up rather than derived from its index.
		return ThemePalette.INSTANCE.getThemeColor38();
	}

	/** Brand green. */
	public UIColor getToken1Color() {
		return ThemePalette.INSTANCE.getThemeColor16();
	}

	/** Secondary text: 75%. */
	public UIColor getToken2Color() {
		return ThemePalette.INSTANCE.getThemeColor30();
	}

	/** Text at 35%. */
	public UIColor getToken3Color() {
		// Tokens 3 to 6 are not ordered by the percentages in their docs (35, 40, 30, 25), nor by
		// their palette numbers (33, 41, 39, 31).
		return ThemePalette.INSTANCE.getThemeColor33();
	}

	/** Text at 40%. */
	public UIColor getToken4Color() {
		return ThemePalette.INSTANCE.getThemeColor41();
	}

	/** Text at 30%. */
	public UIColor getToken5Color() {
		return ThemePalette.INSTANCE.getThemeColor39();
	}

	/** Text at 25%. */
	public UIColor getToken6Color() {
		return ThemePalette.INSTANCE.getThemeColor31();
	}

	/** White in every mode. */
	public UIColor getToken7Color() {
		return ThemePalette.INSTANCE.getThemeColor29();
	}

	/** Link blue (the palette's colour 11). */
	public UIColor getToken8Color() {
		// Built with new on every call instead of read from the palette. So two calls return
		// distinct UIColor objects, and a palette change does not reach this token. The third
		// constructor argument is passed as null.
		return new UIColor(0xFF3266FF, 0xFF5888FF, null);
	}

	/** Warning red. */
	public UIColor getToken10Color() {
		// Reads palette colour 20 at call time.
		return ThemePalette.INSTANCE.getThemeColor20();
	}

	/** VIP gold (the palette's colour 26). */
	public UIColor getToken11Color() {
		// Like token 8, this builds a fresh UIColor with a null third argument on each call, so it
		// stays independent of ThemePalette.
		return new UIColor(0xFFB38139, 0xFFFFD98C, null);
	}

	/** Tertiary text: 60%. */
	public UIColor getToken12Color() {
		// Palette colour 40, looked up per call. The highest index served is 12, so the text
		// colour tokens run 0 to 8 and 10 to 12.
		return ThemePalette.INSTANCE.getThemeColor40();
	}
}
