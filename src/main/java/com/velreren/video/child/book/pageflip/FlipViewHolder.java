package com.velreren.video.child.book.pageflip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;

/**
 * Base of the reader's page holders. The holders name their view rootView or itemView and
 * override bind or bindData, getScrollTextView or getVisibleScrollTextView, and recycle, release
 * or releaseImages: each form hands on to the other, so the adapter's calls reach the one a
 * holder wrote.
 */
public abstract class FlipViewHolder {

    Context context;
    LayoutInflater inflater;
    View rootView;
    View itemView;
    String bookId;
    FlipAdapter.FlipAdapterListener listener;
    PageImageLoader pageImageLoader = new PageImageLoader();

    FlipViewHolder(Context context, ViewGroup parent, String bookId, FlipAdapter.FlipAdapterListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bookId = bookId;
        this.listener = listener;
    }

    public View getRootView() {
        return rootView != null ? rootView : itemView;
    }

    public void bind(Object item, int position, String bookId) {
        bindData(item, position, bookId);
    }

    public void bindData(Object item, int position, String bookId) {
    }

    public AutoVerticalScrollTextView getScrollTextView() {
        return getVisibleScrollTextView();
    }

    public AutoVerticalScrollTextView getVisibleScrollTextView() {
        return null;
    }

    public void recycle() {
        release();
    }

    public void release() {
        releaseImages();
    }

    public void releaseImages() {
    }
}
