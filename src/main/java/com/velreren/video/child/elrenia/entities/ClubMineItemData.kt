/*
 * One list row with optional prize records or a club entity, plus state that limits exposure
 * reports.
 */
package com.velreren.video.child.elrenia.entities

data class ClubMineItemData (
    val type: Int,
    val prizeData: List<ClubMineCompetitionData>?,
    val ugcClubEntity: UgcClubEntity?,
    var titleType: TYPE = TYPE.NO_TITLE,
    var title: String? = null
){
    // 标记该条目是否只曝光一次
    var exposeOnce: Boolean = false

    // 是否已经曝光过
    private var exposed = false

    fun consumeExposure():Boolean{
        if(!exposeOnce){
            return true
        }
        // With exposeOnce set, only the first call returns true until resetExposure runs.
        if(exposed){
            return false
        }
        exposed = true
        return true
    }

    fun resetExposure() {
        exposed = false
    }
}
