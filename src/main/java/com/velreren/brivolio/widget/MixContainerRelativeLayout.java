/*
 * Overlay container that shows a stack of MixWrappedActivityFragment pages inside this layout
 * through the host activity's FragmentManager. pushFragment adds a page on top and pauses the
 * previous one; popFragment removes a page and resumes the new top, hiding the container once the
 * stack is empty; replaceFragment swaps in one page and resets the stack to it. Showing and hiding
 * notify the VisibilityListener. The context must be a FragmentActivity, because bindActivity
 * casts it.
 */
package com.velreren.brivolio.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.split.MixSplitController;

import com.velreren.brivolio.wrap.MixWrapHost;
import com.velreren.brivolio.wrap.MixWrappedActivityFragment;

import java.util.Stack;

import com.velreren.video.child.R;

public class MixContainerRelativeLayout extends RelativeLayout implements MixSplitController {

    /**
     * Mirrors the committed fragment transactions; its top is what getTopFragment returns.
     */
    protected Stack<MixWrappedActivityFragment> pageStack = new Stack<>();
    private FragmentActivity activity;
    // add for animation
    private boolean animated = false;
    private VisibilityListener listener;

    public MixContainerRelativeLayout(Context context) {
        super(context);
        bindActivity();
    }

    public MixContainerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity();
    }

    public MixContainerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindActivity();
    }

    private void bindActivity() {
        activity = (FragmentActivity) getContext();
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the view a fixed id when none was set, because fragment transactions need a container
     * id to add into.
     */
    @Override
    public int getId() {
        if (super.getId() == View.NO_ID) {
            setId(R.id.containerId);
        }
        return super.getId();
    }

    private void showContainer() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow();
        }
    }

    private void hideContainer() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public View getContainerView() {
        return this;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public boolean isSplitMode() {
        return false;
    }

    @Override
    public int getRightWidth() {
        return getWidth();
    }

    @Override
    public boolean canPop() {
        return false;
    }

    @Override
    public void pushFragment(Class<? extends MixWrapHost> targetClazz, Intent intent) {
        // The container is shown before the commit on every push, even if it is already visible,
        // so the listener's onShow fires each time.
        showContainer();
        MixWrappedActivityFragment fragment = new MixWrappedActivityFragment(activity, targetClazz);
        fragment.setMixSplitContainer(this);
        fragment.setIntent(intent);
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        if (animated) {
            trans.setCustomAnimations(R.anim.enterAnim, R.anim.exitAnim);
        }
        trans.add(this.getId(), fragment);
        // commitAllowingStateLoss lets the push happen after the activity state is saved, at the
        // cost of the change not being kept in that saved state.
        trans.commitAllowingStateLoss();
        // Earlier pages stay added underneath because add is used rather than replace, so the
        // previous top is paused explicitly.
        if (!pageStack.isEmpty() && pageStack.peek() != null) {
            pageStack.peek().onPause();
        }
        pageStack.push(fragment);
    }

    @Override
    public void popFragment(MixWrappedActivityFragment fragment) {
        // A null argument skips removal but still runs the hide or resume step. remove works at
        // any stack position, not only at the top.
        if (fragment != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            if (animated) {
                trans.setCustomAnimations(R.anim.enterAnim, R.anim.exitAnim);
            }
            trans.remove(fragment);
            trans.commitAllowingStateLoss();
            pageStack.remove(fragment);
        }
        if (pageStack.isEmpty()) {
            hideContainer();
            return;
        }
        if (pageStack.peek() != null) {
            pageStack.peek().onResume();
        }
    }

    @Override
    public void replaceFragment(Class<? extends MixWrapHost> targetClazz, Intent intent) {
        showContainer();
        MixWrappedActivityFragment fragment = new MixWrappedActivityFragment(activity, targetClazz);
        fragment.setMixSplitContainer(this);
        fragment.setIntent(intent);
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        if (animated) {
            trans.setCustomAnimations(R.anim.enterAnim, R.anim.exitAnim);
        }
        // replace removes every fragment in this container, so the stack is cleared to match; the
        // previous top receives no onPause call here.
        trans.replace(this.getId(), fragment);
        trans.commitAllowingStateLoss();
        pageStack.clear();
        pageStack.push(fragment);
    }

    @Override
    public MixWrappedActivityFragment getTopFragment() {
        // Returns null on an empty stack, which the activity's result forwarding checks for.
        if (pageStack.isEmpty()) {
            return null;
        } else {
            return pageStack.peek();
        }
    }

    /**
     * Notified from showContainer and hideContainer as the container appears or goes away.
     */
    public interface VisibilityListener {
        void onShow();

        void onDismiss();
    }
}
