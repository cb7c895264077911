// Stand-in for the debug-tools library's message page (the library is not available here): the
// debug panel creates it for any tab after the first; it shows an empty page.
package net.common.debug.app.fragment;

import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment {
}
