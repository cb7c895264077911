/*
 * Holds a widget's position, size and JSON style as given at construction, exposed through
 * getters. The fields are package-private, so code in the widget package can still change them
 * after construction.
 */
package widget;

import org.json.JSONObject;

public class WidgetBounds {
    int x;
    int y;
    int width;
    int height;
    JSONObject style;

    public WidgetBounds(int x, int y, int width, int height, JSONObject style) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.style = style;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public JSONObject getStyle() {
        return style;
    }
}
