/*
 * Single-method callback that receives a ClubMedalData object through onMedalUpdate.
 */
package com.velreren.video.child.elrenia.view;

import org.teldetix.video.cartoon.medal.ClubMedalData;

public interface ClubMedalListener {
    void onMedalUpdate(ClubMedalData clubMedalData);
}
