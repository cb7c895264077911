/*
 * Declares a lookup that returns the text to share for a given font style key.
 */
package fontstyle;

public interface ShareTextSource {
    String resolveText(StyleConfig.FontStyleKey styleKey);
}
