/*
 * Single-method listener interface whose method receives a DialogFragment instance.
 */
package app.dialog5;

import androidx.fragment.app.DialogFragment;

/**
 * 传入DialogFragment的监听
 */
public interface FragmentListener {

    void onFragment(DialogFragment fragment);

}
