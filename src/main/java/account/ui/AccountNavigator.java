/*
 * Static helpers that open an account page by id, or the account-management web page with a title
 * from resources, inside a page activity; both return at once when the activity is null.
 */
package account.ui;


import com.velreren.video.child.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import resource.ids.ResStrings;

public class AccountNavigator {
    public static void openPage(PUIPageActivity activity,int pageId)
    {
        if(activity == null)
            return;
        activity.openUIPage(pageId);
    }
    public static void openAccountManagement(PUIPageActivity activity)
    {
        if(activity == null) {
            return;
        }
        PWebViewActivity.start(activity,"https://accounts.example/mobile/accountManagement.html",4,activity.getString(R.string.accountManageTitle));
    }
}
