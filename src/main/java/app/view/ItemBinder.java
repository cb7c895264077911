/*
 * Builds and fills the view holders of a settings list from SettingsItem data. createViewHolder
 * picks a compact, landscape (layout type 2) or portrait layout, and when it picks compact it sets
 * an instance flag that later bindItem calls read. bindItem then shows either a text label or a
 * thumbnail with an optional subtitle, sizes the thumbnail, and sets the title color and the arrow
 * icon. A zero or null value in the item means "not set", so the view keeps its current state or
 * gets a default.
 */
package app.view;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.R;
import app.res.DrawableIds;

import app.player.util.DisplayUtils;

import app.player11.PlayTools;
import app.player11.FontLoader;

import com.iqiyi.videoview.player.ViewConfig;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;

public class ItemBinder<T extends SettingsItem, N extends ItemViewHolder> {

    /**
     * Set to true by createViewHolder when it makes a compact holder; bindItem reads it to choose
     * the larger text sizes and the smaller thumbnail defaults.
     */
    private boolean compact;
    private Typeface typeface;
    /**
     * Default thumbnail sizes in pixels, computed once when the class loads: 26dp for compact,
     * 32dp otherwise.
     */
    private static final int normalWidth = PlayTools.dpToPxInt(32);
    private static final int normalHeight = PlayTools.dpToPxInt(32);
    private static final int compactWidth = PlayTools.dpToPxInt(26);
    private static final int compactHeight = PlayTools.dpToPxInt(26);

    // Only ASCII letters, digits and dots
    private boolean isLatinText(String str) {
        // An empty string also matches because of the *. For example "1080P" and "2.0" match, but
        // any space or non-ASCII letter makes the match fail.
        return str.matches("[A-Za-z0-9.]*");
    }

    /**
     * Compact takes precedence over layout type. Otherwise layout type 2 gives the landscape
     * layout, and every other value gives the portrait layout with a forced item width.
     */
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ViewConfig playerState, boolean compact) {
        if (compact) {
            this.compact = true;
            return new ItemViewHolder(R.layout.compactItem, parent, viewType);
        }

        if (playerState.getLayoutType() == 2) {
            return new ItemViewHolder(R.layout.landscapeItem, parent, viewType);
        } else {
            ItemViewHolder ret = new ItemViewHolder(R.layout.portraitItem, parent, viewType);
            // The span count is passed through dpToPx and written straight into the item's layout
            // params, so every portrait cell gets this fixed width.
            int gridWidth = DisplayUtils.dpToPx(RightSettingBaseComponent.getSpanCount());
            ret.itemView.getLayoutParams().width = gridWidth;
            return ret;
        }
    }

    /**
     * Call this after createViewHolder on the same binder, because it reads the compact flag that
     * createViewHolder sets.
     */
    protected void bindItem(N viewHolder, T settingsItem, ViewConfig playerState) {
        // The typeface is loaded again on each bind, and it is applied only to Latin label text
        // below.
        typeface = FontLoader.loadTypeface(QyContext.getAppContext(), "IQYHT-Medium");
        // Text mode: a non-empty text hides the thumbnail and the subtitle icon and shows the
        // label. INVISIBLE keeps the space those views take up.
        if (!TextUtils.isEmpty(settingsItem.text)) {
            viewHolder.thumbnail.setVisibility(View.INVISIBLE);
            viewHolder.subtitleIcon.setVisibility(View.INVISIBLE);
            viewHolder.labelText.setVisibility(View.VISIBLE);
            // An explicit textSize applies only in landscape. Otherwise the size depends on layout
            // and script: "4K" in landscape or compact gets 19sp, and non-Latin text in portrait
            // gets 16sp.
            if (settingsItem.textSize > 0 && playerState.getLayoutType() == 2) {
                viewHolder.labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, settingsItem.textSize);
            } else {
                if (playerState.getLayoutType() == 2 || compact) {
                    viewHolder.labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLatinText(settingsItem.text) ? 19f : 17f);
                } else {
                    viewHolder.labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLatinText(settingsItem.text) ? 18f : 16f);
                }
            }
            viewHolder.labelText.setText(settingsItem.text);
            // A labelColor of 0 leaves the color the label view already had.
            if (settingsItem.labelColor != 0) {
                viewHolder.labelText.setTextColor(settingsItem.labelColor);
            }
            if (isLatinText(settingsItem.text)) {
                viewHolder.labelText.setTypeface(typeface);
            }
        } else {
            // Icon mode: with no text, the thumbnail and subtitle icon are shown and the label is
            // removed from the layout.
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            viewHolder.subtitleIcon.setVisibility(View.VISIBLE);
            viewHolder.labelText.setVisibility(View.GONE);
        }
        // The resource background is set first, then replaced by the item's Drawable when one is
        // given.
        viewHolder.thumbnail.setBackgroundResource(settingsItem.backgroundRes);
        viewHolder.thumbnail.setSelected(settingsItem.isSelected());
        if (null != settingsItem.background) {
            viewHolder.thumbnail.setBackground(settingsItem.background);
        }
        // A subtitle hides the thumbnail again, even in icon mode, so the subtitle icon takes its
        // place.
        if (!TextUtils.isEmpty(settingsItem.getSubtitle())) {
            viewHolder.subtitleIcon.setSubtitle(settingsItem.getSubtitle(), settingsItem.getBadgeMode());
            viewHolder.thumbnail.setVisibility(View.INVISIBLE);
        }
        viewHolder.titleText.setText(settingsItem.title);
        // Only the row whose background is the picture-in-picture icon gets this tag; other rows
        // keep whatever tag they had.
        if (settingsItem.backgroundRes == DrawableIds.pipIcon) {
            viewHolder.itemView.setTag("right_setting_pip");
        }
        // Outside landscape, an item width or height above zero overrides the default size for
        // that dimension, and the default depends on compact. The image resource is then cleared
        // so only the background shows.
        if (playerState.getLayoutType() != 2) {
            if (settingsItem.width > 0) {
                viewHolder.thumbnail.getLayoutParams().width = settingsItem.width;
            } else {
                if (compact) {
                    viewHolder.thumbnail.getLayoutParams().width = compactWidth;
                } else {
                    viewHolder.thumbnail.getLayoutParams().width = normalWidth;
                }
            }

            if (settingsItem.height > 0) {
                viewHolder.thumbnail.getLayoutParams().height = settingsItem.height;
            } else {
                if (compact) {
                    viewHolder.thumbnail.getLayoutParams().height = compactHeight;
                } else {
                    viewHolder.thumbnail.getLayoutParams().height = normalHeight;
                }

            }
            viewHolder.thumbnail.setImageResource(0);
        }

        // Width is decided here in every layout: MATCH_PARENT for the full-width image, otherwise
        // WRAP_CONTENT. setLayoutParams applies it together with the height set above.
        ViewGroup.LayoutParams layoutParams = viewHolder.thumbnail.getLayoutParams();
        // The full-width image is drawn as the image instead of the background and scaled with
        // FIT_CENTER.
        if (settingsItem.backgroundRes == DrawableIds.fullWidthImage) {
            viewHolder.thumbnail.setBackgroundResource(0);
            viewHolder.thumbnail.setImageResource(DrawableIds.fullWidthImage);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        viewHolder.thumbnail.setLayoutParams(layoutParams);

        // The title color is chosen in this order: a non-zero int color, then a ColorStateList,
        // then the itemTitleColor resource. A non-zero colorRes below overrides all three.
        if (settingsItem.getTextColor() != 0) {
            viewHolder.titleText.setTextColor(settingsItem.getTextColor());
        } else if (settingsItem.getTextColorList() != null) {
            viewHolder.titleText.setTextColor(settingsItem.getTextColorList());
        } else {
            viewHolder.titleText.setTextColor(PlayerGlobals.appContext.getResources().getColorStateList(R.color.itemTitleColor));
        }

        // INVISIBLE keeps the arrow's space, so rows line up whether the arrow is shown or not.
        viewHolder.arrowIcon.setVisibility(settingsItem.showBadge ? View.VISIBLE : View.INVISIBLE);

        // When iconRes is 0, the arrow keeps whatever image it already had.
        if (settingsItem.getIconRes() != 0) {
            viewHolder.arrowIcon.setImageResource(settingsItem.getIconRes());
        }

        if (settingsItem.colorRes != 0) {
            viewHolder.titleText.setTextColor(PlayerGlobals.appContext.getResources().getColor(settingsItem.colorRes));
        }
    }
}
