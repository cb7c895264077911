/*
 * Holds the id of a restored draft, serialized under the name restored_draft_id.
 */
package com.iqiyi.muses.draft

import keep.KeepAnnotation
import app.serialization.FieldName

@KeepAnnotation
data class MusesDraftRestorationInfo(
    @FieldName("restored_draft_id") var restoredDraftId: Long
)
