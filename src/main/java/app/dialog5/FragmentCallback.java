/*
 * Single-method callback that is handed a DialogFragment instance to act on.
 */
package app.dialog5;

import androidx.fragment.app.DialogFragment;

/**
 * 传入DialogFragment的回调
 */
public interface FragmentCallback {

    void call(DialogFragment fragment);
}
