/*
 * Lazily created singleton holding a public list of ID strings. getInstance uses double-checked
 * locking on a volatile field. release clears and nulls the list and drops the instance, so the
 * next getInstance builds a fresh one with a new empty list.
 */
package com.velreren.video.child.shortvideo;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoDataManager {
    private static volatile ShortVideoDataManager instance = null;
    public List<String> cancelIDs = new ArrayList<String>();

    private ShortVideoDataManager() {

    }

    public static ShortVideoDataManager getInstance() {
        if(instance == null){
            synchronized (ShortVideoDataManager.class){
                if(instance == null){
                    instance = new ShortVideoDataManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        if (cancelIDs != null) {
            cancelIDs.clear();
            cancelIDs = null;
        }
        instance = null;
    }
}
