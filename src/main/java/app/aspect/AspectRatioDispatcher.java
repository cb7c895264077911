/*
 * Pushes an aspect-ratio value down two trees: a list of fragments with their child fragments, and
 * a view with all of its descendants. Each node that implements AspectRatioListener is called. Any
 * exception a listener throws is swallowed, so one failing listener does not stop the walk.
 */
package app.aspect;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.split.MixSplitContentFragment;

/**
 * 通知callback的帮助类
 */
public class AspectRatioDispatcher {

    /**
     * A null or empty list returns at once, which also ends the recursion at leaf fragments.
     */
    public static void dispatchToFragments(List<Fragment> fragments, float aspectRatio) {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof AspectRatioListener) {
                try {
                    ((AspectRatioListener) fragment).onAspectRatioChange(aspectRatio);
                } catch (Exception e) {
                    //ignore
                }
            }

            // Children of a MixSplitContentFragment are not visited. Other fragments recurse only
            // when added, because the child manager needs an attached host.
            if (!(fragment instanceof MixSplitContentFragment)) {
                if (fragment.isAdded()) {
                    dispatchToFragments(fragment.getChildFragmentManager().getFragments(), aspectRatio);
                }
            }
        }
    }

    public static void dispatchToViews(View view, float aspectRatio) {
        if (view instanceof AspectRatioListener) {
            try {
                ((AspectRatioListener) view).onAspectRatioChange(aspectRatio);
            } catch (Exception e) {
                //ignore
            }
        }
        // The walk is depth-first, and each parent is notified before its children.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchToViews(viewGroup.getChildAt(i), aspectRatio);
            }
        }
    }
}
