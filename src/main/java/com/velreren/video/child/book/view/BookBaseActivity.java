/*
 * Shared base for the book pages. It holds the static page name, one reusable message fragment for
 * empty and error states, the loading dialog, the request id and the animated back button. Each
 * fragment transaction, the loading dialog and the delayed back press first check isActivityGone,
 * so none of them acts on a finishing or destroyed activity.
 */
package com.velreren.video.child.book.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dialog4.LoadingDialogManager;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import org.velreren.child.ui.message.MessageFragment;

public class BookBaseActivity extends BaseNewActivity {
    /**
     * Static, so every book page shares it; each subclass writes its own name in onCreate, and the
     * last write wins.
     */
    protected static String pageName = "";
    protected MessageFragment messageFragment;

    protected boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API 17 on, so older versions can only check isFinishing.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    protected void showMessageFragment(String message, int picType, int id) {
        // One fragment is created on first use and reused for every later message.
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        if (TextUtils.isEmpty(message)) {
            message = this.getString(R.string.empty_message);
        }
        // If the fragment is not attached, the message and picture type go in as arguments and it
        // replaces the container's content. If it is already attached, the text is updated in
        // place and the fragment is shown again.
        if (!messageFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putInt("picType", picType);
            messageFragment.setArguments(bundle);
            if (!isActivityGone(this)) {
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // is saved, where commit would throw.
                getSupportFragmentManager().beginTransaction().replace(id, messageFragment).commitAllowingStateLoss();
            }
        } else {
            messageFragment.setMessage(message);
            if (!isActivityGone(this)) {
                getSupportFragmentManager().beginTransaction().show(messageFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void hideMessageFragment() {
        if (null == messageFragment) {
            return;
        }
        if (!isActivityGone(this)) {
            // After removal the fragment is no longer added, so the next showMessageFragment
            // attaches it again with new arguments.
            getSupportFragmentManager().beginTransaction().remove(messageFragment).commitAllowingStateLoss();
        }
    }

    /** Shows or hides the loading dialog over this page. */
    protected void showLoading(boolean isShow) {
        // A show request on a gone activity falls through to dismiss, so the dialog is never
        // opened on a dead window.
        if (isShow && !isActivityGone(this)) {
            LoadingDialogManager.getInstance().showLoading(this);
        } else {
            LoadingDialogManager.getInstance().dismissLoading();
        }
    }

    /** The key this page's requests and their callbacks are tagged with. */
    protected int getRequestId() {
        return hashCode();
    }

    /** The page's pingback statics, which the pages fill with their own values. */
    public BabelStatics getPingbackBuilder() {
        return getBabelStatics3();
    }

    public BabelStatics getBabelStatics() {
        return getBabelStatics3();
    }

    /** Title back button: plays the back click animation, then goes back. */
    protected void onBackClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_click);
        view.startAnimation(animation);
        // The back press waits for the animation's length and checks the activity again, since it
        // may have finished in the meantime.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityGone(BookBaseActivity.this)) {
                    onBackPressed();
                }
            }
        }, animation.getDuration());
    }
}
