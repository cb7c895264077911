/*
 * Holds a single style resource identifier as a fixed integer constant.
 */
package app.res.ids;

public final class StyleIds {

    public static final int STYLE_ID = 2130969846;
}
