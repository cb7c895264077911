package com.iqiyi.pbui.lite;

import android.content.Intent;
import android.view.View;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

/**
 * The SMS login page's region: opens the area code list, whose choice comes back on request
 * code 0.
 */
class PendantChosenTask implements View.OnClickListener {
    private final LiteSmsLoginUI ui;

    PendantChosenTask(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        PBUIHelper.hideSoftkeyboard(ui.getActivity());
        Intent intent = new Intent(ui.getActivity(), AreaCodeListActivity.class);
        intent.putExtra("KEY_STYLE", 1);
        intent.putExtra("KEY_AREA_TYPE", 1);
        ui.getHostFragment().startActivityForResult(intent, 0);
    }
}
