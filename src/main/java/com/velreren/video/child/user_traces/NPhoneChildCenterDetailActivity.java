/*
 * Shows only the phone download page. onCreate sets the "dhw_dow" page and finishes at once unless
 * the "page_tab_index" extra is 1, which is also the default when the extra is missing. Otherwise
 * it replaces the root layout with a new PhoneDownloadFragment tagged by its class name.
 */
package com.velreren.video.child.user_traces;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;

import favorites.PhoneDownloadFragment;

public class NPhoneChildCenterDetailActivity extends BaseNewActivity {

    private void showFragment() {
        // Each call builds a new fragment instance. There is no lookup by tag and no check of the
        // manager's state here.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rootLayout, PhoneDownloadFragment.newInstance(),
                PhoneDownloadFragment.class.getSimpleName());
        // Allows the commit even if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nphone_child_center_detail);
        setRpage("dhw_dow");
        Intent intent = getIntent();
        int pageTabIndex = intent.getIntExtra("page_tab_index", 1);
        // only the download tab is shown on phones
        if (pageTabIndex != 1) {
            finish();
            return;
        }

        showFragment();
    }
}
