/*
 * Carries one page of template items with statistics, an Int hasMore value and optional next-page
 * parameters.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaTemplateListData(
    val hasMore: Int = 0,
    val items: List<MivoViaTemplateEntity> = emptyList(),
    val statistics: MivoViaStatistics = MivoViaStatistics(),
    val nextPageParams: MivoViaNextPageParams? = null
)
