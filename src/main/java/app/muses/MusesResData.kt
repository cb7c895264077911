/*
 * Holds a resource's id, type, using step and optional name.
 */
package app.muses

import com.iqiyi.muses.statistics.data.ResType
import com.iqiyi.muses.statistics.data.UsingStep

data class MusesResData(val resId: String, val resType: ResType, val usingStep: UsingStep, val resName: String?): ResDataBase()
