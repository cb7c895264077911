package com.iqiyi.qyplayercardview.view;

/**
 * Told when the back key is released in the comment input before the input method sees it; the
 * answer says whether the key was consumed.
 */
public interface CommentKeyListener {
    boolean onBackKey();
}
