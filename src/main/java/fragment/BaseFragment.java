package fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iqiyi.basepay.base.PayBaseActivity;

/**
 * Base of the pages a pay host activity stacks: the host hands the back key to its visible top
 * page through handleBack().
 */
public class BaseFragment extends Fragment {

    /** The pay host this page is attached to; null under any other host. */
    protected PayBaseActivity activity;

    private View reloadView;
    private TextView titleView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context instanceof PayBaseActivity ? (PayBaseActivity) context : null;
    }

    /** True while the page is added to a pay host that is neither finishing nor destroyed. */
    public boolean isActive() {
        return activity != null && isAdded() && !activity.isFinishing() && !activity.isPageDestroyed();
    }

    /** A view of this page's layout; null before its view is made or after it is gone. */
    protected View findView(int id) {
        return getView() != null ? getView().findViewById(id) : null;
    }

    /** The page's top bar, a text view that holds the page's title, in the given colour. */
    protected void initTopBar(int id, int color) {
        View bar = findView(id);
        if (bar != null) {
            bar.setBackgroundColor(color);
        }
        titleView = bar instanceof TextView ? (TextView) bar : null;
    }

    protected void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /** Shows the next page in the pay host's page container. */
    public void showFragment(BaseFragment fragment, boolean addToBack) {
        if (activity != null) {
            activity.showFragment(fragment, addToBack);
        }
    }

    public void showLoading(String text) {
        if (isActive()) {
            activity.showLoading(text);
        }
    }

    /** The host's dialog with the text under the icon (or animation), closed after closeDelay ms when positive. */
    public void showLoading(String text, int iconRes, String animation, int closeDelay) {
        if (isActive()) {
            activity.showDialogWithButton(text, iconRes, animation, closeDelay);
        }
    }

    public void dismissLoading() {
        if (activity != null) {
            activity.dismissDialogs();
        }
    }

    public void showProgress() {
        if (isActive()) {
            activity.showProgress();
        }
    }

    /** The host's loading dialog playing the given animation file under the text. */
    protected void showLottieAnimation(String text, String fileName) {
        if (isActive()) {
            activity.showDialog(fileName, text);
        }
    }

    /** Leaves this page: the pay host pops it, or finishes (without a result) on its last page. */
    public void closePage() {
        if (activity != null) {
            activity.popOrFinish();
        }
    }

    /** The page's own answer to back, where its host hands back to the page (the single cashier). */
    public void onBackPressed() {
    }

    /** Shows the host's reload view with the given id; a click on it runs the retry. */
    protected void showReloadView(int id, View.OnClickListener retryListener) {
        if (getActivity() != null) {
            reloadView = getActivity().findViewById(id);
            if (reloadView != null) {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(retryListener);
            }
        }
    }

    protected void dismissReloadView() {
        if (reloadView != null && getActivity() != null) {
            reloadView.setVisibility(View.GONE);
        }
    }

    /** Leaves the page (its close button, or back when nothing holds the user on it). */
    public void onExit() {
        onLeave();
    }

    /** The page is being left; pages override it to go back their own way. */
    public void onLeave() {
    }

    /** Goes back from this page through its host. */
    protected void leavePage() {
        handleBack();
    }

    /** The pay ended because the user cancelled it; pages that must react override this. */
    public void onUserCancel() {
    }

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
