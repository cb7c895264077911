package org.velreren.android.video.pay.common.contract;

import android.view.View;
import android.widget.ListAdapter;

/** The phone-bill Qidou pay page's presenter: its clicks, focus, amounts, code countdown and start. */
public interface TelPayPresenter {

    View.OnClickListener getClickListener();

    View.OnFocusChangeListener getFocusChangeListener();

    ListAdapter getAdapter();

    boolean isCountingDown();

    void start();
}
