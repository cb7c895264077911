/*
 * Lets the user report content by choosing one of three reasons and submitting it. Changing the
 * radio selection records the reason code and sends a pingback. Submit checks that a reason was
 * chosen and that the network is up. It then sends the report with block, source, category and the
 * user's email, shows a toast and posts an event bus message. Constructing the dialog already
 * sends its block pingback.
 */
package app.dialog7;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.httpmanager.CartoonRequestManager;

import app.pingback3.PingbackHelper;

import app.globals.AppContext;

import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ToastUtils;

import app.player.dialog.BaseDialog2;

import app.program.TipoffUrlBuilder;

import com.velreren.video.child.R;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

public class ReportDialog extends BaseDialog2 {
    RadioGroup radioGroup;
    TextView tipText;
    /**
     * 0 means no reason has been chosen; the radio group sets it to 4, 3 or 8.
     */
    private int reportType;
    private String reportBlock;
    private String reportSource = "2";
    private String reportCategory = "qbb_long_video";

    public ReportDialog(Context context, BabelStatics statics) {
        super(context, statics);
        setupListeners();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.reportRadioGroup);
        tipText = (TextView) findViewById(R.id.reportTipText);
        findViewById(R.id.reportClose)
                .setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        findViewById(R.id.reportSubmit)
                .setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    private void submitReport() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "", "dhw_Pla_report_agree"));
        TipoffUrlBuilder builder = new TipoffUrlBuilder();
        String email = CartoonPassportUtils.getUserEmail();
        CartoonRequestManager.getInstance().sendWithContext(AppContext.getAppContext(),
                builder, null, reportBlock, reportSource, reportType, email, reportCategory);
        ToastUtils.showShortRes(R.string.reportSubmittedTip);
        EventBusUtils.post(new ParamBuilder<>()
                .setLimit(4180));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report;
    }

    protected void setupListeners() {
        initViews();
        PingbackHelper.sendBlock(getStatics(), "");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each option to its reason code and a pingback index: type 4 sends 2, type 3
                // sends 1, type 8 sends 3. An unmatched id sends 0 and keeps the previous type.
                int index = 0;
                // A new selection hides the tip that an empty submit showed.
                tipText.setVisibility(View.INVISIBLE);
                if (checkedId == R.id.reportOptionType4) {
                    reportType = 4;
                    index = 2;
                } else if (checkedId == R.id.reportOptionType3) {
                    reportType = 3;
                    index = 1;
                } else if (checkedId == R.id.reportOptionType8) {
                    reportType = 8;
                    index = 3;
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "", index + ""));
            }
        });
    }

    public void setCategory(String category) {
        this.reportCategory = category;
    }

    public void setBlock(String block) {
        reportBlock = block;
    }

    public void setSource(String source) {
        this.reportSource = source;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reportClose) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "", "dhw_close"));
            dismiss();
            return;
        }
        if (id == R.id.reportSubmit) {
            // With no reason selected, the tip appears and the dialog stays open.
            if (reportType == 0) {
                tipText.setVisibility(View.VISIBLE);
                return;
            }
            // When offline, only a toast is shown and no report is sent, but the dialog still
            // closes below.
            if (NetworkUtils2.isOffline()) {
                ToastUtils.showShortRes(R.string.networkTip);
            } else {
                submitReport();
            }
            dismiss();
        }
    }
}
