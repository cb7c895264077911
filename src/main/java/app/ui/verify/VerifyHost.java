/*
 * Contract a verification host fulfils: layout, title-view binding, launching activities for
 * results, and finishing.
 */
package app.ui.verify;

import android.content.Intent;
import android.view.View;

public interface VerifyHost {
    int getPageLayout();
    View bindTitleView(View rootView);
    void launchForResult(Intent intent, int requestCode);
    void finishPage();
}
