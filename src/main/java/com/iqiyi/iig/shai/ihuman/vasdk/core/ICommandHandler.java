package com.iqiyi.iig.shai.ihuman.vasdk.core;

import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemDetail;
import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemList;

import java.util.List;

/**
 * What the voice assistant does with one recognised command, one call per command kind: the raw
 * message, a spoken answer, a search result page, a dance, a global or scene command, a video to
 * play, a keyword search, or a command it did not understand.
 */
public interface ICommandHandler {

    void onRawCommand(String message);

    void onAnswer(int type, String content, String hint);

    void onShowSearchResult(ItemList itemList, int pageNum, int pageCount, String hint);

    void onDance(int type, String name);

    void onGlobalCommand(String key);

    void onSceneCommand(String key);

    /**
     * The video is given either by url (a tvid that is a link) or by id; the other is empty.
     */
    void onPlayVideo(ItemDetail item, String url, String id, String albumId, List<String> tvids);

    void onSearchCommand(List<String> keywords);

    void onUnknownCommand(String message, int code);
}
