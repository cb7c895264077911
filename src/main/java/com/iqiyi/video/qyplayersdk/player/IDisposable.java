package com.iqiyi.video.qyplayersdk.player;

/**
 * Something that is released once: after {@link #dispose()} it drops further work, and
 * {@link #isDisposed()} says whether that has happened.
 */
public interface IDisposable {
    void dispose();

    boolean isDisposed();
}
