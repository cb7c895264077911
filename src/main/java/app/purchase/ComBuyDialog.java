/*
 * Shows one purchase offer from the given buy data, built once from a layout and refilled on each
 * showDialog. showDialog stores the data and fills the organisation, expiry, upgrade and button
 * labels from the first purchase entry, coloring parts of the expiry and upgrade text according to
 * their style lists. The confirm button later passes that same first entry to
 * PlayerView.showPurchase. Cancel only dismisses; release drops the activity, dialog and listener.
 */
package app.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.player.solvevia.PlayerView;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.res2.StringIdsSetC;

import media.util.ColorUtils2;

import org.velreren.android.corejar.model.TextStyle;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;

public class ComBuyDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private PlayerView listener;

    /**
     * 档期数据
     */
    private QiyiComBuyData buyData;

    private TextView cancelView;
    private TextView orgView;//组织名称
    private TextView expireView;//过期label
    private TextView upgradeView;//升级label
    private TextView confirmView;

    public ComBuyDialog(Activity activity, PlayerView playview) {
        this.activity = activity;
        listener = playview;
        initDialog();
    }

    private void initDialog() {
        // Builds at most once per instance; unlike the other labels, the three text views are
        // found here and then only refilled.
        if (dialog != null) {
            return;
        }
        View buyDialog = LayoutInflater.from(activity).inflate(DrawableIdsSetB.comBuyDialog, null);
        orgView = (TextView) buyDialog.findViewById(R.id.titleText);
        expireView = (TextView) buyDialog.findViewById(R.id.descText);
        upgradeView = (TextView) buyDialog.findViewById(R.id.detailText);
        cancelView = (TextView) buyDialog.findViewById(R.id.closeButton);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) buyDialog.findViewById(R.id.confirmButton);
        confirmView.setOnClickListener(this);

        dialog = new Dialog(activity, StringIdsSetC.dialogTheme);
        dialog.setContentView(buyDialog);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dialog.dismiss();
        } else if (v == confirmView) {
            // The dialog closes first, so even with a null listener confirm still dismisses it.
            dismissDialog();
            if (listener == null) {
                return;
            }
            // Reads the data stored by the latest showDialog, so showDialog must have run before
            // confirm is clicked.
            List<QYPurchaseInfo> list = buyData.getPurchaseData();
            if (list != null && list.size() > 0) {//取出其中的购买数据进行联动购买：
                QYPurchaseInfo info = list.get(0);
                listener.showPurchase(info);
            }
        }
    }

    public void release() {
        activity = null;
        dismissDialog();
        dialog = null;
        listener = null;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog(QiyiComBuyData data) {
        if (data == null) return;
        buyData = data;
        String org = buyData.getOrganizationNameObj();
        if (!TextUtils.isEmpty(org)) {
            orgView.setText(org);
            orgView.setVisibility(View.VISIBLE);
        } else {
            orgView.setVisibility(View.GONE);
        }
        List<QYPurchaseInfo> list = data.getPurchaseData();
        // With no purchase entries the expiry, upgrade and button labels keep whatever text and
        // visibility they had before.
        if (list != null && list.size() > 0) {
            QYPurchaseInfo info = list.get(0);
            setExpireText(info);
            setUpgradeText(info);
            setButtonText(info);
        }
        dialog.show();
    }

    /**
     * 设置按钮label
     *
     * @param info
     */
    private void setButtonText(QYPurchaseInfo info) {
        if (info == null) return;
        // An empty button text keeps the label already on the button.
        String text = info.getButtonText();
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    /**
     * 设置体验label
     *
     * @param info
     */
    private void setUpgradeText(QYPurchaseInfo info) {
        // Each style i may color the value standing at placeholder "$" + (i+1) in the template;
        // the start is found in the template after earlier placeholders are replaced, so it lines
        // up with the final text. E.g. template "Save $1 on $2" with values "5" and "VIP": $1 at 5
        // gives span [5,6), the template becomes "Save 5 on $2", $2 at 10 gives [10,13).
        if (info == null) return;
        String text = info.getViewingUpgradeText();
        String temp = info.getViewTextTemplate();
        // Without a template the text is shown uncolored, as the positions below are read from it.
        if (TextUtils.isEmpty(text)) {
            upgradeView.setVisibility(View.GONE);
            return;
        }
        SpannableString span = new SpannableString(text);

        //取出其中的档位dic设置颜色：
        List<TextStyle> dics = info.getViewUpgradeTextDics();
        if (temp != null && dics != null && dics.size() > 0) {
            for (int i = 0; i < dics.size(); i++) {
                TextStyle dic = dics.get(i);
                String color = dic.getColor();
                int condition = dic.getTransform();
                // A style with no color or a nonzero transform is skipped but still uses up its
                // placeholder number.
                if (!TextUtils.isEmpty(color) && condition == 0) {
                    String var = dic.getValue();//变量的值
                    int seq = i + 1;
                    String s = "$" + seq;
                    int pos = temp.indexOf(s);
                    // The first missing placeholder ends the loop, so later styles color nothing.
                    if (pos == -1) {//不存在直接终止循环：
                        break;
                    }
                    //replace数据：
                    temp = temp.replace(s, var);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils2.parseColor(color));
                    span.setSpan(foregroundColorSpan, pos, pos + var.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        upgradeView.setText(span);
        upgradeView.setVisibility(View.VISIBLE);
    }


    /**
     * 设置过期label
     *
     * @param info
     */
    private void setExpireText(QYPurchaseInfo info) {
        if (info == null) return;
        String text = info.getExpireObjUpgradeText();
        if (TextUtils.isEmpty(text)) {
            expireView.setVisibility(View.GONE);
            return;
        }
        SpannableString span = new SpannableString(text);

        //取出其中的档位dic设置颜色：
        List<TextStyle> dics = info.getExpireObjUpgradeTextDics();
        // Unlike the upgrade label there is no template and no early exit: each colored style is
        // handled on its own, e.g. value "3" in "Expires in 3 days" colors [11,12).
        if (dics != null && dics.size() > 0) {
            for (int i = 0; i < dics.size(); i++) {
                TextStyle dic = dics.get(i);
                String color = dic.getColor();
                int condition = dic.getTransform();
                if (!TextUtils.isEmpty(color) && condition == 0) {
                    String var = dic.getValue();//变量的值
                    // Here the value is searched in the final text itself; only its first
                    // occurrence is colored. If the value is absent, pos is -1 and no span is set.
                    int pos = text.indexOf(var);
                    if (pos >= 0) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils2.parseColor(color));
                        span.setSpan(foregroundColorSpan, pos, pos + var.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        expireView.setText(span);
        expireView.setVisibility(View.VISIBLE);
    }
}
