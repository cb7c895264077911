/*
 * Hosts account-info editing as fragments in one container: onCreate sets the layout and shows a
 * NameIconEditFragment, addFragment swaps fragments and records which one is shown, and onKeyDown
 * uses that record to decide what the back key does.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.passport.editinfo.NameIconEditFragment;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import passport.util.PBUtils;

public class MultiEditInfoActivity extends AccountBaseActivity {
    /**
     * Fragment most recently passed to addFragment, which is the only place that assigns it;
     * onKeyDown reads it.
     */
    private Fragment currentFragment;

    public void addFragment(Fragment pendingfragment, String tag, boolean addToStack) {
        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment sits in R.id.container before adding the new one under
        // the given tag.
        foo.replace(R.id.container, pendingfragment, tag);
        if (addToStack) foo.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of this change being lost if that state is later restored.
        foo.commitAllowingStateLoss();
        currentFragment = pendingfragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PBUtils.openFirstPage(this);
        setContentView(R.layout.psdk_fragments);
        // Passing false keeps the first fragment off the back stack, so the back key has no
        // earlier fragment to pop to.
        addFragment(new NameIconEditFragment(), "MultiEditInfoNameIconUI", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the name/icon editor is current, the back key shows its exit confirmation and
            // is consumed by returning true; other keys and other fragments fall through to the
            // default handling.
            if (currentFragment instanceof NameIconEditFragment) {
                ((NameIconEditFragment) currentFragment).showExitConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
