package ui2;

import com.velreren.qyui.style.unit.Sizing;

import app.theme5.ThemePalette;

/**
 * Theme values backed by the shared palette and preset-style singletons. The size methods turn
 * "Npx" strings into floats through Sizing on every call, so results follow whatever scaling
 * Sizing applies at call time.
 */
public class Theme extends Dimens {
	/**
	 * Returns the size Sizing resolves for "8px".
	 */
	public float getSize8() {
		// reading the instance makes sure the preset styles are initialised
		PresetStyles styles = PresetStyles.INSTANCE;
		return Sizing.obtain("8px").getSize();
	}

	public float getSize72() {
		// Unused local kept for the same reason as in getSize8, forcing PresetStyles
		// initialisation first.
		PresetStyles styles = PresetStyles.INSTANCE;
		return Sizing.obtain("72px").getSize();
	}

	/**
	 * The A/B/C shadows map to the small, medium and large preset shadows. Each call reads the
	 * current PresetStyles instance.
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

	/**
	 * Builds a new gradient on each call. It takes the colours of getGradientA, places stops at
	 * the start, middle and end, and passes 90 as the third argument. The stop array has three
	 * entries, so the colour array is expected to hold three as well.
	 */
	public UIGradient createGradient() {
		return new UIGradient(
			getGradientA().getColors(),
			new float[]{0f, .5f, 1f},
			90);
	}

	/**
	 * Colour tokens that return a value delegate to ThemePalette at call time, so a palette change
	 * shows up without rebuilding the theme.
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
	 * Size tokens 1 to 90 each read the same-numbered palette size. Token n always maps to
	 * getThemeSizen, so renumbering one side breaks the pairing.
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

	public UISize getSizeToken79() {
		return ThemePalette.INSTANCE.getThemeSize79();
	}

	public UISize getSizeToken80() {
		return ThemePalette.INSTANCE.getThemeSize80();
	}

	public UISize getSizeToken81() {
		return ThemePalette.INSTANCE.getThemeSize81();
	}

	public UISize getSizeToken82() {
		return ThemePalette.INSTANCE.getThemeSize82();
	}

	public UISize getSizeToken83() {
		return ThemePalette.INSTANCE.getThemeSize83();
	}

	public UISize getSizeToken84() {
		return ThemePalette.INSTANCE.getThemeSize84();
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
	 * Text sizes resolve fixed pixel strings. The trailing number is the px value, for example
	 * getTextSize22 resolves "22px".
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
	 * The lettered variants A to C all resolve "26px" today. They differ only by name, so changing
	 * one does not change the others.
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
	 * The variants A to E all resolve "30px" and are independent of one another.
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
	 * The variants A to G all resolve "34px" and are independent of one another.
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
	 * The variants A to C all resolve "38px".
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

	/**
	 * The variants A and B both resolve "42px".
	 */
	public float getTextSize42A() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("42px").getSize();
	}

	public float getTextSize42B() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("42px").getSize();
	}

	public float getTextSize46() {
		ThemePalette palette = ThemePalette.INSTANCE;
		return Sizing.obtain("46px").getSize();
	}

	/**
	 * Unlike the fixed sizes, this parses whatever size string the palette currently holds, so its
	 * value follows the palette and is not constant.
	 */
	public float getSizeFromToken() {
		return Sizing.obtain(ThemePalette.INSTANCE.getSizeToken()).getSize();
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
}
