/*
 * Maps AI remix API models onto the dubbing module's DubTemplateEntity and
 * DubTemplateDetailBottomEntity, filling constructor arguments by position with null wherever the
 * source has no matching field. The related-works mapper chooses between works and a fallback list
 * of related templates, and derives a missing has-more flag.
 */
package com.velreren.video.child.elrenia.sytevo.model

import com.velreren.video.child.elrenia.dubbing.model.DubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity

fun AiRemixTemplateListItem.toDubTemplateEntity(): DubTemplateEntity = DubTemplateEntity(
    activityId,
    id,
    name,
    null,
    null,
    null,
    userNum,
    logo,
    null,
    duration,
    lock,
    videoId,
    null,
    null,
    null,
    null,
)

/**
 * Uses the same positional layout as the list item mapper, but the detail payload has no activity
 * id, so the first argument is null.
 */
fun AiRemixTemplateDetailData.toDubTemplateEntity(): DubTemplateEntity {
    return DubTemplateEntity(
        null,
        id,
        name,
        null,
        null,
        null,
        userNum,
        logo,
        null,
        duration,
        lock,
        videoId,
        null,
        null,
        null,
        null
    )
}

fun AiRemixRelatedWorksEntity.toDubTemplateDetailBottomEntity(): DubTemplateDetailBottomEntity {
    val works = workList
    val isRemix = works.isNullOrEmpty()
    // Related templates are only shown when there are no works
    val related = if (isRemix) {
        templates
            ?.mapNotNull { template -> template?.takeIf { it.id != null }?.toDubTemplateEntity() }
            ?.takeIf { it.isNotEmpty() }
    } else null
    // Without an explicit flag, assume more pages only when a full page of works was returned
    val moreFlag = hasMore ?: when {
        // Example with hasMore null: 7 works gives false, while 10 or more gives true.
        isRemix -> false
        (works?.size ?: 0) < REMIX_RELATED_WORK_DEFAULT_PAGE_SIZE -> false
        else -> true
    }
    return DubTemplateDetailBottomEntity(
        !isRemix,
        moreFlag,
        title ?: "相关作品",
        works?.toMutableList(),
        related?.toMutableList(),
        activityInfo
    )
}

fun AiRemixRelatedTemplateInfo.toDubTemplateEntity(): DubTemplateEntity {
    return DubTemplateEntity(
        null,
        id,
        name,
        null,
        null,
        null,
        userNum?.toInt(),
        logo,
        null,
        duration,
        null,
        null,
        null,
        null,
        null,
        null
    )
}

private const val REMIX_RELATED_WORK_DEFAULT_PAGE_SIZE = 10
