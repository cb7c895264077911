package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.HttpCallback;

/** The work is deleted: it leaves the feed; with none left the page closes. */
class DeleteCallback implements HttpCallback<String> {
    private final ShortVideoFragment1 fragment;

    DeleteCallback(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String response) {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.mCurrentPosition < fragment.mCards.size()) {
            fragment.mCards.remove(fragment.mCurrentPosition);
        }
        if (fragment.mCards.isEmpty()) {
            fragment.getActivity().finish();
            return;
        }
        fragment.mAdapter.setData(fragment.mCards);
    }

    @Override
    public void onFail(int code, Object exception) {
    }
}
