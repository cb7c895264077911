/*
 * Maps page ids to fragment classes and creates pages through the host's FragmentFactory, stamping
 * the requested id on each new page. An unregistered id gives null, and so does a failed
 * instantiation, which is also logged.
 */
package uipage;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.util.ExceptionLogger;

public class PageFactory {

    private final PUIPageActivity activity;

    /**
     * Registering the same id again replaces its class.
     */
    private LinkedHashMap<Integer, Class<? extends UiPageFragment>> pageClasses = new LinkedHashMap<>();

    public PageFactory(PUIPageActivity activity) {
        this.activity = activity;
    }

    public BaseFragment createPage(int pageId) {
        Class<? extends UiPageFragment> pageClass = pageClasses.get(pageId);
        BaseFragment result = null;
        if (pageClass != null) {
            try {
                // Registered classes must extend BaseFragment for the cast to succeed.
                Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(), pageClass.getName());
                result = (BaseFragment) fragment;
            } catch (Fragment.InstantiationException e) {
                ExceptionLogger.logException(e);
            }
        }
        if (result != null) {
            // The id is set only on a created page; null is returned unchanged.
            result.setPageId(pageId);
        }

        return result;
    }

    public void addPageClass(int pageId, Class<? extends UiPageFragment> pageClass) {
        pageClasses.put(pageId, pageClass);
    }

    public void clear() {
        pageClasses.clear();
    }
}
