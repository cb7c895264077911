/*
 * Plain holder of page colours as hex strings plus a corner radius, with two preset factories;
 * callers read the public fields directly.
 */
package app.webdownload;

public class ThemeColors {
    public String backgroundColor;
    public String buttonColor;
    public String textColor;
    public String buttonTextColor;
    public String titleColor;
    public int cornerRadius;

    /**
     * titleColor is not set here and stays null.
     */
    public static ThemeColors defaultTheme() {
        ThemeColors colors = new ThemeColors();
        colors.backgroundColor = "#f5f5f5";
        colors.buttonColor = "#23D41E";
        colors.textColor = "#333333";
        colors.buttonTextColor = "#FFFFFF";
        colors.cornerRadius = 8;
        return colors;
    }

    /**
     * Unlike the default preset, this one sets titleColor, uses white for textColor and uses a
     * corner radius of 1 instead of 8.
     */
    public static ThemeColors greenTheme() {
        ThemeColors colors = new ThemeColors();
        colors.backgroundColor = "#F5F7FA";
        colors.buttonColor = "#23DE68";
        colors.textColor = "#FFFFFF";
        colors.buttonTextColor = "#FFFFFF";
        colors.titleColor = "#222222";
        colors.cornerRadius = 1;
        return colors;
    }

}
