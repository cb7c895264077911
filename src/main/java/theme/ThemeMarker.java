/*
 * Empty interface that declares no methods.
 */
package theme;

public interface ThemeMarker {
}
