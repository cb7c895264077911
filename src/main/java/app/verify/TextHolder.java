package app.verify;

import android.text.SpannableString;

/**
 * holds a plain text and a styled text
 *
 */
public class TextHolder
{
   public String text;
   public SpannableString styledText;
}
