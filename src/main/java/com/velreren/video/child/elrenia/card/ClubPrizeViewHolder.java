/*
 * Binds a prize record row from string values in the bound item's other map. It shows a logo, the
 * prize name followed by an optional date range, a title, and an action button whose text and
 * enabled state come from the isGet value. bindPrizeInfo stores the item on the button as its tag,
 * and onClick sends a pingback and posts that tag through EventBusUtils, keyed by the button id.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.item._B;

import app.util6.DateUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "club_prize_item_layout", mType = 1101)
public class ClubPrizeViewHolder extends BaseNewViewHolder<_B> {

    FrescoImageView logoImage;

    TextView prizeNameText;

    TextView titleText;

    TextView actionButton;

    public ClubPrizeViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        logoImage = (FrescoImageView) view.findViewById(R.id.prize_logo);
        prizeNameText = (TextView) view.findViewById(R.id.prize_name);
        titleText = (TextView) view.findViewById(R.id.prize_title);
        actionButton = (TextView) view.findViewById(R.id.prize_action);

        actionButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.prize_action) {
            PingbackReporter.sendEvent(20, null, null, "", "dhw_getaward_go");
            // The posted value is the item that bindPrizeInfo last set as the tag, or null if no
            // item was bound.
            EventBusUtils.post(new ParamBuilder<>().setLimit(R.id.prize_action).setValue(v.getTag()));

        }
    }

    @Override
    public void bindView(_B data, int position) {
        super.bindView(data, position);
        bindPrizeInfo(data);
    }

    private void bindPrizeInfo(_B data) {
        // A null item leaves every view showing its previous content.
        if (data != null) {
            String logo = data.other.get("logo");
            // An empty logo clears the previous image on a recycled view.
            if (!TextUtils.isEmpty(logo)) {
                logoImage.setImageUrl(logo);
            } else {
                logoImage.setImageUrl("");
            }
            String name = data.other.get("prizeName");
            String rankate = data.other.get("rankdate");
            StringBuilder date = formatRankDate(rankate);
            // A null name shows as empty text. The date
            // part is empty when no range can be parsed.
            prizeNameText.setText((name == null ? "" : name) + date.toString());

            String title = data.other.get("title");
            // An empty or null title is written as empty text, so a recycled row never keeps the
            // old title.
            titleText.setText(TextUtils.isEmpty(title) ? "" : title);

            String getText = data.other.get("isGet");
            // "1" means claimable, "2" received and "3" expired. Any other value clears the
            // button's text and disables it.
            if (TextUtils.equals("1", getText)) {
                actionButton.setText(R.string.prize_receive);
                actionButton.setEnabled(true);
            } else if (TextUtils.equals("2", getText)) {
                actionButton.setText(R.string.prize_received);
                actionButton.setEnabled(false);
            }else if (TextUtils.equals("3", getText)){
                actionButton.setText(R.string.prize_expired);
                actionButton.setEnabled(false);
            } else {
                actionButton.setText("");
                actionButton.setEnabled(false);
            }
            // This tag is what onClick posts, so it must be set for every non-null item.
            actionButton.setTag(data);
        }
    }

    /**
     * 将 "开始~结束" 的时间戳区间格式化为 "(开始-结束)"
     */
    private StringBuilder formatRankDate(String originRankDate) {
        // Example: "A~B" becomes "(A-B)", with each part parsed and then formatted through the
        // date_format_ymd pattern, while null, empty or "null" input returns an empty builder.
        StringBuilder date = new StringBuilder();
        if (!TextUtils.isEmpty(originRankDate) && !TextUtils.equals(originRankDate, "null")) {
            // 字符串切割
            int separator = originRankDate.indexOf("~");
            // A string with no "~" (index -1) or one that starts with "~" (index 0) fails this
            // test and also gives an empty result.
            if (separator > 0 && separator < originRankDate.length()) {
                String startDate = originRankDate.substring(0, separator);
                // Everything after the first "~" is the end, so in "A~B~C" the end part is "B~C".
                String endDate = originRankDate.substring(separator + 1);
                date.append("(");
                date.append(DateUtils2.formatTimestamp(DateUtils2.parseTimeMillis(startDate, ""), AppContext.getAppContext().getString(R.string.date_format_ymd, "yyyy", "MM", "dd")));
                date.append("-");
                date.append(DateUtils2.formatTimestamp(DateUtils2.parseTimeMillis(endDate, ""), AppContext.getAppContext().getString(R.string.date_format_ymd, "yyyy", "MM", "dd")));
                date.append(")");
            }
        }
        return date;
    }
}
