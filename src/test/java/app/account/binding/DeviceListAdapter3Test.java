package app.account.binding;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.velreren.video.child.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * On the main device (the list marks the current device as master), tapping another device's row
 * in the full device list selects it for its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.account.binding")
public class DeviceListAdapter3Test {

    @Test
    public void theMainDeviceOpensAnotherDevicesDetail() {
        OnlineDeviceInfoNew info = new OnlineDeviceInfoNew();
        info.deviceList = new ArrayList<>();
        OnlineDeviceInfoNew.Device current = new OnlineDeviceInfoNew.Device();
        current.deviceName = "This phone";
        current.isCurrent = 1;
        current.isMaster = 1;
        info.deviceList.add(current);
        OnlineDeviceInfoNew.Device other = new OnlineDeviceInfoNew.Device();
        other.deviceName = "Living room TV";
        info.deviceList.add(other);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        DeviceListAdapter3 adapter = new DeviceListAdapter3(activity, info);
        final OnlineDeviceInfoNew.Device[] selected = new OnlineDeviceInfoNew.Device[1];
        adapter.setActionListener(new DeviceListAdapter3.DeviceActionListener() {
            @Override
            public void onDeviceSelected(OnlineDeviceInfoNew.Device device) {
                selected[0] = device;
            }

            @Override
            public void onDeviceRemove(OnlineDeviceInfoNew.Device device) {
            }
        });
        list.setAdapter(adapter);
        ShadowLooper.idleMainLooper();

        View otherRow = list.findViewHolderForAdapterPosition(1).itemView;
        otherRow.findViewById(R.id.itemLayout).performClick();
        assertSame(other, selected[0]);
    }
}
