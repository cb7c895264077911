/*
 * Keeps one registry of HTTP request tags per process: addTags records each tag, and release asks
 * HttpManager to cancel every recorded tag, then empties the list so the next batch starts fresh.
 */
package com.velreren.video.child.utils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.net.HttpManager;

public class HttpRequestTag {
    private CopyOnWriteArrayList<String> tags;
    private final static   HttpRequestTag instance=new HttpRequestTag();

    public static HttpRequestTag getInstance() {
        return instance;
    }

    private HttpRequestTag() {
    }
    public void addTags(String tag){
        if(tags==null){
            tags=new CopyOnWriteArrayList<>();
        }
        tags.add(tag);
    }

    public void release() {

        if(!StringUtils.isEmptyList(tags)) {
            for (String s : tags) {
                HttpManager.getInstance().cancelRequestByTag(s);
            }
            tags.clear();
        }
    }


}
