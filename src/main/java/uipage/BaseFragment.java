/*
 * Gives account page fragments a shared lifecycle. On attach it keeps the host when that host is a
 * PUIPageActivity. On create it restores the page id saved under "pageId". On view creation it
 * inflates the layout from getLayoutId and, unless a subclass opts out, applies the login page
 * background. Saving the id in onSaveInstanceState and reading it back in onCreate lets a page
 * recreated by the system keep the id the controller gave it.
 */
package uipage;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import passport.util.PassportLog;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.util.ExceptionLogger;

/**
 * 标准Fragment
 */
public class BaseFragment extends UiPageFragment {

    // 持有Activity引用
    public PUIPageActivity activity;

    // 返回布局Id
    protected int getLayoutId() {
        // Subclasses return their layout resource here; onCreateView passes the value straight to
        // inflate.
        return 0;
    }

    // 使用登录页背景
    protected boolean usesLoginBackground() {
        // When true, onViewCreated paints the login page background on the root view; a subclass
        // returns false to keep its own background.
        return true;
    }

    private View inflatePageView(LayoutInflater inflater, ViewGroup viewGroup, int layoutid) {
        View view = null;
        try {
            // attachToRoot is false because the fragment manager attaches the view to the
            // container itself; on InflateException the error is logged, the host is finished and
            // null is returned.
            view = inflater.inflate(layoutid, viewGroup, false);
        } catch (InflateException exception) {
            ExceptionLogger.logException(exception);
            activity.finish();
        }
        return view;
    }

    private void restorePageId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // -1 marks a missing key, so only a stored id replaces the current one: a saved 7
            // calls setPageId(7), while an absent key leaves the factory-given id in place.
            int restorePageId = savedInstanceState.getInt("pageId", -1);
            PassportLog.log(
                    BaseFragment.this.getClass().getSimpleName(),
                    "onCreate restore pageId=" + restorePageId);
            if (restorePageId != -1) {
                setPageId(restorePageId);
            }
        }
    }

    private void bindActivity(Context context) {
        // Any other host leaves activity unchanged, which is null on a new fragment.
        if (context instanceof PUIPageActivity) {
            activity = (PUIPageActivity) context;
        }
    }

    public String toString() {
        return this.getClass().getSimpleName() + "{" + this.getTag() + " " + this.hashCode() + "}";
    }


    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is bound here, before onCreate runs, so later lifecycle steps and subclass code
        // can use activity.
        bindActivity(context);
        PassportLog.log(BaseFragment.this.getClass().getSimpleName(), "onAttach");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.log(this.getClass().getSimpleName(), "onCreate");
        restorePageId(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        PassportLog.log(this.getClass().getSimpleName(), "onCreateView");
        return inflatePageView(inflater, viewGroup, getLayoutId());
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restorePageId when the fragment is recreated.
        outState.putInt("pageId", getPageId());
        PassportLog.log(this.getClass().getSimpleName(), "onSaveInstanceState ");
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PassportLog.log(this.getClass().getSimpleName(), "onViewCreated");
        if (usesLoginBackground()) {
            PBUIHelper.setLoginPageBg(view, false);
        }
    }
}
