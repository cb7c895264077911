/*
 * Pages a ViewPager through a caller-supplied list of fragments that it shares by reference rather
 * than copying. getCount and getItem read that list directly, and setFragments swaps it and tells
 * the pager to re-read it. State saving can be switched off through the second constructor. Page
 * removal happens only in clearFragments, because destroyItem just logs.
 */
package app.util6;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import logging.Logger2;

public class FragmentListAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * The caller's list itself, so clearFragments empties the caller's list as well.
     */
    private List<T> fragments;
    /**
     * When false, saveState returns null, so the pager keeps no fragment state across recreation.
     */
    private boolean saveStateEnabled = true;

    private FragmentManager fragmentManager;



    public FragmentListAdapter(FragmentManager fm, List<T> list) {
        super(fm);
        this.fragments = list;
        this.fragmentManager = fm;
    }

    public FragmentListAdapter(FragmentManager fm, List<T> list, boolean saveStateEnabled) {
        super(fm);
        this.fragments = list;
        this.fragmentManager = fm;
        this.saveStateEnabled = saveStateEnabled;
    }

    /**
     * Only logs, and the superclass step that removes the page's fragment and saves its state does
     * not run here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger2.i( "destroyItem:", position);
    }

    public void clearFragments() {
        if (TextHelper.isCollectionEmpty(fragments)) {
            return;
        }

        for (T fragment : fragments) {
            Logger2.i( "CartoonViewPageAdapter", "clear:", " fragment:", fragment
                    .toString());
            // Each fragment is removed in its own transaction before the list is cleared, so the
            // manager keeps no stale fragments; a stopped or destroyed page drops the removal.
            fragmentManager.beginTransaction().remove
                    (fragment).commitAllowingStateLoss();

        }
        // getCount then reports zero, but the pager learns of it only on the next
        // notifyDataSetChanged.
        fragments.clear();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, while getItem has no such guard.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public T getItem(int location) {
        return fragments.get(location);
    }

    public void setFragments(List<T> list) {
        // Replaces the reference, and notifyDataSetChanged makes the pager re-read getCount.
        fragments = list;
        notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        if (saveStateEnabled) {
            return super.saveState();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
