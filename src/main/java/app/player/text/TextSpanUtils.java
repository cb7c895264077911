/*
 * Builds styled text for player labels. buildHighlightedText colors the whole string, enlarges the
 * first ASCII letter-or-digit run in a loaded font, and bolds the last occurrence of each
 * highlight, with optional gaps beside it. findLastMatchRanges yields the same last-occurrence
 * ranges as int pairs, and applySpansWithStyle sizes and spaces those ranges on an existing
 * builder. Gaps come from SpaceSpan, which replaces one neighboring character with a blank of
 * fixed pixel width. Other helpers set or clear a TextView's leading icon and text color.
 */
package app.player.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.player11.FontLoader;
import app.player11.FontSizeUtils;
import app.player11.PlayTools;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import player.aifastforward.SpanCompat;
import player.aifastforward.TypefaceSpanFactory;

import org.velreren.basecard.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtils {
	/**
	 * create highlight text spannableStringBuilder
	 * @param context the context
	 * @param text full text content
	 * @param highlightStr highlight string
	 * @param highlightTextSize the text size of highlight string
	 * @param spaceWidth highlight word space width
	 * @param isThemeColor text highlight color
	 * @return highlight text spannableStringBuilder
	 */
	public static SpannableStringBuilder highlightLastMatch(Context context, String text, String highlightStr, int highlightTextSize, int spaceWidth, boolean isThemeColor) {

		// Layout mode 3 asks for a gap on both sides of the match.
		return buildHighlightedText(context, text, new String[]{highlightStr}, highlightTextSize, spaceWidth, 3, isThemeColor);
	}

	/**
	 * Returns null for a null context or empty text. Layout mode 1 puts a gap before each match, 2
	 * after it, 3 on both sides, and any other value puts none.
	 */
	public static SpannableStringBuilder buildHighlightedText(Context context, String text, String[] highlights, int highlightTextSize, int spaceWidth, int layoutMode, boolean isThemeColor) {
		if (context == null || TextUtils.isEmpty(text)) {
			return null;
		}

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(text);

		// With isThemeColor true, the base color and the highlight color are the same theme color,
		// so only bold sets a match apart; otherwise the base color is white.
		int titleColor = isThemeColor ? ContextCompat.getColor(context, R.color.themeColor) : Color.WHITE;
		spannableStringBuilder.setSpan(new ForegroundColorSpan(titleColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The first run of ASCII letters or digits gets the highlight size and the named font only
		// on API 28 and above. For "Watch S2 now" that run is "Watch", indices 0 to 5.
		if (Build.VERSION.SDK_INT >= 28) {
			Matcher matcher = Pattern.compile("[a-z0-9A-Z]+").matcher(text);
			if (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				if (start >= 0 && end > 0) {
					spannableStringBuilder.setSpan(new AbsoluteSizeSpan(highlightTextSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpanCompat.warmUp();
					spannableStringBuilder.setSpan(TypefaceSpanFactory.createTypefaceSpan(FontLoader.loadFont(context, "IQYHT-Black")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		if (highlights != null) {
			for (String highlight : highlights) {
				if (!TextUtils.isEmpty(highlight)) {
					// Only the final occurrence is styled: in "banana" with "an", indices 3 to 5
					// are styled and 1 to 3 are not.
					int startIndex = text.lastIndexOf(highlight);
					if (startIndex >= 0) {
						int endIndex = startIndex + highlight.length();
						if (text.length() >= endIndex) {
							if (isThemeColor) {
								spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.themeColor)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

							spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							if (spaceWidth > 0) {
								if ((layoutMode == 1 || layoutMode == 3) && startIndex > 0) {
									// The gap replaces the single character before the match, so
									// that character is not drawn. For "Watch S2 now" and "S2"
									// (indices 6 to 8), the space at index 5 becomes the gap.
									spannableStringBuilder.setSpan(new SpaceSpan(spaceWidth), startIndex - 1, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

								// A trailing gap needs endIndex below length minus one, so a match
								// ending just before the last character gets none. Here endIndex 8
								// is below 11, so index 8 is replaced.
								if ((layoutMode == 2 || layoutMode == 3) && endIndex < spannableStringBuilder.length() - 1) {
									spannableStringBuilder.setSpan(new SpaceSpan(spaceWidth), endIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
					}
				}
			}
		}

		return spannableStringBuilder;
	}

	/**
	 * Returns null for empty text or no highlights, but an empty list when nothing is found. Each
	 * found highlight adds the {start, end} of its last occurrence, in highlight order.
	 */
	public static List<int[]> findLastMatchRanges(String text, String... highlights) {
		if (TextUtils.isEmpty(text) || highlights == null || highlights.length == 0) {
			return null;
		}

		List<int[]> ranges = new ArrayList<int[]>();
		for (String highlight : highlights) {
			if (!TextUtils.isEmpty(highlight)) {
				int startIndex = text.lastIndexOf(highlight);
				if (startIndex >= 0) {
					int endIndex = startIndex + highlight.length();
					if (text.length() >= endIndex) {
						ranges.add(new int[]{startIndex, endIndex});
					}
				}
			}
		}

		return ranges;
	}

	/**
	 * True only for types 1, 2, 3, 4 and 6.
	 */
	public static boolean isHighlightType(int type) {
		return type == 1 || type == 2 || type == 3 || type == 4 || type == 6;
	}

	/**
	 * True only for types 1, 2 and 6, all of which also pass isHighlightType.
	 */
	public static boolean isCompactType(int type) {
		return type == 1 || type == 2 || type == 6;
	}

	public static void applySpans(Context context, SpannableStringBuilder spannableStringBuilder, List<int[]> spanRanges, int spannableTextSize, int spaceWidth) {
		applySpansWithStyle(context, spannableStringBuilder, spanRanges, spannableTextSize, spaceWidth, 3);
	}

	/**
	 * Sets a pixel text size on each {start, end} range and, when spaceWidth is positive, follows
	 * the same gap rules as buildHighlightedText. Ranges are skipped if null, not of length 2,
	 * negative at start, or ending past the builder.
	 */
	public static void applySpansWithStyle(Context context, SpannableStringBuilder spannableStringBuilder, List<int[]> spanRanges, int spannableTextSize, int spaceWidth, int layoutMode) {
		if (spannableStringBuilder == null || CollectionUtils.isNullOrEmpty(spanRanges)) {
			return;
		}

		for (int[] range : spanRanges) {
			if (range != null && range.length == 2) {
				int startIndex = range[0];
				int endIndex = range[1];
				if (startIndex >= 0 && spannableStringBuilder.length() >= endIndex) {
					spannableStringBuilder.setSpan(new AbsoluteSizeSpan(spannableTextSize), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// A non-positive width keeps the size span but adds no gaps.
					if (spaceWidth <= 0) {
						continue;
					}

					if ((layoutMode == 1 || layoutMode == 3) && startIndex > 0) {
						spannableStringBuilder.setSpan(new SpaceSpan(spaceWidth), startIndex - 1, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					if ((layoutMode == 2 || layoutMode == 3) && endIndex < spannableStringBuilder.length() - 1) {
						spannableStringBuilder.setSpan(new SpaceSpan(spaceWidth), endIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
	}

	/**
	 * Clears the compound drawables and their padding, then sets white text.
	 */
	public static void resetTextStyle(Context context, TextView rateTextView) {
		if (context == null || rateTextView == null) {
			return;
		}

		rateTextView.setCompoundDrawablePadding(0);
		rateTextView.setCompoundDrawables(null, null, null, null);
		rateTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
	}

	/**
	 * Both states get a drawable from the same icon resource, and isSubtitle is false, so the
	 * result is that icon with theme-colored text either way.
	 */
	public static void applyIconStyle(Context context, TextView rateTextView, boolean isSelected) {
		int iconId = R.drawable.rateIcon;
		applyCompoundStyle(context, rateTextView, isSelected, false, ContextCompat.getDrawable(context, iconId), ContextCompat.getDrawable(context, iconId));
	}

	/**
	 * When the chosen drawable is null, the current compound drawables stay as they are, but the
	 * text color is still set to the subtitle or theme color.
	 */
	public static void applyCompoundStyle(Context context, TextView textView, boolean isSelected, boolean isSubtitle, Drawable selectedDrawable, Drawable unselectedDrawable) {
		if (context == null || textView == null) {
			return;
		}

		Drawable targetDrawable = isSelected ? selectedDrawable : unselectedDrawable;
		if (targetDrawable != null) {
			textView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 6.0F));
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
			// first. A font padding factor of 0.5 gives 18 × 1.5 = 27 dp before PlayTools.dipToPx
			// converts it.
			int drawableSize = PlayTools.dipToPx(18.0F * (1.0F + FontSizeUtils.getFontPaddingFactor()));
			if (isSelected) {
				selectedDrawable.setBounds(0, 0, drawableSize, drawableSize);
			} else {
				unselectedDrawable.setBounds(0, 0, drawableSize, drawableSize);
			}

			textView.setCompoundDrawables(targetDrawable, null, null, null);
		}

		textView.setTextColor(ContextCompat.getColor(context, isSubtitle ? R.color.subtitleColor : R.color.themeColor));
	}

	/**
	 * Start and end are fixed at construction; a negative start or a start above end becomes (0,
	 * 0), so (5, 3) is stored as (0, 0).
	 */
	public static class Range2 {
		private int start;
		private int end;
		public Range2(int start, int end) {
			if (isValidRange(start, end)) {
				this.start = start;
				this.end = end;
			} else {
				this.start = 0;
				this.end = 0;
			}
		}

		public boolean isValidRange(int start, int end) {
			return start >= 0 && start <= end;
		}

		public int getEnd() {
			return end;
		}

		public int getStart() {
			return start;
		}
	}

	/**
	 * Draws a blank of fixed pixel width filled with its color. The one-argument constructor uses
	 * color 0, which is fully transparent, so the gap is invisible.
	 */
	public static class SpaceSpan extends ReplacementSpan {
		private final int width;
		private final int color;

		public SpaceSpan(int width) {
			this(width, 0);
		}

		public SpaceSpan(int width, int color) {
			this.width = width;
			this.color = color;
		}

		@Override
		public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
			return width;
		}

		@Override
		public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
			// Style and color are saved and restored because the same paint goes on to draw the
			// rest of the text.
			Paint.Style oldStyle = paint.getStyle();
			int oldColor = paint.getColor();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(this.color);
			canvas.drawRect(x, (float)top, x + this.width, (float)bottom, paint);
			paint.setStyle(oldStyle);
			paint.setColor(oldColor);
		}
	}
}
