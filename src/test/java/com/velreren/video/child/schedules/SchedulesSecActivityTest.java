package com.velreren.video.child.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.fragment.ChildManageFragment;
import com.velreren.video.child.model.UsercontrolDataNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Page type 1 of the schedules page shows the child management page.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulesSecActivityTest {

    @Test
    public void pageTypeOneShowsChildManagement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulesSecActivity.class)
                .putExtra("page_type", "1");
        ActivityController<SchedulesSecActivity> controller = Robolectric.buildActivity(SchedulesSecActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        SchedulesSecActivity activity = controller.get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("ChildManageFragment");
        assertTrue(fragment instanceof ChildManageFragment);
        View page = fragment.getView();
        assertNotNull(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_id_2131362575).getVisibility());

        controller.pause().stop().destroy();
    }

    @Test
    public void userDataWithoutAChildListShowsTheEmptySlot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulesSecActivity.class)
                .putExtra("page_type", "1");
        ActivityController<SchedulesSecActivity> controller = Robolectric.buildActivity(SchedulesSecActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ChildManageFragment fragment = (ChildManageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ChildManageFragment");
        UsercontrolDataNew data = new UsercontrolDataNew();
        data.mChildList = null;

        fragment.refreshChildList(data, false);
        ShadowLooper.idleMainLooper();

        RecyclerView list = fragment.getView().findViewById(R.id.user_list);
        assertEquals(1, list.getAdapter().getItemCount());

        controller.pause().stop().destroy();
    }

    @Test
    public void aNewIntentLeavesOneChildManagementPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulesSecActivity.class)
                .putExtra("page_type", "1");
        ActivityController<SchedulesSecActivity> controller = Robolectric.buildActivity(SchedulesSecActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        controller.newIntent(new Intent(intent));
        ShadowLooper.idleMainLooper();

        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChildManageFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);

        controller.pause().stop().destroy();
    }
}
