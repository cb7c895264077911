/*
 * Binds a TextPanelBase spec to an icon, a title view and two side text views, then styles them
 * and caps the title's width so the row fits the screen. shouldDisplay sets text, visibility,
 * click handlers and the compound-style state, then calls updateLayout. updateLayout applies text
 * sizes and padding and measures the side views last. onStateChanged repeats updateLayout after
 * the base recomputes the metrics. The spec's subtitle goes to titleView, its title to
 * subtitleView and its hint to subtitle2View.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.player.text.TextSpanUtils;
import app.res2.DrawableIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import app.ui.panel.MovieTrack;
import app.ui.panel.TextPanelBase;

import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.velreren.qyui.component.QYControlTextView;

import org.velreren.basecore.widget.QiyiDraweeView;

public abstract class TextBoxHolder<T extends TextPanelBase> extends BoxHolder<T, MovieTrack.PresenterCallback> {

    protected QiyiDraweeView icon;
    protected QYControlTextView titleView;
    protected QYControlTextView subtitleView;
    protected QYControlTextView subtitle2View;

    /**
     * Compound-style state captured in shouldDisplay and reapplied by updateLayout on each state
     * change.
     */
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private boolean styled;
    private boolean selected;
    /**
     * True when the spec has no subtitle, which removes the left padding of subtitleView.
     */
    private boolean textEmpty;

    public TextBoxHolder(Activity activity, View parent, View root) {
        super(activity, parent, root);
    }

    private void bindClick(T spec, View itemView, View.OnClickListener listener) {
        // A checked spec closes all boxes before forwarding the click; with a null listener the
        // click only closes.
        if (spec.isChecked()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.closeBox(true, false);

                    if (null != listener) {
                        listener.onClick(v);
                    }
                }
            });
        } else {
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * 测量需要在设置文字等内容完成后进行
     */
    private void measureViews() {
        final int padding = config.getPadding(activity, layerLevel, host.getOrientation());
        // Only a host margin of exactly 0 falls back to config here.
        int margin = host.getStartMargin(activity, host.getOrientation());

        if (margin == 0) {
            margin = config.getStartMargin(activity, layerLevel, host.getOrientation());
        }
        int inset = insetHorizontal && ScreenUtil.isLandscape(activity) ? DensityUtil.getStatusBarHeight(activity) : 0;
        int consumed = padding * 2 + margin * 2 + inset;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getDisplayWidth(activity), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getDisplayHeight(activity), View.MeasureSpec.AT_MOST);
        // The icon is measured here, and its measured width is subtracted only while it is shown.
        icon.measure(widthSpec, heightSpec);
        subtitleView.measure(widthSpec, heightSpec);
        subtitle2View.measure(widthSpec, heightSpec);

        int iconWidth = icon.getVisibility() == View.GONE ? 0 : icon.getMeasuredWidth();
        // The title's max width is what remains of the display width. Example: width 1080, padding
        // 20, margin 30, no inset, a 60 px icon, a 200 px subtitle and subtitle2 measuring 0 give
        // 1080 − 100 − 60 − 200 = 720.
        titleView.setMaxWidth(ScreenUtil.getDisplayWidth(activity) - consumed - iconWidth - subtitleView.getMeasuredWidth() - subtitle2View.getMeasuredWidth());
    }

    private void updateLayout() {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setTextSizeLevel(textStyle);
            // Either flag turns on the compound style with the chosen drawables; otherwise any
            // earlier styling is reset.
            if (styled || selected) {
                TextSpanUtils.applyCompoundStyle(activity, titleView, enabled, selected, leftDrawable, rightDrawable);
            } else {
                TextSpanUtils.resetTextStyle(activity, titleView);
            }
        }

        if (subtitleView != null) {
            // A subtext size of 0 or less falls back to the main text size.
            if (subTextSize > 0) {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
            } else {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            subtitleView.setTextSizeLevel(textStyle);
            ViewUtils.setPaddingLeft(subtitleView, textEmpty ? 0 : paddingSide);
        }

        if (subtitle2View != null) {
            subtitle2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            subtitle2View.setTextSizeLevel(textStyle);
            ViewUtils.setPaddingLeft(subtitle2View, paddingSide);
        }

        // Measurement comes last because it depends on the sizes and padding just applied.
        measureViews();
    }

    @Override
    protected boolean shouldDisplay(T spec) {
        // selected comes from isActive and styled from isSelected.
        selected = spec.isActive();
        styled = spec.isSelected();
        leftDrawable = spec.getLeftIcon();
        // Missing drawables default to the selected or normal icon, according to selected.
        if (leftDrawable == null) {
            leftDrawable = ContextCompat.getDrawable(activity, selected ? DrawableIds.selectedIcon : DrawableIds.normalIcon);
        }
        rightDrawable = spec.getRightIcon();
        if (rightDrawable == null) {
            rightDrawable = ContextCompat.getDrawable(activity, selected ? DrawableIds.selectedIcon : DrawableIds.normalIcon);
        }
        textEmpty = TextUtils.isEmpty(spec.getSubtitle());

        // An icon resource wins over a label image url. With neither, the icon is GONE, which
        // makes measureViews count it as 0 width.
        if (spec.getIconRes() != 0) {
            icon.setImageResource(spec.getIconRes());
            icon.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(spec.getLabel())) {
            icon.setImageURI(spec.getLabel());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        CharSequence subtitle = spec.getSubtitle();
        // A null subtitle leaves the title text from the previous binding in place.
        if (titleView != null && subtitle != null) {
            titleView.setText(subtitle);
        }

        boolean singleVisible = false;
        CharSequence single = spec.getTitle();
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(single)) {
                singleVisible = true;
                subtitleView.setVisibility(View.VISIBLE);
                MetricAffectingSpan span = spec.getSpan();
                if (span != null) {
                    SpannableString spannableString = new SpannableString(single);
                    spannableString.setSpan(span, 0, single.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subtitleView.setText(spannableString);
                } else {
                    subtitleView.setText(single);
                }
                bindClick(spec, subtitleView, spec.getLeftClickListener());
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            int textColor = spec.getTextColor();
            // A text color of 0 keeps the view's current color.
            if (textColor != 0) {
                subtitleView.setTextColor(textColor);
            }
        }

        boolean doubleVisible = false;
        CharSequence hint = spec.getHint();
        if (subtitle2View != null) {
            if (!TextUtils.isEmpty(hint)) {
                doubleVisible = true;
                subtitle2View.setVisibility(View.VISIBLE);
                subtitle2View.setText(hint);
                bindClick(spec, subtitle2View, spec.getRightClickListener());
            } else {
                subtitle2View.setVisibility(View.GONE);
            }
        }

        // The root view's click handler is set on every binding, even when the listener is null.
        bindClick(spec, rootView, spec.getBottomClickListener());
        updateLayout();

        // Visible side views count as lines: both give 2, one gives 1 and none gives 0.
        // autoHideDelay then returns 5000 or 3000 ms, which is used only when the spec has no
        // duration yet.
        int lines = doubleVisible && singleVisible ? 2 : singleVisible || doubleVisible ? 1 : 0;
        if (spec.getDisplayDuration() <= 0) {
            String message = subtitle != null ? subtitle.toString() : "";
            if (singleVisible) {
                message += single.toString();
            }
            spec.setDisplayDuration(autoHideDelay(message, lines));
        }
        return true;
    }

    @Override
    protected void onStateChanged(boolean immediate, boolean visible) {
        super.onStateChanged(immediate, visible);
        updateLayout();
    }

    @Override
    protected void initView(View parent) {
        icon = parent.findViewById(R.id.boxImage);
        titleView = parent.findViewById(R.id.boxTitle);
        subtitleView = parent.findViewById(R.id.boxSubtitle);
        subtitle2View = parent.findViewById(R.id.boxSubtitle2);
    }
}
