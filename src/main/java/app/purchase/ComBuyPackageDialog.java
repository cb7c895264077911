/*
 * Presents up to two purchase options as two buttons, with organisation, expiry and asset labels
 * taken straight from the data. showDialog stores the data and styles the buttons from the first
 * one or two purchase entries; a click on a button passes the stored data and the matching entry,
 * index 0 or 1, to PlayerView.showBuyDialog. Every click, close included, dismisses first. With
 * more than three entries no button is styled and neither button acts.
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
import org.velreren.android.corejar.model.PolishText;
import org.velreren.android.corejar.model.QiyiComBuyData;

public class ComBuyPackageDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private PlayerView listener;

    /**
     * 档期数据
     */
    private QiyiComBuyData buyData;

    private TextView closeButton;
    private TextView firstButton;
    private TextView secondButton;
    private TextView orgView;//组织名称
    private TextView expireView;//顶部的label
    private TextView assetView;//资产的label


    public ComBuyPackageDialog(Activity activity, PlayerView playview) {
        this.activity = activity;
        listener = playview;
        initDialog();
    }

    private void initDialog() {
        if (dialog != null) {
            return;
        }
        View assetDialog = LayoutInflater.from(activity).inflate(DrawableIdsSetB.comBuyPackageDialog, null);
        orgView = (TextView) assetDialog.findViewById(R.id.titleText);
        expireView = (TextView) assetDialog.findViewById(R.id.descText);
        assetView = (TextView) assetDialog.findViewById(R.id.infoText);

        firstButton = (TextView) assetDialog.findViewById(R.id.firstButton);
        firstButton.setOnClickListener(this);
        secondButton = (TextView) assetDialog.findViewById(R.id.secondButton);
        secondButton.setOnClickListener(this);
        closeButton = (TextView) assetDialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        dialog = new Dialog(activity, StringIdsSetC.dialogTheme);
        dialog.setContentView(assetDialog);
    }


    @Override
    public void onClick(View v) {
        // Dismissing before the view check applies to all three buttons, so the close button needs
        // no branch of its own.
        dialog.dismiss();
        if (v == secondButton) {
            //第二个button
            if (buyData == null || buyData.getPurchaseData() == null) {
                return;
            }
            List<QYPurchaseInfo> list = buyData.getPurchaseData();
            // The second button acts only for two or three entries, the same sizes for which
            // showDialog styles it.
            if (list != null && (list.size() == 2 || list.size() == 3) && listener != null) {
                QYPurchaseInfo info = list.get(1);
                listener.showBuyDialog(buyData, info);
            }
        } else if (v == firstButton) {
            //第一个button
            List<QYPurchaseInfo> list = buyData.getPurchaseData();
            // The first button acts for one to three entries, always using entry 0.
            if (listener != null && list != null && list.size() > 0 && list.size() <= 3) {
                QYPurchaseInfo info = list.get(0);
                listener.showBuyDialog(buyData, info);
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
        String org = data.getOrganizationNameObj();
        if (!TextUtils.isEmpty(org)) {
            orgView.setText(org);
            orgView.setVisibility(View.VISIBLE);
        } else {
            orgView.setVisibility(View.GONE);
        }
        // Each label is hidden when its text is empty, so a reused dialog never shows text from a
        // previous show.
        String text = data.getExpireCopywriter();
        if (!TextUtils.isEmpty(text)) {
            expireView.setText(text);
            expireView.setVisibility(View.VISIBLE);
        } else {
            expireView.setVisibility(View.GONE);
        }
        String assetText = data.getAssetCopywriter();

        if (!TextUtils.isEmpty(assetText)) {
            assetView.setText(assetText);
            assetView.setVisibility(View.VISIBLE);
        } else {
            assetView.setVisibility(View.GONE);
        }
        List<QYPurchaseInfo> list = data.getPurchaseData();
        if (list.size() == 1) {
            secondButton.setVisibility(View.GONE);

            QYPurchaseInfo info = list.get(0);
            applyButtonPolishText(secondButton, info);
        } else if (list.size() == 2 || list.size() == 3) {
            // Only the first two entries are used; with three entries the third gets no button.
            for (int i = 0; i < 2; i++) {
                QYPurchaseInfo info = list.get(i);
                if (i == 0) {
                    applyButtonPolishText(firstButton, info);
                } else {
                    applyButtonPolishText(secondButton, info);
                }
            }
        }
        dialog.show();
    }

    /**
     * 设置按钮的样式：
     *
     * @param button
     * @param info
     */
    private void applyButtonPolishText(TextView button, QYPurchaseInfo info) {
        // Returns without touching the button when there is no polish text or its text or template
        // is empty, so the button keeps its earlier text and visibility.
        if (info == null) return;
        PolishText polishText = info.getButtonPolishText();
        if (polishText == null) return;
        String text = polishText.getText();
        String temp = polishText.getTemplate();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(temp)) return;
        List<TextStyle> dics = polishText.getDics();
        SpannableString span = new SpannableString(text);
        //取出其中的档位dic设置颜色：
        if (dics != null && dics.size() > 0) {
            // Same placeholder scheme as the upgrade label: "$" + (j+1) is looked up in the
            // template with earlier placeholders already replaced, e.g. "Buy $1" with value "VIP"
            // colors [4,7); null styles are skipped.
            for (int j = 0; j < dics.size(); j++) {
                TextStyle dic = dics.get(j);
                if (dic != null) {
                    String color = dic.getColor();
                    int condition = dic.getTransform();
                    if (!TextUtils.isEmpty(color) && condition == 0) {
                        String var = dic.getValue();//变量的值
                        int seq = j + 1;
                        String str = "$" + seq;
                        int pos = temp.indexOf(str);
                        // The first missing placeholder ends the loop, so later styles color
                        // nothing.
                        if (pos == -1) {//不存在直接终止循环：
                            break;
                        }
                        //replace数据：
                        temp = temp.replace(str, var);

                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils2.parseColor(color));
                        span.setSpan(foregroundColorSpan, pos, pos + var.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        button.setText(span);
        button.setVisibility(View.VISIBLE);
    }

}
