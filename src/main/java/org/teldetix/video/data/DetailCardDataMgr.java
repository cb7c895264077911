/*
 * Caches one card's detail fields, read from the first block of its block list when the card is
 * bound. It also records whether the card carries a support flag and keeps the card's source
 * title.
 */
package org.teldetix.video.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.basecore.utils.StringUtils2;

/**
 * Fields below hold zero or empty defaults until a bind finds a first block.
 */
public class DetailCardDataMgr extends AbsPlayerCardDataMgr {

    private int blockType = 0;

    private int cid = 0; // 频道id

    private String itemId = "";

    private int tvCount = 1; // 剧集数目

    private int dlFlag = 0;
    public _B currentItem;
    private int dlCtrl = 0;
    private int dlLevel = 0;
    private String clmType = "";

	private int ctype = 0;

	private int voteCard = 0;

    private boolean flagEnabled = false;
    private String sourceTitle;

    public DetailCardDataMgr(Context context) {
        super(context);
    }

    @Override
    public void bindCard(String albumId, String tvId, Card card) {
        // The base bind runs first so that currentCard holds the new card before its fields are
        // read.
        super.bindCard(albumId, tvId, card);
        // A card whose block list is null or empty leaves every field with its earlier value.
        if (currentCard != null && !StringUtils2.isSizeBelow(currentCard.blockList, 1)) {
            currentItem = currentCard.blockList.get(0);
            if (currentItem != null) {
                // Each value comes from the block's extra map under the shown key. For example
                // "_tvs" becomes tvCount.
                blockType = currentItem.getIntOther("_blk");
                itemId = currentItem.getStrOther("_id");
                cid = currentItem.getIntOther("_cid");
                tvCount = currentItem.getIntOther("_tvs");
                dlFlag = currentItem.getIntOther("_dl");
                dlCtrl = currentItem.getIntOther("dl_ctrl");
                dlLevel = currentItem.getIntOther("dl_level");
				ctype = currentItem.getIntOther("ctype");
                clmType = currentItem.getStrOther("clm");
				voteCard = currentItem.getIntOther("vote_card");
                // Only the exact string "1" turns the flag on, so "0", "true" or an empty value
                // leave it off.
                flagEnabled = (!StringUtils2.isEmpty(currentCard.supportFlag) && currentCard.supportFlag.equals("1"));
                extraJson = currentCard.extraData != null ? currentCard.extraData : null;
            }
            // The title is only replaced when the new card has one, so otherwise the previous
            // title stays.
            if (currentCard.source != null && currentCard.source.title != null) {
                sourceTitle = currentCard.source.title;
            }
        }
    }

    /**
     * True only when the card's flag was "1" and the library is not in Taiwan mode.
     */
    public boolean isSupported() {
        return flagEnabled && !QYVideoLib.isTaiwanMode();
    }

    private JSONObject extraJson;

    public _B getCurrentItem() {
        return currentItem;
    }

    public List<TEXT> textList = new ArrayList<TEXT>();
}
