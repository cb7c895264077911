/*
 * Converts draft and job records into template records. draftToTemplate copies a draft's fields
 * one-for-one into a template entity. mergeJobInfo builds template info from a job record and
 * fills each missing field from an optional earlier template info. Both public functions only
 * delegate to the private extension builders below.
 */
package mivovia

import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftItemEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaJobInfoEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateConfig
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateInfoEntity

/**
 * Every field of the result comes straight from the draft, and nothing is defaulted or checked.
 */
public fun draftToTemplate(entity: MivoViaDraftItemEntity): MivoViaTemplateEntity {
    return entity.buildTemplateEntity();
}

public fun mergeJobInfo(
    infoEntity: MivoViaJobInfoEntity,
    templateInfo: MivoViaTemplateInfoEntity?,
): MivoViaTemplateInfoEntity {
    return infoEntity.buildTemplateInfo(templateInfo);
}

private fun MivoViaDraftItemEntity.buildTemplateEntity(): MivoViaTemplateEntity {
    return MivoViaTemplateEntity(
        templateId = templateId,
        templateTitle = templateTitle,
        templateCover = templateCover,
        createType = createType,
        sourceId = sourceId,
        videoStyle = videoStyle,
        albumId = albumId,
        channelId = channelId,
        playMode = playMode,
        buttonText = buttonText,
        participantCountText = participantCountText,
        registerInfo = registerInfo,
        marks = marks,
    )
}

/**
 * Job values win. A string field falls back to the earlier info when it is blank, and a nullable
 * field when it is null. With no earlier info, a blank job title stays empty, while a blank job
 * title with earlier title "A" yields "A".
 */
private fun MivoViaJobInfoEntity.buildTemplateInfo(
    infoEntity: MivoViaTemplateInfoEntity?,
): MivoViaTemplateInfoEntity {
    // marks counts as missing only when its value is exactly "{}", and shortVideo only when its
    // tvId is blank. desc and config always come from the earlier info, and config defaults to a
    // new MivoViaTemplateConfig when there is none.
    return MivoViaTemplateInfoEntity(
        templateId = templateId.ifBlank { infoEntity?.templateId.orEmpty() },
        templateTitle = templateTitle.ifBlank { infoEntity?.templateTitle.orEmpty() },
        templateCover = templateCover.ifBlank { infoEntity?.templateCover.orEmpty() },
        createType = createType.ifBlank { infoEntity?.createType.orEmpty() },
        sourceId = sourceId ?: infoEntity?.sourceId,
        videoStyle = videoStyle ?: infoEntity?.videoStyle,
        albumId = albumId.ifBlank { infoEntity?.albumId.orEmpty() },
        channelId = channelId ?: infoEntity?.channelId,
        playMode = playMode ?: infoEntity?.playMode,
        buttonText = buttonText.ifBlank { infoEntity?.buttonText.orEmpty() },
        participantCountText =
            participantCountText.ifBlank { infoEntity?.participantCountText.orEmpty() },
        registerInfo = registerInfo.ifBlank { infoEntity?.registerInfo.orEmpty() },
        marks =
            if (marks.value == "{}") infoEntity?.marks ?: marks
            else marks,
        desc = infoEntity?.desc.orEmpty(),
        publishType = publishType ?: infoEntity?.publishType,
        shortVideo =
            if (shortVideo.tvId.isBlank()) infoEntity?.shortVideo ?: shortVideo
            else shortVideo,
        config = infoEntity?.config ?: MivoViaTemplateConfig(),
    );
}
