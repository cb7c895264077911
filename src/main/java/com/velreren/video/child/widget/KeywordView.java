/*
 * Shows one search keyword with a delete button, filled either from a plain string or from the
 * first meta text of a card. Taps on the keyword or the delete button become search-hub
 * notifications and pingback events, using the statics given through setStatics. An empty keyword
 * hides both children, and a later non-empty bind shows them again.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.search.SearchListenerHub;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.pingback3.PingbackHelper;
import app.util6.PingbackReporter;

public class KeywordView extends RelativeLayout {

    TextView keywordText;
    ImageView deleteButton;
    private BabelStatics statics;

    /**
     * This constructor inflates the layout but sets no keyword, so the text stays as the layout
     * defines it until setKeyword or bindCard is called.
     */
    public KeywordView(Context context) {
        super(context);
        initViews(context);
    }

    public KeywordView(Context context, _B card) {
        super(context);
        setupWithCard(context, card);
    }

    public KeywordView(Context context, String text) {
        super(context);
        setupWithKeyword(context, text);
    }

    private void initViews(Context context) {
        // Inflating with this as the parent attaches the row to this view; the returned root is
        // this view, so the lookups search the new children.
        View root = LayoutInflater.from(context).inflate(R.layout.search_history_item, this);

        keywordText = (TextView) root.findViewById(R.id.title);
        deleteButton = (ImageView) root.findViewById(R.id.delete);

        deleteButton.setOnClickListener(this::onClick);
        keywordText.setOnClickListener(this::onClick);
    }

    private void setupWithKeyword(Context context, String text) {
        initViews(context);
        setKeyword(text);
    }

    private void setupWithCard(Context context, _B card) {
        initViews(context);
        bindCard(card);
    }

    public String getKeyword() {
        return keywordText.getText().toString();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                PingbackHelper.sendEventWithRandom(statics);
                // The second argument is "1" while the delete button is visible and "3" when it is
                // hidden.
                SearchListenerHub.getInstance()
                        .notifyKeywordSearched(
                                keywordText.getText().toString(),
                                deleteButton.getVisibility()==VISIBLE?"1":"3"
                        );
                break;
            case R.id.delete:
                // Deletion reports the current keyword text to the hub, then sends two events: a
                // plain one named dhw_f_del and one built from a copy of the statics with its page
                // set to that name.
                SearchListenerHub.getInstance().notifyHistoryDeleted(keywordText.getText().toString());

                PingbackReporter.sendEvent(
                        0,
                        null,
                        null,
                        null,
                        "dhw_f_del"
                );
                BabelStatics delete = PingbackHelper.cloneWithPage(statics, "dhw_f_del");

                PingbackHelper.sendEventWithRandom(delete);

                break;

            default:
        }
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }


    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)){
            deleteButton.setVisibility(GONE);
            keywordText.setVisibility(GONE);
        } else {
            keywordText.setText(keyword);
            keywordText.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        }
    }

    public void bindCard(_B card) {
        if (card == null)
            return;
        // A null card or a missing or empty meta list returns early and leaves the view as it was;
        // only the first meta entry is ever used.
        List<TEXT> metaList = card.meta;
        if (metaList == null || metaList.size() == 0)
            return;
        TEXT text = metaList.get(0);
        if (text == null || TextUtils.isEmpty(text.text)) {
            keywordText.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            return;
        }
        // Visibility is restored here, so a view hidden by an earlier empty bind shows again.
        keywordText.setText(text.text);
        keywordText.setVisibility(VISIBLE);
        deleteButton.setVisibility(VISIBLE);
    }
}
