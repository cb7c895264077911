/*
 * Holds a static list of SplitIntentRouter interceptors and answers routing questions about an
 * intent by polling each one, alongside width helpers for split layouts. With no list set, the any
 * queries answer false and allInterceptorsAllow answers true. A view's width can be pinned through
 * a view tag and is otherwise resolved by walking up the view hierarchy.
 */
package app.brivolio;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.split.SplitIntentRouter;

import com.velreren.brivolio.screeninfo.ScreenType;
import com.velreren.brivolio.wrap.MixWrapHost;

import java.util.HashMap;
import java.util.List;

import keys.ResKeys;

import org.velreren.context.QyContext;

import com.velreren.baselib.utils.ValueParser;

public class MixInterceptors {
    private static List<SplitIntentRouter> interceptors;
    /**
     * Tag key under which setViewWidth stores a pinned width that getViewWidth reads back.
     */
    private static final int keyTagPrimary = ResKeys.primaryTag;
    private static final int keyTagSecondary = ResKeys.secondaryTag;
    private static final int keyTagTertiary = ResKeys.tertiaryTag;

    private static float cmToInch = 0.393701f;
    private static HashMap<ScreenType, Object> screenTypeCache = new HashMap<>();

    public static void dispatchIntent(Intent intent) {
        if (interceptors != null) {
            for (SplitIntentRouter interceptor : interceptors) {
                interceptor.prepareIntent(intent);
            }
        }
    }

    /**
     * Any failure, such as a null context, yields 0 instead of an exception; getScreenWidth
     * behaves the same.
     */
    public static int getScreenHeight(Context context) {
        try {
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * A context that is a wrapped MixWrapHost reports its container width; any other context gets
     * the full display width.
     */
    public static int getContainerOrScreenWidth(Context context) {
        if (context instanceof MixWrapHost) {
            final MixWrapHost host = (MixWrapHost) context;
            if (host.isWrapped()) {
                return host.getContainerWidth();
            }
        }

        return getScreenWidth(context);
    }

    /**
     * Checks the pinned tag on this view first, then the content root (container or screen width),
     * then the parent recursively, and finally the display width for a detached root. Example: an
     * untagged child inside a parent tagged 720 returns 720. A null view gives the application's
     * display width.
     */
    public static int getViewWidth(View view) {
        if (view == null) {
            return QyContext.getAppContext().getResources().getDisplayMetrics().widthPixels;
        }
        Object tv = view.getTag(keyTagPrimary);
        if (tv != null) {
            return ValueParser.toInt2(tv, -1);
        } else if (view.getId() == android.R.id.content) {
            return getContainerOrScreenWidth(view.getContext());
        } else if (view.getParent() instanceof View) {
            return getViewWidth((View) view.getParent());
        } else {
            return view.getContext().getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static void setViewWidth(View view, int width) {
        if (view == null) return;
        view.setTag(keyTagPrimary, width);
    }

    /**
     * Stops at the first interceptor that answers true; the other any queries short-circuit the
     * same way.
     */
    public static boolean anyInterceptorHandles(Intent intent) {
        if (interceptors == null)
            return false;

        for (SplitIntentRouter interceptor : interceptors) {
            if (interceptor.canOpenInSplit(intent))
                return true;
        }
        return false;
    }

    /**
     * Every interceptor must allow the intent; an empty list also allows it.
     */
    public static boolean allInterceptorsAllow(Intent intent) {
        if (interceptors == null)
            return true;

        for (SplitIntentRouter interceptor : interceptors) {
            if (!interceptor.canOpenFullScreen(intent))
                return false;
        }
        return true;
    }

    public static boolean anyPrefersFullscreen(Intent intent) {
        if (interceptors == null)
            return false;

        for (SplitIntentRouter interceptor : interceptors) {
            if (interceptor.shouldPush(intent))
                return true;
        }
        return false;
    }

    public static boolean anyAcceptsRedirect(Intent intent) {
        if (interceptors == null)
            return false;

        for (SplitIntentRouter interceptor : interceptors) {
            if (interceptor.shouldReplace(intent))
                return true;
        }
        return false;
    }

}
