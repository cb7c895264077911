/*
 * Lets the user pick a reason for reporting an item and then submits it. Checking a radio button
 * records a numeric reason and sends a click pingback. Submit requires a reason and an
 * unrestricted passport, then sends the report with the target id, report type, source type and
 * user id, shows a success toast and posts an event. Callers set the target id, and optionally the
 * report and source types, before the user presses submit.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;

import com.velreren.video.child.pingback.PingbackSender;

import app.player.capability.PassportHelper2;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import utils.ToastHelper;

import org.teldetix.video.cartoon.common.BaseDialog;

import app.program.TipoffUrlBuilder;

import app.globals.AppContext;

public class ReportDialog extends BaseDialog {

	@BindView(R.id.radio_group)
	RadioGroup mRadioGroup;
	@BindView(R.id.tv_tips)
	TextView mTipsTxt;

	/**
	 * Zero means no reason has been picked yet; onClick then shows the tip instead of submitting.
	 */
	private int reportReason;
	private String targetId;
	private String reportType= "2";
	private String sourceType = "qbb_long_video";

	public ReportDialog(Context context, BabelStatics pingbackBuilder) {
		super(context, pingbackBuilder);
		// initViews uses mRadioGroup, so the superclass constructor must have bound the views
		// before this call.
		initViews();
	}

	private void submitReport() {
		PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), "dhw_Pla_report", "dhw_Pla_report_agree"));
		TipoffUrlBuilder result = new TipoffUrlBuilder();

		String uid = PassportUtils.getUserId();
		CartoonRequestManager.getInstance().sendWithContext(AppContext.getContext(), result, null, targetId, reportType, reportReason, uid, sourceType);
		ToastHelper.show(R.string.dialog_report_success);
		EventBusHelper.post(new EventMessage<>().setEventType(4180));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_report;
	}

	protected void initViews() {
		PingbackSender.sendBlockShow(getBabelStatics(), "dhw_Pla_report");
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Picking any option hides the reminder that an empty submit made visible.
				mTipsTxt.setVisibility(View.INVISIBLE);
				String block="";
				// The three buttons map to reasons 4, 3 and 8. Any other id leaves reportReason as
				// it was and only sends the op0 pingback.
				if (checkedId == R.id.rb_viorate) {
					reportReason = 4;
					block="dhw_Pla_report_op2";
				}else if (checkedId == R.id.rb_trivial) {
					reportReason = 3;
					block="dhw_Pla_report_op1";
				}else if (checkedId == R.id.rb_diss) {
					reportReason = 8;
					block="dhw_Pla_report_op3";
				}else {
					block="dhw_Pla_report_op0";
				}
				PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), "dhw_Pla_report", block));
			}
		});
	}

	@OnClick({R.id.iv_close, R.id.btn_submit})
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_close) {
			PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), "dhw_Pla_report", "dhw_close"));
			dismiss();
		} else if (id == R.id.btn_submit) {
			if (reportReason == 0) {
				mTipsTxt.setVisibility(View.VISIBLE);
				// Returns before dismiss, so the dialog stays open with the tip showing.
				return;
			} else if(PassportHelper2.isRestricted()){
				ToastHelper.show(R.string.after_noLogin);
			} else {
				submitReport();
			}
			dismiss();
		}
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
}
