package org.velreren.android.video.pay.common.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.velreren.video.child.R;

import org.velreren.android.video.pay.common.contract.TelPayPresenter;
import org.velreren.android.video.pay.common.contract.TelPayView;

/**
 * The phone-bill Qidou pay page's presenter, set on the page as it is made. The tree names no
 * address for the phone-bill cashier, its code or its confirm request, so the cashier fails at once
 * (the page offers to retry, with no amounts), and a code or confirm asked for fails at once too:
 * no code is sent and nothing is paid.
 */
public class TelPayLauncher implements TelPayPresenter, View.OnClickListener, View.OnFocusChangeListener {

    private final Activity activity;
    private final TelPayView<TelPayPresenter> view;
    private final ArrayAdapter<String> adapter;

    public TelPayLauncher(Activity activity, TelPayView<TelPayPresenter> view) {
        this.activity = activity;
        this.view = view;
        this.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public View.OnFocusChangeListener getFocusChangeListener() {
        return this;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isCountingDown() {
        return false;
    }

    /** Asks for the phone-bill cashier (its amounts): no address, so the page shows its retry. */
    @Override
    public void start() {
        view.showResult(false, "");
        view.setLoading(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_clear) {
            view.clearPhone();
        } else if (v.getId() == R.id.send_code_button || v.getId() == R.id.next_button) {
            Toast.makeText(activity, activity.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
        } else {
            start();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.scrollToTop();
        }
    }
}
