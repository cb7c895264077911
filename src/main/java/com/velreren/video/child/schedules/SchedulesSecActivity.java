/*
 * Hosts a fragment chosen by the "page_type" string extra. onCreate inflates the layout and runs
 * the selection, onNewIntent repeats it for each later intent, and onActivityResult forwards
 * results to the hosted fragment, which it finds by tag. pageType is kept in a field so that
 * result forwarding knows whether a fragment was placed.
 */
package com.velreren.video.child.schedules;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.fragment.ChildManageFragment;
import com.velreren.video.child.utils.StringUtils;

public class SchedulesSecActivity extends BaseNewActivity {
    private int pageType;

    private void initFragmentFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The value 0 is passed as the fallback, and only type 1 selects a fragment, so any other
        // type leaves the container as it was.
        pageType = StringUtils.toInt(intent.getStringExtra("page_type"), 0);
        Fragment fragment;

        if (pageType == 1) {
            fragment = new ChildManageFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag must match the lookup in onActivityResult, or results are not forwarded.
            // replace first removes whatever fragment already sits in the container.
            transaction.replace(2131365489, fragment, "ChildManageFragment");
            // commitAllowingStateLoss does not throw when state has already been saved, for
            // example when onNewIntent arrives late. In that case the transaction can be lost if
            // the activity is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558495);
        initFragmentFromIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-runs selection and replaces the fragment already in the container.
        initFragmentFromIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only when type 1 placed the fragment, and this happens before
        // super runs.
        if (pageType == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChildManageFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
