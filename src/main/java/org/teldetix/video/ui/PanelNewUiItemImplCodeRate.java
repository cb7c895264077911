/*
 * Adapter for a rate picker: each row shows a rate name and is marked selected when it matches
 * what is playing. The selected row gets no click listener. Every other row gets the shared
 * listener, with its position as the tag.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hessian._R;

import java.util.List;

import org.teldetix.video.data.CastDataManager;
import org.teldetix.video.player.PlayerInfoHolder;
import org.teldetix.video.player.PlayerState;
import org.teldetix.video.tools.RateUtils;
import com.velreren.video.child.R;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;

public class PanelNewUiItemImplCodeRate extends PanelNewUiItemAbs{
	
	public static class RateAdpter extends BaseAdapter{
		private View.OnClickListener clickListener;
		private List<_R> rates;
		private Activity activity;
		
		@Override
		public Object getItem(int position) {
			return getRate(position);
		}

		@Override
		public int getCount() {
			return rates != null ? rates.size() : 0;
		}
		
		public _R getRate(int postion) {
			return rates != null ? rates.get(postion) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DebugLog.log("PanelNewUiItemImplCodeRate", "RateAdpter getView position " + position);
			_R rate = getRate(position);
			// Without a rate list, the passed convertView comes back untouched.
			if(rate != null) {
				if (convertView == null) {
					convertView = View.inflate(activity, R.layout.rate_item, null);
				}
				TextView rateText = (TextView) convertView.findViewById(R.id.rate_text);
				// A db_rt of -1 uses the plain name, or the cast name while casting. A db_rt of 1
				// adds a fixed prefix. Any other value leaves a recycled row's old text in place.
				if (rate.db_rt == -1) {

					if (CastDataManager.getInstance().isCasting()) {
						rateText.setText(CastDataManager.getInstance().getRateName(rate.rt));
						DebugLog.log("PanelNewUiItemImplCodeRate", "RateAdpter getView set Qimo rate list");
						// While casting, selection follows only the cast video's resolution, and
						// the early return below skips the player checks.
						if (CastDataManager.getInstance().getCurrentVideo().getResolution() == rate.rt) {
							convertView.setOnClickListener(null);
							rateText.setSelected(true);
							DebugLog.log("rateDebug", "select rate = " + rate.rt + " position=" + position);
						} else {
							convertView.setOnClickListener(clickListener);
							convertView.setTag(position);
							rateText.setSelected(false);
						}
						return convertView ;
					}

					rateText.setText(QYVideoLib.s_globalContext.getString(RateUtils.getRateNameRes(rate.rt)));
					

				} else if (rate.db_rt == 1) {
					rateText.setText("杜比"+QYVideoLib.s_globalContext.getString(RateUtils.getRateNameRes(rate.rt)));
				}
				
				// A row is selected when rt equals the player's rate and db_rt matches the current
				// rate, so two rows that share an rt are still told apart. For rt 0, matching the
				// player's rate is enough, with no db_rt check.
				if ((PlayerState.getInstance().getRateValue() == rate.rt
						&& PlayerInfoHolder.getInstance().getCurrentRate() != null
						&& PlayerInfoHolder.getInstance().getCurrentRate().db_rt == rate.db_rt)
						|| (PlayerState.getInstance().getRateValue() == rate.rt && rate.rt == 0)){
					// Both branches set the listener and the selection, because rows are recycled.
					convertView.setOnClickListener(null);
					rateText.setSelected(true);
				} else {
					convertView.setOnClickListener(clickListener);
					convertView.setTag(position);
					rateText.setSelected(false);
				}
			}

			return convertView;
		}
	}
}
