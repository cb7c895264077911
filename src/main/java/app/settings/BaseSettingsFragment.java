/*
 * Base for settings screens stacked on top of each other in the parent fragment manager.
 * showFragment adds a screen by tag with custom animations and a back-stack entry. When that enter
 * animation ends, the new screen hides the fragment beneath it; on back, the callback shows that
 * fragment again before popping the activity's back stack. Screens load on view creation, not on
 * resume, and view creation and destruction are logged under navtrace.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import logging.Logger2;
import app.util6.CartoonRouterUtils;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;

public abstract class BaseSettingsFragment extends BaseFragmentWithoutBinding {

    /**
     * Enabled from the start. It shows the screen underneath first and then pops, so the lower
     * screen is visible again as this one goes away.
     */
    private final androidx.activity.OnBackPressedCallback backCallback = new androidx.activity.OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            removeCurrentFragment();
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    protected boolean shouldLoadOnViewCreated() {
        return true;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    public boolean handleBackPress() {
        return super.handleBackPress();
    }

    /**
     * Returns null here, so showFragment adds nothing for a tag that is not already present unless
     * a subclass builds the fragment.
     */
    protected Fragment createFragment(String tag) {
        return null;
    }

    public Fragment getPreviousFragment() {
        // Takes the second-to-last fragment in the manager's list as the one beneath this screen.
        // With three fragments it returns index 1; with one or none it returns null, and the
        // callers then do nothing.
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getFragments().size();
        if (count > 1) {
            return fragmentManager.getFragments().get(count - 2);
        }
        return null;
    }

    protected void popPreviousFragment() {
        Fragment previousFragment = this.getPreviousFragment();
        if (previousFragment != null) {
            this.getParentFragmentManager().beginTransaction().hide(previousFragment).commit();
        }

    }

    protected void openHome() {
        if (getActivity() != null) {
            CartoonRouterUtils.openQosSettingTypeOne(getActivity());
        }
    }

    public void showFragment(String fragmentTag) {
        Fragment manager = getParentFragmentManager().findFragmentByTag(fragmentTag);
        if (manager == null) {
            manager = createFragment(fragmentTag);
        }
        // The isAdded check keeps a fragment that was found by tag from being added a second time
        // when the same tag is requested again.
        if (manager != null && !manager.isAdded()) {
            this.getParentFragmentManager().beginTransaction().setCustomAnimations(2130771985, 2130771986, 2130771985, 2130771986).add(2131367765, manager, fragmentTag).addToBackStack(null).commit();
        }
    }

    protected void removeCurrentFragment() {
        Fragment previousFragment = this.getPreviousFragment();
        if (previousFragment != null) {
            this.getParentFragmentManager().beginTransaction().show(previousFragment).commit();
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the enter animation that uses the same resource id showFragment passes as its enter
        // animation gets a listener. Every other case returns null and falls back to the default
        // handling.
        if (nextAnim == 2130771985 && enter) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Hiding the lower screen only after the slide-in finishes keeps it visible
                    // behind the animation.
                    popPreviousFragment();
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.log("navtrace", "onDestroyView---" + this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Registered with this fragment as lifecycle owner, so the dispatcher calls it only
            // while the fragment is at least started and removes it when the fragment is
            // destroyed.
            getActivity().getOnBackPressedDispatcher().addCallback(this, this.backCallback);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle args) {
        super.onViewCreated(v, args);
        Logger2.log("navtrace", "onViewCreated---" + this.getClass().getSimpleName());
    }
}
