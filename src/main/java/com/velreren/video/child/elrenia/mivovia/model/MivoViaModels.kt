/*
 * Builds a browse item from a template entity by copying six same-named fields, templateId through
 * videoStyle, unchanged.
 */
package com.velreren.video.child.elrenia.mivovia.model

fun MivoViaTemplateEntity.toBrowseItem(): MivoViaTemplateBrowseItem {
    return MivoViaTemplateBrowseItem(
        templateId = templateId,
        templateTitle = templateTitle,
        templateCover = templateCover,
        createType = createType,
        sourceId = sourceId,
        videoStyle = videoStyle
    )
}
