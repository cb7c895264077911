/*
 * Pages a settings screen with two fragments, an info page at position 0 and a help page at 1,
 * built up front and kept in a list indexed by position. getItem serves fragments from that list
 * and recreates both if doResetData has dropped it. The other public methods forward back presses,
 * refresh requests, login state and page content to the fragment at an index. They do nothing
 * while the list is null or empty.
 */
package com.velreren.video.child.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velreren.video.child.fragment.BaseFragment;
import com.velreren.video.child.fragment.SettingHelpFragment;
import com.velreren.video.child.fragment.SettingInfoFragment;
import logging.Logger;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * List index equals page position because createFragment inserts each fragment at its own
     * position, in order 0 then 1.
     */
    private List<BaseFragment> fragments = new ArrayList<>(2);
    private FragmentFactory fragmentFactory = new FragmentFactory();

    public SettingPagerAdapter(FragmentManager fm) {
        super(fm);
        //预先创建每一页的fragment
        for (int i = 0; i < getCount(); i++) {
            fragmentFactory.createFragment(i);
        }
    }

    @Override
    public BaseFragment getItem(int position) {

        // After doResetData the list is null, so fresh fragments are created for every position
        // and a new list is started.
        if (fragments == null) {
            for (int i = 0; i < getCount(); i++) {
                fragmentFactory.createFragment(i);
            }
        }
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.d("SettingPagerAdapter", "---destroyItem--");
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.d("SectionsPagerAdapter", "---instantiateItem--");
        return super.instantiateItem(container, position);
    }

    public void doResetData() {
        // Each fragment is told to reset before the list is cleared and nulled; the null makes
        // getItem rebuild and the forwarding methods skip.
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                fragment.resetData();
            }
            fragments.clear();
            fragments = null;
        }
    }

    public boolean getBackPressedResult(int index) {
        boolean isTrue = false;
        // Returns false when the list is null or empty or the index is past its end.
        if (!StringUtils.isEmptyList(fragments) && index < fragments.size()) {
            isTrue = fragments.get(index).onBackPressed();
        }
        return isTrue;
    }

    public void notifyFragmentRefesh(int index, boolean forceFresh, boolean postEvent) {
        if (!StringUtils.isEmptyList(fragments) && index < fragments.size()) {
            fragments.get(index).notifyRefresh(forceFresh, postEvent);
        }
    }

    public void notifyLoginState(int index, boolean isLogin,  boolean isRefresh) {
        if (!StringUtils.isEmptyList(fragments)) {
            // Only a null or empty list is skipped here; the index is used without a range check,
            // so it must be 0 or 1.
            fragments.get(index).updateLoginState(isLogin,isRefresh);
        }
    }

    private class FragmentFactory {

        public BaseFragment createFragment(int position) {
            BaseFragment fragment = null;
            // Starts a new list after doResetData has nulled it.
            if (fragments == null)
                fragments = new ArrayList<>(2);
            // Positions other than 0 and 1 add nothing and return null.
            switch (position) {
                case 0:
                    fragment = new SettingInfoFragment();
                    fragments.add(position, fragment);
                    break;
                case 1:
                    fragment = new SettingHelpFragment();
                    fragments.add(position, fragment);
                    break;
            }
            return fragment;
        }
    }

    public void refreshPageContent(int position, Object obj) {
        if (!StringUtils.isEmptyList(fragments) && position < fragments.size()) {
            fragments.get(position).refreshPageContent(position, obj);
            // A refresh for the help page is also passed to the info page at 0, with the original
            // position, so page 0 sees updates for either page.
            if (position > 0) {
                fragments.get(0).refreshPageContent(position, obj);
            }
        }
    }
}
