package com.velreren.video.child.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * The pad sub page (route sub_common_page) closes when its item's click event carries no data,
 * as it has no resource to load.
 */
@RunWith(RobolectricTestRunner.class)
public class NpadCommonSecPageActivityTest {

    @Test
    public void anItemWhoseClickEventHasNoDataClosesThePage() {
        _B item = new _B();
        item.click_event = new EVENT();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NpadCommonSecPageActivity.class)
                .putExtra("key", item);
        ActivityController<NpadCommonSecPageActivity> controller = Robolectric.buildActivity(NpadCommonSecPageActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
