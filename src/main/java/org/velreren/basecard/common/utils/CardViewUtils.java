package org.velreren.basecard.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * View helpers of the card video layers: views by id name (through a ResourcesToolForPlugin),
 * showing and hiding, and detaching a view from its parent.
 */
public class CardViewUtils {

    private CardViewUtils() {
    }

    /** The view named idName under root, or null. */
    public static View findView(View root, ResourcesToolForPlugin tool, String idName) {
        return ResourceViewUtils.findView(root, tool, idName);
    }

    public static View findViewById(View root, ResourcesToolForPlugin tool, String idName) {
        return ResourceViewUtils.findView(root, tool, idName);
    }

    @SuppressWarnings("unchecked")
    public static <T> T findViewByName(View root, ResourcesToolForPlugin tool, String idName) {
        return (T) ResourceViewUtils.findView(root, tool, idName);
    }

    public static void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideViews(View... views) {
        if (views != null) {
            for (View view : views) {
                hideView(view);
            }
        }
    }

    /** Removes view from its parent, so it can be added elsewhere. */
    public static void removeViewFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Keeps a tip that grew longer (e.g. an ad prefix) on one line, cut at the end. */
    public static void adjustTextView(TextView textView) {
        if (textView != null) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
