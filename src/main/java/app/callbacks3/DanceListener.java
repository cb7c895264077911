/*
 * Listener with two callbacks for a ClubDanceModel removed from, or added at, a given position.
 */
package app.callbacks3;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;

public interface DanceListener {

    //移除舞蹈
    void onDanceRemoved(int position, ClubDanceModel clubDanceModel);

    //添加舞蹈
    void onDanceAdded(int position, ClubDanceModel clubDanceModel);
}
