package com.velreren.video.child.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.model.UsercontrolDataNew;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.childaccount.ChildAccountLegacyAdapter;
import app.childaccount.ChildAccountLegacyViewHolder;
import app.debug2.SettingInfoFragment;
import app.settings.EyeCareFragment;
import app.settings.FenbeMexFragment;
import app.util6.CartoonRouterUtils;
import childinfo.ChildInfoReporter;
import kotlin.Unit;

/**
 * The phone settings pages whose layouts were empty: the account page's child rows bind, the
 * parental number-lock scheme opens the lock page over the phone settings screen, and the settings
 * page's eye care entry opens the eye care page with its switches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SettingPhonePagesTest {

    @Test
    public void accountPageChildRowsBindTheirLayout() {
        ActivityController<SettingActivityPhone> page = Robolectric.buildActivity(SettingActivityPhone.class).setup();
        ShadowLooper.idleMainLooper();
        UsercontrolDataNew.ChildData child = new UsercontrolDataNew.ChildData();
        child.childId = 0;
        child.nickname = "Ann";
        child.gender = 2;
        ChildAccountLegacyAdapter adapter = new ChildAccountLegacyAdapter(page.get(),
                new ChildInfoReporter(null), Arrays.asList(child, null), i -> Unit.INSTANCE, c -> Unit.INSTANCE);
        RecyclerView list = new RecyclerView(page.get());
        list.setLayoutManager(new LinearLayoutManager(page.get()));

        ChildAccountLegacyViewHolder childRow = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(childRow, 0);
        ChildAccountLegacyViewHolder addRow = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(addRow, 1);

        assertEquals(View.VISIBLE, childRow.itemView.findViewById(2131362860).getVisibility());
        assertEquals(View.GONE, childRow.itemView.findViewById(2131361948).getVisibility());
        assertEquals(View.VISIBLE, addRow.itemView.findViewById(2131361948).getVisibility());
        page.pause().stop().destroy();
    }

    @Test
    public void numberLockSchemeOpensTheLockPageOverThePhoneSettings() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openSchemePage(app, "kids://comic/parentNumLock");
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingActivityPhone.class.getName(), started.getComponent().getClassName());
        assertEquals(-3, started.getIntExtra("setting_type", 0));

        ActivityController<SettingActivityPhone> page = Robolectric.buildActivity(SettingActivityPhone.class, started).setup();
        ShadowLooper.idleMainLooper();

        Fragment lock = page.get().getSupportFragmentManager().findFragmentByTag("SettingLockSelectPage");
        assertTrue(lock instanceof FenbeMexFragment);
        assertTrue(lock.isAdded());
        assertNotNull(lock.requireView().findViewById(R.id.parent_lock_unlock_layout_2));
        page.pause().stop().destroy();
    }

    @Test
    public void eyeCareEntryOpensTheEyeCarePage() {
        ActivityController<SettingActivityPhone> page = Robolectric.buildActivity(SettingActivityPhone.class).setup();
        ShadowLooper.idleMainLooper();
        SettingInfoFragment settings = (SettingInfoFragment) page.get().getSupportFragmentManager()
                .findFragmentById(R.id.settting_container);

        settings.showFragment("SettingTalvaDexFragment");
        ShadowLooper.idleMainLooper();

        Fragment eyeCare = page.get().getSupportFragmentManager().findFragmentByTag("SettingTalvaDexFragment");
        assertTrue(eyeCare instanceof EyeCareFragment);
        assertTrue(eyeCare.isAdded());
        assertNotNull(eyeCare.requireView().findViewById(R.id.eyecare_blue_switch));
        assertNotNull(eyeCare.requireView().findViewById(R.id.eyecare_sitting_switch));
        page.pause().stop().destroy();
    }
}
