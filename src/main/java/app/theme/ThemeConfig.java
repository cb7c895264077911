/*
 * Central store of theme colors, drawable ids and remote image locations, all kept as public
 * static non-final fields that any code can read or reassign at runtime. Fixed values live on
 * ThemeConfig itself, while the nested ThemeColors group starts mostly at 0 and is filled by
 * applyTheme, which picks one of four palettes from a theme code string. Several int fields named
 * as colors hold R.drawable resource ids instead of ARGB values, so each reader must know which
 * kind a field carries.
 */
package app.theme;

import com.velreren.video.child.R;

/**
 * 主题配置类 - 集中管理颜色、图片URL等资源
 * 支持多套主题切换
 */
public class ThemeConfig {

  // ==================== 通用颜色 ====================
  // 透明度
  public static int shadowColor = 0xE6000000;           // 阴影色
  /**
   * ARGB with alpha 0x73, that is 115 of 255, about 45% opaque black.
   */
  public static int overlayColor = 0x73000000;           // 遮罩
  /**
   * Integer.MIN_VALUE is 0x80000000: alpha 0x80, 128 of 255, over black with RGB all zero.
   */
  public static int transparentColor = Integer.MIN_VALUE;  // 主透明色（50%不透明）
  /**
   * Alpha 0x0C is 12 of 255, under 5% opaque black.
   */
  public static int rippleColor = 0x0C000000;

  /**
   * The same near-white value recurs in buttonBorderColor, selectedTextColor, disabledTextColor
   * and iconTintColor; each is a separate field, so changing one leaves the others as they are.
   */
  public static int accentColor = 0xFFF8F9FC;

  // 白色系
  public static int whiteColor = 0xFFFFFFFF;            // 白色
  /**
   * Same value as whiteColor but a separate field.
   */
  public static int lightTextColor = 0xFFFFFFFF;       // 浅色文字

  // 警告/高亮
  public static int warnColor = 0xFFFE7733;             // 警告色
  public static int highlightColor = 0xFFFF4140;       // 高亮色
  /**
   * Same value as titleColor and the default palette's badgeColor; the fields are not linked, so
   * each must be changed on its own.
   */
  public static int dividerColor = 0xFFBF7F30;          // 分割线色
  public static int tipColor = 0xFFFFEDB3;                // 提示色

  // ==================== 背景颜色 ====================
  public static int defaultBgColor = R.drawable.pageBackground;        // 页面背景
  /**
   * Holds a drawable resource id, not an ARGB value, as does defaultBgColor above, so it must be
   * resolved as a resource rather than used directly as a color.
   */
  public static int defaultTextColor = R.drawable.pageText;      // 默认文字色

  // ==================== 图片URL ====================
  public static String heroImageUrl = "https://img.cdn.example/theme/41b5340b-ebdf-417b-9f66-cf86c856198c.png";
  /**
   * Each image location is a plain mutable string; code that already read one keeps the old value
   * if it is reassigned.
   */
  public static String bannerImageUrl = "https://img.cdn.example/theme/04ea4146-4d20-49ae-a320-70d311a5ddbc.png";
  public static String iconImageUrl = "https://img.cdn.example/theme/cdde94f2-115e-40a3-87f5-17e9a76018e8.png";
  public static String badgeImageUrl = "https://img.cdn.example/theme/d3514ce3-2074-4648-a9c2-7ad76fe7a55a.png";
  public static String cardImageUrl = "https://img.cdn.example/theme/e9fb5dc2-d447-4ab4-b660-868c18e9fab7.png";
  public static String cardImageUrlAlt = "https://img.cdn.example/theme/aa544f4f-3c2d-4183-af6b-6bf3f42655af.png";
  public static String footerImageUrl = "https://img.cdn.example/theme/434d88cb-3d90-42b7-8617-202ff0ecc113.png";
  public static String vipImageUrl = "https://img.cdn.example/theme/553ba20c-fd9a-4464-815e-c8002e07e56f.png";

  // ==================== 文字颜色 ====================
  public static int titleColor = 0xFFBF7F30;              // 标题色
  /**
   * Some of these fixed colors equal palette entries (subtitleColor is the default toastTextColor,
   * bodyColor is the "58" badgeColor), but they stay put when applyTheme runs.
   */
  public static int subtitleColor = 0xFF804E13;           // 副标题色
  public static int bodyColor = 0xFFBF5630;                // 正文色
  public static int captionColor = 0xFF993A17;            // 辅助文字色
  public static int hintColor = 0xFFD4CCFF;               // 提示文字色

  // ==================== 列表颜色 ====================
  public static int listBgColor = 0xFFB3BAFF;            // 列表背景
  /**
   * These are separate from the ThemeColors fields of the same names; applyTheme writes only the
   * nested ones, so these keep their fixed values.
   */
  public static int listTextColor = 0xFFDD6464;          // 列表文字

  // ==================== 按钮颜色 ====================
  public static int buttonColor = 0xFFDD6464;            // 按钮背景
  public static int buttonTextColor = 0xFFFFFFFF;       // 按钮文字
  public static int buttonBorderColor = 0xFFF8F9FC;     // 按钮边框

  // ==================== 状态颜色 ====================
  public static int selectedColor = 0xFFFFFFFF;          // 选中背景
  public static int selectedTextColor = 0xFFF8F9FC;      // 选中文字
  public static int pressedColor = 0xFF2D2D40;           // 按压背景
  /**
   * The pressed pair is dark, the reverse of the light selected pair above it.
   */
  public static int pressedTextColor = 0xFF1B1B26;      // 按压文字
  /**
   * The disabled and icon pairs repeat the selected pair exactly, white over near-white, so the
   * three states share colors unless reassigned.
   */
  public static int disabledColor = 0xFFFFFFFF;           // 禁用背景
  public static int disabledTextColor = 0xFFF8F9FC;      // 禁用文字
  public static int iconColor = 0xFFFFFFFF;              // 图标背景
  public static int iconTintColor = 0xFFF8F9FC;          // 图标着色

  // ==================== Banner资源 ====================
  public static String bgImageUrl = "https://img.cdn.example/theme/4561eafe-1243-4995-ac17-67039b3ca8e9.png";
  /**
   * This value also seeds singleLogoImageUrl below.
   */
  public static String logoImageUrl = "https://img.cdn.example/theme/7a769434-b4ea-4a94-8f54-ea265266afc6.png";
  public static String loadingImageUrl = "https://img.cdn.example/theme/f9f0c1aa-e1c4-4b41-8e9a-f7ee65602936.png";
  public static String emptyImageUrl = "https://img.cdn.example/theme/66ffefb7-7ef9-4149-aab9-0efccaa7e309.png";
  public static String successImageUrl = "https://img.cdn.example/theme/63eb93ac-86ba-48e0-b06b-0660f3ea7ef5.png";
  public static String failImageUrl = "https://img.cdn.example/theme/0275e138-7a21-431e-8363-c98a88a7b29a.png";
  public static String closeImageUrl = "https://img.cdn.example/theme/a9f5a309-e4bb-49e7-b1a2-eaf96f294018.png";
  public static String actionImageUrl = "https://img.cdn.example/theme/f4a3743c-2d71-43a3-8375-48c5b3551c82.png";
  /**
   * Copies logoImageUrl's value during class initialization, so reassigning logoImageUrl later
   * does not update this field; it must stay declared after logoImageUrl, since Java rejects that
   * forward reference.
   */
  public static String singleLogoImageUrl = logoImageUrl;   // 单会员类型标志

  // ==================== 弹窗/面板 ====================
  public static int panelColor = 0xFF0D0D0D;             // 面板背景

  // Theme color variables - will be modified by applyTheme
  public static class ThemeColors {
    // Tab section
    public static int tabBgColor, tabTextColor;
    // Toolbar
    public static int toolbarColor = 0xFFD99A4C;
    // Card/List
    public static int cardBgColor, cardBorderColor, listBgColor, listTextColor;
    // Input
    public static int inputBgColor, inputTextColor;
    // Progress
    public static int progressColor;
    // Drawables shared by all themes
    public static int primaryDrawable = R.drawable.commonPrimary;
    /**
     * Drawable ids set once here; applyTheme never writes these three.
     */
    public static int secondaryDrawable = R.drawable.commonSecondary;
    public static int tertiaryDrawable = R.drawable.commonTertiary;
    // Menu/Nav
    public static int menuColor, menuTextColor, menuIconColor;
    // Switch
    public static int switchOnColor, switchOffColor;
    // Other
    public static int sheetColor, hoverColor, toastColor, toastTextColor, badgeColor;
    // Shadow/outline/scrim
    public static int shadowAltColor, outlineColor, scrimColor;
    // Placeholder colors
    public static int errorColor, successColor, warningColor, infoColor, placeholderColor;
    // VIP product list: the selected card's background, and its arrows shared by all themes
    // (drawable ids): an unselected card's, and a selected red packet card's two flip states
    public static int selectedBgColor = 0xFFFFF7E0;
    public static int ctaColor = R.drawable.vip_product_arrow;
    public static int ctaBorderColor = R.drawable.vip_product_arrow_red_packet;
    public static int ctaTextColor = R.drawable.vip_product_arrow_red_packet_flipped;
  }

  /**
   * Overwrites every field of ThemeColors except toolbarColor, the shared drawables and the
   * product list's fixed ones (selectedBgColor and the cta arrows). Callers must run it before
   * reading those fields, because until then they stay 0, which is fully transparent black.
   */
  public static void applyTheme(String theme) {
    // Java switches on a String through its hashCode, so a null theme throws NullPointerException;
    // any code not listed falls to the default palette, so applyTheme("7") sets tabBgColor to
    // 0xFFFFEAA6.
    switch (theme) {
      // Each branch writes the same 27 fields, so switching themes leaves no value behind from the
      // previous palette.
      case "4":
        // Pastel theme
        ThemeColors.tabBgColor = 0xFFDBDBFF;
        ThemeColors.tabTextColor = 0xFF2E2E73;
        ThemeColors.cardBgColor = 0xFF2E2E73;
        ThemeColors.cardBorderColor = 0xFFBFCAFF;
        ThemeColors.listBgColor = 0xFFB3B3FF;
        ThemeColors.listTextColor = 0xFFF1F1FF;
        ThemeColors.inputBgColor = 0xFFCCCCFF;
        ThemeColors.inputTextColor = 0xFFCCDDFF;
        ThemeColors.progressColor = 0xFF392E73;
        // In every branch scrim, shadowAlt, outline, info and hover receive drawable ids, while
        // the other fields receive ARGB colors.
        ThemeColors.scrimColor = R.drawable.scrimTheme4;
        ThemeColors.shadowAltColor = R.drawable.shadowAltTheme4;
        ThemeColors.outlineColor = R.drawable.outlineTheme4;
        ThemeColors.placeholderColor = 0xFFF5F4FE;
        ThemeColors.errorColor = 0xFFABA0F2;
        // Success and warning share one RGB and differ only in alpha: 0xE5 is 229 of 255, about
        // 90%, and 0xB2 is 178, about 70%; every branch keeps that pairing.
        ThemeColors.successColor = 0xE5593380;
        ThemeColors.warningColor = 0xB2593380;
        ThemeColors.infoColor = R.drawable.infoTheme4;
        ThemeColors.menuColor = 0xFFCCDFFF;
        ThemeColors.menuTextColor = 0xFFC2BFFF;
        ThemeColors.menuIconColor = 0xFF323247;
        ThemeColors.switchOnColor = 0xFF3D3D57;
        ThemeColors.switchOffColor = 0xFF1F202C;
        ThemeColors.sheetColor = 0xFF1B1C27;
        ThemeColors.hoverColor = R.drawable.hoverTheme4;
        ThemeColors.toastColor = 0xFFEBEBFF;
        ThemeColors.toastTextColor = 0xFF392E73;
        ThemeColors.badgeColor = 0xFF66408D;
        break;
      // Codes are matched as exact strings, so a value such as "058" or " 58" goes to the default
      // palette instead.
      case "58":
        // Orange/peach theme
        ThemeColors.tabBgColor = 0xFFFFD9C4;
        ThemeColors.tabTextColor = 0xFF732800;
        ThemeColors.cardBgColor = 0xFFBC8676;
        ThemeColors.cardBorderColor = 0xFFFFC599;
        ThemeColors.listBgColor = 0xFFFFAC80;
        ThemeColors.listTextColor = 0xFFFFF0E8;
        ThemeColors.inputBgColor = 0xFFFFB891;
        ThemeColors.inputTextColor = 0xFFFFD9C4;
        ThemeColors.progressColor = 0xFF802F19;
        ThemeColors.scrimColor = R.drawable.scrimTheme58;
        ThemeColors.shadowAltColor = R.drawable.shadowAltTheme58;
        ThemeColors.outlineColor = R.drawable.outlineTheme58;
        ThemeColors.placeholderColor = 0xFFFFF8F3;
        ThemeColors.errorColor = 0xFFF2B6A0;
        ThemeColors.successColor = 0xE5802F19;
        ThemeColors.warningColor = 0xB2802F19;
        ThemeColors.infoColor = R.drawable.infoTheme58;
        ThemeColors.menuColor = 0xFFFFE1C2;
        ThemeColors.menuTextColor = 0xFFF4AC92;
        ThemeColors.menuIconColor = 0xFFFFC7A8;
        ThemeColors.switchOnColor = 0xFFFFBA94;
        ThemeColors.switchOffColor = 0xFFFFD6BF;
        ThemeColors.sheetColor = 0xFFFFC8AB;
        ThemeColors.hoverColor = R.drawable.hoverTheme58;
        ThemeColors.toastColor = 0xFFFFEBE0;
        ThemeColors.toastTextColor = 0xFF993A17;
        ThemeColors.badgeColor = 0xFFBF5630;
        break;
      // This palette repeats the default's card background, placeholder, error, success, warning,
      // info, menu and menu text values and differs only in the rest.
      case "56":
        ThemeColors.tabBgColor = 0xFFFAE3E1;
        ThemeColors.tabTextColor = 0xFF800B00;
        ThemeColors.cardBgColor = 0xFFBF914C;
        ThemeColors.cardBorderColor = 0xFFFACCC8;
        ThemeColors.listBgColor = 0xFFFAAFAF;
        ThemeColors.listTextColor = 0xFFFFF3F5;
        ThemeColors.inputBgColor = 0xFFF5BFC3;
        ThemeColors.inputTextColor = 0xFFF5D0D3;
        ThemeColors.progressColor = 0xFF5C1F1F;
        ThemeColors.scrimColor = R.drawable.scrimTheme56;
        ThemeColors.shadowAltColor = R.drawable.shadowAltTheme56;
        ThemeColors.outlineColor = R.drawable.outlineTheme56;
        ThemeColors.placeholderColor = 0xFFFFFAEB;
        ThemeColors.errorColor = 0xFFF2CE55;
        ThemeColors.successColor = 0xE5844600;
        ThemeColors.warningColor = 0xB2844600;
        // Uses the shared default info drawable, whereas themes "4" and "58" each have their own.
        ThemeColors.infoColor = R.drawable.infoDefault;
        ThemeColors.menuColor = 0xFFFEE694;
        ThemeColors.menuTextColor = 0xFFFFB65B;
        ThemeColors.menuIconColor = 0xFFF5D0D3;
        ThemeColors.switchOnColor = 0xFFF5BFC3;
        ThemeColors.switchOffColor = 0xFFF8DAE4;
        ThemeColors.sheetColor = 0xFFF6D6E0;
        ThemeColors.hoverColor = R.drawable.hoverTheme56;
        ThemeColors.toastColor = 0xFFFFEBEE;
        ThemeColors.toastTextColor = 0xFFCC5C5C;
        ThemeColors.badgeColor = 0xFFCC5C5C;
        break;
      // Also reached for every unlisted code, so this palette is the fallback for any input that
      // is not null.
      default:
        // Default brown theme
        ThemeColors.tabBgColor = 0xFFFFEAA6;
        ThemeColors.tabTextColor = 0xFF663800;
        ThemeColors.cardBgColor = 0xFFBF914C;
        ThemeColors.cardBorderColor = 0xFFFFDE73;
        ThemeColors.listBgColor = 0xFFFFC64D;
        ThemeColors.listTextColor = 0xFFFFF6D9;
        ThemeColors.inputBgColor = 0xFFFFDB66;
        ThemeColors.inputTextColor = 0xFFFFE799;
        ThemeColors.progressColor = 0xFF844600;
        ThemeColors.scrimColor = R.drawable.scrimDefault;
        ThemeColors.shadowAltColor = R.drawable.shadowAltDefault;
        ThemeColors.outlineColor = R.drawable.outlineDefault;
        ThemeColors.placeholderColor = 0xFFFFFAEB;
        ThemeColors.errorColor = 0xFFF2CE55;
        ThemeColors.successColor = 0xE5844600;
        ThemeColors.warningColor = 0xB2844600;
        ThemeColors.infoColor = R.drawable.infoDefault;
        ThemeColors.menuColor = 0xFFFEE694;
        ThemeColors.menuTextColor = 0xFFFFB65B;
        ThemeColors.menuIconColor = 0xFFFFD970;
        ThemeColors.switchOnColor = 0xFFFFD359;
        ThemeColors.switchOffColor = 0xFFFEE696;
        ThemeColors.sheetColor = 0xFFFFDB6E;
        ThemeColors.hoverColor = R.drawable.hoverDefault;
        ThemeColors.toastColor = 0xFFFFF3CC;
        ThemeColors.toastTextColor = 0xFF804E13;
        // Same value as the fixed titleColor and dividerColor on ThemeConfig.
        ThemeColors.badgeColor = 0xFFBF7F30;
        break;
    }
  }
}
