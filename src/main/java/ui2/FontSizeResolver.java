/*
 * Maps font size token names to values of UITheme.INSTANCE. A name is first passed through
 * normalizeKey, then matched exactly against the qy_custom_font_size_ keys in lookupFontSize, and
 * the matching Theme getter is called. resolveSizeValue keeps only UISize results, while
 * resolveToken hands back whatever the getter returns. Both return null for a null name or an
 * unmatched key. Nothing is cached, so the getter runs again on every call.
 */
package ui2;

/**
 * Resolves font size token names to the values of the standard theme.
 */
public class FontSizeResolver {

    // Turns '-' and '.' into '_' and drops a leading '$'.
    public static String normalizeKey(String name) {
        // Names of length 0 or 1 are returned unchanged, which also keeps charAt(0) off an empty
        // string; so "$" stays "$" and "-" stays "-".
        if (name.length() > 1) {
            if (name.indexOf('-') != -1) {
                // Every hyphen is replaced, e.g. "$qy-custom-font-size-h1" becomes
                // "$qy_custom_font_size_h1" before the '$' check below.
                name = name.replace('-', '_');
            }
            if (name.indexOf('.') != -1) {
                name = name.replace('.', '_');
            }
            // The replacements never touch '$', so this check sees the original first character.
            // Only one leading '$' is dropped: "$$x" becomes "$x", and an inner '$' is kept.
            if (name.charAt(0) == '$') {
                name = name.substring(1);
            }
        }
        return name;
    }

    /**
     * Returns the size for a token, or null when the name is null, unknown, or maps to a value
     * that is not a UISize. The theme used is always UITheme.INSTANCE.
     */
    public static UISize resolveSizeValue(String name) {
        // Null is screened here because both normalizeKey (via length()) and the string switch
        // would throw NullPointerException on it.
        if (name == null) return null;
        String key = normalizeKey(name);
        Object result = lookupFontSize(key, UITheme.INSTANCE);
        // instanceof is false for null, so an unknown key and a getter returning something other
        // than a UISize both end in null.
        if (result instanceof UISize) {
            return (UISize) result;
        }
        return null;
    }

    /**
     * Returns the getter's result unchecked, so callers must test its type; null here means a null
     * name, an unmatched key, or a getter that itself returned null.
     */
    public static Object resolveToken(String name) {
        if (name == null) return null;
        String key = normalizeKey(name);
        return lookupFontSize(key, UITheme.INSTANCE);
    }

    /**
     * Matching is exact and case-sensitive after normalization, so "QY_CUSTOM_FONT_SIZE_H1" finds
     * nothing. Java rejects duplicate case labels at compile time, so adding a key that is already
     * listed will not build.
     */
    private static Object lookupFontSize(String key, Theme theme) {
        switch (key) {
            // Scaled keys call the getter named after their token and scale, e.g. body2_scale01
            // calls getBody2Scale01 and body2_scale01_number calls getBody2Scale01Number.
            case "qy_custom_font_size_body2_scale01": return theme.getBody2Scale01();
            case "qy_custom_font_size_body2_scale02": return theme.getBody2Scale02();
            case "qy_custom_font_size_body2_scale03": return theme.getBody2Scale03();
            case "qy_custom_font_size_button3_scale03_number": return theme.getButton3Scale03Number();
            case "qy_custom_font_size_body2_scale03_number": return theme.getBody2Scale03Number();
            case "qy_custom_font_size_h2_scale02_number": return theme.getH2Scale02Number();
            // Plain keys without a scale break that naming: they call getTextSizeNN getters, e.g.
            // h1 calls getTextSize30C and h2 calls getTextSize34D.
            case "qy_custom_font_size_h1": return theme.getTextSize30C();
            case "qy_custom_font_size_h2": return theme.getTextSize34D();
            case "qy_custom_font_size_h3": return theme.getTextSize38D();
            case "qy_custom_font_size_h4": return theme.getTextSize42B();
            case "qy_custom_font_size_caption1_scale03_number": return theme.getCaption1Scale03Number();
            case "qy_custom_font_size_h5_scale03_number": return theme.getH5Scale03Number();
            // The _number form of a plain key reaches a different getter than the plain key:
            // h2_number calls getTextSize38C, while h2 calls getTextSize34D.
            case "qy_custom_font_size_h2_number": return theme.getTextSize38C();
            case "qy_custom_font_size_body3_scale01_number": return theme.getBody3Scale01Number();
            case "qy_custom_font_size_body2_number": return theme.getTextSize34A();
            case "qy_custom_font_size_caption2_scale01_number": return theme.getCaption2Scale01Number();
            case "qy_custom_font_size_button2_scale03_number": return theme.getButton2Scale03Number();
            case "qy_custom_font_size_body1_scale03_number": return theme.getBody1Scale03Number();
            case "qy_custom_font_size_h1_scale02_number": return theme.getH1Scale02Number();
            case "qy_custom_font_size_h1_scale01": return theme.getH1Scale01();
            case "qy_custom_font_size_h1_scale02": return theme.getH1Scale02();
            case "qy_custom_font_size_h1_scale03": return theme.getH1Scale03();
            case "qy_custom_font_size_footnote_scale01_number": return theme.getFootnoteScale01Number();
            case "qy_custom_font_size_h4_scale03_number": return theme.getH4Scale03Number();
            case "qy_custom_font_size_button3_scale01_number": return theme.getButton3Scale01Number();
            case "qy_custom_font_size_body2_scale01_number": return theme.getBody2Scale01Number();
            // button3_number calls getTextSize38A, while plain button3 further down calls
            // getTextSize34F.
            case "qy_custom_font_size_button3_number": return theme.getTextSize38A();
            case "qy_custom_font_size_caption1_scale01_number": return theme.getCaption1Scale01Number();
            case "qy_custom_font_size_button1_scale03_number": return theme.getButton1Scale03Number();
            case "qy_custom_font_size_h5_scale01_number": return theme.getH5Scale01Number();
            case "qy_custom_font_size_h0_scale02_number": return theme.getH0Scale02Number();
            case "qy_custom_font_size_caption2_scale01": return theme.getCaption2Scale01();
            case "qy_custom_font_size_caption2_scale02": return theme.getCaption2Scale02();
            case "qy_custom_font_size_caption2_scale03": return theme.getCaption2Scale03();
            case "qy_custom_font_size_h3_scale01": return theme.getH3Scale01();
            case "qy_custom_font_size_h3_scale02": return theme.getH3Scale02();
            case "qy_custom_font_size_h3_scale03": return theme.getH3Scale03();
            case "qy_custom_font_size_h3_scale03_number": return theme.getH3Scale03Number();
            case "qy_custom_font_size_button2_scale01_number": return theme.getButton2Scale01Number();
            case "qy_custom_font_size_body1_scale01_number": return theme.getBody1Scale01Number();
            case "qy_custom_font_size_body1": return theme.getTextSize26B();
            case "qy_custom_font_size_body2": return theme.getTextSize30B();
            case "qy_custom_font_size_body3": return theme.getTextSize34B();
            case "qy_custom_font_size_footnote_scale01": return theme.getFootnoteScale01();
            case "qy_custom_font_size_footnote_scale02": return theme.getFootnoteScale02();
            case "qy_custom_font_size_footnote_scale03": return theme.getFootnoteScale03();
            case "qy_custom_font_size_h4_scale01_number": return theme.getH4Scale01Number();
            case "qy_custom_font_size_button1_scale01": return theme.getButton1Scale01();
            case "qy_custom_font_size_button1_scale02": return theme.getButton1Scale02();
            case "qy_custom_font_size_button1_scale03": return theme.getButton1Scale03();
            case "qy_custom_font_size_button1_number": return theme.getTextSize30D();
            case "qy_custom_font_size_h2_scale03_number": return theme.getH2Scale03Number();
            // caption1_number is the only plain _number key sent to a named getter,
            // getCaption1Number, instead of a getTextSizeNN getter.
            case "qy_custom_font_size_caption1_number": return theme.getCaption1Number();
            case "qy_custom_font_size_body1_scale01": return theme.getBody1Scale01();
            case "qy_custom_font_size_body1_scale02": return theme.getBody1Scale02();
            case "qy_custom_font_size_body1_scale03": return theme.getBody1Scale03();
            case "qy_custom_font_size_button1_scale01_number": return theme.getButton1Scale01Number();
            case "qy_custom_font_size_h5_scale01": return theme.getH5Scale01();
            case "qy_custom_font_size_h5_scale02": return theme.getH5Scale02();
            case "qy_custom_font_size_h5_scale03": return theme.getH5Scale03();
            case "qy_custom_font_size_h3_number": return theme.getTextSize42A();
            case "qy_custom_font_size_body3_scale02_number": return theme.getBody3Scale02Number();
            case "qy_custom_font_size_h3_scale01_number": return theme.getH3Scale01Number();
            case "qy_custom_font_size_body3_number": return theme.getTextSize38B();
            case "qy_custom_font_size_button3_scale01": return theme.getButton3Scale01();
            case "qy_custom_font_size_button3_scale02": return theme.getButton3Scale02();
            case "qy_custom_font_size_button3_scale03": return theme.getButton3Scale03();
            case "qy_custom_font_size_caption2_scale02_number": return theme.getCaption2Scale02Number();
            case "qy_custom_font_size_h1_scale03_number": return theme.getH1Scale03Number();
            case "qy_custom_font_size_footnote_scale02_number": return theme.getFootnoteScale02Number();
            case "qy_custom_font_size_h0_scale01": return theme.getH0Scale01();
            case "qy_custom_font_size_h0_scale02": return theme.getH0Scale02();
            case "qy_custom_font_size_h0_scale03": return theme.getH0Scale03();
            case "qy_custom_font_size_body3_scale01": return theme.getBody3Scale01();
            case "qy_custom_font_size_body3_scale02": return theme.getBody3Scale02();
            case "qy_custom_font_size_body3_scale03": return theme.getBody3Scale03();
            case "qy_custom_font_size_button3_scale02_number": return theme.getButton3Scale02Number();
            case "qy_custom_font_size_body2_scale02_number": return theme.getBody2Scale02Number();
            case "qy_custom_font_size_h2_scale01_number": return theme.getH2Scale01Number();
            case "qy_custom_font_size_button1": return theme.getTextSize26C();
            case "qy_custom_font_size_button2": return theme.getTextSize30E();
            case "qy_custom_font_size_button3": return theme.getTextSize34F();
            case "qy_custom_font_size_caption1_scale02_number": return theme.getCaption1Scale02Number();
            case "qy_custom_font_size_h5_scale02_number": return theme.getH5Scale02Number();
            case "qy_custom_font_size_h0_scale03_number": return theme.getH0Scale03Number();
            case "qy_custom_font_size_h1_number": return theme.getTextSize34C();
            case "qy_custom_font_size_caption1_scale01": return theme.getCaption1Scale01();
            case "qy_custom_font_size_caption1_scale02": return theme.getCaption1Scale02();
            case "qy_custom_font_size_caption1_scale03": return theme.getCaption1Scale03();
            case "qy_custom_font_size_body1_number": return theme.getTextSize30A();
            case "qy_custom_font_size_h2_scale01": return theme.getH2Scale01();
            case "qy_custom_font_size_h2_scale02": return theme.getH2Scale02();
            case "qy_custom_font_size_h2_scale03": return theme.getH2Scale03();
            case "qy_custom_font_size_button2_scale02_number": return theme.getButton2Scale02Number();
            case "qy_custom_font_size_body1_scale02_number": return theme.getBody1Scale02Number();
            case "qy_custom_font_size_h1_scale01_number": return theme.getH1Scale01Number();
            case "qy_custom_font_size_h4_scale02_number": return theme.getH4Scale02Number();
            case "qy_custom_font_size_button2_number": return theme.getTextSize34E();
            // caption2_number calls getTextSize28, while plain caption2 calls getTextSize24.
            case "qy_custom_font_size_caption2_number": return theme.getTextSize28();
            case "qy_custom_font_size_button1_scale02_number": return theme.getButton1Scale02Number();
            case "qy_custom_font_size_h0_scale01_number": return theme.getH0Scale01Number();
            case "qy_custom_font_size_h4_scale01": return theme.getH4Scale01();
            case "qy_custom_font_size_h4_scale02": return theme.getH4Scale02();
            case "qy_custom_font_size_h4_scale03": return theme.getH4Scale03();
            // h4_number calls getTextSize46, while plain h4 earlier calls getTextSize42B.
            case "qy_custom_font_size_h4_number": return theme.getTextSize46();
            case "qy_custom_font_size_body3_scale03_number": return theme.getBody3Scale03Number();
            case "qy_custom_font_size_h3_scale02_number": return theme.getH3Scale02Number();
            case "qy_custom_font_size_caption2_scale03_number": return theme.getCaption2Scale03Number();
            case "qy_custom_font_size_caption1": return theme.getTextSize22();
            case "qy_custom_font_size_caption2": return theme.getTextSize24();
            case "qy_custom_font_size_button2_scale01": return theme.getButton2Scale01();
            case "qy_custom_font_size_button2_scale02": return theme.getButton2Scale02();
            case "qy_custom_font_size_button2_scale03": return theme.getButton2Scale03();
            case "qy_custom_font_size_footnote_scale03_number": return theme.getFootnoteScale03Number();
            // Any other key returns null, including one without the qy_custom_font_size_ prefix or
            // with a scale past 03.
            default: return null;
        }
    }
}
