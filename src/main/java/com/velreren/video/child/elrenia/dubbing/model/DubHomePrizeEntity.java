package com.velreren.video.child.elrenia.dubbing.model;

import com.velreren.video.child.elrenia.entities.ClubPrizeData;

public final class DubHomePrizeEntity extends ClubPrizeData {
    /**
     *
     * 奖励实体
     *
     */
    public DubHomePrizeEntity(){
        // Every field is passed as null except the fifth argument, which is fixed at 15 for all
        // instances.
        super(null, null, null, null, 15, null);
    }
}
