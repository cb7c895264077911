/*
 * Reuses the whole recharge flow for a small-change balance. It swaps in its own handler, relabels
 * the amount area and the page title, and always hides the phone-bill entry. It also changes the
 * amount limits and the toast shown when no amount is chosen.
 */
package org.velreren.android.video.pay.common.payviews;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;

public class SmallChangeRechargeFragment extends QiDouRechargeFragment {


    @Override
    protected String getTitleText() {
        // Shows the formatted remaining balance with the unit appended, instead of the raw value
        // the parent uses.
        return PayLogger.formatAmount(orderInfo.restBalance) + getString(R.string.amount_unit);
    }

    @Override
    public boolean bindViews() {
        boolean ret = super.bindViews();

        TextView chooseView = ((TextView)getActivity().findViewById(R.id.amount_label));
        chooseView.setText(getActivity().getString(R.string.small_change_label));

        //hide the tel pay entry
        getActivity().findViewById(R.id.tel_pay_entry).setVisibility(View.GONE);

        return ret;
    }

    @Override
    protected RechargeHandler createHandler() {
        // Runs from the parent's field initializer during construction, before this class's
        // constructor body.
        return new SmallChangeHandler(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs after the parent's onResume has set its title and refreshed the page, so this title
        // replaces the parent's.
        setActivityTitle(getActivity(), getString(R.string.small_change_title));
    }

    @Override
    protected int getMinAmount() {
      return 1;
    }

    @Override
    protected int getMaxAmount() {
        // Example: a selected channel with rechargeLimit 500 caps the amount at 500, while no
        // channel or a limit of 0 falls back to 200000.
        if ((selectedOption != null) && (selectedOption.rechargeLimit > 0)) {
          return selectedOption.rechargeLimit;
        }

        return super.getMaxAmount();
    }

    @Override
    protected void showNoSelectionToast() {
        Toast.makeText(getActivity(), getString(R.string.select_small_change_amount), Toast.LENGTH_SHORT).show();
    }

	@Override
	protected void updateTelEntry() {
		telPayEntry.setVisibility(View.GONE);
	}
}
