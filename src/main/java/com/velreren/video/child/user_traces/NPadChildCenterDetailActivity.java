/*
 * Hosts play history, downloads or favorites in the root layout, picked by the "page_tab_index"
 * extra. It also forwards a "category_type" extra to the history and favorites fragment. onCreate
 * binds the views, reads both extras and calls showFragment once. That method reuses a fragment
 * found by class name plus tab index or creates a new one, then replaces the container without a
 * back stack. There is no user card and no network request, and onDestroy and onResume only call
 * the base class.
 */
package com.velreren.video.child.user_traces;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewActivity;

import app.favorites.DownloadFragment;
import app.favorites.FavorAndRcFragment;
import app.ui.ClickThrottle;
import push.log.PushLogger;

public class NPadChildCenterDetailActivity extends BaseNewActivity {

    ImageView backButton;
    RelativeLayout rootLayout;
    TextView titleView;

    private FragmentManager fragmentManager;
    private int pageTabIndex;
    /**
     * Defaults to 0 and is passed only to newly created FavorAndRcFragment instances.
     */
    private int categoryType;

    private void readIntentExtras() {
        Intent intent = getIntent();
        pageTabIndex = intent.getIntExtra("page_tab_index", 0);
        categoryType = intent.getIntExtra("category_type", 0);
    }

    private void showFragment() {
        // Returns without showing any page when the manager is missing, destroyed or has already
        // saved its state.
        if (fragmentManager == null || fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            PushLogger.debug("ChildCenterSecPage", "FragmentManager isDestroyed or isStateSaved or null");
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);

        BaseFragmentWithoutBinding fragment = null;
        Bundle bundle = new Bundle();
        // Indices other than 0, 1 and 2 leave the fragment null, so nothing is committed and the
        // title is left unchanged.
        switch (pageTabIndex) {
            case 0:
                titleView.setText("我的播放历史");
                // Tags carry the index, e.g. "FavorAndRcFragment0" for history and
                // "FavorAndRcFragment2" for favorites. The two pages sharing one class are
                // therefore restored separately.
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(FavorAndRcFragment.class.getSimpleName() + pageTabIndex);
                if (fragment == null) {
                    fragment = new FavorAndRcFragment();
                    bundle.putInt("pagetype", 3);
                    bundle.putInt("category_type", categoryType);
                }
                break;
            case 1:
                titleView.setText("我的下载");
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(DownloadFragment.class.getSimpleName() + pageTabIndex);
                if (fragment == null) {
                    fragment = new DownloadFragment();
                }
                break;
            case 2:
                titleView.setText("我的收藏");
                fragment = (BaseFragmentWithoutBinding) fragmentManager.findFragmentByTag(FavorAndRcFragment.class.getSimpleName() + pageTabIndex);
                if (fragment == null) {
                    fragment = new FavorAndRcFragment();
                    bundle.putInt("pagetype", 4);
                    bundle.putInt("category_type", categoryType);
                }
                break;
        }

        if (fragment != null) {
            // Arguments are set only on a fragment not yet attached, and a failure is only logged.
            if (!fragment.isAdded() && !fragment.isVisible()) {
                try {
                    fragment.setArguments(bundle);
                } catch (Exception e) {
                    PushLogger.verbose("ChildCenterSecPage", "error fragment is:" + fragment.getClass().getSimpleName());
                }
            }
            // This tag must match the lookups above for restored fragments to be reused.
            transaction.replace(R.id.rootLayout, fragment, fragment.getClass().getSimpleName() + pageTabIndex);
            transaction.disallowAddToBackStack();
            try {
                // Not on the back stack, so Back closes the activity. An IllegalArgumentException
                // is printed and swallowed.
                transaction.commitAllowingStateLoss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    public void onClick(View v) {
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }

        if (v.getId() == R.id.btn_back) {
            playFadeOutAndBack(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_npad_child_center_detail);
        rootLayout = findViewById(R.id.rootLayout);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);

        backButton.setOnClickListener(this::onClick);

        fragmentManager = getSupportFragmentManager();
        readIntentExtras();
        // readIntentExtras must run first, since showFragment reads both extras.
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
