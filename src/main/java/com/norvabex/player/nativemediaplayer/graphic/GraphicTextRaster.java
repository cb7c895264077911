/*
 * Draws styled text and trees of layout elements onto ARGB_8888 bitmaps with Android's Canvas and
 * one shared TextPaint. Callers first hand in state through SetTextStyle, SetParagraphStyle and
 * SetRenderableSize. MeasureText reads text_style_, and RasterizeText also reads paragraph_style_
 * and renderable_width_, so calling them before the setters fails on a null style. RasterizeText
 * builds a StaticLayout and gets the bitmap size and per-line rectangles from CalculateTextSize,
 * then draws an outline pass and a fill pass. RasterizeDanmaku draws an element tree level by
 * level, and a static lock-guarded cache plus one registered typeface are shared by all instances.
 */
package com.norvabex.player.nativemediaplayer.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.util.ArrayList;

public class GraphicTextRaster {
    /**
     * Typefaces loaded from font files, keyed by path, with at most 16 entries and
     * least-recently-used eviction. It is read and filled only under sDynamicCacheLock, so the
     * get, load and put sequence runs as one step.
     */
    private static final LruCache<String, Typeface> sDynamicTypefaceCache = new LruCache(16);
    private static final Object sDynamicCacheLock = new Object();
    private static final Object harmony_os_font_Lock = new Object();
    /**
     * Written by RegisterGraphicsFont and read by CreateFont, both under harmony_os_font_Lock. It
     * stays null until a registration succeeds, and each later success replaces it.
     */
    private static Typeface harmony_os_type_face = null;
    /**
     * RegisterGraphicsFont returns this name, and a text style whose font_name equals it gets the
     * registered typeface in place of a Typeface.create lookup.
     */
    private static String harmony_os_type_face_name = "puma_mcto_harmony_os_type_face";
    /**
     * One paint reused by every measure and draw call. Each pass sets the style, color, shader and
     * stroke it needs, and anything a call leaves set carries into the next call.
     */
    private TextPaint text_paint_ = new TextPaint();
    private LayoutTextStyle text_style_;
    private ParagraphStyle paragraph_style_;
    private int renderable_width_;
    private int renderable_height_;

    /**
     * Pairs the chosen typeface with the bold/italic style that was requested, so RasterizeText
     * can tell which of those the font lacks and fake them.
     */
    class MctoTypeface {
        public Typeface typeface = null;
        public int expected_typeface_style = 0;
    }

    /**
     * Bit 0 of i_style_flags or a weight above 400 requests BOLD, and bit 1 requests ITALIC; e.g.
     * flags 2 with weight 700 gives BOLD|ITALIC. When no font is registered under the matching
     * name, the name is looked up like any other.
     */
    private MctoTypeface CreateFont(LayoutTextStyle text_style) {
        MctoTypeface mcto_typeface = new MctoTypeface();
        Typeface typeface = null;
        int expected_typeface_style = 0;

        int i_style = text_style.i_style_flags;
        int font_weight = text_style.f_font_weight;
        if ((i_style & 1) > 0 || font_weight > 400) {
            expected_typeface_style |= Typeface.BOLD;
        }

        if ((i_style & 2) > 0) {
            expected_typeface_style |= Typeface.ITALIC;
        }
        mcto_typeface.expected_typeface_style = expected_typeface_style;

        // The registered typeface is returned without applying expected_typeface_style; the
        // requested style still travels in the result so RasterizeText can fake it.
        if (text_style.font_name != null && text_style.font_name.equals(harmony_os_type_face_name)) {
            synchronized (harmony_os_font_Lock) {
                if (harmony_os_type_face != null) {
                    mcto_typeface.typeface = harmony_os_type_face;
                    return mcto_typeface;
                }
            }
        }
        if (text_style.font_name == null || text_style.font_name.isEmpty()) {
            typeface = Typeface.create("", expected_typeface_style);
        } else {
            typeface = Typeface.create(text_style.font_name, expected_typeface_style);
        }
        mcto_typeface.typeface = typeface;
        return mcto_typeface;
    }

    /**
     * Draws breadth-first: every element of one level is drawn in list order before any child, and
     * all children are collected into the next list for a recursive call. Because later draws
     * paint over earlier ones, children end up above their parents and above all elements of
     * earlier levels. The recursion is as deep as the tree.
     */
    private void RasterLayoutElementlist(Canvas canvas, ArrayList<GraphicLayout.LayoutElement> layout_element_list) {
        ArrayList<GraphicLayout.LayoutElement> next_generate_layout_element_list = new ArrayList<GraphicLayout.LayoutElement>();
        for (int i = 0; i < layout_element_list.size(); ++i) {
            GraphicLayout.LayoutElement layout_element = layout_element_list.get(i);

            if (layout_element.child_list != null) {
                next_generate_layout_element_list.addAll(layout_element.child_list);
            }
            RasterizerOneLayoutElement(canvas, layout_element);
        }
        if (next_generate_layout_element_list.size() > 0) {
            RasterLayoutElementlist(canvas, next_generate_layout_element_list);
        }
    }

    /**
     * Paints one element in a fixed order, each layer over the one before: background bitmap,
     * background color, border, outline text, filled text. For each color pair, two zeros draw
     * nothing, equal values a solid color, and differing values a horizontal gradient. The text
     * layers are skipped when the text is null or empty.
     */
    private void RasterizerOneLayoutElement(Canvas canvas, GraphicLayout.LayoutElement layout_element) {
        if (layout_element.bg_bitmap != null) {
            RectF bitmap_rect = new RectF();
            bitmap_rect.left = layout_element.lefttop.x;
            bitmap_rect.top = layout_element.lefttop.y;
            // The right edge is left + width - 1; e.g. x 10 with width 100 gives right 109. The
            // color fill and solid-border rectangles use the same -1.
            bitmap_rect.right = bitmap_rect.left + layout_element.size.width - 1.0f;
            bitmap_rect.bottom = bitmap_rect.top + layout_element.size.height - 1.0f;
            // A null source rectangle draws the whole bitmap, scaled into bitmap_rect.
            canvas.drawBitmap(layout_element.bg_bitmap, null, bitmap_rect, text_paint_);
        }

        if (IsFilledColor(layout_element.bg_color, layout_element.bg_color_end)) {
            text_paint_.setStyle(Paint.Style.FILL);
            // The fill covers only the element's rectangle, with its border radius.
            text_paint_.setColor(layout_element.bg_color);
            RectF bg_rect = new RectF(layout_element.lefttop.x,layout_element.lefttop.y,layout_element.lefttop.x + layout_element.size.width - 1.0f, layout_element.lefttop.y + layout_element.size.height - 1.0f);
            canvas.drawRoundRect(bg_rect, layout_element.border_radius, layout_element.border_radius, text_paint_);
        } else if (IsGradientColor(layout_element.bg_color, layout_element.bg_color_end)) {
            int color[] = new int[2];
            color[0] = layout_element.bg_color;
            color[1] = layout_element.bg_color_end;
            // Both gradient points use y 0, so the gradient runs only along x, from the element's
            // left edge to left + width. CLAMP keeps the end colors beyond those points.
            LinearGradient gradient =
                    new LinearGradient(layout_element.lefttop.x,0,layout_element.lefttop.x + layout_element.size.width,0,
                            color,null,Shader.TileMode.CLAMP);
            // The previous shader is saved and put back after drawing, so the gradient does not
            // carry into later passes that rely on setColor alone.
            Shader shader = text_paint_.getShader();
            text_paint_.setShader(gradient);
            text_paint_.setStyle(Paint.Style.FILL);
            RectF rect = new RectF(layout_element.lefttop.x,layout_element.lefttop.y,layout_element.lefttop.x + layout_element.size.width - 1.0f, layout_element.lefttop.y + layout_element.size.height - 1.0f);
            canvas.drawRoundRect(rect, layout_element.border_radius, layout_element.border_radius,text_paint_);
            text_paint_.setShader(shader);
        }


        if (IsFilledColor(layout_element.border_color, layout_element.border_color_end)) {
            RectF rectF = new RectF(layout_element.lefttop.x,layout_element.lefttop.y,layout_element.lefttop.x + layout_element.size.width - 1.0f, layout_element.lefttop.y + layout_element.size.height - 1.0f);
            text_paint_.setStyle(Paint.Style.STROKE);
            text_paint_.setColor(layout_element.border_color);
            float pen_width = text_paint_.getStrokeWidth();
            // A border_width of zero or less still strokes 1 pixel wide.
            text_paint_.setStrokeWidth(layout_element.border_width > 0 ? layout_element.border_width : 1);
            // A stroke straddles its path, so insetting by half the width keeps the border inside
            // the element; e.g. width 4 insets 2 on each side.
            rectF.inset(text_paint_.getStrokeWidth() / 2.0f, text_paint_.getStrokeWidth() / 2.0f);

            canvas.drawRoundRect(rectF, layout_element.border_radius, layout_element.border_radius, text_paint_);
            if (layout_element.border_radius <= 0) {
                canvas.drawRect(rectF, text_paint_);
            }
            // Putting back the earlier stroke width keeps this element's border width from
            // carrying into the next element.
            text_paint_.setStrokeWidth(pen_width);

        } else if (IsGradientColor(layout_element.border_color, layout_element.border_color_end)) {
            int color[] = new int[2];
            color[0] = layout_element.border_color;
            color[1] = layout_element.border_color_end;
            LinearGradient gradient =
                    new LinearGradient(layout_element.lefttop.x,0,layout_element.lefttop.x + layout_element.size.width,0,
                            color,null,Shader.TileMode.CLAMP);
            Shader shader = text_paint_.getShader();
            text_paint_.setShader(gradient);
            text_paint_.setStyle(Paint.Style.STROKE);
            // This rectangle spans the full width and height, without the -1 used in the
            // solid-border case.
            RectF rectF = new RectF(layout_element.lefttop.x,layout_element.lefttop.y,layout_element.lefttop.x + layout_element.size.width, layout_element.lefttop.y + layout_element.size.height);
            float pen_width = text_paint_.getStrokeWidth();
            text_paint_.setStrokeWidth(layout_element.border_width > 0 ? layout_element.border_width : 1);
            rectF.inset(text_paint_.getStrokeWidth() / 2.0f, text_paint_.getStrokeWidth() / 2.0f);

            canvas.drawRoundRect(rectF, layout_element.border_radius, layout_element.border_radius, text_paint_);
            text_paint_.setShader(shader);
            text_paint_.setStrokeWidth(pen_width);
        }

        if (layout_element.text == null || layout_element.text.length() <= 0) {
            return;
        }


        Rect text_rect = new Rect();
        // The family is looked up by name in style 0, normal. The size is set before the bounds
        // are measured because the bounds depend on both.
        Typeface typeface = Typeface.create(layout_element.text_font_name, 0);
        text_paint_.setTypeface(typeface);
        text_paint_.setTextSize(layout_element.text_font_size);
        // text_rect.top is the ink's offset above the baseline and is negative, so y + |top| puts
        // the top of the ink at the element's top; e.g. top -18 with y 40 draws on baseline 58.
        text_paint_.getTextBounds(layout_element.text, 0, layout_element.text.length(), text_rect);
        text_paint_.setAntiAlias(true);

        // The outline is stroked first with round joins, so the fill drawn next covers its inner
        // half. The stroke width and join stay on the paint afterwards.
        if (layout_element.outline_width > 0) {
            text_paint_.setStrokeWidth(layout_element.outline_width);
            text_paint_.setStrokeJoin(Paint.Join.ROUND);
            text_paint_.setStyle(Paint.Style.STROKE);
            text_paint_.setColor(layout_element.outline_color);
            canvas.drawText(layout_element.text, layout_element.lefttop.x, layout_element.lefttop.y + Math.abs(text_rect.top), text_paint_);
        }

        if (IsFilledColor(layout_element.text_color, layout_element.text_color_end)) {
            text_paint_.setColor(layout_element.text_color);
            text_paint_.setStyle(Paint.Style.FILL);
            canvas.drawText(layout_element.text, layout_element.lefttop.x, layout_element.lefttop.y + Math.abs(text_rect.top), text_paint_);
        } else if (IsGradientColor(layout_element.text_color, layout_element.text_color_end)) {
            int color[] = new int[2];
            color[0] = layout_element.text_color;
            color[1] = layout_element.text_color_end;
            LinearGradient gradient =
                    new LinearGradient(layout_element.lefttop.x,0,layout_element.lefttop.x + layout_element.size.width,0,
                            color,null,Shader.TileMode.CLAMP);
            Shader shader = text_paint_.getShader();
            text_paint_.setStyle(Paint.Style.FILL);
            text_paint_.setShader(gradient);
            canvas.drawText(layout_element.text, layout_element.lefttop.x, layout_element.lefttop.y + Math.abs(text_rect.top), text_paint_);
            text_paint_.setShader(shader);
        }
    }

    
    /**
     * Bit 0 of i_features turns on the custom color and bit 1 its alpha. Without bit 0 the result
     * is opaque white, 0xFFFFFFFF, and bit 1 is then ignored. With bit 0 but not bit 1 the alpha
     * is 255.
     */
    private int CreateFontColor(LayoutTextStyle text_style) {
        int i_font_color;
        short i_font_alpha = 255;
        if ((text_style.i_features & (1 << 0)) > 0) {
            i_font_color = text_style.i_font_color;
            if ((text_style.i_features & (1 << 1)) > 0) {
                i_font_alpha = text_style.i_font_alpha;
            }
        } else {
            i_font_color = 0xffffff;
        }
        return MakeColor(i_font_color, i_font_alpha);
    }

    /**
     * Uses bits 3 and 4 in the same way; when bit 3 is clear the outline is opaque black.
     */
    private int CreateOutlineColor(LayoutTextStyle text_style) {
        int i_outline_color = 0;
        short i_outline_alpha = 255;
        if ((text_style.i_features & (1 << 3)) > 0) {
            i_outline_color = text_style.i_outline_color;
            if ((text_style.i_features & (1 << 4)) > 0) {
                i_outline_alpha = text_style.i_outline_alpha;
            }
        }
        return MakeColor(i_outline_color, i_outline_alpha);
    }

    /**
     * Uses bits 5 and 6; the default alpha of 204 out of 255 makes the shadow 80 percent opaque,
     * and black when bit 5 is clear.
     */
    private int CreateShadowColor(LayoutTextStyle text_style) {
        int i_shadow_color = 0;
        short i_shadow_alpha = 204;
        if ((text_style.i_features & (1 << 5)) > 0) {
            i_shadow_color = text_style.i_shadow_color;
            if ((text_style.i_features & (1 << 6)) > 0) {
                i_shadow_alpha = text_style.i_shadow_alpha;
            }
        }
        return MakeColor(i_shadow_color, i_shadow_alpha);
    }

    /**
     * Uses bits 7 and 8; the default alpha is 0, so with bit 7 set and bit 8 clear the background
     * comes out fully transparent.
     */
    private int CreateBkColor(LayoutTextStyle text_style) {
        int i_bk_color = 0;
        short i_bk_alpha = 0;
        if ((text_style.i_features & (1 << 7)) > 0) {
            i_bk_color = text_style.i_background_color;
            if ((text_style.i_features & (1 << 8)) > 0) {
                i_bk_alpha = text_style.i_background_alpha;
            }
        }
        return MakeColor(i_bk_color, i_bk_alpha);
    }

    /**
     * H_Center maps to ALIGN_CENTER and Right to ALIGN_OPPOSITE; every other value, unknown ones
     * included, maps to ALIGN_NORMAL. NORMAL and OPPOSITE depend on the paragraph direction, so
     * Right-aligned right-to-left text sits on the left.
     */
    private Layout.Alignment TranslateAlignment(int text_align) {
        Layout.Alignment ret = Layout.Alignment.ALIGN_NORMAL;
        if (text_align == ParagraphStyle.LayoutAlignment.LayoutAlignment_H_Center.GetValue()) {
            ret = Layout.Alignment.ALIGN_CENTER;
        } else if (text_align == ParagraphStyle.LayoutAlignment.LayoutAlignment_Right.GetValue()) {
            ret = Layout.Alignment.ALIGN_OPPOSITE;
        }
        return ret;
    }

    /**
     * Packs the low 8 bits of the alpha over the low 24 RGB bits of the color and drops any alpha
     * already in i_color; e.g. 0x12FF8800 with alpha 128 gives 0x80FF8800. The 0xff mask keeps a
     * negative short from spreading sign bits.
     */
    private int MakeColor(int i_color, short i_alpha) {
        return (i_alpha & 0xff) << 24 |(i_color & 0x00ffffff);
    }

    /**
     * A pair counts as set when either end is nonzero, so 0 and 0 means no paint at all.
     */
    private boolean IsValidColor(int start_color, int end_color) {
        return (start_color != 0) || (end_color != 0);
    }

    private boolean IsFilledColor(int start_color, int end_color) {
        return IsValidColor(start_color,end_color) && start_color == end_color;
    }
    private boolean IsGradientColor(int start_color, int end_color) {
        return IsValidColor(start_color,end_color) && start_color != end_color;
    }

    /**
     * Builds one rectangle per layout line, appends it to lines_info.lines_rect, and returns the
     * bitmap size: the width is the largest right edge and the height the sum of the line heights.
     * Where each line sits across depends on the alignment and the paragraph direction, and edges
     * are clamped to [0, layout width].
     */
    private GraphicLayout.LayoutSize CalculateTextSize(StaticLayout sl, Layout.Alignment o_alignment, LinesInfo lines_info, int outline_width) {
        Rect line_rect = new Rect();
        int line_count = sl.getLineCount();

        int bottom_padding = sl.getBottomPadding();
        int top_padding = sl.getTopPadding();
        int layout_width = sl.getWidth();

        int final_right = 0;
        int final_bottom = 0;

        for (int line_index = 0; line_index < line_count; line_index++)
        {
            int line_top = sl.getLineTop(line_index);
            int line_bottom = sl.getLineBottom(line_index);
            int line_ascent = sl.getLineAscent(line_index);
            int line_descent = sl.getLineDescent(line_index);
            int line_baseline = sl.getLineBaseline(line_index);

            int line_bounds_base_line = sl.getLineBounds(line_index, line_rect);
            int text_direction = sl.getParagraphDirection(line_index);
            // The outline width is added on both sides so strokes are not cut off; e.g. a 120px
            // line with outline 2 becomes 124.
            float line_width = sl.getLineWidth(line_index) + outline_width * 2;
            float line_max = sl.getLineMax(line_index);

            // is_rtl stays 1 only for right-to-left lines under ALIGN_NORMAL; every other branch
            // sets it to 0.
            int flip_rtl = 1;

            // With several lines, the first line's bottom and each later line's top move down by
            // top_padding, and middle lines shift as a whole. The last or only line grows by twice
            // the outline at its bottom.
            if (line_count > 1)
            {
                if (line_index == 0)
                {
                    line_rect.bottom += top_padding;
                }

                else if (line_index == line_count - 1)
                {
                    line_rect.top += top_padding;
                    line_rect.bottom += outline_width * 2;
                }
                else
                {
                    line_rect.top += top_padding;
                    line_rect.bottom += top_padding;
                }
            }
            else
            {
                line_rect.bottom += outline_width * 2;
            }

            // ALIGN_OPPOSITE: a right-to-left box starts at the paragraph's left edge. Any other
            // box ends at the paragraph's right edge plus the outline and reaches line_width
            // leftward.
            if (o_alignment == Layout.Alignment.ALIGN_OPPOSITE)
            {
                if (text_direction == -1)
                {
                    int paragraph_left = (int) sl.getParagraphLeft(line_index);
                    line_rect.left = paragraph_left;
                    if (line_rect.left < 0)
                    {
                        line_rect.left = 0;
                    }

                    line_rect.right = paragraph_left + (int) line_width;
                    if (line_rect.right > layout_width)
                    {
                        line_rect.right = layout_width;
                    }
                    flip_rtl = 0;
                }
                else
                {
                    line_rect.right = (int) sl.getParagraphRight(line_index) + outline_width;
                    if (line_rect.right > layout_width)
                    {
                        line_rect.right = layout_width;
                    }

                    line_rect.left = line_rect.right - (int) line_width;
                    if (line_rect.left < 0)
                    {
                        line_rect.left = 0;
                    }

                    flip_rtl = 0;
                }
            }
            else if (o_alignment == Layout.Alignment.ALIGN_NORMAL)
            {
                if (text_direction == -1)
                {
                    // ALIGN_NORMAL with right-to-left text: the box ends at the paragraph's right
                    // edge and reaches line_width leftward.
                    line_rect.right = (int)sl.getParagraphRight(line_index);
                    line_rect.left = (int)sl.getParagraphLeft(line_index);
                    line_rect.left = line_rect.right - (int) line_width;
                    if (line_rect.left < 0)
                    {
                        line_rect.left = 0;
                    }
                }
                else
                {
                    line_rect.left = (int) sl.getParagraphLeft(line_index);
                    if (line_rect.left < 0)
                    {
                        line_rect.left = 0;
                    }

                    // A left-to-right line's right edge is line_width measured from x 0.
                    line_rect.right = (int) line_width;
                    if (line_rect.right > layout_width)
                    {
                        line_rect.right = layout_width;
                    }

                    flip_rtl = 0;
                }
            }
            else
            {
                // Center alignment: left is half of the slack between the bounds width and
                // line_width, shifted by the paragraph's left edge, minus the outline. E.g. width
                // 300, line_width 124, paragraph left 0 and outline 2 give left 86 and right 210.
                int parag_right = (int) sl.getParagraphRight(line_index);
                int parag_left = (int) sl.getParagraphLeft(line_index);

                line_rect.left = ((line_rect.width() - (int) line_width) + parag_left) / 2 - outline_width;
                if (line_rect.left < 0)
                {
                    line_rect.left = 0;
                }
                line_rect.right = line_rect.left + (int) line_width;
                if (line_rect.right > layout_width)
                {
                    line_rect.right = layout_width;
                }
                flip_rtl = 0;
            }

            GraphicLayout.LayoutRect line_rect_ = new GraphicLayout.LayoutRect();
            line_rect_.x = line_rect.left;
            line_rect_.y = line_rect.top;
            line_rect_.width = line_rect.width();
            line_rect_.height = line_rect.height();
            // The baseline is stored relative to the adjusted top of the line's own rectangle.
            line_rect_.base_line = line_bounds_base_line - line_rect_.y;
            line_rect_.is_rtl = flip_rtl;
            lines_info.lines_rect.add(line_rect_);

            // Heights add up because each line is stacked below the one before.
            final_bottom += line_rect.height();
            if (final_right <= line_rect.right)
            {
                final_right = line_rect.right;
            }
        }

        GraphicLayout.LayoutSize layout_size = new GraphicLayout.LayoutSize();
        layout_size.width = final_right;
        layout_size.height = final_bottom;

        return layout_size;
    }


    /**
     * Stores the caller's object itself, so later changes to it affect later calls.
     */
    public void SetTextStyle(LayoutTextStyle text_style) {
        text_style_ = text_style;
    }

    /**
     * Measures one unwrapped run with the style's typeface and size. The width is the larger of
     * the advance width and the ink width, the height is the ink height, and base_line is the ink
     * top's distance above the baseline. Fake bold and skew left on the paint by an earlier
     * RasterizeText still apply.
     */
    public GraphicLayout.LayoutRect MeasureText(CharSequence chars) {
        MctoTypeface mcto_typeface = CreateFont(text_style_);
        text_paint_.setTypeface(mcto_typeface.typeface);
        int font_size = text_style_.i_font_size;
        text_paint_.setTextSize(font_size);
        GraphicLayout.LayoutRect layout_rect = new GraphicLayout.LayoutRect();
        String str = chars.toString();
        Rect text_rect = new Rect();
        float width = text_paint_.measureText(str);
        text_paint_.getTextBounds(str, 0, str.length(),text_rect);
        int base_line = Math.abs(text_rect.top);

        layout_rect.x = 0.0f;
        layout_rect.y = 0.0f;
        layout_rect.width = width > text_rect.width() ? width : text_rect.width();
        layout_rect.height = text_rect.height();
        layout_rect.base_line = base_line;
        return layout_rect;
    }

    /**
     * The bitmap takes the root element's size, and element coordinates are in that bitmap's
     * space, so anything drawn outside is clipped. A width or height of zero or less makes
     * createBitmap throw.
     */
    public Bitmap RasterizeDanmaku(GraphicLayout.LayoutElement layout_element) {
        Bitmap bitmap_danmaku = Bitmap.createBitmap(layout_element.size.width, layout_element.size.height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap_danmaku);
        ArrayList<GraphicLayout.LayoutElement> layout_element_list = new ArrayList<>();
        layout_element_list.add(layout_element);
        RasterLayoutElementlist(canvas, layout_element_list);
        return bitmap_danmaku;
    }

    /**
     * Returns the text bitmap together with the per-line rectangles in one LinesInfo. It picks the
     * typeface and fakes missing bold or italic, derives colors from the feature bits, indents the
     * first line, and lays out the text. It then sizes the bitmap and paints the background, the
     * optional outline pass and the fill pass.
     */
    public LinesInfo RasterizeText(CharSequence chars) {
        MctoTypeface mcto_typeface = CreateFont(text_style_);
        int expected_typeface_style = mcto_typeface.expected_typeface_style;
        if (0 != expected_typeface_style) {
            // need_syn keeps only the requested style bits the font lacks; e.g. BOLD|ITALIC
            // requested from a bold-only font leaves ITALIC, so only the skew is applied. A
            // negative skew slants the glyphs to the right.
            int need_syn = expected_typeface_style & ~mcto_typeface.typeface.getStyle();
            if ((need_syn & Typeface.BOLD) != 0) {
                text_paint_.setFakeBoldText(true);
            } else {
                text_paint_.setFakeBoldText(false);
            }
            if ((need_syn & Typeface.ITALIC) != 0) {
                text_paint_.setTextSkewX(-0.25f);
            } else {
                text_paint_.setTextSkewX(0.0f);
            }
        } else {
            text_paint_.setFakeBoldText(false);
            text_paint_.setTextSkewX(0.0f);
        }

        text_paint_.setTypeface(mcto_typeface.typeface);

        int font_size = text_style_.i_font_size;
        text_paint_.setTextSize(font_size);

        int color_font = CreateFontColor(text_style_);
        int color_bk = CreateBkColor(text_style_);
        int color_outline = 0;
        float outline_width = 0.0f;
        // Style bit 2 turns on the outline, bit 3 the shadow and bit 4 the background fill.
        // Without bit 4 the background color is still computed but never painted.
        if ((text_style_.i_style_flags & (1 << 2)) > 0) {
            outline_width = text_style_.i_outline_width;
            color_outline = CreateOutlineColor(text_style_);
        }
        int color_shadow = 0;
        float shadow_width = 0.0f;
        boolean has_shadow = false;
        if ((text_style_.i_style_flags & (1 << 3)) > 0) {
            shadow_width = text_style_.i_shadow_width;
            color_shadow = CreateShadowColor(text_style_);
            has_shadow = true;
        }
        boolean has_bk = false;
        if ((text_style_.i_style_flags & (1 << 4)) > 0) {
            color_bk = CreateBkColor(text_style_);
            has_bk = true;
        }
        // The first line is indented by text_indent pixels through a leading-margin span; later
        // lines get no margin.
        int first_text_offset = paragraph_style_.text_indent;
        LeadingMarginSpan markMargin = new LeadingMarginSpan.Standard(first_text_offset, 0);
        SpannableString ss = new SpannableString(chars);
        ss.setSpan(markMargin, 0, chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int final_renderable_width = renderable_width_;
        // In single-line mode this width sets only where the text gradient ends; the layout below
        // wraps at renderable_width_ in either mode.
        if (paragraph_style_.single_line) {
            float desired_text_width = Layout.getDesiredWidth(chars, text_paint_);
            final_renderable_width = (int) desired_text_width + first_text_offset;
        }

        // Each line gets line_space plus the outline width of extra spacing, so outlines of
        // stacked lines do not touch. E.g. line_space 4 with outline 2.5 adds 6.5, while the pixel
        // padding uses ceil(2.5) = 3.
        float spacingadd = paragraph_style_.line_space + outline_width;
        int outline_pixel = (int) Math.ceil(outline_width);

        Layout.Alignment o_alignment = TranslateAlignment(paragraph_style_.text_align);

        // Spacing multiplier 1.0 and includepad true; CalculateTextSize reads the top padding this
        // adds.
        StaticLayout sl = new StaticLayout(ss, 0, chars.length(), text_paint_, renderable_width_
                , o_alignment, 1.0f, spacingadd, true);

        // For right-to-left text, shrink the layout to the first line's width when it fits
        if (sl.getLineCount() > 0 && sl.getParagraphDirection(0) == -1) {
            // The rebuilt layout is only as wide as the first line plus the indent and twice the
            // outline, so right or center alignment then lines up against that narrower width.
            float line_width = sl.getLineWidth(0) + outline_pixel * 2 + first_text_offset;
            if (line_width < renderable_width_) {
                sl = new StaticLayout(ss, 0, chars.length(), text_paint_, (int) line_width,
                        o_alignment, 1.0f, spacingadd, true);
            }
        }

        LinesInfo lines_info = new LinesInfo();
        GraphicLayout.LayoutSize layout_size = CalculateTextSize(sl, o_alignment, lines_info, outline_pixel);
        // The bitmap size comes from the line rectangles, not from renderable_width_, and a
        // computed width or height of 0 makes createBitmap throw.
        Bitmap bmp_text_clip = Bitmap.createBitmap(layout_size.width, layout_size.height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp_text_clip);
        Shader shader = text_paint_.getShader();
        if (has_bk) {
            // The background fills the whole bitmap, not only the areas behind glyphs.
            canvas.drawColor(color_bk);
        }

        text_paint_.setAntiAlias(true);

        if (has_shadow) {
            // The blur radius and both offsets all use shadow_width, so the shadow falls down and
            // right by that amount.
            text_paint_.setShadowLayer(shadow_width, shadow_width, shadow_width, color_shadow);
        }

        // The outline is a pass drawn before the fill, with a thicker fill-and-stroke in the
        // outline color. The fill pass then covers the inside, so only the rim remains. With an
        // outline the shadow is on only during this first pass; without one it is on for the fill.
        if (outline_width > 0) {
            text_paint_.setColor(color_outline);
            text_paint_.setStrokeWidth((float) Math.ceil(outline_width));
            text_paint_.setStyle(Paint.Style.FILL_AND_STROKE);
            text_paint_.setStrokeJoin(Paint.Join.ROUND);
            sl.draw(canvas);
        }

        if (has_shadow && outline_width > 0) {
            text_paint_.clearShadowLayer();
        }

        // Feature bit 13 selects a horizontal gradient from the font color to the end color,
        // running from the indent to final_renderable_width; without it the fill is the solid font
        // color.
        if ((text_style_.i_features & (1 << 13)) > 0) {
            int color_end = MakeColor(text_style_.i_text_gradient_color_end, text_style_.i_text_gradient_color_alpha_end);
            LinearGradient gradient =
                    new LinearGradient(first_text_offset, 0, final_renderable_width, 0,
                            color_font, color_end, Shader.TileMode.CLAMP);
            // The shader saved above is put back after the fill pass.
            text_paint_.setStyle(Paint.Style.FILL);
            text_paint_.setShader(gradient);
        } else {
            text_paint_.setStyle(Paint.Style.FILL);
            text_paint_.setColor(color_font);
        }

        // Underline (style bit 5) and strike-through (bit 6) apply only to the fill pass and are
        // switched off after it, so they do not stay on the shared paint.
        if ((text_style_.i_style_flags & (1 << 5)) > 0) {
            text_paint_.setUnderlineText(true);
        }
        if ((text_style_.i_style_flags & (1 << 6)) > 0) {
            text_paint_.setStrikeThruText(true);
        }

        sl.draw(canvas);
        // The shader and shadow are reset here, but fake bold, skew, stroke width and
        // anti-aliasing stay set until the next call changes them.
        text_paint_.setShader(shader);
        if (has_shadow) {
            text_paint_.clearShadowLayer();
        }

        if ((text_style_.i_style_flags & (1 << 5)) > 0) {
            text_paint_.setUnderlineText(false);
        }
        if ((text_style_.i_style_flags & (1 << 6)) > 0) {
            text_paint_.setStrikeThruText(false);
        }

        lines_info.bitmap = bmp_text_clip;

        return lines_info;
    }

    public void SetParagraphStyle(ParagraphStyle paragraph_style) {
        paragraph_style_ = paragraph_style;
    }

    /**
     * The width sets where RasterizeText wraps lines and the limit for the right-to-left shrink.
     */
    public void SetRenderableSize(int width, int height) {
        renderable_width_ = width;
        renderable_height_ = height;
    }

    /**
     * On success the loaded font becomes the typeface CreateFont returns for the registered name,
     * and that name is returned for callers to put into font_name. When loading fails it logs and
     * returns an empty string, and any earlier registration stays in place.
     */
    public static String RegisterGraphicsFont(String font_path_name) {
        Typeface harmony_os = CreateGraphicFontFromFile(font_path_name);
        if (harmony_os == null) {
            Log.v("CLog", "RegisterGraphicsFont: harmony_os_type_face Failed,return null.");
            return "";
        }
        synchronized (harmony_os_font_Lock) {
            harmony_os_type_face = harmony_os;
        }
        return harmony_os_type_face_name;
    }

    /**
     * Returns null when the file does not exist; otherwise it returns the cached typeface for the
     * path, loading and caching it on first use. Checking and loading share one lock, so two
     * threads cannot both load the same path. getWeight needs API 28, so older devices log a
     * weight of -1.
     */
    private static Typeface CreateGraphicFontFromFile(String font_path_name) {
        File fontFile = new File(font_path_name);
        if (fontFile.exists() == false) {
            Log.v("CLog",  String.format("font_path_name %s not exist", font_path_name));
            return null;
        }
        if (font_path_name != null) {
            synchronized (sDynamicCacheLock) {
                Typeface typeface = sDynamicTypefaceCache.get(font_path_name);
                if (typeface == null) {
                    typeface = Typeface.createFromFile(font_path_name);
                    if (typeface != null) {
                        sDynamicTypefaceCache.put(font_path_name, typeface);
                    }
                }
                if (typeface != null) {
                    // The style, weight and flags are read only for the debug log.
                    boolean isBold = typeface.isBold();
                    boolean isItalic = typeface.isItalic();
                    int style = typeface.getStyle();
                    int weight = -1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        weight = typeface.getWeight();
                    }
                    Log.d("CLog", 
                        String.format("CreateFontFromFile: typeface style(%d),weight(%d), bold(%b), italic(%b)",
                        style,weight,isBold,isItalic));
                }

                return typeface;
            }
        } else {
            return null;
        }
    }

}
