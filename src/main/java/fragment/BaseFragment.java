package fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iqiyi.basepay.base.PayBaseActivity;

/**
 * Base of the pages a pay host activity stacks: the host hands the back key to its visible top
 * page through handleBack().
 */
public class BaseFragment extends Fragment {

    /**
     * Back on this page: a pay host goes back its own way (finishing with the pay result on its
     * last page); any other host pops its back stack, or finishes on the last entry.
     */
    public void handleBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof PayBaseActivity) {
            ((PayBaseActivity) activity).handleBack();
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStackImmediate();
        } else {
            activity.finish();
        }
    }
}
