/*
 * Dialog offering the newcomer gift. Its get button opens NewComerActivity and its close button
 * only closes the dialog. Both send a click pingback and, when an ad is set, a CloseRequest for
 * that ad, and both then dismiss. Views are bound in bindViews.
 */
package com.velreren.video.child.newcomer.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.ad.CloseRequest;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.newcomer.activity.NewComerActivity;
import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.cartoon.common.BaseDialog;
import org.velreren.basecore.card.model.item._AD;

public class NewComerDialog extends BaseDialog {
    private String mRpage;
    @BindView(R.id.tv_strong_tip)
    TextView mTvTip;
    @BindView(R.id.btn_get)
    TextView mBtnGet;
    private _AD mAd;

    protected NewComerDialog() {
        // The base constructor receives null for both arguments.
        super(null, null);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_get, R.id.iv_close_btn})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_get:
                // Only the get click sets the pingback flag to true. The block name is mRpage with
                // a suffix, e.g. "x" gives "x_get".
                PingbackSender.send(PingbackSender.buildBlockClick(getPingbackPage(), mRpage, mRpage + "_get").setFlag(true));
                if (mAd != null) {
                    // The ad id is sent with 1 for the get action and with -1 in the close case.
                    // No callback is passed.
                    HttpManager.getInstance().sendRequest(0, new CloseRequest(),
                            null,
                            new Object[]{mAd.id, 1});
                }
                // mContext must be an Activity for the cast below. The page is started for a
                // result with request code 258.
                Intent i = new Intent(mContext, NewComerActivity.class);
                ((Activity) mContext).startActivityForResult(i, 258);
                break;
            case R.id.iv_close_btn:
                PingbackSender.send(PingbackSender.buildBlockClick(getPingbackPage(), mRpage, mRpage + "_close"));
                if (mAd != null) {
                    HttpManager.getInstance().sendRequest(0, new CloseRequest(),
                            null,
                            new Object[]{mAd.id, -1});
                }
                break;
        }
        // Each bound click dismisses the dialog after its case runs.
        dismiss();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rl_newcomer_dialog;
    }
}
