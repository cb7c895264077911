/*
 * Parses a book detail response in which only resultCode "A00000" counts as a result. The
 * "pbDetail" string is decoded with Gson into a BookDetail. The whole object is also parsed as a
 * card Page whose cards are attached to the detail. The other adapter methods return null or false
 * whatever the input.
 */
package com.velreren.video.child.book.model;

import com.google.gson.Gson;
import com.velreren.video.child.book.entity.BookDetail;
import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;

public class BookDetailResponse extends CartoonBaseResponseAdapter<BookDetail> {

    @Override
    public BookDetail parse(String json) {
        BookDetail detail = null;
        JSONObject object;
        try {
           object = new JSONObject(json);
           // Any other result code returns null.
           if(!StringUtils.equals("A00000", object.optString("resultCode"))){
                return detail;
            }
            // A missing "pbDetail" throws JSONException, which is caught below, so null is
            // returned.
            String pbDetail =  object.getString("pbDetail");
            detail = new Gson().fromJson(pbDetail, new BookDetailTypeToken().getType());
			Page page = ParserHolder.getInstance().parse(object);
			if(page != null){
				List<Card> outerCards = page.cards;
				if(!CollectionUtils.isNullOrEmpty(outerCards)) {
					// Card 0's items become the detail's own items, while
					// BookEditorRecomendFragment only shows cards at index 1 or higher.
					detail.setItems(outerCards.get(0).bItems);
				}
				detail.setCards(outerCards);
			}
            DebugLog.d("BookDetailResponse",detail.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public BookDetail parse(JSONObject data) {
        return null;
    }

    @Override
    public BookDetail convert(byte[] data, String jsonrequest) {
        return null;
    }

    @Override
    public boolean isSuccessData(BookDetail data) {
        return false;
    }

}
