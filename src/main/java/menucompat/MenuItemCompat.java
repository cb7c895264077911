/*
 * Static helpers that set the content description or tooltip text on a SupportMenuItem and return
 * the item's own result, so calls can be chained.
 */
package menucompat;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

/**
 * Helper for accessing features in {@link MenuItem}.
 *
 */
public final class MenuItemCompat {

  public static MenuItem setContentDescription(SupportMenuItem item, CharSequence contentDescription) {
      return item.setContentDescription(contentDescription);
  }

  public static MenuItem setTooltipText(SupportMenuItem item, CharSequence tooltipText) {
      return item.setTooltipText(tooltipText);
  }

}
