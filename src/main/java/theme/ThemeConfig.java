package theme;

/**
 * Colours of the account screens, each as a colour string ("#RRGGBB" or "#AARRGGBB") that the
 * screens read through PBUtils.parseColor. No palette is given anywhere in the tree, so every
 * field starts unset: parseColor then yields 0 and parseColorOr its fallback. A host supplies
 * its palette by filling a config (or a subclass) and passing it to
 * ThemeManager.setThemeConfig.
 */
public class ThemeConfig {
    public String accentColor;
    public String actionTextColor;
    public String backgroundColor;
    public String bgCard;
    public String bgColor;
    public String bgColorNight;
    public String blueGreenDisabledEndColor;
    public String blueGreenDisabledStartColor;
    public String blueGreenEndColor;
    public String blueGreenStartColor;
    public String buttonBgNormal;
    public String buttonBgPressed;
    public String buttonTextDisabledColor;
    public String buttonTextEnabledColor;
    public String buttonTextPressedColor;
    public String checkedColor;
    public String clickedTextColor;
    public String completeTextColor;
    public String controller;
    public String countdownTextColor;
    public String disabledTextColor;
    public String dividerColor;
    public String editBgColor;
    public String enabledTextColor;
    public String fgError;
    public String fgPrimary;
    public String fgSuccess;
    public String g0;
    public String gradientEndColor;
    public String gradientMidColor;
    public String gradientStartColor;
    public String grayBgColor;
    public String greenBgColor;
    public String greenBtnDisabledTextColor;
    public String greenBtnPressedTextColor;
    public String greenBtnTextColor;
    public String greenDisabledBgColor;
    public String greenPressedBgColor;
    public String greenTextColor;
    public String highlightColor;
    public String highlightTextColor;
    public String hintColor;
    public String hintTextColor;
    public String importButtonBgColor;
    public String lineColorLevel1;
    public String lineColorLevel2;
    public String lineColorLevel3;
    public String lineColorLevel4;
    public String linkColor;
    public String liteBackgroundColor;
    public String liteTextColor;
    public String liteWhiteBgColor;
    public String liteWhiteDisabledBgColor;
    public String liteWhiteDisabledStrokeColor;
    public String liteWhiteDisabledTextColor;
    public String liteWhiteStrokeColor;
    public String liteWhiteTextColor;
    public String litePageBgColor;
    public String loadingColor;
    public String mainColor;
    public String masterDeviceTextColor;
    public String normalTextColor;
    public String otherLoginBgColor;
    public String pageBackgroundColor;
    public String pageBgColor;
    public String pressedBgColor;
    public String primaryTextColor;
    public String progressBarColor;
    public String radioPressedColor;
    public String roundedBgColor;
    public String secondaryColor;
    public String secondaryTextColor;
    public String strokeEndColor;
    public String strokeStartColor;
    public String textColor;
    public String titleBarTextColor;
    public String titleRightColor;
    public String titleRightDisabledColor;
    public String titleRightPressedColor;
    public String titleTextColor;
    public String transBgColor;
    public String transTextColor;
    public String uiButton;
    public String uncheckedColor;
    public String underLoginBgColor;
    public String whiteBgColor;
    public String whiteBtnDisabledTextColor;
    public String whiteBtnTextColor;
    public String whiteDisabledBgColor;
    public String whiteDisabledStrokeColor;
    public String whitePressedBgColor;
    public String whiteStrokeColor;
}
