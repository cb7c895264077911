package com.velreren.video.child.shortvideo;

/**
 * Posted when the mine tab shows again on its liked list: loads the liked list anew.
 */
class TabRefreshTask implements Runnable {
    final ShortVideoFragment3 fragment;

    TabRefreshTask(ShortVideoFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.myLikeFragment != null) {
            fragment.myLikeFragment.refreshData();
        }
    }
}
