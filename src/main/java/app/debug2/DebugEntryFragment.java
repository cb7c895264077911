/*
 * Debug screen whose switch rows are built by DebugSwitchPanel. After the fixed layout is
 * inflated, the panel fills debug_switch_container, and the back icon is wired to onBackClicked.
 */
package app.debug2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;

import app.debug.DebugSwitchPanel;

public class DebugEntryFragment extends BaseFragmentWithoutBinding {

    private LinearLayout container;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_debug_entry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither lookup is null-checked, so fragment_debug_entry must define both
        // debug_switch_container and iv_back.
        container = view.findViewById(R.id.debug_switch_container);
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        DebugSwitchPanel.INSTANCE.populateList(container);
    }
}
