/*
 * Fills one map from three loaders in a fixed order; on a duplicate type key, the loader called
 * later wins.
 */
package com.velreren.video.child.annotation;

import com.velreren.video.child.annotation.model.ViewHolderModel;

import java.util.Map;

public class ViewHolderMgr_Init_CartoonVideo {
    public static void init(Map<Integer,ViewHolderModel> viewHolderMap){
        (new ViewHolderMgr_CartoonVideo()).loadInto(viewHolderMap);
        (new ViewHolderMgr_CartoonPlayer()).loadInto(viewHolderMap);
        (new ViewHolderMgr_CartoonClub()).loadInto(viewHolderMap);
    }
}
