/*
 * Pages fragments by a list of tab keys: position picks a key modulo the key count, and the key
 * looks up the fragment and tab info in two public maps filled by the caller.
 */
package org.teldetix.video.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.model.PlayerTabInfo;
import com.velreren.video.child.utils.StringUtils;

public class ViewPageAdapter extends FragmentStatePagerAdapter {
    private List<String> tabKeys;
    public HashMap<String, Fragment> fragments;
    public HashMap<String, PlayerTabInfo> tabInfos;

    @Override
    public int getCount() {
        return tabKeys == null ? 0 : tabKeys.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (tabKeys != null && fragments != null) {
            // Example: with 3 keys, position 4 maps to key index 1.
            int index = position % tabKeys.size();
            String key = tabKeys.get(index);
            if (!StringUtils.isEmpty(key)) {
                fragment = tabKeys == null ? null : fragments.get(key);
            }
        }
        return fragment;
    }

    protected ViewPageAdapter() {
        super(null);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Negative positions are clamped to 0 before the modulo.
        position = position < 0 ? 0 : position;
        // Key "1" without tab info gets a fixed title; every other key needs a tabInfos entry.
        if ("1".equals(tabKeys.get(position % tabKeys.size())) && tabInfos.get(tabKeys.get(position % tabKeys.size())) == null) {
            return "选集";
        } else {
            return tabInfos.get(tabKeys.get(position % tabKeys.size())).title;
        }
    }
}
