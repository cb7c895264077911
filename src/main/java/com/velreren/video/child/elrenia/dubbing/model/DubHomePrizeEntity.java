package com.velreren.video.child.elrenia.dubbing.model;

import com.velreren.video.child.elrenia.entities.ClubPrizeData;

public final class DubHomePrizeEntity extends ClubPrizeData {
    /**
     *
     * 奖励实体
     *
     */
    public DubHomePrizeEntity(){
        // Every field takes its default, null.
        super();
    }
}
