package com.norvabex.player.nativemediaplayer.graphic;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * GraphicLayout offers the bitmap creation for subtitle elements.
 *
 * <p>the class also defines the data structure of related class(e.g. LayoutPoint,
 * LayoutSize, LayoutElement).</p>
 */
public class GraphicLayout {
    public static Bitmap CreateBitmap(int w, int h) {
        // Each pixel takes four bytes in ARGB_8888, so a 100 by 50 bitmap needs 20000 bytes.
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The class of a coordinate point.
     */
    static public class LayoutPoint {
        public float x = 0;
        public float y = 0;

        /**
         * Package-private, so only code in this package can create one directly.
         */
        LayoutPoint() {
        }
    }

    /**
     * The class of size of an element.
     */
    static public class LayoutSize {
        public int width;
        public int height;

        /**
         * Width and height stay 0 until they are assigned.
         */
        LayoutSize() {
        }
    }

    static public class LayoutRect {
        public float x = 0;
        public float y = 0;
        public float width = 0;
        public float height = 0;
        public float base_line = 0;
        /**
         * An int flag, 0 by default, rather than a boolean.
         */
        public int is_rtl = 0;
    }

    /**
     * The class of all the visual information of one element.
     * <p> LayoutElement::lefttop is the top-left coordinate of the element.</p>
     * <p> LayoutElement::size represents the size of the element.</p>
     * <p> LayoutElement::text is the text data of the element.</p>
     * <p> LayoutElement::text_color is the text color of the element.</p>
     * <p> LayoutElement::bg_bitmap is the background bitmap of the element.</p>
     * <p> LayoutElement::bg_color is the background color of the element.</p>
     */
    static public class LayoutElement {
        // layout
        public LayoutPoint lefttop = new LayoutPoint();
        /**
         * Set in the constructor, so it is never null after construction.
         */
        public LayoutSize size;
        // text
        public String text;
        public String text_font_name;
        public int text_font_size;
        public int text_color;
        public int outline_width;
        public int outline_color;
        /**
         * The *_end colors pair with their start colors; both text colors default to opaque white
         * 0xFFFFFFFF.
         */
        public int text_color_end;

        // border info
        public int border_width;
        public float border_radius;
        public int border_color;
        public int border_color_end;

        // fill info
        public Bitmap bg_bitmap;
        public int bg_color;
        public int bg_color_end;

        // children
        public ArrayList<LayoutElement> child_list;

        /**
         * Defaults: size 0 by 0, fully transparent background and border (color 0), no bitmap,
         * opaque white text, no outline and an empty child list. text and text_font_name stay
         * null, and border_width and text_font_size stay 0.
         */
        public LayoutElement() {
            size = new LayoutSize();
            lefttop.x = 0;
            lefttop.y = 0;
            size.width = 0;
            size.height = 0;
            bg_bitmap = null;
            bg_color = 0;
            bg_color_end = 0;
            border_color = 0;
            border_color_end = 0;
            border_radius = 0;
            text_color = 0xFFFFFFFF;
            text_color_end = 0xFFFFFFFF;
            outline_width = 0;
            outline_color = 0;
            child_list = new ArrayList<LayoutElement>();
        }
    }
}
